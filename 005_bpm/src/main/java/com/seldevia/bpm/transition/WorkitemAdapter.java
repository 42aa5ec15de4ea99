/*
 * Wraps a workflow work item so that four completion results (the return value, the execution
 * result id, the user time and the user cost) can be read as if they were attributes of the item,
 * while every other call goes to the wrapped item unchanged. The four values are fixed in the
 * constructor. The typed attribute readers getDouble, getId, getInt, getValue and their repeating
 * forms, plus getValueCount, check the attribute name first and answer from those fields. All
 * writes, saves, searches, dumps and index-based reads go to the wrapped item, so they see its
 * stored data and not the fixed values.
 */
package com.seldevia.bpm.transition;

import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPackage;
import com.seldevia.fc.client.IDfRelation;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.client.IDfValidator;
import com.seldevia.fc.client.IDfWorkflowAttachment;
import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfValue;
import com.seldevia.fc.common.IDfAttr;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfTime;
import com.seldevia.fc.common.IDfValue;

import java.util.Enumeration;

/**
 * Package-private and final, so it can be built only inside this package. Each instance wraps
 * exactly one item. The four result fields are assigned only in the constructor, so an instance
 * always reports the same values for them, whatever later calls do to the wrapped item.
 */
final class WorkitemAdapter implements IDfWorkitem {

    /**
     * Target of every forwarded call. It is assigned only in the constructor and is not checked
     * for null, so a null item makes any forwarded call throw NullPointerException.
     */
    private IDfWorkitem workitem;
    /**
     * Answer for the return_value attribute in getInt, getRepeatingInt at index 0, getValue and
     * getRepeatingValue at index 0.
     */
    private int returnValue;
    /**
     * Answer for r_exec_result_id in getId, getRepeatingId at index 0 and the value getters.
     * getValue calls toString on it, so it must be non-null when that attribute is read as a
     * value.
     */
    private IDfId execResultId;
    /**
     * Answer for user_time in the int getters and the value getters. getValue turns it into a
     * decimal string first.
     */
    private int userTime;
    /**
     * Answer for user_cost in the double getters and the value getters. getValue passes it through
     * Double.toString, so 3.5 becomes "3.5".
     */
    private double userCost;

    /**
     * Exact, case-sensitive attribute names matched with equals. A null name matches none of them
     * and is passed to the wrapped item.
     */
    private static final String USER_COST = "user_cost";
    private static final String USER_TIME = "user_time";
    private static final String R_EXEC_RESULT_ID = "r_exec_result_id";
    private static final String RETURN_VALUE = "return_value";

    /**
     * Stores the arguments as given, without checks or copies. For example, new
     * WorkitemAdapter(item, 0, id, 12, 3.5) makes getInt("return_value") return 0,
     * getInt("user_time") return 12 and getDouble("user_cost") return 3.5.
     */
    public WorkitemAdapter(IDfWorkitem workitem, int aReturnValue, IDfId aExecResultId, int aUserTime, double aUserCost) {
        this.workitem = workitem;
        this.returnValue = aReturnValue;
        this.execResultId = aExecResultId;
        this.userTime = aUserTime;
        this.userCost = aUserCost;
    }

    public double getUserCost() throws DfException {
        return userCost;
    }

    /**
     * Returns the stored time directly. getRepeatingInt and getValue use this method, so it is the
     * single source for user_time.
     */
    public int getUserTime() throws DfException {
        return userTime;
    }

    /**
     * From here on, methods without a name check forward the same arguments to the wrapped item
     * and return its result unchanged.
     */
    @Override
    public IDfList getNextActivityNames() throws DfException {
        return workitem.getNextActivityNames();
    }

    @Override
    public IDfList getPreviousActivityNames() throws DfException {
        return workitem.getPreviousActivityNames();
    }

    @Override
    public IDfCollection getPackages(String aDesiredProperties) throws DfException {
        return workitem.getPackages(aDesiredProperties);
    }

    @Override
    public IDfId addPackage(String aPackageName, String aPortName, IDfList aComponentIdList) throws DfException {
        return workitem.addPackage(aPackageName, aPortName, aComponentIdList);
    }

    @Override
    public IDfPackage getPackage(IDfId aComponentId) throws DfException {
        return workitem.getPackage(aComponentId);
    }

