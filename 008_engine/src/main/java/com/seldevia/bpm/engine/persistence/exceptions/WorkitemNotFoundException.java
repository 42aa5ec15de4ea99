/*
 * Persistence exception carrying the id of a workitem that could not be found, readable through
 * getWorkitemId.
 */
package com.seldevia.bpm.engine.persistence.exceptions;

public class WorkitemNotFoundException extends PersistenceException {
    private String workitemId;

    public WorkitemNotFoundException(String workitemId) {
        this.workitemId = workitemId;
    }

    public String getWorkitemId() {
        return workitemId;
    }
}
