// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "group performer"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.activity;

public class Group extends Performer {
    private GroupPolicy policy;

    public GroupPolicy getPolicy() {
        return policy;
    }

    public void setPolicy(GroupPolicy policy) {
        this.policy = policy;
    }
}
