package com.seldevia.policy.data;

import com.seldevia.fc.client.DfEnumeration;
import com.seldevia.fc.client.IDfEnumeration;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Defines the default implementation of the Policy object<br>
 * <p>
 * This interface describes the interface to Documentum Policy objects. Policy
 * objects manage life cycle processing for Documentum objects. <br>
 * <br>
 * This DfPolicy is documented for serialization support. There are a number of
 * Policy fields which cannot be serialized ( esp. transient java items).
 * Special handling is in place to restore these items.
 */
@SuppressWarnings({ "rawtypes", "unused", "unchecked" })
public class DfPolicy implements Serializable, IDfLifecycle {
    // In-memory model of a dm_policy object. States live in stateChain, normal states first and
    // exception states appended after them. includedTypes and includeSubTypes are parallel by
    // index. Edits are recorded as bits in isModified and written back on save. Changing
    // serialVersionUID makes files written by saveLocal unreadable by openLocal.
    static final long serialVersionUID = 7518648322453763200L;

    /** The state chain */
    private Vector stateChain;

    /** Removed states */
    private Vector removedStates;

    /**
     * To be safe save and restore of removed states,keep DfState.StateMemento
     * objects as required
     */
    private Vector stateMementos;

    /** Accumulated changes */
    private long isModified;

    /** Is this object readonly. */
    private boolean m_isReadOnly;

    /** Has the policy been dirtied */
    private transient boolean m_isDirty;

    /** The policy object */
    private transient IDfId objectId;

    /** The handle to the policy object for serialization */
    private String strObjectId;

    /** The policy object */
    private transient IDfSysObject docObject = null;

    /** The session that owns the policy */
    private transient IDfSession session = null;

    /** Current user name as last seen by policy object */
    private String username = null;

    /**
     * A place holder for when a save that creates a new object layers the
     * content
     */
    private String saveFileName = null;

    /** Have any of the types been altered */
    private boolean bTypeAltered = false;

    /** Policy version flag */
    private transient int m_versionFlag = 0;

    /** Save the policy with new version and lock. */
    private transient boolean bSaveLock = false;

    /** Version label to associate with the policy */
    private transient String versionLabel = null;

    /** Policy property change notification support server */
    private transient DfPropertyChangeSupport policyChanges = null;

    /** Policy life cycle event support service */
    private transient DfBPEventManager policyEventManager = null;

    /** Policy name */
    private String policyName = null;

    /** Included types vector */
    private Vector includedTypes = null;

    /** Included subtypes vector */
    private Vector includeSubTypes = null;

    /** Description */
    private String description = null;

    /** Alias sets */
    private transient Vector aliasSetIdList = null;

    /** The persistent list of alias set ids */
    private Vector aliasSetStringIdList = null;

    /** The extension type when validated and installed. */
    private String m_extensionType = null;

    /** The id for the application validation procedure associated with the policy */
    private String strValidationProcedureId = null;

    /** The id for the application validation procedure associated with the policy */
    private transient IDfId validationProcedureId = null;

    /** The version label for the application validation procedure associated with the policy */
    private String validationProcedureVersionLabel = null;

    /** Implementation: 1 for system actions, 0 otherwise */
    private int implementation = 0;

    /** The service name for the user specified validation service */
    private String validationService = null;

    /** Specific attribute flags */
    private static final long object_deleted = 0x00000001L;

    // Bits of the policy's own isModified. setModifiedFlag sets them and update tests them through
    // isAttributeModified.
    private static final long modified_PolicyName = 0x00000002L;

    private static final long modified_IncludedTypes = 0x00000004L;

    private static final long modified_IncludeSubTypes = 0x00000008L;

    private static final long modified_Description = 0x00000010L;

    private static final long modified_AliasSetIdList = 0x00000020L;

    private static final long modified_ValidationProcedureId = 0x00000040L;

    private static final long modified_ValidationProcedureVersionLabel = 0x00000080L;

    private static final long modified_Implementation = 0x00000100L;

    private static final long modified_ValidationService = 0x00000200L;

    /*
     * Specific sub-object attribute flags
     */
    private static final long modified_StateName = 0x00000002L;

    // Bits of each DfState's own isModified, so reusing the policy bit values causes no clash. Bit
    // 0 is object_deleted, which isRemoved reads.
    private static final long modified_StateDescription = 0x00000004L;

    private static final long modified_StateClass = 0x00000008L;

    private static final long modified_EntryCriteria = 0x00000010L;

    private static final long modified_Actions = 0x00000020L;

    private static final long modified_ExceptionState = 0x00000040L;

    private static final long modified_IsAttachable = 0x00000080L;

    private static final long modified_ReturnToBase = 0x00000100L;

    private static final long modified_TypeOverride = 0x00000200L;

    private static final long modified_AllowDemote = 0x00000400L;

    private static final long modified_UserActions = 0x00000800L;

    private static final long modified_UserCriteria = 0x00001000L;

    private static final long modified_AllowSchedule = 0x00002000L;

    private static final long modified_UserCriteriaVersion = 0x00004000L;

    private static final long modified_UserActionVersion = 0x00008000L;

    private static final long modified_Components = 0x00010000L;

    private static final long modified_Typeoverride = 0x00020000L;

    private static final long modified_PostProcVersion = 0x00040000L;

    private static final long modified_PostProc = 0x00080000L;

    private static final long modified_ReturnCondition = 0x00100000L;

    private static final long modified_ExtensionType = 0x00200000L;

    private static final long modified_StateType = 0x00400000L;
    
    private static final long modified_UserCriteriaService = 0x00800000L;
    
    private static final long modified_UserActionService = 0x01000000L;
    
    private static final long modified_PostProcService = 0x02000000L;

    /**
     * Default constructor
     */
    public DfPolicy() {
        // Change support must exist before resetPolicy, which fires events through setIsReadOnly
        // and the setters.
        policyChanges = new DfPropertyChangeSupport(this);
        policyEventManager = new DfBPEventManager(this);
        resetPolicy();
    }

    /**
     * Override default stream write from object to correctly store the object
     * id in relation to the docbase.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        // objectId and aliasSetIdList are transient, so their string forms are copied into
        // serialized fields just before defaultWriteObject.
        if (objectId != null) {
            strObjectId = objectId.getId();
        } else {
            strObjectId = null;
        }

        /*
         * Handle the alias set id list
         */
        aliasSetStringIdList = new Vector();
        // Elements are cast to DfId; an alias set id of any other IDfId class throws
        // ClassCastException here.
        Enumeration e = aliasSetIdList.elements();
        while (e.hasMoreElements()) {
            DfId element = (DfId) e.nextElement();
            String strElement = element.getId();

            if (aliasSetStringIdList != null) {
                aliasSetStringIdList.addElement(strElement);
            } else {
                aliasSetStringIdList = new Vector();
                aliasSetStringIdList.addElement(strElement);
            }
        }

