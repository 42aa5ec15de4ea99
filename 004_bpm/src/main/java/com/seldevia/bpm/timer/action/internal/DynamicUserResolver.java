package com.seldevia.bpm.timer.action.internal;

import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.IDfProcessParameterMetaData;
import com.seldevia.bpm.IDfWorkflowEx;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfAttr;

/**
 * Dynamic user resolver that resolves any process data level attribute.
 * 
 */
public class DynamicUserResolver extends AbstractDynamicUserResolver
{
    /**
     * Constructor
     * 
     * @param workflow
     *            the workflow for which to resolve the dynamic users
     */
    public DynamicUserResolver(IDfWorkflow workflow)
    {
        super(workflow);
    }

    // /////////////////////////////////////////////////////////////////
    // public API
    // /////////////////////////////////////////////////////////////////

    public String resolveDynamicUser(String userName) throws DfException
    {
        // Parse the string
        DynamicUserElement dUser = parseDynamicUser(userName);
        if (dUser == null)
        {
            throw new DfException("The dynamic user [" + userName
                    + "] has invalid format.");
        }
        // A dynamic user with a blank variable, such as "$ .x$", is rejected here even though the
        // parser accepted it.
        if (isEmpty(dUser.varName))
        {
            throw new DfException("The dynamic user [" + userName
                    + "] has invalid format.");
        }

        // Get the attribute value
        IDfProcessEx process = (IDfProcessEx) workflow.getObjectSession()
                .getObject(workflow.getProcessId());
        int dataType = getProcessDataType(process, dUser.varName);
        if (dUser.attrName == null)
        {
            if (dataType == PROCESS_DATA_PROCESS_PARAMETER)
            {
                // Get value from process parameter
                IDfProcessParameterMetaData metadata = process
                        .getParameterMetaData(dUser.varName);
                if (metadata != null)
                {
                    Object o = metadata.getValue();
                    // A parameter with a null value will throw NullPointerException here, not
                    // DfException.
                    return o.toString();
                }
                else
                {
                    throw new DfException(
                            "Failed to retrieve process parameter ["
                                    + dUser.varName + "] from workflow ["
                                    + workflow.getObjectId().getId() + "].");
                }
            }
            else if (dataType == PROCESS_DATA_SDT)
            {
                // Get value from primitive variable
                Object o = ((IDfWorkflowEx) workflow)
                        .getPrimitiveVariableValue(dUser.varName);
                return o.toString();
            }
        }

        // Get value from process data
        IDfSysObject proData = getProcessDataInstanceByName(dUser.varName,
                dataType);
        if (proData == null)
        {
            throw new DfException("Failed to retrieve process data ["
                    + dUser.varName + "] from workflow ["
                    + workflow.getObjectId().getId() + "].");
        }

        // Reaching this line with no attribute, for a name that is neither a parameter nor a
        // primitive variable, means attrName is null.
        return getAttributeValue(proData, dUser.attrName, dUser.attrIndex);
    }

    // /////////////////////////////////////////////////////////////////
    // Private Helpers
    // /////////////////////////////////////////////////////////////////
    /**
     * Retrieve the value of a specific attribute of an object.
     * 
     * @param sysObject
     *            the object to retrieve the attribute value from
     * @param attrName
     *            the name of the attribute to retrieve
     * @param attrIndex
     *            if positive, the index of the repeating value to read;
     *            otherwise the single (first) value is read
     * 
     * @return The value of the particular attribute of the object.
     * 
     * @throws DfException
     *             if the attribute is not of type String or cannot be read
     * 
     */