    @Override
    public void removePackage(String aPackageName) throws DfException {
        workitem.removePackage(aPackageName);
    }

    @Override
    public void acquire() throws DfException {
        workitem.acquire();
    }

    @Override
    public void repeat(IDfList list) throws DfException {
        workitem.repeat(list);
    }

    @Override
    public void setOutput(IDfList list) throws DfException {
        workitem.setOutput(list);
    }

    @Override
    public void delegateTask(String aUserName) throws DfException {
        workitem.delegateTask(aUserName);
    }

    @Override
    public IDfActivity getActivity() throws DfException {
        return workitem.getActivity();
    }

    @Override
    public boolean isDelegatable() throws DfException {
        return workitem.isDelegatable();
    }

    @Override
    public boolean isRepeatable() throws DfException {
        return workitem.isRepeatable();
    }

    @Override
    public void pause() throws DfException {
        workitem.pause();
    }

    @Override
    public void resume() throws DfException {
        workitem.resume();
    }

    @Override
    public void complete() throws DfException {
        workitem.complete();
    }

    /**
     * Sends the caller's arguments, not the stored fields, to the wrapped item. Completing through
     * this wrapper therefore records whatever the caller passes, even if it differs from what this
     * instance reports.
     */
    @Override
    public void completeEx2(int aReturnValue, String aExecOSError, IDfId aExecResultId, int aUserTime, double aUserCost)
            throws DfException {
        workitem.completeEx2(aReturnValue, aExecOSError, aExecResultId, aUserTime, aUserCost);
    }

    @Override
    public IDfId getWorkflowId() throws DfException {
        return workitem.getWorkflowId();
    }

    @Override
    public int getActSeqno() throws DfException {
        return workitem.getActSeqno();
    }

    @Override
    public String getPerformerName() throws DfException {
        return workitem.getPerformerName();
    }

    @Override
    public IDfTime getCreationDate() throws DfException {
        return workitem.getCreationDate();
    }

    @Override
    public IDfTime getDueDate() throws DfException {
        return workitem.getDueDate();
    }

    @Override
    public int getPriority() throws DfException {
        return workitem.getPriority();
    }

    @Override
    public IDfId getAutoMethodId() throws DfException {
        return workitem.getAutoMethodId();
    }

    public int getReturnValue() throws DfException {
        return returnValue;
    }

    /**
     * Returns the stored id as given, which may be null. getRepeatingId and getValue both read
     * through this method.
     */
    public IDfId getExecResultId() throws DfException {
        return execResultId;
    }

    @Override
    public boolean isExecLaunch() throws DfException {
        return workitem.isExecLaunch();
    }

    @Override
    public boolean isExecTimeOut() throws DfException {
        return workitem.isExecTimeOut();
    }

    @Override
    public String getExecOsError() throws DfException {
        return workitem.getExecOsError();
    }

    @Override
    public String getOutputPort(int valueIndex) throws DfException {
        return workitem.getOutputPort(valueIndex);
    }

    @Override
    public int getOutputPortCount() throws DfException {
        return workitem.getOutputPortCount();
    }

    @Override
    public String getExtendedPerformer(int valueIndex) throws DfException {
        return workitem.getExtendedPerformer(valueIndex);
    }

    @Override
    public int getExtendedPerformerCount() throws DfException {
        return workitem.getExtendedPerformerCount();
    }

    @Override
    public int getRuntimeState() throws DfException {
        return workitem.getRuntimeState();
    }

    @Override
    public IDfId getQueueItemId() throws DfException {
        return workitem.getQueueItemId();
    }

    @Override
    public IDfId getActDefId() throws DfException {
        return workitem.getActDefId();
    }

    @Override
    public boolean isSignOffRequired() throws DfException {
        return workitem.isSignOffRequired();
    }

    @Override
    public boolean isManualTransition() throws DfException {
        return workitem.isManualTransition();
    }

    @Override
    public IDfList getRejectActivities() throws DfException {
        return workitem.getRejectActivities();
    }

    @Override
    public IDfList getForwardActivities() throws DfException {
        return workitem.getForwardActivities();
    }

    @Override
    public void setOutputByActivities(IDfList aList) throws DfException {
        workitem.setOutputByActivities(aList);
    }

