/*
 * Resolves to a single performer: the supervisor of the workflow in the context.
 */
package com.seldevia.bpm.engine.runtime.resolver.performer;

import com.seldevia.bpm.engine.model.exceptions.PerformerCouldNotBeResolvedException;
import com.seldevia.fc.client.IDfSession;

import java.util.ArrayList;
import java.util.List;

public class PrevActChosenResolution implements PerformerResolution {
    private String activityName;

    public PrevActChosenResolution(String activityName) {
        this.activityName = activityName;
    }

    /**
     * Returns a new mutable list with one entry, so a caller may add to it. The context's workflow
     * must be non-null.
     */
    @Override
    public List<String> resolvePerformers(IDfSession session, PerformerResolutionContext performerResolutionContext) throws PerformerCouldNotBeResolvedException {
        List<String> performerList = new ArrayList<String>();
        performerList.add(performerResolutionContext.getWorkflow().getSupervisorName());
        return performerList;
    }
}
