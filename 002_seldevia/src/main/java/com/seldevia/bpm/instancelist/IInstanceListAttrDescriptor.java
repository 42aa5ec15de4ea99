package com.seldevia.bpm.instancelist;

import com.seldevia.datalist.common.IAttrDescriptor;

/**
 * Common instance list attributes that can be requested from
 * IInstanceListFactory.getAttrDescriptor().
 */

public interface IInstanceListAttrDescriptor extends IAttrDescriptor
{
    /** the name of the workflow */
    public final static int WF_OBJECT_NAME = 0;

    /** the runtime state of the workflow */
    public final static int WF_RUNTIME_STATE = 1;

    /** the start date of the workflow */
    public final static int WF_START_DATE = 2;

    /** the supervisor of the workflow */
    public final static int WF_SUPERVISOR = 3;

    /** the object ID of the workitem */
    public final static int WITEM_OBJECT_ID = 4;

    /** the activity ID of the workitem */
    public final static int WITEM_ACT_ID = 5;

    /** whether a query should include all versions */
    public final static int SEARCH_ALL_VERSIONS = 6;

    /** the name of the corresponding process */
    public final static int PROCESS_NAME = 7;

    /** the version label */
    public final static int VERSION_LABEL = 8;

    /** workflows with automatic tasks that failed */
    public final static int WF_WITH_AUTO_FAILED_TASKS = 9;

    /** workflows with overdue tasks */
    public final static int WF_WITH_OVERDUE_TASKS = 10;

    /** the filter applied to the workflow view */
    public final static int WF_VIEW_FILTER = 11;

    /** the filter on the tasks contained in a workflow */
    public final static int CONTAINING_TASKS_FILTER = 12;

    /** the performer of the current activity */
    public final static int CURRENT_ACT_PERFORMER = 13;

    /** the name of the SDT */
    public String getSDTName();

    /** the column name of the attribute */
    public String getColumnName();
}
