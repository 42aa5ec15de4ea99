// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "resolution from process data"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.common;

import com.emc.xcp.builder.context.ContextNode;
import com.emc.xcp.model.common.DataResolutionConfig;

public class ProcessDataResolutionConfig extends DataResolutionConfig {
    private ContextNode dataLeafNode;

    public ContextNode getDataLeafNode() {
        return dataLeafNode;
    }

    public void setDataLeafNode(ContextNode dataLeafNode) {
        this.dataLeafNode = dataLeafNode;
    }
}
