// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "performer"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.activity;

import com.emc.xcp.model.common.DataResolutionConfig;
import java.io.Serializable;

public abstract class Performer implements Serializable {
    private DataResolutionConfig dataResolutionConfig;

    public DataResolutionConfig getDataResolutionConfig() {
        return dataResolutionConfig;
    }

    public void setDataResolutionConfig(DataResolutionConfig dataResolutionConfig) {
        this.dataResolutionConfig = dataResolutionConfig;
    }
}
