/*
 * Maps each variable name of the workflow's process to its metadata. The process is loaded through
 * the workflow's session on every call, and nothing is cached.
 */
package com.seldevia.bpm.timer.action.internal;

import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.IDfWorkflowEx;
import com.seldevia.fc.common.DfException;

import java.util.HashMap;
import java.util.Map;

public class ProcessVarFetcherImpl implements ProcessVarFetcher
{

    /**
     * Declares DfException but only stores the reference.
     */
    public ProcessVarFetcherImpl(IDfWorkflowEx workflowEx) throws DfException
    {
        this.workflowEx = workflowEx;
    }

    public Map getProcessVariables() throws DfException
    {
        Map procVars = new HashMap();
        IDfProcessEx proc = (IDfProcessEx) this.workflowEx.getSession()
                .getObject(this.workflowEx.getProcessId());
        String[] vars = proc.getVariableNames();
        // If a name were repeated, put would keep only the metadata read last for it.
        for (String name : vars)
        {
            Object md = proc.getVariableMetaData(name);
            procVars.put(name, md);
        }
        return procVars;
    }

    private IDfWorkflowEx workflowEx = null;

}
