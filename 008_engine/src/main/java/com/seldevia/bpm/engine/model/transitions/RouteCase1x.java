/*
 * Holds one outgoing route like RouteCase, but keeps its condition as an IDfPredicate that can be
 * evaluated directly, together with the identifier and the next activities. All three are set only
 * in the constructor, and the class has no setters.
 */
package com.seldevia.bpm.engine.model.transitions;

import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.fc.client.IDfPredicate;

import java.util.List;

public class RouteCase1x {
    /**
     * Special route case representing exceptional conditions
     */
    public final static String EXCEPTIONAL_CONDITION = "EXCEPTIONAL";

    private String routeCaseIdentifier;
    /**
     * Any IDfPredicate can be used here, for instance a TransitionCondition; its test(state)
     * decides whether this route is taken.
     */
    private IDfPredicate predicate;
    private List<Activity> nextActivities;

    public RouteCase1x(final String routeCaseIdentifier, final IDfPredicate predicate, final List<Activity> nextActivities) {
        this.routeCaseIdentifier = routeCaseIdentifier;
        this.predicate = predicate;
        // The list is stored as given, not copied, so later changes the caller makes to it show
        // through getNextActivities.
        this.nextActivities = nextActivities;
    }

    public String getRouteCaseIdentifier() {
        return routeCaseIdentifier;
    }

    public IDfPredicate getPredicate() {
        return predicate;
    }

    public List<Activity> getNextActivities() {
        return nextActivities;
    }
}
