package com.seldevia.bpm.model.activity.impl;

import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityGroup;
import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.ActivityType;
import com.seldevia.bpm.model.activity.Calendar;
import com.seldevia.bpm.model.activity.EventType;
import com.seldevia.bpm.model.activity.PerformerConfiguration;
import com.seldevia.bpm.model.activity.Priority;
import com.seldevia.bpm.model.activity.TimerEvent;
import com.seldevia.bpm.model.activity.Transition;
import com.seldevia.bpm.model.activity.Trigger;
import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.model.process.EMailTemplate;
import com.seldevia.bpm.model.process.PackageCharacteristics;
import com.seldevia.bpm.model.process.ProcessPackage;
import com.seldevia.bpm.model.process.SequenceFlow;
import com.seldevia.bpm.model.process.Variable;
import com.seldevia.bpm.model.process.VariableCharacteristics;
import com.seldevia.bpm.model.process.impl.PackageCharacteristicMapImpl;
import com.seldevia.bpm.model.process.impl.VariableCharacteristicMapImpl;
import com.seldevia.bpm.model.ui.ActivityUIInfo;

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
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Activity</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityImpl#getName <em>Name</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityImpl#getDescription <em>Description</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityImpl#getPriority <em>Priority</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityImpl#getTrigger <em>Trigger</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityImpl#getTransition <em>Transition</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityImpl#getTimers <em>Timers</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityImpl#getCalendar <em>Calendar</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityImpl#getUiinfo <em>Uiinfo</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityImpl#getEMailTemplateMap <em>EMail Template Map</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityImpl#getPerformerConfig <em>Performer Config</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityImpl#getAutoLaunchPackage <em>Auto Launch Package</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityImpl#getPackageCharacteristics <em>Package Characteristics</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityImpl#getVariableCharacteristics <em>Variable Characteristics</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityImpl#getTaskName <em>Task Name</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityImpl#getTaskForm <em>Task Form</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityImpl#getTaskInstructions <em>Task Instructions</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityImpl#getActivityType <em>Activity Type</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityImpl#getSourceFlows <em>Source Flows</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityImpl#getDestFlows <em>Dest Flows</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityImpl#getParentProcess <em>Parent Process</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityImpl#getParentGroup <em>Parent Group</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityImpl#getStorageId <em>Storage Id</em>}</li>
 * </ul>
 */
public class ActivityImpl extends EObjectImpl implements Activity {
    /**
     * Holds the EMF flag bits for this object. The shown code never reads or writes it beyond this
     * initial zero.
     */
    protected int flags = 0;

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
     * The default value of the '{@link #getActivityType() <em>Activity Type</em>}' attribute.
     * @see #getActivityType()
     */
    protected static final ActivityType ACTIVITY_TYPE_EDEFAULT = ActivityType.STEP;

    /**
     * The cached value of the '{@link #getActivityType() <em>Activity Type</em>}' attribute.
     * @see #getActivityType()
     */
    protected ActivityType activityType = ACTIVITY_TYPE_EDEFAULT;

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
     * The default value of the '{@link #getPriority() <em>Priority</em>}' attribute.
     * @see #getPriority()
     */
    protected static final Priority PRIORITY_EDEFAULT = Priority.LOW;

    /**
     * The cached value of the '{@link #getPriority() <em>Priority</em>}' attribute.
     * @see #getPriority()
     */
    protected Priority priority = PRIORITY_EDEFAULT;

    /**
     * The cached value of the '{@link #getTrigger() <em>Trigger</em>}' containment reference.
     * @see #getTrigger()
     */
    protected Trigger trigger;

    /**
     * The cached value of the '{@link #getTransition() <em>Transition</em>}' containment reference.
     * @see #getTransition()
     */
    protected Transition transition;

    /**
     * The cached value of the '{@link #getTimers() <em>Timers</em>}' containment reference list.
     * @see #getTimers()
     */
    protected EList<TimerEvent> timers;

    /**
     * The cached value of the '{@link #getCalendar() <em>Calendar</em>}' containment reference.
     * @see #getCalendar()
     */
    protected Calendar calendar;

    /**
     * The cached value of the '{@link #getUiinfo() <em>Uiinfo</em>}' containment reference.
     * @see #getUiinfo()
     */
    protected ActivityUIInfo uiinfo;

    /**
     * The cached value of the '{@link #getEMailTemplateMap() <em>EMail Template Map</em>}' map.
     * @see #getEMailTemplateMap()
     */
    protected EMap<EventType, EMailTemplate> eMailTemplateMap;

