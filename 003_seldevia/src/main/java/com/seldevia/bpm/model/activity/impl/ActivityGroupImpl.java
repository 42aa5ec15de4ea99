package com.seldevia.bpm.model.activity.impl;

import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityGroup;
import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.EventType;
import com.seldevia.bpm.model.activity.TimerEvent;
import com.seldevia.bpm.model.process.EMailTemplate;
import com.seldevia.bpm.model.process.Note;
import com.seldevia.bpm.model.process.ProcessPackage;
import com.seldevia.bpm.model.ui.ActivityGroupUIInfo;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Activity Group</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.seldevia.bpm.model.activity.impl.ActivityGroupImpl#getName
 * <em>Name</em>}</li>
 * <li>{@link com.seldevia.bpm.model.activity.impl.ActivityGroupImpl#getTimers
 * <em>Timers</em>}</li>
 * <li>{@link com.seldevia.bpm.model.activity.impl.ActivityGroupImpl#getActivities
 * <em>Activities</em>}</li>
 * <li>{@link com.seldevia.bpm.model.activity.impl.ActivityGroupImpl#getUiinfo
 * <em>Uiinfo</em>}</li>
 * <li>{@link com.seldevia.bpm.model.activity.impl.ActivityGroupImpl#getNotes
 * <em>Notes</em>}</li>
 * <li>{@link com.seldevia.bpm.model.activity.impl.ActivityGroupImpl#getStorageId
 * <em>Storage Id</em>}</li>
 * <li>{@link com.seldevia.bpm.model.activity.impl.ActivityGroupImpl#getParentProcess
 * <em>Parent Process</em>}</li>
 * <li>{@link com.seldevia.bpm.model.activity.impl.ActivityGroupImpl#getEMailTemplateMap
 * <em>EMail Template Map</em>}</li>
 * </ul>
 * </p>
 * 
 */
public class ActivityGroupImpl extends EObjectImpl implements ActivityGroup {
	/**
	 * The cached value of the '
	 * {@link com.seldevia.bpm.model.activity.impl.ActivityGroupImpl#getTimers() <em>Timers</em>}'
	 * containment reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getTimers()
	 * @generated
	 * @ordered
	 */
	protected EList<TimerEvent> timers;

	/**
	 * The cached value of the '
	 * {@link com.seldevia.bpm.model.activity.impl.ActivityGroupImpl#getActivities() <em>Activities</em>}'
	 * reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getActivities()
	 * @generated
	 * @ordered
	 */
	protected EList<Activity> activities;

	/**
	 * The cached value of the '
	 * {@link com.seldevia.bpm.model.activity.impl.ActivityGroupImpl#getUiinfo() <em>Uiinfo</em>}'
	 * containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getUiinfo()
	 * @generated
	 * @ordered
	 */
	protected ActivityGroupUIInfo uiinfo;

	/**
	 * The cached value of the '
	 * {@link com.seldevia.bpm.model.activity.impl.ActivityGroupImpl#getNotes() <em>Notes</em>}
	 * ' reference list. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * 
	 * @see #getNotes()
	 * @generated
	 * @ordered
	 */
	protected EList<Note> notes;

	/**
	 * The default value of the '
	 * {@link com.seldevia.bpm.model.activity.impl.ActivityGroupImpl#getStorageId()
	 * <em>Storage Id</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see #getStorageId()
	 * @generated
	 * @ordered
	 */
	protected static final String STORAGE_ID_EDEFAULT = null;

	/**
	 * The cached value of the '
	 * {@link com.seldevia.bpm.model.activity.impl.ActivityGroupImpl#getStorageId()
	 * <em>Storage Id</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see #getStorageId()
	 * @generated
	 * @ordered
	 */
	protected String storageId = STORAGE_ID_EDEFAULT;

