/*
 * Resolves one workitem attribute by name for BPS mapping expressions. The workitem, its workflow
 * and that workflow's process model are loaded first, then the method name picks the value to
 * return; names it does not recognise return null.
 */
package com.seldevia.bpm.engine.services;

import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.exceptions.ActivityNotFoundException;
import com.seldevia.bpm.engine.runtime.ProcessEngineManager;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bps.mapper.expression.DataExtractor;
import com.seldevia.fc.common.DfException;

/**
 * BPS Data extractor implementation for fetching process engine workitems and workflows
 */
public class WorkitemEngineServiceEvaluator implements DataExtractor<String> {

  public WorkitemEngineServiceEvaluator() {
  }

  @Override
  public Object getValue(String workItemId, String methodName) throws DfException {

    // get the workitem
    // depending on the method name get the attribute value and return it
    Workitem workitem = null;
    Workflow workflow = null;
    ProcessModel pm = null;
    // All three objects are loaded for every method name, even those that need only the workitem.
    // Any failure while loading, such as an unknown id, is rethrown as DfException naming the id.
    try {
      workitem = ProcessEngineManager.getProcessEngineApi().getWorkitem(workItemId);
      workflow = ProcessEngineManager.getProcessEngineApi().getWorkflow(workitem.getWorkflowId());
      pm = ProcessEngineManager.getProcessEngineApi().getProcessModel(workflow.getProcessId());
      
    } catch(Exception e) {
      throw new DfException("Could not get workitem for workitemid: " + workItemId, e);
    }
    
    // A null methodName would throw NullPointerException here, since equals is called on it.
    if(methodName.equals("id")) {
      return workitem.getKey();
    } else if(methodName.equals("act_id")) {
      return workitem.getActivityId();
    } else if(methodName.equals("act_name")) {
      String act_id = workitem.getActivityId();
      try {
        // The activity name comes from the process model, found by the workitem's activity id. A
        // missing activity becomes DfException.
        return pm.getActivity(act_id).getName();
      } catch (ActivityNotFoundException e) {
        throw new DfException("Could not find activity in process model: " + act_id, e);
      }
    } else if(methodName.equals("seq_number")) {
      // seq_number and auto_method_id return null, the same value an unknown method name gets.
      return null;
    } else if(methodName.equals("auto_method_id")) {
      return null;
    } else if(methodName.equals("performer_name")) {
      return workitem.getPerformerName();
    } else if(methodName.equals("creation_date")) {
      return workitem.getCreationDate();
    } else if(methodName.equals("due_date")) {
      return workitem.getDueDate();
    } else if(methodName.equals("priority")) {
      return workitem.getPriority();
    } else if(methodName.equals("state")) {
      // The runtime state is returned as the enum's string form.
      return workitem.getRuntimeState().toString();
    }
    
    return null;
  }
  
}
