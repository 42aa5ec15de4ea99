/*
 * Builds a map from process variable name to DfProcessVariableMetaData for the process model with
 * the given id. The model is read from ProcessModelCache on every call. Primitive variables carry
 * their primitive type and default value, while structured ones carry their structured data type.
 * Any exception, including a failed model lookup, is rethrown wrapped in DfException.
 */
package com.seldevia.bpm.engine.runtime.timers;

import com.seldevia.bpm.DfProcessVariableMetaData;
import com.seldevia.bpm.engine.model.ProcessDataModel;
import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.ProcessModelCache;
import com.seldevia.bpm.engine.model.ProcessVariableType;
import com.seldevia.bpm.timer.action.internal.ProcessVarFetcher;
import com.seldevia.fc.common.DfException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessEngineProcessVariableFetcherImpl implements
    ProcessVarFetcher {

  /**
   * Key for the ProcessModelCache lookup, stored as given without checks.
   */
  private String processId;

  public ProcessEngineProcessVariableFetcherImpl(String processId)
  
  throws DfException {
    this.processId = processId;

  }
  
  public Map getProcessVariables() throws DfException {
    // A new map is built on each call, so the results of separate calls share no state.
    Map processVarMap = new HashMap();
    try {
      ProcessModel processModel = ProcessModelCache.getInstance().getProcessModel(processId);
      ProcessDataModel processDataModel = processModel.getProcessDataModel();

      // First get a list of process variables
      // Then go over each process variable,
      // build the corresponding DfProcessVariableMetaData
      // update the processVarMap.
      // Return the map at the end of function
      List<ProcessVariableType> processVarTypes = processDataModel.getProcessVariableTypes();
      for (ProcessVariableType pvt : processVarTypes) {
        String varName = pvt.getName();
        DfProcessVariableMetaData data;
        if (pvt.isPrimitiveType()) {
           data = new DfProcessVariableMetaData(varName, pvt.getPrimitiveType(), pvt.getDefaultValue());
        } else {
           data = new DfProcessVariableMetaData(varName, pvt.getStructuredDataType());
        }
        // Names are the keys, so if a name appears twice only the last metadata entry is kept.
        processVarMap.put(varName, data);
      }
    } catch (Exception e) {
      throw new DfException(e);
    }
    return processVarMap;
  }

}
