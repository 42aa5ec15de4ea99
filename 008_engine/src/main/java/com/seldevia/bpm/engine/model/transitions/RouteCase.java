/*
 * Holds one outgoing route of a routing decision: an identifier, the condition as expression text,
 * and the activities to go to next. All three are set only in the constructor, and the class has
 * no setters.
 */
package com.seldevia.bpm.engine.model.transitions;

import com.seldevia.bpm.engine.model.activity.Activity;

import java.util.List;

public class RouteCase {
    /**
     * Special route case representing exceptional conditions
     */
    public final static String EXCEPTIONAL_CONDITION = "EXCEPTIONAL";

    private String routeCaseIdentifier;
    private String conditionExpression;
    private List<Activity> nextActivities;

    public RouteCase(final String routeCaseIdentifier, final String conditionExpression, final List<Activity> nextActivities) {
        this.routeCaseIdentifier = routeCaseIdentifier;
        this.conditionExpression = conditionExpression;
        // The list is stored as given, not copied, so later changes the caller makes to it show
        // through getNextActivities.
        this.nextActivities = nextActivities;
    }

    public String getRouteCaseIdentifier() {
        return this.routeCaseIdentifier;
    }

    public String getConditionExpression() {
        return this.conditionExpression;
    }

    public List<Activity> getNextActivities() {
        return this.nextActivities;
    }
}
