// Stands in for the import operation: for each added file (a path, a java.io.File or an IDfFile) it creates an object
// of the node's type (dm_document by default), named after the file unless a name is set, with the file as its content
// in the node's format (by default the dm_format whose dos_extension is the file's extension), linked to the
// destination folder, and saves it.
package com.seldevia.operations.impl;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.impl.store.Repository;
import com.seldevia.fc.client.impl.store.StoredObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfList;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.operations.IDfFile;
import com.seldevia.operations.IDfImportNode;
import com.seldevia.operations.IDfImportOperation;
import com.seldevia.operations.IDfOperationNode;
import com.seldevia.registry.DfClientRegistry;

import java.io.File;

public class DfImportOperation extends DfOperation implements IDfImportOperation {
    private IDfSession session;
    private IDfId folderId;
    private boolean keepLocalFile = true;
    private boolean registryUpdates = true;
    private final DfList newObjects = new DfList();

    public void setSession(IDfSession session) {
        this.session = session;
    }

    public void setDestinationFolderId(IDfId folderId) {
        this.folderId = folderId;
    }

    public void setKeepLocalFile(boolean keep) {
        keepLocalFile = keep;
    }

    public void disableRegistryUpdates(boolean disable) {
        registryUpdates = !disable;
    }

    public IDfList getNewObjects() throws DfException {
        return newObjects;
    }

    protected IDfOperationNode newNode(Object item) throws DfException {
        String path = item instanceof IDfFile ? ((IDfFile) item).getFullPath()
                : item instanceof File ? ((File) item).getAbsolutePath() : item instanceof String ? (String) item : null;
        if (path == null || !new File(path).isFile())
            return error(new DfException("DM_OPERATION_E_ADD: no file to import: " + item));
        return new Node(new File(path));
    }

    public boolean execute() throws DfException {
        newObjects.removeAll();
        return super.execute();
    }

    protected void run(IDfOperationNode n) throws DfException {
        Node node = (Node) n;
        if (session == null)
            throw new DfException("DM_OPERATION_E_NO_SESSION: the import operation has no session");
        IDfSysObject obj = (IDfSysObject) session.newObject(node.type);
        obj.setObjectName(node.name != null ? node.name : node.file.getName());
        String format = node.format != null ? node.format : formatOf(node.file.getName());
        if (format != null)
            obj.setContentType(format);
        obj.setFile(node.file.getPath());
        if (folderId != null && !folderId.isNull())
            obj.link(folderId.getId());
        obj.save();
        node.newObject = obj;
        newObjects.append(obj);
        if (registryUpdates)
            DfClientRegistry.getInstance().register(obj.getObjectId().getId(), node.file.getAbsolutePath());
        if (!keepLocalFile)
            node.file.delete();
    }

    /** The name of the dm_format whose dos_extension is the file's extension, or null. */
    private String formatOf(String fileName) throws DfException {
        int dot = fileName.lastIndexOf('.');
        if (dot < 0)
            return null;
        String ext = fileName.substring(dot + 1);
        Repository repo = Repository.open(session.getDocbaseName());
        for (StoredObject o : repo.getObjects())
            if (repo.isSubtypeOf(o.type, "dm_format") && ext.equalsIgnoreCase(String.valueOf(o.first("dos_extension"))))
                return (String) o.first("name");
        return null;
    }

    private static final class Node implements IDfImportNode {
        final File file;
        String type = "dm_document";
        String name;
        String format;
        IDfSysObject newObject;

        Node(File file) {
            this.file = file;
        }

        public void setDocbaseObjectType(String type) {
            this.type = type;
        }

        public void setNewObjectName(String name) {
            this.name = name;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public IDfSysObject getNewObject() {
            return newObject;
        }
    }
}
