// Stands in for the method-server library's exception for a missing or unsupported method argument.
package com.seldevia.fc.methodserver;

import com.seldevia.fc.common.DfException;

public class DfMethodArgumentException extends DfException
{
    public DfMethodArgumentException(String message)
    {
        super(message);
    }
}
