package com.seldevia.bpm.processlist;

import com.seldevia.datalist.common.IAttrDescriptor;

/**
 * Common process list attributes that can be requested from
 * IProcessListFactory.getAttrDescriptor().
 */

public interface IProcessListAttrDescriptor extends IAttrDescriptor
{
    /** the object ID of the process */
    public final static int OBJECT_ID = 0;

    /** the object name of the process */
    public final static int OBJECT_NAME = 1;

    /** the version label of the process */
    public final static int VERSION_LABEL = 2;

    /** the definition state of the process */
    public final static int DEFINITION_STATE = 3;

    /** the ACL name of the process */
    public final static int ACL_NAME = 4;

    /** the chronicle ID of the process */
    public final static int CHRONICLE_ID = 5;

    /** whether auditing is on for the process */
    public final static int IS_AUDIT_ON = 6;

    /** the number of workflow instances */
    public final static int INSTANCE_COUNT = 7;

    /** the maximum running time */
    public final static int MAX_RUNNING_TIME = 8;

    /** the number of paused tasks */
    public final static int PAUSED_TASK_COUNT = 9;

    /** the number of overdue tasks */
    public final static int OVERDUE_TASK_COUNT = 10;

    /** whether to search across all versions */
    public final static int SEARCH_ALL_VERSIONS = 11;
}
