// Stands in for the outside xCP model and runtime library (com.emc): how a performer list is assigned.
package com.emc.xcp.model.processmodel.activity;

public enum AssignmentPolicy {
    NOT_APPLICABLE, PARALLEL, SEQUENTIAL
}
