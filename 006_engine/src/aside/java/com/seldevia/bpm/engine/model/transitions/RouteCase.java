/*
 * Holds one outgoing route of a transition: an identifier, a condition expression and the
 * activities that follow it. All three values are fixed by the constructor and only read back
 * through getters.
 */
package com.seldevia.bpm.engine.model.transitions;

import com.seldevia.bpm.engine.model.activity.Activity;
import com.emc.xcp.runtime.model.impl.runtimemodel.ExpressionRuntime;

import java.util.List;

public class RouteCase {

    private String routeCaseIdentifier;
    private ExpressionRuntime expressionRuntime;
    private List<Activity> nextActivities;

    /**
     * Shared identifier constant that callers can compare route case identifiers against; nothing
     * in this class uses it itself.
     */
    public static final String EXCEPTIONAL_CONDITION = "EXCEPTIONAL";

    public RouteCase(String routeCaseIdentifier,
            ExpressionRuntime expressionRuntime, List<Activity> nextActivities) {
        this.routeCaseIdentifier = routeCaseIdentifier;
        this.expressionRuntime = expressionRuntime;
        this.nextActivities = nextActivities;
    }
    
    public String getRouteCaseIdentifier() {
        return routeCaseIdentifier;
    }

    /**
     * Returns the expression given to the constructor; the getter name differs from the field
     * name, but both refer to the same object.
     */
    public ExpressionRuntime getConditionExpression() {
        return expressionRuntime;
    }

    public List<Activity> getNextActivities() {
        return nextActivities;
    }
}
