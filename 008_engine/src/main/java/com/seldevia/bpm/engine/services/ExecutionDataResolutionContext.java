package com.seldevia.bpm.engine.services;

import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.fc.client.IDfGroup;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfUser;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfTime;

import java.util.HashMap;
import java.util.Map;

/**
 * Class which encapsulates all configurable body content within an execution data model element
 * which needs to be resolved prior to being consumed.
 * 
 */
public class ExecutionDataResolutionContext {

  /** Map of values to be substituted within configurable body content */
  private Map<String, Object> execDataValuesMap = new HashMap<String, Object>();
  
  /**
   * Every date value is rendered in this pattern, for example 03/07/2024 14:05:09.
   */
  private static final String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";
  
  /**
   * Constructor.
   * @param session a session 
   * @param workitem the current work item, may be null
   * @param workflow the current workflow
   * @throws DfException
   */
  public ExecutionDataResolutionContext(IDfSession session, Workitem workitem,
      Workflow workflow) throws DfException {
    // Keys follow the form "<scope>.<attribute>". Task keys are added only when a workitem is
    // given, so resolve returns null for them otherwise.
    execDataValuesMap.put("workflow.creator", workflow.getCreatorName());
    execDataValuesMap.put("workflow.id", workflow.getKey());
    execDataValuesMap.put("workflow.name", workflow.getName());
    execDataValuesMap.put("workflow.process_id", workflow.getProcessId());
    execDataValuesMap.put("workflow.start_date", new DfTime(workflow.getStartDate()).asString(DATE_FORMAT));
    execDataValuesMap.put("workflow.supervisor", workflow.getSupervisorName());
    String supervisorAddress = getUserOrGroupAddress(session, workflow.getSupervisorName());
    execDataValuesMap.put("workflow.supervisor_address", supervisorAddress);
    execDataValuesMap.put("workflow.correlation_identifier", workflow.getCorrelationIdentifier());
    if (workitem != null) {
      execDataValuesMap.put("task.id", workitem.getKey());
      execDataValuesMap.put("task.qitem_id", workitem.getWorkQueueName());
      execDataValuesMap.put("task.act_name", workitem.getActivityId());
      // The auto method id is filled with the workitem key, the same value as task.id.
      execDataValuesMap.put("task.auto_method_id", workitem.getKey());
      execDataValuesMap.put("task.creation_date", new DfTime(workitem.getCreationDate()).asString(DATE_FORMAT));
      execDataValuesMap.put("task.due_date", new DfTime(workitem.getDueDate()).asString(DATE_FORMAT));
      execDataValuesMap.put("task.performer", workitem.getPerformerName());
      String performerAddress = getUserOrGroupAddress(session, workitem.getPerformerName());
      execDataValuesMap.put("task.performer_address", performerAddress);
      execDataValuesMap.put("task.priority", Integer.toString(workitem.getPriority()));
      // The state is stored as its integer value; resolve turns it into a string.
      execDataValuesMap.put("task.state", workitem.getRuntimeState().getIntValue());
    }
    execDataValuesMap.put("docbase.name", session.getDocbaseName());
  }
  
  /**
   * Resolves a string to be substituted with the content of a dynamic field.  Returns the
   * resolved value, or null if not supported for substitution.
   * @param substData The dynamic field value to be substituted
   * @return The resolved content, or null if not supported
   */
  public String resolve(String substData) {
    // Unknown keys and keys whose stored value is null both give null.
    Object objValue = execDataValuesMap.get(substData);
    if (objValue != null) {
      return objValue.toString();
    }
    return null;
  }
  
  /**
   * Helper to determine the email address of a user or group
   * @param session The session
   * @param userOrGroupName The name of the user or group
   * @return The email address, or null if not found
   * @throws DfException
   */
  private static String getUserOrGroupAddress(IDfSession session,
      String userOrGroupName) throws DfException {
    // A name unknown as a user returns null without checking groups. Group entries are found
    // through the user lookup and then read as a group.
    IDfUser user = session.getUser(userOrGroupName);
    if (user == null) {
      return null;
    }
    if (user.isGroup()) {
      IDfGroup group = session.getGroup(userOrGroupName);
      if (group == null) {
        return null;
      }
      return group.getGroupAddress();
    } else {
      return user.getUserAddress();
    }
  }
  
}
