// Stands in for a check-in node.
package com.seldevia.operations;

import com.seldevia.fc.client.IDfSysObject;

public interface IDfCheckinNode extends IDfOperationNode {
    int NEXT_MAJOR = 0;
    int NEXT_MINOR = 1;
    int SAME_VERSION = 2;
    int BRANCH_VERSION = 3;

    /** One of NEXT_MAJOR, NEXT_MINOR, SAME_VERSION, BRANCH_VERSION (default NEXT_MINOR). */
    void setCheckinVersion(int version);

    /** Comma-separated symbolic labels for the new version. */
    void setVersionLabels(String labels);

    /** The file whose bytes become the new content; none keeps the content. */
    void setFilePath(String path);

    IDfSysObject getNewObject();
}
