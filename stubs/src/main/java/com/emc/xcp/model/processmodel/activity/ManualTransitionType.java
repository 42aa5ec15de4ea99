// Stands in for the outside xCP model and runtime library (com.emc): the flows a performer may choose.
package com.emc.xcp.model.processmodel.activity;

public enum ManualTransitionType {
    ALL, ANY_FORWARD, ANY_REJECT, ONLY_FORWARD, ONLY_REJECT
}
