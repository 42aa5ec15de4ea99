/*
 * Gives IDfWorkflowEx a base class whose only state is the object id, passed up to
 * PersistentObjectAdapter, and the name kept here. Getters of objects and ids return null, getters
 * of numbers return 0, and setters and actions do nothing. Callers get no activities, no variables
 * and no packages until a subclass overrides the relevant methods.
 */
package com.seldevia.bpm.engine.adapters;

import com.seldevia.bpm.IDfWorkflowEx;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfTime;

import org.w3c.dom.Element;

/**
 * The workflow is identified by the objectId given to PersistentObjectAdapter and by its name. Every
 * other IDfWorkflowEx method below is a stub returning null, false, 0 or doing nothing; subclasses
 * override what they back with real data.
 */
public class AbstractWorkflowExAdapter extends PersistentObjectAdapter implements IDfWorkflowEx {

  /**
   * Held only in memory; setObjectName changes it without any save.
   */
  private String objectName;

  public AbstractWorkflowExAdapter(String objectId, String objectName) {
    super(objectId);
    this.objectName = objectName;
  }

  @Override
  public String getObjectName() throws DfException {
    return objectName;
  }

  @Override
  public void setObjectName(String objectName) throws DfException {
    this.objectName = objectName;
  }

  @Override
  public Object getPrimitiveVariableValue(String varName) throws DfException {
    // Null for every variable name, so an unknown name and an unset value look the same.
    return null;
  }

  /**
   * The value is dropped; getPrimitiveVariableValue still returns null afterwards.
   */
  @Override
  public void setPrimitiveObjectValue(String varName, Object value) throws DfException {
  }

  @Override
  public Element getStructuredDataTypeVariableValue(String varName) throws DfException {
    return null;
  }

  @Override
  public void setStructuredDataTypeVariableValue(String varName, Element xmlDoc) throws DfException {
  }

  @Override
  public Object getStructuredDataTypeAttrValue(String varName, String fieldName) throws DfException {
    return null;
  }

  @Override
  public Object[] getStructuredDataTypeAttrValues(String varName, String fieldName) throws DfException {
    // An empty array, not null, as in AbstractWorkitemExAdapter.
    return new Object[0];
  }

  @Override
  public void setStructuredDataTypeAttrValue(String varName, String fieldName, Object value) throws DfException {
  }

  @Override
  public void setStructuredDataTypeAttrValues(String varName, String fieldName, Object[] value) throws DfException {
  }

  @Override
  public void setCalendar(IDfId calId) throws DfException {
  }

  @Override
  public void removeCalendar() throws DfException {
  }

  @Override
  public IDfId getCalendar() throws DfException {
    // Null even after setCalendar, since setCalendar keeps nothing.
    return null;
  }

  /**
   * No timer is changed; the id and time are ignored.
   */
  @Override
  public void updateTimer(IDfId timerId, IDfTime triggerTime) throws DfException {
  }

  @Override
  public String getCreatorName() throws DfException {
    return null;
  }

  @Override
  public IDfId queue(String supervisor, String eventType, int priority, boolean sendMail, IDfTime dueDate, String message) throws DfException {
    return null;
  }

  @Override
  public int getRuntimeState() throws DfException {
    // 0 for every workflow, whatever has been done to it.
    return 0;
  }

  @Override
  public String getSupervisorName() throws DfException {
    return null;
  }

  @Override
  public IDfId getProcessId() throws DfException {
    return null;
  }

  @Override
  public IDfTime getStartDate() throws DfException {
    return null;
  }

  @Override
  public int getActSeqno(int index) throws DfException {
    // The per-activity getters ignore their index and never check bounds, so any index returns the
    // same default.
    return 0;
  }

  @Override
  public int getActState(int index) throws DfException {
    return 0;
  }

  @Override
  public String getActName(int index) throws DfException {
    return null;
  }

  @Override
  public IDfId getActDefId(int index) throws DfException {
    return null;
  }

  @Override
  public IDfTime getPostTimer(int index) throws DfException {
    return null;
  }

  @Override
  public IDfTime getPreTimer(int index) throws DfException {
    return null;
  }

  @Override
  public int getActivityCount() throws DfException {
    // With a count of 0, a loop from 0 to getActivityCount never calls the per-activity getters.
    return 0;
  }

  @Override
  public int getNextSeqno() throws DfException {
    // 0 whatever activities exist.
    return 0;
  }

  @Override
  public String getInstructions(int index) throws DfException {
    return null;
  }

  @Override
  public void resume(int activitySeqNo) throws DfException {
  }

  @Override
  public void restart(int activitySeqNo) throws DfException {
  }

  @Override
  public String getCorrelationIdentifier() throws DfException {
    return null;
  }

  @Override
  public void execute() throws DfException {
  }

  @Override
  public void removePackage(String packageName, String packageType, String objectId) throws DfException {
  }

  @Override
  public void setProcessId(IDfId processId) throws DfException {
  }

  @Override
  public void setSupervisorName(String supervisorName) throws DfException {
  }

  @Override
  public IDfId getParentId() throws DfException {
    return null;
  }

  @Override
  public void setParentId(IDfId parentId) throws DfException {
  }

  @Override
  public String getParentActName() throws DfException {
    return null;
  }

  @Override
  public void setParentActName(String parentActName) throws DfException {
  }

  @Override
  public int getParentActSeqno() throws DfException {
    return 0;
  }

  @Override
  public void setParentActSeqno(int parentActSeqno) throws DfException {
  }

  @Override
  public IDfId addPackage(String initiateActivityName, String portName, String packageName, String packageType, String noteText,
      boolean notePersistent, IDfList components) throws DfException {
    return null;
  }

}
