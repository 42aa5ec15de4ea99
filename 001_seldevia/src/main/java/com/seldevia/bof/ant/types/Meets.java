package com.seldevia.bof.ant.types;

import org.apache.tools.ant.types.DataType;

/**
 * Ant data type for one requirement a module's runtime environment must meet: its type
 * ("java_property"), name and value.
 */
public class Meets extends DataType
{
    /**
     * All three stay null until Ant sets the matching attribute; this class checks no type, name
     * or value itself.
     */
    protected String type = null;
    protected String name = null;
    protected String value = null;

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
