/*
 * Wraps another exception, reusing its message and keeping it as the cause.
 */
package com.seldevia.bpm.rtutil;

public final class SimpleWorkflowMethodException extends Exception {
    public SimpleWorkflowMethodException(final Exception e) {
        super(e.getMessage(), e);
    }
}
