package com.seldevia.bpm.model.activity.impl;

import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.ActivityTemplate;
import com.seldevia.bpm.model.activity.Calendar;
import com.seldevia.bpm.model.activity.EventType;
import com.seldevia.bpm.model.activity.PerformerConfiguration;
import com.seldevia.bpm.model.activity.TimerEvent;
import com.seldevia.bpm.model.activity.Trigger;
import com.seldevia.bpm.model.common.DefinitionState;
import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.model.process.EMailTemplate;
import com.seldevia.bpm.model.ui.ActivityTemplateUIInfo;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Activity Template</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityTemplateImpl#getName <em>Name</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityTemplateImpl#getStorageId <em>Storage Id</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityTemplateImpl#getDescription <em>Description</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityTemplateImpl#getDefinitionState <em>Definition State</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityTemplateImpl#getTrigger <em>Trigger</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityTemplateImpl#getTimers <em>Timers</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityTemplateImpl#getCalendar <em>Calendar</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityTemplateImpl#getEMailTemplateMap <em>EMail Template Map</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityTemplateImpl#getPerformerConfig <em>Performer Config</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityTemplateImpl#getTaskName <em>Task Name</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityTemplateImpl#getTaskInstructions <em>Task Instructions</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityTemplateImpl#getTaskForm <em>Task Form</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityTemplateImpl#getUiinfo <em>Uiinfo</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class ActivityTemplateImpl extends EObjectImpl implements ActivityTemplate {
    /**
     * The cached value of the '{@link #getTrigger() <em>Trigger</em>}' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getTrigger()
     * @generated
     * @ordered
     */
    protected Trigger trigger;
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
     * The default value of the '{@link #getStorageId() <em>Storage Id</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getStorageId()
     * @generated
     * @ordered
     */
    protected static final String STORAGE_ID_EDEFAULT = null;
    /**
     * The cached value of the '{@link #getStorageId() <em>Storage Id</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getStorageId()
     * @generated
     * @ordered
     */
    protected String storageId = STORAGE_ID_EDEFAULT;
    /**
     * The default value of the '{@link #getDescription() <em>Description</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getDescription()
     * @generated
     * @ordered
     */
    protected static final String DESCRIPTION_EDEFAULT = null;
    /**
     * The cached value of the '{@link #getDescription() <em>Description</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getDescription()
     * @generated
     * @ordered
     */
    protected String description = DESCRIPTION_EDEFAULT;
    /**
     * The default value of the '{@link #getDefinitionState() <em>Definition State</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getDefinitionState()
     * @generated
     * @ordered
     */
    protected static final DefinitionState DEFINITION_STATE_EDEFAULT = DefinitionState.DRAFT;
    /**
     * The cached value of the '{@link #getDefinitionState() <em>Definition State</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getDefinitionState()
     * @generated
     * @ordered
     */
    protected DefinitionState definitionState = DEFINITION_STATE_EDEFAULT;
    /**
     * The cached value of the '{@link #getTimers() <em>Timers</em>}' containment reference list.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getTimers()
     * @generated
     * @ordered
     */
    protected EList<TimerEvent> timers;
    /**
     * The cached value of the '{@link #getCalendar() <em>Calendar</em>}' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getCalendar()
     * @generated
     * @ordered
     */
    protected Calendar calendar;
    /**
     * The cached value of the '{@link #getEMailTemplateMap() <em>EMail Template Map</em>}' map.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getEMailTemplateMap()
     * @generated
     * @ordered
     */
    protected EMap<EventType, EMailTemplate> eMailTemplateMap;
    /**
     * The cached value of the '{@link #getPerformerConfig() <em>Performer Config</em>}' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getPerformerConfig()
     * @generated
     * @ordered
     */
    protected PerformerConfiguration performerConfig;
    /**
     * The default value of the '{@link #getTaskName() <em>Task Name</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getTaskName()
     * @generated
     * @ordered
     */
    protected static final String TASK_NAME_EDEFAULT = null;
    /**
     * The cached value of the '{@link #getTaskName() <em>Task Name</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getTaskName()
     * @generated
     * @ordered
     */
    protected String taskName = TASK_NAME_EDEFAULT;
    /**
     * The default value of the '{@link #getTaskInstructions() <em>Task Instructions</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getTaskInstructions()
     * @generated
     * @ordered
     */
    protected static final String TASK_INSTRUCTIONS_EDEFAULT = null;
    /**
     * The cached value of the '{@link #getTaskInstructions() <em>Task Instructions</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getTaskInstructions()
     * @generated
     * @ordered
     */
    protected String taskInstructions = TASK_INSTRUCTIONS_EDEFAULT;
    /**
     * The cached value of the '{@link #getTaskForm() <em>Task Form</em>}' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getTaskForm()
     * @generated
     * @ordered
     */
    protected ExternalReference taskForm;
    /**
     * The cached value of the '{@link #getUiinfo() <em>Uiinfo</em>}' containment reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getUiinfo()
     * @generated
     * @ordered
     */
    protected ActivityTemplateUIInfo uiinfo;

    protected ActivityTemplateImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ActivityPackage.Literals.ACTIVITY_TEMPLATE;
    }

    public String getName() {
        return name;
    }

    public void setName(String newName) {
        String oldName = name;
        name = newName;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY_TEMPLATE__NAME, oldName, name));
    }

    public String getStorageId() {
        return storageId;
    }

    public void setStorageId(String newStorageId) {
        String oldStorageId = storageId;
        storageId = newStorageId;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY_TEMPLATE__STORAGE_ID, oldStorageId, storageId));
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String newDescription) {
        String oldDescription = description;
        description = newDescription;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY_TEMPLATE__DESCRIPTION, oldDescription, description));
    }

    public DefinitionState getDefinitionState() {
        return definitionState;
    }

    public void setDefinitionState(DefinitionState newDefinitionState) {
        DefinitionState oldDefinitionState = definitionState;
        definitionState = newDefinitionState == null ? DEFINITION_STATE_EDEFAULT : newDefinitionState;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY_TEMPLATE__DEFINITION_STATE, oldDefinitionState, definitionState));
    }

    public Trigger getTrigger() {
        return trigger;
    }

    public NotificationChain basicSetTrigger(Trigger newTrigger, NotificationChain msgs) {
        Trigger oldTrigger = trigger;
        trigger = newTrigger;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY_TEMPLATE__TRIGGER, oldTrigger, newTrigger);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    public void setTrigger(Trigger newTrigger) {
        if (newTrigger != trigger) {
            NotificationChain msgs = null;
            if (trigger != null)
                msgs = ((InternalEObject)trigger).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.ACTIVITY_TEMPLATE__TRIGGER, null, msgs);
            if (newTrigger != null)
                msgs = ((InternalEObject)newTrigger).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.ACTIVITY_TEMPLATE__TRIGGER, null, msgs);
            msgs = basicSetTrigger(newTrigger, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY_TEMPLATE__TRIGGER, newTrigger, newTrigger));
    }

    public List<TimerEvent> getTimers() {
        if (timers == null) {
            timers = new EObjectContainmentEList<TimerEvent>(TimerEvent.class, this, ActivityPackage.ACTIVITY_TEMPLATE__TIMERS);
        }
        return timers;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public NotificationChain basicSetCalendar(Calendar newCalendar, NotificationChain msgs) {
        Calendar oldCalendar = calendar;
        calendar = newCalendar;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY_TEMPLATE__CALENDAR, oldCalendar, newCalendar);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    public void setCalendar(Calendar newCalendar) {
        if (newCalendar != calendar) {
            NotificationChain msgs = null;
            if (calendar != null)
                msgs = ((InternalEObject)calendar).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.ACTIVITY_TEMPLATE__CALENDAR, null, msgs);
            if (newCalendar != null)
                msgs = ((InternalEObject)newCalendar).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.ACTIVITY_TEMPLATE__CALENDAR, null, msgs);
            msgs = basicSetCalendar(newCalendar, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY_TEMPLATE__CALENDAR, newCalendar, newCalendar));
    }

    public Map<EventType, EMailTemplate> getEMailTemplateMap() {
        if (eMailTemplateMap == null) {
            eMailTemplateMap = new EcoreEMap<EventType,EMailTemplate>(ActivityPackage.Literals.EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY, EventTypeToEMailTemplateMapEntryImpl.class, this, ActivityPackage.ACTIVITY_TEMPLATE__EMAIL_TEMPLATE_MAP);
        }
        return eMailTemplateMap.map();
    }

    public PerformerConfiguration getPerformerConfig() {
        return performerConfig;
    }

    public NotificationChain basicSetPerformerConfig(PerformerConfiguration newPerformerConfig, NotificationChain msgs) {
        PerformerConfiguration oldPerformerConfig = performerConfig;
        performerConfig = newPerformerConfig;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY_TEMPLATE__PERFORMER_CONFIG, oldPerformerConfig, newPerformerConfig);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    public void setPerformerConfig(PerformerConfiguration newPerformerConfig) {
        if (newPerformerConfig != performerConfig) {
            NotificationChain msgs = null;
            if (performerConfig != null)
                msgs = ((InternalEObject)performerConfig).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.ACTIVITY_TEMPLATE__PERFORMER_CONFIG, null, msgs);
            if (newPerformerConfig != null)
                msgs = ((InternalEObject)newPerformerConfig).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.ACTIVITY_TEMPLATE__PERFORMER_CONFIG, null, msgs);
            msgs = basicSetPerformerConfig(newPerformerConfig, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY_TEMPLATE__PERFORMER_CONFIG, newPerformerConfig, newPerformerConfig));
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String newTaskName) {
        String oldTaskName = taskName;
        taskName = newTaskName;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY_TEMPLATE__TASK_NAME, oldTaskName, taskName));
    }

    public String getTaskInstructions() {
        return taskInstructions;
    }

    public void setTaskInstructions(String newTaskInstructions) {
        String oldTaskInstructions = taskInstructions;
        taskInstructions = newTaskInstructions;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY_TEMPLATE__TASK_INSTRUCTIONS, oldTaskInstructions, taskInstructions));
    }

    public ExternalReference getTaskForm() {
        return taskForm;
    }

    public NotificationChain basicSetTaskForm(ExternalReference newTaskForm, NotificationChain msgs) {
        ExternalReference oldTaskForm = taskForm;
        taskForm = newTaskForm;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY_TEMPLATE__TASK_FORM, oldTaskForm, newTaskForm);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    public void setTaskForm(ExternalReference newTaskForm) {
        if (newTaskForm != taskForm) {
            NotificationChain msgs = null;
            if (taskForm != null)
                msgs = ((InternalEObject)taskForm).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.ACTIVITY_TEMPLATE__TASK_FORM, null, msgs);
            if (newTaskForm != null)
                msgs = ((InternalEObject)newTaskForm).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.ACTIVITY_TEMPLATE__TASK_FORM, null, msgs);
            msgs = basicSetTaskForm(newTaskForm, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY_TEMPLATE__TASK_FORM, newTaskForm, newTaskForm));
    }

    public ActivityTemplateUIInfo getUiinfo() {
        return uiinfo;
    }

    public NotificationChain basicSetUiinfo(ActivityTemplateUIInfo newUiinfo, NotificationChain msgs) {
        ActivityTemplateUIInfo oldUiinfo = uiinfo;
        uiinfo = newUiinfo;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY_TEMPLATE__UIINFO, oldUiinfo, newUiinfo);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    public void setUiinfo(ActivityTemplateUIInfo newUiinfo) {
        if (newUiinfo != uiinfo) {
            NotificationChain msgs = null;
            if (uiinfo != null)
                msgs = ((InternalEObject)uiinfo).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.ACTIVITY_TEMPLATE__UIINFO, null, msgs);
            if (newUiinfo != null)
                msgs = ((InternalEObject)newUiinfo).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.ACTIVITY_TEMPLATE__UIINFO, null, msgs);
            msgs = basicSetUiinfo(newUiinfo, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY_TEMPLATE__UIINFO, newUiinfo, newUiinfo));
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case ActivityPackage.ACTIVITY_TEMPLATE__TRIGGER:
                return basicSetTrigger(null, msgs);
            case ActivityPackage.ACTIVITY_TEMPLATE__TIMERS:
                return ((InternalEList<?>)getTimers()).basicRemove(otherEnd, msgs);
            case ActivityPackage.ACTIVITY_TEMPLATE__CALENDAR:
                return basicSetCalendar(null, msgs);
            case ActivityPackage.ACTIVITY_TEMPLATE__EMAIL_TEMPLATE_MAP:
                return ((InternalEList<?>)((EMap.InternalMapView<EventType, EMailTemplate>)getEMailTemplateMap()).eMap()).basicRemove(otherEnd, msgs);
            case ActivityPackage.ACTIVITY_TEMPLATE__PERFORMER_CONFIG:
                return basicSetPerformerConfig(null, msgs);
            case ActivityPackage.ACTIVITY_TEMPLATE__TASK_FORM:
                return basicSetTaskForm(null, msgs);
            case ActivityPackage.ACTIVITY_TEMPLATE__UIINFO:
                return basicSetUiinfo(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case ActivityPackage.ACTIVITY_TEMPLATE__NAME:
                return getName();
            case ActivityPackage.ACTIVITY_TEMPLATE__STORAGE_ID:
                return getStorageId();
            case ActivityPackage.ACTIVITY_TEMPLATE__DESCRIPTION:
                return getDescription();
            case ActivityPackage.ACTIVITY_TEMPLATE__DEFINITION_STATE:
                return getDefinitionState();
            case ActivityPackage.ACTIVITY_TEMPLATE__TRIGGER:
                return getTrigger();
            case ActivityPackage.ACTIVITY_TEMPLATE__TIMERS:
                return getTimers();
            case ActivityPackage.ACTIVITY_TEMPLATE__CALENDAR:
                return getCalendar();
            case ActivityPackage.ACTIVITY_TEMPLATE__EMAIL_TEMPLATE_MAP:
                if (coreType) return ((EMap.InternalMapView<EventType, EMailTemplate>)getEMailTemplateMap()).eMap();
                else return getEMailTemplateMap();
            case ActivityPackage.ACTIVITY_TEMPLATE__PERFORMER_CONFIG:
                return getPerformerConfig();
            case ActivityPackage.ACTIVITY_TEMPLATE__TASK_NAME:
                return getTaskName();
            case ActivityPackage.ACTIVITY_TEMPLATE__TASK_INSTRUCTIONS:
                return getTaskInstructions();
            case ActivityPackage.ACTIVITY_TEMPLATE__TASK_FORM:
                return getTaskForm();
            case ActivityPackage.ACTIVITY_TEMPLATE__UIINFO:
                return getUiinfo();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case ActivityPackage.ACTIVITY_TEMPLATE__NAME:
                setName((String)newValue);
                return;
            case ActivityPackage.ACTIVITY_TEMPLATE__STORAGE_ID:
                setStorageId((String)newValue);
                return;
            case ActivityPackage.ACTIVITY_TEMPLATE__DESCRIPTION:
                setDescription((String)newValue);
                return;
            case ActivityPackage.ACTIVITY_TEMPLATE__DEFINITION_STATE:
                setDefinitionState((DefinitionState)newValue);
                return;
            case ActivityPackage.ACTIVITY_TEMPLATE__TRIGGER:
                setTrigger((Trigger)newValue);
                return;
            case ActivityPackage.ACTIVITY_TEMPLATE__TIMERS:
                getTimers().clear();
                getTimers().addAll((Collection<? extends TimerEvent>)newValue);
                return;
            case ActivityPackage.ACTIVITY_TEMPLATE__CALENDAR:
                setCalendar((Calendar)newValue);
                return;
            case ActivityPackage.ACTIVITY_TEMPLATE__EMAIL_TEMPLATE_MAP:
                ((EStructuralFeature.Setting)((EMap.InternalMapView<EventType, EMailTemplate>)getEMailTemplateMap()).eMap()).set(newValue);
                return;
            case ActivityPackage.ACTIVITY_TEMPLATE__PERFORMER_CONFIG:
                setPerformerConfig((PerformerConfiguration)newValue);
                return;
            case ActivityPackage.ACTIVITY_TEMPLATE__TASK_NAME:
                setTaskName((String)newValue);
                return;
            case ActivityPackage.ACTIVITY_TEMPLATE__TASK_INSTRUCTIONS:
                setTaskInstructions((String)newValue);
                return;
            case ActivityPackage.ACTIVITY_TEMPLATE__TASK_FORM:
                setTaskForm((ExternalReference)newValue);
                return;
            case ActivityPackage.ACTIVITY_TEMPLATE__UIINFO:
                setUiinfo((ActivityTemplateUIInfo)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case ActivityPackage.ACTIVITY_TEMPLATE__NAME:
                setName(NAME_EDEFAULT);
                return;
            case ActivityPackage.ACTIVITY_TEMPLATE__STORAGE_ID:
                setStorageId(STORAGE_ID_EDEFAULT);
                return;
            case ActivityPackage.ACTIVITY_TEMPLATE__DESCRIPTION:
                setDescription(DESCRIPTION_EDEFAULT);
                return;
            case ActivityPackage.ACTIVITY_TEMPLATE__DEFINITION_STATE:
                setDefinitionState(DEFINITION_STATE_EDEFAULT);
                return;
            case ActivityPackage.ACTIVITY_TEMPLATE__TRIGGER:
                setTrigger((Trigger)null);
                return;
            case ActivityPackage.ACTIVITY_TEMPLATE__TIMERS:
                getTimers().clear();
                return;
            case ActivityPackage.ACTIVITY_TEMPLATE__CALENDAR:
                setCalendar((Calendar)null);
                return;
            case ActivityPackage.ACTIVITY_TEMPLATE__EMAIL_TEMPLATE_MAP:
                getEMailTemplateMap().clear();
                return;
            case ActivityPackage.ACTIVITY_TEMPLATE__PERFORMER_CONFIG:
                setPerformerConfig((PerformerConfiguration)null);
                return;
            case ActivityPackage.ACTIVITY_TEMPLATE__TASK_NAME:
                setTaskName(TASK_NAME_EDEFAULT);
                return;
            case ActivityPackage.ACTIVITY_TEMPLATE__TASK_INSTRUCTIONS:
                setTaskInstructions(TASK_INSTRUCTIONS_EDEFAULT);
                return;
            case ActivityPackage.ACTIVITY_TEMPLATE__TASK_FORM:
                setTaskForm((ExternalReference)null);
                return;
            case ActivityPackage.ACTIVITY_TEMPLATE__UIINFO:
                setUiinfo((ActivityTemplateUIInfo)null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case ActivityPackage.ACTIVITY_TEMPLATE__NAME:
                return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
            case ActivityPackage.ACTIVITY_TEMPLATE__STORAGE_ID:
                return STORAGE_ID_EDEFAULT == null ? storageId != null : !STORAGE_ID_EDEFAULT.equals(storageId);
            case ActivityPackage.ACTIVITY_TEMPLATE__DESCRIPTION:
                return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
            case ActivityPackage.ACTIVITY_TEMPLATE__DEFINITION_STATE:
                return definitionState != DEFINITION_STATE_EDEFAULT;
            case ActivityPackage.ACTIVITY_TEMPLATE__TRIGGER:
                return trigger != null;
            case ActivityPackage.ACTIVITY_TEMPLATE__TIMERS:
                return timers != null && !timers.isEmpty();
            case ActivityPackage.ACTIVITY_TEMPLATE__CALENDAR:
                return calendar != null;
            case ActivityPackage.ACTIVITY_TEMPLATE__EMAIL_TEMPLATE_MAP:
                return eMailTemplateMap != null && !eMailTemplateMap.isEmpty();
            case ActivityPackage.ACTIVITY_TEMPLATE__PERFORMER_CONFIG:
                return performerConfig != null;
            case ActivityPackage.ACTIVITY_TEMPLATE__TASK_NAME:
                return TASK_NAME_EDEFAULT == null ? taskName != null : !TASK_NAME_EDEFAULT.equals(taskName);
            case ActivityPackage.ACTIVITY_TEMPLATE__TASK_INSTRUCTIONS:
                return TASK_INSTRUCTIONS_EDEFAULT == null ? taskInstructions != null : !TASK_INSTRUCTIONS_EDEFAULT.equals(taskInstructions);
            case ActivityPackage.ACTIVITY_TEMPLATE__TASK_FORM:
                return taskForm != null;
            case ActivityPackage.ACTIVITY_TEMPLATE__UIINFO:
                return uiinfo != null;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (name: ");
        result.append(name);
        result.append(", storageId: ");
        result.append(storageId);
        result.append(", description: ");
        result.append(description);
        result.append(", definitionState: ");
        result.append(definitionState);
        result.append(", taskName: ");
        result.append(taskName);
        result.append(", taskInstructions: ");
        result.append(taskInstructions);
        result.append(')');
        return result.toString();
    }

} //ActivityTemplateImpl
