/*
 * Completes workitems when a timer expires. execute loads the workflow named in the timer key and
 * builds fetchers for workitems, packages and process variables, plus a dynamic user resolver. It
 * passes them, with the timer parameters, to CompleteWorkitemsTimer. First, string parameters
 * keyed by variable name, or variable.attribute for structured types, are rewritten so structured
 * attribute names become storage attribute names. That rewritten map is built once and kept in a
 * field guarded by this object's lock.
 */
package com.seldevia.bpm.engine.model.timers;

import com.seldevia.bpm.engine.adapters.ProcessEngineModuleConfigAdaptor;
import com.seldevia.bpm.engine.adapters.TimerStateAdapter;
import com.seldevia.bpm.engine.model.ProcessDataModel;
import com.seldevia.bpm.engine.model.ProcessModelCache;
import com.seldevia.bpm.engine.model.ProcessVariableType;
import com.seldevia.bpm.engine.model.exceptions.InvalidProcessVariableException;
import com.seldevia.bpm.engine.model.exceptions.ProcessModelRetrievingException;
import com.seldevia.bpm.engine.model.exceptions.TimerExecutionException;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.runtime.resolver.ProcessEngineDynamicUserResolver;
import com.seldevia.bpm.engine.runtime.timers.ProcessEnginePackageFetcherImpl;
import com.seldevia.bpm.engine.runtime.timers.ProcessEngineProcessVariableFetcherImpl;
import com.seldevia.bpm.engine.runtime.timers.ProcessEngineWorkitemFetcherImpl;
import com.seldevia.bpm.engine.state.TimerState;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.sdt.DfStructuredDataType;
import com.seldevia.bpm.sdt.SDTStorageTypeDescription;
import com.seldevia.bpm.timer.action.CompleteWorkitemsTimer;
import com.seldevia.bpm.timer.action.internal.AbstractDynamicUserResolver;
import com.seldevia.bpm.timer.action.internal.PackageFetcher;
import com.seldevia.bpm.timer.action.internal.ProcessVarFetcher;
import com.seldevia.bpm.timer.action.internal.WorkitemFetcher;
import com.seldevia.fc.bpm.IDfModuleConfig;
import com.seldevia.fc.bpm.IDfTimerState;
import com.seldevia.fc.common.IDfId;

import java.util.HashMap;
import java.util.Set;
import java.util.StringTokenizer;

public class CompleteWorkitemTimerAction implements TimerAction {

	/**
	 * Passed unchanged to the module config adaptor on every execute.
	 */
	private HashMap<String, IDfId> idParams;
	private HashMap<String, String> strParams;
	/**
	 * Starts empty and is filled on the first execute that has a workitem while strParams is
	 * non-empty. Every later call on this instance reuses it, whatever process id that call
	 * passes.
	 */
	private HashMap<String, String> strParamsWithStorageAttr = new HashMap<String, String>();

	public CompleteWorkitemTimerAction(HashMap<String, IDfId> idParams, HashMap<String, String> strParams) {
		this.idParams = idParams;
		this.strParams = strParams;
	}

	public void execute(TimerState timerState) throws TimerExecutionException {
		// We need to complete the workitem associated to the activity if any.
		String workitemId = timerState.getKey().getWorkitemId();
		String activityId = timerState.getKey().getActivityId();
		// A timer with no workitem does nothing here: no workflow is loaded and no exception is
		// raised.
		if (workitemId != null) 
        {
			try {
				Workflow workflow = ProcessEngineRegistry.getInstance().getPersistSvc().getWorkflowPersistentObjectApi()
						.load(timerState.getKey().getWorkflowId(), false);
				// This local hides the field of the same name but refers to the same map, which
				// the getter returns.
				HashMap<String, String> strParamsWithStorageAttr = getStorageParamsWithStorageAttr(workflow.getProcessId());
				IDfModuleConfig moduleConfig = new ProcessEngineModuleConfigAdaptor(idParams, strParamsWithStorageAttr); //wrap static Timer parameters
				WorkitemFetcher workitemFetcher = new ProcessEngineWorkitemFetcherImpl(workflow, activityId);
				PackageFetcher packageFetcher = new ProcessEnginePackageFetcherImpl(workitemId);
				ProcessVarFetcher processVarFetcher = new ProcessEngineProcessVariableFetcherImpl(timerState.getKey().getProcessId());
				AbstractDynamicUserResolver dynamicUserResolver = new ProcessEngineDynamicUserResolver(workflow);
				CompleteWorkitemsTimer timer = new CompleteWorkitemsTimer(moduleConfig, workitemFetcher, packageFetcher, processVarFetcher, dynamicUserResolver);
				IDfTimerState state = new TimerStateAdapter(timerState, workflow);
				timer.timerExpired(state);
			} catch (Exception e) {
				throw new TimerExecutionException(e);
			}
		}
	}

