// Stands in for the check-in operation: each added checked-out sysobject gets the node's file as content and is
// checked in as the next minor or major version (implicit label), saved in place (same version) or saved as a branch;
// the node's labels go to the result.
package com.seldevia.operations.impl;

import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.operations.IDfCheckinNode;
import com.seldevia.operations.IDfCheckinOperation;
import com.seldevia.operations.IDfOperationNode;

import java.io.File;

public class DfCheckinOperation extends DfOperation implements IDfCheckinOperation {
    private boolean keepLocalFile = true;

    public void setKeepLocalFile(boolean keep) {
        keepLocalFile = keep;
    }

    protected IDfOperationNode newNode(Object item) throws DfException {
        if (!(item instanceof IDfSysObject))
            return error(new DfException("DM_OPERATION_E_ADD: only sysobjects can be checked in, not " + item));
        return new Node((IDfSysObject) item);
    }

    protected void run(IDfOperationNode n) throws DfException {
        Node node = (Node) n;
        IDfSysObject obj = node.object;
        IDfSysObject result;
        if (node.version == IDfCheckinNode.SAME_VERSION || node.version == IDfCheckinNode.BRANCH_VERSION) {
            result = obj;
            if (node.version == IDfCheckinNode.BRANCH_VERSION) {
                IDfId branchId = obj.branch(null);
                obj.cancelCheckout();
                result = (IDfSysObject) obj.getSession().getObject(branchId);
            }
            if (node.filePath != null)
                result.setFile(node.filePath);
            if (node.labels != null)
                result.mark(node.labels);
            result.save();
            if (result.isCheckedOut())
                result.cancelCheckout();
        } else {
            if (node.filePath != null)
                obj.setFile(node.filePath);
            String labels = node.labels == null ? "" : node.labels;
            if (node.version == IDfCheckinNode.NEXT_MAJOR) {
                String implicit = obj.getImplicitVersionLabel();
                int major = implicit.length() == 0 ? 0 : Integer.parseInt(implicit.split("\\.")[0]);
                labels = (major + 1) + ".0" + (labels.length() > 0 ? "," + labels : "");
            }
            IDfId newId = obj.checkin(false, labels);
            result = (IDfSysObject) obj.getSession().getObject(newId);
        }
        node.newObject = result;
        if (!keepLocalFile && node.filePath != null)
            new File(node.filePath).delete();
    }

    private static final class Node implements IDfCheckinNode {
        final IDfSysObject object;
        int version = NEXT_MINOR;
        String labels;
        String filePath;
        IDfSysObject newObject;

        Node(IDfSysObject object) {
            this.object = object;
        }

        public void setCheckinVersion(int version) {
            this.version = version;
        }

        public void setVersionLabels(String labels) {
            this.labels = labels;
        }

        public void setFilePath(String path) {
            filePath = path;
        }

        public IDfSysObject getNewObject() {
            return newObject;
        }
    }
}
