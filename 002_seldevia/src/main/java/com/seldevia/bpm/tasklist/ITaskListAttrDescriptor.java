package com.seldevia.bpm.tasklist;

import com.seldevia.datalist.common.IAttrDescriptor;

/**
 * Extend <i>IAttrDescriptor</i> interface with additional attribute constants
 * for use in task list config create/update operations. Also provides method
 * to map a specific attribute descriptor object to low-level service data type
 * name.
 * @see ITaskListFactory
 * @see ITaskListObjectType
 */
public interface ITaskListAttrDescriptor extends IAttrDescriptor
{
    /**
     * Unique constant id for Task attribute.
     */
	public static int TASK_NAME = 0;

	/**
	 * Unique constant id for Document attribute.
	 */
	public static int  DOC_NAMES = 1;

	/**
	 * Unique constant id for Content.  Applies to all business object types.
	 */
	public static int  CONTENT_TYPE = 2;

	/**
	 * Unique constant id for ItemType attribute. Applies to all business object
	 * <i>ITaskListObjectType</i> types.
	 */
	public static int  ITEM_TYPE = 3;

	/**
	 * Unique constant id for Process attribute. Applies to workitem, workflow
	 * <i>ITaskListObjectType</i> attributes.
	 */
	public static int  PROCESS_NAME = 4;

	/**
	 * Unique constant id for ViewFilter attribute. Applies to workitem,
	 * workflow <i>ITaskListObjectType</i> attributes.
	 */
	public static int  VIEW_FILTER = 5;

	/**
	 * Unique constant id for WQ View Filter attribute. Applies to workitem
	 * <i>ITaskListObjectType</i> attribute.
	 */
	public static int  WQ_VIEW_FILTER = 6;

	/**
	 * Unique constant id for Processor attribute. Applies to workitem
	 * <i>ITaskListObjectType</i> attribute.
	 */
	public static int  PROCESSOR_NAME = 7;

	/**
	 * Unique constant id for user attribute. Applies to workitem,
	 * workflow <i>ITaskListObjectType</i> attributes.
	 */
	public static int  USER_NAME = 8;

	/**
	 * Unique constant id for Queue Item attribute. Applies to all queued
	 * <i>ITaskListObjectType</i> attributes.
	 */
	public static int  QITEM_OBJECT_ID = 9;

	/**
	 * Unique constant id for Queued Item Item Id attribute.  Applies to all
	 * queued <i>ITaskListObjectType</i> attributes.
	 */
	public static int  QITEM_ITEM_ID = 10;

	/**
	 * Unique constant id for Queued Item Dependent attribute Applies to all
	 * queued <i>ITaskListObjectType</i> attributes.
	 */
	public static int  QITEM_DEPENDENCY_TYPE = 11;

	/**
	 * Unique constant id for workitem Object Id attribute. Applies to all
	 * workitem <i>ITaskListObjectType</i> attributes.
	 */
	public static int  WITEM_OBJECT_ID = 12;

	/**
	 * Unique constant id for workitem Activity Id attribute. Applies to all
	 * workitem <i>ITaskListObjectType</i> attributes.
	 */
	public static int  WITEM_ACT_ID = 13;

	/**
	 * Unique constant id for workitem Work queue name attribute. Applies to all
	 * workitem <i>ITaskListObjectType</i> attributes.
	 */
	public static int  WITEM_WQ_NAME = 14;

	/**
	 * Unique constant id for hasWFAttachment attribute. Applies to workitem,
	 * workflow <i>ITaskListObjectType</i> attributes.
	 */
	public static int  HAS_WF_ATTACHMENTS = 15;

	/**
	 * Unique constant id for hasComments attribute. Applies to workitem,
	 * workflow <i>ITaskListObjectType</i> attributes.
	 */
	public static int  HAS_COMMENTS = 16;

	/**
	 * Unique constant id for hasProcessVariables attribute. Applies to
	 * workitem, workflow <i>ITaskListObjectType</i> attributes.
	 */
	public static int  HAS_PROCESS_VARIABLES = 17;

