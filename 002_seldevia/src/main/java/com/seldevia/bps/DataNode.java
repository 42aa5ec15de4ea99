package com.seldevia.bps;

/**
 * A node of process data that a mapping rule reads from or writes to, such as a package
 * attribute, a variable or a process parameter.
 */
public interface DataNode {
}