    @Override
    public IDfCollection getMissingOutputPackages() throws DfException {
        return workitem.getMissingOutputPackages();
    }

    /**
     * Like completeEx2, this forwards the arguments given here and ignores the fields held by this
     * wrapper.
     */
    @Override
    public void completeEx(int aReturnValue, String aExecOSError, IDfId aExecResultId) throws DfException {
        workitem.completeEx(aReturnValue, aExecOSError, aExecResultId);
    }

    @Override
    public boolean isManualExecution() throws DfException {
        return workitem.isManualExecution();
    }

    @Override
    public IDfTime getLaunchTimeout() throws DfException {
        return workitem.getLaunchTimeout();
    }

    @Override
    public void setPerformers(String actName, IDfList userGroupList) throws DfException {
        workitem.setPerformers(actName, userGroupList);
    }

    @Override
    public void setPriority(int newPriority) throws DfException {
        workitem.setPriority(newPriority);
    }

    @Override
    public IDfId addAttachment(String attachmentName, IDfId componentId) throws DfException {
        return workitem.addAttachment(attachmentName, componentId);
    }

    @Override
    public void removeAttachment(IDfId attachmentId) throws DfException {
        workitem.removeAttachment(attachmentId);
    }

    @Override
    public IDfCollection getAttachments() throws DfException {
        return workitem.getAttachments();
    }

    @Override
    public IDfWorkflowAttachment getAttachment(IDfId attachmentId) throws DfException {
        return workitem.getAttachment(attachmentId);
    }

    @Override
    public IDfCollection getAllPackages(String aDesiredProperties) throws DfException {
        return workitem.getAllPackages(aDesiredProperties);
    }

    @Override
    public boolean isReplica() throws DfException {
        return workitem.isReplica();
    }

    @Override
    public int getVStamp() throws DfException {
        return workitem.getVStamp();
    }

    /**
     * Acts on the wrapped item only. The fixed values live in this object's fields, so destroying,
     * saving or reverting the item does not change what the overlaid getters return.
     */
    @Override
    public void destroy() throws DfException {
        workitem.destroy();
    }

    @Override
    public void lock() throws DfException {
        workitem.lock();
    }

    @Override
    public void lockEx(boolean flag) throws DfException {
        workitem.lockEx(flag);
    }

    @Override
    public IDfType getType() throws DfException {
        return workitem.getType();
    }

    @Override
    public boolean isDirty() throws DfException {
        return workitem.isDirty();
    }

    @Override
    public boolean isNew() throws DfException {
        return workitem.isNew();
    }

    @Override
    public void revert() throws DfException {
        workitem.revert();
    }

    /**
     * Persists the wrapped item's own attribute values. The four fixed values are never written to
     * it by this class, so a saved item keeps whatever it held before.
     */
    @Override
    public void save() throws DfException {
        workitem.save();
    }

    @Override
    public boolean isInstanceOf(String typeName) throws DfException {
        return workitem.isInstanceOf(typeName);
    }

    @Override
    public void registerEvent(String message, String event, int priority, boolean sendMail) throws DfException {
        workitem.registerEvent(message, event, priority, sendMail);

    }

    @Override
    public void unRegisterEvent(String event) throws DfException {
        workitem.unRegisterEvent(event);

    }

    @Override
    public void unRegisterEventEx(String event, String userName) throws DfException {
        workitem.unRegisterEventEx(event, userName);

    }

    @Override
    public String apiGet(String cmd, String args) throws DfException {
        return workitem.apiGet(cmd, args);
    }

    @Override
    public boolean apiSet(String cmd, String args, String value) throws DfException {
        return workitem.apiSet(cmd, args, value);
    }

    @Override
    public boolean apiExec(String cmd, String args) throws DfException {
        return workitem.apiExec(cmd, args);
    }

    /**
     * Re-reads the wrapped item from its source. The fixed fields are not refreshed, so the
     * overlaid getters keep returning constructor values after a fetch.
     */
    @Override
    public boolean fetch(String internalType) throws DfException {
        return workitem.fetch(internalType);
    }

