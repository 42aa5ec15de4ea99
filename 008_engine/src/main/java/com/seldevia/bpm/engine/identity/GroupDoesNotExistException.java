package com.seldevia.bpm.engine.identity;

import com.seldevia.fc.common.DfException;

/**
 * Checked exception for the IdentityService, thrown when the requested group does not exist.
 */
public class GroupDoesNotExistException extends Exception {

    /**
     * The name of the group that was looked up, kept for callers that report or retry.
     */
    private String group;

    public GroupDoesNotExistException(String group) {
        this.group = group;
    }

    /**
     * Keeps the repository DfException as the cause, so its stack trace is preserved.
     */
    public GroupDoesNotExistException(String group, DfException throwable) {
        super(throwable);
        this.group = group;
    }

    public String getGroup() {
        return group;
    }

}