	/**
	 * @param processId
	 * @return HashMap<PVName.SDTAttrName, Value> with structured data type attribute names replaced
	 *  with corresponding storage type attribute names.
	 */
	private synchronized HashMap<String, String> getStorageParamsWithStorageAttr(String processId) throws ProcessModelRetrievingException,
            InvalidProcessVariableException {
        // The check runs under the lock, so no caller sees a map that is still being built. When
        // strParams is empty nothing is built, and the empty map is returned.
        if (strParamsWithStorageAttr.isEmpty() && !strParams.isEmpty()) {
            getStorageParamsWithStorageAttrSync(processId);
        }
        return strParamsWithStorageAttr;
    }

    /**
     * Runs under the same lock as its caller, since Java locks are reentrant. The emptiness check
     * is repeated here, and the loop adds at least one entry whenever strParams is non-empty, so
     * the map is filled only once.
     */
    private synchronized void getStorageParamsWithStorageAttrSync(String processId) throws ProcessModelRetrievingException {
        if (strParamsWithStorageAttr.isEmpty()) {
            ProcessDataModel processDataModel = ProcessModelCache.getInstance().getProcessModel(processId).getProcessDataModel();

            Set<String> attrNames = strParams.keySet();

            for (String fullAttrName : attrNames) {
                String value = strParams.get(fullAttrName);

                // Split value of strParams key on dot to check whether there is
                // a sdt
                StringTokenizer tokenizer = new StringTokenizer(fullAttrName, ".");
                // The first token is the variable name. A key that is empty or made only of dots
                // makes nextToken throw NoSuchElementException, which execute wraps as
                // TimerExecutionException.
                String varName = tokenizer.nextToken();

                ProcessVariableType pv = null;

                try {
                    pv = processDataModel.getProcessVariableType(varName);
                } catch (InvalidProcessVariableException e) {
                    // Catch exception and continue
                    strParamsWithStorageAttr.put(fullAttrName, value);
                    // A variable the data model does not know keeps its key unchanged.
                    continue;
                }

                if (pv.isStructuredDataType()) {
                    // The second token is the structured attribute. A key with no dot throws
                    // NoSuchElementException here, and any tokens after the second are dropped, so
                    // "order.amount.x" maps like "order.amount".
                    String attrName = tokenizer.nextToken();
                    SDTStorageTypeDescription sdtStorageTypeDesc = ((DfStructuredDataType) pv.getStructuredDataType())
                            .getStorageTypeDescription();
                    String storageAttrName = sdtStorageTypeDesc.getStorageAttrName(attrName);
                    // For example, key "order.amount" with value "5" and a structured variable
                    // order becomes order, a dot, and the storage name of amount, still mapped to
                    // "5". If two keys reach the same storage name, the one later in strParams'
                    // iteration order replaces the other.
                    String processVarWithStorageAttrName = varName.concat(".").concat(storageAttrName);
                    strParamsWithStorageAttr.put(processVarWithStorageAttrName, value);
                } else {
                    // Keys of plain variables are copied as they are, including any text after the
                    // first dot.
                    strParamsWithStorageAttr.put(fullAttrName, value);
                }
            }
        }
    }
}
