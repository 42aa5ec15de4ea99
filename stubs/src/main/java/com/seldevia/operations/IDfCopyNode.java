// Stands in for a copy node: one object and its copy.
package com.seldevia.operations;

import com.seldevia.fc.client.IDfSysObject;

public interface IDfCopyNode extends IDfOperationNode {
    /** null keeps the name of the original. */
    void setNewObjectName(String name);

    IDfSysObject getNewObject();
}
