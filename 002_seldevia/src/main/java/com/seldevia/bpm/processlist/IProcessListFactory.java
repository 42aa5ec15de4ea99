package com.seldevia.bpm.processlist;

import com.seldevia.datalist.common.IAttrDescriptor;
import com.seldevia.datalist.common.IObjectType;
import com.seldevia.datalist.common.ISortSpec;
import com.seldevia.datalist.common.IViewSpec;

/**
 * Creates the process list and the objects used to view
 * and sort it.
 */

public interface IProcessListFactory
{
    /**
     * Creates the process list.
     *
     * @return IProcessList.
     */
    public IProcessList createProcessList(
                                            int dataListType,
                                            int filterType);

    /**
     * Creates the process list with the given criteria.
     *
     * @param filterCriteria the criteria the processes are filtered by.
     * @return IProcessList.
     */

    public IProcessList createProcessList(
                                                    int dataListType,
                                                    int filterType,
                                                    ProcessListCriteria filterCriteria);

    /**
     * Creates a view specification for the process list.
     *
     * @return a new IViewSpec.
     */
    public IViewSpec createViewSpec();

    /**
     * Creates a sort specification for the process list.
     *
     * @return a new ISortSpec.
     */
    public ISortSpec createSortSpec();

    /**
     * Gets the pseudo object type of the process list.
     *
     * @return IObjectType for the pseudo object type.
     */
    public IObjectType getPseudoType();

    /**
     * Creates an object type.
     *
     * @param typeQualifier the name of the type.
     * @return IObjectType.
     */
    public IObjectType createObjectType(String typeQualifier);

    /**
     * Creates an attribute descriptor for an attribute of the given type.
     *
     * @param objectType the type the attribute belongs to
     * @param attrName the name of the attribute
     *
     * @return the attribute descriptor.
     */

    public IAttrDescriptor createAttrDescriptor(IObjectType objectType, String attrName);

    /**
     * Gets the attribute descriptor for one of the
     * IProcessListAttrDescriptor constants.
     *
     * @param typeQualifier one of the IProcessListAttrDescriptor constants.
     * @return IAttrDescriptor.
     */
    public IAttrDescriptor getAttrDescriptor(int typeQualifier);

}
