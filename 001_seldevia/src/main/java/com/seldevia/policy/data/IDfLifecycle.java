/*
 * Declares a lifecycle policy bound to a docbase session: it is opened by id in read-only or
 * read-write mode, edited as a chain of states with valid subtypes, alias sets and procedures,
 * then saved with a version choice, saved as new or saved under a new id. It can also be written
 * to and read from a local file, installed, uninstalled, checked out and released. Property
 * listeners and BP change listeners both register per property name. Many of these methods declare
 * DfException or IOException, so callers must handle failures on nearly every persistence step.
 */
package com.seldevia.policy.data;

import com.seldevia.fc.client.IDfEnumeration;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

public interface IDfLifecycle
{
    /**
     * Modes for the int openMode argument of open.
     */
    public static final int OPEN_READ_ONLY = 0;
    public static final int OPEN_READ_WRITE = 1;

    /**
     * Version choices numbered 0 to 4; save receives its version control as an int.
     */
    public static final int NEW_OBJECT = 0;
    public static final int SAME_VERSION = 1;
    public static final int MINOR_VERSION = 2;
    public static final int MAJOR_VERSION = 3;
    public static final int BRANCH_VERSION = 4;

    /**
     * Values for setImplementation and getImplementation.
     */
    public static final int DOCBASIC_IMPLEMENTATION = 0;
    public static final int JAVA_IMPLEMENTATION = 1;

    public void addBPChangeListener(IDfBPChangeListener listener, java.lang.String propertyName);
    public void removeBPChangeListener(IDfBPChangeListener listener, java.lang.String propertyName);
    public void addIDfPropertyChangeListener(IDfPropertyChangeListener listener, java.lang.String propertyName);
    public void removeIDfPropertyChangeListener(IDfPropertyChangeListener listener, java.lang.String propertyName);

    /**
     * Unlike the plain getters below, reading the definition state can throw DfException.
     */
    public java.lang.String getDefinitionState() throws DfException;
    public IDfId getId();
    public String getPolicyName();
    public void setPolicyName(String policyName);
    public String getPrimaryType();
    /**
     * Unlike the other setters it returns a boolean, which callers should check.
     */
    public boolean setPrimaryType(String dmType);
    public String getDescription();
    public void setDescription(String description);
    /**
     * Declares DfException, so binding the session can itself fail.
     */
    public void setDocbaseContext(IDfSession docbase) throws DfException;
    public IDfSession getDocbaseContext();
    /**
     * Opens the policy by id in one of the OPEN_ modes; callers must handle DfException,
     * IOException and PropertyVetoException.
     */
    public boolean open(IDfId policyId, int openMode) throws DfException, java.io.IOException, java.beans.PropertyVetoException;
    public boolean save(int versionControl, boolean keepCheckedOut, String version) throws DfException, java.io.IOException;
    public boolean saveAsNew() throws DfException, java.io.IOException;
    public boolean validate() throws DfException;
    public void close();

    /**
     * insertState and appendState place newState relative to referenceState; removeState's
     * deleteExceptions flag decides whether the exception states go too.
     */
    public void insertState(IDfState newState, IDfState referenceState);
    public void appendState(IDfState newState, IDfState referenceState);
    public IDfState getState(String stateName);
    public IDfState createNewState();
    public boolean removeState(IDfState state, boolean deleteExceptions);

    /**
     * Valid subtypes are kept as type-name strings, each with its own include-subtypes flag.
     */
    public IDfValidSubTypeEnumeration validSubTypes();
    public void addToValidSubtypes(String dmType);
    public boolean getIncludeSubTypesFlag(String dmType);
    public void setIncludeSubTypesFlag(String dmType, boolean useSubTypes);
    public void removeFromValidSubTypes(String dmType);
    public IDfStateEnumeration enumStates();
    public boolean isOpen();
    public boolean isReadOnly();

    public java.lang.String getFile(String fileName, String destination) throws DfException, java.beans.PropertyVetoException;
    public boolean setFile(String fileName, String containerName);

    public void checkout() throws DfException;
    public void cancelCheckout() throws DfException, java.io.IOException;
    public boolean isCheckedOutBy(String userRef) throws DfException;
    public boolean isCheckedOut() throws DfException;
    public boolean isDirty();
    public boolean install() throws DfException;
    public boolean uninstall() throws DfException;
    /**
     * saveLocal receives the policy to write as an argument instead of using this object;
     * openLocal returns a new IDfLifecycle and can throw ClassNotFoundException.
     */
    public void saveLocal(IDfLifecycle policy, String filePath) throws java.io.IOException;
    public IDfLifecycle openLocal(String filePath) throws java.io.IOException, ClassNotFoundException;
    /**
     * Declares the same DfException and IOException as save and saveAsNew.
     */
    public boolean saveAs(IDfId newPolicyId) throws DfException, java.io.IOException;
    /**
     * Alias sets are held by IDfId: one default plus a list; only setting the default declares
     * DfException.
     */
    public IDfId getDefaultAliasSet();
    public boolean setDefaultAliasSet(IDfId defaultAliasSetId) throws DfException;
    public IDfEnumeration aliasSetList();
    public void addToAliasSetList(IDfId aliasSetId);
    public void removeFromAliasSetList(IDfId aliasSetId);

    public void setDefaultExtensionType(String dmType, boolean apply) throws DfException;
    public String getDefaultExtensionType();
    /**
     * The validation procedure is an IDfId paired with a version label, and the validation service
     * is a separate string.
     */
    public void setValidationProcedure(IDfId procedureId, String versionLabel) throws DfException;
    public IDfId getValidationProcedureId();
    public String getValidationProcedureVersionLabel();
    public void setValidationService(String validationService);
    public String getValidationService();
    /**
     * Takes DOCBASIC_IMPLEMENTATION or JAVA_IMPLEMENTATION and declares PropertyVetoException,
     * DfException and IOException.
     */
    public void setImplementation(int implementation) throws java.beans.PropertyVetoException, DfException, java.io.IOException;
    public int getImplementation();
}
