package com.seldevia.bpm.instancelist;

import com.seldevia.datalist.common.IObjectType;
import com.seldevia.fc.common.DfException;

/**
 * An IObjectType used by IInstanceList to tell whether an attribute
 * is on the workitem, package, workflow or process level, or is
 * a structured data type (SDT) attribute.
 */

public interface IInstanceListObjectType extends IObjectType
{
    /**
     * Defines the type of object as a workitem.
     */
    public static final int WORKITEM = 0;

    /**
     * Defines the type of the object as a package.
     */
    public static final int PACKAGE = 1;

    /**
     * Defines the type of the object as a workflow.
     */
    public static final int WORKFLOW = 2;

    /**
     * Defines the type of the object as a process.
     */
    public static final int PROCESS = 3;

    /**
     * Defines the type of the object as a placeholder.
     */
    public static final int PSEUDO = 4;

    /**
     * Defines the type of the object as a filter placeholder.
     */
    public static final int FILTER_PSEUDO = 5;

    /**
     * Defines the type of SDT attribute to be an integer.
     */
    public static final int SD_INT = 6;

    /**
     * Defines the type of SDT attribute to be a double.
     */
    public static final int SD_DOUBLE = 7;

    /**
     * Defines the type of SDT attribute to be a string.
     */
    public static final int SD_STRING = 8;

    /**
     * Defines the type of SDT attribute to be a boolean.
     */
    public static final int SD_BOOL = 9;

    /**
     * Defines the type of SDT attribute to be a date.
     */
    public static final int SD_DATE = 10;

    /**
     * @return whether the type is an SDT.
     */
    public boolean isSDT();

    /**
     * @return whether the SDT is complex.
     */
    public boolean isSDTComplex();

    /**
     * @return whether the SDT is primitive.
     */
    public boolean isSDTPrimitive();

    /**
     * Gets the SDT attribute name for the given attribute.
     *
     * @param aString the attribute name.
     * @return the SDT attribute name.
     */
    public String getSDTAttrName(String aString) throws DfException;

    /**
     * @return the attribute name of a primitive SDT.
     */
    public String getSDTPrimitiveAttrName();

    /**
     * @return the variable name of a primitive SDT.
     */
    public String getSDTPrimitiveVarName();

    /**
     * @return the alias of the type.
     */
    public String getAlias();

    /**
     * @return the name of the SDT.
     */

    public String getSDTName();
}
