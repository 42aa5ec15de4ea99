package com.seldevia.bps.services;

import com.seldevia.bps.FileResource;
import com.seldevia.bps.ResourceContext;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the temporary files of one piece of work by name and releases them all in destroy().
 */
public class ResourceContextImpl implements ResourceContext {
    private final Map<String, FileResource> resources = new LinkedHashMap<String, FileResource>();

    public void addResource(String name, FileResource resource) {
        // A name already in use replaces the earlier file, which destroy then never releases.
        resources.put(name, resource);
    }

    public void destroy() {
        for (FileResource resource : resources.values())
            resource.release();
        // Cleared after release, so a second destroy does nothing.
        resources.clear();
    }
}
