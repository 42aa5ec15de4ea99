/*
 * Checked exception for actions whose validate finds bad settings; only this package can construct
 * it.
 */
package com.seldevia.policy.data;

public class DfInvalidActionException extends Exception
{
	static final long serialVersionUID = -2265503324688556816L;
	
    DfInvalidActionException()
    {
        super();
    }

    DfInvalidActionException(String s)
    {
        super(s);
    }
}
