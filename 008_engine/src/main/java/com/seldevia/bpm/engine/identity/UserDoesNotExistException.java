package com.seldevia.bpm.engine.identity;

import com.seldevia.fc.common.DfException;

/**
 * Checked exception for the IdentityService, thrown when the requested user does not exist.
 */
public class UserDoesNotExistException extends Exception {

    /**
     * The name of the user that was looked up, also returned as the message.
     */
    private String user;

    public UserDoesNotExistException(String user) {
        this.user = user;
    }

    /**
     * Keeps the repository DfException as the cause, so its stack trace is preserved.
     */
    public UserDoesNotExistException(String user, DfException throwable) {

        super(throwable);
        this.user = user;

    }


    public String getUser() {
        return user;
    }

    /**
     * The message is only the user name, with no extra text. It is null when the user is null.
     */
    @Override
    public String getMessage() {
        return user;
    }
}
