// Stands in for the export operation: each added sysobject's primary content (page 0) is written to
// DESTINATION/OBJECT_NAME, with the format's DOS extension added when the name lacks it; an existing file of that name
// gets a "(n)" suffix.
package com.seldevia.operations.impl;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.operations.IDfExportNode;
import com.seldevia.operations.IDfExportOperation;
import com.seldevia.operations.IDfOperationNode;
import com.seldevia.registry.DfClientRegistry;

import java.io.File;

public class DfExportOperation extends DfOperation implements IDfExportOperation {
    private String directory = System.getProperty("java.io.tmpdir");
    private boolean registryUpdates = true;

    public void setSession(IDfSession session) {
    }

    public void setDestinationDirectory(String directory) {
        this.directory = directory;
    }

    public String getDestinationDirectory() {
        return directory;
    }

    public void disableRegistryUpdates(boolean disable) {
        registryUpdates = !disable;
    }

    protected IDfOperationNode newNode(Object item) throws DfException {
        if (!(item instanceof IDfSysObject))
            return error(new DfException("DM_OPERATION_E_ADD: only sysobjects can be exported, not " + item));
        return new Node((IDfSysObject) item);
    }

    protected void run(IDfOperationNode n) throws DfException {
        Node node = (Node) n;
        IDfSysObject obj = node.object;
        String name = obj.getObjectName().replaceAll("[\\\\/:*?\"<>|]", "_");
        if (name.length() == 0)
            name = obj.getObjectId().getId();
        String ext = "";
        if (obj.getContentType().length() > 0 && obj.getFormat() != null)
            ext = obj.getFormat().getDOSExtension();
        if (ext != null && ext.length() > 0 && !name.toLowerCase().endsWith("." + ext.toLowerCase()))
            name = name + "." + ext;
        new File(directory).mkdirs();
        File file = new File(directory, name);
        int dot = name.lastIndexOf('.') > 0 ? name.lastIndexOf('.') : name.length();
        for (int i = 1; file.exists(); i++)
            file = new File(directory, name.substring(0, dot) + "(" + i + ")" + name.substring(dot));
        node.filePath = obj.getFileEx(file.getPath(), null, 0, false);
        if (registryUpdates)
            DfClientRegistry.getInstance().register(obj.getObjectId().getId(), node.filePath);
    }

    private static final class Node implements IDfExportNode {
        final IDfSysObject object;
        String filePath;

        Node(IDfSysObject object) {
            this.object = object;
        }

        public String getFilePath() {
            return filePath;
        }
    }
}
