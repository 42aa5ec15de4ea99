/*
 * Implements the activity node of a process model as an EMF object, holding plain attributes,
 * contained child objects, three keyed maps and cross references to flows, groups and a package.
 * Each setter stores the new value and, when listeners are attached, sends a notification that
 * carries the old and new value. Setters for references that have another side first call
 * eInverseRemove on the old target and eInverseAdd on the new one, then store the field. They
 * collect every resulting notification in one NotificationChain and dispatch it only at the end.
 * The eInverseAdd and eInverseRemove overrides are the callbacks the other side uses to update
 * this object without calling back again. The reflective eGet, eSet, eUnset and eIsSet methods
 * route each feature ID to the typed accessors, so generic editors and serializers see the same
 * rules as direct callers.
 */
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
	 * Every instance starts with all defaults: both enum attributes set to their literals, all
	 * strings null, all single references null, and every list and map unallocated until its
	 * getter is first called.
	 */
	protected ActivityImpl() {
        super();
    }

	@Override
	protected EClass eStaticClass() {
        // Returns the metaclass literal that the reflective layer uses to map feature IDs to
        // features, and every ACTIVITY__* constant in the switches below is an index into it.
        return ActivityPackage.Literals.ACTIVITY;
    }

	@Override
	public String getName() {
        return name;
    }

	@Override
	public void setName(String newName) {
        // The old value is captured before the overwrite so the notification can report both
        // sides. A notification is sent even when the new name equals the old one, as long as
        // listeners are present.
        String oldName = name;
        name = newName;
        if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY__NAME, oldName, name));
		}
    }

	@Override
	public String getDescription() {
        return description;
    }

	@Override
	public void setDescription(String newDescription) {
        // This follows the same pattern as setName: there is no equality check and no inverse
        // side, and the notification is built only if eNotificationRequired reports listeners.
        String oldDescription = description;
        description = newDescription;
        if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY__DESCRIPTION, oldDescription, description));
		}
    }

	@Override
	public Priority getPriority() {
        return priority;
    }

	@Override
	public void setPriority(Priority newPriority) {
        Priority oldPriority = priority;
        // A null argument is turned into the LOW default, so the field is never null. For example,
        // setPriority(null) on an activity with HIGH stores LOW and notifies HIGH to LOW, and
        // eIsSet for priority then returns false.
        priority = newPriority == null ? PRIORITY_EDEFAULT : newPriority;
        if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY__PRIORITY, oldPriority, priority));
		}
    }

	@Override
	public Trigger getTrigger() {
        return trigger;
    }

	/**
	 * Only swaps the field and queues a notification. It does not touch the trigger's container
	 * pointer, so it must be called from setTrigger, which does the inverse work first, or from
	 * eInverseRemove, where the other side has already detached itself.
	 */
	public NotificationChain basicSetTrigger(Trigger newTrigger, NotificationChain msgs) {
        Trigger oldTrigger = trigger;
        trigger = newTrigger;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY__TRIGGER, oldTrigger, newTrigger);
			if (msgs == null) {
				msgs = notification;
			} else {
				msgs.add(notification);
			}
        }
        // Returns the chain unchanged, or null when nothing was queued, and the caller is
        // responsible for dispatching it. Dispatching here would let listeners see the object
        // before the inverse updates finish.
        return msgs;
    }

	@Override
	public void setTrigger(Trigger newTrigger) {
        // Objects are compared by identity. Passing the current trigger again skips all
        // containment work and sends only a touch notification whose old and new values are the
        // same object.
        if (newTrigger != trigger) {
            NotificationChain msgs = null;
            if (trigger != null) {
				// Subtracting from EOPPOSITE_FEATURE_BASE encodes a containment that has no
				// declared opposite feature. The old trigger clears its container pointer here.
				// The new trigger, in eInverseAdd, leaves whatever container held it before and
				// records this activity as its container.
				msgs = ((InternalEObject) trigger).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.ACTIVITY__TRIGGER, null, msgs);
			}
            if (newTrigger != null) {
				msgs = ((InternalEObject) newTrigger).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.ACTIVITY__TRIGGER, null, msgs);
			}
            // The field is stored only after both inverse calls, and their notifications and this
            // SET notification all end up in the one chain dispatched just below.
            msgs = basicSetTrigger(newTrigger, msgs);
            if (msgs != null) {
				msgs.dispatch();
			}
        } else if (eNotificationRequired()) {
			// This is the same-object case. It is a touch notification, so listeners are told that
			// a set happened but the value did not change.
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY__TRIGGER, newTrigger, newTrigger));
		}
    }

	@Override
	public Transition getTransition() {
        return transition;
    }

	/**
	 * This is the same basic setter as for the trigger, for the transition child: it changes only
	 * the field and queues a notification.
	 */
	public NotificationChain basicSetTransition(Transition newTransition, NotificationChain msgs) {
        Transition oldTransition = transition;
        transition = newTransition;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY__TRANSITION, oldTransition, newTransition);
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
        // Follows the containment pattern of setTrigger: detach the old transition, adopt the new
        // one (removing it from any previous container), store the field, then dispatch one chain.
        if (newTransition != transition) {
            NotificationChain msgs = null;
            if (transition != null) {
				msgs = ((InternalEObject) transition).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.ACTIVITY__TRANSITION, null, msgs);
			}
            if (newTransition != null) {
				msgs = ((InternalEObject) newTransition).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.ACTIVITY__TRANSITION, null, msgs);
			}
            msgs = basicSetTransition(newTransition, msgs);
            if (msgs != null) {
				msgs.dispatch();
			}
        } else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY__TRANSITION, newTransition, newTransition));
		}
    }

	@Override
	public List<TimerEvent> getTimers() {
        if (timers == null) {
            // The containment list is created on first read. Adding a TimerEvent makes this
            // activity its container and removes it from any previous container; removing it
            // clears that link. Because of the lazy creation, eIsSet treats a null list and an
            // empty one the same.
            timers = new EObjectContainmentEList<TimerEvent>(TimerEvent.class, this, ActivityPackage.ACTIVITY__TIMERS);
        }
        return timers;
    }

	@Override
	public Calendar getCalendar() {
        return calendar;
    }

	/**
	 * This is the basic setter for the calendar child, and eInverseRemove calls it with null when
	 * the calendar is moved to another container.
	 */
	public NotificationChain basicSetCalendar(Calendar newCalendar, NotificationChain msgs) {
        Calendar oldCalendar = calendar;
        calendar = newCalendar;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY__CALENDAR, oldCalendar, newCalendar);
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
        // This follows the same detach, adopt, store and dispatch order as setTrigger; reordering
        // it would let listeners see the new calendar before the old one is released.
        if (newCalendar != calendar) {
            NotificationChain msgs = null;
            if (calendar != null) {
				msgs = ((InternalEObject) calendar).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.ACTIVITY__CALENDAR, null, msgs);
			}
            if (newCalendar != null) {
				msgs = ((InternalEObject) newCalendar).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.ACTIVITY__CALENDAR, null, msgs);
			}
            msgs = basicSetCalendar(newCalendar, msgs);
            if (msgs != null) {
				msgs.dispatch();
			}
        } else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY__CALENDAR, newCalendar, newCalendar));
		}
    }

	@Override
	public ActivityUIInfo getUiinfo() {
        return uiinfo;
    }

	/**
	 * This is the basic setter for the UI info child. It only stores the field and queues a
	 * notification.
	 */
	public NotificationChain basicSetUiinfo(ActivityUIInfo newUiinfo, NotificationChain msgs) {
        ActivityUIInfo oldUiinfo = uiinfo;
        uiinfo = newUiinfo;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY__UIINFO, oldUiinfo, newUiinfo);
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
        // This follows the containment pattern used for the trigger, applied to the UI info
        // object, so the new object leaves any earlier container.
        if (newUiinfo != uiinfo) {
            NotificationChain msgs = null;
            if (uiinfo != null) {
				msgs = ((InternalEObject) uiinfo).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.ACTIVITY__UIINFO, null, msgs);
			}
            if (newUiinfo != null) {
				msgs = ((InternalEObject) newUiinfo).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.ACTIVITY__UIINFO, null, msgs);
			}
            msgs = basicSetUiinfo(newUiinfo, msgs);
            if (msgs != null) {
				msgs.dispatch();
			}
        } else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY__UIINFO, newUiinfo, newUiinfo));
		}
    }

	@Override
	public Map<EventType, EMailTemplate> getEMailTemplateMap() {
        if (eMailTemplateMap == null) {
            // The map is backed by a contained list of EventTypeToEMailTemplateMapEntryImpl entry
            // objects owned by this activity. The returned java.util.Map is a view, so puts and
            // removes on it change those entries and fire list notifications. eGet, eSet and
            // eInverseRemove cast the view back to InternalMapView to reach the entry list.
            eMailTemplateMap = new EcoreEMap<EventType,EMailTemplate>(ActivityPackage.Literals.EVENT_TYPE_TO_EMAIL_TEMPLATE_MAP_ENTRY, EventTypeToEMailTemplateMapEntryImpl.class, this, ActivityPackage.ACTIVITY__EMAIL_TEMPLATE_MAP);
        }
        return eMailTemplateMap.map();
    }

	@Override
	public PerformerConfiguration getPerformerConfig() {
        return performerConfig;
    }

	/**
	 * This is the basic setter for the performer configuration child, and it is used by
	 * setPerformerConfig and by eInverseRemove.
	 */
	public NotificationChain basicSetPerformerConfig(PerformerConfiguration newPerformerConfig, NotificationChain msgs) {
        PerformerConfiguration oldPerformerConfig = performerConfig;
        performerConfig = newPerformerConfig;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY__PERFORMER_CONFIG, oldPerformerConfig, newPerformerConfig);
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
        // This follows the same containment pattern as setTrigger, with the performer
        // configuration as the contained child.
        if (newPerformerConfig != performerConfig) {
            NotificationChain msgs = null;
            if (performerConfig != null) {
				msgs = ((InternalEObject) performerConfig).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.ACTIVITY__PERFORMER_CONFIG, null, msgs);
			}
            if (newPerformerConfig != null) {
				msgs = ((InternalEObject) newPerformerConfig).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.ACTIVITY__PERFORMER_CONFIG, null, msgs);
			}
            msgs = basicSetPerformerConfig(newPerformerConfig, msgs);
            if (msgs != null) {
				msgs.dispatch();
			}
        } else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY__PERFORMER_CONFIG, newPerformerConfig, newPerformerConfig));
		}
    }

	@Override
	public com.seldevia.bpm.model.process.Package getAutoLaunchPackage() {
        // A stored proxy is replaced by the resolved object on read. If resolution returns the
        // same proxy, for example because the target cannot be loaded, the field keeps the proxy
        // and no RESOLVE notification is sent.
        if (autoLaunchPackage != null && autoLaunchPackage.eIsProxy()) {
            InternalEObject oldAutoLaunchPackage = (InternalEObject) autoLaunchPackage;
            autoLaunchPackage = (com.seldevia.bpm.model.process.Package) eResolveProxy(oldAutoLaunchPackage);
            if (autoLaunchPackage != oldAutoLaunchPackage) {
                if (eNotificationRequired()) {
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, ActivityPackage.ACTIVITY__AUTO_LAUNCH_PACKAGE, oldAutoLaunchPackage, autoLaunchPackage));
				}
            }
        }
        return autoLaunchPackage;
    }

	/**
	 * Returns the field as stored, which may still be an unresolved proxy. eGet uses it when the
	 * caller asks for no resolution.
	 */
	public com.seldevia.bpm.model.process.Package basicGetAutoLaunchPackage() {
        return autoLaunchPackage;
    }

	@Override
	public void setAutoLaunchPackage(com.seldevia.bpm.model.process.Package newAutoLaunchPackage) {
        com.seldevia.bpm.model.process.Package oldAutoLaunchPackage = autoLaunchPackage;
        autoLaunchPackage = newAutoLaunchPackage;
        if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY__AUTO_LAUNCH_PACKAGE, oldAutoLaunchPackage, autoLaunchPackage));
		}
    }

	@Override
	public Map<com.seldevia.bpm.model.process.Package, PackageCharacteristics> getPackageCharacteristics() {
        if (packageCharacteristics == null) {
            // Each key is a Package and each value its PackageCharacteristics. Entries are
            // PackageCharacteristicMapImpl objects contained by this activity under the
            // ACTIVITY__PACKAGE_CHARACTERISTICS feature.
            packageCharacteristics = new EcoreEMap<com.seldevia.bpm.model.process.Package,PackageCharacteristics>(ProcessPackage.Literals.PACKAGE_CHARACTERISTIC_MAP, PackageCharacteristicMapImpl.class, this, ActivityPackage.ACTIVITY__PACKAGE_CHARACTERISTICS);
        }
        return packageCharacteristics.map();
    }

	@Override
	public Map<Variable, VariableCharacteristics> getVariableCharacteristics() {
        if (variableCharacteristics == null) {
            // This works the same way as the package map, keyed by Variable and backed by
            // contained VariableCharacteristicMapImpl entries. It is created empty on first read.
            variableCharacteristics = new EcoreEMap<Variable,VariableCharacteristics>(ProcessPackage.Literals.VARIABLE_CHARACTERISTIC_MAP, VariableCharacteristicMapImpl.class, this, ActivityPackage.ACTIVITY__VARIABLE_CHARACTERISTICS);
        }
        return variableCharacteristics.map();
    }

	@Override
	public List<SequenceFlow> getSourceFlows() {
        if (sourceFlows == null) {
            // This is a two-way reference list whose elements refer back to this activity through
            // the SequenceFlow TO feature. Adding a flow here makes that flow's TO point at this
            // activity, removing it clears that side, and proxies in the list are resolved when
            // read.
            sourceFlows = new EObjectWithInverseResolvingEList<SequenceFlow>(SequenceFlow.class, this, ActivityPackage.ACTIVITY__SOURCE_FLOWS, ProcessPackage.SEQUENCE_FLOW__TO);
        }
        return sourceFlows;
    }

	@Override
	public List<SequenceFlow> getDestFlows() {
        if (destFlows == null) {
            // This is the mirror of the source list, paired with the SequenceFlow FROM feature.
            // Each flow added here gets this activity on its FROM side, and the flow's eInverseAdd
            // updates the flow.
            destFlows = new EObjectWithInverseResolvingEList<SequenceFlow>(SequenceFlow.class, this, ActivityPackage.ACTIVITY__DEST_FLOWS, ProcessPackage.SEQUENCE_FLOW__FROM);
        }
        return destFlows;
    }

	@Override
	public com.seldevia.bpm.model.process.Process getParentProcess() {
        // There is no field for the parent process; it is derived from the container that
        // EObjectImpl keeps. If the activity is held by some other feature, or by nothing, null is
        // returned even if a container exists.
        if (eContainerFeatureID != ActivityPackage.ACTIVITY__PARENT_PROCESS) {
			return null;
		}
        return (com.seldevia.bpm.model.process.Process) eContainer();
    }

	public NotificationChain basicSetParentProcess(com.seldevia.bpm.model.process.Process newParentProcess, NotificationChain msgs) {
        // Records the new container and its feature ID and queues the container notification. It
        // does not add this activity to the process's activities list; setParentProcess does that
        // through the process's eInverseAdd.
        msgs = eBasicSetContainer((InternalEObject)newParentProcess, ActivityPackage.ACTIVITY__PARENT_PROCESS, msgs);
        return msgs;
    }

	public void setParentProcess(com.seldevia.bpm.model.process.Process newParentProcess) {
        // The update runs when the container object differs, or when the same object holds this
        // activity through a different feature and a non-null process is given. Passing null with
        // no container falls through to the touch notification.
        if (newParentProcess != eInternalContainer() || (eContainerFeatureID != ActivityPackage.ACTIVITY__PARENT_PROCESS && newParentProcess != null)) {
            // Guards against a cycle in which the new process is itself inside this activity,
            // since making it the container would form a loop. In that case an
            // IllegalArgumentException is thrown before any state changes.
            if (EcoreUtil.isAncestor(this, newParentProcess)) {
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			}
            NotificationChain msgs = null;
            if (eInternalContainer() != null) {
				// Leaves the current container, whatever its feature, and
				// eBasicRemoveFromContainerFeature below decides which list on the old container
				// is told to drop this activity.
				msgs = eBasicRemoveFromContainer(msgs);
			}
            if (newParentProcess != null) {
				// Asks the process to add this activity to its activities feature. The class
				// argument tells the process that the feature ID is relative to the Process type.
				msgs = ((InternalEObject) newParentProcess).eInverseAdd(this, ProcessPackage.PROCESS__ACTIVITIES, com.seldevia.bpm.model.process.Process.class, msgs);
			}
            msgs = basicSetParentProcess(newParentProcess, msgs);
            if (msgs != null) {
				msgs.dispatch();
			}
        } else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY__PARENT_PROCESS, newParentProcess, newParentProcess));
		}
    }

	public ActivityGroup getParentGroup() {
        // Resolves a proxied parent group in place on read, sending a RESOLVE notification only
        // when the resolved object differs from the proxy.
        if (parentGroup != null && parentGroup.eIsProxy()) {
            InternalEObject oldParentGroup = (InternalEObject) parentGroup;
            parentGroup = (ActivityGroup) eResolveProxy(oldParentGroup);
            if (parentGroup != oldParentGroup) {
                if (eNotificationRequired()) {
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, ActivityPackage.ACTIVITY__PARENT_GROUP, oldParentGroup, parentGroup));
				}
            }
        }
        return parentGroup;
    }

	public ActivityGroup basicGetParentGroup() {
        return parentGroup;
    }

	/**
	 * Changes only the local parentGroup field. It is called by setParentGroup after the groups'
	 * lists are updated, and by eInverseAdd and eInverseRemove when a group changes its activities
	 * list.
	 */
	public NotificationChain basicSetParentGroup(ActivityGroup newParentGroup, NotificationChain msgs) {
        ActivityGroup oldParentGroup = parentGroup;
        parentGroup = newParentGroup;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY__PARENT_GROUP, oldParentGroup, newParentGroup);
			if (msgs == null) {
				msgs = notification;
			} else {
				msgs.add(notification);
			}
        }
        return msgs;
    }

	/**
	 * This is a two-way, non-containment link with ACTIVITY_GROUP__ACTIVITIES. The old group drops
	 * this activity from its activities list and the new group adds it, and only then is the local
	 * field replaced, all in one chain.
	 */
	public void setParentGroup(ActivityGroup newParentGroup) {
        if (newParentGroup != parentGroup) {
            NotificationChain msgs = null;
            if (parentGroup != null) {
				msgs = ((InternalEObject) parentGroup).eInverseRemove(this, ActivityPackage.ACTIVITY_GROUP__ACTIVITIES, ActivityGroup.class, msgs);
			}
            if (newParentGroup != null) {
				msgs = ((InternalEObject) newParentGroup).eInverseAdd(this, ActivityPackage.ACTIVITY_GROUP__ACTIVITIES, ActivityGroup.class, msgs);
			}
            msgs = basicSetParentGroup(newParentGroup, msgs);
            if (msgs != null) {
				msgs.dispatch();
			}
        } else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY__PARENT_GROUP, newParentGroup, newParentGroup));
		}
    }

	@Override
	public String getStorageId() {
        return storageId;
    }

	/**
	 * Like the other string setters, it stores the value and notifies without an equality check.
	 */
	public void setStorageId(String newStorageId) {
        String oldStorageId = storageId;
        storageId = newStorageId;
        if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY__STORAGE_ID, oldStorageId, storageId));
		}
    }

	@Override
	public String getTaskName() {
        return taskName;
    }

	@Override
	public void setTaskName(String newTaskName) {
        // A plain attribute with a null default. The notification carries old and new values so
        // listeners can undo or compare.
        String oldTaskName = taskName;
        taskName = newTaskName;
        if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY__TASK_NAME, oldTaskName, taskName));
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
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY__TASK_FORM, oldTaskForm, newTaskForm);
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
				msgs = ((InternalEObject) taskForm).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.ACTIVITY__TASK_FORM, null, msgs);
			}
            if (newTaskForm != null) {
				msgs = ((InternalEObject) newTaskForm).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.ACTIVITY__TASK_FORM, null, msgs);
			}
            msgs = basicSetTaskForm(newTaskForm, msgs);
            if (msgs != null) {
				msgs.dispatch();
			}
        } else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY__TASK_FORM, newTaskForm, newTaskForm));
		}
    }

	@Override
	public String getTaskInstructions() {
        return taskInstructions;
    }

	@Override
	public void setTaskInstructions(String newTaskInstructions) {
        String oldTaskInstructions = taskInstructions;
        // A null default is used here too, so eIsSet is true for any non-null value, including an
        // empty string.
        taskInstructions = newTaskInstructions;
        if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY__TASK_INSTRUCTIONS, oldTaskInstructions, taskInstructions));
		}
    }

	@Override
	public ActivityType getActivityType() {
        return activityType;
    }

	@Override
	public void setActivityType(ActivityType newActivityType) {
        ActivityType oldActivityType = activityType;
        // A null argument is replaced by the STEP default, just as setPriority does for LOW, so
        // activityType is never null after any setter call.
        activityType = newActivityType == null ? ACTIVITY_TYPE_EDEFAULT : newActivityType;
        if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY__ACTIVITY_TYPE, oldActivityType, activityType));
		}
    }

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        // Called by the other side of a two-way link after it has changed itself. For the two flow
        // lists, basicAdd appends without calling back into the flow, which would loop. For a
        // parent process, the activity first leaves any current container; for a group, the old
        // group drops it first.
        switch (featureID) {
            case ActivityPackage.ACTIVITY__SOURCE_FLOWS:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getSourceFlows()).basicAdd(otherEnd, msgs);
            case ActivityPackage.ACTIVITY__DEST_FLOWS:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getDestFlows()).basicAdd(otherEnd, msgs);
            case ActivityPackage.ACTIVITY__PARENT_PROCESS:
                if (eInternalContainer() != null) {
					msgs = eBasicRemoveFromContainer(msgs);
				}
                return basicSetParentProcess((com.seldevia.bpm.model.process.Process)otherEnd, msgs);
            case ActivityPackage.ACTIVITY__PARENT_GROUP:
                if (parentGroup != null) {
					msgs = ((InternalEObject) parentGroup).eInverseRemove(this, ActivityPackage.ACTIVITY_GROUP__ACTIVITIES, ActivityGroup.class, msgs);
				}
                return basicSetParentGroup((ActivityGroup) otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        // Called when the other side detaches itself. For a contained child such as the trigger,
        // this runs when the child moves to another container, and the field is cleared with the
        // basic setter so no call goes back to the child. Lists and map entry lists use
        // basicRemove for the same reason.
        switch (featureID) {
            case ActivityPackage.ACTIVITY__TRIGGER:
                return basicSetTrigger(null, msgs);
            case ActivityPackage.ACTIVITY__TRANSITION:
                return basicSetTransition(null, msgs);
            case ActivityPackage.ACTIVITY__TIMERS:
                return ((InternalEList<?>)getTimers()).basicRemove(otherEnd, msgs);
            case ActivityPackage.ACTIVITY__CALENDAR:
                return basicSetCalendar(null, msgs);
            case ActivityPackage.ACTIVITY__UIINFO:
                return basicSetUiinfo(null, msgs);
            case ActivityPackage.ACTIVITY__EMAIL_TEMPLATE_MAP:
                // Map entries are removed from the underlying entry list rather than by key,
                // because the removed object handed in is the entry itself.
                return ((InternalEList<?>)((EMap.InternalMapView<EventType, EMailTemplate>)getEMailTemplateMap()).eMap()).basicRemove(otherEnd, msgs);
            case ActivityPackage.ACTIVITY__PERFORMER_CONFIG:
                return basicSetPerformerConfig(null, msgs);
            case ActivityPackage.ACTIVITY__PACKAGE_CHARACTERISTICS:
                return ((InternalEList<?>)((EMap.InternalMapView<com.seldevia.bpm.model.process.Package, PackageCharacteristics>)getPackageCharacteristics()).eMap()).basicRemove(otherEnd, msgs);
            case ActivityPackage.ACTIVITY__VARIABLE_CHARACTERISTICS:
                return ((InternalEList<?>)((EMap.InternalMapView<Variable, VariableCharacteristics>)getVariableCharacteristics()).eMap()).basicRemove(otherEnd, msgs);
            case ActivityPackage.ACTIVITY__TASK_FORM:
                return basicSetTaskForm(null, msgs);
            case ActivityPackage.ACTIVITY__SOURCE_FLOWS:
                return ((InternalEList<?>)getSourceFlows()).basicRemove(otherEnd, msgs);
            case ActivityPackage.ACTIVITY__DEST_FLOWS:
                return ((InternalEList<?>)getDestFlows()).basicRemove(otherEnd, msgs);
            case ActivityPackage.ACTIVITY__PARENT_PROCESS:
                return basicSetParentProcess(null, msgs);
            case ActivityPackage.ACTIVITY__PARENT_GROUP:
                return basicSetParentGroup(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
        // When the container is a Process holding this activity as a parent process, the process
        // is asked to drop it from PROCESS__ACTIVITIES. Any other container feature is handled by
        // the superclass.
        switch (eContainerFeatureID) {
            case ActivityPackage.ACTIVITY__PARENT_PROCESS:
                return eInternalContainer().eInverseRemove(this, ProcessPackage.PROCESS__ACTIVITIES, com.seldevia.bpm.model.process.Process.class, msgs);
        }
        return super.eBasicRemoveFromContainerFeature(msgs);
    }

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
        // This is the generic read by feature ID. For the maps, coreType true returns the EMap
        // entry list and false returns the java.util.Map view. For the package and group
        // references, resolve false returns the stored object, which may be a proxy, without
        // resolving it.
        switch (featureID) {
            case ActivityPackage.ACTIVITY__NAME:
                return getName();
            case ActivityPackage.ACTIVITY__ACTIVITY_TYPE:
                return getActivityType();
            case ActivityPackage.ACTIVITY__DESCRIPTION:
                return getDescription();
            case ActivityPackage.ACTIVITY__PRIORITY:
                return getPriority();
            case ActivityPackage.ACTIVITY__TRIGGER:
                return getTrigger();
            case ActivityPackage.ACTIVITY__TRANSITION:
                return getTransition();
            case ActivityPackage.ACTIVITY__TIMERS:
                return getTimers();
            case ActivityPackage.ACTIVITY__CALENDAR:
                return getCalendar();
            case ActivityPackage.ACTIVITY__UIINFO:
                return getUiinfo();
            case ActivityPackage.ACTIVITY__EMAIL_TEMPLATE_MAP:
                if (coreType) {
					return ((EMap.InternalMapView<EventType, EMailTemplate>)getEMailTemplateMap()).eMap();
				} else {
					return getEMailTemplateMap();
				}
            case ActivityPackage.ACTIVITY__PERFORMER_CONFIG:
                return getPerformerConfig();
            case ActivityPackage.ACTIVITY__AUTO_LAUNCH_PACKAGE:
                if (resolve) {
					return getAutoLaunchPackage();
				} else {
					return basicGetAutoLaunchPackage();
				}
            case ActivityPackage.ACTIVITY__PACKAGE_CHARACTERISTICS:
                if (coreType) {
					return ((EMap.InternalMapView<com.seldevia.bpm.model.process.Package, PackageCharacteristics>)getPackageCharacteristics()).eMap();
				} else {
					return getPackageCharacteristics();
				}
            case ActivityPackage.ACTIVITY__VARIABLE_CHARACTERISTICS:
                if (coreType) {
					return ((EMap.InternalMapView<Variable, VariableCharacteristics>)getVariableCharacteristics()).eMap();
				} else {
					return getVariableCharacteristics();
				}
            case ActivityPackage.ACTIVITY__TASK_NAME:
                return getTaskName();
            case ActivityPackage.ACTIVITY__TASK_INSTRUCTIONS:
                return getTaskInstructions();
            case ActivityPackage.ACTIVITY__TASK_FORM:
                return getTaskForm();
            case ActivityPackage.ACTIVITY__SOURCE_FLOWS:
                return getSourceFlows();
            case ActivityPackage.ACTIVITY__DEST_FLOWS:
                return getDestFlows();
            case ActivityPackage.ACTIVITY__PARENT_PROCESS:
                return getParentProcess();
            case ActivityPackage.ACTIVITY__PARENT_GROUP:
                if (resolve) {
					return getParentGroup();
				} else {
					return basicGetParentGroup();
				}
            case ActivityPackage.ACTIVITY__STORAGE_ID:
                return getStorageId();
        }
        return super.eGet(featureID, resolve, coreType);
    }

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
        // This is the generic write by feature ID, and its casts are unchecked, so a value of the
        // wrong type fails with a ClassCastException. Single-valued features go through the typed
        // setters and keep their inverse and containment handling.
        switch (featureID) {
            case ActivityPackage.ACTIVITY__NAME:
                setName((String)newValue);
                return;
            case ActivityPackage.ACTIVITY__ACTIVITY_TYPE:
                setActivityType((ActivityType)newValue);
                return;
            case ActivityPackage.ACTIVITY__DESCRIPTION:
                setDescription((String)newValue);
                return;
            case ActivityPackage.ACTIVITY__PRIORITY:
                setPriority((Priority)newValue);
                return;
            case ActivityPackage.ACTIVITY__TRIGGER:
                setTrigger((Trigger)newValue);
                return;
            case ActivityPackage.ACTIVITY__TRANSITION:
                setTransition((Transition)newValue);
                return;
            case ActivityPackage.ACTIVITY__TIMERS:
                getTimers().clear();
                // The list is cleared before the new elements are added, so elements that appear
                // in both are first detached and then added again. For containment lists this
                // resets each child's container.
                getTimers().addAll((Collection<? extends TimerEvent>)newValue);
                return;
            case ActivityPackage.ACTIVITY__CALENDAR:
                setCalendar((Calendar)newValue);
                return;
            case ActivityPackage.ACTIVITY__UIINFO:
                setUiinfo((ActivityUIInfo)newValue);
                return;
            case ActivityPackage.ACTIVITY__EMAIL_TEMPLATE_MAP:
                ((EStructuralFeature.Setting)((EMap.InternalMapView<EventType, EMailTemplate>)getEMailTemplateMap()).eMap()).set(newValue);
                return;
            case ActivityPackage.ACTIVITY__PERFORMER_CONFIG:
                setPerformerConfig((PerformerConfiguration)newValue);
                return;
            case ActivityPackage.ACTIVITY__AUTO_LAUNCH_PACKAGE:
                setAutoLaunchPackage((com.seldevia.bpm.model.process.Package)newValue);
                return;
            case ActivityPackage.ACTIVITY__PACKAGE_CHARACTERISTICS:
                ((EStructuralFeature.Setting)((EMap.InternalMapView<com.seldevia.bpm.model.process.Package, PackageCharacteristics>)getPackageCharacteristics()).eMap()).set(newValue);
                return;
            case ActivityPackage.ACTIVITY__VARIABLE_CHARACTERISTICS:
                ((EStructuralFeature.Setting)((EMap.InternalMapView<Variable, VariableCharacteristics>)getVariableCharacteristics()).eMap()).set(newValue);
                return;
            case ActivityPackage.ACTIVITY__TASK_NAME:
                setTaskName((String)newValue);
                return;
            case ActivityPackage.ACTIVITY__TASK_INSTRUCTIONS:
                setTaskInstructions((String)newValue);
                return;
            case ActivityPackage.ACTIVITY__TASK_FORM:
                setTaskForm((ExternalReference)newValue);
                return;
            case ActivityPackage.ACTIVITY__SOURCE_FLOWS:
                getSourceFlows().clear();
                // Clearing the flow list also clears the TO side of each removed flow, and addAll
                // then sets it on each new flow, because the list keeps both sides in step.
                getSourceFlows().addAll((Collection<? extends SequenceFlow>)newValue);
                return;
            case ActivityPackage.ACTIVITY__DEST_FLOWS:
                getDestFlows().clear();
                getDestFlows().addAll((Collection<? extends SequenceFlow>)newValue);
                return;
            case ActivityPackage.ACTIVITY__PARENT_PROCESS:
                setParentProcess((com.seldevia.bpm.model.process.Process)newValue);
                return;
            case ActivityPackage.ACTIVITY__PARENT_GROUP:
                setParentGroup((ActivityGroup)newValue);
                return;
            case ActivityPackage.ACTIVITY__STORAGE_ID:
                setStorageId((String)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

	@Override
	public void eUnset(int featureID) {
        // Resets each feature to its default. Enum attributes return to STEP and LOW rather than
        // null, contained children are detached, lists and maps are emptied, and the parent
        // process and parent group links are dropped on both sides.
        switch (featureID) {
            case ActivityPackage.ACTIVITY__NAME:
                setName(NAME_EDEFAULT);
                return;
            case ActivityPackage.ACTIVITY__ACTIVITY_TYPE:
                setActivityType(ACTIVITY_TYPE_EDEFAULT);
                return;
            case ActivityPackage.ACTIVITY__DESCRIPTION:
                setDescription(DESCRIPTION_EDEFAULT);
                return;
            case ActivityPackage.ACTIVITY__PRIORITY:
                setPriority(PRIORITY_EDEFAULT);
                return;
            case ActivityPackage.ACTIVITY__TRIGGER:
                setTrigger((Trigger)null);
                return;
            case ActivityPackage.ACTIVITY__TRANSITION:
                setTransition((Transition)null);
                return;
            case ActivityPackage.ACTIVITY__TIMERS:
                getTimers().clear();
                return;
            case ActivityPackage.ACTIVITY__CALENDAR:
                setCalendar((Calendar)null);
                return;
            case ActivityPackage.ACTIVITY__UIINFO:
                setUiinfo((ActivityUIInfo)null);
                return;
            case ActivityPackage.ACTIVITY__EMAIL_TEMPLATE_MAP:
                getEMailTemplateMap().clear();
                return;
            case ActivityPackage.ACTIVITY__PERFORMER_CONFIG:
                setPerformerConfig((PerformerConfiguration)null);
                return;
            case ActivityPackage.ACTIVITY__AUTO_LAUNCH_PACKAGE:
                setAutoLaunchPackage((com.seldevia.bpm.model.process.Package)null);
                return;
            case ActivityPackage.ACTIVITY__PACKAGE_CHARACTERISTICS:
                getPackageCharacteristics().clear();
                return;
            case ActivityPackage.ACTIVITY__VARIABLE_CHARACTERISTICS:
                getVariableCharacteristics().clear();
                return;
            case ActivityPackage.ACTIVITY__TASK_NAME:
                setTaskName(TASK_NAME_EDEFAULT);
                return;
            case ActivityPackage.ACTIVITY__TASK_INSTRUCTIONS:
                setTaskInstructions(TASK_INSTRUCTIONS_EDEFAULT);
                return;
            case ActivityPackage.ACTIVITY__TASK_FORM:
                setTaskForm((ExternalReference)null);
                return;
            case ActivityPackage.ACTIVITY__SOURCE_FLOWS:
                getSourceFlows().clear();
                return;
            case ActivityPackage.ACTIVITY__DEST_FLOWS:
                getDestFlows().clear();
                return;
            case ActivityPackage.ACTIVITY__PARENT_PROCESS:
                setParentProcess((com.seldevia.bpm.model.process.Process)null);
                return;
            case ActivityPackage.ACTIVITY__PARENT_GROUP:
                setParentGroup((ActivityGroup)null);
                return;
            case ActivityPackage.ACTIVITY__STORAGE_ID:
                setStorageId(STORAGE_ID_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

	@Override
	public boolean eIsSet(int featureID) {
        // Reports whether a feature differs from its default. Enums are compared by identity, so
        // an activity explicitly set to STEP still counts as unset. Lists and maps count only when
        // allocated and non-empty. The parent group is checked through its field without resolving
        // the proxy.
        switch (featureID) {
            case ActivityPackage.ACTIVITY__NAME:
                return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
            case ActivityPackage.ACTIVITY__ACTIVITY_TYPE:
                return activityType != ACTIVITY_TYPE_EDEFAULT;
            case ActivityPackage.ACTIVITY__DESCRIPTION:
                return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
            case ActivityPackage.ACTIVITY__PRIORITY:
                return priority != PRIORITY_EDEFAULT;
            case ActivityPackage.ACTIVITY__TRIGGER:
                return trigger != null;
            case ActivityPackage.ACTIVITY__TRANSITION:
                return transition != null;
            case ActivityPackage.ACTIVITY__TIMERS:
                return timers != null && !timers.isEmpty();
            case ActivityPackage.ACTIVITY__CALENDAR:
                return calendar != null;
            case ActivityPackage.ACTIVITY__UIINFO:
                return uiinfo != null;
            case ActivityPackage.ACTIVITY__EMAIL_TEMPLATE_MAP:
                return eMailTemplateMap != null && !eMailTemplateMap.isEmpty();
            case ActivityPackage.ACTIVITY__PERFORMER_CONFIG:
                return performerConfig != null;
            case ActivityPackage.ACTIVITY__AUTO_LAUNCH_PACKAGE:
                return autoLaunchPackage != null;
            case ActivityPackage.ACTIVITY__PACKAGE_CHARACTERISTICS:
                return packageCharacteristics != null && !packageCharacteristics.isEmpty();
            case ActivityPackage.ACTIVITY__VARIABLE_CHARACTERISTICS:
                return variableCharacteristics != null && !variableCharacteristics.isEmpty();
            case ActivityPackage.ACTIVITY__TASK_NAME:
                return TASK_NAME_EDEFAULT == null ? taskName != null : !TASK_NAME_EDEFAULT.equals(taskName);
            case ActivityPackage.ACTIVITY__TASK_INSTRUCTIONS:
                return TASK_INSTRUCTIONS_EDEFAULT == null ? taskInstructions != null : !TASK_INSTRUCTIONS_EDEFAULT.equals(taskInstructions);
            case ActivityPackage.ACTIVITY__TASK_FORM:
                return taskForm != null;
            case ActivityPackage.ACTIVITY__SOURCE_FLOWS:
                return sourceFlows != null && !sourceFlows.isEmpty();
            case ActivityPackage.ACTIVITY__DEST_FLOWS:
                return destFlows != null && !destFlows.isEmpty();
            case ActivityPackage.ACTIVITY__PARENT_PROCESS:
                // The parent process is checked through the derived getter, so an activity held by
                // a container under another feature reports this feature as unset.
                return getParentProcess() != null;
            case ActivityPackage.ACTIVITY__PARENT_GROUP:
                return parentGroup != null;
            case ActivityPackage.ACTIVITY__STORAGE_ID:
                return STORAGE_ID_EDEFAULT == null ? storageId != null : !STORAGE_ID_EDEFAULT.equals(storageId);
        }
        return super.eIsSet(featureID);
    }

	@Override
	public String toString() {
        // A proxy prints only the superclass text, which includes its URI, because its attribute
        // fields are not loaded. Otherwise the seven plain attribute values are appended and the
        // references and collections are left out.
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
