// Stands in for the copy operation: copies each added sysobject (with its content) into a folder.
package com.seldevia.operations;

import com.seldevia.fc.common.IDfId;

public interface IDfCopyOperation extends IDfOperation {
    void setDestinationFolderId(IDfId folderId);

    /** How virtual-document children are copied; kept, since the stand-in copies plain objects only. */
    void setCopyPreference(int preference);
}
