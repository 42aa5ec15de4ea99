/*
 * Looks up the work items of one activity in one workflow through the persistence service. It
 * returns them to timer actions wrapped as WorkitemExAdapter objects. Persistence failures are
 * rethrown as DfException.
 */
package com.seldevia.bpm.engine.runtime.timers;

import com.seldevia.bpm.engine.adapters.WorkflowExAdapter;
import com.seldevia.bpm.engine.adapters.WorkitemExAdapter;
import com.seldevia.bpm.engine.persistence.PersistenceService;
import com.seldevia.bpm.engine.persistence.exceptions.PersistenceException;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.timer.action.internal.WorkitemFetcher;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.common.DfException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ProcessEngineWorkitemFetcherImpl implements WorkitemFetcher {

  private IDfWorkflow workflowAdapter;

  private Workflow workflow;

  private String activityId = null;

  /**
   * Created empty in the constructor; getWorkitems appends to this list and returns the same
   * instance.
   */
  private List workitems;

  public ProcessEngineWorkitemFetcherImpl(Workflow workflow, String activityId)
      
  {
    workflowAdapter = (IDfWorkflow) new WorkflowExAdapter(workflow);
    this.workflow = workflow;
    this.activityId = activityId;
    this.workitems = new ArrayList();
  }

  public List getWorkitems() throws DfException {
    PersistenceService persistSvc = ProcessEngineRegistry.getInstance().getPersistSvc();
    try {
      // The lookup is keyed by the workflow key and the activity id passed to the constructor.
      Collection<Workitem> fetchedWorkitems = persistSvc.getWorkitemPersistentObjectApi().lookupWorkitems(workflow.getKey(), activityId);
      Iterator<Workitem> iterator = fetchedWorkitems.iterator();

      while (iterator.hasNext()) {
        Workitem workitem = iterator.next();

        // Each adapter pairs the work item with the workflow it belongs to.
        workitems.add(new WorkitemExAdapter(workitem, workflow));
      }
    } catch (PersistenceException e) {
      throw new DfException(e);
    }
    
    return workitems;
  }
}
