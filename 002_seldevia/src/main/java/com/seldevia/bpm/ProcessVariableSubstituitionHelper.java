/*
 * Turns process variable values into strings, reading them from a workflow or a work item that is
 * fetched by id through the given session. Primitive variables are read whole, while
 * structured-data variables are read one attribute at a time. Each method returns the value's
 * toString(), or null when the value is null or the read throws anything.
 */
package com.seldevia.bpm;

import com.seldevia.bpm.rtutil.SubstitutionHelper;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

/**
 * Resolves process variable values for substitution; any failure yields null.
 */
public class ProcessVariableSubstituitionHelper implements SubstitutionHelper {
  /**
   * One shared instance is created on the first call and returned on every later call.
   */
  static public ProcessVariableSubstituitionHelper getInstance() {
    if (theInstance == null) 
      theInstance = new ProcessVariableSubstituitionHelper();
	  
    return theInstance;
  }
  
  public String resolvePrimitiveProcessVariable(IDfSession session,
			IDfId workflowId, String vname) throws DfException {

	// The fetch and the cast to IDfWorkflowEx sit outside the try, so a bad id or an object of
	// another type still raises an exception rather than returning null.
	IDfWorkflowEx workflow = (IDfWorkflowEx) session.getObject(workflowId);
	Object value = null;

	// Every Throwable from the read, errors included, is swallowed and becomes a null result.
	try {
		value = workflow.getPrimitiveVariableValue(vname);
	} catch (Throwable e) {
		value = null;
	}

	return value != null ? value.toString() : null;
  }
	
  public String resolveSDTProcessVariable(IDfSession session, IDfId workflowId,
			String vname, String attrName) throws DfException {
		IDfWorkflowEx workflow = (IDfWorkflowEx)session.getObject(workflowId);
		Object value = null;

		try {
			value = workflow.getStructuredDataTypeAttrValue(vname, attrName);
		} catch (Throwable e) {
			value = null;
		}

		return value != null ? value.toString() : null;
  }
  
  public String resolvePrimitiveProcessVariableFromWorkitem(IDfSession session, 
		  IDfId workitemId, String vname) throws DfException {
	  // As in the workflow variants, a failure to fetch or cast the work item propagates; only the
	  // read below is turned into null.
	  IDfWorkitemEx workitem = (IDfWorkitemEx)session.getObject(workitemId);

	  Object value = null;

	  try {
		  value = workitem.getPrimitiveVariableValue(vname);
	  } catch (Throwable e) {
		  value = null;
	  }

	  return value != null ? value.toString() : null;
  }
	
  public String resolveSDTProcessVariableFromWorkitem(IDfSession session, 
		  IDfId workitemId, String vname, String attrName) throws DfException {
	  IDfWorkitemEx workitem = (IDfWorkitemEx)session.getObject(workitemId);
	  Object value = null;

	  try {
		  value = workitem.getStructuredDataTypeAttrValue(vname, attrName);
	  } catch (Throwable e) {
		  value = null;
	  }

	  return value != null ? value.toString() : null;
  }
  

  private static ProcessVariableSubstituitionHelper theInstance = null;
}
