package com.seldevia.bps;

import java.io.File;

/**
 * A temporary file kept in a ResourceContext; released by deleting it.
 */
public class FileResource {
    private final String path;

    public FileResource(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void release() {
        // The result of delete is not checked, so a file that is missing or cannot be removed goes
        // unreported. Calling release again does no harm.
        new File(path).delete();
    }
}
