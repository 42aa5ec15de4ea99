// Stands in for the data-list framework's ISortSpec: the sort order of a data list. The project only names the type
// (002 task, process and instance lists).
package com.seldevia.datalist.common;

public interface ISortSpec {
}
