// Stands in for the client library's local file (IDfClientX.getFile).
package com.seldevia.operations.impl;

import com.seldevia.operations.IDfFile;

import java.io.File;

public class DfFile implements IDfFile {
    private final File file;

    public DfFile(String path) {
        file = new File(path);
    }

    public String getName() {
        return file.getName();
    }

    public String getFullPath() {
        return file.getAbsolutePath();
    }
}
