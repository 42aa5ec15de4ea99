/*
 * Provides default bodies for the extended workitem interface on top of PersistentObjectAdapter.
 * The constructor passes the object id up to that parent class. Each setter and action method here
 * stores nothing and changes no state. Single-value getters answer null, 0 or false. The two
 * multi-value getters for primitive and structured values return a new empty list or array. A call
 * such as setPriority or completeEx2 therefore never shows up in a later getter such as
 * getPriority or getReturnValue.
 */
package com.seldevia.bpm.engine.adapters;

import com.seldevia.bpm.IDfWorkitemEx;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPackage;
import com.seldevia.fc.client.IDfWorkflowAttachment;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfTime;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * This class is declared without abstract, so it can be instantiated directly with just an object
 * id.
 */
public class AbstractWorkitemExAdapter extends PersistentObjectAdapter implements IDfWorkitemEx {

  /**
   * The id goes only to the PersistentObjectAdapter constructor; this class declares no fields of
   * its own.
   */
  public AbstractWorkitemExAdapter(String objectId) {
    super(objectId);
  }

    /**
     * Returns null for any attribute name, and setPrimitiveObjectValue does not change that.
     */
    @Override
  public Object getPrimitiveVariableValue(String attrName) throws DfException {
    return null;
  }

  @Override
  public void setPrimitiveObjectValue(String attrName, Object newValue) throws DfException {
  }

  /**
   * A new empty ArrayList is built on every call. A caller may add to it without affecting later
   * calls, and unlike the single-value getter it never returns null.
   */
  public List<Object> getRepeatingPrimitiveVariableValues(String attrName) throws DfException {
    return new ArrayList<Object>();
  }

  public void setRepeatingPrimitiveObjectValues(String attrName, List<Object> newValues) throws DfException {
  }

  @Override
  public Element getStructuredDataTypeVariableValue(String attrName) throws DfException {
    return null;
  }

  @Override
  public void setStructuredDataTypeVariableValue(String attrName, Element newValue) throws DfException {
  }

  @Override
  public Object getStructuredDataTypeAttrValue(String attrName, String sdtAttrName) throws DfException {
    return null;
  }

  /**
   * Returns a fresh zero-length array, so callers can loop over it without a null check. The
   * matching single-value getter above returns null instead.
   */
  @Override
  public Object[] getStructuredDataTypeAttrValues(String attrName, String sdtAttrName) throws DfException {
    return new Object[0];
  }

  @Override
  public void setStructuredDataTypeAttrValue(String attrName, String sdtAttrName, Object value) throws DfException {
  }

  @Override
  public void setStructuredDataTypeAttrValues(String attrName, String sdtAttrName, Object[] values) throws DfException {
  }

  /**
   * Both package-list getters return null rather than an empty IDfList.
   */
  @Override
  public IDfList getPackageObjectsWithBinding() throws DfException {
    return null;
  }

  @Override
  public IDfList getAllPackageObjectsWithBinding() throws DfException {
    return null;
  }

  /**
   * The next and previous activity name lists are both null here, so callers must check for null
   * before iterating.
   */
  @Override
  public IDfList getNextActivityNames() throws DfException {
    return null;
  }

  @Override
  public IDfList getPreviousActivityNames() throws DfException {
    return null;
  }

  @Override
  public IDfCollection getPackages(String packageNames) throws DfException {
    return null;
  }

  /**
   * The addPackage and addPackageEx overloads create nothing and return a null id. Component ids,
   * labels and counts are ignored, and a later getPackage also returns null.
   */
  @Override
  public IDfId addPackage(String packageName, String packageType, IDfList componentIds) throws DfException {
    return null;
  }

  @Override
  public IDfId addPackageEx(String packageName, String packageType, IDfList componentIds, int nComponentCount) throws DfException {
    return null;
  }

  @Override
  public IDfId addPackage(String packageName, String packageType, IDfList componentIds, IDfList componentLabels) throws DfException {
    return null;
  }

  @Override
  public IDfId addPackageEx(String packageName, String packageType, IDfList componentIds, IDfList componentLabels, int nComponentCount)
      throws DfException {
    return null;
  }

  @Override
  public IDfPackage getPackage(IDfId packageId) throws DfException {
    return null;
  }

  @Override
  public void removePackage(String packageName) throws DfException {
  }

  /**
   * The lifecycle calls acquire, repeat, pause, resume and complete have empty bodies. No
   * transition takes place, and getRuntimeState keeps returning 0.
   */
  @Override
  public void acquire() throws DfException {
  }

  @Override
  public void repeat(IDfList performers) throws DfException {
  }

  @Override
  public void setOutput(IDfList outputPorts) throws DfException {
  }

  @Override
  public void delegateTask(String performer) throws DfException {
  }

  @Override
  public IDfActivity getActivity() throws DfException {
    return null;
  }

  @Override
  public boolean isDelegatable() throws DfException {
    return false;
  }

  @Override
  public boolean isRepeatable() throws DfException {
    return false;
  }