    private static String getAttributeValue(IDfSysObject sysObject,
            String attrName, int attrIndex) throws DfException
    {
        assert (sysObject != null);
        assert (!isEmpty(attrName));

        Object value = null;
        try
        {
            if (sysObject.getAttrDataType(attrName) == IDfAttr.DM_STRING)
            {
                // An index of 0 or less reads the single or first value, so "[0]" and no index
                // behave the same.
                if ((attrIndex <= 0))
                {
                    value = sysObject.getString(attrName);
                }
                else
                {
                    value = sysObject.getRepeatingString(attrName, attrIndex);
                }
            }
            else
            {
                throw new DfException("Attribute [" + attrName
                        + "] is not of type String.");
            }
        }
        catch (DfException e)
        {
            // The original error is rewrapped with its message only, so its cause and stack trace
            // are lost.
            throw new DfException("Failed to get value of attribute ['"
                    + attrName + "] from object ['"
                    + sysObject.getObjectId().getId() + "]. Detailed error: "
                    + e.getMessage());
        }

        return (String) value;
    }

    /**
     * Constant to represent process data type that is a process parameter
     */
    private static final int PROCESS_DATA_PROCESS_PARAMETER = 0;

    /**
     * Constant to represent process data type that is a primitive SDT variable
     */
    private static final int PROCESS_DATA_SDT = 1;

    /**
     * Constant to represent process data type that is a package
     */
    private static final int PROCESS_DATA_PACKAGE = 2;

    /**
     * Returns the object that represents process data with the specified name.
     * Process data is given a unique name in the object_name attribute at run
     * time.
     * 
     * @param dataName
     *            The name of the DF object to fetch. Process Data is given a
     *            unique name in the object_name attribute at run time.
     * @param dataType
     *            Specifies the type of process data instance to get. Valid
     *            values are: PROCESS_DATA_SDT, PROCESS_DATA_PACKAGE
     * 
     * @return The process data object or null if no process data object is
     *         found with the specified name
     * 
     * @throws DfException
     */
    private IDfSysObject getProcessDataInstanceByName(String dataName,
            int dataType) throws DfException
    {
        assert (workflow != null);
        assert (!isEmpty(dataName));

        IDfSession session = workflow.getObjectSession();

        // escape single quotes for use inside a DQL string literal
        String escapedName = dataName.replace("'", "''");

        IDfSysObject proData = null;
        if (dataType == PROCESS_DATA_SDT)
        {
            // Load from dmc_wfsd_element object
            String qualification = "dmc_wfsd_element where workflow_id = '"
                    + workflow.getObjectId().getId()
                    + "' and object_name = '" + escapedName + "'";
            proData = (IDfSysObject) session.getObjectByQualification(qualification);
        }
        else if (dataType == PROCESS_DATA_PACKAGE)
        {
            // Get the last executed package
            String qualification = "dmi_package where r_workflow_id = '"
                    + workflow.getObjectId().getId() + "'"
                    + " and r_package_name = '" + escapedName + "'"
                    + " order by r_act_seqno desc";
            IDfPersistentObject package_ = session.getObjectByQualification(qualification);
            if (package_ != null)
            {
                // Get the object via the first attachment
                proData = (IDfSysObject) session.getObject(package_
                        .getRepeatingId("r_component_id", 0));
            }
        }

        return proData;
    }

    /**
     * Gets the type of the specified process data. Supposedly the process data
     * name is valid. In cases where it's not, one would need to implement more
     * strict checking by checking for legal package names for example.
     * 
     * @param process
     *            process object
     * @param dataName
     *            process data name
     * 
     * @return return process data type
     * 
     * @throws DfException
     */
    private static int getProcessDataType(IDfProcessEx process, String dataName)
            throws DfException
    {
        // Parameters are checked before variables, so a name that is both a parameter and a
        // variable resolves as a parameter.
        String[] parNames = process.getParameterNames();
        for (int i = 0; i < parNames.length; i++)
        {
            if (parNames[i].equals(dataName))
            {
                return PROCESS_DATA_PROCESS_PARAMETER;
            }
        }

        String[] varNames = process.getVariableNames();
        for (int i = 0; i < varNames.length; i++)
        {
            if (varNames[i].equals(dataName))
            {
                return PROCESS_DATA_SDT;
            }
        }

        // Other variable types are considered to be packages
        return PROCESS_DATA_PACKAGE;
    }
}
