// Stands in for an export node: an added sysobject and the file it was written to.
package com.seldevia.operations;

public interface IDfExportNode extends IDfOperationNode {
    String getFilePath();
}
