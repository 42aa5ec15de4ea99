/*
 * Serves as the checked error for unknown datatypes, indeterminate orders and unparsable values;
 * the wrapping constructor adds a fixed parse-error message.
 */
package com.seldevia.bpm.transition.xschema.comparators;

public class ComparatorException extends Exception
{
    public ComparatorException(String message)
    {
        super(message);
    }

    public ComparatorException(Throwable ex)
    {
        super("Error parsing XSchema data value", ex);
    }
}
