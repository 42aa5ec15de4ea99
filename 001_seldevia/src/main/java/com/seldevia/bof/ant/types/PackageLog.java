package com.seldevia.bof.ant.types;

import org.apache.tools.ant.types.DataType;

/**
 * Ant data type for the message and log level a module's runtime environment reports.
 */
public class PackageLog extends DataType
{
    /**
     * Both stay null until Ant calls the setter for the message or level attribute; nothing here
     * checks the level.
     */
    protected String message = null;
    protected String level = null;

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public String getLevel()
    {
        return level;
    }

    public void setLevel(String level)
    {
        this.level = level;
    }
}
