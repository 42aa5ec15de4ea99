package com.seldevia.bpm.instancelist;

import com.seldevia.datalist.common.IDataList;

/**
 * An IDataList for retrieving and sorting information about
 * BPM process instances, i.e. workflows, workitems and packages.
 */

public interface IInstanceList extends IDataList {}
