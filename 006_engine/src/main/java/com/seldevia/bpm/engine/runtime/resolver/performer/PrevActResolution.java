/*
 * Resolves performers from the activity that preceded the current one by delegating to
 * ActivityUtils with the current activity, the previous workitem and the workflow taken from the
 * context.
 */
package com.seldevia.bpm.engine.runtime.resolver.performer;

import com.seldevia.bpm.engine.model.activity.ActivityUtils;
import com.seldevia.bpm.engine.model.exceptions.PerformerCouldNotBeResolvedException;
import com.seldevia.fc.client.IDfSession;

import java.util.List;

public class PrevActResolution implements PerformerResolution {
    private String activityName;
    private boolean assignToAllPerformers;

    public PrevActResolution(String activityName, boolean assignToAllPerformers) {
        this.activityName = activityName;
        this.assignToAllPerformers = assignToAllPerformers;
    }

    public String getActivityName() {
        return activityName;
    }

    public boolean isAssignToAllPerformers() {
        return assignToAllPerformers;
    }

    /**
     * The stored flag is passed inverted, so assignToAllPerformers true sends false as the last
     * argument. Exceptions from ActivityUtils propagate unchanged.
     */
    @Override
    public List<String> resolvePerformers(IDfSession session, PerformerResolutionContext performerResolutionContext) throws PerformerCouldNotBeResolvedException {
        return ActivityUtils.findPerformersOfPreviousActivity(performerResolutionContext.getCurrentActivity(), performerResolutionContext.getPreviousWorkitem(), performerResolutionContext.getWorkflow(), !isAssignToAllPerformers());
    }
}
