/*
 * Unchecked exception, so callers need not declare it; its constructors are visible only within
 * this package.
 */
package com.seldevia.policy.data;

public class DfInvalidBPStateException
    extends RuntimeException
	
{
	static final long serialVersionUID = 4797183334625517049L;
	
    DfInvalidBPStateException()
    {
        super();
    }

    DfInvalidBPStateException(String s)
    {
        super(s);
    }

}
