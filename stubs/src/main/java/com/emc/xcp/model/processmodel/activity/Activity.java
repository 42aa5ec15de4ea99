// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "activity"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.activity;

import com.emc.xcp.model.processmodel.process.Package;
import com.emc.xcp.model.processmodel.process.PackageCharacteristics;
import com.emc.xcp.model.processmodel.process.Process;
import com.emc.xcp.model.processmodel.process.SequenceFlow;
import com.seldevia.bps.ServiceDefinition;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Activity implements Serializable {
    private String name;
    private ActivityType activityType;
    private PerformerConfiguration performerConfig;
    private Trigger trigger;
    private Transition transition;
    private List<SequenceFlow> sourceFlows = new java.util.ArrayList<>();
    private List<SequenceFlow> destFlows = new java.util.ArrayList<>();
    private Map<EventType, ServiceDefinition> eMailTemplateMap = new java.util.LinkedHashMap<>();
    private Process parentProcess;
    private Timers timers;
    private Map<Package, PackageCharacteristics> packageCharacteristics = new java.util.LinkedHashMap<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ActivityType getActivityType() {
        return activityType;
    }

    public void setActivityType(ActivityType activityType) {
        this.activityType = activityType;
    }

    public PerformerConfiguration getPerformerConfig() {
        return performerConfig;
    }

    public void setPerformerConfig(PerformerConfiguration performerConfig) {
        this.performerConfig = performerConfig;
    }

    public Trigger getTrigger() {
        return trigger;
    }

    public void setTrigger(Trigger trigger) {
        this.trigger = trigger;
    }

    public Transition getTransition() {
        return transition;
    }

    public void setTransition(Transition transition) {
        this.transition = transition;
    }

    public List<SequenceFlow> getSourceFlows() {
        return sourceFlows;
    }

    public List<SequenceFlow> getDestFlows() {
        return destFlows;
    }

    public Map<EventType, ServiceDefinition> getEMailTemplateMap() {
        return eMailTemplateMap;
    }

    public Process getParentProcess() {
        return parentProcess;
    }

    public void setParentProcess(Process parentProcess) {
        this.parentProcess = parentProcess;
    }

    public Timers getTimers() {
        return timers;
    }

    public void setTimers(Timers timers) {
        this.timers = timers;
    }

    public Map<Package, PackageCharacteristics> getPackageCharacteristics() {
        return packageCharacteristics;
    }
}
