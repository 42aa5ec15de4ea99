package com.seldevia.bpm.model.docbase;

/**
 * Exception thrown when we are trying to load a process model if the current
 * version of bpm component is incompatible with the version in which the model is currently
 * registered
 */

public class IncompatibleVersionException extends Exception {

	private String actualVersion;
    private String expectedVersion;

    /**
     * Keeps both versions so callers can report the mismatch without parsing the message.
     */
    public IncompatibleVersionException(String message, String actualVersion, String expectedVersion)
    {
    	super(message);
        this.actualVersion = actualVersion;
        this.expectedVersion = expectedVersion;
    }

    public String getActualVersion()
    {
        return actualVersion;
    }

    public String getExpectedVersion()
    {
        return expectedVersion;
    }

}
