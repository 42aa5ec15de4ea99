// Stands in for the outside xCP model and runtime library (com.emc): the locator of the installed artifacts of one namespace.
package com.emc.xcp.artifactmanager;

public interface IArtifactLocator {
    /** The namespace (application) whose artifacts this locator finds. */
    String getNamespace();

    /** The artifact of that URN, which may belong to another namespace. */
    IArtifact getArtifact(String urn);
}
