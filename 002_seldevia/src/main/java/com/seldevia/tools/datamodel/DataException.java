package com.seldevia.tools.datamodel;

/**
 * The class DataException is an exception that provides information for some data model operations.
 */
public class DataException extends Exception {

    /**
     * Stays null unless the two-string constructor is used.
     */
    private String errorCode;

    public DataException(String s) {
        super(s);
    }

    public DataException(String errorCode, String s) {
        super(s);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public DataException(Exception e) {
        super(e);
    }

    public DataException(String s, Exception e) {
        // The cause is not chained; only its message text is kept after a newline, so the original
        // stack trace is lost.
        super(s + "\n" + e.getMessage());
    }

}
