// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "performer list"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.activity;

import java.io.Serializable;
import java.util.List;

public class PerformerList implements Serializable {
    private List<Performer> performers = new java.util.ArrayList<>();
    private AssignmentPolicy assignmentPolicy;

    public List<Performer> getPerformers() {
        return performers;
    }

    public AssignmentPolicy getAssignmentPolicy() {
        return assignmentPolicy;
    }

    public void setAssignmentPolicy(AssignmentPolicy assignmentPolicy) {
        this.assignmentPolicy = assignmentPolicy;
    }
}