    @Override
    public boolean fetchWithCaching(String currencyCheckValue, boolean usePersistentCache, boolean useSharedCache) throws DfException {
        return workitem.fetchWithCaching(currencyCheckValue, usePersistentCache, useSharedCache);
    }

    @Override
    public IDfRelation addChildRelative(String relationTypeName, IDfId childId, String childLabel, boolean isPermanent, String description)
            throws DfException {
        return workitem.addChildRelative(relationTypeName, childId, childLabel, isPermanent, description);
    }

    @Override
    public IDfRelation addParentRelative(String relationTypeName, IDfId parentId, String childLabel, boolean isPermanent, String description)
            throws DfException {
        return workitem.addParentRelative(relationTypeName, parentId, childLabel, isPermanent, description);
    }

    @Override
    public void removeChildRelative(String relationTypeName, IDfId childId, String childLabel) throws DfException {
        workitem.removeChildRelative(relationTypeName, childId, childLabel);

    }

    @Override
    public void removeParentRelative(String relationTypeName, IDfId parentId, String childLabel) throws DfException {
        workitem.removeParentRelative(relationTypeName, parentId, childLabel);

    }

    @Override
    public IDfCollection getChildRelatives(String relationTypeName) throws DfException {
        return workitem.getChildRelatives(relationTypeName);
    }

    @Override
    public IDfCollection getParentRelatives(String relationTypeName) throws DfException {
        return workitem.getParentRelatives(relationTypeName);
    }

    @Override
    public boolean isDeleted() throws DfException {
        return workitem.isDeleted();
    }

    @Override
    public void signoff(String user, String osPassword, String reason) throws DfException {
        workitem.signoff(user, osPassword, reason);

    }

    @Override
    public void validateAllRules(int stopAfterNumOfErrors) throws DfException {
        workitem.validateAllRules(stopAfterNumOfErrors);

    }

    @Override
    public void validateObjRules(int stopAfterNumOfErrors) throws DfException {
        workitem.validateObjRules(stopAfterNumOfErrors);

    }

    @Override
    public void validateAttrRules(String attrName, int stopAfterNumOfErrors) throws DfException {
        workitem.validateAttrRules(attrName, stopAfterNumOfErrors);

    }

    @Override
    public void validateAttrRulesWithValue(String attrName, String value, int stopAfterNumOfErrors) throws DfException {
        workitem.validateAttrRulesWithValue(attrName, value, stopAfterNumOfErrors);

    }

    @Override
    public void validateAttrRulesWithValues(String attrName, IDfList valueList, int stopAfterNumOfErrors) throws DfException {
        workitem.validateAttrRulesWithValues(attrName, valueList, stopAfterNumOfErrors);

    }

    @Override
    public void validateObjRulesWithValues(IDfList attrNameList, IDfList valueListList, int stopAfterNumOfErrors) throws DfException {
        workitem.validateObjRulesWithValues(attrNameList, valueListList, stopAfterNumOfErrors);

    }

    @Override
    public IDfList getAttrAsstDependencies(String attrName) throws DfException {
        return workitem.getAttrAsstDependencies(attrName);
    }

    @Override
    public IDfList getAttrAssistance(String attrName) throws DfException {
        return workitem.getAttrAssistance(attrName);
    }

    @Override
    public IDfList getAttrAssistanceWithValues(String attrName, IDfList depAttrNameList, IDfList depAttrValueListList) throws DfException {
        return workitem.getAttrAssistanceWithValues(attrName, depAttrNameList, depAttrValueListList);
    }

    @Override
    public String getWidgetType(int environment, String attrName) throws DfException {
        return workitem.getWidgetType(environment, attrName);
    }

    @Override
    public IDfValidator getValidator() throws DfException {
        return workitem.getValidator();
    }

    @Override
    public IDfSession getSession() {
        return workitem.getSession();
    }

    @Override
    public IDfId getObjectId() throws DfException {
        return workitem.getObjectId();
    }

    @Override
    public void appendBoolean(String attrName, boolean value) throws DfException {
        workitem.appendBoolean(attrName, value);
    }

    @Override
    public void appendDouble(String attrName, double value) throws DfException {
        workitem.appendDouble(attrName, value);
    }

    @Override
    public void appendId(String attrName, IDfId value) throws DfException {
        workitem.appendId(attrName, value);
    }

