// Stands in for the delete operation: destroys each added sysobject.
package com.seldevia.operations;

public interface IDfDeleteOperation extends IDfOperation {
    int SELECTED_VERSIONS = 0;
    int ALL_VERSIONS = 2;

    /** SELECTED_VERSIONS (default) destroys the object only, ALL_VERSIONS its whole version tree. */
    void setVersionDeletionPolicy(int policy);
}
