/*
 * Declares one state of a lifecycle policy, linked to previous, next and exception states and to
 * its owning IDfLifecycle. A state carries flags for attaching, returning to base, demotion and
 * scheduling. It also holds criteria, actions, a qual comp set, a type override, and
 * user-criteria, user-action and post procedures. Each procedure is given as an object id with a
 * version label and a service name. Many setters declare PropertyVetoException, so callers must be
 * ready for a rejected value.
 */
package com.seldevia.policy.data;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

public interface IDfState
{
    /**
     * Int state classes 0 and 1, matching the int returned by getStateClass.
     */
    public static final int NORMAL = 0;
    public static final int EXCEPTION = 1;

    /**
     * String kinds of state, matching the String returned by getStateType.
     */
    public static final String BASE_STATE  = "base";
    public static final String STEP_STATE  = "step";
    public static final String TERMINAL_STATE  = "terminal";
    public static final String UNKNOWN_STATE  = "unknown";

    /**
     * Adding and removing an exception state both return an IDfState; remove takes the same
     * deleteExceptions choice as IDfLifecycle.removeState.
     */
    public IDfState addExceptionState(IDfState exception);
    public IDfState removeExceptionState();
    public boolean isRemoved();
    public boolean remove(boolean deleteExceptions);
    /**
     * appendState and prependState link another state after or before this one and return an
     * IDfState; delinkState takes no argument.
     */
    public IDfState appendState(IDfState state);
    public IDfState prependState(IDfState state);
    public void delinkState();
    public void addIDfPropertyChangeListener(IDfPropertyChangeListener listener, java.lang.String propertyName);
    public void removeIDfPropertyChangeListener(IDfPropertyChangeListener listener, java.lang.String propertyName);
    public void addBPChangeListener(IDfBPChangeListener listener, java.lang.String propertyName);
    public void removeBPChangeListener(IDfBPChangeListener listener, java.lang.String propertyName);
    public IDfState getExceptionState();
    public IDfState getPreviousState();
    public IDfState getNextState();
    public String getStateType();
    public int getStateClass();
    public String getStateName();
    public void setStateName(String stateName) throws java.beans.PropertyVetoException;
    public String getStateDescription();
    public void setStateDescription(String stateDescription) throws java.beans.PropertyVetoException;
    public boolean getIsAttachable();
    public void setIsAttachable(boolean isAttachable) throws java.beans.PropertyVetoException;
    public boolean getReturnToBase();
    public void setReturnToBase(boolean isRTBasable) throws java.beans.PropertyVetoException;
    public boolean getAllowDemote();
    public void setAllowDemote(boolean isDemotable) throws java.beans.PropertyVetoException;
    public IDfLifecycle getPolicy();
    /**
     * Reading actions can throw DfException or IOException, while setActions declares nothing.
     */
    public IDfActions getActions() throws DfException, java.io.IOException;
    public void setActions(IDfActions actions);
    /**
     * User action, user criteria and post procedure each pair an IDfId with a version label, plus
     * a service string set further down.
     */
    public IDfId getUserActionId();
    public void setUserActionId(IDfId userActionId);
    public IDfId getUserCriteriaId();
    public void setUserCriteriaId(IDfId userCriteriaId);
    /**
     * Maps an object id to a procedure name and can throw DfException.
     */
    public String getProcedureNameFromId(IDfId objectId) throws DfException;
    public boolean getAllowSchedule();
    public void setAllowSchedule(boolean isSchedulable);
    public String getUserCriteriaVersion();
    public void setUserCriteriaVersion(String userCriteriaVersion) throws java.beans.PropertyVetoException;
    public String getUserActionVersion();
    public void setUserActionVersion(String userActionVersion) throws java.beans.PropertyVetoException;
    /**
     * getCriteria, getComponents and getTypeOverride declare DfException while their setters do
     * not, so only the reads can fail.
     */
    public IDfCriteria getCriteria() throws DfException;
    public void setCriteria(IDfCriteria criteria);
    public IDfQualCompSet getComponents() throws DfException;
    public void setComponents(IDfQualCompSet qualCompSet);
    public IDfTypeBuilder getTypeOverride() throws DfException;
    public void setTypeOverride(IDfTypeBuilder typeBuilder);
    public IDfId getPostProcId();
    public void setPostProcId(IDfId postProcId);
    public String getPostProcVersion();
    public void setPostProcVersion(String postProcVersion) throws java.beans.PropertyVetoException;
    /**
     * The return condition is an int whose setter can throw PropertyVetoException.
     */
    public int getReturnCondition();
    public void setReturnCondition(int returnCondition) throws java.beans.PropertyVetoException;

    /**
     * The application type and the three service names are plain strings whose setters declare no
     * exceptions.
     */
    public void setStateApplicationType(String stateApplicationType);
    public String getStateApplicationType();
    public void setUserCriteriaService(String userCriteriaService);
    public String getUserCriteriaService();
    public void setUserActionService(String userActionService);
    public String getUserActionService();
    public void setPostProcService(String postProcService);
    public String getPostProcService();
}
