/*
 * Holds a business process definition as an EMF model object: plain attributes such as name,
 * description, storage ID and definition state, single contained objects such as creator, owner,
 * process data and UI info, and contained lists of activities, activity groups, flows, notes and
 * correlation sets. Each setter writes its field and, when listeners are attached, emits a SET
 * notification carrying the old and new values. Single-valued containment setters detach the old
 * child, attach the new one through inverse calls, collect every resulting notification in one
 * chain and dispatch it only after the field has changed. The reflective eGet, eSet, eUnset and
 * eIsSet switch on ProcessPackage feature IDs and route to the typed accessors. eInverseAdd and
 * eInverseRemove are the callbacks that keep containment links consistent when a change starts
 * from the child's side. Name lookups for activities and flows go through change adapters that are
 * created on first use.
 */
package com.seldevia.bpm.model.process.impl;

import com.seldevia.bpm.adaptor.ActivityChangeAdapter;
import com.seldevia.bpm.adaptor.FlowChangeAdapter;
import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityGroup;
import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.common.DefinitionState;
import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.model.process.CorrelationSet;
import com.seldevia.bpm.model.process.DefaultProcessSettings;
import com.seldevia.bpm.model.process.Note;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.bpm.model.process.ProcessPackage;
import com.seldevia.bpm.model.process.SequenceFlow;
import com.seldevia.bpm.model.ui.ProcessUIInfo;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Process</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link ProcessImpl#getStorageId <em>Storage Id</em>}</li>
 *   <li>{@link ProcessImpl#getName <em>Name</em>}</li>
 *   <li>{@link ProcessImpl#getDescription <em>Description</em>}</li>
 *   <li>{@link ProcessImpl#getVersionLabels <em>Version Labels</em>}</li>
 *   <li>{@link ProcessImpl#getDefinitionState <em>Definition State</em>}</li>
 *   <li>{@link ProcessImpl#getCreator <em>Creator</em>}</li>
 *   <li>{@link ProcessImpl#getOwner <em>Owner</em>}</li>
 *   <li>{@link ProcessImpl#getAcl <em>Acl</em>}</li>
 *   <li>{@link ProcessImpl#getActivities <em>Activities</em>}</li>
 *   <li>{@link ProcessImpl#getProcessData <em>Process Data</em>}</li>
 *   <li>{@link ProcessImpl#getActivityGroups <em>Activity Groups</em>}</li>
 *   <li>{@link ProcessImpl#getFlows <em>Flows</em>}</li>
 *   <li>{@link ProcessImpl#getNotes <em>Notes</em>}</li>
 *   <li>{@link ProcessImpl#getWebServiceTargetNamespace <em>Web Service Target Namespace</em>}</li>
 *   <li>{@link ProcessImpl#getWorkflowInstructions <em>Workflow Instructions</em>}</li>
 *   <li>{@link ProcessImpl#getDefaultSettings <em>Default Settings</em>}</li>
 *   <li>{@link ProcessImpl#getCorrelationSets <em>Correlation Sets</em>}</li>
 *   <li>{@link ProcessImpl#getProcessParameterForm <em>Process Parameter Form</em>}</li>
 *   <li>{@link ProcessImpl#isShowDocumentNameInPackage <em>Show Document Name In Package</em>}</li>
 *   <li>{@link ProcessImpl#getProcessUIInfo <em>Process UI Info</em>}</li>
 * </ul>
 * </p>
 */
public class ProcessImpl extends EObjectImpl implements com.seldevia.bpm.model.process.Process {
	/**
	 * The cached value of the '{@link #isShowDocumentNameInPackage() <em>Show Document Name In Package</em>}' attribute.
	 * @see #isShowDocumentNameInPackage()
	 */
	protected int flags = 0;

	/**
	 * The default value of the '{@link #getStorageId() <em>Storage Id</em>}' attribute.
	 * @see #getStorageId()
	 */
	protected static final String STORAGE_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getStorageId() <em>Storage Id</em>}' attribute.
	 * @see #getStorageId()
	 */
	protected String storageId = STORAGE_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 * @see #getName()
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
	 * @see #getName()
	 */
	protected String name = NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getDescription() <em>Description</em>}' attribute.
	 * @see #getDescription()
	 */
	protected static final String DESCRIPTION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDescription() <em>Description</em>}' attribute.
	 * @see #getDescription()
	 */
	protected String description = DESCRIPTION_EDEFAULT;

	/**
	 * The cached value of the '{@link #getVersionLabels() <em>Version Labels</em>}' attribute list.
	 * @see #getVersionLabels()
	 */
	protected EList<String> versionLabels;

	/**
	 * The default value of the '{@link #getDefinitionState() <em>Definition State</em>}' attribute.
	 * @see #getDefinitionState()
	 */
	protected static final DefinitionState DEFINITION_STATE_EDEFAULT = DefinitionState.DRAFT;

	/**
	 * The cached value of the '{@link #getDefinitionState() <em>Definition State</em>}' attribute.
	 * @see #getDefinitionState()
	 */
	protected DefinitionState definitionState = DEFINITION_STATE_EDEFAULT;

	/**
	 * The cached value of the '{@link #getCreator() <em>Creator</em>}' containment reference.
	 * @see #getCreator()
	 */
	protected ExternalReference creator;

	/**
	 * The cached value of the '{@link #getOwner() <em>Owner</em>}' containment reference.
	 * @see #getOwner()
	 */
	protected ExternalReference owner;

	/**
	 * The cached value of the '{@link #getAcl() <em>Acl</em>}' containment reference.
	 * @see #getAcl()
	 */
	protected ExternalReference acl;

	/**
	 * The cached value of the '{@link #getActivities() <em>Activities</em>}' containment reference list.
	 * @see #getActivities()
	 */
	protected EList<Activity> activities;

	/**
	 * The cached value of the '{@link #getProcessData() <em>Process Data</em>}' containment reference.
	 * @see #getProcessData()
	 */
	protected ProcessData processData;

	/**
	 * The cached value of the '{@link #getActivityGroups() <em>Activity Groups</em>}' containment reference list.
	 * @see #getActivityGroups()
	 */
	protected EList<ActivityGroup> activityGroups;

	/**
	 * The cached value of the '{@link #getFlows() <em>Flows</em>}' containment reference list.
	 * @see #getFlows()
	 */
	protected EList<SequenceFlow> flows;

	/**
	 * The cached value of the '{@link #getNotes() <em>Notes</em>}' containment reference list.
	 * @see #getNotes()
	 */
	protected EList<Note> notes;

	/**
	 * The default value of the '{@link #getWebServiceTargetNamespace() <em>Web Service Target Namespace</em>}' attribute.
	 * @see #getWebServiceTargetNamespace()
	 */
	protected static final String WEB_SERVICE_TARGET_NAMESPACE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getWebServiceTargetNamespace() <em>Web Service Target Namespace</em>}' attribute.
	 * @see #getWebServiceTargetNamespace()
	 */
	protected String webServiceTargetNamespace = WEB_SERVICE_TARGET_NAMESPACE_EDEFAULT;

	/**
	 * The default value of the '{@link #getWorkflowInstructions() <em>Workflow Instructions</em>}' attribute.
	 * @see #getWorkflowInstructions()
	 */
	protected static final String WORKFLOW_INSTRUCTIONS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getWorkflowInstructions() <em>Workflow Instructions</em>}' attribute.
	 * @see #getWorkflowInstructions()
	 */
	protected String workflowInstructions = WORKFLOW_INSTRUCTIONS_EDEFAULT;

	/**
	 * The cached value of the '{@link #getDefaultSettings() <em>Default Settings</em>}' containment reference.
	 * @see #getDefaultSettings()
	 */
	protected DefaultProcessSettings defaultSettings;

	/**
	 * The cached value of the '{@link #getCorrelationSets() <em>Correlation Sets</em>}' containment reference list.
	 * @see #getCorrelationSets()
	 */
	protected EList<CorrelationSet> correlationSets;

	/**
	 * The cached value of the '{@link #getProcessParameterForm() <em>Process Parameter Form</em>}' containment reference.
	 * @see #getProcessParameterForm()
	 */
	protected ExternalReference processParameterForm;

	/**
	 * The default value of the '{@link #isShowDocumentNameInPackage() <em>Show Document Name In Package</em>}' attribute.
	 * @see #isShowDocumentNameInPackage()
	 */
	protected static final boolean SHOW_DOCUMENT_NAME_IN_PACKAGE_EDEFAULT = false;

	/**
	 * The flag representing the value of the '{@link #isShowDocumentNameInPackage() <em>Show Document Name In Package</em>}' attribute.
	 * @see #isShowDocumentNameInPackage()
	 */
	protected static final int SHOW_DOCUMENT_NAME_IN_PACKAGE_EFLAG = 1 << 0;

	/**
	 * The cached value of the '{@link #getProcessUIInfo() <em>Process UI Info</em>}' containment reference.
	 * @see #getProcessUIInfo()
	 */
	protected ProcessUIInfo processUIInfo;

	/**
	 * Stays null until the first getActivity call and is then kept for the life of this process,
	 * so every later activity lookup by name is answered by the same adapter instance.
	 */
	private ActivityChangeAdapter activityChangeAdapter;

    /**
     * Counterpart of activityChangeAdapter for sequence flows: null until the first
     * getSequenceFlow call, then reused for every later flow lookup.
     */
    private FlowChangeAdapter flowChangeAdapter;

	/**
	 * Protected, so only subclasses and code in this package can construct it; every attribute
	 * starts at its EDEFAULT value, every reference at null, and every list field at null until
	 * its getter first runs.
	 */
	protected ProcessImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// EMF asks this for the metaclass whose feature IDs, such as PROCESS__NAME, the switch
		// statements below use; returning another EClass would misalign every reflective get, set,
		// unset and isSet on this object.
		return ProcessPackage.Literals.PROCESS;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		// The old value is captured before the write so the notification can report it. The
		// notification object is built only when eNotificationRequired() says listeners are
		// attached, so an unobserved process pays only for the field write. There is no equality
		// check: setting "A" over "A" still sends SET with old and new both "A".
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PROCESS__NAME, oldName, name));
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String newDescription) {
		// Follows the same pattern as setName; null is stored as given, after which eIsSet reports
		// the description as unset because its default is null.
		String oldDescription = description;
		description = newDescription;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PROCESS__DESCRIPTION, oldDescription, description));
	}

	public List<String> getVersionLabels() {
		// The list is created on first access, so the field stays null until something reads or
		// writes it; eIsSet and toString read the field directly so they never force it into
		// existence.
		if (versionLabels == null) {
			// EDataTypeUniqueEList keeps each string at most once, so adding "v1" twice leaves a
			// single "v1"; the list is owned by this process and reports its changes under
			// PROCESS__VERSION_LABELS.
			versionLabels = new EDataTypeUniqueEList<String>(String.class, this, ProcessPackage.PROCESS__VERSION_LABELS);
		}
		return versionLabels;
	}

	public DefinitionState getDefinitionState() {
		return definitionState;
	}

	public void setDefinitionState(DefinitionState newDefinitionState) {
		DefinitionState oldDefinitionState = definitionState;
		// A null argument falls back to DRAFT, so the field is never null. For example,
		// setDefinitionState(null) on a process in another state sends a SET from that state to
		// DRAFT, and eIsSet then reports the feature as unset, because it compares against DRAFT.
		definitionState = newDefinitionState == null ? DEFINITION_STATE_EDEFAULT : newDefinitionState;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PROCESS__DEFINITION_STATE, oldDefinitionState, definitionState));
	}

	public ExternalReference getCreator() {
		return creator;
	}

	/**
	 * Low-level half of a containment change: it swaps the field and appends a SET notification to
	 * msgs, but does not touch the child's container link and does not dispatch. That lets callers
	 * that have already handled the child's side, namely setCreator and eInverseRemove, decide
	 * when notifications go out. When msgs is null the new notification itself becomes the chain.
	 */
	public NotificationChain basicSetCreator(ExternalReference newCreator, NotificationChain msgs) {
		ExternalReference oldCreator = creator;
		creator = newCreator;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ProcessPackage.PROCESS__CREATOR, oldCreator, newCreator);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setCreator(ExternalReference newCreator) {
		// The comparison is by identity, so only a different object triggers the detach and attach
		// work; passing the current creator again skips all of it and sends a touch notification
		// whose old and new values are the same object.
		if (newCreator != creator) {
			NotificationChain msgs = null;
			// The old creator is told that this process no longer contains it;
			// EOPPOSITE_FEATURE_BASE minus the feature ID is EMF's encoding for a containment link
			// that has no named opposite reference on the child.
			if (creator != null)
				msgs = ((InternalEObject)creator).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.PROCESS__CREATOR, null, msgs);
			// Attaching the new creator also takes it out of any container it had before, which
			// can add that former container's notifications to the same chain.
			if (newCreator != null)
				msgs = ((InternalEObject)newCreator).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.PROCESS__CREATOR, null, msgs);
			// The field is assigned only after both inverse calls, and dispatch runs last, so
			// listeners receive all notifications of the change together once every link is
			// consistent.
			msgs = basicSetCreator(newCreator, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PROCESS__CREATOR, newCreator, newCreator));
	}

	public ExternalReference getOwner() {
		return owner;
	}

	/**
	 * Same contract as basicSetCreator for the owner field; it is the method eInverseRemove uses
	 * to clear the owner when the owner object is moved elsewhere.
	 */
	public NotificationChain basicSetOwner(ExternalReference newOwner, NotificationChain msgs) {
		ExternalReference oldOwner = owner;
		owner = newOwner;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ProcessPackage.PROCESS__OWNER, oldOwner, newOwner);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setOwner(ExternalReference newOwner) {
		// Uses the same detach, attach, assign, dispatch order as setCreator; dropping the
		// eInverseRemove step would leave the previous owner still recording this process as its
		// container.
		if (newOwner != owner) {
			NotificationChain msgs = null;
			if (owner != null)
				msgs = ((InternalEObject)owner).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.PROCESS__OWNER, null, msgs);
			if (newOwner != null)
				msgs = ((InternalEObject)newOwner).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.PROCESS__OWNER, null, msgs);
			msgs = basicSetOwner(newOwner, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PROCESS__OWNER, newOwner, newOwner));
	}

	public ExternalReference getAcl() {
		return acl;
	}

	/**
	 * Same contract as basicSetCreator for the acl field: field swap plus a queued notification,
	 * with no inverse call and no dispatch.
	 */
	public NotificationChain basicSetAcl(ExternalReference newAcl, NotificationChain msgs) {
		ExternalReference oldAcl = acl;
		acl = newAcl;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ProcessPackage.PROCESS__ACL, oldAcl, newAcl);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setAcl(ExternalReference newAcl) {
		// Identity comparison again; a different ACL object goes through detach and attach, while
		// the same one only produces a touch notification when listeners exist.
		if (newAcl != acl) {
			NotificationChain msgs = null;
			if (acl != null)
				msgs = ((InternalEObject)acl).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.PROCESS__ACL, null, msgs);
			if (newAcl != null)
				msgs = ((InternalEObject)newAcl).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.PROCESS__ACL, null, msgs);
			msgs = basicSetAcl(newAcl, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PROCESS__ACL, newAcl, newAcl));
	}

	public List<Activity> getActivities() {
		// Created lazily. EObjectContainmentWithInverseEList keeps both sides in step: adding an
		// activity sets its ACTIVITY__PARENT_PROCESS reference to this process and removing one
		// clears it. Being a containment list, it also moves an activity that another container
		// already holds out of that container.
		if (activities == null) {
			activities = new EObjectContainmentWithInverseEList<Activity>(Activity.class, this, ProcessPackage.PROCESS__ACTIVITIES, ActivityPackage.ACTIVITY__PARENT_PROCESS);
		}
		return activities;
	}

	public ProcessData getProcessData() {
		return processData;
	}

	/**
	 * Same contract as basicSetCreator for processData; eInverseRemove calls it with null when the
	 * data object is detached from its own side.
	 */
	public NotificationChain basicSetProcessData(ProcessData newProcessData, NotificationChain msgs) {
		ProcessData oldProcessData = processData;
		processData = newProcessData;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ProcessPackage.PROCESS__PROCESS_DATA, oldProcessData, newProcessData);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setProcessData(ProcessData newProcessData) {
		// The process data is a single contained object: the previous one loses this process as
		// its container before the new one is attached, and all notifications go out in one
		// dispatch at the end.
		if (newProcessData != processData) {
			NotificationChain msgs = null;
			if (processData != null)
				msgs = ((InternalEObject)processData).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.PROCESS__PROCESS_DATA, null, msgs);
			if (newProcessData != null)
				msgs = ((InternalEObject)newProcessData).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.PROCESS__PROCESS_DATA, null, msgs);
			msgs = basicSetProcessData(newProcessData, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PROCESS__PROCESS_DATA, newProcessData, newProcessData));
	}

	public List<ActivityGroup> getActivityGroups() {
		// Works like getActivities but for groups, whose inverse reference is
		// ACTIVITY_GROUP__PARENT_PROCESS; adding a group here sets that reference and removing it
		// clears it.
		if (activityGroups == null) {
			activityGroups = new EObjectContainmentWithInverseEList<ActivityGroup>(ActivityGroup.class, this, ProcessPackage.PROCESS__ACTIVITY_GROUPS, ActivityPackage.ACTIVITY_GROUP__PARENT_PROCESS);
		}
		return activityGroups;
	}

	public List<SequenceFlow> getFlows() {
		// A plain containment list with no inverse feature: a flow reaches this process only as
		// its eContainer, not through a named parent reference, which is why eInverseAdd has no
		// case for flows while eInverseRemove does.
		if (flows == null) {
			flows = new EObjectContainmentEList<SequenceFlow>(SequenceFlow.class, this, ProcessPackage.PROCESS__FLOWS);
		}
		return flows;
	}

	public List<Note> getNotes() {
		// Notes are kept with an inverse list, so adding a note sets its NOTE__PARENT_PROCESS
		// reference to this process and removing it clears that reference.
		if (notes == null) {
			notes = new EObjectContainmentWithInverseEList<Note>(Note.class, this, ProcessPackage.PROCESS__NOTES, ProcessPackage.NOTE__PARENT_PROCESS);
		}
		return notes;
	}

	public String getWebServiceTargetNamespace() {
		return webServiceTargetNamespace;
	}

	public void setWebServiceTargetNamespace(String newWebServiceTargetNamespace) {
		// Stored exactly as given, null included; no format check of the namespace value takes
		// place here.
		String oldWebServiceTargetNamespace = webServiceTargetNamespace;
		webServiceTargetNamespace = newWebServiceTargetNamespace;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PROCESS__WEB_SERVICE_TARGET_NAMESPACE, oldWebServiceTargetNamespace, webServiceTargetNamespace));
	}

	public String getWorkflowInstructions() {
		return workflowInstructions;
	}

	public void setWorkflowInstructions(String newWorkflowInstructions) {
		// Same attribute-setter pattern as setName; the value is free text and null resets it to
		// the default as far as eIsSet is concerned.
		String oldWorkflowInstructions = workflowInstructions;
		workflowInstructions = newWorkflowInstructions;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PROCESS__WORKFLOW_INSTRUCTIONS, oldWorkflowInstructions, workflowInstructions));
	}

	public DefaultProcessSettings getDefaultSettings() {
		return defaultSettings;
	}

	/**
	 * Same contract as basicSetCreator for the default settings object.
	 */
	public NotificationChain basicSetDefaultSettings(DefaultProcessSettings newDefaultSettings, NotificationChain msgs) {
		DefaultProcessSettings oldDefaultSettings = defaultSettings;
		defaultSettings = newDefaultSettings;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ProcessPackage.PROCESS__DEFAULT_SETTINGS, oldDefaultSettings, newDefaultSettings);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setDefaultSettings(DefaultProcessSettings newDefaultSettings) {
		// Replacing the default settings detaches the previous settings object from this process
		// before attaching the new one; passing null simply detaches and leaves the field empty.
		if (newDefaultSettings != defaultSettings) {
			NotificationChain msgs = null;
			if (defaultSettings != null)
				msgs = ((InternalEObject)defaultSettings).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.PROCESS__DEFAULT_SETTINGS, null, msgs);
			if (newDefaultSettings != null)
				msgs = ((InternalEObject)newDefaultSettings).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.PROCESS__DEFAULT_SETTINGS, null, msgs);
			msgs = basicSetDefaultSettings(newDefaultSettings, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PROCESS__DEFAULT_SETTINGS, newDefaultSettings, newDefaultSettings));
	}

	public List<CorrelationSet> getCorrelationSets() {
		if (correlationSets == null) {
			// Plain containment list like flows: correlation sets have no named parent reference,
			// so eInverseAdd has no case for them, while eInverseRemove removes one when it is
			// moved to another container.
			correlationSets = new EObjectContainmentEList<CorrelationSet>(CorrelationSet.class, this, ProcessPackage.PROCESS__CORRELATION_SETS);
		}
		return correlationSets;
	}

	public ExternalReference getProcessParameterForm() {
		return processParameterForm;
	}

	/**
	 * Same contract as basicSetCreator for the parameter form reference.
	 */
	public NotificationChain basicSetProcessParameterForm(ExternalReference newProcessParameterForm, NotificationChain msgs) {
		ExternalReference oldProcessParameterForm = processParameterForm;
		processParameterForm = newProcessParameterForm;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ProcessPackage.PROCESS__PROCESS_PARAMETER_FORM, oldProcessParameterForm, newProcessParameterForm);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setProcessParameterForm(ExternalReference newProcessParameterForm) {
		// Follows the setCreator order; a parameter form taken from another process is removed
		// from that process during the eInverseAdd call.
		if (newProcessParameterForm != processParameterForm) {
			NotificationChain msgs = null;
			if (processParameterForm != null)
				msgs = ((InternalEObject)processParameterForm).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.PROCESS__PROCESS_PARAMETER_FORM, null, msgs);
			if (newProcessParameterForm != null)
				msgs = ((InternalEObject)newProcessParameterForm).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.PROCESS__PROCESS_PARAMETER_FORM, null, msgs);
			msgs = basicSetProcessParameterForm(newProcessParameterForm, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PROCESS__PROCESS_PARAMETER_FORM, newProcessParameterForm, newProcessParameterForm));
	}

	/**
	 * The value lives in bit 0 of flags rather than in its own boolean field; for example flags 0
	 * gives false and flags 1 gives true.
	 */
	public boolean isShowDocumentNameInPackage() {
		return (flags & SHOW_DOCUMENT_NAME_IN_PACKAGE_EFLAG) != 0;
	}

	public void setShowDocumentNameInPackage(boolean newShowDocumentNameInPackage) {
		// The old value is read from the bit before it changes so the notification can carry both
		// states.
		boolean oldShowDocumentNameInPackage = (flags & SHOW_DOCUMENT_NAME_IN_PACKAGE_EFLAG) != 0;
		// Setting ORs the bit in and clearing ANDs with its complement, leaving every other bit of
		// flags untouched: starting from flags 1, passing false gives 1 & ~1 = 0.
		if (newShowDocumentNameInPackage) flags |= SHOW_DOCUMENT_NAME_IN_PACKAGE_EFLAG; else flags &= ~SHOW_DOCUMENT_NAME_IN_PACKAGE_EFLAG;
		// Unlike the reference setters there is no equality check, so setting false over false
		// still notifies when listeners are attached.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PROCESS__SHOW_DOCUMENT_NAME_IN_PACKAGE, oldShowDocumentNameInPackage, newShowDocumentNameInPackage));
	}

	public ProcessUIInfo getProcessUIInfo() {
		return processUIInfo;
	}

	/**
	 * Same contract as basicSetCreator for the UI info object.
	 */
	public NotificationChain basicSetProcessUIInfo(ProcessUIInfo newProcessUIInfo, NotificationChain msgs) {
		ProcessUIInfo oldProcessUIInfo = processUIInfo;
		processUIInfo = newProcessUIInfo;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ProcessPackage.PROCESS__PROCESS_UI_INFO, oldProcessUIInfo, newProcessUIInfo);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setProcessUIInfo(ProcessUIInfo newProcessUIInfo) {
		// The UI info is contained like the other single references: the previous object loses
		// this container before the new one is attached and assigned.
		if (newProcessUIInfo != processUIInfo) {
			NotificationChain msgs = null;
			if (processUIInfo != null)
				msgs = ((InternalEObject)processUIInfo).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.PROCESS__PROCESS_UI_INFO, null, msgs);
			if (newProcessUIInfo != null)
				msgs = ((InternalEObject)newProcessUIInfo).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.PROCESS__PROCESS_UI_INFO, null, msgs);
			msgs = basicSetProcessUIInfo(newProcessUIInfo, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PROCESS__PROCESS_UI_INFO, newProcessUIInfo, newProcessUIInfo));
	}

	public String getStorageId() {
		return storageId;
	}

	public void setStorageId(String newStorageId) {
		// Same attribute-setter pattern as setName; with a null default, eIsSet counts the storage
		// ID as set whenever it is non-null.
		String oldStorageId = storageId;
		storageId = newStorageId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PROCESS__STORAGE_ID, oldStorageId, storageId));
	}

	// Lazily creates the change adapter used to look activities up by name.
	public Activity getActivity(String activityName) {
		// The adapter is checked once without a lock for the common path and again inside the
		// lock, so threads that race on the first call go through the second check one at a time
		// and only the first of them constructs an adapter.
		if ( activityChangeAdapter == null )
		 {
		  // The lock is this process object itself, the same monitor that getSequenceFlow uses for
		  // its own adapter, so the two adapters are never being created at the same moment.
		  synchronized (this) {
		   if ( activityChangeAdapter == null )
		   {
		    activityChangeAdapter = new ActivityChangeAdapter(this);
		   }
		  }
		 }
		 // Every call, the first included, delegates to the adapter; what an unknown or null name
		 // yields is decided by the adapter, not here.
		 return activityChangeAdapter.getActivity(activityName);
	}

	// Lazily creates the change adapter used to look flows up by name.
	public SequenceFlow getSequenceFlow(String flowName) {
		// Same two-step check as getActivity, guarding creation of the flow adapter with the lock
		// on this process.
		if ( flowChangeAdapter == null )
		 {
		  synchronized (this) {
		   if ( flowChangeAdapter == null )
		   {
			   flowChangeAdapter = new FlowChangeAdapter(this);
		   }
		  }
		 }
		 // The flow lookup is left entirely to the adapter, which was built with this process and
		 // so answers for its flows only.
		 return flowChangeAdapter.getFlow(flowName);
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// EMF calls this on the container when the link is set from the child's side, for example
		// when an activity's parent process is assigned to this process. basicAdd inserts into the
		// list without calling back into the child, which would otherwise loop between the two
		// ends.
		switch (featureID) {
			case ProcessPackage.PROCESS__ACTIVITIES:
				// The cast goes through a wildcard because basicAdd is typed by the list's element
				// type while otherEnd arrives as a bare InternalEObject.
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getActivities()).basicAdd(otherEnd, msgs);
			case ProcessPackage.PROCESS__ACTIVITY_GROUPS:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getActivityGroups()).basicAdd(otherEnd, msgs);
			case ProcessPackage.PROCESS__NOTES:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getNotes()).basicAdd(otherEnd, msgs);
		}
		// Any other feature ID, including the negative encodings used for this process's own
		// container, is handled by EObjectImpl.
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Called when a contained child is detached from its own side or moved into another
		// container. Single references are cleared with their basicSet method and list entries are
		// dropped with basicRemove; both only add to msgs, because the caller dispatches the whole
		// chain.
		switch (featureID) {
			case ProcessPackage.PROCESS__CREATOR:
				// otherEnd is not compared with the current creator; the field is cleared
				// whichever object it is.
				return basicSetCreator(null, msgs);
			case ProcessPackage.PROCESS__OWNER:
				return basicSetOwner(null, msgs);
			case ProcessPackage.PROCESS__ACL:
				return basicSetAcl(null, msgs);
			case ProcessPackage.PROCESS__ACTIVITIES:
				return ((InternalEList<?>)getActivities()).basicRemove(otherEnd, msgs);
			case ProcessPackage.PROCESS__PROCESS_DATA:
				return basicSetProcessData(null, msgs);
			case ProcessPackage.PROCESS__ACTIVITY_GROUPS:
				return ((InternalEList<?>)getActivityGroups()).basicRemove(otherEnd, msgs);
			case ProcessPackage.PROCESS__FLOWS:
				// Flows appear here though not in eInverseAdd, since a plain containment list
				// still has to release a flow that is moved to another container.
				return ((InternalEList<?>)getFlows()).basicRemove(otherEnd, msgs);
			case ProcessPackage.PROCESS__NOTES:
				return ((InternalEList<?>)getNotes()).basicRemove(otherEnd, msgs);
			case ProcessPackage.PROCESS__DEFAULT_SETTINGS:
				return basicSetDefaultSettings(null, msgs);
			case ProcessPackage.PROCESS__CORRELATION_SETS:
				return ((InternalEList<?>)getCorrelationSets()).basicRemove(otherEnd, msgs);
			case ProcessPackage.PROCESS__PROCESS_PARAMETER_FORM:
				return basicSetProcessParameterForm(null, msgs);
			case ProcessPackage.PROCESS__PROCESS_UI_INFO:
				return basicSetProcessUIInfo(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Reflective read used by generic EMF code such as serialization and editors. Each case
		// returns what the typed getter returns, so reading a list feature here creates the list
		// on first access. resolve and coreType are passed on only to super.
		switch (featureID) {
			case ProcessPackage.PROCESS__STORAGE_ID:
				return getStorageId();
			case ProcessPackage.PROCESS__NAME:
				return getName();
			case ProcessPackage.PROCESS__DESCRIPTION:
				return getDescription();
			case ProcessPackage.PROCESS__VERSION_LABELS:
				return getVersionLabels();
			case ProcessPackage.PROCESS__DEFINITION_STATE:
				return getDefinitionState();
			case ProcessPackage.PROCESS__CREATOR:
				return getCreator();
			case ProcessPackage.PROCESS__OWNER:
				return getOwner();
			case ProcessPackage.PROCESS__ACL:
				return getAcl();
			case ProcessPackage.PROCESS__ACTIVITIES:
				return getActivities();
			case ProcessPackage.PROCESS__PROCESS_DATA:
				return getProcessData();
			case ProcessPackage.PROCESS__ACTIVITY_GROUPS:
				return getActivityGroups();
			case ProcessPackage.PROCESS__FLOWS:
				return getFlows();
			case ProcessPackage.PROCESS__NOTES:
				return getNotes();
			case ProcessPackage.PROCESS__WEB_SERVICE_TARGET_NAMESPACE:
				return getWebServiceTargetNamespace();
			case ProcessPackage.PROCESS__WORKFLOW_INSTRUCTIONS:
				return getWorkflowInstructions();
			case ProcessPackage.PROCESS__DEFAULT_SETTINGS:
				return getDefaultSettings();
			case ProcessPackage.PROCESS__CORRELATION_SETS:
				return getCorrelationSets();
			case ProcessPackage.PROCESS__PROCESS_PARAMETER_FORM:
				return getProcessParameterForm();
			case ProcessPackage.PROCESS__SHOW_DOCUMENT_NAME_IN_PACKAGE:
				// The bit is mapped onto the shared Boolean constants instead of boxing a new
				// object.
				return isShowDocumentNameInPackage() ? Boolean.TRUE : Boolean.FALSE;
			case ProcessPackage.PROCESS__PROCESS_UI_INFO:
				return getProcessUIInfo();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		// Reflective write that goes through the typed setters, so notifications and containment
		// links behave exactly as with direct calls; newValue must already have the feature's type
		// or the cast throws ClassCastException.
		switch (featureID) {
			case ProcessPackage.PROCESS__STORAGE_ID:
				setStorageId((String)newValue);
				return;
			case ProcessPackage.PROCESS__NAME:
				setName((String)newValue);
				return;
			case ProcessPackage.PROCESS__DESCRIPTION:
				setDescription((String)newValue);
				return;
			case ProcessPackage.PROCESS__VERSION_LABELS:
				// Multi-valued features are replaced, not merged: the list is cleared and then
				// refilled, which sends separate notifications for each step. A null newValue
				// makes addAll throw only after the clear has already emptied the list.
				getVersionLabels().clear();
				getVersionLabels().addAll((Collection<? extends String>)newValue);
				return;
			case ProcessPackage.PROCESS__DEFINITION_STATE:
				setDefinitionState((DefinitionState)newValue);
				return;
			case ProcessPackage.PROCESS__CREATOR:
				setCreator((ExternalReference)newValue);
				return;
			case ProcessPackage.PROCESS__OWNER:
				setOwner((ExternalReference)newValue);
				return;
			case ProcessPackage.PROCESS__ACL:
				setAcl((ExternalReference)newValue);
				return;
			case ProcessPackage.PROCESS__ACTIVITIES:
				// Clearing the activities detaches every current activity and resets its parent
				// process before the new ones are added and taken from any container they were in.
				getActivities().clear();
				getActivities().addAll((Collection<? extends Activity>)newValue);
				return;
			case ProcessPackage.PROCESS__PROCESS_DATA:
				setProcessData((ProcessData)newValue);
				return;
			case ProcessPackage.PROCESS__ACTIVITY_GROUPS:
				getActivityGroups().clear();
				getActivityGroups().addAll((Collection<? extends ActivityGroup>)newValue);
				return;
			case ProcessPackage.PROCESS__FLOWS:
				getFlows().clear();
				getFlows().addAll((Collection<? extends SequenceFlow>)newValue);
				return;
			case ProcessPackage.PROCESS__NOTES:
				getNotes().clear();
				getNotes().addAll((Collection<? extends Note>)newValue);
				return;
			case ProcessPackage.PROCESS__WEB_SERVICE_TARGET_NAMESPACE:
				setWebServiceTargetNamespace((String)newValue);
				return;
			case ProcessPackage.PROCESS__WORKFLOW_INSTRUCTIONS:
				setWorkflowInstructions((String)newValue);
				return;
			case ProcessPackage.PROCESS__DEFAULT_SETTINGS:
				setDefaultSettings((DefaultProcessSettings)newValue);
				return;
			case ProcessPackage.PROCESS__CORRELATION_SETS:
				getCorrelationSets().clear();
				getCorrelationSets().addAll((Collection<? extends CorrelationSet>)newValue);
				return;
			case ProcessPackage.PROCESS__PROCESS_PARAMETER_FORM:
				setProcessParameterForm((ExternalReference)newValue);
				return;
			case ProcessPackage.PROCESS__SHOW_DOCUMENT_NAME_IN_PACKAGE:
				// Unboxing requires a non-null Boolean; null throws NullPointerException.
				setShowDocumentNameInPackage(((Boolean)newValue).booleanValue());
				return;
			case ProcessPackage.PROCESS__PROCESS_UI_INFO:
				setProcessUIInfo((ProcessUIInfo)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Returns each feature to the state eIsSet treats as unset: attributes go back to their
		// EDEFAULT through the setters, single containments become null, which detaches the child,
		// and lists are cleared but the list objects themselves remain.
		switch (featureID) {
			case ProcessPackage.PROCESS__STORAGE_ID:
				setStorageId(STORAGE_ID_EDEFAULT);
				return;
			case ProcessPackage.PROCESS__NAME:
				setName(NAME_EDEFAULT);
				return;
			case ProcessPackage.PROCESS__DESCRIPTION:
				setDescription(DESCRIPTION_EDEFAULT);
				return;
			case ProcessPackage.PROCESS__VERSION_LABELS:
				getVersionLabels().clear();
				return;
			case ProcessPackage.PROCESS__DEFINITION_STATE:
				// Same effect as setDefinitionState(null), since null also maps to DRAFT.
				setDefinitionState(DEFINITION_STATE_EDEFAULT);
				return;
			case ProcessPackage.PROCESS__CREATOR:
				// The cast picks the typed overload; unsetting detaches the current creator
				// through the normal setter path.
				setCreator((ExternalReference)null);
				return;
			case ProcessPackage.PROCESS__OWNER:
				setOwner((ExternalReference)null);
				return;
			case ProcessPackage.PROCESS__ACL:
				setAcl((ExternalReference)null);
				return;
			case ProcessPackage.PROCESS__ACTIVITIES:
				getActivities().clear();
				return;
			case ProcessPackage.PROCESS__PROCESS_DATA:
				setProcessData((ProcessData)null);
				return;
			case ProcessPackage.PROCESS__ACTIVITY_GROUPS:
				getActivityGroups().clear();
				return;
			case ProcessPackage.PROCESS__FLOWS:
				getFlows().clear();
				return;
			case ProcessPackage.PROCESS__NOTES:
				getNotes().clear();
				return;
			case ProcessPackage.PROCESS__WEB_SERVICE_TARGET_NAMESPACE:
				setWebServiceTargetNamespace(WEB_SERVICE_TARGET_NAMESPACE_EDEFAULT);
				return;
			case ProcessPackage.PROCESS__WORKFLOW_INSTRUCTIONS:
				setWorkflowInstructions(WORKFLOW_INSTRUCTIONS_EDEFAULT);
				return;
			case ProcessPackage.PROCESS__DEFAULT_SETTINGS:
				setDefaultSettings((DefaultProcessSettings)null);
				return;
			case ProcessPackage.PROCESS__CORRELATION_SETS:
				getCorrelationSets().clear();
				return;
			case ProcessPackage.PROCESS__PROCESS_PARAMETER_FORM:
				setProcessParameterForm((ExternalReference)null);
				return;
			case ProcessPackage.PROCESS__SHOW_DOCUMENT_NAME_IN_PACKAGE:
				setShowDocumentNameInPackage(SHOW_DOCUMENT_NAME_IN_PACKAGE_EDEFAULT);
				return;
			case ProcessPackage.PROCESS__PROCESS_UI_INFO:
				setProcessUIInfo((ProcessUIInfo)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// Fields are read directly instead of through the getters so that checking a list feature
		// never creates the list; a list counts as set only when it exists and holds at least one
		// element.
		switch (featureID) {
			case ProcessPackage.PROCESS__STORAGE_ID:
				// The EDEFAULT == null test keeps one form for every attribute; as the default
				// here is null, the storage ID counts as set whenever it is non-null.
				return STORAGE_ID_EDEFAULT == null ? storageId != null : !STORAGE_ID_EDEFAULT.equals(storageId);
			case ProcessPackage.PROCESS__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case ProcessPackage.PROCESS__DESCRIPTION:
				return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
			case ProcessPackage.PROCESS__VERSION_LABELS:
				return versionLabels != null && !versionLabels.isEmpty();
			case ProcessPackage.PROCESS__DEFINITION_STATE:
				// Because the default is DRAFT, a process explicitly put into DRAFT reports this
				// feature as unset.
				return definitionState != DEFINITION_STATE_EDEFAULT;
			case ProcessPackage.PROCESS__CREATOR:
				return creator != null;
			case ProcessPackage.PROCESS__OWNER:
				return owner != null;
			case ProcessPackage.PROCESS__ACL:
				return acl != null;
			case ProcessPackage.PROCESS__ACTIVITIES:
				return activities != null && !activities.isEmpty();
			case ProcessPackage.PROCESS__PROCESS_DATA:
				return processData != null;
			case ProcessPackage.PROCESS__ACTIVITY_GROUPS:
				return activityGroups != null && !activityGroups.isEmpty();
			case ProcessPackage.PROCESS__FLOWS:
				return flows != null && !flows.isEmpty();
			case ProcessPackage.PROCESS__NOTES:
				return notes != null && !notes.isEmpty();
			case ProcessPackage.PROCESS__WEB_SERVICE_TARGET_NAMESPACE:
				return WEB_SERVICE_TARGET_NAMESPACE_EDEFAULT == null ? webServiceTargetNamespace != null : !WEB_SERVICE_TARGET_NAMESPACE_EDEFAULT.equals(webServiceTargetNamespace);
			case ProcessPackage.PROCESS__WORKFLOW_INSTRUCTIONS:
				return WORKFLOW_INSTRUCTIONS_EDEFAULT == null ? workflowInstructions != null : !WORKFLOW_INSTRUCTIONS_EDEFAULT.equals(workflowInstructions);
			case ProcessPackage.PROCESS__DEFAULT_SETTINGS:
				return defaultSettings != null;
			case ProcessPackage.PROCESS__CORRELATION_SETS:
				return correlationSets != null && !correlationSets.isEmpty();
			case ProcessPackage.PROCESS__PROCESS_PARAMETER_FORM:
				return processParameterForm != null;
			case ProcessPackage.PROCESS__SHOW_DOCUMENT_NAME_IN_PACKAGE:
				// The bit is compared with the false default, so the feature is set exactly when
				// bit 0 of flags is 1.
				return ((flags & SHOW_DOCUMENT_NAME_IN_PACKAGE_EFLAG) != 0) != SHOW_DOCUMENT_NAME_IN_PACKAGE_EDEFAULT;
			case ProcessPackage.PROCESS__PROCESS_UI_INFO:
				return processUIInfo != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// For a proxy the attributes have not been loaded, so only the base description is
		// returned.
		if (eIsProxy()) return super.toString();

		// Only attribute values are appended; the contained references and lists are left out, and
		// versionLabels prints as null if its getter has never run.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (storageId: ");
		result.append(storageId);
		result.append(", name: ");
		result.append(name);
		result.append(", description: ");
		result.append(description);
		result.append(", versionLabels: ");
		result.append(versionLabels);
		result.append(", definitionState: ");
		result.append(definitionState);
		result.append(", webServiceTargetNamespace: ");
		result.append(webServiceTargetNamespace);
		result.append(", workflowInstructions: ");
		result.append(workflowInstructions);
		result.append(", showDocumentNameInPackage: ");
		// The flag is printed from the bit directly as true or false.
		result.append((flags & SHOW_DOCUMENT_NAME_IN_PACKAGE_EFLAG) != 0);
		result.append(')');
		return result.toString();
	}

} //ProcessImpl
