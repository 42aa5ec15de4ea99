package com.seldevia.bpm.processlist;

import com.seldevia.datalist.common.IDataList;

/**
 * An IDataList for retrieving and sorting information about
 * process definitions.
 *
 * @see ProcessListCriteria
 */

public interface IProcessList extends IDataList
{
    /**
     * Sets the criteria that the processes in this list are filtered by.
     */
    public void setCriteria(ProcessListCriteria aCriteria);
}
