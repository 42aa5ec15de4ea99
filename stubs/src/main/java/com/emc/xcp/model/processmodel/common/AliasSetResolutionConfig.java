// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "resolution through an alias set"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.common;

import com.emc.xcp.model.common.DataResolutionConfig;

public class AliasSetResolutionConfig extends DataResolutionConfig {
    private String aliasSetName;
    private String aliasName;

    public String getAliasSetName() {
        return aliasSetName;
    }

    public void setAliasSetName(String aliasSetName) {
        this.aliasSetName = aliasSetName;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }
}
