// Stands in for the outside xCP model and runtime library (com.emc): an installed artifact.
package com.emc.xcp.artifactmanager;

import com.seldevia.fc.common.IDfId;
import java.util.List;

public interface IArtifact {
    String getName();

    /** The locator of the namespace the artifact belongs to. */
    IArtifactLocator getArtifactLocator();

    /** The model the artifact holds (a process, a data type, ...). */
    Object getModel();

    /** The ids of the repository objects installed from the artifact. */
    List<IDfId> getObjectIds();
}
