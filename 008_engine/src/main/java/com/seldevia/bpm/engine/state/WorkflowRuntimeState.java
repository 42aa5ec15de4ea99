package com.seldevia.bpm.engine.state;

/**
 * WorkflowRuntimeState class will specify the 'Workflow Runtime State' values to be.
 */
public enum WorkflowRuntimeState
{
  WF_STATE_UNKNOWN(-1),
  
  WF_STATE_DORMANT(0) , 
  
  WF_STATE_RUNNING(1),
  
  WF_STATE_FINISHED(2),
  
  WF_STATE_HALTED(3),
  
  WF_STATE_TERMINATED(4);
  
  private int workflowState;
  
  private WorkflowRuntimeState(int wfState)
  {
    this.workflowState = wfState;
  }
  
  public int getIntValue()
  {
    return workflowState;
  }
  
}
