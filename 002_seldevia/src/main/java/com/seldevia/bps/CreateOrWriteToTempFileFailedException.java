package com.seldevia.bps;

/**
 * A temporary file could not be created or written.
 */
public class CreateOrWriteToTempFileFailedException extends RuntimeException {
    /**
     * Unchecked, so methods that throw it need not declare it.
     */
    private static final long serialVersionUID = 1L;

    public CreateOrWriteToTempFileFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