        oos.defaultWriteObject();
    }

    /**
     * Override default stream read to object from correctly store the object id
     * in relation to the docbase and initialize all important transient
     * vendor-specific items
     */
    private void readObject(ObjectInputStream ois) throws IOException,
            ClassNotFoundException {
        // Transient fields come back null or default. session and docObject stay null until
        // setDocbaseContext, and m_isDirty is false. m_isReadOnly and isModified are restored as
        // written.
        ois.defaultReadObject();

        /* retrieve the object id and convert to a persistent object */
        if (strObjectId != null) {
            objectId = new DfId(strObjectId);
        } else {
            objectId = null;
        }

        /* Handle the alias set id list */
        Enumeration e = aliasSetStringIdList.elements();
        // aliasSetIdList is transient and null after defaultReadObject. It is created with the
        // first element, so an empty stored list leaves it null.
        while (e.hasMoreElements()) {
            String strElement = (String) e.nextElement();
            DfId element = new DfId(strElement);

            if (aliasSetIdList != null) {
                aliasSetIdList.addElement(element);
            } else {
                aliasSetIdList = new Vector();
                aliasSetIdList.addElement(element);
            }
        }

        /* Handle the validation procedure id */
        if (strValidationProcedureId != null) {
            validationProcedureId = new DfId(strValidationProcedureId);
        } else {
            validationProcedureId = null;
        }

        /* restore the event manager */
        policyChanges = new DfPropertyChangeSupport(this);
        // Both are new and empty; listeners registered before serialization are not restored.
        policyEventManager = new DfBPEventManager(this);
    }

    /**
     * Open a copy of the policy that has been previously opened locally by the
     * saveLocal and is associated with the specified file name
     * 
     * @return an IDfLifecycle object
     * @param fileName
     *        the local file name that for file containing the policy
     */

    public IDfLifecycle openLocal(String fileName) throws IOException,
            ClassNotFoundException {

        /* open the input stream */
        FileInputStream fis = new FileInputStream(fileName);

        /* unpack the object by reading object from the input stream */
        ObjectInputStream ois = new ObjectInputStream(fis);
        // The cast throws ClassCastException when the file holds another class.
        DfPolicy policy = (DfPolicy) ois.readObject();

        ois.close();
        return policy;
    }

    /**
     * Save the policy locally to the specified file name.
     * 
     * @param lifecycle
     *        the policy
     * @param fileName
     *        the local file name that for file to contain the policy
     */
    public void saveLocal(IDfLifecycle lifecycle, String fileName)
            throws IOException {

        /* open the output stream */
        FileOutputStream fos = new FileOutputStream(fileName);

        /* write out the object through object stream */
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        // Writes the lifecycle passed in, which need not be this object.
        oos.writeObject(lifecycle);

        oos.flush();
        oos.close();
    }

    /**
     * Add a PropertyChangeListener to the listener list.
     * 
     * @param listener
     *        The PropertyChangeListener to be added
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        policyChanges.addPropertyChangeListener(listener);
    }

    /**
     * Remove a PropertyChangeListener from the listener list.
     * 
     * @param listener
     *        The PropertyChangeListener to be removed
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        policyChanges.removePropertyChangeListener(listener);
    }

    /**
     * Add a PropertyChangeListener for specific property to the list
     * 
     * @param listener
     *        The IDfPropertyChangeListener to be added
     * @param propertyName
     *        The name of property to listen on
     */
    public void addIDfPropertyChangeListener(IDfPropertyChangeListener listener,
            String propertyName) {
        policyChanges.addIDfPropertyChangeListener(listener, propertyName);
    }

    /**
     * Remove a PropertyChangeListener for specific property from the list
     * 
     * @param listener
     *        The IDfPropertyChangeListener to be removed
     * @param propertyName
     *        The name of the property that listener is on
     */
    public void removeIDfPropertyChangeListener(IDfPropertyChangeListener listener,
            String propertyName) {
        policyChanges.removeIDfPropertyChangeListener(listener, propertyName);
    }

    /**
     * Get the policy definition state
     * 
     * @return the definition state
     */
    public String getDefinitionState() throws DfException {
        // UNKNOWN when the policy is not open, when the object cannot be fetched, or when
        // r_definition_state is outside 0 to 2.
        String definition_state = "UNKNOWN";

        if (isOpen()) {
            if (docObject == null) {
                if (false == setupDocObject()) {
                    return definition_state;
                }
            }

            switch (docObject.getInt("r_definition_state")) {
            case 0:
                definition_state = "DRAFT";
                break;
            case 1:
                definition_state = "VALIDATED";
                break;

            case 2:
                definition_state = "INSTALLED";
                break;

            default:
                break;
            }
        }
        return definition_state;
    }

    /**
     * Get the id of the policy object.
     * 
     * @return the id of the policy object
     */
    public IDfId getId() {
        return objectId;
    }

    /**
     * Determine if the policy has been opened for read-only or not.
     * 
     * @return true if readonly, or false if not
     */
    public boolean isReadOnly() {
        return m_isReadOnly;
    }

    /**
     * Get the policy name.
     * 
     * @return the name of the policy
     */
    public String getPolicyName() {
        return policyName;
    }

    /**
     * Set the policy name.
     * 
     * @param new_name
     *        the new policy
     */
    public void setPolicyName(String new_name) {
        String old_name = policyName;

        policyName = new_name;
        setModifiedFlag(modified_PolicyName);
        policyChanges.firePropertyChange("PolicyName", old_name,
                policyName);
    }

    /**
     * Get the policy description.
     * 
     * @return the policy description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Set the policy description.
     * 
     * @param new_desc
     *        new policy description
     */
    public void setDescription(String new_desc) {
        String old_desc = description;

        description = new_desc;
        setModifiedFlag(modified_Description);
        policyChanges.firePropertyChange("Description", old_desc,
                description);
    }

    /**
     * Get the primary type.
     * 
     * @return the primary type, by default, dm_sysobject
     */
    public String getPrimaryType() {

        // null only after every included type has been removed.
        if (includedTypes.isEmpty()) {
            return null;
        } else {
            return (String) includedTypes.firstElement();
        }
    }

    /**
     * Set the primary type.
     * 
     * @param primary
     *        the dm_sysobject subtype
     */
    public synchronized boolean setPrimaryType(String primary) {

        // The primary type always sits at index 0 of includedTypes, with its flag at index 0 of
        // includeSubTypes. Example: [A, B, C] with primary C removes C from index 2 and overwrites
        // A, giving [C, B]. The old primary A is dropped, not moved.
        String old_primary = getPrimaryType();
        int idx = indexOfIncludedType(primary);

        if (0 == idx) {
            /*
             * No property change event if the primary type isn't actually
             * changing.
             */
            return true;
        }

        if (idx > 0) {
            includedTypes.removeElementAt(idx);
            includeSubTypes.removeElementAt(idx);
        }

        if (includedTypes.isEmpty()) {
            includedTypes.addElement(primary);
            // A new primary always starts with its include-subtypes flag set to false.
            includeSubTypes.addElement(new Boolean(false));
        } else {
            includedTypes.setElementAt(primary, 0);
            includeSubTypes.setElementAt(new Boolean(false), 0);
        }

        setModifiedFlag(modified_IncludedTypes);
        setModifiedFlag(modified_IncludeSubTypes);
        policyChanges.firePropertyChange("PrimaryType", old_primary,
                getPrimaryType());

        return true;
    }

    /**
     * Get the default alias set of the policy for system-defined user,
     * dm_world.
     * 
     * @return the object id of the default alias set
     */
    public IDfId getDefaultAliasSet() {
        // May return DF_NULLID, the marker for no default, as well as null.
        if (aliasSetIdList == null) {
            return null;
        } else if (aliasSetIdList.isEmpty() == true) {
            return null;
        } else {
            return (IDfId) aliasSetIdList.firstElement();
        }
    }

    /**
     * Set the default alias set of the policy for system-defined user,
     * dm_world.
     * 
     * @param set_id
     *        the object id of the default alias set
     */
    public synchronized boolean setDefaultAliasSet(IDfId set_id)
            throws DfException {

        // Index 0 of aliasSetIdList is the default alias set and holds DF_NULLID when there is
        // none. The other alias sets follow from index 1.
        IDfId old_set_id = getDefaultAliasSet();

        IDfId id_to_set = set_id;
        int indexIDtoUse = -1;

        if (null == set_id || set_id.isNull()) {
            /* setting the default back to null, should only ever be at 0 */
            indexIDtoUse = 0;
            id_to_set = DfId.DF_NULLID;
        } else {
            /*
             * If the proposed default alias set is already in the list, move
             * it to position 0.
             */
            indexIDtoUse = indexOfAliasSetId(set_id);

            // Already the default: no change and no event.
            if (0 == indexIDtoUse) {
                return true;
            } else if (indexIDtoUse > 0) {
                aliasSetIdList.removeElementAt(indexIDtoUse);
            }
        }

        // Overwrites index 0, so a previous default is dropped from the list rather than moved.
        if (aliasSetIdList.isEmpty()) {
            aliasSetIdList.addElement(id_to_set);
        } else {
            aliasSetIdList.setElementAt(id_to_set, 0);
        }

        setModifiedFlag(modified_AliasSetIdList);

        // The event carries alias set object names fetched through the session. A single space
        // stands for no default.
        String oldStrValue = " ";
        String newStrValue = " ";

        if (old_set_id != null && (false == old_set_id.isNull())) {
            IDfPersistentObject tmp_ob = getDocbaseContext().getObject(
                    old_set_id);
            oldStrValue = tmp_ob.getString("object_name");
        }

        if (id_to_set != null && (false == id_to_set.isNull())) {

            IDfPersistentObject tmp_ob = getDocbaseContext().getObject(
                    getDefaultAliasSet());
            newStrValue = tmp_ob.getString("object_name");
        }

        policyChanges.firePropertyChange("DefaultAliasSet", oldStrValue,
                newStrValue);

        return true;
    }

    /**
     * Associate the modeled policy with specific Documentum docbase. All calls
     * on the policy will pre-supposed the appropriate docbase context.
     * 
     * @param dbContext
     *        the docbase session
     */
    public void setDocbaseContext(IDfSession dbContext) throws DfException {

        if (null == dbContext) {
            throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_DOCBASE_NULL"));
        }

        // Stores the session and the login user name, which checkout ownership tests use. The
        // session is then passed to each state's actions, criteria, components and type override.
        // A DfException from one state ends the loop silently, and later states keep their old
        // session.
        IDfSession old_context = session;

        session = dbContext;
        username = session.getLoginUserName();

        try {

            /* Set session for the states */
            int stateCount = stateChain.size();

            for (int i = 0; i < stateCount; i++) {
                DfState state = (DfState) stateChain.elementAt(i);
                state.setDocbaseContext(dbContext);
            }

        } catch (DfException e) {
            /* ignore */
        }

        policyChanges.firePropertyChange("DocbaseContext", old_context,
                dbContext);
    }

    /**
     * Returns the DocbaseContext for the specified persistent object
     * 
     * @return the session to the backing docbase context
     */
    public IDfSession getDocbaseContext() {
        return session;
    }

    /**
     * Determine if the policy object has been successfully opened.
     * 
     * @return true if the object is open, or false if not
     */

    public boolean isOpen() {
        return (objectId != null);
    }

    /**
     * Determine if the policy object has been altered since being opened.
     * 
     * @return true if the object is dirty, or false if not
     */
    public boolean isDirty() {
        // Reports changes only while the object is checked out; a DfException reads as unmodified.
        // Without a session, isCheckedOut throws IllegalArgumentException, which is not caught
        // here.
        boolean dirty = false;

        try {
            if (isCheckedOut()) {
                dirty = m_isDirty;
            } else {
                dirty = false;
            }
        } catch (DfException ignore) {
        }
        return dirty;
    }

    /**
     * Checks out (locks) the policy object from the Documentum server.
     * Nothing happens if the current user already has it checked out.
     * 
     * @exception DfException
     *            if checkout fails
     */
    public void checkout() throws DfException {
        // Throws IllegalArgumentException without a session. Does nothing when the policy is not
        // open, when the object cannot be fetched, or when the current user already holds the
        // lock.
        validatePolicyOpen();

        if (!isOpen()) {
            return;
        }

        if (docObject == null) {
            if (!setupDocObject()) {
                return;
            }
        }

        if (isCheckedOut() && isCheckedOutBy(username)) {
            return;
        }

        docObject.checkout();

        // Holding the lock makes the policy editable.
        setIsReadOnly(false);
    }

    /**
     * Cancels the checkout for the Policy and the actions of its states
     * previously checked out.
     */
    public void cancelCheckout() throws DfException, IOException {
        if (!isCheckedOut()) {
            return;
        }

        if (!isOpen()) {
            return;
        }

        if (docObject == null) {
            if (!setupDocObject()) {
                return;
            }
        }

        // Open actions of each state are released before the policy itself. Afterwards the policy
        // is read-only.
        Enumeration states = stateChain.elements();
        DfState state = null;

        DfActions actions = null;
        while (states.hasMoreElements()) {
            state = (DfState) states.nextElement();

            actions = (DfActions) state.getActions();

            if ((actions != null) && (actions.isOpen())) {
                actions.cancelCheckout();
            }
        }

        docObject.cancelCheckout();

        setIsReadOnly(true);
    }

    /**
     * Determines if the Policy is checked out by the specified account.
     * 
     * @return true if the Policy is checked out, or false if the Policy is not
     *         checked out.
     * @param userName
     *        the name of the user
     * @exception DfException
     *            if the docbase query fails<br>
     */
    public boolean isCheckedOutBy(String userName) throws DfException {
        // Throws IllegalArgumentException without a session; returns false when the policy is not
        // open or the object cannot be fetched.
        validatePolicyOpen();

        if (!isOpen()) {
            return false;
        }

        if (docObject == null) {
            if (!setupDocObject()) {
                return false;
            }
        }
        return docObject.isCheckedOutBy(userName);
    }

    /**
     * Determines if the policy object is checked out.
     * 
     * @return true if the policy object is checked out, or false if it is not
     *         checked out
     * @exception DfException
     *            if the docbase query fails.
     */
    public boolean isCheckedOut() throws DfException {
        validatePolicyOpen();

        if (!isOpen()) {
            return false;
        }

        if (docObject == null) {
            if (!setupDocObject()) {
                return false;
            }
        }
        return docObject.isCheckedOut();
    }

    /**
     * 
     * Open the policy object from the Documentum server. <br>
     * <br>
     * Opens the Policy object and extracts the properties of the object into
     * vendor-specific data structures. The content related to the opened the
     * objects are not loaded during the open.
     * 
     * @exception DfException if reading the policy object fails
     */
    public boolean open(IDfId polId, int openMode) throws DfException,
            IOException, PropertyVetoException {

        // Throws IllegalArgumentException without a session. Returns false when already open; the
        // model is never reloaded over itself.
        validatePolicyOpen();

        if (isOpen()) {
            return false;
        }

        // Clears all model state, including an earlier read-only flag, before openMode applies.
        resetPolicy();

        if (openMode == 0) {
            setIsReadOnly(true);
        }

        // setupDocObject reads objectId, so it is assigned first and cleared again if the object
        // cannot be fetched.
        objectId = polId;

        if (docObject == null) {
            if (!setupDocObject()) {
                objectId = null;
                return false;
            }
        }

        String typeName = docObject.getTypeName();
        if (!typeName.equals("dm_policy")) {
            return false;
        }

        // Locked by someone else: read-only. Unlocked and writable: lock it for the current user.
        // Already locked by the current user: stays writable.
        if (docObject.isCheckedOut() && (!docObject.isCheckedOutBy(username))) {
            setIsReadOnly(true);
        } else if (!docObject.isCheckedOut()) {
            if (!isReadOnly()) {
                checkout();
            }
        }

        // A low permit forces read-only whatever the lock.
        if (docObject.getPermit() < 5) {
            setIsReadOnly(true);
        }

        policyEventManager.fireChangeEvent(IDfBPChangeEvent.POLICY_OPENING_FROM_DOCBASE, getBaseState());

        try {
            setPolicyName(docObject.getObjectName());
            setDescription(docObject.getSubject());

            // implementation must be known before states are read, because getSystemActionId picks
            // the action attribute by it.
            if (docObject.hasAttr("java_methods")) {
                boolean javaRequirement = docObject.getBoolean("java_methods");

                if (true == javaRequirement) {
                    implementation = 1;
                } else {
                    implementation = 0;
                }
            }

            policyChanges.firePropertyChange("DefinitionState", "UNKNOWN",
                    getDefinitionState());

            // include_subtypes may hold fewer values than included_type. Types beyond its count
            // keep the false flag given when they were added.
            int includedTypeCount = docObject.getValueCount("included_type");
            int subtypesFlagCount = docObject.getValueCount("include_subtypes");
            String typeStr = null;

            /* Set included types */
            for (int i = 0; i < includedTypeCount; i++) {
                typeStr = docObject.getRepeatingString("included_type", i);
                if (i == 0) {
                    /* This is primary type, not valid subtype */
                    setPrimaryType(typeStr);
                } else {
                    addToValidSubtypes(typeStr);
                }

                if (i < subtypesFlagCount) {
                    setIncludeSubTypesFlag(typeStr, docObject.getRepeatingBoolean(
                            "include_subtypes", i));
                }
            }

            /* Set alias sets */
            int setCount = docObject.getValueCount("alias_set_ids");
            IDfId setId = null;

            // The first stored id fills the default slot at index 0. For its event,
            // setDefaultAliasSet looks up alias set names through the session.
            for (int i = 0; i < setCount; i++) {
                setId = docObject.getRepeatingId("alias_set_ids", i);
                if (i == 0) {
                    setDefaultAliasSet(setId);
                } else {
                    addToAliasSetList(setId);
                }
            }

            /* Set the current extension type e.g. for use on save */
            if (docObject.hasAttr("extension_type")) {
                m_extensionType = docObject.getString("extension_type");
            }

            /* Set the application validation procedure id */
            if (docObject.hasAttr("app_validation_id")) {
                IDfId valId = docObject.getId("app_validation_id");
                validationProcedureId = valId;
            }

            /* Set the application validation procedure version */
            if (docObject.hasAttr("app_validation_ver")) {
                validationProcedureVersionLabel = docObject.getString("app_validation_ver");
            }

            /* Handle the editable system service name property */
            if (docObject.hasAttr("user_validation_service")) {
                String valService = docObject.getString("user_validation_service");
                validationService = valService;
            }

            /* Set states */
            int stateCount = docObject.getValueCount("state_name");

            DfState state = null;

            for (int i = 0; i < stateCount; i++) {
                // Each state is read by its stored index and appended, so chain order follows
                // stored order.
                state = (DfState) createNewState();
                state.readStateFromDocObject(i);
                stateChain.addElement(state);
            }

            /* Auto-establish the state links */
            Enumeration states = stateChain.elements();
            // Links are resolved by name in a second pass, because an exception state may be
            // stored after a state that refers to it.
            while (states.hasMoreElements()) {
                state = (DfState) states.nextElement();
                state.establishExceptionLinks();
            }

            // Clears the flags the setters raised while loading, so a freshly opened policy counts
            // as unmodified.
            isModified = 0;
            m_isDirty = false;
            policyEventManager.fireChangeEvent(IDfBPChangeEvent.POLICY_OPENED_FROM_DOCBASE, getBaseState());
            policyEventManager.fireChangeEvent(IDfBPChangeEvent.POLICY_LOADED, getBaseState());

            return true;

        } catch (DfException e) {
            // On failure the model is emptied and objectId cleared, so isOpen is false before the
            // exception propagates.
            resetPolicy();

            policyEventManager.fireChangeEvent(IDfBPChangeEvent.POLICY_OPEN_FROM_DOCBASE_FAILED, null);

            throw e;
        }
    }

    /**
     * Saves the associated policy object and its constituent objects to the
     * Documentum server.
     * 
     * @param versionFlag
     *        Documentum object version.
     * 
     *        <b>Values</b>
     *        <ul>
     *        <li>0: No versioning</li>
     *        <li>1: Revert to the original
     *        <li>2: Save changes to the object to a new minor version
     *        <li>3: Save changes to the object to a new major version
     *        <li>4: Branch the policy object and save the changes to the
     *        branch</li>
     *        </ul>
     * 
     * @param saveLock
     *        If true, saves and locks the file.
     * 
     * @param versionLabel
     *        The version label to associate with the saved policy.
     * 
     * @return true If successful save.
     */
    public boolean save(int versionFlag, boolean saveLock, String versionLabel)
            throws DfException, IOException {

        return _save(versionFlag, null, saveLock, versionLabel);
    }

    /**
     * Versioning aware save shared by save and saveAs.
     */
    private boolean _save(int versionFlag, IDfId saveAsId, boolean saveLock,
            String vLabel) throws DfException, IOException {

        // A revert is refused on a read-only policy.
        if (versionFlag == 1) {
            if (isReadOnly()) {
                return false;
            }
        }

        // saveAs supports only an unversioned save; the public saveAs always passes 0.
        if (saveAsId != null && versionFlag != 0) {
            return false;
        }

        validatePolicyOpen();

        /* Save the state so can be 'unsaved' in case of error */
        IDfId old_objectId = objectId;
        // Kept to undo the id switch and the flag reset if the save fails.
        long old_isModified = isModified;

        /* true when the policy is saved without versioning */
        boolean related_to_version_flag = false;
        boolean old_is_checked_out = false;
        boolean changed = true; /* false when a revert changed nothing */
        String old_def_state = "";
        boolean ok;

        try {

            // Only a versioned save of an open policy, or a saveAs, works on an existing object.
            // Every other call takes the new-object branch below.
            if ((isOpen() && versionFlag != 0)
                    || saveAsId != null) {

                // saveAs switches to the target object, locks it and strips its stored states.
                // update with versionFlag 0 then re-inserts every state of the model.
                if (saveAsId != null) {
                    objectId = saveAsId;
                    docObject = null;
                    if (!setupDocObject()) {
                        return false;
                    }
                    if (!docObject.isCheckedOut()) {
                        docObject.checkout();
                    }

                    removeAllStates(docObject);
                } else {
                    if (docObject == null) {
                        if (!setupDocObject()) {
                            return false;
                        }
                    }
                    // Versioning from an older version, other than branching, is redirected to the
                    // latest version of the same chronicle. The lock on the old version is dropped
                    // and the latest version is locked. Its states are removed and the model is
                    // marked unstored, so all states are inserted again.
                    if (!docObject.getLatestFlag()
                            && versionFlag != 4) {
                        IDfSysObject tmp = docObject;
                        String chronicleId = tmp.getChronicleId().getId();
                        String query = "dm_policy (all) where i_chronicle_id='"
                                + chronicleId + "' and i_latest_flag=1";
                        tmp = (IDfSysObject) session.getObjectByQualification(query);
                        if (docObject.isCheckedOut()) {
                            docObject.cancelCheckout();
                        }
                        docObject = tmp;
                        docObject.checkout();
                        removeAllStates(docObject);
                        convertPolicyToNew();
                    }
                }

                // Every versioned save and every saveAs needs the object checked out by the
                // current session user; otherwise nothing is written and false is returned.
                if (!docObject.isCheckedOut()
                        || (!docObject.isCheckedOutBy(username))) {
                    return false;
                }

                old_is_checked_out = true;
                // Captured before versioning, so the DefinitionState event fired after the save
                // carries the old value.
                old_def_state = getDefinitionState();

            } else {
                // This branch runs for save(0, ...) even when the policy is open. A fresh
                // dm_policy object is created and objectId moves to it. versionFlag 0 then makes
                // every state update treat its state as unstored and insert it.
                versionFlag = 0;

                IDfPersistentObject newPolicy = session.newObject("dm_policy");

                if (newPolicy == null) {
                    return false;
                } else {
                    docObject = (IDfSysObject) newPolicy;
                    objectId = docObject.getObjectId();
                }
            }

            // The label is built from the version labels of the object as it is before checkin or
            // branch.
            String newVersionLabel = makeVersionLabel(docObject, versionFlag,
                    vLabel);

            // On a revert the stored extension_type is left as is. saveExtensionObjects reads it
            // as the source type and writes m_extensionType afterwards.
            if (versionFlag != 1) {

                if (docObject.hasAttr("extension_type")) {
                    docObject.setString("extension_type", m_extensionType);
                }
            }

            switch (versionFlag) {
            case 0:
                related_to_version_flag = true;
                break;
            case 1:
                /*
                 * Structural revert; nothing changed when the vstamp stays
                 * the same.
                 */
                int vstamp = docObject.getInt("i_vstamp");
                docObject.revert();
                int newVstamp = docObject.getInt("i_vstamp");

                // changed = false makes update write only the flagged attributes, and stored
                // states are matched by i_state_no rather than re-inserted.
                if (vstamp == newVstamp) {
                    changed = false;
                }

                newVersionLabel = null;
                break;
            case 2:
                // Check in first, then write the model onto the new version. objectId and
                // docObject switch to the checked-in id before update runs.
                objectId = docObject.checkin(saveLock, newVersionLabel);
                docObject = (IDfSysObject) session.getObject(objectId);
                break;

            case 3:
                objectId = docObject.checkin(saveLock, newVersionLabel);
                docObject = (IDfSysObject) session.getObject(objectId);
                break;

            case 4:
                // The lock on the source is released before branching. The branch is then locked
                // so update can write to it.
                if (old_is_checked_out) {
                    docObject.cancelCheckout();
                }

                objectId = docObject.branch(null);
                docObject = (IDfSysObject) session.getObject(objectId);
                docObject.checkout();
                break;

            default:
                return false;
            }

            // if system implementation clone all the system actions
            if (getImplementation() == 1) {
                // System actions are cloned only for versions and branches (flags 2 to 4). The new
                // object then points at copies instead of the action objects of its predecessor.
                if (versionFlag != 0
                        && versionFlag != 1) {
                    cloneSystemActionState(docObject);
                }
            }

            policyEventManager.fireChangeEvent(IDfBPChangeEvent.POLICY_SAVING_TO_DOCBASE, getBaseState());

            // update fills this with one memento per state. If the save fails, the catch block
            // uses them to restore stateIndex, stateId and flags.
            stateMementos = new Vector();

            // bSaveLock and versionLabel are read through DfPolicy.this by DfState.update and by
            // the action saves. They hold meaning only during this call and are cleared in
            // finally.
            m_versionFlag = versionFlag;
            bSaveLock = saveLock;
            this.versionLabel = vLabel;

            ok = update(changed, related_to_version_flag);

            // Extension objects are moved to the new extension type only on a revert save.
            if (versionFlag == 1) {

                saveExtensionObjects(docObject);
            }

            if (saveLock) {
                docObject.saveLock();
            } else {
                docObject.save();
            }

            // A pending content file is attached after the attribute save, and the object is saved
            // a second time. The name is then cleared so the file is attached only once.
            if (saveFileName != null) {
                docObject.setFileEx(saveFileName, "crtext", 2,
                        null);
                if (saveLock) {
                    docObject.saveLock();
                } else {
                    docObject.save();
                }
                /* mark it done.. */
                saveFileName = null;
            }

            if (ok) {
                stateMementos = null;
                removedStates.removeAllElements();

                isModified = 0;
                m_isDirty = false;

                policyEventManager.fireChangeEvent(IDfBPChangeEvent.POLICY_SAVED_TO_DOCBASE, getBaseState());

                // Keeps the policy locked when the caller asked for saveLock.
                if (saveLock && (!docObject.isCheckedOut())) {
                    docObject.checkout();
                }

                policyChanges.firePropertyChange("DefinitionState",
                        old_def_state, getDefinitionState());

                // Reset before applyOverrides so the flag reflects only overrides written by this
                // save. When it is set, the type cache of the primary type is flushed.
                bTypeAltered = false;

                DfState state = null;

                try {

                    for (int i = 0; i < stateChain.size(); i++) {
                        state = (DfState) stateChain.elementAt(i);
                        state.applyOverrides(changed, related_to_version_flag,
                                saveLock, newVersionLabel);
                    }

                    if (bTypeAltered) {
                        session.apiExec("flush", "ddcache,"
                                + getPrimaryType());
                    }

                    docObject.revert();

                } finally {
                    docObject.revert();
                }
            }
        } catch (DfException dm_exception) {
            // Rolls back the model. Flags are restored, any version or branch created by this save
            // is destroyed, the original is relocked, and objectId points back to it.
            isModified = old_isModified;

            if ((versionFlag == 3
                    || versionFlag == 2 || versionFlag == 4)
                    && (old_objectId != null)
                    && (false == old_objectId.isNull())) {
                try {
                    IDfSysObject old_doc = (IDfSysObject) session.getObject(old_objectId);
                    if (old_doc.isCheckedOut() == false) {
                        old_doc.checkout();
                    }

                    IDfSysObject new_doc = (IDfSysObject) session.getObject(objectId);
                    new_doc.destroy();
                } catch (DfException dm_exception2) {
                }

            }

            objectId = old_objectId;

            // With versionFlag 0, docObject is not refetched and still refers to the object this
            // save created or targeted.
            if (versionFlag != 0) {
                docObject = (IDfSysObject) session.getObject(objectId);
            }

            if (stateMementos != null) {
                // Each memento restores a state's stored index, id and flags, found by name, so a
                // retried save positions states as before.
                DfState.StateMemento memento = null;
                DfState currentState = null;
                String stateName = null;

                for (int i = 0; i < stateMementos.size(); i++) {
                    memento = (DfState.StateMemento) stateMementos.elementAt(i);
                    stateName = memento.getStateName();
                    currentState = (DfState) getState(stateName);
                    currentState.SetMemento(memento);

                }

            }

            policyEventManager.fireChangeEvent(IDfBPChangeEvent.POLICY_SAVE_TO_DOCBASE_FAILED, getBaseState());
            throw dm_exception;
        } finally {
            // Always cleared, so a later save never reuses the mementos, lock or label of this
            // one.
            stateMementos = null;
            m_versionFlag = 0;
            bSaveLock = false;
            versionLabel = null;
        }
        return ok;
    }

    private String makeVersionLabel(IDfSysObject doc, int versionFlag,
            String newVersionLabel) throws DfException {
        // Builds the comma-joined version label list used for checkin. Example with stored labels
        // [1.2, CURRENT]: flag 3 without a label gives 2.0,CURRENT. Flag 3 or 4 with label X gives
        // X,CURRENT, replacing the first stored label. Flag 4 without a label gives .1.0,CURRENT.
        int c;
        String label = newVersionLabel;
        String startLabel = null;

        switch (versionFlag) {
        // Flags 0 and 1 keep every stored label unchanged.
        case 0:
        case 1:
            startLabel = doc.getAllRepeatingStrings("r_version_label", ",");
            return startLabel;
        case 2:
            startLabel = nextMinorVersion(doc.getRepeatingValue(
                    "r_version_label", 0).asString());
            return startLabel;
        // Case 3 falls through to case 4 with label already set, so the branch default is skipped
        // and only the remaining labels are appended.
        case 3:
            if ((label == null) || (label.length() == 0)) {
                startLabel = nextMajorVersion(doc.getRepeatingValue(
                        "r_version_label", 0).asString());
                label = startLabel;
            }
            /* fall through */
        case 4:
            if ((label == null) || (label.length() == 0)) {

                startLabel = nextBranchVersion(doc.getRepeatingValue(
                        "r_version_label", 0).asString());
                label = startLabel;
            }

            // Index 0 is replaced by the new label; stored labels from index 1 on are kept.
            c = doc.getValueCount("r_version_label");

            /* Keep the remaining existing version labels. */
            for (int i = 1; i < c; i++) {
                label = label + ","
                        + doc.getRepeatingValue("r_version_label", i);
            }

            break;
        default:
            break;
        }
        return label;
    }

    /* Not implemented; always returns null. */
    private String nextMinorVersion(String version_string_in) {
        return null;
    }

    private String nextMajorVersion(String version_string_in) {

        // Takes the integer before the first dot and adds one. Examples: 1.5 gives 2.0 and 12.3
        // gives 13.0. Input with no dot, or with a non-numeric prefix, gives 1.0. A null input
        // throws NullPointerException.
        int pos = version_string_in.indexOf(".");
        int value = 0;

        if (pos != -1) {
            try {
                value = Integer.parseInt(version_string_in.substring(0, pos));
            } catch (Throwable e) {
                value = 0;
            }
        }

        return new StringBuilder().append(String.valueOf(value + 1)).append(".0").toString();
    }

    /* Always returns ".1.0". */
    private String nextBranchVersion(String version_string_in) {
        return ".1.0";
    }

    /**
     * Creates a object containing the same content file and attributes as the
     * current policy object
     * 
     * @return true if successful
     * @exception DfException
     *            if the docbase operation fails.
     */
    public boolean saveAsNew() throws DfException, IOException {

        if (!isOpen()) {
            return false;
        }
        IDfId newObjectId = null;

        if (docObject == null) {
            if (!setupDocObject()) {
                return false;
            }
        }

        // The copy is created on the server first; saveAs then writes this model's states into it.
        newObjectId = docObject.saveAsNew(false);

        return saveAs(newObjectId);
    }

    /**
     * Saves the policy object and its associated constituent objects to a new
     * policy with the specified new object id.
     * 
     * @param saveAsId
     *        the new policy id to save with
     * @return true if the method successfully saved, or false if not.
     * @exception DfException
     *            if the docbase operation fails.
     */
    public boolean saveAs(IDfId saveAsId) throws DfException, IOException {

        return _save(0, saveAsId, false, null);
    }

    /**
     * Validate the policy definition associated with the BPPolicy.
     * <p>
     * 
     * @return true if command completes successfully or false otherwise.
     * @exception DfException
     *            if validation fails.
     */

    public boolean validate() throws DfException {

        validatePolicyOpen();

        if (!isOpen()) {
            return false;
        }

        if (docObject == null) {
            if (!setupDocObject()) {
                return false;
            }
        }

        String state = getDefinitionState();
        // The identity comparison matches because getDefinitionState returns only string literals,
        // which are interned.
        if (state == "VALIDATED" || state == "INSTALLED") {
            return true;
        }

        // Only the server command's result is checked; the event always reports DRAFT as the old
        // value.
        if (getDocbaseContext().apiExec("validate", objectId.getId())) {
            policyChanges.firePropertyChange("DefinitionState", "DRAFT",
                    "VALIDATED");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Install the policy associated with the BPPolicy.
     * 
     * @return true if policy installed successfully or false otherwise.
     * @exception DfException
     *            if installation fails.
     */

    public boolean install() throws DfException {

        validatePolicyOpen();

        if (!isOpen()) {
            return false;
        }

        if (docObject == null) {
            if (!setupDocObject()) {
                return false;
            }
        }

        // Identity comparison relies on getDefinitionState returning literals, as in validate.
        if (getDefinitionState() == "INSTALLED") {
            return true;
        }

        if (getDocbaseContext().apiExec("install", objectId.getId())) {
            policyChanges.firePropertyChange("DefinitionState",
                    "VALIDATED", "INSTALLED");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uninstall the policy associated with the BPPolicy, and returns it back to
     * a VALIDATED state.
     * 
     * @return true if uninstall is successful and the state of the policy is in
     *         the VALIDATED state or false otherwise.
     * @exception DfException
     *            by the backing docbase
     */

    public boolean uninstall() throws DfException {

        validatePolicyOpen();

        if (!isOpen()) {
            return false;
        }

        if (docObject == null) {
            if (!setupDocObject()) {
                return false;
            }
        }

        String def_state = getDefinitionState();

        // Already uninstalled; identity comparison relies on getDefinitionState returning
        // literals.
        if (def_state == "DRAFT" || def_state == "VALIDATED") {
            return true;
        }

        if (getDocbaseContext().apiExec("uninstall", objectId.getId())) {
            policyChanges.firePropertyChange("DefinitionState",
                    "INSTALLED", "VALIDATED");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Closes the object if open.
     */

    public void close() {
        // Only clears the model; a lock held on the object is not released here.
        resetPolicy();
        policyEventManager.fireChangeEvent(IDfBPChangeEvent.POLICY_CLOSED, null);
    }

    /**
     * Content retrieval is not supported; always returns null.
     * 
     * @param fileName
     *        the name of the file to write the content to
     * @param format
     *        the file format
     * @return null
     */
    public String getFile(String fileName, String format) throws DfException,
            PropertyVetoException {

        validatePolicyOpen();

        if (!isOpen()) {
            return null;
        }

        if (docObject == null) {
            if (!setupDocObject()) {
                return null;
            }
        }
        return null;
    }

    /**
     * Setting the content is not supported; always returns true.
     * 
     * @param fileName
     *        the name of the file
     * @param format
     *        the file format
     * 
     * @return true
     */
    public boolean setFile(String fileName, String format) {
        return true;
    }

    /**
     * Insert a new state before the specified state.
     * 
     * @param current_state
     *        the state to use as an anchor
     * @param new_state
     *        the new state to be inserted prior to the current state
     */

    public void insertState(IDfState current_state, IDfState new_state) {

        if (new_state == null) {
            throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_NULL"));
        } else if (new_state.isRemoved()) {
            throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_REMOVED"));
        }

        // No anchor means before the base state. With no states at all, the new state becomes the
        // first one and is configured as base.
        DfState current = (DfState) current_state;

        if (null == current_state) {
            current = getBaseState();
        }

        if (null == current) {
            addFirstState(new_state);
        } else {
            current.prependState(new_state);
        }
    }

    /**
     * Append a new state after the specified state.
     * 
     * @param current_state
     *        the state to use as an anchor
     * @param new_state
     *        the new state to be inserted following the current state
     */
    public void appendState(IDfState current_state, IDfState new_state) {

        if (new_state == null) {
            throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_NULL"));
        } else if (new_state.isRemoved()) {
            throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_REMOVED"));
        }

        IDfState current = current_state;

        if (current == null) {
            /* Without an anchor, append after the last normal state. */
            current = getTerminalState();
            if (null == current) {
                /* Otherwise fall back to the base state. */
                current = getBaseState();
            }
        }

        // Reached only when the chain is empty.
        if (current == null) {
            addFirstState(new_state);
        } else {
            current.appendState(new_state);
        }
    }

    /*
     * Specific function when adding the first state to the state list
     */
    private void addFirstState(IDfState new_state) {

        if (new_state.isRemoved()) {
            throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_ANYSTATE_REMOVED"));
        }
        if (new_state.isRemoved()) {
            throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_REMOVED"));
        } else if (1 == new_state.getStateClass()) {
            throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_EXCEPTION"));
        } else if (new_state == null) {
            throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_NULL"));
        }

        if (stateChain.size() > 0) {
            stateChain.insertElementAt(new_state, 0);
        } else {
            stateChain.addElement(new_state);
        }

        ((DfState) new_state).configureAsBaseState();
        policyEventManager.fireChangeEvent(IDfBPChangeEvent.FIRST_STATE_ADDED, new_state);
    }

    /**
     * Return the state with the matching state name.
     * 
     * @param state_name
     *        the name of the state to search for
     * @return the state, if found otherwise null
     */
    public IDfState getState(String state_name) {
        IDfState ret = null;

        // Returns the first exact match among chain states; removed or not yet inserted states are
        // not found. A null name throws NullPointerException.
        for (int i = 0; i < stateChain.size(); i++) {
            IDfState state = (IDfState) stateChain.elementAt(i);
            if (state_name.equals(state.getStateName())) {
                ret = state;
                break;
            }
        }
        return ret;
    }

    /**
     * Create a new unamed state object
     */
    public IDfState createNewState() {
        // The new state gets a default name unique within the chain but is not added to it. Two
        // states created before insertion can therefore share a name.
        return new DfState();
    }

    /**
     * Remove a specified state from the lifecycle.
     * 
     * @param oldState
     *        the state to remove
     * @param forceState
     *        passed on to the state's remove
     * 
     * @return true if successful
     */
    public boolean removeState(IDfState oldState, boolean forceState) {

        boolean retStatus = false;

        // forceState is passed to DfState.remove. false comes back when an exception state is
        // still linked from a live state.
        retStatus = oldState.remove(forceState);
        if (retStatus == false) {
            return false;
        }

        return true;
    }

    public IDfValidSubTypeEnumeration validSubTypes() {
        // Enumerates a shallow copy, so later type changes do not affect an enumeration in
        // progress.
        return new ValidSubTypeEnumeration(((Vector) includedTypes.clone()).elements());
    }

    /**
     * Invocation of the method inserts a type into the model as of the next
     * save.
     * 
     * @param typeName
     *        the name of the dm_sysobject subtype to add
     */
    public synchronized void addToValidSubtypes(String typeName) {

        // Duplicates are ignored. A new type is appended after the primary with its
        // include-subtypes flag false.
        if (indexOfIncludedType(typeName) == -1) {
            includedTypes.addElement(typeName);
            includedTypes.indexOf(typeName);

            setModifiedFlag(modified_IncludedTypes);

            includeSubTypes.addElement(new Boolean(false));
            setModifiedFlag(modified_IncludeSubTypes);
        }
    }

    /**
     * Get the include subtype flag setting for this particular management type.
     * 
     * @return a boolean indicating the inclusion
     * @param incTypeName
     *        the name of the included type
     */
    public synchronized boolean getIncludeSubTypesFlag(String incTypeName) {

        // Throws IllegalArgumentException for a type not in the list; each flag shares the index
        // of its type.
        int nLocation = indexOfIncludedType(incTypeName);
        boolean bTEST = false;

        if (-1 == nLocation) {
            throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_SUBTYPE"));
        } else {
            Boolean flag = (Boolean) includeSubTypes.elementAt(nLocation);
            bTEST = flag.booleanValue();
        }

        return bTEST;
    }

    /**
     * Set the include subtype flag setting for this particular management type.
     * 
     * @param incTypeName
     *        the included type
     * @param flgValue
     *        the new flag value
     */
    public synchronized void setIncludeSubTypesFlag(String incTypeName,
            boolean flgValue) {

        if (null == incTypeName) {
            throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_TYPE_NULL"));
        }

        int nLocation = indexOfIncludedType(incTypeName);

        if (-1 == nLocation) {
            throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_SUBTYPE"));
        } else {
            includeSubTypes.setElementAt(new Boolean(flgValue), nLocation);
            setModifiedFlag(modified_IncludeSubTypes);
        }
    }

    /**
     * Removes associated type and subtype object management relationship from
     * the policy. This change will take place on the next save.
     * 
     * @param typeName
     *        the type to remove
     */
    public synchronized void removeFromValidSubTypes(String typeName) {

        // Removing the type at index 0 makes the next type the primary. Both vectors shrink
        // together and stay aligned.
        int nLocation = indexOfIncludedType(typeName);

        if (-1 == nLocation) {
            return;
        } else {
            includedTypes.removeElementAt(nLocation);
            setModifiedFlag(modified_IncludedTypes);

            includeSubTypes.removeElementAt(nLocation);
            setModifiedFlag(modified_IncludeSubTypes);
        }
    }

    /**
     * Returns the alias sets other than the default one.
     * 
     * @return IDfEnumeration
     */
    public IDfEnumeration aliasSetList() {

        // The first element is the default or DF_NULLID and is skipped.
        boolean bDefaultSet = true;
        Vector setList = new Vector();

        Enumeration e = aliasSetIdList.elements();

        while (e.hasMoreElements()) {
            Object theSet = e.nextElement();

            if (bDefaultSet) {
                bDefaultSet = false;
            } else {
                setList.addElement(theSet);
            }
        }

        return new DfEnumeration(setList.elements());
    }

    /**
     * Insert the id into the alias set list by the model will not be validated
     * against the backing docbase until a save occurs.
     * 
     * @param id_to_insert
     *        the id of the alias set to insert into the alias set list
     */
    public void addToAliasSetList(IDfId id_to_insert) {
        if ((id_to_insert == null) || id_to_insert.isNull()) {
            return;
        }

        // Duplicates are ignored, with ids compared case-insensitively. On an empty list DF_NULLID
        // is put at index 0 first, so an added set never becomes the default.
        if (indexOfAliasSetId(id_to_insert) == -1) {
            if (aliasSetIdList.isEmpty()) {
                aliasSetIdList.addElement(DfId.DF_NULLID);
            }

            aliasSetIdList.addElement(id_to_insert);

            setModifiedFlag(modified_AliasSetIdList);
        }
    }

    /**
     * Remove the id from the alias set list by the model will not be validated
     * against the backing docbase until a save occurs.
     * 
     * @param id_to_remove
     *        the id of the alias set to remove from the alias set list
     */
    public void removeFromAliasSetList(IDfId id_to_remove) {
        if ((id_to_remove == null) || (true == id_to_remove.isNull())) {
            return;
        }

        int nLocation = indexOfAliasSetId(id_to_remove);

        // Index 0 is the default slot and changes only through setDefaultAliasSet.
        if (-1 == nLocation) {
            return;
        } else if (0 == nLocation) {
            return;
        } else {
            aliasSetIdList.removeElementAt(nLocation);
            setModifiedFlag(modified_AliasSetIdList);
        }
    }

    /**
     * Get an enumeration of the policy states.
     */
    public IDfStateEnumeration enumStates() {
        return new StateEnumerator();
    }

    public void addBPChangeListener(IDfBPChangeListener anObserver,
            String specificEventName) {

        policyEventManager.addBPChangeListener(anObserver, specificEventName);
    }

    public void removeBPChangeListener(IDfBPChangeListener anObserver,
            String specificEventName) {

        policyEventManager.removeBPChangeListener(anObserver, specificEventName);
    }

    /**
     * Tells the policy the default extension type for the supporting state
     * object.
     * 
     * @param extension_type
     *        the extension type
     * @param force
     *        true if the set should be forced, or false if not
     */
    public void setDefaultExtensionType(String extension_type, boolean force)
            throws DfException {

        // A policy not yet opened accepts any value. An open one changes only when the object has
        // extension_type and the value differs. With force false, the change is refused while a
        // change is already pending and an object of the current extension type exists for any
        // state. Existing extension objects move to the new type only through a revert save.
        if (!isOpen()) {
            String old_value = m_extensionType;

            m_extensionType = extension_type;
            policyChanges.firePropertyChange("ExtensionType", old_value,
                    m_extensionType);

            setModifiedFlag(modified_ExtensionType);
        } else {
            if (docObject.hasAttr("extension_type")) {
                if (!m_extensionType.equals(extension_type)) {
                    String current_extension_type = docObject.getString("extension_type");
                    boolean extension_rows_exist = false;
                    IDfId extension_id = null;
                    int state_count = 0;
                    DfState current_state = null;

                    if (!(m_extensionType.equals(current_extension_type))) {
                        /*
                         * Unless forcing, refuse the change while extension
                         * objects of the current type exist for any state.
                         */
                        if (!force) {
                            // Looks for an object of m_extensionType whose parent_id is this
                            // policy and whose state_no is the state's i_state_no.
                            for (int idx_state = 0; idx_state < stateChain.size(); idx_state++) {
                                current_state = (DfState) stateChain.elementAt(idx_state);
                                if (current_state != null) {
                                    String keyword = m_extensionType;

                                    keyword += " where parent_id='"
                                            + docObject.getObjectId().getId() + "'";
                                    keyword += " and state_no=" + String.valueOf(current_state.getStateId());

                                    extension_id = session.getIdByQualification(keyword);

                                    if (null != extension_id) {
                                        extension_rows_exist = true;
                                        break;
                                    }
                                }
                            }
                        }

                        if (extension_rows_exist) {
                            throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_EXTENSION_EXIST"));
                        }
                    }

                    String old_value = m_extensionType;

                    m_extensionType = extension_type;
                    policyChanges.firePropertyChange("ExtensionType", old_value,
                            this.m_extensionType);

                    setModifiedFlag(modified_ExtensionType);
                }
            }
        }
    }

    /**
     * Returns the default extension type for the supporting state object.
     * 
     * @return a String indicating the extension type for the default or null if
     *         none
     */
    public String getDefaultExtensionType() {
        return m_extensionType;
    }

    /**
     * Set the validation procedure.
     * 
     * @param new_id
     *        the id of validation procedure
     * @param new_version
     *        the version of validation procedure
     */
    public void setValidationProcedure(IDfId new_id, String new_version) {

        IDfId old_id = validationProcedureId;
        String old_version = validationProcedureVersionLabel;

        validationProcedureId = new_id;
        validationProcedureVersionLabel = new_version;

        policyChanges.firePropertyChange("ValidationProcedureId", old_id,
                new_id);

        policyChanges.firePropertyChange("ValidationProcedureVersionLabel",
                old_version, new_version);

        setModifiedFlag(modified_ValidationProcedureId);
        setModifiedFlag(modified_ValidationProcedureVersionLabel);
    }

    /**
     * Get the validation procedure object id.
     * 
     * @return id of validation procedure object
     */
    public IDfId getValidationProcedureId() {
        return validationProcedureId;
    }

    /**
     * Get the validation procedure version label.
     * 
     * @return version pf validation procedure object
     */
    public String getValidationProcedureVersionLabel() {
        return validationProcedureVersionLabel;
    }

    /**
     * Sets the policy implementation.
     */
    public void setImplementation(int newImplementation)
            throws PropertyVetoException, DfException, IOException {
        // Actions of every state are loaded first, so their existing objects are read with the
        // current implementation before it changes.
        if (implementation != newImplementation) {
            /* Load the actions of every state before the change */
            IDfStateEnumeration options = enumStates();
            while (options.hasMoreElements()) {
                IDfState state = options.nextState();
                state.getActions();
            }
            int oldImplementation = implementation;

            // Assigned before propagateImplementationChange, which branches on getImplementation.
            implementation = newImplementation;

            setModifiedFlag(modified_Implementation);

            propagateImplementationChange();

            policyChanges.firePropertyChange("Implementation",
                    oldImplementation, implementation);
        }
    }

    /**
     * Get the policy implementation.
     */
    public int getImplementation() {
        return implementation;
    }

    /**
     * Set the validation service name for the policy.
     */
    public void setValidationService(String value) {
        String oldValue = validationService;
        validationService = value;
        setModifiedFlag(modified_ValidationService);
        policyChanges.firePropertyChange("ValidationService", oldValue,
                validationService);
    }

    /**
     * Retrieves the validation service prog-ids for the policy.
     * 
     * @return the service name if defined
     */

    public String getValidationService() {
        return validationService;
    }

    /**
     * Removes every state of the given policy object in the docbase.
     */
    private void removeAllStates(IDfSysObject doc) throws DfException {
        // All names are collected before the first removestate call; each state is then removed by
        // name.
        int count = doc.getValueCount("state_name");
        IDfId id = doc.getObjectId();

        Vector states = new Vector();

        for (int i = 0; i < count; i++) {
            states.addElement(doc.getRepeatingString("state_name", i));
        }
        Enumeration e = states.elements();

        while (e.hasMoreElements()) {
            String tmp = (String) e.nextElement();
            String query = id.getId() + "," + tmp + ",T";
            session.apiExec("removestate", query);
        }
    }

    /**
     * Forgets removed states and marks all states as not yet stored.
     */
    private void convertPolicyToNew() {
        // The target object never held the removed states, so they are dropped. Every chain state
        // gets index -1 and is inserted by the next update.
        removedStates.removeAllElements();

        Enumeration states = stateChain.elements();
        while (states.hasMoreElements()) {
            ((DfState) states.nextElement()).convertStateIndex();
        }
    }

    /**
     * Write the policy and state changes to the policy object.
     */
    private boolean update(boolean changed, boolean previous_flag)
            throws DfException, IOException {
        // Updates removed states first, then chain states in chain order, then policy attributes.
        // A memento is recorded before each state update so _save can roll back.
        boolean retStatus = true;

        validatePolicyOpen();

        if (!isOpen()) {
            return false;
        }

        DfState state = null;
        int mySize = 0;
        DfState.StateMemento memento = null;

        /* Force all the state updates */
        if (changed) {
            // -2L has every bit set except bit 0, so every modified_* test below passes and the
            // whole policy is rewritten. Example: isAttributeModified(modified_PolicyName) becomes
            // 0x2 & -2L, which is non-zero.
            isModified = -2L;
        }

        // Removed states are handled before the chain. Only stored ones issue removestate,
        // addressed by their old name.
        Enumeration e = removedStates.elements();
        while (e.hasMoreElements()) {
            state = (DfState) e.nextElement();
            memento = state.createMemento();
            stateMementos.addElement(memento);
            state.update(changed, previous_flag, -1);
        }

        mySize = stateChain.size();

        // The chain position is the target index on the policy object. Each stored state is looked
        // up by i_state_no and moved there, and exception states are appended instead.
        for (int i = 0; i < mySize; i++) {
            state = (DfState) stateChain.elementAt(i);
            memento = state.createMemento();
            stateMementos.addElement(memento);
            state.update(changed, previous_flag, i);
        }

        if (isAttributeModified(modified_PolicyName)) {
            String name = policyName;
            // A null name is written as an empty string.
            if (name == null) {
                name = "";
            }

            String currentName = docObject.getObjectName();

            if (false == name.equals(currentName)) {
                docObject.setObjectName(name);
            }
        }

        if (isAttributeModified(modified_IncludedTypes)) {
            // Repeating values are truncated and rewritten in full, which keeps included_type and
            // include_subtypes aligned by index.
            docObject.truncate("included_type", 0);
            Enumeration types = includedTypes.elements();
            while (types.hasMoreElements()) {
                docObject.appendString("included_type", (String) types.nextElement());
            }
        }

        if (isAttributeModified(modified_IncludeSubTypes)) {
            docObject.truncate("include_subtypes", 0);
            Enumeration flags = includeSubTypes.elements();
            while (flags.hasMoreElements()) {
                docObject.appendBoolean("include_subtypes", (Boolean) flags.nextElement());
            }
        }

        if (isAttributeModified(modified_Description)) {
            String subject = description;
            if (subject == null) {
                subject = "";
            }
            docObject.setSubject(subject);
        }

        if (isAttributeModified(modified_AliasSetIdList)) {

            // Index 0 is rewritten as well, so the default slot, possibly DF_NULLID, stays first.
            docObject.truncate("alias_set_ids", 0);

            Enumeration sets = aliasSetIdList.elements();

            int idx = 0;
            while (sets.hasMoreElements()) {
                docObject.appendId("alias_set_ids", (IDfId) sets.nextElement());
                idx++;
            }
        }

        if (docObject.hasAttr("app_validation_id")) {
            if (isAttributeModified(modified_ValidationProcedureId)) {
                docObject.setId("app_validation_id", validationProcedureId);
            }
        }

        if (docObject.hasAttr("app_validation_ver")) {
            if (isAttributeModified(modified_ValidationProcedureVersionLabel)) {
                docObject.setString("app_validation_ver", validationProcedureVersionLabel);
            }
        }

        if (docObject.hasAttr("user_validation_service")) {
            if (isAttributeModified(modified_ValidationService)) {
                docObject.setString("user_validation_service", validationService);
            }
        }

        if (docObject.hasAttr("java_methods")) {
            if (isAttributeModified(modified_Implementation)) {

                if (implementation == 1) {
                    docObject.setBoolean("java_methods", true);
                } else {
                    docObject.setBoolean("java_methods", false);
                }
            }
        }

        // Reached only when every state and attribute write succeeded.
        isModified = 0;
        m_isDirty = false;
        return retStatus;
    }

    /**
     * Ensures a docbase session has been set.
     */
    private void validatePolicyOpen() {
        // Checks only that a session is set, not isOpen; callers test isOpen themselves.
        if (null == session) {
            throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_DOCBASE_ILLLEGAL"));
        }
    }

    /* Get the first state in the chain */
    DfState getBaseState() {

        if (stateChain.size() > 0) {
            return (DfState) stateChain.firstElement();
        }

        return null;
    }

    /* Get the last state before the first exception state */
    DfState getTerminalState() {

        // Example: chain [A, B, X, C], with X an exception state, returns B. A chain starting with
        // an exception state returns null.
        IDfState terminal_state = null;

        for (int i = 0; i < stateChain.size(); i++) {

            IDfState temp_state = (IDfState) stateChain.elementAt(i);

            if (temp_state.getStateClass() == 1) {
                break;
            }

            terminal_state = temp_state;
        }

        return (DfState) terminal_state;
    }

    private int indexOfIncludedType(String includeType) {
        // Exact, case-sensitive match; includeType must not be null. indexOf returns the first
        // equal element, which is the one the loop found.
        int idx = -1;
        Enumeration dex = includedTypes.elements();

        while (dex.hasMoreElements()) {
            String item = (String) dex.nextElement();
            if (includeType.equals(item)) {
                idx = includedTypes.indexOf(item);
                break;
            }
        }

        return idx;
    }

    private int indexOfAliasSetId(IDfId aliasId) {
        // Ids match by their string form, ignoring case; aliasId must not be null.
        int idx = -1;
        Enumeration dex = aliasSetIdList.elements();

        while (dex.hasMoreElements()) {
            IDfId item = (IDfId) dex.nextElement();
            if (aliasId.getId().equalsIgnoreCase(item.getId())) {
                idx = aliasSetIdList.indexOf(item);
                break;
            }
        }

        return idx;
    }

    private void setIsReadOnly(boolean new_is_readonly) {
        boolean old_is_readonly = m_isReadOnly;
        m_isReadOnly = new_is_readonly;

        policyChanges.firePropertyChange("ReadOnly", new Boolean(
                old_is_readonly), new Boolean(m_isReadOnly));
    }

    /**
     * Track modifications done to the document locally/in-java runtime
     */
    private void setModifiedFlag(long type) {
        // Flags accumulate until update or open clears isModified.
        isModified |= type;
        m_isDirty = true;
    }

    private boolean setupDocObject() throws DfException {

        if (!isOpen()) {
            return false;
        }

        // Returns false when the policy is not open, when the object is not found, or when it is
        // not a sysobject.
        IDfPersistentObject new_object = session.getObject(objectId);

        if (null == new_object) {
            return false;
        }
        try {
            docObject = (IDfSysObject) new_object;
        } catch (ClassCastException castException) {
            return false;
        }
        return true;
    }

    private boolean isAttributeModified(long attrFlag) {
        return (0L != (attrFlag & isModified));
    }

    private void resetPolicy() {
        /* Vendor-specific interfaces */
        stateChain = new Vector();
        // Rebuilds an empty model: primary type dm_sysobject, no states, no alias sets.
        // validationProcedureId, its version label, m_extensionType and saveFileName are not
        // cleared.
        removedStates = new Vector();
        stateMementos = null;
        isModified = 0;
        setIsReadOnly(false);
        m_isDirty = false;
        docObject = null;
        objectId = null;
        strObjectId = null;

        /* Policy attributes */
        setPolicyName(null);
        // setPolicyName, setDescription and setPrimaryType set modified flags. After a reset,
        // isModified is therefore non-zero and m_isDirty is true; open clears both once loading
        // ends.
        setDescription(null);
        includedTypes = new Vector();
        includeSubTypes = new Vector();
        aliasSetIdList = new Vector();
        aliasSetStringIdList = new Vector();
        // Must follow creation of the type vectors, which it fills.
        setPrimaryType("dm_sysobject");
        bTypeAltered = false;
        implementation = 0;
        validationService = null;
    }

    /**
     * Moves the extension objects of each state from the extension type stored
     * on the policy object to the current extension type.
     */
    private void saveExtensionObjects(IDfSysObject doc) throws DfException {

        // Uses the session of doc, not the policy field. Runs only when the extension type flag is
        // set and the object has extension_type.
        IDfSession session = doc.getSession();

        if (doc.hasAttr("extension_type")) {
            if (isAttributeModified(modified_ExtensionType)) {
                // The stored type is the source. For each state its object is copied into a new
                // object of m_extensionType and then destroyed.
                String destination_extension_type = doc.getString("extension_type");
                if (destination_extension_type != null
                        && destination_extension_type.length() > 0) {

                    DfState state = null;
                    String keyword = null;
                    int myAttrCount = -1;

                    for (int idx_state = 0; idx_state < stateChain.size(); idx_state++) {
                        state = (DfState) stateChain.elementAt(idx_state);
                        if (state != null) {
                            keyword = destination_extension_type;
                            keyword += " where parent_id='"
                                    + doc.getObjectId().getId() + "'";
                            keyword += " and state_no="
                                    + String.valueOf(state.getStateId());

                            IDfPersistentObject objSource = session.getObjectByQualification(keyword);
                            if (null != objSource) {
                                IDfPersistentObject objDestination = null;

                                // When m_extensionType is empty, no destination is created, yet
                                // the source object is still destroyed below.
                                if (m_extensionType != null
                                        && m_extensionType.length() > 0) {
                                    objDestination = session.newObject(m_extensionType);

                                    if (null != objDestination) {
                                        // All sources share one type, so the attribute count is
                                        // read once.
                                        if (myAttrCount == -1) {
                                            myAttrCount = objSource.getType().getTypeAttrCount();
                                        }

                                        for (int idx = 0; idx < myAttrCount; idx++) {
                                            String attrName = objSource.getType().getAttr(
                                                    idx).getName();

                                            // Attributes starting with r_ or i_, and child_id, are
                                            // not copied. child_id is set to the destination's own
                                            // id before saving.
                                            if (attrName.startsWith("r_")
                                                    || attrName.startsWith("i_")
                                                    || attrName.equals("child_id")) {
                                                /* skip it .. */
                                                continue;
                                            }

                                            if (false == objDestination.hasAttr(attrName)) {
                                                continue;
                                            }

                                            // Single values are copied as strings; repeating
                                            // values are appended in order.
                                            if (!objSource.getType().getAttr(
                                                    idx).isRepeating()) {
                                                objDestination.setString(
                                                        attrName,
                                                        objSource.getString(attrName));
                                            } else {
                                                int repeatingCount = objSource.getValueCount(attrName);

                                                for (int j = 0; j < repeatingCount; j++) {
                                                    String repeatingValue = objSource.getRepeatingString(
                                                            attrName, j);
                                                    objDestination.appendString(
                                                            attrName,
                                                            repeatingValue);

                                                }
                                            }
                                        }
                                    }
                                }

                                objSource.destroy();

                                if (null != objDestination) {
                                    objDestination.setId("child_id",
                                            objDestination.getObjectId());
                                    objDestination.save();
                                }
                            }
                        }
                    }
                }

                // Records the new type on the policy object after all states are handled.
                doc.setString("extension_type", m_extensionType);
            }
        }
    }

    /*
     * Reset all the actions to a new technology.
     */
    private void propagateImplementationChange() throws PropertyVetoException,
            DfException, IOException {

        // Implementation 0 clears the service names; 1 clears the procedure ids and versions.
        // Versions are set to empty strings, not null, because the version setters call length()
        // on their argument.
        if (getImplementation() == 0) {
            setValidationService(null);
        } else {
            setValidationProcedure(null, "");
        }

        // enumStates walks forward from the base with getNextState, so only normal states up to
        // the first exception state are visited.
        IDfStateEnumeration e = enumStates();

        while (e.hasMoreElements()) {
            IDfState state = e.nextState();
            IDfActions targetAction = state.getActions();

            if (getImplementation() == 0) {
                state.setUserCriteriaService(null);
                state.setUserActionService(null);
                state.setPostProcService(null);
                if (targetAction != null) {
                    targetAction.setImplementation(0);
                }
            } else {
                state.setUserCriteriaId(null);
                state.setUserCriteriaVersion("");
                state.setUserActionId(null);
                state.setUserActionVersion("");
                state.setPostProcId(null);
                state.setPostProcVersion("");
                if (targetAction != null) {
                    targetAction.setImplementation(1);
                }
            }
        }
    }

    private void cloneSystemActionState(IDfSysObject doc) throws DfException {

        // For each system action, a copy is saved with act_identifier suffixed _1. The copy's
        // act_identifier is then replaced by its own object id, and the policy is pointed at the
        // copy. Example: identifier X is saved on the copy as X_1, then overwritten with the
        // copy's id. The policy is saved once at the end, keeping the lock if the current user
        // held it.
        boolean old_is_checked_out = doc.isCheckedOutBy(username);
        boolean override_occurred = false;

        int value_count = doc.getValueCount("system_actions");

        for (int idx = 0; idx < value_count; idx++) {
            IDfId current_id = doc.getRepeatingId("system_actions", idx);

            // Empty slots are skipped and keep their null id.
            if (null == current_id || current_id.isNull()) {
                continue;
            }

            IDfSysObject action_doc = (IDfSysObject) session.getObject(current_id);

            boolean was_checked_out = action_doc.isCheckedOutBy(username);
            IDfId new_id = null;

            String action_id = action_doc.getString("act_identifier");
            action_id += "_1";

            action_doc.setString("act_identifier", action_id);
            new_id = action_doc.saveAsNew(false);

            action_doc = (IDfSysObject) session.getObject(new_id);
            action_doc.setString("act_identifier", action_doc.getObjectId().getId());
            action_doc.save();

            // Locks the copy when the user held the lock on the original.
            if (was_checked_out) {
                action_doc.checkout();
            }

            doc.setRepeatingId("system_actions", idx, new_id);
            override_occurred = true;
        }

        if (override_occurred) {
            if (old_is_checked_out) {
                doc.saveLock();
            } else {
                doc.save();
            }
        }

        return;
    }

    /*
     * ************************ inner class implementation of State
     * *****************************
     */
    public class DfState implements IDfState, Serializable {

        private String stateName = null;
        private int stateId = -1;
        private String deletedStateName = null;
        private String stateDescription = null;
        private int stateClass = 0;
        private String entryCriteria = null;
        private IDfActions actions = null;
        private IDfCriteria criteria = null;
        private transient IDfId action_id = null; /*
         * helper for serialization
         */
        private String action_id_string = null; /*
         * helper for serialization
         */
        private transient IDfId criteria_id = null; /*
         * helper for serialization
         */
        private String criteria_id_string = null; /*
         * helper for serialization
         */
        private DfState exceptionState = null;
        private boolean isAttachable = false;
        private boolean returnToBase = false;
        private int returnCondition = 0;
        private boolean allowDemote = true;
        private boolean allowSchedule = true;
        private transient IDfId useractions = null; /*
         * helper for serialization
         */
        private String useractions_id_string = null; /*
         * helper for serialization
         */
        private transient IDfId postproc_id = null; /*
         * helper for serialization
         */
        private String postproc_id_string = null; /*
         * helper for serialization
         */
        private transient IDfId usercriteria = null; /*
         * helper for serialization
         */
        private String usercriteria_id_string = null; /*
         * helper for serialization
         */
        private String usercriteriaVersion = null;
        private String useractionVersion = null;
        private String postprocVersion = null;
        private IDfQualCompSet components = null;
        private IDfTypeBuilder typeOverride = null;

        /**
         * State Type Used to store the CS State Type
         */
        private String m_stateType = null;

        /** Index to state object in policy object */
        private int stateIndex = -1;

        /** Modified attributes flag */
        private long isModified = 0L;

        /** Property observer helper agent */
        private transient DfPropertyChangeSupport stateChanges = null;

        /** State event observer helper agent */
        private transient DfBPEventManager stateEventManager = null;

        private String userCriteriaService = null;
        private String userActionService = null;
        private String postProcService = null;

        private DfState() {
            // Change support must exist before setStateName, which fires an event. The default
            // name starts with a letter and is unique within the chain, so no veto is expected.
            stateChanges = new DfPropertyChangeSupport(this);
            stateEventManager = new DfBPEventManager(this);

            try {
                setStateName(makeDefaultStateName());
            } catch (PropertyVetoException veto) {
            }
        }

        /*
         * Pass the session on to the state's constituent objects.
         */
        void setDocbaseContext(IDfSession dbsession) throws DfException {
            // set doc base to all its components

            if (actions != null) {
                if (actions.getDocbaseContext() != dbsession) {
                    actions.setDocbaseContext(dbsession);
                }
            }

            if (criteria != null) {
                if (criteria.getDocbaseContext() != dbsession) {
                    criteria.setDocbaseContext(dbsession);
                }
            }

            if (components != null) {
                if (components.getDocbaseContext() != dbsession) {
                    components.setDocbaseContext(dbsession);
                }
            }

            if (typeOverride != null) {
                if (typeOverride.getDocbaseContext() != dbsession) {
                    typeOverride.setDocbaseContext(dbsession);
                }
            }
        }

        private void writeObject(ObjectOutputStream oos) throws IOException {

            // Id fields are transient, so their string forms are copied into serialized fields
            // just before defaultWriteObject.
            if (action_id != null) {
                action_id_string = action_id.getId();
            } else {
                action_id_string = null;
            }

            if (criteria_id != null) {
                criteria_id_string = criteria_id.getId();
            } else {
                criteria_id_string = null;
            }

            if (useractions != null) {
                useractions_id_string = useractions.getId();
            } else {
                useractions_id_string = null;
            }

            if (postproc_id != null) {
                postproc_id_string = postproc_id.getId();
            } else {
                postproc_id_string = null;
            }

            if (usercriteria != null) {
                usercriteria_id_string = usercriteria.getId();
            } else {
                usercriteria_id_string = null;
            }

            oos.defaultWriteObject();
        }

        /**
         * For the serialization read, recreate the transient by initializing
         * the objects that cannot be serialized.
         */
        private void readObject(ObjectInputStream ois) throws IOException,
                ClassNotFoundException {

            ois.defaultReadObject();

            /* reset the state observers */
            stateChanges = new DfPropertyChangeSupport(this);
            stateEventManager = new DfBPEventManager(this);

            boolean base_return_to_base = returnToBase;
            /*
             * If this object is at the base state and has return to base set -
             * this is invalid so make sure to turn it back off..
             */
            if (stateIndex == 0) {
                if (base_return_to_base) {
                    returnToBase = false;
                }
            }

            /*
             * reset the persistent object ids
             */
            if (action_id_string != null) {
                action_id = new DfId(action_id_string);
            } else {
                action_id = null;
            }

            if (criteria_id_string != null) {
                criteria_id = new DfId(criteria_id_string);
            } else {
                criteria_id = null;
            }

            if (useractions_id_string != null) {
                useractions = new DfId(useractions_id_string);
            } else {
                useractions = null;
            }

            if (postproc_id_string != null) {
                postproc_id = new DfId(postproc_id_string);
            } else {
                postproc_id = null;
            }

            if (usercriteria_id_string != null) {
                usercriteria = new DfId(usercriteria_id_string);
            } else {
                usercriteria = null;
            }
        }

        /*
         * Set the state index to -1, marking the state as not yet stored in
         * the policy object.
         */
        public void convertStateIndex() {
            stateIndex = -1;
        }

        /*
         * Notification support for property changes ..
         */
        public void addPropertyChangeListener(PropertyChangeListener listener) {
            stateChanges.addPropertyChangeListener(listener);
        }

        public void removePropertyChangeListener(
                PropertyChangeListener listener) {
            stateChanges.removePropertyChangeListener(listener);
        }

        public void addIDfPropertyChangeListener(
                IDfPropertyChangeListener listener, String propertyName) {
            stateChanges.addIDfPropertyChangeListener(listener, propertyName);
        }

        public void removeIDfPropertyChangeListener(
                IDfPropertyChangeListener listener, String propertyName) {
            stateChanges.removeIDfPropertyChangeListener(listener,
                    propertyName);
        }

        /**
         * Get the state before this state.
         * 
         * @return the state before this state
         */
        public IDfState getPreviousState() {
            // Exception states have no neighbours. A neighbour that is an exception state, or a
            // state outside the chain, gives null.
            IDfState resultState = null;

            if (getStateClass() == 1) {
                return resultState;
            }

            int idx = -1;

            synchronized (stateChain) {
                idx = stateChain.indexOf(this);

                if ((idx != -1)) {
                    /* move to the previous state */
                    if (idx > 0) {
                        try {
                            resultState = (IDfState) stateChain.elementAt(idx - 1);

                            /* if result state is an exception then skip it */
                            if (resultState.getStateClass() != 0) {
                                resultState = null;
                            }
                        } catch (ArrayIndexOutOfBoundsException e) {
                            /* NOOP, should not occur */
                        }
                    }
                }
            }

            return resultState;
        }

        /**
         * Get the state following this state.
         * 
         * @return the state following this state
         */
        public IDfState getNextState() {
            // null for exception states, for states outside the chain, for the last state, and
            // when the next state is an exception state. StateEnumerator stops on this null.
            IDfState resultState = null;

            if (getStateClass() == 1) {
                return resultState;
            }

            int idx = -1;

            synchronized (stateChain) {
                idx = stateChain.indexOf(this);

                if (idx != -1) {
                    /* move to the next state */
                    if (idx < stateChain.size() - 1) {
                        try {
                            resultState = (IDfState) stateChain.elementAt(idx + 1);

                            if (resultState.getStateClass() != 0) {
                                resultState = null;
                            }
                        } catch (ArrayIndexOutOfBoundsException e) {
                            /* NOOP, should not occur */
                        }
                    }
                }
            }

            return resultState;
        }

        public String getStateType() {
            // Example for chain [A, B, C, X], with X an exception state: A is base, B is step, C
            // is terminal and X is unknown. A state not in the chain is unknown.
            String stateTypeStr = "unknown";

            if (getStateClass() != 0) {
                return stateTypeStr;
            }

            /*
             * There is no direct modelled indicator, so a live object is
             * required to determine the current type.
             */
            int idx = stateChain.indexOf(this);
            if (idx == -1) {
                return stateTypeStr;
            } else if (idx == 0) {
                stateTypeStr = "base";
            } else {
                IDfState nextState = getNextState();
                if (nextState != null
                        && nextState.getStateClass() == 0) {
                    stateTypeStr = "step";
                } else {
                    stateTypeStr = "terminal";
                }
            }

            return stateTypeStr;
        }

        /**
         * Get the state class.
         * 
         * @return the class of the state, 1 for an exception state
         */
        public int getStateClass() {
            return stateClass;
        }

        /*
         * State class can only be set when a new state is configured.
         */
        private void setStateClass(int new_state_class) {

            // An exception state is never attachable and never demotable, matching the vetoes in
            // setIsAttachable and setAllowDemote. A veto from those setters is swallowed.
            if (1 == new_state_class) {
                try {
                    if (true == getIsAttachable()) {
                        setIsAttachable(false);
                    }

                    if (true == getAllowDemote()) {
                        setAllowDemote(false);
                    }
                } catch (PropertyVetoException veto) {
                }
            }

            int old_state_class = stateClass;

            stateClass = new_state_class;
            setModifiedFlag(modified_StateClass);

            stateChanges.firePropertyChange("StateClass", new Integer(
                    old_state_class), new Integer(stateClass));
        }

        /**
         * Returns an exception state for this state
         * 
         * @return the exception state for this state, else null if none
         */
        public IDfState getExceptionState() {
            return exceptionState;
        }

        /**
         * Only ever called from the right policy queue methods.
         */
        private void setExceptionState(IDfState new_exception_state) {

            // null clears the link without checks. Otherwise the link must not point to itself,
            // neither side may be removed, this must be a normal state and the target an exception
            // state.
            if (new_exception_state != null) {
                if (this == new_exception_state) {
                    throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_LINK"));
                } else if (this.isRemoved()) {
                    throw new DfInvalidBPStateException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_ANYSTATE_REMOVED"));
                } else if (1 == getStateClass()) {
                    throw new DfInvalidBPStateException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_ADDEXCEPTION"));
                }

                if (new_exception_state.isRemoved()) {
                    throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_REMOVED"));
                }

                if (1 != new_exception_state.getStateClass()) {
                    throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_NOTEXCEPTION"));
                }
            }
            exceptionState = (DfState) new_exception_state;
            setModifiedFlag(modified_ExceptionState);
        }

        /**
         * Get the state name.
         * 
         * @return the name of the state
         */
        public String getStateName() {
            return stateName;
        }

        /**
         * Set the state name.
         * 
         * @param new_name
         *        the new state name
         */
        public void setStateName(String new_name) throws PropertyVetoException {

            // First character must be an ASCII letter, at most 31 characters, unique among chain
            // states. null throws NullPointerException and an empty name throws
            // StringIndexOutOfBoundsException.
            char ch = new_name.charAt(0);

            if (((ch >= 'a') && (ch <= 'z')) || ((ch >= 'A') && (ch <= 'Z'))) {
            } else {
                throw new PropertyVetoException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_NAME"),
                        new PropertyChangeEvent(this, "StateName", stateName,
                                new_name));
            }
            if (new_name.length() > 31) {
                throw new PropertyVetoException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_NAME_LENGTH"),
                        new PropertyChangeEvent(this, "StateName", stateName,
                                new_name));
            } else {
                /*
                 * Query the policy to validate uniqueness.
                 */
                IDfState namedState = getState(new_name);
                if ((namedState != null) && (this != namedState)) {
                    throw new PropertyVetoException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_NAME_UNIQUE"),
                            new PropertyChangeEvent(this, "StateName",
                                    stateName, new_name));
                }
            }

            String old_name = getStateName();
            stateName = new_name;

            setModifiedFlag(modified_StateName);
            stateChanges.firePropertyChange("StateName", old_name, stateName);
        }

        private boolean replaceName(Vector pushPopSet, String currentName,
                String replacementName) {
            boolean changeMade = false;
            String setName = null;

            if ((null != pushPopSet) && (null != currentName)) {

                for (int j = 0; j < pushPopSet.size(); j++) {
                    setName = (String) pushPopSet.elementAt(j);

                    if (setName.equals(currentName)) {
                        pushPopSet.setElementAt(replacementName, j);
                        changeMade = true;
                    }
                }
            }

            return changeMade;
        }

        /**
         * Get the state description.
         * 
         * @return the state description
         */
        public String getStateDescription() {
            return stateDescription;
        }

        /**
         * Set the state description.
         * 
         * @param new_state_desc
         *        the new state description
         */
        public void setStateDescription(String new_state_desc)
                throws PropertyVetoException {

            // At most 127 characters; null throws NullPointerException.
            if (new_state_desc.length() > 127) {
                throw new PropertyVetoException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_DESCRIPTION_LENGTH"),
                        new PropertyChangeEvent(this, "StateDescription",
                                stateDescription, new_state_desc));
            }

            String old_state_desc = stateDescription;
            stateDescription = new_state_desc;

            setModifiedFlag(modified_StateDescription);
            stateChanges.firePropertyChange("StateDescription", old_state_desc,
                    stateDescription);
        }

        /**
         * Get the is-attachable state.
         * 
         * @return true if this state is attachable and false if not
         */
        public boolean getIsAttachable() {
            return isAttachable;
        }

        /**
         * Set the is-attachable state.
         * 
         * @param new_state
         *        the new is-attachable state
         */
        public void setIsAttachable(boolean new_state)
                throws PropertyVetoException {

            /*
             * Exception state and attach state are exclusive Base state has to
             * be attach ..
             */

            if ((1 == getStateClass())
                    && (new_state == true)) {
                // Exception states may not be attachable, and the base state may not be made
                // non-attachable. A state outside the chain has type unknown, so the base rule
                // does not apply while loading.
                throw new PropertyVetoException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_ATTACH"),
                        new PropertyChangeEvent(this, "IsAttachable",
                                new Boolean(isAttachable), new Boolean(
                                        new_state)));
            } else if (("base".equals(getStateType())) && (new_state == false)) {
                throw new PropertyVetoException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_NONATTACH"),
                        new PropertyChangeEvent(this, "IsAttachable",
                                new Boolean(isAttachable), new Boolean(
                                        new_state)));
            }

            boolean old_state = isAttachable;
            isAttachable = new_state;

            setModifiedFlag(modified_IsAttachable);
            stateChanges.firePropertyChange("IsAttachable", new Boolean(
                    old_state), new Boolean(isAttachable));
        }

        /**
         * Get the return to base state flag.
         * 
         * @return true if a document in this state will return to the base state
         */
        public boolean getReturnToBase() {
            return returnToBase;
        }

        /**
         * Set the return to base state flag.
         * 
         * @param new_state
         *        true if a document in this state should return to the base
         *        state
         */
        public void setReturnToBase(boolean new_state)
                throws PropertyVetoException {
            internalSetReturnToBase(new_state);
        }

        private void internalSetReturnToBase(boolean new_state) {
            boolean old_state = returnToBase;
            returnToBase = new_state;

            setModifiedFlag(modified_ReturnToBase);
            stateChanges.firePropertyChange("ReturnToBase", new Boolean(
                    old_state), new Boolean(returnToBase));
        }

        /**
         * Get the return condition
         * 
         * @return the condition needed to return to the base state, a value
         *         from 0 to 15
         */
        public int getReturnCondition() {
            return returnCondition;
        }

        /**
         * Set the return condition
         * 
         * @param new_return_condition
         *        the condition, a value from 0 to 15
         */
        public void setReturnCondition(int new_return_condition)
                throws PropertyVetoException {

            // The allowed range is 0 to 15 inclusive; event values are passed as strings.
            if ((new_return_condition > 15) || (new_return_condition < 0)) {
                throw new PropertyVetoException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_RETURN_CONDITION"),
                        new PropertyChangeEvent(this, "ReturnCondition",
                                Integer.toString(returnCondition),
                                Integer.toString(new_return_condition)));
            }

            int old_return_condition = returnCondition;

            returnCondition = new_return_condition;

            setModifiedFlag(modified_ReturnCondition);
            stateChanges.firePropertyChange("ReturnCondition",
                    Integer.toString(old_return_condition),
                    Integer.toString(returnCondition));
        }

        /**
         * Get the allow demote flag.
         * 
         * @return true if a document in this state can be demoted
         */

        public boolean getAllowDemote() {
            return allowDemote;
        }

        /**
         * Set the allow demote flag
         * 
         * @param new_state
         *        true if a document in this state can be demoted
         */

        public void setAllowDemote(boolean new_state)
                throws PropertyVetoException {
            // Exception states may not allow demotion; turning it off is always allowed.
            if ((1 == getStateClass())
                    && (new_state == true)) {
                throw new PropertyVetoException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_DEMOTION_EXCEPTION"),
                        new PropertyChangeEvent(this, "AllowDemote",
                                new Boolean(allowDemote), new Boolean(
                                        new_state)));
            }

            boolean old_state = allowDemote;
            allowDemote = new_state;

            setModifiedFlag(modified_AllowDemote);
            stateChanges.firePropertyChange("AllowDemote", new Boolean(
                    old_state), new Boolean(allowDemote));
        }

        /**
         * Get the allow schedule flag
         * 
         * @return true if a document in this state can be scheduled
         */

        public boolean getAllowSchedule() {
            return allowSchedule;
        }

        /**
         * Set the allow schedule flag
         * 
         * @param new_state
         *        true if a document in this state can be scheduled
         */

        public void setAllowSchedule(boolean new_state) {
            boolean old_state = allowSchedule;
            allowSchedule = new_state;

            setModifiedFlag(modified_AllowSchedule);
            stateChanges.firePropertyChange("AllowSchedule", new Boolean(
                    old_state), new Boolean(allowSchedule));
        }

        /**
         * Get the user specified user action version for the state
         * 
         * @return the user action version
         */

        public String getUserActionVersion() {
            return useractionVersion;
        }

        /**
         * Set the user specified user action version to execute for this state
         * 
         * @param new_version
         *        the new version of the user action
         */
        public void setUserActionVersion(String new_version)
                throws PropertyVetoException {

            // At most 31 characters, as in the other version setters; null throws
            // NullPointerException.
            if (new_version.length() > 31) {
                throw new PropertyVetoException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_VERSION_LABEL_LENGTH"),
                        new PropertyChangeEvent(this, "UserActionVersion",
                                useractionVersion, new_version));
            }

            String old_version = useractionVersion;
            useractionVersion = new_version;

            setModifiedFlag(modified_UserActionVersion);
            stateChanges.firePropertyChange("UserActionVersion", old_version,
                    useractionVersion);
        }

        /**
         * Get the user specified post proc version for the state
         * 
         * @return the post proc version
         */

        public String getPostProcVersion() {
            return postprocVersion;
        }

        /**
         * Set the user specified post proc version to execute for this state
         * 
         * @param new_version
         *        the new version of the post proc
         */

        public void setPostProcVersion(String new_version)
                throws PropertyVetoException {

            if (new_version.length() > 31) {
                throw new PropertyVetoException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_VERSION_LABEL_LENGTH"),
                        new PropertyChangeEvent(this, "PostProcVersion",
                                postprocVersion, new_version));
            }

            String old_version = postprocVersion;
            postprocVersion = new_version;

            setModifiedFlag(modified_PostProcVersion);
            stateChanges.firePropertyChange("PostProcVersion", old_version,
                    postprocVersion);
        }

        /**
         * Get the user specified version of the criteria
         * 
         * @return the criteria version
         */

        public String getUserCriteriaVersion() {
            return usercriteriaVersion;
        }

        /**
         * Set the user specified criteria version
         * 
         * @param new_version
         *        the new criteria version
         */

        public void setUserCriteriaVersion(String new_version)
                throws PropertyVetoException {

            if (new_version.length() > 31) {
                throw new PropertyVetoException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_VERSION_LABEL_LENGTH"),
                        new PropertyChangeEvent(this, "UserCriteriaVersion",
                                usercriteriaVersion, new_version));
            }

            String old_version = this.usercriteriaVersion;
            usercriteriaVersion = new_version;

            setModifiedFlag(modified_UserCriteriaVersion);
            stateChanges.firePropertyChange("UserCriteriaVersion",
                    old_version, usercriteriaVersion);
        }

        public void setUserCriteriaService(String new_service_name) {
            String old_service_name = this.userCriteriaService;
            this.userCriteriaService = new_service_name;

            setModifiedFlag(modified_UserCriteriaService);

            stateChanges.firePropertyChange("UserCriteriaService",
                    old_service_name, this.userCriteriaService);
        }

        public String getUserCriteriaService() {
            return this.userCriteriaService;
        }

        public void setUserActionService(String new_service_name) {
            String old_service_name = this.userActionService;
            this.userActionService = new_service_name;

            setModifiedFlag(modified_UserActionService);

            stateChanges.firePropertyChange("UserActionService",
                    old_service_name, this.userActionService);
        }

        public String getUserActionService() {
            return this.userActionService;
        }

        public void setPostProcService(String new_service_name) {
            String old_service_name = this.postProcService;
            this.postProcService = new_service_name;

            setModifiedFlag(modified_PostProcService);

            stateChanges.firePropertyChange("PostProcService",
                    old_service_name, this.postProcService);
        }

        public String getPostProcService() {
            return this.postProcService;
        }

        /**
         * Get the policy associated with this state
         * 
         * @return the policy associated with this state
         */

        public IDfLifecycle getPolicy() {
            return DfPolicy.this;
        }

        /**
         * Get the actions associated with the the state
         * 
         * @return the actions associated with the state, else null if none
         */

        public IDfActions getActions() throws DfException, IOException {

            // Loaded on first use. Without a stored action id, an empty actions object is created
            // unless the policy is read-only, so a read-only state without actions returns null. A
            // stored id is opened read-only (0) or editable (1), following the policy.
            if (actions == null) {

                if (action_id == null) {
                    /*
                     * Create an empty state if we're not readonly
                     */
                    if (!isReadOnly()) {
                        DfActions tmpActions = new DfActions(
                                DfPolicy.this.getImplementation());
                        tmpActions.setDocbaseContext(getPolicy().getDocbaseContext());
                        setActions(tmpActions);
                    }
                } else {
                    DfActions tmpActions = new DfActions(
                            DfPolicy.this.getImplementation());
                    tmpActions.setDocbaseContext(getPolicy().getDocbaseContext());
                    tmpActions.open(action_id, isReadOnly() ? 0 : 1);

                    setActions(tmpActions);
                }
            }

            if (actions != null) {
                if (actions.getDocbaseContext() != getPolicy().getDocbaseContext()) {
                    /*
                     * If action wasn't restored from the state of the transient
                     * object there might be a mismatch
                     */
                    actions.setDocbaseContext(getPolicy().getDocbaseContext());
                }
            }

            return actions;
        }

        /**
         * Set the actions associated with the state.
         * 
         * @param new_actions
         *        the new set of actions to associate with the state
         */
        public void setActions(IDfActions new_actions) {
            IDfActions old_actions = actions;
            actions = new_actions;
            // action_id follows the actions object, so update saves against its id.
            if (actions != null) {
                action_id = actions.getId();
            } else {
                action_id = null;
            }

            setModifiedFlag(modified_Actions);
            stateChanges.firePropertyChange("Actions", old_actions, actions);
        }

        /**
         * Get the entry criteria for this state
         * 
         * @return the IDfCriteria
         */
        public IDfCriteria getCriteria() throws DfException {

            // A read-only state without criteria returns null; otherwise an empty criteria object
            // is created on first use.
            if ((criteria == null) && (false == isReadOnly())) {
                setCriteria(new DfCriteria());
            }

            if (criteria != null) {
                if (criteria.getDocbaseContext() != getPolicy().getDocbaseContext()) {
                    /*
                     * If criteria wasn't restored from the state of the
                     * transient object there might be a mismatch
                     */
                    criteria.setDocbaseContext(getPolicy().getDocbaseContext());
                }
            }

            return criteria;
        }

        /**
         * Set the entry criteria for this state
         * 
         * @param new_criteria
         *        the new set of criteria to associate with the state
         */
        public void setCriteria(IDfCriteria new_criteria) {
            IDfCriteria old_criteria = criteria;
            criteria = new_criteria;

            setModifiedFlag(modified_EntryCriteria);
            stateChanges.firePropertyChange("Criteria", old_criteria, criteria);
        }

        /**
         * @param proc_id
         * @return String
         * @throws DfException
         */
        public String getProcedureNameFromId(IDfId proc_id) throws DfException {
            // Uses the policy session, the first folder and that folder's first path. Example:
            // path /System/Procs and name Check give /System/Procs/Check.
            IDfPersistentObject procedure = session.getObject(proc_id);

            String folderId = procedure.getRepeatingString("i_folder_id", 0);
            IDfId folder = new DfId(folderId);

            IDfPersistentObject proc_folder = session.getObject(folder);

            String proc_folder_path = proc_folder.getRepeatingValue(
                    "r_folder_path", 0).asString();
            String proc_folder_name = proc_folder_path + "/";
            String proc_name = procedure.getString("object_name");

            return (proc_folder_name + proc_name.toString());
        }

        /**
         * Get user defined version of the user_action objects proc id
         * 
         * @return the id of user_action objects proc
         */

        public IDfId getUserActionId() {
            // Never returns null. An unset id comes back as a DfId built from the same string
            // update writes for it.
            if (useractions == null) {
                return new DfId("0000000000000000");
            }
            return useractions;
        }

        public void setUserActionId(IDfId new_id) {
            IDfId old_id = useractions;
            useractions = new_id;

            setModifiedFlag(modified_UserActions);
            stateChanges.firePropertyChange("UserActions", old_id, useractions);
        }

        /**
         * Get user defined version of the postproc objects proc id
         * 
         * @return the id of the postproc objects proc
         */

        public IDfId getPostProcId() {
            if (postproc_id == null) {
                return new DfId("0000000000000000");
            }
            return postproc_id;
        }

        public void setPostProcId(IDfId new_id) {
            IDfId old_id = postproc_id;
            postproc_id = new_id;

            setModifiedFlag(modified_PostProc);

            stateChanges.firePropertyChange("PostProc", old_id, postproc_id);
        }

        public IDfId getUserCriteriaId() {
            if (usercriteria == null) {
                return new DfId("0000000000000000");
            }
            return usercriteria;
        }

        public void setUserCriteriaId(IDfId new_id) {
            IDfId old_id = usercriteria;
            usercriteria = new_id;

            setModifiedFlag(modified_UserCriteria);
            stateChanges.firePropertyChange("UserCriteria", old_id,
                    usercriteria);
        }

        /**
         * Get the components associated with the state object.
         * 
         * @return the list of components
         */

        public IDfQualCompSet getComponents() throws DfException {

            // Opened lazily for the primary type, policy id and state name. The session is
            // re-applied whenever it differs from the policy's.
            if (components == null) {
                IDfQualCompSet compSet = new DfQualCompSet();
                compSet.setDocbaseContext(getPolicy().getDocbaseContext());

                compSet.open(DfPolicy.this.getPrimaryType(), DfPolicy.this.getId(),
                        getStateName(), isReadOnly());

                setComponents(compSet);
            }

            if (components != null) {
                if (components.getDocbaseContext() != getPolicy().getDocbaseContext()) {
                    /*
                     * If the components wasn't restored from the state of the
                     * transient object there might be a mismatch
                     */
                    components.setDocbaseContext(getPolicy().getDocbaseContext());
                }
            }

            return components;
        }

        /**
         * Set the components associated with the state object.
         * 
         * @param new_components
         *        the new components to associate with the state object
         */
        public void setComponents(IDfQualCompSet new_components) {
            IDfQualCompSet old_components = components;
            components = new_components;

            setModifiedFlag(modified_Components);
            stateChanges.firePropertyChange("Components", old_components,
                    components);
        }

        /**
         * Get the type definition override associated with the state object.
         * 
         * @return a DfTypeBuilder object containing the definition override for
         *         the state can be null
         */

        public IDfTypeBuilder getTypeOverride() throws DfException {

            if (typeOverride == null) {
                IDfTypeBuilder typeBuilder = new DfTypeBuilder();
                typeBuilder.setDocbaseContext(getPolicy().getDocbaseContext());

                // A stored state uses the name held on the policy object, which may differ from
                // the local name after a rename.
                String targetStateName = null;

                if (docObject != null && stateIndex != -1) {
                    /*
                     * Take the state name stored on the policy object.
                     */
                    targetStateName = docObject.getRepeatingString("state_name",
                            stateIndex);
                } else {
                    targetStateName = getStateName();
                }

                typeBuilder.open(DfPolicy.this.getPrimaryType(),
                        DfPolicy.this.getId(), targetStateName, isReadOnly());

                setTypeOverride(typeBuilder);
            }

            if (typeOverride != null) {
                if (typeOverride.getDocbaseContext() != getPolicy().getDocbaseContext()) {
                    typeOverride.setDocbaseContext(getPolicy().getDocbaseContext());
                }
            }

            return typeOverride;
        }

        /**
         * Set the type override associated with the state object.
         * 
         * @param new_to
         *        a DfTypeBuilder object with the modified type definition
         *        override for the state can be null
         */

        public void setTypeOverride(IDfTypeBuilder new_to) {
            IDfTypeBuilder old_to = typeOverride;
            typeOverride = new_to;

            setModifiedFlag(modified_TypeOverride);
            stateChanges.firePropertyChange("TypeOverride", old_to,
                    typeOverride);
        }

        /**
         * Set the state type attribute that indicates as Content State the
         * application the State corresponds to.
         * <p>
         * 
         * @param new_value
         *        the string value representing the logical type of application
         *        objects the state is used for e.g. 'CS'
         */
        public void setStateApplicationType(String new_value) {
            String oldStateType = m_stateType;

            m_stateType = new_value;

            setModifiedFlag(modified_StateType);
            stateChanges.firePropertyChange("StateApplicationType",
                    oldStateType, m_stateType);
        }

        /**
         * Returns the content type for the specified state.
         * <p>
         * 
         * @return the string value representing the logical type of
         *         applications to which the state corresponds
         */
        public String getStateApplicationType() {
            return m_stateType;
        }

        /**
         * Returns a string representative of the policy state
         * 
         * @return the state name
         */
        public String toString() {
            return getStateName();
        }

        public boolean isRemoved() {
            // update returns early for removed states before clearing isModified, so this flag
            // survives a save.
            return (0L != (isModified & object_deleted));
        }

        public boolean remove(boolean ignoreNonRTS) {

            // Removing a state a second time returns true and does nothing.
            if (isRemoved()) {
                return true;
            }

            // An exception state still linked from any live state visited by enumStates is kept,
            // and false is returned.
            if (1 == getStateClass()) {
                IDfStateEnumeration allStates = DfPolicy.this.enumStates();
                while (allStates.hasMoreElements()) {
                    DfState state = (DfState) allStates.nextState();
                    if (false == state.isRemoved()) {
                        IDfState linkedState = state.getExceptionState();
                        if (this == linkedState) {
                            return false;
                            /* linked .. prevent from removing state */
                        }
                    }
                }
            }

            /*
             * If the base state is removed, the next state becomes the base.
             */

            if (stateChain.indexOf(this) == 0) {
                // The next state is made base before this one leaves the chain.
                if (stateChain.size() > 1) {
                    DfState nextState = (DfState) stateChain.elementAt(1);
                    nextState.configureAsBaseState();
                }
            }

            delinkState();
            setModifiedFlag(object_deleted);

            // Only stored states are queued for removestate. Their old name is kept in
            // deletedStateName because the rename below changes stateName. Example: a 13-digit
            // millisecond value gives a 14-character name, so the 30-character trim applies only
            // to longer values.
            if (stateIndex != -1) {
                try {
                    deletedStateName = getStateName();

                    /*
                     * Give the removed state a unique placeholder name.
                     */
                    String oldStateName = String.valueOf(System.currentTimeMillis());
                    if (oldStateName.length() > 30) {
                        oldStateName = oldStateName.substring(oldStateName.length() - 30);
                    }
                    setStateName("a" + oldStateName);
                    removedStates.addElement(this);
                } catch (PropertyVetoException ignore) {
                }
            }

            stateEventManager.fireChangeEvent(IDfBPChangeEvent.STATE_REMOVED, this);

            return true;
        }

        public IDfState prependState(IDfState newState) {

            if (this == newState) {
                throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_LINK"));
            } else if (this.isRemoved()) {
                throw new DfInvalidBPStateException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_ANYSTATE_REMOVED"));
            } else if (1 == getStateClass()) {
                throw new DfInvalidBPStateException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_ADDEXCEPTION"));
            }
            if (newState.isRemoved()) {
                throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_REMOVED"));
            } else if (1 == newState.getStateClass()) {
                throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_EXCEPTION"));
            } else if (newState == null) {
                throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_NULL"));
            }

            // Delinking first moves a state already in the chain instead of duplicating it. It
            // must happen before this state's index is read, because the removal can shift that
            // index. If this state is not in the chain, newState ends up outside it.
            newState.delinkState();

            synchronized (stateChain) {

                int thisIndex = stateChain.indexOf(this);
                int newIndex = 0;

                if ((thisIndex != -1)) {
                    stateChain.insertElementAt(newState, thisIndex);
                    newIndex = thisIndex;

                    if (newIndex == 0) {
                        /* configure the base */
                        ((DfState) newState).configureAsBaseState();
                    }
                }
            }

            stateEventManager.fireChangeEvent(IDfBPChangeEvent.STATE_PREPENDED, newState);

            return newState;
        }

        public IDfState appendState(IDfState newState) {

            if (this == newState) {
                throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_LINK"));
            } else if (this.isRemoved()) {
                throw new DfInvalidBPStateException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_ANYSTATE_REMOVED"));
            } else if (1 == getStateClass()) {
                throw new DfInvalidBPStateException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_ADDEXCEPTION"));
            }
            if (newState.isRemoved()) {
                throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_REMOVED"));
            } else if (1 == newState.getStateClass()) {
                throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_EXCEPTION"));
            } else if (newState == null) {
                throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_NULL"));
            }

            // As in prependState, newState is delinked first so this state's index is read after
            // any shift.
            newState.delinkState();

            synchronized (stateChain) {

                int thisIndex = stateChain.indexOf(this);
                int newIndex = 0;

                if ((thisIndex != -1)) {
                    if (thisIndex == stateChain.size() - 1) {
                        stateChain.addElement(newState);
                        newIndex = stateChain.size() - 1;
                    } else {
                        stateChain.insertElementAt(newState, thisIndex + 1);
                        newIndex = thisIndex + 1;
                    }

                    if (thisIndex == 0) {
                        /* configure the base */
                        configureAsBaseState();
                    }

                }
            }

            stateEventManager.fireChangeEvent(IDfBPChangeEvent.STATE_APPENDED, newState);

            return newState;

        }

        public void delinkState() {

            // Removes the first occurrence; the event fires even when the state was not in the
            // chain.
            stateChain.removeElement(this);
            stateEventManager.fireChangeEvent(IDfBPChangeEvent.STATE_DELINKED, this);
        }

        /*
         * .. add exception state
         */
        public IDfState addExceptionState(IDfState newException) {

            int event = IDfBPChangeEvent.EXCEPTION_STATE_ADDED;
            DfState exceptionState = (DfState) newException;

            // null creates a fresh exception state with a default name; otherwise the given state
            // must already be an exception state. The link is validated before the state is
            // appended, so a rejected link adds nothing.
            if (null == exceptionState) {

                exceptionState = (DfState) DfPolicy.this.createNewState();
                exceptionState.setStateClass(1);
            } else {
                if (1 != newException.getStateClass()) {
                    throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_STATE_NORMAL"));
                }
                event = IDfBPChangeEvent.EXCEPTION_STATE_LINKED;
            }

            setExceptionState(exceptionState);

            // Exception states are appended at the end of the chain, after the normal states.
            if (!stateChain.contains(exceptionState)) {
                stateChain.addElement(exceptionState);
            }

            stateEventManager.fireChangeEvent(event, exceptionState);

            return exceptionState;
        }

        public IDfState removeExceptionState() {

            IDfState oldExceptionState = getExceptionState();
            setExceptionState(null);
            stateEventManager.fireChangeEvent(IDfBPChangeEvent.EXCEPTION_STATE_REMOVED, oldExceptionState);

            return oldExceptionState;
        }

        public void addBPChangeListener(IDfBPChangeListener anObserver,
                String specificEventName) {

            stateEventManager.addBPChangeListener(anObserver,
                    specificEventName);
        }

        public void removeBPChangeListener(IDfBPChangeListener anObserver,
                String specificEventName) {

            stateEventManager.removeBPChangeListener(anObserver,
                    specificEventName);
        }

        /*
         * State attachability is tied to the state chain .. re-evaluate the
         * settings for the current state. This is specially engineered for the
         * base state.
         */
        void configureAsBaseState() {

            try {

                // The base state is attachable and may not be demoted; vetoes are swallowed.
                if (false == getIsAttachable()) {
                    setIsAttachable(true);
                }

                if (true == getAllowDemote()) {
                    setAllowDemote(false);
                }

                if (false == getReturnToBase()) {
                    setReturnToBase(false);
                }
            } catch (PropertyVetoException veto) {
            }
        }

        /*
         * private methods
         */
        private void setModifiedFlag(long modified_type) {
            // A change to any state also marks the whole policy dirty.
            isModified |= modified_type;
            m_isDirty = true;
        }

        /*
         * Read the state at the given index from the policy object.
         */
        private void readStateFromDocObject(int state_index)
                throws DfException, PropertyVetoException {

            // Set first because every read below uses it, and a non-negative stateIndex marks the
            // state as stored.
            stateIndex = state_index;

            // Uniqueness is checked only against states loaded before this one.
            setStateName(docObject.getRepeatingString("state_name", stateIndex));
            stateId = docObject.getRepeatingInt("i_state_no", stateIndex);
            setStateDescription(docObject.getRepeatingString(
                    "state_description", stateIndex));
            // Class is set before attachability and demotion, so the exception-state vetoes apply
            // to the stored values. A veto propagates out of open as PropertyVetoException.
            setStateClass(docObject.getRepeatingInt("state_class", stateIndex));
            setIsAttachable(docObject.getRepeatingBoolean("allow_attach",
                    stateIndex));

            boolean base_return_to_base = docObject.getRepeatingBoolean(
                    "return_to_base", stateIndex);

            /* Set the Application state type if it exists. */
            if (docObject.hasAttr("state_type")) {
                // Read only when the attribute holds a value at this index.
                if (docObject.getValueCount("state_type") > stateIndex) {
                    m_stateType = docObject.getRepeatingString("state_type",
                            stateIndex);
                }
            }

            if ((base_return_to_base) && (stateIndex == 0)) {
                if (!isReadOnly()) {
                    setReturnToBase(base_return_to_base);
                } else {
                    internalSetReturnToBase(base_return_to_base);
                }
            } else {
                setReturnToBase(base_return_to_base);
            }

            if (docObject.hasAttr("return_condition")) {
                setReturnCondition(docObject.getRepeatingInt("return_condition",
                        stateIndex));
            }
            setAllowDemote(docObject.getRepeatingBoolean("allow_demote",
                    stateIndex));
            setAllowSchedule(docObject.getRepeatingBoolean("allow_schedule",
                    stateIndex));

            // A null stored id becomes a null field, and the setter marks the attribute as
            // modified.
            useractions = new DfId(docObject.getRepeatingString(
                    "user_action_id", stateIndex));

            if (useractions.isNull()) {
                useractions = null;
                setUserActionId(null);
            }

            postproc_id = new DfId(docObject.getRepeatingString(
                    "user_postproc_id", stateIndex));

            if (postproc_id.isNull()) {
                postproc_id = null;
                setPostProcId(null);
            }

            usercriteria = new DfId(docObject.getRepeatingString(
                    "user_criteria_id", stateIndex));

            if (usercriteria.isNull()) {
                usercriteria = null;
                setUserCriteriaId(null);
            }

            // Read from action_object_id or system_actions, depending on the implementation loaded
            // before the states.
            action_id = getSystemActionId();

            if (action_id.isNull()) {
                action_id = null;
                setActions(null);
            }

            criteria_id = new DfId(docObject.getRepeatingString(
                    "entry_criteria_id", stateIndex));

            if (criteria_id.isNull()) {
                criteria_id = null;
                setCriteria(null);
            } else {
                // Criteria are rebuilt from the expression text of the stored criteria object, not
                // opened by id.
                IDfPersistentObject criteriaDoc = getDocbaseContext().getObject(
                        criteria_id);
                String expressionText = getExpressionText(criteriaDoc);

                DfCriteria new_criteria = new DfCriteria();
                new_criteria.setDocbaseContext(getDocbaseContext());

                new_criteria.open(expressionText,
                        isReadOnly() ? 0 : 1);

                setCriteria(new_criteria);
            }

            setUserCriteriaVersion(docObject.getRepeatingString("user_criteria_ver",
                    stateIndex));
            setUserActionVersion(docObject.getRepeatingString("user_action_ver",
                    stateIndex));
            setPostProcVersion(docObject.getRepeatingString("user_postproc_ver",
                    stateIndex));

            if (docObject.hasAttr("java_methods")) {
                // All three service names are read together, gated by the value count of
                // user_criteria_service.
                int cntUserCriteriaService = docObject.getValueCount("user_criteria_service");

                if (cntUserCriteriaService > stateIndex) {
                    setUserActionService(docObject.getRepeatingString(
                            "user_action_service", stateIndex));
                    setUserCriteriaService(docObject.getRepeatingString(
                            "user_criteria_service", stateIndex));
                    setPostProcService(docObject.getRepeatingString(
                            "user_postprocessing_service", stateIndex));
                }
            }
        }

        /**
         * Read the action id stored for this state, depending on the
         * implementation.
         */
        private IDfId getSystemActionId() throws DfException {

            IDfId act_id = null;
            if (DfPolicy.this.getImplementation() == 0) {
                act_id = docObject.getRepeatingId("action_object_id", stateIndex);
            } else {
                act_id = docObject.getRepeatingId("system_actions", stateIndex);
            }
            return act_id;
        }

        /*
         * Join the expression text parts, dropping a trailing underscore from
         * each part.
         */
        private String getExpressionText(IDfPersistentObject criteria)
                throws DfException {

            // Example: parts abc_ and def give abcdef. Only one trailing underscore per part is
            // dropped, so x__ gives x_.
            int expressionTextCount = criteria.getValueCount("expression_text");
            String expressionText = "";
            String stringPart = null;

            for (int i = 0; i < expressionTextCount; i++) {
                stringPart = criteria.getRepeatingString("expression_text", i);

                if (stringPart.endsWith("_")) {
                    stringPart = stringPart.substring(0,
                            stringPart.length() - 1);
                }

                expressionText += stringPart;
            }

            return expressionText;
        }

        /*
         * Establish the state links
         */
        private void establishExceptionLinks() throws DfException {

            String linkStateName = null;

            // Runs after all states are in the chain. An empty name means no link, and an unknown
            // name yields null, which clears the link.
            linkStateName = docObject.getRepeatingString("exception_state",
                    stateIndex);
            if (!linkStateName.equals("")) {
                setExceptionState(DfPolicy.this.getState(linkStateName));
            }
        }

        /*
         * Save all state attribute changes to the policy object. If changed is
         * true, every attribute is written.
         */
        private void update(boolean changed, boolean previous_is_checked_out_or_checkedin, int new_state_index)
                throws DfException, IOException {

            /*
             * The state is new to the target object.
             */
            if (previous_is_checked_out_or_checkedin) {
                // With the previous flag true (versionFlag 0), every state is treated as unstored
                // and inserted.
                stateIndex = -1;
            }

            if (isRemoved()) {
                // Only a stored state has an entry to remove, addressed by its old name. Returning
                // here skips the flag reset, so isRemoved stays true.
                if (stateIndex != -1) {
                    DfPolicy.this.session.apiExec("removestate",
                            objectId.getId() + "," + deletedStateName + "," + "T");
                }
                return;
            } else {

                if (stateIndex != -1) {
                    // The stored position may differ from stateIndex, so it is looked up by
                    // i_state_no; a state found elsewhere is moved to its chain index.
                    int docStateIndex = docObject.findInt("i_state_no", stateId);

                    if (docStateIndex == -1) {
                        /* not there, so the disk copy is gone. */
                        stateIndex = -1;
                    } else {
                        /* Move the stored state to its position in the chain */
                        if (docStateIndex != new_state_index) {
                            DfPolicy.this.session.apiExec(
                                    "movestate",
                                    objectId.getId() + ","
                                            + String.valueOf(docStateIndex)
                                            + "," + String.valueOf(new_state_index));
                        }
                        stateIndex = new_state_index;
                    }
                }

                /* Not stored yet: insert or append it */
                if (stateIndex == -1) {
                    // A newly inserted state has no stored values, so every attribute is written.
                    changed = true;

                    // Exception states are appended at the end, and normal states are inserted at
                    // their chain index. The returned index is parsed, and the new i_state_no is
                    // read back from it.
                    if (getStateClass() == 1) {
                        stateIndex = Integer.parseInt(DfPolicy.this.session.apiGet(
                                "appendstate", objectId.getId()));
                    } else {
                        stateIndex = Integer.parseInt(DfPolicy.this.session.apiGet(
                                "insertstate", objectId.getId() + ","
                                        + String.valueOf(new_state_index)));
                    }
                    stateId = docObject.getRepeatingInt("i_state_no",
                            stateIndex);
                }
            }

            // A changed or newly inserted state writes every attribute. -2L sets all flags except
            // bit 0, so object_deleted stays clear and isRemoved stays false.
            if (changed) {
                /* Force all the state updates */
                isModified = -2L;
            }

            if (isAttributeModified(modified_StateName)) {
                String name = stateName;
                if (name == null) {
                    name = "";
                }

                docObject.setRepeatingString("state_name", stateIndex, name);
            }

            if (isAttributeModified(modified_StateDescription)) {
                String desc = stateDescription;
                if (desc == null) {
                    desc = "";
                }
                docObject.setRepeatingString("state_description", stateIndex,
                        desc);
            }

            if (isAttributeModified(modified_StateClass)) {
                docObject.setRepeatingString("state_class", stateIndex,
                        String.valueOf(stateClass));
            }

            if (isAttributeModified(modified_ExceptionState)) {
                String linkStateName = "";
                IDfState linkState = getExceptionState();
                if (null != linkState) {
                    linkStateName = linkState.getStateName();
                }
                docObject.setRepeatingString("exception_state", stateIndex,
                        linkStateName);
            }

            if (isAttributeModified(modified_IsAttachable)) {
                docObject.setRepeatingBoolean("allow_attach", stateIndex,
                        isAttachable);
            }

            if (isAttributeModified(modified_AllowSchedule)) {
                docObject.setRepeatingBoolean("allow_schedule", stateIndex,
                        allowSchedule);
            }

            if (isAttributeModified(modified_ReturnToBase)) {
                docObject.setRepeatingBoolean("return_to_base", stateIndex,
                        returnToBase);
            }

            // return_condition is written on every update when the attribute exists, flagged or
            // not.
            if (docObject.hasAttr("return_condition")) {
                docObject.setRepeatingInt("return_condition", stateIndex,
                        returnCondition);
            }

            if (isAttributeModified(modified_AllowDemote)) {
                docObject.setRepeatingBoolean("allow_demote", stateIndex,
                        allowDemote);
            }

            /* Save the type value if it exists, otherwise ignore it. */
            if (docObject.hasAttr("state_type")) {
                if (isAttributeModified(modified_StateType)) {
                    docObject.setRepeatingString("state_type", stateIndex,
                            m_stateType);
                }
            }

            if (isAttributeModified(modified_UserActions)) {
                if (useractions == null) {
                    docObject.setRepeatingString("user_action_id", stateIndex,
                            "0000000000000000");
                } else {
                    docObject.setRepeatingString("user_action_id", stateIndex,
                            useractions.getId());
                }
            }

            if (isAttributeModified(modified_UserActionVersion)) {
                docObject.setRepeatingString("user_action_ver", stateIndex,
                        useractionVersion);
            }

            if (isAttributeModified(modified_PostProc)) {
                if (postproc_id == null) {
                    docObject.setRepeatingString("user_postproc_id",
                            stateIndex, "0000000000000000");
                } else {
                    docObject.setRepeatingString("user_postproc_id",
                            stateIndex, postproc_id.getId());
                }
            }

            if (isAttributeModified(modified_PostProcVersion)) {
                docObject.setRepeatingString("user_postproc_ver", stateIndex,
                        postprocVersion);
            }

            if (docObject.hasAttr("user_criteria_service")) {
                if (isAttributeModified(modified_UserCriteriaService)) {
                    docObject.setRepeatingString("user_criteria_service",
                            stateIndex, userCriteriaService);
                }
            }

            if (docObject.hasAttr("user_action_service")) {
                if (isAttributeModified(modified_UserActionService)) {
                    docObject.setRepeatingString("user_action_service",
                            stateIndex, userActionService);
                }
            }

            if (docObject.hasAttr("user_postprocessing_service")) {
                if (isAttributeModified(modified_PostProcService)) {
                    docObject.setRepeatingString(
                            "user_postprocessing_service", stateIndex,
                            postProcService);
                }
            }

            if (isAttributeModified(modified_UserCriteria)) {
                if (usercriteria == null) {
                    docObject.setRepeatingString("user_criteria_id",
                            stateIndex, "0000000000000000");
                } else {
                    docObject.setRepeatingString("user_criteria_id",
                            stateIndex, usercriteria.getId());
                }
            }

            if (isAttributeModified(modified_UserCriteriaVersion)) {
                docObject.setRepeatingString("user_criteria_ver", stateIndex,
                        usercriteriaVersion);
            }

            // When inserting into a new object, actions not yet loaded are opened so they are
            // carried over.
            if ((actions == null && action_id != null)
                    && (!action_id.isNull()) && (previous_is_checked_out_or_checkedin)) {
                getActions();
            }

            if (actions != null) {
                // action_id is re-read from the object at the state's current index before saving.
                action_id = getSystemActionId();

                String description = null;

                if (DfPolicy.this.getImplementation() == 0) {
                    description = "Action Procedure for State " + stateId
                            + " of Policy " + objectId.getId();
                } else {
                    description = "Activity Chain for State" + stateId
                            + " of Policy " + objectId.getId();
                }

                boolean hasComponents = actions.getComponents().hasMoreElements();

                // For a new object, or when no actions are stored, the actions are saved as a new
                // object and its id is adopted. Otherwise they are saved into the existing id.
                // Without components, the actions id is cleared instead.
                if (previous_is_checked_out_or_checkedin
                        || (action_id.isNull())) {
                    if (hasComponents) {
                        actions.setObjectName(description);
                        if (actions.saveAsNew(null,
                                DfPolicy.this.bSaveLock,
                                DfPolicy.this.versionLabel)) {
                            action_id = actions.getId();
                            setModifiedFlag(modified_Actions);
                        }
                    } else {
                        removeActions(action_id);
                    }
                } else {
                    if (hasComponents) {
                        setModifiedFlag(modified_Actions);
                        actions.saveAsNew(action_id,
                                DfPolicy.this.bSaveLock,
                                DfPolicy.this.versionLabel);
                    } else {
                        removeActions(action_id);
                    }
                }
            }

            // Written to action_object_id or system_actions, depending on the implementation.
            if (isAttributeModified(modified_Actions)) {

                String actionId;

                if (action_id == null) {
                    /* No actions: store the null id */
                    actionId = "0000000000000000";
                } else {
                    actionId = action_id.getId();
                }

                if (DfPolicy.this.getImplementation() == 0) {
                    docObject.setRepeatingString("action_object_id",
                            stateIndex, actionId);
                } else {
                    docObject.setRepeatingString("system_actions", stateIndex, actionId);
                }
            }

            // Entry criteria are written through the _entry_criteria slot at stateIndex. An empty
            // value is sent only when a criteria id is stored, and it clears that id.
            if (null == criteria) {
                if (changed || (isAttributeModified(modified_EntryCriteria))) {
                    IDfId curCriteria = docObject.getRepeatingId(
                            "entry_criteria_id", stateIndex);
                    if (!curCriteria.isNull()) {
                        DfPolicy.this.getDocbaseContext().apiSet(
                                "set",
                                objectId.getId() + ",_entry_criteria" + "["
                                        + String.valueOf(stateIndex) + "]", "");
                    }
                }
            } else {
                if ((changed) || criteria.isDirty()
                        || isAttributeModified(modified_EntryCriteria)) {
                    String criteriaExpression = criteria.getCriteriaExpression();
                    if ((null != criteriaExpression)
                            && (criteriaExpression.length() > 0)) {
                        DfPolicy.this.getDocbaseContext().apiSet(
                                "set",
                                objectId.getId() + ",_entry_criteria" + "["
                                        + String.valueOf(stateIndex) + "]",
                                criteriaExpression);
                    } else {
                        IDfId curCriteria = docObject.getRepeatingId(
                                "entry_criteria_id", stateIndex);
                        if (!curCriteria.isNull()) {
                            DfPolicy.this.getDocbaseContext().apiSet(
                                    "set",
                                    objectId.getId() + ",_entry_criteria"
                                            + "[" + String.valueOf(stateIndex)
                                            + "]", "");

                        }
                    }
                }
            }

            // Reached only for states that are not removed.
            isModified = 0;
        }

        private void removeActions(IDfId existingActions) {
            // Marks a change only when an id was stored; the next write then stores the same
            // string getUserActionId uses for an unset id.
            if (!existingActions.isNull()) {
                action_id = null;
                setModifiedFlag(modified_Actions);
            }
        }

        /*
         * Save the components and type override of the state. This is invoked
         * in post-processing and not part of the overall state save.
         */
        void applyOverrides(boolean changed, boolean previous_flag,
                boolean saveLock, String versionLabel) throws DfException {

            // Runs after the policy object is saved. A new object or a forced write saves copies
            // keyed by the policy id and state name; otherwise only dirty parts are saved. Any
            // save sets bTypeAltered, which triggers the type cache flush in _save.
            if (components != null) {
                if (previous_flag || changed || components.isDirty()) {

                    if (previous_flag || changed) {
                        components.saveAsNew(DfPolicy.this.getId(),
                                getStateName(), saveLock, DfPolicy.this.versionLabel);
                    } else {
                        components.save(saveLock, DfPolicy.this.versionLabel);
                    }
                    DfPolicy.this.bTypeAltered = true;
                }
            }

            if (typeOverride != null) {
                if (previous_flag || changed || typeOverride.isDirty()) {
                    if (previous_flag || changed) {
                        typeOverride.saveAsNew(DfPolicy.this.getId(),
                                getStateName(), saveLock, DfPolicy.this.versionLabel);
                    } else {
                        typeOverride.save(saveLock, DfPolicy.this.versionLabel);
                    }
                    DfPolicy.this.bTypeAltered = true;
                }
            }

            return;
        }

        int getStateId() {
            return stateId;
        }

        private String makeDefaultStateName() {

            // Example: with S1 and S2 in the chain the result is S3; with only S2 it is S1. Only
            // chain states are checked.
            String newName = "S";
            int lastId = 1;

            while (true) {
                String current_name = newName + String.valueOf(lastId);
                IDfState state = DfPolicy.this.getState(current_name);

                if (null == state) {
                    return current_name;
                }
                ++lastId;
            }
        }

        private void resetState() {

            /* Reset all properties to their defaults. */

            stateName = null;
            stateId = -1;
            description = null;
            stateClass = 0;
            entryCriteria = null;
            actions = null;
            exceptionState = null;
            isAttachable = false;
            returnToBase = false;
            returnCondition = 0;
            allowDemote = true;
            allowSchedule = true;
            useractions = null;
            useractionVersion = null;
            usercriteria = null;
            usercriteriaVersion = null;
            components = null;
            typeOverride = null;
            action_id = null;
            criteria_id = null;

            userCriteriaService = null;
            userActionService = null;
            postProcService = null;

            /* reset non-model fields as well */
            stateIndex = -1;
            isModified = 0;
        }

        private StateMemento createMemento() {
            return new StateMemento();
        }

        private void SetMemento(StateMemento memento) {
            // Restores only what update changes: the stored id, the stored index and the flags.
            stateId = memento.getStateIdBackup();
            stateIndex = memento.getStateIndexBackup();
            isModified = memento.getIsModifiedBackup();
        }

        private boolean isAttributeModified(long attributeId) {
            return (0L != (attributeId & isModified));
        }

        private class StateMemento {
            private int stateIndexBackup = -1;
            private long isModifiedBackup = 0L;
            private int stateIdBackup = -1;
            String stateName = null;

            private StateMemento() {
                // Captured at update time. The name lets _save find the state again with getState
                // if the save fails.
                stateIndexBackup = stateIndex;
                isModifiedBackup = isModified;
                stateIdBackup = stateId;
                stateName = DfState.this.getStateName();
            }

            private String getStateName() {
                return stateName;
            }

            private int getStateIndexBackup() {
                return stateIndexBackup;
            }

            private long getIsModifiedBackup() {
                return isModifiedBackup;
            }

            private int getStateIdBackup() {
                return stateIdBackup;
            }

        }
    }

    /**
     * Implements the enumeration for BP states.
     */
    /*
     * Note: the next state is resolved ahead, so removing or prepending
     * around the next item during the enumeration is not detected.
     */
    private class StateEnumerator implements IDfStateEnumeration {
        /**
         * Walks from the base through getNextState, so it yields only normal states up to the
         * first exception state.
         */
        private DfState currentState = null;
        private DfState nextState = null;

        public boolean hasMoreElements() {

            if (null != currentState) {
                if (null != nextState) {
                    return true;
                }
            } else {
                if (null != getBaseState()) {
                    return true;
                }
            }

            return false;
        }

        public Object nextElement() {

            // On the first call nextState is null, so the walk starts at the base. With no states,
            // getBaseState is null and the call throws NullPointerException.
            currentState = nextState;

            if (null != currentState) {
                nextState = (DfState) currentState.getNextState();
            } else {
                currentState = getBaseState();
                nextState = (DfState) currentState.getNextState();
            }
            return currentState;
        }

        public IDfState nextState() {
            return (IDfState) nextElement();
        }
    }

    /**
     * Implements the enumeration for policy included types.
     */
    private class ValidSubTypeEnumeration implements IDfValidSubTypeEnumeration {
        private Enumeration e = null;

        private ValidSubTypeEnumeration(Enumeration localEnum) {
            e = localEnum;
        }

        public boolean hasMoreElements() {
            return e.hasMoreElements();
        }

        public Object nextElement() {
            return e.nextElement();
        }

        public String nextType() {
            return (String) nextElement();
        }
    }
}