	/**
	 * Unique constant id for hasEmptyPackages attribute. Applies to workitem,
	 * workflow <i>ITaskListObjectType</i> attributes.
	 */
	public static int  HAS_EMPTY_PACKAGES = 18;

	/**
	 * Unique constant id for hasPostTimerExpired attribute. Applies to workitem
	 * <i>ITaskListObjectType</i> attribute.
	 */
	public static int  HAS_POST_TIMER_EXPIRED = 19;

	/**
	 * Unique constant id for isManualTransition attribute. Applies to workitem,
	 * workflow <i>ITaskListObjectType</i> attributes.
	 */
	public static int  IS_MANUAL_TRANSITION = 20;

	/**
	 * Unique constant id for maxNextActivitySelectionCount attribute. Applies
	 * to workitem, workflow <i>ITaskListObjectType</i> attributes.
	 */
	public static int  MAX_NEXT_ACT_SELECT_COUNT = 21;

	/**
	 * Unique constant id for selectNextActivityNames attribute. Applies to
	 * workitem, workflow <i>ITaskListObjectType</i> attributes.
	 */
	public static int  SELECT_NEXT_ACT_NAMES = 22;

	/**
	 * Unique constant id for selectNextTypes attribute. Applies to workitem,
	 * workflow <i>ITaskListObjectType</i> attributes.
	 */
	public static int  SELECT_NEXT_TYPES = 23;

	/**
	 * Unique constant id for package names attribute. Applies to workitem,
	 * workflow <i>ITaskListObjectType</i> attributes.
	 */
	public static int  PACKAGE_NAMES = 24;

	/**
	 * Unique constant id for package types attribute. Applies to workitem,
	 * workflow <i>ITaskListObjectType</i> attributes.
	 */
	public static int  PACKAGE_TYPES = 25;

	/**
	 * Unique constant id for package flags attribute. Applies to workitem,
	 * workflow <i>ITaskListObjectType</i> attributes.
	 */
	public static int  PACKAGE_FLAGS = 26;

	/**
	 * Unique constant id for process Variable names attribute. Applies to
	 * workitem, workflow <i>ITaskListObjectType</i> attributes.
	 */
	public static int  PROCESS_VAR_NAMES = 27;

	/**
	 * Unique constant id for processVariable types attribute. Applies to
	 * workitem, workflow <i>ITaskListObjectType</i> attributes.
	 */
	public static int  PROCESS_VAR_TYPES = 28;

    /**
     * Unique constant id for selectProcessParamNames attribute. Applies to
     * workitem, workflow <i>ITaskListObjectType</i> attributes.
     */
    public static int  PROCESS_PARAM_NAMES = 29;
	
    /**
     * Unique constant id for selectProcessParamTypes attribute. Applies to
     * workitem, workflow <i>ITaskListObjectType</i> attributes.
     */
    public static int  PROCESS_PARAM_TYPES = 30;

	/**
	 * Unique constant id for selectPerfActNames attribute. Applies to workflow
	 * <i>ITaskListObjectType</i> attributes.
	 */
	public static int  SELECT_PERF_ACT_NAMES = 31;

	/**
	 * Unique constant id for selectPerfTypes attribute. Applies to workflow
	 * <i>ITaskListObjectType</i> attributes.
	 */
	public static int  SELECT_PERF_TYPES = 32;

	/**
	 * Unique constant id for selectPerfFrom attribute. Applies to workflow
	 * <i>ITaskListObjectType</i> attributes.
	 */
	public static int  SELECT_PERF_FROM = 33;

	/**
	 * Provide mapping from attribute name to low-level service data type name.
	 *
	 * @return <i>String</i> data type name corresponding to this attribute.
	 */
	public String getSDTName();

	/**
	 * Get the column name matching the attribute name field.
	 *
	 * @return <i> String</i> column name for this attribute.
	 */
	public String getColumnName();
}
