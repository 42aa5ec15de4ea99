// Stands in for the import operation: creates a sysobject in a folder for each added file, with the file as content.
package com.seldevia.operations;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;

public interface IDfImportOperation extends IDfOperation {
    void setSession(IDfSession session);

    void setDestinationFolderId(IDfId folderId);

    /** When false, each imported file is deleted after a successful import. */
    void setKeepLocalFile(boolean keep);

    /** When true, imported files are not recorded in the client registry. */
    void disableRegistryUpdates(boolean disable);

    /** The objects created by execute(), in node order. */
    IDfList getNewObjects() throws DfException;
}
