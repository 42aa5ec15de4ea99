// Stands in for an import node: one file and the object made from it.
package com.seldevia.operations;

import com.seldevia.fc.client.IDfSysObject;

public interface IDfImportNode extends IDfOperationNode {
    /** Default dm_document. */
    void setDocbaseObjectType(String type);

    /** Default: the file's name. */
    void setNewObjectName(String name);

    /** Default: the format whose dos_extension is the file's extension. */
    void setFormat(String format);

    IDfSysObject getNewObject();
}