    /**
     * The cached value of the '{@link #getPerformerConfig() <em>Performer Config</em>}' containment reference.
     * @see #getPerformerConfig()
     */
    protected PerformerConfiguration performerConfig;

    /**
     * The cached value of the '{@link #getAutoLaunchPackage() <em>Auto Launch Package</em>}' reference.
     * @see #getAutoLaunchPackage()
     */
    protected com.seldevia.bpm.model.process.Package autoLaunchPackage;

    /**
     * The cached value of the '{@link #getPackageCharacteristics() <em>Package Characteristics</em>}' map.
     * @see #getPackageCharacteristics()
     */
    protected EMap<com.seldevia.bpm.model.process.Package, PackageCharacteristics> packageCharacteristics;

    /**
     * The cached value of the '{@link #getVariableCharacteristics() <em>Variable Characteristics</em>}' map.
     * @see #getVariableCharacteristics()
     */
    protected EMap<Variable, VariableCharacteristics> variableCharacteristics;

    /**
     * The default value of the '{@link #getTaskName() <em>Task Name</em>}' attribute.
     * @see #getTaskName()
     */
    protected static final String TASK_NAME_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getTaskName() <em>Task Name</em>}' attribute.
     * @see #getTaskName()
     */
    protected String taskName = TASK_NAME_EDEFAULT;

    /**
     * The default value of the '{@link #getTaskInstructions() <em>Task Instructions</em>}' attribute.
     * @see #getTaskInstructions()
     */
    protected static final String TASK_INSTRUCTIONS_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getTaskInstructions() <em>Task Instructions</em>}' attribute.
     * @see #getTaskInstructions()
     */
    protected String taskInstructions = TASK_INSTRUCTIONS_EDEFAULT;

    /**
     * The cached value of the '{@link #getTaskForm() <em>Task Form</em>}' containment reference.
     * @see #getTaskForm()
     */
    protected ExternalReference taskForm;

    /**
     * The cached value of the '{@link #getSourceFlows() <em>Source Flows</em>}' reference list.
     * @see #getSourceFlows()
     */
    protected EList<SequenceFlow> sourceFlows;

    /**
     * The cached value of the '{@link #getDestFlows() <em>Dest Flows</em>}' reference list.
     * @see #getDestFlows()
     */
    protected EList<SequenceFlow> destFlows;

    /**
     * The cached value of the '{@link #getParentGroup() <em>Parent Group</em>}' reference.
     * @see #getParentGroup()
     */
    protected ActivityGroup parentGroup;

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
	 * Instances are normally made through the model's factory rather than directly, hence the
	 * protected constructor. All attributes start at their EDEFAULT values and every list or map
	 * stays null until first read.
	 */
	protected ActivityImpl() {
        super();
    }

	@Override
	protected EClass eStaticClass() {
        // Binds this implementation to the ACTIVITY metaclass. The integer feature IDs used
        // throughout this class (0 to 21) must match that metaclass's feature order, or the
        // reflective methods will route to the wrong field.
        return ActivityPackage.Literals.ACTIVITY;
    }

	@Override
	public String getName() {
        return name;
    }

	@Override
	public void setName(String newName) {
        String oldName = name;
        name = newName;
        if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldName, name));
		}
    }

	@Override
	public String getDescription() {
        return description;
    }

	@Override
	public void setDescription(String newDescription) {
        String oldDescription = description;
        description = newDescription;
        if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldDescription, description));
		}
    }

	@Override
	public Priority getPriority() {
        return priority;
    }

	@Override
	public void setPriority(Priority newPriority) {
        Priority oldPriority = priority;
        // Priority is an enum attribute that never holds null: passing null resets it to LOW. The
        // notification reports the value actually stored, not the argument, so listeners see LOW
        // rather than null.
        priority = newPriority == null ? PRIORITY_EDEFAULT : newPriority;
        if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldPriority, priority));
		}
    }

	@Override
	public Trigger getTrigger() {
        return trigger;
    }

	/**
	 * Swaps the field without touching the other end of the containment, and queues a SET
	 * notification for feature 4 onto msgs. It creates a chain when msgs is null. The caller must
	 * dispatch the returned chain, otherwise listeners never hear of the change.
	 */
	public NotificationChain basicSetTrigger(Trigger newTrigger, NotificationChain msgs) {
        Trigger oldTrigger = trigger;
        trigger = newTrigger;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 4, oldTrigger, newTrigger);
			if (msgs == null) {
				msgs = notification;
			} else {
				msgs.add(notification);
			}
        }
        return msgs;
    }

	@Override
	public void setTrigger(Trigger newTrigger) {
        // Reassigning the same trigger skips all inverse bookkeeping but still fires a touch
        // notification (old equals new), so listeners can observe the no-op. The same pattern is
        // repeated by every containment setter below.
        if (newTrigger != trigger) {
            NotificationChain msgs = null;
            if (trigger != null) {
				// Detaching the old child before attaching the new one keeps the containment rule
				// that a child has exactly one container. EOPPOSITE_FEATURE_BASE - 4 tells the
				// child that its container feature is this class's feature 4, which has no named
				// opposite. For example, if the base is -1, the value passed is -5.
				msgs = ((InternalEObject) trigger).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
			}
            if (newTrigger != null) {
				// If newTrigger is still held by another container, eInverseAdd removes it from
				// there first. Because of that, moving a trigger between activities never leaves
				// it shared.
				msgs = ((InternalEObject) newTrigger).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
			}
            // The local field is updated last. All notifications from both ends collect in one
            // chain and go out together in a single dispatch, after the model is consistent again.
            msgs = basicSetTrigger(newTrigger, msgs);
            if (msgs != null) {
				msgs.dispatch();
			}
        } else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 4, newTrigger, newTrigger));
		}
    }

	@Override
	public Transition getTransition() {
        return transition;
    }

	public NotificationChain basicSetTransition(Transition newTransition, NotificationChain msgs) {
        Transition oldTransition = transition;
        transition = newTransition;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 5, oldTransition, newTransition);
			if (msgs == null) {
				msgs = notification;
			} else {
				msgs.add(notification);
			}
        }
        return msgs;
    }

	@Override
	public void setTransition(Transition newTransition) {
        if (newTransition != transition) {
            NotificationChain msgs = null;
            if (transition != null) {
				msgs = ((InternalEObject) transition).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			}
            if (newTransition != null) {
				msgs = ((InternalEObject) newTransition).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			}
            // This follows the same ordering as setTrigger: detach the old child, attach the new
            // one, store the field, then dispatch the whole chain once.
            msgs = basicSetTransition(newTransition, msgs);
            if (msgs != null) {
				msgs.dispatch();
			}
        } else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 5, newTransition, newTransition));
		}
    }

	@Override
	public List<TimerEvent> getTimers() {
        if (timers == null) {
            // The list is created lazily on first access. It owns its TimerEvents, so adding an
            // event that already sits in another container moves it here. eIsSet treats a null
            // list and an empty list alike.
            timers = new EObjectContainmentEList<TimerEvent>(TimerEvent.class, this, 6);
        }
        return timers;
    }

	@Override
	public Calendar getCalendar() {
        return calendar;
    }

	public NotificationChain basicSetCalendar(Calendar newCalendar, NotificationChain msgs) {
        Calendar oldCalendar = calendar;
        calendar = newCalendar;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 7, oldCalendar, newCalendar);
			if (msgs == null) {
				msgs = notification;
			} else {
				msgs.add(notification);
			}
        }
        return msgs;
    }

	@Override
	public void setCalendar(Calendar newCalendar) {
        if (newCalendar != calendar) {
            NotificationChain msgs = null;
            if (calendar != null) {
				msgs = ((InternalEObject) calendar).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 7, null, msgs);
			}
            if (newCalendar != null) {
				msgs = ((InternalEObject) newCalendar).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 7, null, msgs);
			}
            msgs = basicSetCalendar(newCalendar, msgs);
            if (msgs != null) {
				msgs.dispatch();
			}
        } else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 7, newCalendar, newCalendar));
		}
    }

	@Override
	public ActivityUIInfo getUiinfo() {
        return uiinfo;
    }

	public NotificationChain basicSetUiinfo(ActivityUIInfo newUiinfo, NotificationChain msgs) {
        ActivityUIInfo oldUiinfo = uiinfo;
        uiinfo = newUiinfo;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 8, oldUiinfo, newUiinfo);
			if (msgs == null) {
				msgs = notification;
			} else {
				msgs.add(notification);
			}
        }
        return msgs;
    }

	@Override
	public void setUiinfo(ActivityUIInfo newUiinfo) {
        if (newUiinfo != uiinfo) {
            NotificationChain msgs = null;
            if (uiinfo != null) {
				msgs = ((InternalEObject) uiinfo).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
			}
            if (newUiinfo != null) {
				msgs = ((InternalEObject) newUiinfo).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
			}
            msgs = basicSetUiinfo(newUiinfo, msgs);
            if (msgs != null) {
				msgs.dispatch();
			}
        } else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 8, newUiinfo, newUiinfo));
		}
    }

	@Override
	public Map<EventType, EMailTemplate> getEMailTemplateMap() {
        if (eMailTemplateMap == null) {
            // The map is created lazily and backed by a containment list of
            // EventTypeToEMailTemplateMapEntryImpl entries under feature 9. Callers get the Map
            // view, so a put creates or replaces an entry object rather than storing a bare pair.
            eMailTemplateMap = new EcoreEMap<EventType,EMailTemplate>(ActivityPackage.Literals.EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY, EventTypeToEMailTemplateMapEntryImpl.class, this, 9);
        }
        // The returned view also implements EMap.InternalMapView. eInverseRemove, eGet and eSet
        // rely on that to reach the underlying entry list.
        return eMailTemplateMap.map();
    }

	@Override
	public PerformerConfiguration getPerformerConfig() {
        return performerConfig;
    }

	public NotificationChain basicSetPerformerConfig(PerformerConfiguration newPerformerConfig, NotificationChain msgs) {
        PerformerConfiguration oldPerformerConfig = performerConfig;
        performerConfig = newPerformerConfig;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 10, oldPerformerConfig, newPerformerConfig);
			if (msgs == null) {
				msgs = notification;
			} else {
				msgs.add(notification);
			}
        }
        return msgs;
    }

	@Override
	public void setPerformerConfig(PerformerConfiguration newPerformerConfig) {
        if (newPerformerConfig != performerConfig) {
            NotificationChain msgs = null;
            if (performerConfig != null) {
				msgs = ((InternalEObject) performerConfig).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 10, null, msgs);
			}
            if (newPerformerConfig != null) {
				msgs = ((InternalEObject) newPerformerConfig).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 10, null, msgs);
			}
            msgs = basicSetPerformerConfig(newPerformerConfig, msgs);
            if (msgs != null) {
				msgs.dispatch();
			}
        } else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 10, newPerformerConfig, newPerformerConfig));
		}
    }

	@Override
	public com.seldevia.bpm.model.process.Package getAutoLaunchPackage() {
        // This is a non-containment reference and may hold an unresolved proxy from a lazily
        // loaded resource. Resolution happens here on read and replaces the cached field. If the
        // proxy cannot be resolved, eResolveProxy hands back the proxy itself and no RESOLVE event
        // is sent.
        if (autoLaunchPackage != null && autoLaunchPackage.eIsProxy()) {
            InternalEObject oldAutoLaunchPackage = (InternalEObject) autoLaunchPackage;
            autoLaunchPackage = (com.seldevia.bpm.model.process.Package) eResolveProxy(oldAutoLaunchPackage);
            if (autoLaunchPackage != oldAutoLaunchPackage) {
                if (eNotificationRequired()) {
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 11, oldAutoLaunchPackage, autoLaunchPackage));
				}
            }
        }
        return autoLaunchPackage;
    }

	/**
	 * Returns the raw field, possibly still a proxy. This is used by eGet when resolve is false so
	 * that reflection does not force loading.
	 */
	public com.seldevia.bpm.model.process.Package basicGetAutoLaunchPackage() {
        return autoLaunchPackage;
    }

	@Override
	public void setAutoLaunchPackage(com.seldevia.bpm.model.process.Package newAutoLaunchPackage) {
        com.seldevia.bpm.model.process.Package oldAutoLaunchPackage = autoLaunchPackage;
        // This is a plain one-way reference: no inverse updates happen and no containment changes.
        // Setting a package here does not make this activity own it.
        autoLaunchPackage = newAutoLaunchPackage;
        if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldAutoLaunchPackage, autoLaunchPackage));
		}
    }

	@Override
	public Map<com.seldevia.bpm.model.process.Package, PackageCharacteristics> getPackageCharacteristics() {
        if (packageCharacteristics == null) {
            packageCharacteristics = new EcoreEMap<com.seldevia.bpm.model.process.Package,PackageCharacteristics>(ProcessPackage.Literals.PACKAGE_CHARACTERISTIC_MAP, PackageCharacteristicMapImpl.class, this, 12);
        }
        return packageCharacteristics.map();
    }

	@Override
	public Map<Variable, VariableCharacteristics> getVariableCharacteristics() {
        if (variableCharacteristics == null) {
            variableCharacteristics = new EcoreEMap<Variable,VariableCharacteristics>(ProcessPackage.Literals.VARIABLE_CHARACTERISTIC_MAP, VariableCharacteristicMapImpl.class, this, 13);
        }
        return variableCharacteristics.map();
    }

	@Override
	public List<SequenceFlow> getSourceFlows() {
        if (sourceFlows == null) {
            // These are bidirectional flows. Adding a SequenceFlow here also sets feature 2 on the
            // flow, and removing it clears that feature. Destination flows use feature 1 on the
            // flow instead. Proxies in the list are resolved as they are read.
            sourceFlows = new EObjectWithInverseResolvingEList<SequenceFlow>(SequenceFlow.class, this, 17, 2);
        }
        return sourceFlows;
    }

	@Override
	public List<SequenceFlow> getDestFlows() {
        if (destFlows == null) {
            destFlows = new EObjectWithInverseResolvingEList<SequenceFlow>(SequenceFlow.class, this, 18, 1);
        }
        return destFlows;
    }

	@Override
	public com.seldevia.bpm.model.process.Process getParentProcess() {
        // The parent process is not stored in a field. It is derived from the EMF container, and
        // it is null unless this object is contained through feature 19. So an activity held in
        // some other container reports no parent process.
        if (eContainerFeatureID != 19) {
			return null;
		}
        return (com.seldevia.bpm.model.process.Process) eContainer();
    }

	public NotificationChain basicSetParentProcess(com.seldevia.bpm.model.process.Process newParentProcess, NotificationChain msgs) {
        msgs = eBasicSetContainer((InternalEObject)newParentProcess, 19, msgs);
        return msgs;
    }

	public void setParentProcess(com.seldevia.bpm.model.process.Process newParentProcess) {
        // The work runs when the container changes, or when it is the same object but currently
        // held through a different feature. Otherwise only a touch notification is sent.
        if (newParentProcess != eInternalContainer() || (eContainerFeatureID != 19 && newParentProcess != null)) {
            // This blocks making the activity contain its own ancestor, which would create a
            // containment cycle.
            if (EcoreUtil.isAncestor(this, newParentProcess)) {
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			}
            NotificationChain msgs = null;
            if (eInternalContainer() != null) {
				msgs = eBasicRemoveFromContainer(msgs);
			}
            if (newParentProcess != null) {
				// Feature 8 of the Process is the containing list. Adding to it keeps the Process
				// side in step with the container pointer set just after.
				msgs = ((InternalEObject) newParentProcess).eInverseAdd(this, 8, com.seldevia.bpm.model.process.Process.class, msgs);
			}
            msgs = basicSetParentProcess(newParentProcess, msgs);
            if (msgs != null) {
				msgs.dispatch();
			}
        } else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 19, newParentProcess, newParentProcess));
		}
    }

	public ActivityGroup getParentGroup() {
        if (parentGroup != null && parentGroup.eIsProxy()) {
            // This resolves a proxy parent group on read, in the same way as getAutoLaunchPackage.
            // It sends RESOLVE for feature 20 only when the object actually changed.
            InternalEObject oldParentGroup = (InternalEObject) parentGroup;
            parentGroup = (ActivityGroup) eResolveProxy(oldParentGroup);
            if (parentGroup != oldParentGroup) {
                if (eNotificationRequired()) {
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 20, oldParentGroup, parentGroup));
				}
            }
        }
        return parentGroup;
    }

	public ActivityGroup basicGetParentGroup() {
        return parentGroup;
    }

	public NotificationChain basicSetParentGroup(ActivityGroup newParentGroup, NotificationChain msgs) {
        ActivityGroup oldParentGroup = parentGroup;
        parentGroup = newParentGroup;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 20, oldParentGroup, newParentGroup);
			if (msgs == null) {
				msgs = notification;
			} else {
				msgs.add(notification);
			}
        }
        return msgs;
    }

	public void setParentGroup(ActivityGroup newParentGroup) {
        if (newParentGroup != parentGroup) {
            NotificationChain msgs = null;
            if (parentGroup != null) {
				// Parent group is a non-containment bidirectional reference paired with the
				// group's feature 2. The old group drops this activity before the new one adds it,
				// so the activity is listed in at most one group.
				msgs = ((InternalEObject) parentGroup).eInverseRemove(this, 2, ActivityGroup.class, msgs);
			}
            if (newParentGroup != null) {
				msgs = ((InternalEObject) newParentGroup).eInverseAdd(this, 2, ActivityGroup.class, msgs);
			}
            msgs = basicSetParentGroup(newParentGroup, msgs);
            if (msgs != null) {
				msgs.dispatch();
			}
        } else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 20, newParentGroup, newParentGroup));
		}
    }

	@Override
	public String getStorageId() {
        return storageId;
    }

	public void setStorageId(String newStorageId) {
        String oldStorageId = storageId;
        storageId = newStorageId;
        if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 21, oldStorageId, storageId));
		}
    }

	@Override
	public String getTaskName() {
        return taskName;
    }

	@Override
	public void setTaskName(String newTaskName) {
        String oldTaskName = taskName;
        taskName = newTaskName;
        if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldTaskName, taskName));
		}
    }

	@Override
	public ExternalReference getTaskForm() {
        return taskForm;
    }

	public NotificationChain basicSetTaskForm(ExternalReference newTaskForm, NotificationChain msgs) {
        ExternalReference oldTaskForm = taskForm;
        taskForm = newTaskForm;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 16, oldTaskForm, newTaskForm);
			if (msgs == null) {
				msgs = notification;
			} else {
				msgs.add(notification);
			}
        }
        return msgs;
    }

	@Override
	public void setTaskForm(ExternalReference newTaskForm) {
        if (newTaskForm != taskForm) {
            NotificationChain msgs = null;
            if (taskForm != null) {
				msgs = ((InternalEObject) taskForm).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 16, null, msgs);
			}
            if (newTaskForm != null) {
				msgs = ((InternalEObject) newTaskForm).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 16, null, msgs);
			}
            msgs = basicSetTaskForm(newTaskForm, msgs);
            if (msgs != null) {
				msgs.dispatch();
			}
        } else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 16, newTaskForm, newTaskForm));
		}
    }

	@Override
	public String getTaskInstructions() {
        return taskInstructions;
    }

	@Override
	public void setTaskInstructions(String newTaskInstructions) {
        String oldTaskInstructions = taskInstructions;
        taskInstructions = newTaskInstructions;
        if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 15, oldTaskInstructions, taskInstructions));
		}
    }

	@Override
	public ActivityType getActivityType() {
        return activityType;
    }

	@Override
	public void setActivityType(ActivityType newActivityType) {
        ActivityType oldActivityType = activityType;
        // The same null rule applies here as for priority: null becomes STEP. As a result, eIsSet
        // for feature 1 can compare by identity against the default.
        activityType = newActivityType == null ? ACTIVITY_TYPE_EDEFAULT : newActivityType;
        if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldActivityType, activityType));
		}
    }

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 17:
                // This is called from the opposite end when a flow points at this activity. It
                // only updates the local list, without calling back, to avoid infinite mutual
                // updates.
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getSourceFlows()).basicAdd(otherEnd, msgs);
            case 18:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getDestFlows()).basicAdd(otherEnd, msgs);
            case 19:
                // Becoming a child of a Process first removes this activity from whatever
                // container held it before. This preserves single ownership.
                if (eInternalContainer() != null) {
					msgs = eBasicRemoveFromContainer(msgs);
				}
                return basicSetParentProcess((com.seldevia.bpm.model.process.Process)otherEnd, msgs);
            case 20:
                // When a group claims this activity, the previous group is told to drop it first,
                // mirroring setParentGroup.
                if (parentGroup != null) {
					msgs = ((InternalEObject) parentGroup).eInverseRemove(this, 2, ActivityGroup.class, msgs);
				}
                return basicSetParentGroup((ActivityGroup) otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            // These cases are invoked when a contained child or an opposite end is being detached.
            // Only the local side is cleared, because the caller has already handled the other
            // end.
            case 4:
                return basicSetTrigger(null, msgs);
            case 5:
                return basicSetTransition(null, msgs);
            case 6:
                return ((InternalEList<?>)getTimers()).basicRemove(otherEnd, msgs);
            case 7:
                return basicSetCalendar(null, msgs);
            case 8:
                return basicSetUiinfo(null, msgs);
            case 9:
                return ((InternalEList<?>)((EMap.InternalMapView<EventType, EMailTemplate>)getEMailTemplateMap()).eMap()).basicRemove(otherEnd, msgs);
            case 10:
                return basicSetPerformerConfig(null, msgs);
            case 12:
                return ((InternalEList<?>)((EMap.InternalMapView<com.seldevia.bpm.model.process.Package, PackageCharacteristics>)getPackageCharacteristics()).eMap()).basicRemove(otherEnd, msgs);
            case 13:
                return ((InternalEList<?>)((EMap.InternalMapView<Variable, VariableCharacteristics>)getVariableCharacteristics()).eMap()).basicRemove(otherEnd, msgs);
            case 16:
                return basicSetTaskForm(null, msgs);
            case 17:
                return ((InternalEList<?>)getSourceFlows()).basicRemove(otherEnd, msgs);
            case 18:
                return ((InternalEList<?>)getDestFlows()).basicRemove(otherEnd, msgs);
            case 19:
                return basicSetParentProcess(null, msgs);
            case 20:
                return basicSetParentGroup(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
        switch (eContainerFeatureID) {
            case 19:
                // This leaves the Process's feature 8 list when the activity is detached from a
                // parent process. Other container features fall through to the default handling.
                return eInternalContainer().eInverseRemove(this, 8, com.seldevia.bpm.model.process.Process.class, msgs);
        }
        return super.eBasicRemoveFromContainerFeature(msgs);
    }

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 0:
                return getName();
            case 1:
                return getActivityType();
            case 2:
                return getDescription();
            case 3:
                return getPriority();
            case 4:
                return getTrigger();
            case 5:
                return getTransition();
            case 6:
                return getTimers();
            case 7:
                return getCalendar();
            case 8:
                return getUiinfo();
            case 9:
                // When coreType is true, the EMap entry list is returned, which is what
                // serializers expect. Otherwise the plain Map view is returned.
                if (coreType) {
					return ((EMap.InternalMapView<EventType, EMailTemplate>)getEMailTemplateMap()).eMap();
				} else {
					return getEMailTemplateMap();
				}
            case 10:
                return getPerformerConfig();
            case 11:
                // When resolve is false, the result may be an unresolved proxy.
                if (resolve) {
					return getAutoLaunchPackage();
				} else {
					return basicGetAutoLaunchPackage();
				}
            case 12:
                if (coreType) {
					return ((EMap.InternalMapView<com.seldevia.bpm.model.process.Package, PackageCharacteristics>)getPackageCharacteristics()).eMap();
				} else {
					return getPackageCharacteristics();
				}
            case 13:
                if (coreType) {
					return ((EMap.InternalMapView<Variable, VariableCharacteristics>)getVariableCharacteristics()).eMap();
				} else {
					return getVariableCharacteristics();
				}
            case 14:
                return getTaskName();
            case 15:
                return getTaskInstructions();
            case 16:
                return getTaskForm();
            case 17:
                return getSourceFlows();
            case 18:
                return getDestFlows();
            case 19:
                return getParentProcess();
            case 20:
                if (resolve) {
					return getParentGroup();
				} else {
					return basicGetParentGroup();
				}
            case 21:
                return getStorageId();
        }
        return super.eGet(featureID, resolve, coreType);
    }

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 0:
                setName((String)newValue);
                return;
            case 1:
                setActivityType((ActivityType)newValue);
                return;
            case 2:
                setDescription((String)newValue);
                return;
            case 3:
                setPriority((Priority)newValue);
                return;
            case 4:
                setTrigger((Trigger)newValue);
                return;
            case 5:
                setTransition((Transition)newValue);
                return;
            case 6:
                // The list is replaced in two steps, clear then addAll. Listeners therefore see a
                // removal followed by additions, not a single set. The value must be a Collection
                // of TimerEvent, or the cast fails.
                getTimers().clear();
                getTimers().addAll((Collection<? extends TimerEvent>)newValue);
                return;
            case 7:
                setCalendar((Calendar)newValue);
                return;
            case 8:
                setUiinfo((ActivityUIInfo)newValue);
                return;
            case 9:
                ((EStructuralFeature.Setting)((EMap.InternalMapView<EventType, EMailTemplate>)getEMailTemplateMap()).eMap()).set(newValue);
                return;
            case 10:
                setPerformerConfig((PerformerConfiguration)newValue);
                return;
            case 11:
                setAutoLaunchPackage((com.seldevia.bpm.model.process.Package)newValue);
                return;
            case 12:
                ((EStructuralFeature.Setting)((EMap.InternalMapView<com.seldevia.bpm.model.process.Package, PackageCharacteristics>)getPackageCharacteristics()).eMap()).set(newValue);
                return;
            case 13:
                ((EStructuralFeature.Setting)((EMap.InternalMapView<Variable, VariableCharacteristics>)getVariableCharacteristics()).eMap()).set(newValue);
                return;
            case 14:
                setTaskName((String)newValue);
                return;
            case 15:
                setTaskInstructions((String)newValue);
                return;
            case 16:
                setTaskForm((ExternalReference)newValue);
                return;
            case 17:
                // Clearing the list detaches each flow's opposite reference. Re-adding the flows
                // reattaches them to this activity.
                getSourceFlows().clear();
                getSourceFlows().addAll((Collection<? extends SequenceFlow>)newValue);
                return;
            case 18:
                getDestFlows().clear();
                getDestFlows().addAll((Collection<? extends SequenceFlow>)newValue);
                return;
            case 19:
                setParentProcess((com.seldevia.bpm.model.process.Process)newValue);
                return;
            case 20:
                setParentGroup((ActivityGroup)newValue);
                return;
            case 21:
                setStorageId((String)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

	@Override
	public void eUnset(int featureID) {
        switch (featureID) {
            case 0:
                setName(NAME_EDEFAULT);
                return;
            case 1:
                setActivityType(ACTIVITY_TYPE_EDEFAULT);
                return;
            case 2:
                setDescription(DESCRIPTION_EDEFAULT);
                return;
            case 3:
                // Unsetting the enum attributes restores their non-null defaults, so eIsSet
                // reports false afterward.
                setPriority(PRIORITY_EDEFAULT);
                return;
            case 4:
                setTrigger((Trigger)null);
                return;
            case 5:
                setTransition((Transition)null);
                return;
            case 6:
                getTimers().clear();
                return;
            case 7:
                setCalendar((Calendar)null);
                return;
            case 8:
                setUiinfo((ActivityUIInfo)null);
                return;
            case 9:
                getEMailTemplateMap().clear();
                return;
            case 10:
                setPerformerConfig((PerformerConfiguration)null);
                return;
            case 11:
                setAutoLaunchPackage((com.seldevia.bpm.model.process.Package)null);
                return;
            case 12:
                getPackageCharacteristics().clear();
                return;
            case 13:
                getVariableCharacteristics().clear();
                return;
            case 14:
                setTaskName(TASK_NAME_EDEFAULT);
                return;
            case 15:
                setTaskInstructions(TASK_INSTRUCTIONS_EDEFAULT);
                return;
            case 16:
                setTaskForm((ExternalReference)null);
                return;
            case 17:
                getSourceFlows().clear();
                return;
            case 18:
                getDestFlows().clear();
                return;
            case 19:
                setParentProcess((com.seldevia.bpm.model.process.Process)null);
                return;
            case 20:
                setParentGroup((ActivityGroup)null);
                return;
            case 21:
                setStorageId(STORAGE_ID_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

	@Override
	public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 0:
                // The default is null, so "set" here means simply non-null. An empty string still
                // counts as set.
                return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
            case 1:
                // Identity comparison is reliable here because the enum literals are singletons
                // and the setter never stores null.
                return activityType != ACTIVITY_TYPE_EDEFAULT;
            case 2:
                return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
            case 3:
                return priority != PRIORITY_EDEFAULT;
            case 4:
                return trigger != null;
            case 5:
                return transition != null;
            case 6:
                // An empty list that has already been created counts as unset, the same as one
                // that was never created.
                return timers != null && !timers.isEmpty();
            case 7:
                return calendar != null;
            case 8:
                return uiinfo != null;
            case 9:
                return eMailTemplateMap != null && !eMailTemplateMap.isEmpty();
            case 10:
                return performerConfig != null;
            case 11:
                return autoLaunchPackage != null;
            case 12:
                return packageCharacteristics != null && !packageCharacteristics.isEmpty();
            case 13:
                return variableCharacteristics != null && !variableCharacteristics.isEmpty();
            case 14:
                return TASK_NAME_EDEFAULT == null ? taskName != null : !TASK_NAME_EDEFAULT.equals(taskName);
            case 15:
                return TASK_INSTRUCTIONS_EDEFAULT == null ? taskInstructions != null : !TASK_INSTRUCTIONS_EDEFAULT.equals(taskInstructions);
            case 16:
                return taskForm != null;
            case 17:
                return sourceFlows != null && !sourceFlows.isEmpty();
            case 18:
                return destFlows != null && !destFlows.isEmpty();
            case 19:
                // This goes through the container check rather than a field, so being contained by
                // a different feature counts as unset.
                return getParentProcess() != null;
            case 20:
                return parentGroup != null;
            case 21:
                return STORAGE_ID_EDEFAULT == null ? storageId != null : !STORAGE_ID_EDEFAULT.equals(storageId);
        }
        return super.eIsSet(featureID);
    }

	@Override
	public String toString() {
        // Proxies print only the identity and proxy information that the superclass provides,
        // which avoids showing stale default attribute values.
        if (eIsProxy()) {
			return super.toString();
		}

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (name: ");
        result.append(name);
        result.append(", activityType: ");
        result.append(activityType);
        result.append(", description: ");
        result.append(description);
        result.append(", priority: ");
        result.append(priority);
        result.append(", taskName: ");
        result.append(taskName);
        result.append(", taskInstructions: ");
        result.append(taskInstructions);
        result.append(", storageId: ");
        result.append(storageId);
        result.append(')');
        return result.toString();
    }

} //ActivityImpl
