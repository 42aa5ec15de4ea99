/*
 * Resolves one of the fixed performer types to a single user name: the repository install owner
 * from the engine configuration, or the workflow's supervisor.
 */
package com.seldevia.bpm.engine.runtime.resolver.performer;

import com.seldevia.bpm.engine.model.PerformerType;
import com.seldevia.bpm.engine.model.exceptions.PerformerCouldNotBeResolvedException;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.fc.client.IDfSession;

import java.util.Arrays;
import java.util.List;

public class PredefinedPerformerResolution implements PerformerResolution {
    private PerformerType performerType;


    public PredefinedPerformerResolution(PerformerType performerType) {
        this.performerType = performerType;
    }

    public PerformerType getPerformerType() {
        return performerType;
    }

    /**
     * DOCBASE_OWNER reads the configured install owner, SUPERVISOR needs a non-null workflow in
     * the context, and any other type throws PerformerCouldNotBeResolvedException. The result is a
     * fixed-size one-element list, which holds null if the source value is null.
     */
    @Override
    public List<String> resolvePerformers(IDfSession session, PerformerResolutionContext performerResolutionContext) throws PerformerCouldNotBeResolvedException {
        String performer = null;
        if (performerType == PerformerType.DOCBASE_OWNER) {
            performer = ProcessEngineRegistry.getInstance().getProcessEngineConfiguration().getDocbaseInstallOwner();
        } else if (performerType == PerformerType.SUPERVISOR) {
            performer = performerResolutionContext.getWorkflow().getSupervisorName();
        } else {
            throw new PerformerCouldNotBeResolvedException("Unknown performer " + performerType, null);
        }

        return Arrays.asList(performer);
    }
}
