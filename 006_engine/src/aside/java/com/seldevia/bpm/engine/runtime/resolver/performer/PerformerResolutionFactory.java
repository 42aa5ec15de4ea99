/*
 * Creates the PerformerResolution variants from model values through one shared instance. The
 * constructor is private, so callers go through the static instance field, and each method only
 * wraps its arguments in a new object.
 */
package com.seldevia.bpm.engine.runtime.resolver.performer;

import com.seldevia.bpm.engine.model.PerformerType;
import com.emc.xcp.runtime.model.impl.runtimemodel.ExpressionRuntime;

public class PerformerResolutionFactory {
    public static PerformerResolutionFactory instance = new PerformerResolutionFactory();

    private PerformerResolutionFactory() {
    }

    /**
     * Arguments arrive as (namespace, param), but AppParamResolution takes (paramName, namespace),
     * so they are passed in swapped order to match. createAppRoleResolution does the same with
     * role and namespace.
     */
    public AppParamResolution createAppParamResolution(String namespace, String param) {
        return new AppParamResolution(param, namespace);
    }

    public AppRoleResolution createAppRoleResolution(String namespace, String role) {
        return new AppRoleResolution(role, namespace);
    }

    public PrevActChosenResolution createPrevActChosenResolution(String activity) {
        return new PrevActChosenResolution(activity);
    }

    public PrevActResolution createPrevActResolution(String activity, boolean assignToAllPerformers) {
        return new PrevActResolution(activity, assignToAllPerformers);
    }

    public SpringExpressionResolution createSpringExpressionResolution(ExpressionRuntime spelExpression) {
        return new SpringExpressionResolution(spelExpression);
    }

    /**
     * Shortcuts for the two predefined performer types handled by PredefinedPerformerResolution:
     * repository owner and workflow supervisor.
     */
    public PredefinedPerformerResolution createRepoOwnerPerformer() {
        return instance.createPredefinedPerformerResolution(PerformerType.DOCBASE_OWNER);
    }

    public PredefinedPerformerResolution createWflowSupervisorPerformer() {
        return instance.createPredefinedPerformerResolution(PerformerType.SUPERVISOR);
    }

    public PredefinedPerformerResolution createPredefinedPerformerResolution(PerformerType performerType) {
        return new PredefinedPerformerResolution(performerType);
    }
}
