// Stands in for the outside xCP model and runtime library (com.emc): the predefined performers.
package com.emc.xcp.model.processmodel.common;

public enum PerformerType {
    DOCBASE_OWNER, SUPERVISOR
}
