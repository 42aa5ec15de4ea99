/*
 * Declares five transition flag constants, which carry no fields or behaviour of their own.
 */
package com.seldevia.bpm.engine.model.transitions;

public enum TransitionFlagTypes {

    /**
     * Declaration order sets each constant's ordinal(), so reordering changes ordinal-based
     * comparisons.
     */
    TRANSITION_FLAG_TRIGGER_ANY_REJECT,
    TRANSITION_FLAG_TRIGGER_ANY_FORWARD,
    TRANSITION_FLAG_TRIGGER_ALL,
    TRANSITION_FLAG_TRIGGER_ONLY_REJECT,
    TRANSITION_FLAG_TRIGGER_ONLY_FORWARD
}
