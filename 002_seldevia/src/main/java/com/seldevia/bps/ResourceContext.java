package com.seldevia.bps;

/**
 * Keeps the temporary resources (files) made while a service runs, by name, and releases them all
 * at the end.
 */
public interface ResourceContext {

    /**
     * The resource is released later by destroy, not when it is added.
     */
    void addResource(String name, FileResource resource);

    /** Releases every resource added. */
    void destroy();
}