    @Override
    public void appendInt(String attrName, int value) throws DfException {
        workitem.appendInt(attrName, value);
    }

    @Override
    public void appendString(String attrName, String value) throws DfException {
        workitem.appendString(attrName, value);
    }

    @Override
    public void appendTime(String attrName, IDfTime value) throws DfException {
        workitem.appendTime(attrName, value);
    }

    @Override
    public void appendValue(String attrName, IDfValue value) throws DfException {
        workitem.appendValue(attrName, value);
    }

    @Override
    public boolean getBoolean(String attrName) throws DfException {
        return workitem.getBoolean(attrName);
    }

    /**
     * Uses the stored cost only for user_cost. Every other name, including one that differs only
     * in case, goes to the wrapped item.
     */
    @Override
    public double getDouble(String attrName) throws DfException {
        if (USER_COST.equals(attrName)) {
            return userCost;
        } else {
            return workitem.getDouble(attrName);
        }
    }

    /**
     * Answers r_exec_result_id from the stored id, even when that id is null. Other names go to
     * the wrapped item.
     */
    @Override
    public IDfId getId(String attrName) throws DfException {
        if (R_EXEC_RESULT_ID.equals(attrName)) {
            return execResultId;
        } else {
            return workitem.getId(attrName);
        }
    }

    /**
     * Checks two names in order: return_value, then user_time. Both are int-typed overlays. With
     * the constructor example, getInt("user_time") returns 12 and getInt("priority") goes to the
     * wrapped item.
     */
    @Override
    public int getInt(String attrName) throws DfException {
        if (RETURN_VALUE.equals(attrName)) {
            return returnValue;
        } else if (USER_TIME.equals(attrName)) {
            return userTime;
        } else {
            return workitem.getInt(attrName);
        }
    }

    /**
     * Has no overlay, so getString on one of the four names returns the wrapped item's stored
     * text, which can differ from what getInt or getDouble report for it.
     */
    @Override
    public String getString(String attrName) throws DfException {
        return workitem.getString(attrName);
    }

    /**
     * Has no overlay; none of the four overlaid names are time values.
     */
    @Override
    public IDfTime getTime(String attrName) throws DfException {
        return workitem.getTime(attrName);
    }

    /**
     * Builds a new value object on every call from the string form of the stored field and a type
     * code. It reads through the public getters, so the stored fields remain the only source.
     */
    @Override
    public IDfValue getValue(String attrName) throws DfException {
        // DfValue type codes: 1 = integer, 3 = id, 5 = double
        if (R_EXEC_RESULT_ID.equals(attrName)) {
            // Calling toString on a null execResultId throws NullPointerException here, while
            // getId would return null without an error.
            return new DfValue(getExecResultId().toString(), 3);
        } else if (RETURN_VALUE.equals(attrName)) {
            // Converts the int to a decimal string with Integer.toString, so a return value of 0
            // becomes "0" with the integer code.
            return new DfValue(Integer.toString(getReturnValue()), 1);
        } else if (USER_TIME.equals(attrName)) {
            return new DfValue(Integer.toString(getUserTime()), 1);
        } else if (USER_COST.equals(attrName)) {
            // Double.toString can produce exponent notation for very large or very small costs,
            // for example "1.0E-5", and that text is what gets handed to the value object.
            return new DfValue(Double.toString(getUserCost()), 5);
        } else {
            // Every other attribute returns the wrapped item's own value object unchanged.
            return workitem.getValue(attrName);
        }
    }

    @Override
    public boolean getRepeatingBoolean(String attrName, int valueIndex) throws DfException {
        return workitem.getRepeatingBoolean(attrName, valueIndex);
    }

    /**
     * Only index 0 is overlaid, matching the one value that getValueCount reports.
     * getRepeatingDouble("user_cost", 1) goes to the wrapped item and gets whatever it holds or
     * throws.
     */
    @Override
    public double getRepeatingDouble(String attrName, int anIndex) throws DfException {
        // Both conditions must hold: the name must be user_cost and the index must be 0.
        if (USER_COST.equals(attrName) && anIndex == 0) {
            return getUserCost();
        } else {
            return workitem.getRepeatingDouble(attrName, anIndex);
        }
    }

