package com.seldevia.bpm.tasklist;

import com.seldevia.datalist.common.IObjectType;
import com.seldevia.fc.common.DfException;

/**
 * Extend IObjectType interface with additional type constants for use in task
 * list config create/update operations.
 * @see ITaskListFactory
 * @see ITaskListAttrDescriptor
 */
public interface ITaskListObjectType extends IObjectType
{
    /**
     * Unique constant id for dmi_workitem <i>ITaskListObjectType</i>.
     */
	public static final int  WORKITEM = 0;
	/**
	 * Unique constant id for dmi_queue_item <i>ITaskListObjectType</i>.
	 */
	public static final int  QUEUEITEM = 1;
	/**
	 * Unique constant id for dmi_workflow <i>ITaskListObjectType</i>.
	 */
	public static final int  WORKFLOW  = 2;
	/**
	 * Unique constant id for dm_process <i>ITaskListObjectType</i>.
	 */
	public static final int  PROCESS = 3;
	/**
	 * Unique constant id for business object <i>ITaskListObjectType</i>.
	 */
	public static final int  PSEUDO = 4;
	/**
	 * Unique constant id for filter business object <i>ITaskListObjectType</i>.
	 */
	public static final int  FILTER_PSEUDO = 5;
	/**
	 * Unique constant id for int service data type <i>ITaskListObjectType</i>.
	 */
	public static final int  SD_INT = 6;
	/**
	 * Unique constant id for double service data type <i>ITaskListObjectType</i>.
	 */
	public static final int  SD_DOUBLE = 7;
	/**
	 * Unique constant id for string service data type <i>ITaskListObjectType</i>.
	 */
	public static final int  SD_STRING = 8;
	/**
	 * Unique constant id for boolean service data type <i>ITaskListObjectType</i>.
	 */
	public static final int  SD_BOOL = 9;
	/**
	 * Unique constant id for date service data type <i>ITaskListObjectType</i>.
	 */
	public static final int  SD_DATE = 10;

	/**
	 * Flag indicating whether object type is a service data type.
	 *
	 * @return <i>true</i> if object type is service data type.
	 */
	public boolean isSDT();

	/**
	 * Flag indicating whether object type is a complex service data type.
     * A complex object type has an object tree structure instead of being
     * a single primitive attribute.  Workflow service go to different
     * objects to gather information to fill-in a complex object.  A service
     * data type complex object might contain other service data type objects.
     * @return <i>true</i> if object type is a complex service data type.
	 */
	public boolean isSDTComplex();

	/**
	 * Flag indicating whether object type is a primitive service data type.
	 *
	 * @return <i>true</i> if object type is a primitive service data type.
	 */
	public boolean isSDTPrimitive();

	/**
	 * Method for retrieving name of the service data type attribute.
	 *
	 * @param attrSDTName service data type name.
	 * @return queried attribute name.
	 * @throws DfException
	 */
	public String getSDTAttrName(String attrSDTName) throws DfException;

	/**
	 * Method for retrieving the primitive service data type attribute from the
     * complex service data type list.
	 *
	 * @return primitive SDT attribute name.
	 */
	public String getSDTPrimitiveAttrName();

    /**
     * Method for retrieving the primitive service data type attribute variable
     * from the complex service data type list.
     *
     * @return primitive SDT attribute variable name.
     */
	public String getSDTPrimitiveVarName();

	/**
	 * Method for retrieving object type communication alias.
	 *
	 * @return object type alias.
	 */
	public String getAlias();

	/**
	 * Method for getting complex service data type name.
	 *
	 * @return the service data type name or <i>null</i> if object type is not
     * a service data type.
	 * @see #isSDTComplex()
	 */
	public String getSDTName();
}
