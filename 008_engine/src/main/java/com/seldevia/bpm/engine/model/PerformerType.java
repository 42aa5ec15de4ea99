/*
 * Declares ten fixed performer-type constants, with no fields or methods beyond what Java enums
 * provide.
 */
package com.seldevia.bpm.engine.model;

/**
 * Process model performer type
 *
 *
 */
public enum PerformerType {

    SUPERVISOR,
    DOCBASE_OWNER,
    LAST_PERFORMER,
    USER,
    ALL_IN_GROUP,
    ONE_IN_GROUP,
    LEAST_LOADED_IN_GROUP,
    SOME_IN_GROUP,
    SEQUENTIAL_PERFORMER,
    WORK_QUEUE;
}
