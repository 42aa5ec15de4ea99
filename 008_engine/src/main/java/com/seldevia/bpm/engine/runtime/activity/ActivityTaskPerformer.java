package com.seldevia.bpm.engine.runtime.activity;

import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;

import java.util.List;

/**
 * @exclude from engine packages
 * Interface for classes that implement the interface for task performer (user or group name)
 */
public interface ActivityTaskPerformer {
    /**
     * Returns the names of the performers of a work item. This is used for different activity performer types.
     *
     * @param activity the activity that received a work item
     * @param workflow Contains the Workflow instance
     * @param workitem contains the current workitem
     * @return list of performer names
     */
    List<String> getPerformers(Activity activity, Workflow workflow, Workitem workitem,
                               String assignedUsersAttrName);
}
