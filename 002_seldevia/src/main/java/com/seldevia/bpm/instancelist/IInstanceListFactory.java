package com.seldevia.bpm.instancelist;

import com.seldevia.datalist.common.IFilterSpec;
import com.seldevia.datalist.common.ISortSpec;
import com.seldevia.datalist.common.IViewSpec;

/**
 * Creates the instance list and the objects used to filter, view
 * and sort it.
 */

public interface IInstanceListFactory
{
    /**
     * Which of the tasks contained in a workflow to show.
     */
    public static enum ContainingTasksStatus
    {
        /**
         * Shows every task contained in the workflow, with no filter on failed or overdue state.
         */
        SHOW_ALL,
        /**
         * Shows only the contained tasks that are automatic tasks that failed.
         */
        SHOW_FAILED,
        /**
         * Shows only the contained tasks that are overdue.
         */
        SHOW_OVERDUE,
        /**
         * Shows only tasks that are both overdue and failed, so this set is never larger than
         * either SHOW_FAILED or SHOW_OVERDUE.
         */
        SHOW_OVERDUE_AND_FAILED,
        /**
         * Shows tasks that are overdue, failed or both, so this set is never smaller than either
         * SHOW_FAILED or SHOW_OVERDUE.
         */
        SHOW_OVERDUE_OR_FAILED;
    }

    /**
     * Creates the instance list.
     *
     * @return the data list that retrieves instance information from the repository.
     */
    public IInstanceList createInstanceList(int displayType, int filterCriteria);

    /**
     * Creates a filter specification for the instance list.
     *
     * @return a new IFilterSpec.
     */
    public IFilterSpec createFilterSpec();

    /**
     * Creates a view specification for the instance list.
     *
     * @return a new IViewSpec.
     */
    public IViewSpec createViewSpec();

    /**
     * Creates a sort specification for the instance list.
     *
     * @return a new ISortSpec.
     */
    public ISortSpec createSortSpec();

    /**
     * Gets the object type for one of the IInstanceListObjectType
     * constants (WORKITEM, PACKAGE, WORKFLOW, PROCESS, ...).
     *
     * @param typeQualifier one of the IInstanceListObjectType constants.
     * @return IInstanceListObjectType.
     */

    public IInstanceListObjectType getInstanceListObjectType(int typeQualifier);

    /**
     * Gets the attribute descriptor for one of the
     * IInstanceListAttrDescriptor constants.
     *
     * @param typeQualifier one of the IInstanceListAttrDescriptor constants.
     * @return IInstanceListAttrDescriptor.
     */

    public IInstanceListAttrDescriptor getAttrDescriptor(int typeQualifier);

    /**
     * Creates an object type for a structured data type.
     *
     * @param sdtName name of the structured data type
     * @param sdtVariableName name of the variable associated with the structured data type
     *
     * @return the SDT object type.
     */

    public IInstanceListObjectType createSDTType(String sdtName, String sdtVariableName);

    /**
     * Creates an object type for a process variable of a workflow.
     *
     * @param sdtName the name of the process variable
     * @param baseType the base type of the process variable
     *
     * @return the process variable object type.
     */

    public IInstanceListObjectType createProcessVariableType(String sdtName, IInstanceListObjectType baseType);

    /**
     * Creates an attribute descriptor for an attribute of the given type.
     *
     * @param objectType the type the attribute belongs to
     * @param attrName the name of the attribute
     *
     * @return the attribute descriptor.
     */

    public IInstanceListAttrDescriptor createAttrDescriptor(IInstanceListObjectType objectType, String attrName);
}
