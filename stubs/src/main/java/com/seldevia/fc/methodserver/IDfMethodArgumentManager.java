// Stands in for the method-server library's argument reader: reads named method arguments and remembers which names were asked for.
package com.seldevia.fc.methodserver;

public interface IDfMethodArgumentManager
{
    public String getString(String name) throws DfMethodArgumentException;

    public void checkForUnsupportedArguments() throws DfMethodArgumentException;
}
