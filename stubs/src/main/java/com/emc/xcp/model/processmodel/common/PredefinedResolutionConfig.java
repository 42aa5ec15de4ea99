// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "resolution to a predefined performer"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.common;

import com.emc.xcp.model.common.DataResolutionConfig;

public class PredefinedResolutionConfig extends DataResolutionConfig {
    private PerformerType type;

    public PerformerType getType() {
        return type;
    }

    public void setType(PerformerType type) {
        this.type = type;
    }
}
