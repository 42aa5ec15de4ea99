// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "resolution by a query"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.common;

import com.emc.xcp.model.common.DataResolutionConfig;

public class DQLResolutionConfig extends DataResolutionConfig {
    private String query;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
