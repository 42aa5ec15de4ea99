/*
 * Classifies an alias name into one of a fixed set of kinds, using either a process-data model or
 * a runtime process object. Both overloads check declared data first, then the reserved names
 * "dm_workflow" and "dmi_workitem", and fall back to UNKNOWN.
 */
package com.seldevia.bpm.expression;

import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.model.process.ComplexVariable;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.bpm.model.process.ProcessDataItem;
import com.seldevia.bpm.model.process.ProcessParameter;
import com.seldevia.bpm.model.process.SimpleVariable;
import com.seldevia.fc.common.DfException;

import java.util.Arrays;

public enum AliasType
{
    COMPLEX_VARIABLE, PACKAGE, PROCESS_PARAMETER, WORKFLOW, WORKITEM, UNKNOWN,
    SIMPLE_VARIABLE;

    /**
     * A null processData gives UNKNOWN, and a name with no matching item falls through the type
     * checks to the reserved-name tests. The order matters: an item declared with the name
     * "dm_workflow" is classified by its own type, not as WORKFLOW.
     */
    public static AliasType getAliasType(ProcessData processData, String aliasName)
    {
        if (processData == null)
        {
            return UNKNOWN;
        }
        ProcessDataItem processDataItem = processData.getProcessDataItem(aliasName);
        if (processDataItem instanceof SimpleVariable)
        {
            return SIMPLE_VARIABLE;
        }
        else if (processDataItem instanceof ComplexVariable)
        {
            return COMPLEX_VARIABLE;
        }
        else if (processDataItem instanceof com.seldevia.bpm.model.process.Package)
        {
            return PACKAGE;
        }
        else if (processDataItem instanceof ProcessParameter)
        {
            return PROCESS_PARAMETER;
        }
        else if ("dm_workflow".equals(aliasName))
        {
            return WORKFLOW;
        }
        else if ("dmi_workitem".equals(aliasName))
        {
            return WORKITEM;
        }
        else
        {
            return UNKNOWN;
        }
    }

    /**
     * Variables are checked before parameters. A variable is SIMPLE_VARIABLE when its metadata
     * reports a primitive type and COMPLEX_VARIABLE otherwise; this overload never returns
     * PACKAGE.
     */
    public static AliasType getAliasType(IDfProcessEx process, String aliasName)
        throws DfException
    {
        if (process == null)
        {
            return UNKNOWN;
        }
        else if (Arrays.asList(process.getVariableNames()).contains(aliasName))
        {
            return process.getVariableMetaData(aliasName).isPrimitiveType() ? SIMPLE_VARIABLE : COMPLEX_VARIABLE;
        }
        else if (Arrays.asList(process.getParameterNames()).contains(aliasName))
        {
            return PROCESS_PARAMETER;
        }
        else if ("dm_workflow".equals(aliasName))
        {
            return WORKFLOW;
        }
        else if ("dmi_workitem".equals(aliasName))
        {
            return WORKITEM;
        }
        else
        {
            return UNKNOWN;
        }
    }
}
