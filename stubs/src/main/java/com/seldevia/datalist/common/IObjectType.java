// Stands in for the data-list framework's IObjectType: a type whose attributes a data list reads. The project only
// names the type (002 task, process and instance lists).
package com.seldevia.datalist.common;

public interface IObjectType {
}
