/*
 * Adds workflow-specific persistence on top of the generic facade: deleting a workflow also
 * removes its workitems, and workflows can be found by correlation id or by matching
 * process-variable values. Deletion first sends a DELETE query through the workitem API of the
 * registry's persistence service, then hands the key to the inherited delete. Content correlation
 * lists the keys of every workflow of one process, loads each one, and tests every correlation
 * entry against that workflow's process data. A workflow is kept when no entry mismatches, and an
 * empty outcome is reported by throwing WorkflowNotFoundException.
 */
package com.seldevia.bpm.engine.persistence;

import com.seldevia.bpm.engine.model.exceptions.InvalidProcessVariableException;
import com.seldevia.bpm.engine.persistence.exceptions.LockTimeOutException;
import com.seldevia.bpm.engine.persistence.exceptions.ObjectNotFoundException;
import com.seldevia.bpm.engine.persistence.exceptions.PersistenceException;
import com.seldevia.bpm.engine.persistence.exceptions.WorkflowNotFoundException;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.services.inbound.ProcessVariableCorrelation;
import com.seldevia.bpm.engine.state.ProcessData;
import com.seldevia.bpm.engine.state.ProcessVariable;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.exceptions.ProcessVariableDoesNotExistException;
import com.seldevia.bpm.engine.state.exceptions.ProcessVariableNotAnSDTException;
import com.seldevia.bpm.engine.state.exceptions.ProcessVariableNotPrimitiveException;
import com.seldevia.fc.common.DfException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.xpath.XPathExpressionException;

public class WorkflowPersistentObjectApi extends PersistentObjectApi<String, Workflow>{

    private static final String quote = "\"";

    public WorkflowPersistentObjectApi(PersistentObjectApiImpl<String, Workflow> impl) {
        super(impl);
    }

    /**
     * Deletes the workitems of the workflow first, then the workflow itself.
     */
    @Override
    public void delete(String key) throws PersistenceException{

        // Matches rows whose WorkflowId equals the key, with the value wrapped in double quotes;
        // key wf1 gives WorkflowId = "wf1".
        String whereClause = "WorkflowId" + " = " +
                                                quote + key + quote;

        PersistentObjectQuery query = new PersistentObjectQuery(PersistentObjectQuery.SQLAction.DELETE, whereClause);

        PersistenceService psvc = ProcessEngineRegistry.getInstance().getPersistSvc();

        // Workitems go first, so the workflow row is deleted only if the workitem delete query
        // returned without throwing.
        psvc.getWorkitemPersistentObjectApi().executeQuery(query);

        super.delete(key);
    }

    /**
     * Loads without select-for-update because only the process id is read; ObjectNotFoundException
     * and LockTimeOutException propagate unchanged.
     */
    public String lookupProcessIdForWorkflow(String workflowId) throws ObjectNotFoundException, LockTimeOutException{
        Workflow wflow = load(workflowId, false);
        return wflow.getProcessId();
    }


    /**
     * The correlation id is used directly as the workflow key. A missing object is rethrown as
     * WorkflowNotFoundException carrying that id, while a lock timeout passes through.
     */
    public Workflow loadByCorrelationId (String correlationId, boolean locked) throws WorkflowNotFoundException,
                                                                                                      LockTimeOutException {
        try {
            return load(correlationId, locked);
        } catch (ObjectNotFoundException e) {
            throw new WorkflowNotFoundException(correlationId);
        }
    }


    /**
     * Every candidate is loaded with selectForUpdate false, whatever the locked argument says. A
     * failure to read any variable aborts the whole search, not just the current workflow.
     */
    public List<Workflow> loadByContentCorrelation (String processId,  Map<ProcessVariableCorrelation, Object> correlationMap,
                                                    boolean locked)
                                                    throws PersistenceException, ProcessVariableDoesNotExistException,
                                                           InvalidProcessVariableException {

        // With no entries the inner loop never sets failure, so every workflow of the process
        // would match. Throwing here reports no match instead.
        if (correlationMap.isEmpty()) {
            throw new WorkflowNotFoundException(null, processId, "No workflow found for matching correlation values");
        }

        List<Workflow> result = new ArrayList<Workflow>();

        String whereClause = "ProcessId" + " =  " + quote + processId + quote;

        PersistentObjectQuery query = new PersistentObjectQuery(whereClause);
        // Keys come from one query on ProcessId. Each workflow is then loaded on its own, so the
        // cost grows with the number of workflows in the process.
        Set<String> keys = findKeys(query);

        for (String key : keys) {

            Workflow wflow;
            try {
                wflow = load(key, false);
            } catch (ObjectNotFoundException e) {
                // A key whose workflow can no longer be loaded is skipped instead of failing the
                // search.
                continue;
            }

            ProcessData pd = wflow.getProcessData();

            Set<ProcessVariableCorrelation> pvCorrelations = correlationMap.keySet();

            boolean failure = false;
            for (ProcessVariableCorrelation corr : pvCorrelations) {

                ProcessVariable pv = pd.getProcessVariable(corr.getProcessVariableName());
                Object value = null;

                Object corrValue = correlationMap.get(corr);

                // For a primitive variable an unset (null) value counts as a match. If value is
                // null and corrValue is "42", the entry passes and the next one is checked.
                if (pv.isPrimitiveType()) {
                    try {
                        value = pv.getPrimitiveValue();
                    } catch (ProcessVariableNotPrimitiveException e) {
                        throw new InvalidProcessVariableException(pv.getName());
                    }

                    if (value == null) {
                        continue;
                    } else if (!value.equals(corrValue)) {
                        failure = true;
                        break;
                    }
                } else {
                    try {
                        // For a structured variable only the first value found at the XPath is
                        // compared, and a null or empty result counts as a mismatch, unlike the
                        // primitive case.
                        Object[] values = pv.getSDTAttrValues(corr.getXPath());
                        value = (values != null && values.length > 0) ? values[0] : null;
                    } catch (XPathExpressionException e) {
                        // An XPath failure is reported with the expression; the other three
                        // failures are reported with the variable name.
                        throw new InvalidProcessVariableException(corr.getXPath(),  e);
                    } catch (DfException e) {
                        throw new InvalidProcessVariableException(pv.getName(),  e);
                    } catch (ProcessVariableNotAnSDTException e) {
                        throw new InvalidProcessVariableException(pv.getName(),  e);
                    } catch (IOException e) {
                        throw new InvalidProcessVariableException(pv.getName(),  e);
                    }

                    if (value == null || !value.equals(corrValue)) {
                        failure = true;
                        break;
                    } else {
                        continue;
                    }
                }
            }
            if (!failure) {
                result.add(wflow);
            }
        }
        // Callers never receive an empty list: no match always ends in WorkflowNotFoundException.
        if (result.isEmpty()) {
            throw new WorkflowNotFoundException(null, processId);
        }

        return result;
    }
}
