// Stands in for the outside xCP model and runtime library (com.emc): the runtime locator of installed artifacts (models by namespace, category and name).
package com.emc.xcp.runtime.artifact.locator;

import com.emc.xcp.artifactmanager.IArtifact;
import com.emc.xcp.artifactmanager.IArtifactLocator;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.IDfId;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the artifacts installed with install(..), by namespace and URN, for the whole JVM.
 */
public class RuntimeArtifactLocator {
    private static final Map<String, Locator> LOCATORS = new ConcurrentHashMap<>();

    /** Installs a model as an artifact and gives its URN. */
    public static String install(String namespace, String category, String name, Object model, IDfId... objectIds) {
        String urn = Utils.toURN(namespace, category, name);
        Locator locator = LOCATORS.computeIfAbsent(namespace, Locator::new);
        locator.artifacts.put(urn, new Artifact(name, locator, model, Arrays.asList(objectIds)));
        return urn;
    }

    /** The model of the artifact, or null when none is installed. */
    public static Object getDataModel(IDfSession session, String namespace, String category, String name) {
        Locator locator = LOCATORS.get(namespace);
        Artifact artifact = locator == null ? null : locator.artifacts.get(Utils.toURN(namespace, category, name));
        return artifact == null ? null : artifact.getModel();
    }

    public static IArtifactLocator getArtifactLocator(IDfSession session, String namespace) {
        Locator locator = LOCATORS.get(namespace);
        if (locator == null) {
            throw new IllegalArgumentException("No artifacts installed in namespace '" + namespace + "'");
        }
        return locator;
    }

    public static List<IDfId> getModelObjectId(String urn) {
        return artifact(urn).getObjectIds();
    }

    public static String getNamespace(String urn) {
        return Utils.getNamespaceFromModelURN(urn);
    }

    private static Artifact artifact(String urn) {
        Locator locator = LOCATORS.get(Utils.getNamespaceFromModelURN(urn));
        Artifact artifact = locator == null ? null : locator.artifacts.get(urn);
        if (artifact == null) {
            throw new IllegalArgumentException("No artifact installed for '" + urn + "'");
        }
        return artifact;
    }

    private static class Locator implements IArtifactLocator {
        private final String namespace;
        private final Map<String, Artifact> artifacts = new ConcurrentHashMap<>();

        Locator(String namespace) {
            this.namespace = namespace;
        }

        public String getNamespace() {
            return namespace;
        }

        public IArtifact getArtifact(String urn) {
            return artifact(urn);
        }
    }

    private static class Artifact implements IArtifact {
        private final String name;
        private final IArtifactLocator locator;
        private final Object model;
        private final List<IDfId> objectIds;

        Artifact(String name, IArtifactLocator locator, Object model, List<IDfId> objectIds) {
            this.name = name;
            this.locator = locator;
            this.model = model;
            this.objectIds = objectIds;
        }

        public String getName() {
            return name;
        }

        public IArtifactLocator getArtifactLocator() {
            return locator;
        }

        public Object getModel() {
            return model;
        }

        public List<IDfId> getObjectIds() {
            return objectIds;
        }
    }
}
