/*
 * Gives the extended process interface default bodies on top of DfProcess. Every method here
 * ignores its arguments, keeps no state and either does nothing or returns null or false. A
 * concrete subclass therefore only has to override the calls it serves. Because nothing is stored,
 * no call here depends on an earlier one: a setter followed by its matching getter still yields
 * the default.
 */
package com.seldevia.bpm.engine.adapters;

import com.seldevia.bpm.CorrelationSet;
import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.IDfProcessParameterMetaData;
import com.seldevia.bpm.IDfProcessVariableMetaData;
import com.seldevia.bpm.ProcessVariableExistsException;
import com.seldevia.bpm.ProcessVariableNotFoundException;
import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.IDfStructuredDataType;
import com.seldevia.fc.client.DfProcess;
import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;

public abstract class AbstractProcessExAdapter extends DfProcess implements IDfProcessEx {

  /**
   * None of the addVariable overloads records the variable or throws
   * ProcessVariableExistsException. Adding the same name twice therefore passes silently, and
   * getVariableNames still returns null afterwards.
   */
  @Override
  public void addVariable(String variableName, IDfPrimitiveType type) throws ProcessVariableExistsException, DfException {
  }

  @Override
  public void addVariable(String variableName, IDfPrimitiveType type, Object newValue) throws ProcessVariableExistsException, DfException {
  }

  @Override
  public void addVariable(String variableName, IDfPrimitiveType type, Object newValue, IDfACL acl) throws ProcessVariableExistsException,
      DfException {
  }

  @Override
  public void addVariable(String variableName, IDfStructuredDataType sdt) throws ProcessVariableExistsException, DfException {
  }

  @Override
  public void addVariable(String variableName, IDfStructuredDataType sdt, IDfACL acl) throws ProcessVariableExistsException, DfException {
  }

  /**
   * Returns null for any name instead of throwing ProcessVariableNotFoundException, so a caller
   * has to test the result for null before using it.
   */
  @Override
  public IDfProcessVariableMetaData getVariableMetaData(String variableName) throws ProcessVariableNotFoundException, DfException {
    return null;
  }

  /**
   * Returns null rather than an empty array, so looping over the result without a null check
   * throws NullPointerException.
   */
  @Override
  public String[] getVariableNames() throws DfException {
    return null;
  }

  /**
   * Throws nothing for a name that was never added, because no variables are tracked.
   */
  @Override
  public void removeVariable(String name) throws DfException, ProcessVariableNotFoundException {
  }

  @Override
  public IDfACL getDefaultProcessVariableACL() throws DfException {
    return null;
  }

  /**
   * The ACL passed in is not retained, so getDefaultProcessVariableACL still returns null after
   * this call.
   */
  @Override
  public void setDefaultProcessVariablesACL(IDfACL acl) throws DfException {
  }

  @Override
  public IDfACL getProcessVariablesACL(String variableName) throws DfException {
    return null;
  }

  /**
   * Like the default ACL setter, this keeps nothing, and getProcessVariablesACL returns null for
   * every variable name.
   */
  @Override
  public void setProcessVariableACL(String variableName, IDfACL acl) throws DfException {
  }

  @Override
  public IDfId getParentObjectId(String parentComponentId) throws DfException {
    return null;
  }

  /**
   * Returns null instead of a new set, and getCorrelationSet also returns null. A create followed
   * by a get with the same name gives null both times.
   */
  @Override
  public CorrelationSet createCorrelationSet(String name) {
    return null;
  }

  @Override
  public CorrelationSet getCorrelationSet(String name) {
    return null;
  }

  @Override
  public void removeCorrelationSet(String name) {
  }

  @Override
  public String[] getCorrelationSetNames() {
    return null;
  }

  @Override
  public IDfList getFormIds() throws DfException {
    return null;
  }

  /**
   * The calendar id is dropped, so getCalendar returns null even right after a set, and
   * removeCalendar has nothing to clear.
   */
  @Override
  public void setCalendar(IDfId calendarId) throws DfException {
  }

  @Override
  public void removeCalendar() throws DfException {
  }

  @Override
  public IDfId getCalendar() throws DfException {
    return null;
  }

  @Override
  public String[] getParameterNames() throws DfException {
    return null;
  }

  /**
   * The parameter is not stored, so getParameterNames and getParameterMetaData both keep returning
   * null.
   */
  @Override
  public void addParameter(String parameterName, String direction, IDfPrimitiveType type, Object value) throws DfException {
  }

  @Override
  public void removeParameter(String parameterName) throws DfException {
  }

  @Override
  public IDfProcessParameterMetaData getParameterMetaData(String parameterName) throws DfException {
    return null;
  }

  /**
   * The value is discarded, and getPrimitiveParameterValue returns null for any parameter name.
   */
  @Override
  public void setPrimitiveParameterValue(String parameterName, Object newValue) throws DfException {
  }

  @Override
  public Object getPrimitiveParameterValue(String parameterName) throws DfException {
    return null;
  }

  @Override
  public void printParameters() throws DfException {
  }

  @Override
  public IDfId getParameterFormId() throws DfException {
    return null;
  }

  @Override
  public void setParameterFormId(IDfId formId) throws DfException {
  }

  @Override
  public IDfId getActGroupIdByName(String groupName) throws DfException {
    return null;
  }

  @Override
  public void setTargetNamespaceURI(String targetNamespaceURI) throws DfException {
  }

  @Override
  public String getTargetNamespaceURI() throws DfException {
    return null;
  }

  /**
   * Reports false whatever the state of the process.
   */
  @Override
  public boolean hasAbortedWorkflow() throws DfException {
    return false;
  }

  @Override
  public void destroyAbortedWorkflows() throws DfException {
  }

  @Override
  public void destroyAllWorkflows() throws DfException {
  }

  /**
   * The name is not kept, so getSystemName returns null after a set.
   */
  @Override
  public void setSystemName(String systemName) throws DfException {
  }

  @Override
  public String getSystemName() throws DfException {
    return null;
  }
  
}
