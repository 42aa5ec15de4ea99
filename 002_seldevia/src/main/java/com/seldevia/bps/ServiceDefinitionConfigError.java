package com.seldevia.bps;

/**
 * A service definition could not be read, written or resolved.
 */
public class ServiceDefinitionConfigError extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Checked, so every caller of load and save must handle a definition that cannot be read or
     * written.
     */
    public ServiceDefinitionConfigError(String message) {
        super(message);
    }

    public ServiceDefinitionConfigError(String message, Throwable cause) {
        super(message, cause);
    }
}
