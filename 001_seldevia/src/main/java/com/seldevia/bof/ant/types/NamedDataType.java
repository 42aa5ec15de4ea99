/*
 * Ant data type that carries only a name; RemoveFromPackage uses it for nested library and
 * dependent module entries, which are removed by name.
 */
package com.seldevia.bof.ant.types;

import org.apache.tools.ant.types.DataType;

public class NamedDataType extends DataType
{
    protected String name = null;

    public NamedDataType()
    {
    }

    protected NamedDataType(NamedDataType src)
    {
        name = src.name;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
