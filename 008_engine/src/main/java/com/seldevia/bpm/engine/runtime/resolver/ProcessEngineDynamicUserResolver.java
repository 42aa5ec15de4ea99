/*
 * Resolves a dynamic user address in two steps: the inherited parser splits it into variable name,
 * attribute name and index, then ProcessDataValueResolver looks up a process variable, parameter
 * or package attribute. The base class receives the engine workflow wrapped in a
 * WorkflowExAdapter. The unwrapped workflow is kept so that package lookups can reach its process
 * data.
 */
package com.seldevia.bpm.engine.runtime.resolver;

import com.seldevia.bpm.IDfWorkflowEx;
import com.seldevia.bpm.engine.adapters.WorkflowExAdapter;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.timer.action.internal.AbstractDynamicUserResolver;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.common.DfException;

/**
 * This class provides support for resolving dynamic users. Dynamic user addresses
 * of repeating attribute of a structured data type can be specified.
 */
public class ProcessEngineDynamicUserResolver extends AbstractDynamicUserResolver {

  private Workflow procEngWorkflow;

  public ProcessEngineDynamicUserResolver(Workflow procEngWorkflow) {
    super((IDfWorkflow) new WorkflowExAdapter(procEngWorkflow));
    this.procEngWorkflow = procEngWorkflow;
  }

  @Override
  public String resolveDynamicUser(String userAddress) throws DfException {
    DynamicUserElement userElement = parseDynamicUser(userAddress);
    if (userElement == null) {
      throw new DfException("The dynamic user [" + userAddress
          + "] has invalid format.");
    }
    
    // The constructor handed a WorkflowExAdapter to the base class, and this cast expects the
    // inherited workflow reference to implement IDfWorkflowEx.
    IDfWorkflowEx workflowEx = (IDfWorkflowEx) workflow;
    return ProcessDataValueResolver.resolveProcessDataValue(workflowEx, procEngWorkflow, userElement.varName, userElement.attrName, userElement.attrIndex);
  }
}