  @Override
  public void pause() throws DfException {
  }

  @Override
  public void resume() throws DfException {
  }

  @Override
  public void complete() throws DfException {
  }

  /**
   * The return value, OS error, version policy, user time and user cost are all discarded.
   * getReturnValue, getExecOsError, getUserTime and getUserCost keep answering 0 or null.
   */
  @Override
  public void completeEx2(int returnValue, String execOsError, IDfId dmVersionPolicyId, int userTime, double userCost) throws DfException {
  }

  @Override
  public IDfId getWorkflowId() throws DfException {
    return null;
  }

  @Override
  public int getActSeqno() throws DfException {
    return 0;
  }

  @Override
  public String getPerformerName() throws DfException {
    return null;
  }

  @Override
  public IDfTime getCreationDate() throws DfException {
    return null;
  }

  @Override
  public IDfTime getDueDate() throws DfException {
    return null;
  }

  @Override
  public int getPriority() throws DfException {
    return 0;
  }

  @Override
  public IDfId getAutoMethodId() throws DfException {
    return null;
  }

  @Override
  public int getReturnValue() throws DfException {
    return 0;
  }

  @Override
  public IDfId getExecResultId() throws DfException {
    return null;
  }

  @Override
  public boolean isExecLaunch() throws DfException {
    return false;
  }

  @Override
  public boolean isExecTimeOut() throws DfException {
    return false;
  }

  @Override
  public String getExecOsError() throws DfException {
    return null;
  }

  /**
   * The index is not bounds-checked against getOutputPortCount, which is 0. Any nDepend, including
   * a negative one, returns null without an exception.
   */
  @Override
  public String getOutputPort(int nDepend) throws DfException {
    return null;
  }

  @Override
  public int getOutputPortCount() throws DfException {
    return 0;
  }

  /**
   * As with output ports, any index gives null, and getExtendedPerformerCount is 0.
   */
  @Override
  public String getExtendedPerformer(int nDepend) throws DfException {
    return null;
  }

  @Override
  public int getExtendedPerformerCount() throws DfException {
    return 0;
  }

  @Override
  public int getRuntimeState() throws DfException {
    return 0;
  }

  @Override
  public IDfId getQueueItemId() throws DfException {
    return null;
  }

  @Override
  public IDfId getActDefId() throws DfException {
    return null;
  }

  @Override
  public boolean isSignOffRequired() throws DfException {
    return false;
  }

  @Override
  public boolean isManualTransition() throws DfException {
    return false;
  }

  @Override
  public IDfList getRejectActivities() throws DfException {
    return null;
  }

  @Override
  public IDfList getForwardActivities() throws DfException {
    return null;
  }

  @Override
  public void setOutputByActivities(IDfList activityNames) throws DfException {
  }

  @Override
  public IDfCollection getMissingOutputPackages() throws DfException {
    return null;
  }

  @Override
  public void completeEx(int returnValue, String execOsError, IDfId dmVersionPolicyId) throws DfException {
  }

  @Override
  public boolean isManualExecution() throws DfException {
    return false;
  }

  @Override
  public IDfTime getLaunchTimeout() throws DfException {
    return null;
  }

  /**
   * Neither the performer ids nor the performer names are kept, so getPerformerName still returns
   * null.
   */
  @Override
  public void setPerformers(String newPerformerIds, IDfList newPerformerNames) throws DfException {
  }

  /**
   * The priority is dropped, so getPriority stays 0.
   */
  @Override
  public void setPriority(int priority) throws DfException {
  }

  /**
   * No attachment is created, and the returned id is null. getAttachment and getAttachments also
   * return null.
   */
  @Override
  public IDfId addAttachment(String documentId, IDfId versionStampId) throws DfException {
    return null;
  }

  @Override
  public void removeAttachment(IDfId attachmentId) throws DfException {
  }

  @Override
  public IDfCollection getAttachments() throws DfException {
    return null;
  }

  @Override
  public IDfWorkflowAttachment getAttachment(IDfId attachmentId) throws DfException {
    return null;
  }

  @Override
  public IDfCollection getAllPackages(String packageNames) throws DfException {
    return null;
  }

  @Override
  public double getUserCost() throws DfException {
    return 0;
  }

  @Override
  public int getUserTime() throws DfException {
    return 0;
  }

  /**
   * Nothing is queued, so the returned queue item id is null. getQueueItemId also stays null.
   */
  @Override
  public IDfId queue(String queueUser, String queueName, int queuePriority, boolean sendMail, IDfTime dueTime, String comments) throws DfException {
    return null;
  }

  @Override
  public void setPackageSkillLevel(String packageName, int skillLevel) throws DfException {
  }

  @Override
  public int getSkillLevel() throws DfException {
    return 0;
  }

  @Override
  public IDfId getTargetTaskId() throws DfException {
    return null;
  }

  /**
   * Always 0, so the item reads as never retried.
   */
  @Override
  public int getExecRetriedCount() throws DfException {
    return 0;
  }

}