    /**
     * Index 0 of r_exec_result_id returns the stored id. Other indexes and other names go to the
     * wrapped item.
     */
    @Override
    public IDfId getRepeatingId(String attrName, int anIndex) throws DfException {
        if (R_EXEC_RESULT_ID.equals(attrName) && anIndex == 0) {
            return getExecResultId();
        } else {
            return workitem.getRepeatingId(attrName, anIndex);
        }
    }

    /**
     * Checks user_time before return_value, but the two names are distinct, so the order does not
     * affect results. Only index 0 of either name is answered locally.
     */
    @Override
    public int getRepeatingInt(String attrName, int anIndex) throws DfException {
        if (USER_TIME.equals(attrName) && anIndex == 0) {
            return getUserTime();
        } else if (RETURN_VALUE.equals(attrName) && anIndex == 0) {
            return getReturnValue();
        } else {
            return workitem.getRepeatingInt(attrName, anIndex);
        }
    }

    /**
     * Has no overlay; it reads the wrapped item's stored strings even for the four overlaid names.
     */
    @Override
    public String getRepeatingString(String attrName, int valueIndex) throws DfException {
        return workitem.getRepeatingString(attrName, valueIndex);
    }

    @Override
    public IDfTime getRepeatingTime(String attrName, int valueIndex) throws DfException {
        return workitem.getRepeatingTime(attrName, valueIndex);
    }

    /**
     * For index 0 of any of the four names, it reuses getValue so that both paths build identical
     * value objects. For any other index it goes to the wrapped item.
     */
    @Override
    public IDfValue getRepeatingValue(String attrName, int anIndex) throws DfException {
        if ((R_EXEC_RESULT_ID.equals(attrName) || RETURN_VALUE.equals(attrName) || USER_COST.equals(attrName) || USER_TIME.equals(attrName))
                && anIndex == 0) {
            // Goes through getValue, so the null-id precondition for r_exec_result_id applies here
            // too.
            return getValue(attrName);
        } else {
            return workitem.getRepeatingValue(attrName, anIndex);
        }
    }

    @Override
    public IDfSession getObjectSession() {
        return workitem.getObjectSession();
    }

    @Override
    public IDfSession getOriginalSession() {
        return workitem.getOriginalSession();
    }

    @Override
    public String getAllRepeatingStrings(String attrName, String separator) throws DfException {
        return workitem.getAllRepeatingStrings(attrName, separator);
    }

    @Override
    public void insertBoolean(String attrName, int valueIndex, boolean value) throws DfException {
        workitem.insertBoolean(attrName, valueIndex, value);

    }

    @Override
    public void insertDouble(String attrName, int valueIndex, double value) throws DfException {
        workitem.insertDouble(attrName, valueIndex, value);

    }

    @Override
    public void insertId(String attrName, int valueIndex, IDfId value) throws DfException {
        workitem.insertId(attrName, valueIndex, value);

    }

    @Override
    public void insertInt(String attrName, int valueIndex, int value) throws DfException {
        workitem.insertInt(attrName, valueIndex, value);

    }

    @Override
    public void insertString(String attrName, int valueIndex, String value) throws DfException {
        workitem.insertString(attrName, valueIndex, value);

    }

    @Override
    public void insertTime(String attrName, int valueIndex, IDfTime value) throws DfException {
        workitem.insertTime(attrName, valueIndex, value);

    }

    @Override
    public void insertValue(String attrName, int valueIndex, IDfValue value) throws DfException {
        workitem.insertValue(attrName, valueIndex, value);

    }

    @Override
    public int findBoolean(String attrName, boolean value) throws DfException {
        return workitem.findBoolean(attrName, value);
    }

    @Override
    public int findDouble(String attrName, double value) throws DfException {
        return workitem.findDouble(attrName, value);
    }

    @Override
    public int findId(String attrName, IDfId value) throws DfException {
        return workitem.findId(attrName, value);
    }

    @Override
    public int findInt(String attrName, int value) throws DfException {
        return workitem.findInt(attrName, value);
    }

    @Override
    public int findString(String attrName, String value) throws DfException {
        return workitem.findString(attrName, value);
    }

    @Override
    public int findTime(String attrName, IDfTime value) throws DfException {
        return workitem.findTime(attrName, value);
    }

