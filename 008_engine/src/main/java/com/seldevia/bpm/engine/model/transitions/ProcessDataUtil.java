/*
 * Checks whether an object alias names a process parameter in the process model of a workflow's
 * process, looking the model up through the process engine API by the workflow's process id.
 */
package com.seldevia.bpm.engine.model.transitions;

import com.seldevia.bpm.IDfWorkflowEx;
import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.ProcessParameters;
import com.seldevia.bpm.engine.runtime.ProcessEngineManager;

public class ProcessDataUtil {
    /**
     * @return true if a process parameter is represented by the object alias
     */
    public static boolean isAliasNameProcessParameter(final IDfWorkflowEx workflowEx, final String objectAlias) {
        // A null workflow is a caller error and is thrown, unlike lookup failures, which become
        // false.
        if(workflowEx == null) {
            throw new IllegalArgumentException("workflowEx is null");
        }

        // Any exception during the lookup is swallowed and reported as false, so a failed lookup
        // looks the same as an alias that is not a parameter.
        try {
            ProcessModel processModel = ProcessEngineManager.getProcessEngineApi()
                    .getProcessModel(workflowEx.getProcessId().toString());
            if(processModel == null) {
                return false;
            }

            ProcessParameters processParameters = processModel.getProcessParameters();
            return processParameters.isValidProcessParameter(objectAlias);
        } catch(final Exception ex) {
            return false;
        }

    }
}
