// Stands in for a local file as the operations take it (IDfClientX.getFile).
package com.seldevia.operations;

public interface IDfFile {
    /** The file's name without its folder. */
    String getName();

    String getFullPath();
}
