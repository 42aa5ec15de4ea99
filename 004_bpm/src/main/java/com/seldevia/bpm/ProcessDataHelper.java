package com.seldevia.bpm;

import com.seldevia.bpm.sdt.DfStructuredDataType;
import com.seldevia.bpm.sdt.IDfStructuredDataType;
import com.seldevia.fc.client.IDfProcess;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

/**
 * Helper class containing methods that may involve the client
 * in interpreting the documentum process data.
 *
 */
public class ProcessDataHelper
{

    public static IDfProcessVariableMetaData getProcessVariableMetaData(IDfSession session, IDfId processId, String name) throws DfException
    {
        // The cast happens before the type check, so a non-process object makes this throw
        // ClassCastException rather than IllegalArgumentException; a null from getObject falls
        // through to the else branch.
        IDfProcess process = (IDfProcess) session.getObject(processId);
        if (process instanceof IDfProcessEx)
        {
            IDfProcessEx processEx = (IDfProcessEx) process;
            return processEx.getVariableMetaData(name);
        }
        else
            throw new IllegalArgumentException("Process Id not of IDfProcessEx");
    }

    /**
     * Converts a readable SDT attribute name to the attribute name used by the
     * storage type of the process variable.
     *
     * @param metaData the metadata of the process variable, may be <code>null</code>
     * @param attributeName the readable name of the attribute
     * @return the storage attribute name; the passed in attributeName if there is
     * no metadata or the SDT does not provide a storage type description
     */
    public static String getSDTAttributeName(IDfProcessVariableMetaData metaData, String attributeName)
    {
        // With no metadata there is no SDT to translate through, so the readable name is returned
        // unchanged.
        if (null == metaData)
            return attributeName;
        IDfStructuredDataType sdt = metaData.getStructuredDataType();
        // Only the driver implementation exposes a storage type description; any other SDT
        // implementation, or a null SDT, falls through to the unchanged name.
        if (sdt instanceof DfStructuredDataType)
        {
            DfStructuredDataType driverSdt = (DfStructuredDataType) sdt;
            return driverSdt.getStorageTypeDescription().getSdtAttrName(attributeName);
        }
        return attributeName;

    }

    /**
     * Returns true only if aliasName exactly matches one of the process parameter names; the
     * comparison is case-sensitive.
     */
    public static boolean isAliasNameProcessParameter(IDfWorkflowEx wf, String aliasName)
        throws DfException
    {
        IDfSession session = wf.getSession();

        // get process object
        IDfProcessEx process = (IDfProcessEx) session.getObject(wf.getProcessId());

        // get parameter names
        String parameterNames[] = process.getParameterNames();

        boolean found = false;
        boolean isParameter = false;
        int nameLen = parameterNames.length;
        // The found and isParameter flags are always set together with the break, so the extra
        // loop conditions never end the loop earlier than the break does.
        for (int index = 0; index < nameLen && !found && !isParameter; index++)
        {
            String parameterName = parameterNames[index];
            // Calling equals on the parameter name means a null aliasName simply never matches,
            // while a null entry in the array would throw.
            if (parameterName.equals(aliasName))
            {
                found = true;
                isParameter = true;
                break;
            }
        }
        return isParameter;
    }

    public static IDfProcessParameterMetaData getProcessParameterMetaData(IDfWorkflowEx wf, String paramName)
        throws DfException
    {
        IDfSession session = wf.getSession();

        // get process object
        IDfProcessEx process = (IDfProcessEx) session.getObject(wf.getProcessId());
        // The cast above assumes the workflow's process is an IDfProcessEx; unlike
        // getProcessVariableMetaData there is no instanceof check here.
        return process.getParameterMetaData(paramName);
    }
}
