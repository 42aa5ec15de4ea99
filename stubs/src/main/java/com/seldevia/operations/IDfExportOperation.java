// Stands in for the export operation: writes the content of each added sysobject to a file in a local folder.
package com.seldevia.operations;

import com.seldevia.fc.client.IDfSession;

public interface IDfExportOperation extends IDfOperation {
    void setSession(IDfSession session);

    /** Where the files go; by default the folder named by java.io.tmpdir. */
    void setDestinationDirectory(String directory);

    String getDestinationDirectory();

    /** When true, exported files are not recorded in the client registry. */
    void disableRegistryUpdates(boolean disable);
}
