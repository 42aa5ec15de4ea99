// Stands in for the method-server library's argument reader over the map a method receives (name to values; the last value of a name wins).
package com.seldevia.fc.methodserver;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DfMethodArgumentManager implements IDfMethodArgumentManager
{
    private final Map m_args;
    private final Set<String> m_asked = new HashSet<String>();

    public DfMethodArgumentManager(Map args)
    {
        m_args = args;
    }

    public String getString(String name) throws DfMethodArgumentException
    {
        m_asked.add(name);
        String[] values = (String[]) m_args.get(name);
        return values == null || values.length == 0 ? null : values[values.length - 1];
    }

    public void checkForUnsupportedArguments() throws DfMethodArgumentException
    {
        for (Object name : m_args.keySet())
        {
            if (!m_asked.contains(name))
                throw new DfMethodArgumentException("Unsupported method argument: " + name);
        }
    }
}