    @Override
    public int findValue(String attrName, IDfValue value) throws DfException {
        return workitem.findValue(attrName, value);
    }

    /**
     * Setters, inserts and removals below write to the wrapped item only. For example,
     * setDouble("user_cost", 9.0) changes the wrapped item, but getDouble("user_cost") still
     * returns the constructor value.
     */
    @Override
    public void setBoolean(String attrName, boolean value) throws DfException {
        workitem.setBoolean(attrName, value);

    }

    @Override
    public void setDouble(String attrName, double value) throws DfException {
        workitem.setDouble(attrName, value);

    }

    @Override
    public void setId(String attrName, IDfId value) throws DfException {
        workitem.setId(attrName, value);

    }

    /**
     * Writing return_value or user_time here reaches the wrapped item but not the stored fields,
     * so getInt keeps returning what the constructor stored.
     */
    @Override
    public void setInt(String attrName, int value) throws DfException {
        workitem.setInt(attrName, value);

    }

    @Override
    public void setString(String attrName, String value) throws DfException {
        workitem.setString(attrName, value);

    }

    @Override
    public void setTime(String attrName, IDfTime value) throws DfException {
        workitem.setTime(attrName, value);

    }

    /**
     * Does not update the stored fields, so getValue for an overlaid name keeps building its
     * result from the constructor values.
     */
    @Override
    public void setValue(String attrName, IDfValue value) throws DfException {
        workitem.setValue(attrName, value);

    }

    @Override
    public void setRepeatingBoolean(String attrName, int valueIndex, boolean value) throws DfException {
        workitem.setRepeatingBoolean(attrName, valueIndex, value);

    }

    @Override
    public void setRepeatingDouble(String attrName, int valueIndex, double value) throws DfException {
        workitem.setRepeatingDouble(attrName, valueIndex, value);

    }

    @Override
    public void setRepeatingId(String attrName, int valueIndex, IDfId value) throws DfException {
        workitem.setRepeatingId(attrName, valueIndex, value);

    }

    @Override
    public void setRepeatingInt(String attrName, int valueIndex, int value) throws DfException {
        workitem.setRepeatingInt(attrName, valueIndex, value);

    }

    @Override
    public void setRepeatingString(String attrName, int valueIndex, String value) throws DfException {
        workitem.setRepeatingString(attrName, valueIndex, value);

    }

    @Override
    public void setRepeatingTime(String attrName, int valueIndex, IDfTime value) throws DfException {
        workitem.setRepeatingTime(attrName, valueIndex, value);

    }

    @Override
    public void setRepeatingValue(String attrName, int valueIndex, IDfValue value) throws DfException {
        workitem.setRepeatingValue(attrName, valueIndex, value);

    }

    /**
     * Always reports one value for the four overlaid names, whatever the wrapped item holds. This
     * keeps counts consistent with the repeating getters, which answer only index 0 for those
     * names.
     */
    @Override
    public int getValueCount(String attrName) throws DfException {
        // Matches by exact name in any order. For example, getValueCount("user_time") returns 1
        // even if the wrapped item has none or several.
        if (R_EXEC_RESULT_ID.equals(attrName) || RETURN_VALUE.equals(attrName) || USER_COST.equals(attrName) || USER_TIME.equals(attrName)) {
            return 1;
        } else {
            // Other names report the wrapped item's real count.
            return workitem.getValueCount(attrName);
        }
    }

    /**
     * Dumps the wrapped item's stored attributes, so the text shows its values for the four names,
     * not the values this wrapper returns.
     */
    @Override
    public String dump() throws DfException {
        return workitem.dump();
    }

    /**
     * Enumerates the wrapped item's attributes. Attribute metadata is not changed by the overlay,
     * so the wrapper invents no extra attributes.
     */
    @Override
    public Enumeration enumAttrs() throws DfException {
        return workitem.enumAttrs();
    }

    /**
     * Indexes come from the wrapped item, and getValueAt below reads by index without any name
     * check.
     */
    @Override
    public int findAttrIndex(String attrName) throws DfException {
        return workitem.findAttrIndex(attrName);
    }

    @Override
    public IDfAttr getAttr(int attrIndex) throws DfException {
        return workitem.getAttr(attrIndex);
    }

