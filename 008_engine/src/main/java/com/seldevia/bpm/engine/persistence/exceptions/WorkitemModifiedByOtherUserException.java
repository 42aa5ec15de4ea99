/*
 * Persistence exception for a workitem changed by another user, with toString quoting its id.
 */
package com.seldevia.bpm.engine.persistence.exceptions;

public class WorkitemModifiedByOtherUserException extends PersistenceException {
    /**
     * Package-private, so classes in this package can read it directly.
     */
    String workitemId;

    public WorkitemModifiedByOtherUserException(String workitemId) {
        this.workitemId = workitemId;
    }

    public String getWorkitemId() {
        return workitemId;
    }

    @Override
    public String toString() {
        return "Workitem " + workitemId + " is modified by other user";
    }
}
