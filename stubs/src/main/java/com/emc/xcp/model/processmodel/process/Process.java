// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "process"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.process;

import com.emc.xcp.model.processmodel.activity.Activity;
import java.io.Serializable;
import java.util.List;

public class Process implements Serializable {
    private String name;
    private String urn;
    private boolean synchronous;
    private List<Activity> activities = new java.util.ArrayList<>();
    private ProcessData processData;
    private DefaultSettings defaultSettings;
    private String workflowInstructions;
    private List<LSM> lsmGroups = new java.util.ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrn() {
        return urn;
    }

    public void setUrn(String urn) {
        this.urn = urn;
    }

    public boolean isSynchronous() {
        return synchronous;
    }

    public void setSynchronous(boolean synchronous) {
        this.synchronous = synchronous;
    }

    public List<Activity> getActivities() {
        return activities;
    }

    public ProcessData getProcessData() {
        return processData;
    }

    public void setProcessData(ProcessData processData) {
        this.processData = processData;
    }

    public DefaultSettings getDefaultSettings() {
        return defaultSettings;
    }

    public void setDefaultSettings(DefaultSettings defaultSettings) {
        this.defaultSettings = defaultSettings;
    }

    public String getWorkflowInstructions() {
        return workflowInstructions;
    }

    public void setWorkflowInstructions(String workflowInstructions) {
        this.workflowInstructions = workflowInstructions;
    }

    public List<LSM> getLsmGroups() {
        return lsmGroups;
    }
}
