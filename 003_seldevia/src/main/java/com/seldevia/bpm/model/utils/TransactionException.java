/*
 * Checked exception that passes a message and an underlying cause to Exception.
 */
package com.seldevia.bpm.model.utils;

public class TransactionException extends Exception
{
    public TransactionException(String message, Throwable cause)
    {
        super(message, cause);
    }

}
