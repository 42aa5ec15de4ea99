// Stands in for the data-list framework's IPredicate: a condition in a data list filter. The project only names the
// type (002 task, process and instance lists).
package com.seldevia.datalist.common;

public interface IPredicate {
}
