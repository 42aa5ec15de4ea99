package com.seldevia.bpm.tasklist;

import com.seldevia.datalist.common.IFilterSpec;
import com.seldevia.datalist.common.ISortSpec;
import com.seldevia.datalist.common.IViewSpec;
import com.seldevia.fc.common.DfException;

/**
 * API to create and manage annotations.
 * @see ITaskList
 */
public interface ITaskListFactory
{
    /**
     * View filter options for workitem attachments.
     */
    public enum ViewFilterValues
    {
        /** Do not apply any view filter. */
        SHOW_ALL,

        /** Show only workflow notifications. */
        SHOW_NOTIFICATIONS,

        /** Show only workflow tasks. */
        SHOW_TASKS
    }

    /**
     * Work queue view filter options.
     */
    public enum WQViewFilterValues
    {
        /** Show all tasks, owned and unowned. */
        SHOW_ALL_TASKS,

        /** Show unowned tasks only. */
        SHOW_UNASSIGNED_TASKS,

        /** Show tasks assigned to the processor, or tasks assigned to the 
         * processor's workqueues. */
        SHOW_PROCESSOR_ELIGIBLE_AND_OWNED_TASKS,

        /** Show tasks that can be claimed by the processor, whether assigned
         * to the processor, or assigned to a group of which the processor is 
         * a member. */
        SHOW_PROCESSOR_ELIGIBLE_TASKS
    }

    /**
     * Get task list for a workflow user.  The task list can be based on filters.
     *
     * @param user user name from which to retrieve the task lists.
     * @param process optional process <i>filter</i> to limit returned results.
     *   <i>null</i> mean no filter.
     * @param viewFilter optional view filter for limiting returned results.
     * @param pageSize initial page size to be used
     * @param maxItems max number of annotation items to return
     * @return ITaskList instance.
     * @throws DfException
     */
    public ITaskList createUserTaskList(String user, String process,
    		                            ViewFilterValues viewFilter, 
    		                            int pageSize, int maxItems)
                                       throws DfException;

    /**
     * View task and its associated list object fields. 
     * 
     * @param user user name from which to retrieve the task list.
     * @param process optional process filter or <i>null</i> to pass no filter.
     * @param viewFilter optional view <i>ViewFilterValues</i> filter.
     * @param pageSize initial page chunk - page size to be used
     * @param cacheSize max size of array to return for one chunk
     *
     * @return <i>ITaskList</i> for requested task for given user.
     */
    public ITaskList createUserTaskListWithDocInfo(String user, String process, 
    		                                ViewFilterValues viewFilter,
                                            int pageSize, int cacheSize)
                                            throws DfException;

    /**
     * Get task list from a work queue.  The task list can be based on filters.
     *
     * @param queueUser queue user name from which to retrieve the task lists.
     * @param processor optional processor name filter or <i>null</i> for no 
     * processor filter.
     * @param workQueueName optional workQueueName name to retrieve lists.
     * @param viewFilter work queue view filter.
     * @param pageSize initial chunk size to be used
     * @param cacheSize cache size
     * @return ITaskList instance.
     * @throws DfException
     */
    public ITaskList createQueueTaskList(String queueUser, String processor,
    									String workQueueName,
    		                            WQViewFilterValues viewFilter, 
    		                            int pageSize, int cacheSize)
                                       throws DfException;
	
    /**
     * Create <i>ITaskList</i> annotation to wrap a result set from running DQL
     * on some basic list objects.  Pagination could be optional if pageSize is 
     * set to 0 which will result in retrieving all matching items. Alternatively,
     * a pageSize value greater than zero will result in non-zero value for
     * annotation pageCount.
     * @param dql fully formed select query to retrieve annotation data.
     * @param pageSize maximum page size to be used or zero to force no
     * pagination and retrieve all requested items.
     * @param cacheSize cache size
     * @return ITaskList instance.
     * @throws DfException
     */
    public ITaskList createTaskList(String dql, int pageSize, int cacheSize)
									throws DfException;

    /**
     * Method for creating and returning an instance of <i>IFilterSpec</i>.
     * @return filter specs for tasklist
     * @see com.seldevia.datalist.common.IFilterSpec
     */
    public IFilterSpec createFilterSpec();

    /**
     * Method for creating and returning an instance of <i>IViewSpec</i>.
     * @see com.seldevia.datalist.common.IViewSpec
     * @return <i>IViewSpec</i> instance
     */
    public IViewSpec createViewSpec();

    /**
     * Method for creating and returning an instance of <i>ISortSpec</i>.
     * @see com.seldevia.datalist.common.ISortSpec
     * @return <i>ISortSpec</i> instance
     */
    public ISortSpec createSortSpec();

    /**
     * Get incremental id type object for fixed object type constant.
     *
     * @param id represents one of a series of fixed object type constants.
     * @return <i>ITaskListObjectType</i> unique to this id.
     */
    public ITaskListObjectType getTaskListObjectType(int id);

    /**
     * Get incremental id attribute object for fixed attribute type constant.
     *
     * @param id represents one of an incremental series of attributes.
     * @return <i>TaskListAttrDescriptor</i> unique to this id.
     */
    public ITaskListAttrDescriptor getAttrDescriptor(int id);

    /**
     * Return an object type for data service usage for determining which
     * business objects to use for retrieving data for a particular service.
     * @param sdtName name of the data service type.
     * @param primitiveVarName name of the primitive field within the data
     * type or <i>null</i> for complex type.
     * @return <i>ITaskListObjectType</i> instance.
     * @see ITaskListObjectType
     */
    public ITaskListObjectType createSDTType(String sdtName,
    		                                 String primitiveVarName);

    /**
     * Return an object type given a name and a parent object type.
     * @param name process variable name.
     * @param parent <i>ITaskListObjectType</i> type of the returned process
     * variable type.
     * @return <i>ITaskListObjectType</i> instance.
     * @see ITaskListObjectType
     */
    public ITaskListObjectType createProcessVariableType(String name,
    		                                        ITaskListObjectType parent);

    /**
     * Return an object type for data service usage for determining which
     * business objects to use for retrieving data for a particular service.
     * @param parentType parent <i>ITaskListObjectType</i> context for this
     * attribute or <i>null</i> if no parent type is needed.  An
     * attribute can exist by itself or within the context of another
     * business object. For example, dm_user user_job attribute
     * can be viewed alone, or within the context of dmi_workitem.
     * @param alias unique attribute alias to distinguish attributes
     * associated with different <i>ITaskListObjectType</i> types.
     * @return <i>ITaskListAttrDescriptor</i> instance.
     * @see ITaskListAttrDescriptor
     */
    public ITaskListAttrDescriptor createAttrDescriptor(
    		ITaskListObjectType parentType, String alias);

    /**
     * Check if a user matches skill elements on a skill set object. 
     * @param actor either a user name or group name to match. 
     * @param skillSetName skillset object name to match against.
     * @param matchingSkill the matching skill element.
     * @return <i>true</i> if a match found, <i>false</i> otherwise.
     * @throws DfException
     */
    public boolean isSkillMatching(String actor, String skillSetName, 
    					String matchingSkill) throws DfException;
}
