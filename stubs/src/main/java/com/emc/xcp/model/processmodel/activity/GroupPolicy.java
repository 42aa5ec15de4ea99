// Stands in for the outside xCP model and runtime library (com.emc): how a group performer is assigned.
package com.emc.xcp.model.processmodel.activity;

public enum GroupPolicy {
    ALL, ANY
}
