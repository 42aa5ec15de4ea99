// Stands in for the check-in operation: checks each added (checked-out) sysobject in, with a new file as content.
package com.seldevia.operations;

public interface IDfCheckinOperation extends IDfOperation {
    /** When false, the checked-in file is deleted after a successful check-in. */
    void setKeepLocalFile(boolean keep);
}
