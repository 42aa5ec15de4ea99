// Stands in for the outside xCP model and runtime library (com.emc): the kind of a sequence flow.
package com.emc.xcp.model.processmodel.process;

public enum FlowType {
    NORMAL, REJECTED, FAULT
}