    /**
     * Counts the wrapped item's attributes; the overlay adds none.
     */
    @Override
    public int getAttrCount() throws DfException {
        return workitem.getAttrCount();
    }

    /**
     * Reports the wrapped item's declared type for each name. The overlaid getters pick their
     * return type by method, not by this value.
     */
    @Override
    public int getAttrDataType(String attrName) throws DfException {
        return workitem.getAttrDataType(attrName);
    }

    @Override
    public boolean hasAttr(String attrName) throws DfException {
        return workitem.hasAttr(attrName);
    }

    @Override
    public boolean isAttrRepeating(String attrName) throws DfException {
        return workitem.isAttrRepeating(attrName);
    }

    /**
     * Removing or truncating an overlaid attribute changes the wrapped item only. getValueCount
     * keeps reporting 1 for that name, and the getters keep returning the stored field.
     */
    @Override
    public void remove(String attrName, int valueIndex) throws DfException {
        workitem.remove(attrName, valueIndex);

    }

    @Override
    public void removeAll(String attrName) throws DfException {
        workitem.removeAll(attrName);

    }

    @Override
    public void truncate(String attrName, int valueIndex) throws DfException {
        workitem.truncate(attrName, valueIndex);

    }

    /**
     * Checks the wrapped item's stored value, so it can report null for an overlaid name while
     * getInt or getDouble still return a stored number.
     */
    @Override
    public boolean isNull(String attrName) throws DfException {
        return workitem.isNull(attrName);
    }

    @Override
    public void setNull(String attrName) throws DfException {
        workitem.setNull(attrName);

    }

    /**
     * Reads by position from the wrapped item with no overlay, so reaching an overlaid attribute
     * through its index returns the wrapped item's value.
     */
    @Override
    public IDfValue getValueAt(int index) throws DfException {
        return workitem.getValueAt(index);
    }

    @Override
    public void setSessionManager(IDfSessionManager sessMgr) throws DfException {
        workitem.setSessionManager(sessMgr);

    }

    @Override
    public IDfSessionManager getSessionManager() {
        return workitem.getSessionManager();
    }

    /**
     * Has no overlay. getLong("return_value") returns the wrapped item's stored value, not the
     * constructor's return value.
     */
    @Override
    public long getLong(String attrName) throws DfException {
        return workitem.getLong(attrName);
    }

    /**
     * Has no overlay for any index, unlike getRepeatingInt and the other overlaid repeating
     * getters.
     */
    @Override
    public long getRepeatingLong(String attrName, int valueIndex) throws DfException {
        return workitem.getRepeatingLong(attrName, valueIndex);
    }

    @Override
    public IDfId queue(String user, String eventType, int priority, boolean sendMail, IDfTime dueDate, String message) throws DfException {
        return workitem.queue(user, eventType, priority, sendMail, dueDate, message);
    }

    @Override
    public IDfId addPackageEx(String packageName, String packageType, IDfList componentIds, int level) throws DfException {
        return workitem.addPackageEx(packageName, packageType, componentIds, level);
    }

    @Override
    public IDfId addPackage(String packageName, String packageType, IDfList componentIds, IDfList notes) throws DfException {
        return workitem.addPackage(packageName, packageType, componentIds, notes);
    }

    @Override
    public IDfId addPackageEx(String packageName, String packageType, IDfList componentIds, IDfList notes, int level) throws DfException {
        return workitem.addPackageEx(packageName, packageType, componentIds, notes, level);
    }

    @Override
    public void setPackageSkillLevel(String packageName, int level) throws DfException {
        workitem.setPackageSkillLevel(packageName, level);

    }

    @Override
    public int getSkillLevel() throws DfException {
        return workitem.getSkillLevel();
    }

    @Override
    public int getExecRetriedCount() throws DfException {
        return workitem.getExecRetriedCount();
    }

    @Override
    public IDfId getTargetTaskId() throws DfException {
        return workitem.getTargetTaskId();
    }

    @Override
    public int getPartition() throws DfException {
        return workitem.getPartition();
    }

    /**
     * Changes the partition on the wrapped item only; this wrapper keeps no state of its own for
     * it.
     */
    @Override
    public void setPartition(int partition) throws DfException {
        workitem.setPartition(partition);

    }
}
