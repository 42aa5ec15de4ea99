/*
 * Checked exception through which the transition client reports any failure during predicate
 * evaluation.
 */
package com.seldevia.bpm.transition;

public final class TransitionException extends Exception
{
    public TransitionException(Exception cause)
    {
        super("Transition evaluation threw an exception", cause);
    }
    

    public TransitionException(String message)
    {
        super(message);
    }
}
