package com.seldevia.bpm.model.activity;

/**
 * An empty marker type for actions; CompleteTaskAction and DelegateTaskAction extend it.
 */
public interface EventAction {
}
