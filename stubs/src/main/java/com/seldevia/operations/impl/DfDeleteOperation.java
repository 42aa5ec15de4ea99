// Stands in for the delete operation: destroys each added sysobject, or its whole version tree (ALL_VERSIONS).
package com.seldevia.operations.impl;

import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.operations.IDfDeleteOperation;
import com.seldevia.operations.IDfOperationNode;

public class DfDeleteOperation extends DfOperation implements IDfDeleteOperation {
    private int policy = SELECTED_VERSIONS;

    public void setVersionDeletionPolicy(int policy) {
        this.policy = policy;
    }

    protected IDfOperationNode newNode(Object item) throws DfException {
        if (!(item instanceof IDfSysObject))
            return error(new DfException("DM_OPERATION_E_ADD: only sysobjects can be deleted, not " + item));
        return new Node((IDfSysObject) item);
    }

    protected void run(IDfOperationNode n) throws DfException {
        IDfSysObject obj = ((Node) n).object;
        if (policy == ALL_VERSIONS)
            obj.destroyAllVersions();
        else
            obj.destroy();
    }

    private static final class Node implements IDfOperationNode {
        final IDfSysObject object;

        Node(IDfSysObject object) {
            this.object = object;
        }
    }
}
