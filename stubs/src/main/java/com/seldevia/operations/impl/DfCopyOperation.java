// Stands in for the copy operation: each added sysobject is saved as a new object (values and content) that is linked
// to the destination folder only (or stays in the original's folders when none is set), under the node's new name.
package com.seldevia.operations.impl;

import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.operations.IDfCopyNode;
import com.seldevia.operations.IDfCopyOperation;
import com.seldevia.operations.IDfOperationNode;

public class DfCopyOperation extends DfOperation implements IDfCopyOperation {
    private IDfId folderId;

    public void setDestinationFolderId(IDfId folderId) {
        this.folderId = folderId;
    }

    public void setCopyPreference(int preference) {
    }

    protected IDfOperationNode newNode(Object item) throws DfException {
        if (!(item instanceof IDfSysObject))
            return error(new DfException("DM_OPERATION_E_ADD: only sysobjects can be copied, not " + item));
        return new Node((IDfSysObject) item);
    }

    protected void run(IDfOperationNode n) throws DfException {
        Node node = (Node) n;
        IDfId copyId = node.object.saveAsNew(true);
        IDfSysObject copy = (IDfSysObject) node.object.getSession().getObject(copyId);
        if (folderId != null && !folderId.isNull()) {
            for (int i = copy.getFolderIdCount() - 1; i >= 0; i--)
                copy.unlink(copy.getFolderId(i).getId());
            copy.link(folderId.getId());
        }
        if (node.name != null)
            copy.setObjectName(node.name);
        copy.save();
        node.newObject = copy;
    }

    private static final class Node implements IDfCopyNode {
        final IDfSysObject object;
        String name;
        IDfSysObject newObject;

        Node(IDfSysObject object) {
            this.object = object;
        }

        public void setNewObjectName(String name) {
            this.name = name;
        }

        public IDfSysObject getNewObject() {
            return newObject;
        }
    }
}
