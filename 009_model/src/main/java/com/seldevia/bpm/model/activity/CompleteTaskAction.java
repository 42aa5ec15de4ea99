package com.seldevia.bpm.model.activity;

/**
 * This action carries no parameters, so instances differ only by type.
 */
public interface CompleteTaskAction extends EventAction {

    /* Complete Task has no Parameters */
}
