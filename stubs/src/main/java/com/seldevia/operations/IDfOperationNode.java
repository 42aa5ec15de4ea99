// Stands in for a node of an operation: one object or file it works on.
package com.seldevia.operations;

public interface IDfOperationNode {
}
