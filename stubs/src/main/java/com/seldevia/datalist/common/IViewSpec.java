// Stands in for the data-list framework's IViewSpec: the columns a data list shows. The project only names the type
// (002 task, process and instance lists).
package com.seldevia.datalist.common;

public interface IViewSpec {
}
