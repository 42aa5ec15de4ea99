// Stands in for the data-list framework's IDataList: a data list (a paged list of rows read from the repository). The
// project only names the type (002 task, process and instance lists).
package com.seldevia.datalist.common;

public interface IDataList {
}
