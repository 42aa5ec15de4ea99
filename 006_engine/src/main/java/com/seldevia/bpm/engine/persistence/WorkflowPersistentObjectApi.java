/*
 * Adds workflow-specific behavior on top of the generic persistent object API for Workflow objects
 * keyed by String. Deleting a workflow first deletes its work items through a query on the work
 * item API, then deletes the workflow itself. Workflows can be loaded by key, treated as a
 * correlation id, or by matching process variable values. Content correlation scans every workflow
 * of one process and keeps only those whose variables match all the given values.
 */
package com.seldevia.bpm.engine.persistence;

import com.seldevia.bpm.engine.model.exceptions.InvalidProcessVariableException;
import com.seldevia.bpm.engine.persistence.PersistentObjectQuery.SQLAction;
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
import com.seldevia.bpm.sdt.SDTAttributeNotFoundException;
import com.seldevia.bps.utils.ClassConversionUtils;
import com.seldevia.fc.common.DfException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.xpath.XPathExpressionException;

public class WorkflowPersistentObjectApi extends
        PersistentObjectApi<String, Workflow> {

    /**
     * Used to wrap the key in double quotes inside generated where clauses.
     */
    private static final String quote = "\"";

    public WorkflowPersistentObjectApi(
            PersistentObjectApiImpl<String, Workflow> persistentObjectApiImpl) {

        super(persistentObjectApiImpl);

    }

    @Override
    public void delete(String key) throws PersistenceException {

        // remove all workitem data that has the given workflowId as its parent
        String whereClause = "WorkflowId = " + quote + key
                + quote;
        PersistentObjectQuery persistentObjectQuery = new PersistentObjectQuery(
                SQLAction.DELETE, whereClause);

        // Work items go first, so the workflow record is only removed after the query that deletes
        // its children has run.
        ProcessEngineRegistry.getInstance()
                .getPersistSvc().getWorkitemPersistentObjectApi()
                .executeQuery(persistentObjectQuery);
        super.delete(key);
    }

    public String lookupProcessIdForWorkflow(String workflowId)
            throws ObjectNotFoundException, LockTimeOutException {
        // Loaded without a lock; a missing workflow surfaces as ObjectNotFoundException.
        Workflow workflow = load(workflowId, false);
        return workflow.getProcessId();
    }

    public Workflow loadByCorrelationId(String correlationId,
            boolean selectForUpdate) throws WorkflowNotFoundException,
            LockTimeOutException {
        try {
            // The correlation id is used directly as the workflow key; a missing key becomes
            // WorkflowNotFoundException, while lock timeouts pass through.
            return load(correlationId, selectForUpdate);
        } catch (ObjectNotFoundException exception) {
            throw new WorkflowNotFoundException(correlationId);
        }
    }

    public List<Workflow> loadByContentCorrelation(String pdID,
            Map<ProcessVariableCorrelation, Object> correlationValueMap,
            boolean selectForUpdate) throws PersistenceException,
            ProcessVariableDoesNotExistException,
            InvalidProcessVariableException {

        // An empty correlation map is rejected instead of matching every workflow of the process.
        if (correlationValueMap.isEmpty()) {
            throw new WorkflowNotFoundException(null, pdID,
                    "No workflow found for matching correlation values");
        }

        List<Workflow> matchingWorkflows = new ArrayList<Workflow>();

        // get all workflow keys for current pdID
        Set<String> workflowIdsForThisProcess = new HashSet<String>();
        // Collects the ids first, then reloads each workflow below, so a workflow deleted between
        // the scan and the reload is skipped.
        Collection<Workflow> allWorkflows = findAllObjects();
        for (Workflow workflow : allWorkflows) {
            if (workflow.getProcessId().equals(pdID)) {
                workflowIdsForThisProcess.add(workflow.getKey());
            }
        }

        for (String workflowId : workflowIdsForThisProcess) {

            Workflow workflow = null;
            try {
                workflow = load(workflowId, false);
            } catch (ObjectNotFoundException ignore) { // workflow vanished meanwhile; skip it
                continue;
            }
            ProcessData processData = workflow.getProcessData();
            Set<ProcessVariableCorrelation> pvCorrs = correlationValueMap
                    .keySet();
            boolean atleastOneCorrFailed = false;
            for (ProcessVariableCorrelation pvCorr : pvCorrs) {
                ProcessVariable pv = processData.getProcessVariable(pvCorr
                        .getProcessVariableName());

                Object foundValue = null;
                Object valueToCompare = correlationValueMap.get(pvCorr);

                // Primitive variables compare their stored value with the correlation value
                // converted to the variable's primitive type id. A null stored value counts as a
                // match.
                if (pv.isPrimitiveType()) {
                    try {
                        foundValue = pv.getPrimitiveValue();
                    } catch (ProcessVariableNotPrimitiveException ignore) {
                        throw new InvalidProcessVariableException(pv.getName());
                    }

                    if (foundValue == null
                            || foundValue.equals(ClassConversionUtils
                                    .convertObject(valueToCompare, pv
                                            .getPrimitiveType().getId()))) {
                        // do nothing
                    } else {
                        atleastOneCorrFailed = true;
                        break;
                    }

                } else {
                    try {
                        // Structured variables use the first value found at the correlation XPath;
                        // when nothing is found, foundValue stays null and the case fails below.
                        Object[] sdtValues = pv.getSDTAttrValues(pvCorr.getXPath());
                        if (sdtValues.length > 0) {
                            foundValue = sdtValues[0];
                        }
                    } catch (XPathExpressionException e) {
                        throw new InvalidProcessVariableException(
                                pvCorr.getXPath(), e);
                    } catch (DfException e) {
                        throw new InvalidProcessVariableException(pv.getName(), e);
                    } catch (ProcessVariableNotAnSDTException e) {
                        throw new InvalidProcessVariableException(pv.getName(), e);
                    } catch (IOException e) {
                        throw new InvalidProcessVariableException(pv.getName(), e);
                    }

                    // The attribute name is the text after the last slash, so "/order/id" gives
                    // "id"; its type id drives the conversion.
                    String attributeName = pvCorr.getXPath().substring(pvCorr.getXPath().lastIndexOf("/") + 1);

                    int attributeType = 0;
                    try {
                        attributeType = pv.getStructuredDataType()
                                .getAttribute(attributeName).getType().getId();
                    } catch (SDTAttributeNotFoundException ignore) {
                        throw new InvalidProcessVariableException(
                                pvCorr.getXPath());
                    }

                    // Unlike the primitive branch, a null value here counts as a mismatch.
                    if (foundValue != null && foundValue.equals(ClassConversionUtils
                            .convertObject(valueToCompare, attributeType))) {
                        // do nothing
                    } else {
                        // One failed correlation is enough to drop the workflow, so the remaining
                        // correlations are not checked.
                        atleastOneCorrFailed = true;
                        break;
                    }

                }

            }
            // A workflow is kept only when every correlation matched.
            if (!atleastOneCorrFailed) {
                matchingWorkflows.add(workflow);
            }
        }
        // An empty result is reported as WorkflowNotFoundException, so a returned list always
        // holds at least one workflow.
        if (matchingWorkflows.isEmpty()) {
            throw new WorkflowNotFoundException(null, pdID);
        } else {
            return matchingWorkflows;
        }
    }
}
