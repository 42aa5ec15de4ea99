package com.seldevia.bof.ant.types;

import org.apache.tools.ant.types.DataType;

/**
 * Ant data type for a class or a file that must exist in a module's runtime environment.
 */
public class Exists extends DataType
{
    /**
     * Both fields stay null until Ant calls the matching setter for a classname or file attribute.
     */
    protected String classname = null;
    protected String file = null;

    public String getClassname()
    {
        return classname;
    }

    public void setClassname(String classname)
    {
        this.classname = classname;
    }

    public String getFile()
    {
        return file;
    }

    public void setFile(String file)
    {
        this.file = file;
    }
}
