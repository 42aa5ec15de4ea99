// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "manual performer configuration"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.activity;

public class ManualPerformerConfiguration extends PerformerConfiguration {
    private PerformerList performerList;

    public PerformerList getPerformerList() {
        return performerList;
    }

    public void setPerformerList(PerformerList performerList) {
        this.performerList = performerList;
    }
}
