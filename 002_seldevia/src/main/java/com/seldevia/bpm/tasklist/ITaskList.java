package com.seldevia.bpm.tasklist;

import com.seldevia.datalist.common.IDataList;

/**
 * Extend <i>IDataList</i> interface with additional API to set/unset privileged
 * exception to use for executing DQL query.
 */
public interface ITaskList extends IDataList
{
	/** 
	 * Set/unset optional boolean to execute DQL queries with privileged user. 
	 * @param allowPrivileged true value directs annotation service to execute
	 * DQL with privileged exception, false - otherwise.
	 */
	public void setAllowPrivilegedException(boolean allowPrivileged);
}