	/**
	 * The cached value of the '
	 * {@link com.seldevia.bpm.model.activity.impl.ActivityGroupImpl#getEMailTemplateMap()
	 * <em>EMail Template Map</em>}' map. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see #getEMailTemplateMap()
	 * @generated
	 * @ordered
	 */
	protected EMap<EventType, EMailTemplate> eMailTemplateMap;

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected ActivityGroupImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return ActivityPackage.Literals.ACTIVITY_GROUP;
	}

	protected int flags = 0;

	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getName()
	 * @generated
	 * @ordered
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getName()
	 * @generated
	 * @ordered
	 */
	protected String name = NAME_EDEFAULT;

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public String getName() {
		return name;
	}

	/**
	 * @generated Not
	 */
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY_GROUP__NAME, oldName, name));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	public List<TimerEvent> getTimers() {
		if (timers == null) {
			timers = new EObjectContainmentEList<TimerEvent>(TimerEvent.class, this, ActivityPackage.ACTIVITY_GROUP__TIMERS);
		}
		return timers;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	public List<Activity> getActivities() {
		if (activities == null) {
			activities = new EObjectWithInverseResolvingEList<Activity>(Activity.class, this, ActivityPackage.ACTIVITY_GROUP__ACTIVITIES,
					ActivityPackage.ACTIVITY__PARENT_GROUP);
		}
		return activities;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public ActivityGroupUIInfo getUiinfo() {
		return uiinfo;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public NotificationChain basicSetUiinfo(ActivityGroupUIInfo newUiinfo, NotificationChain msgs) {
		ActivityGroupUIInfo oldUiinfo = uiinfo;
		uiinfo = newUiinfo;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY_GROUP__UIINFO, oldUiinfo, newUiinfo);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setUiinfo(ActivityGroupUIInfo newUiinfo) {
		if (newUiinfo != uiinfo) {
			NotificationChain msgs = null;
			if (uiinfo != null)
				msgs = ((InternalEObject) uiinfo).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.ACTIVITY_GROUP__UIINFO, null, msgs);
			if (newUiinfo != null)
				msgs = ((InternalEObject) newUiinfo).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.ACTIVITY_GROUP__UIINFO, null, msgs);
			msgs = basicSetUiinfo(newUiinfo, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY_GROUP__UIINFO, newUiinfo, newUiinfo));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	public List<Note> getNotes() {
		if (notes == null) {
			notes = new EObjectWithInverseResolvingEList<Note>(Note.class, this, ActivityPackage.ACTIVITY_GROUP__NOTES,
					ProcessPackage.NOTE__PARENT_GROUP);
		}
		return notes;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public String getStorageId() {
		return storageId;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setStorageId(String newStorageId) {
		String oldStorageId = storageId;
		storageId = newStorageId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY_GROUP__STORAGE_ID, oldStorageId, storageId));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public com.seldevia.bpm.model.process.Process getParentProcess() {
		if (eContainerFeatureID != ActivityPackage.ACTIVITY_GROUP__PARENT_PROCESS)
			return null;
		return (com.seldevia.bpm.model.process.Process) eContainer();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public NotificationChain basicSetParentProcess(com.seldevia.bpm.model.process.Process newParentProcess, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject) newParentProcess, ActivityPackage.ACTIVITY_GROUP__PARENT_PROCESS, msgs);
		return msgs;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setParentProcess(com.seldevia.bpm.model.process.Process newParentProcess) {
		if (newParentProcess != eInternalContainer() || (eContainerFeatureID != ActivityPackage.ACTIVITY_GROUP__PARENT_PROCESS && newParentProcess != null)) {
			if (EcoreUtil.isAncestor(this, (EObject) newParentProcess))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newParentProcess != null)
				msgs = ((InternalEObject) newParentProcess).eInverseAdd(this, ProcessPackage.PROCESS__ACTIVITY_GROUPS,
						com.seldevia.bpm.model.process.Process.class, msgs);
			msgs = basicSetParentProcess(newParentProcess, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY_GROUP__PARENT_PROCESS, newParentProcess, newParentProcess));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	public Map<EventType, EMailTemplate> getEMailTemplateMap() {
		if (eMailTemplateMap == null) {
			eMailTemplateMap = new EcoreEMap<EventType, EMailTemplate>(ActivityPackage.Literals.EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY,
					EventTypeToEMailTemplateMapEntryImpl.class, this, ActivityPackage.ACTIVITY_GROUP__EMAIL_TEMPLATE_MAP);
		}
		return eMailTemplateMap.map();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case ActivityPackage.ACTIVITY_GROUP__ACTIVITIES:
			return ((InternalEList<InternalEObject>) (InternalEList<?>) getActivities()).basicAdd(otherEnd, msgs);
		case ActivityPackage.ACTIVITY_GROUP__NOTES:
			return ((InternalEList<InternalEObject>) (InternalEList<?>) getNotes()).basicAdd(otherEnd, msgs);
		case ActivityPackage.ACTIVITY_GROUP__PARENT_PROCESS:
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			return basicSetParentProcess((com.seldevia.bpm.model.process.Process) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case ActivityPackage.ACTIVITY_GROUP__TIMERS:
			return ((InternalEList<?>) getTimers()).basicRemove(otherEnd, msgs);
		case ActivityPackage.ACTIVITY_GROUP__ACTIVITIES:
			return ((InternalEList<?>) getActivities()).basicRemove(otherEnd, msgs);
		case ActivityPackage.ACTIVITY_GROUP__UIINFO:
			return basicSetUiinfo(null, msgs);
		case ActivityPackage.ACTIVITY_GROUP__NOTES:
			return ((InternalEList<?>) getNotes()).basicRemove(otherEnd, msgs);
		case ActivityPackage.ACTIVITY_GROUP__PARENT_PROCESS:
			return basicSetParentProcess(null, msgs);
		case ActivityPackage.ACTIVITY_GROUP__EMAIL_TEMPLATE_MAP:
			return ((InternalEList<?>) ((EMap.InternalMapView<EventType, EMailTemplate>) getEMailTemplateMap()).eMap())
					.basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID) {
		case ActivityPackage.ACTIVITY_GROUP__PARENT_PROCESS:
			return eInternalContainer().eInverseRemove(this, ProcessPackage.PROCESS__ACTIVITY_GROUPS, com.seldevia.bpm.model.process.Process.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case ActivityPackage.ACTIVITY_GROUP__NAME:
			return getName();
		case ActivityPackage.ACTIVITY_GROUP__TIMERS:
			return getTimers();
		case ActivityPackage.ACTIVITY_GROUP__ACTIVITIES:
			return getActivities();
		case ActivityPackage.ACTIVITY_GROUP__UIINFO:
			return getUiinfo();
		case ActivityPackage.ACTIVITY_GROUP__NOTES:
			return getNotes();
		case ActivityPackage.ACTIVITY_GROUP__STORAGE_ID:
			return getStorageId();
		case ActivityPackage.ACTIVITY_GROUP__PARENT_PROCESS:
			return getParentProcess();
		case ActivityPackage.ACTIVITY_GROUP__EMAIL_TEMPLATE_MAP:
			if (coreType)
				return ((EMap.InternalMapView<EventType, EMailTemplate>) getEMailTemplateMap()).eMap();
			else
				return getEMailTemplateMap();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case ActivityPackage.ACTIVITY_GROUP__NAME:
			setName((String) newValue);
			return;
		case ActivityPackage.ACTIVITY_GROUP__TIMERS:
			getTimers().clear();
			getTimers().addAll((Collection<? extends TimerEvent>) newValue);
			return;
		case ActivityPackage.ACTIVITY_GROUP__ACTIVITIES:
			getActivities().clear();
			getActivities().addAll((Collection<? extends Activity>) newValue);
			return;
		case ActivityPackage.ACTIVITY_GROUP__UIINFO:
			setUiinfo((ActivityGroupUIInfo) newValue);
			return;
		case ActivityPackage.ACTIVITY_GROUP__NOTES:
			getNotes().clear();
			getNotes().addAll((Collection<? extends Note>) newValue);
			return;
		case ActivityPackage.ACTIVITY_GROUP__STORAGE_ID:
			setStorageId((String) newValue);
			return;
		case ActivityPackage.ACTIVITY_GROUP__PARENT_PROCESS:
			setParentProcess((com.seldevia.bpm.model.process.Process) newValue);
			return;
		case ActivityPackage.ACTIVITY_GROUP__EMAIL_TEMPLATE_MAP:
			((EStructuralFeature.Setting) ((EMap.InternalMapView<EventType, EMailTemplate>) getEMailTemplateMap()).eMap()).set(newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case ActivityPackage.ACTIVITY_GROUP__NAME:
			setName(NAME_EDEFAULT);
			return;
		case ActivityPackage.ACTIVITY_GROUP__TIMERS:
			getTimers().clear();
			return;
		case ActivityPackage.ACTIVITY_GROUP__ACTIVITIES:
			getActivities().clear();
			return;
		case ActivityPackage.ACTIVITY_GROUP__UIINFO:
			setUiinfo((ActivityGroupUIInfo) null);
			return;
		case ActivityPackage.ACTIVITY_GROUP__NOTES:
			getNotes().clear();
			return;
		case ActivityPackage.ACTIVITY_GROUP__STORAGE_ID:
			setStorageId(STORAGE_ID_EDEFAULT);
			return;
		case ActivityPackage.ACTIVITY_GROUP__PARENT_PROCESS:
			setParentProcess((com.seldevia.bpm.model.process.Process) null);
			return;
		case ActivityPackage.ACTIVITY_GROUP__EMAIL_TEMPLATE_MAP:
			getEMailTemplateMap().clear();
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case ActivityPackage.ACTIVITY_GROUP__NAME:
			return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
		case ActivityPackage.ACTIVITY_GROUP__TIMERS:
			return timers != null && !timers.isEmpty();
		case ActivityPackage.ACTIVITY_GROUP__ACTIVITIES:
			return activities != null && !activities.isEmpty();
		case ActivityPackage.ACTIVITY_GROUP__UIINFO:
			return uiinfo != null;
		case ActivityPackage.ACTIVITY_GROUP__NOTES:
			return notes != null && !notes.isEmpty();
		case ActivityPackage.ACTIVITY_GROUP__STORAGE_ID:
			return STORAGE_ID_EDEFAULT == null ? storageId != null : !STORAGE_ID_EDEFAULT.equals(storageId);
		case ActivityPackage.ACTIVITY_GROUP__PARENT_PROCESS:
			return getParentProcess() != null;
		case ActivityPackage.ACTIVITY_GROUP__EMAIL_TEMPLATE_MAP:
			return eMailTemplateMap != null && !eMailTemplateMap.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", storageId: ");
		result.append(storageId);
		result.append(')');
		return result.toString();
	}

} // ActivityGroupImpl
