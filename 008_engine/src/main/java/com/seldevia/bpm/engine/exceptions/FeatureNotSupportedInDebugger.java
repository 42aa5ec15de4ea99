/*
 * Unchecked exception that names a process feature the Process Debugger cannot run; getMessage
 * appends that feature name to any base message.
 */
package com.seldevia.bpm.engine.exceptions;

public class FeatureNotSupportedInDebugger extends RuntimeException {
    private String feature;

    public FeatureNotSupportedInDebugger(String feature) {
        this.feature = feature;
    }

    public String getFeature() {
        return feature;
    }

    @Override
    public String getMessage() {
        String message = super.getMessage() != null ? super.getMessage() : "";
        message = message + "\nFeature not supported in Process Debugger: \n" + feature;
        return message;
    }
}
