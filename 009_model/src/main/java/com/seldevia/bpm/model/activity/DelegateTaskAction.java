/*
 * An event action that delegates a task to the performer it holds.
 */
package com.seldevia.bpm.model.activity;

public interface DelegateTaskAction extends EventAction {

    Performer getPerformer();
    void setPerformer(Performer value);
}
