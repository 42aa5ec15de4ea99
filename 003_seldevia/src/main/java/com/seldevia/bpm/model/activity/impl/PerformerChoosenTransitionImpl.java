/*
 * Holds a transition setting as an EMF object with two int limits, one defaulting to -1 and the
 * other to 0, and a ManualTransitionType defaulting to ALL. Each setter stores its value and, if
 * anyone listens, sends a SET notification carrying the old and stored values. The reflective
 * eGet, eSet, eUnset and eIsSet map ActivityPackage feature IDs onto these setters and compare
 * against the defaults.
 */
package com.seldevia.bpm.model.activity.impl;

import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.ManualTransitionType;
import com.seldevia.bpm.model.activity.PerformerChoosenTransition;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Performer Choosen Transition</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.PerformerChoosenTransitionImpl#getMinNumOfPerformersToCompleteTask <em>Min Num Of Performers To Complete Task</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.PerformerChoosenTransitionImpl#getMaxNumOfSelectableActivities <em>Max Num Of Selectable Activities</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.PerformerChoosenTransitionImpl#getTransitionType <em>Transition Type</em>}</li>
 * </ul>
 * </p>
 */
public class PerformerChoosenTransitionImpl extends EObjectImpl implements PerformerChoosenTransition {
    /**
     * The default value of the '{@link #getMinNumOfPerformersToCompleteTask() <em>Min Num Of Performers To Complete Task</em>}' attribute.
     * @see #getMinNumOfPerformersToCompleteTask()
     */
    protected static final int MIN_NUM_OF_PERFORMERS_TO_COMPLETE_TASK_EDEFAULT = -1;

    /**
     * The default value of the '{@link #getMaxNumOfSelectableActivities() <em>Max Num Of Selectable Activities</em>}' attribute.
     * @see #getMaxNumOfSelectableActivities()
     */
    protected static final int MAX_NUM_OF_SELECTABLE_ACTIVITIES_EDEFAULT = 0;

    protected int flags = 0;

    /**
     * The default value of the '{@link #getTransitionType() <em>Transition Type</em>}' attribute.
     * @see #getTransitionType()
     */
    protected static final ManualTransitionType TRANSITION_TYPE_EDEFAULT = ManualTransitionType.ALL;

    /**
     * The cached value of the '{@link #getMinNumOfPerformersToCompleteTask() <em>Min Num Of Performers To Complete Task</em>}' attribute.
     * @see #getMinNumOfPerformersToCompleteTask()
     */
    protected int minNumOfPerformersToCompleteTask = MIN_NUM_OF_PERFORMERS_TO_COMPLETE_TASK_EDEFAULT;

    /**
     * The cached value of the '{@link #getMaxNumOfSelectableActivities() <em>Max Num Of Selectable Activities</em>}' attribute.
     * @see #getMaxNumOfSelectableActivities()
     */
    protected int maxNumOfSelectableActivities = MAX_NUM_OF_SELECTABLE_ACTIVITIES_EDEFAULT;

    /**
     * The cached value of the '{@link #getTransitionType() <em>Transition Type</em>}' attribute.
     * @see #getTransitionType()
     */
    protected ManualTransitionType transitionType = TRANSITION_TYPE_EDEFAULT;

    /**
     * A new object starts with -1, 0 and ALL.
     */
    protected PerformerChoosenTransitionImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        // Ties the object to its EClass in ActivityPackage, whose feature IDs the reflective
        // switches use.
        return ActivityPackage.Literals.PERFORMER_CHOOSEN_TRANSITION;
    }

    public int getMinNumOfPerformersToCompleteTask() {
        return minNumOfPerformersToCompleteTask;
    }

    /**
     * No range check is applied. Storing -1 explicitly is indistinguishable from never setting it,
     * because eIsSet compares against -1; for example, set 3 and then -1, and eIsSet reports
     * false.
     */
    public void setMinNumOfPerformersToCompleteTask(int newMinNumOfPerformersToCompleteTask) {
        int oldMinNumOfPerformersToCompleteTask = minNumOfPerformersToCompleteTask;
        minNumOfPerformersToCompleteTask = newMinNumOfPerformersToCompleteTask;
        // Notifies even when the value is unchanged, since old and new are not compared.
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.PERFORMER_CHOOSEN_TRANSITION__MIN_NUM_OF_PERFORMERS_TO_COMPLETE_TASK, oldMinNumOfPerformersToCompleteTask, minNumOfPerformersToCompleteTask));
    }

    public int getMaxNumOfSelectableActivities() {
        return maxNumOfSelectableActivities;
    }

    /**
     * Any int is stored as given. Setting 0 makes eIsSet report unset again.
     */
    public void setMaxNumOfSelectableActivities(int newMaxNumOfSelectableActivities) {
        int oldMaxNumOfSelectableActivities = maxNumOfSelectableActivities;
        maxNumOfSelectableActivities = newMaxNumOfSelectableActivities;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.PERFORMER_CHOOSEN_TRANSITION__MAX_NUM_OF_SELECTABLE_ACTIVITIES, oldMaxNumOfSelectableActivities, maxNumOfSelectableActivities));
    }

    public ManualTransitionType getTransitionType() {
        return transitionType;
    }

    public void setTransitionType(ManualTransitionType newTransitionType) {
        ManualTransitionType oldTransitionType = transitionType;
        // null is replaced by ALL, so the field is never null. setTransitionType(null) stores ALL
        // and notifies with ALL as the new value, not null.
        transitionType = newTransitionType == null ? TRANSITION_TYPE_EDEFAULT : newTransitionType;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.PERFORMER_CHOOSEN_TRANSITION__TRANSITION_TYPE, oldTransitionType, transitionType));
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case ActivityPackage.PERFORMER_CHOOSEN_TRANSITION__MIN_NUM_OF_PERFORMERS_TO_COMPLETE_TASK:
                // The ints are returned boxed for reflective callers.
                return new Integer(getMinNumOfPerformersToCompleteTask());
            case ActivityPackage.PERFORMER_CHOOSEN_TRANSITION__MAX_NUM_OF_SELECTABLE_ACTIVITIES:
                return new Integer(getMaxNumOfSelectableActivities());
            case ActivityPackage.PERFORMER_CHOOSEN_TRANSITION__TRANSITION_TYPE:
                return getTransitionType();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case ActivityPackage.PERFORMER_CHOOSEN_TRANSITION__MIN_NUM_OF_PERFORMERS_TO_COMPLETE_TASK:
                // newValue is unboxed, so null throws NullPointerException.
                setMinNumOfPerformersToCompleteTask((Integer)newValue);
                return;
            case ActivityPackage.PERFORMER_CHOOSEN_TRANSITION__MAX_NUM_OF_SELECTABLE_ACTIVITIES:
                setMaxNumOfSelectableActivities((Integer)newValue);
                return;
            case ActivityPackage.PERFORMER_CHOOSEN_TRANSITION__TRANSITION_TYPE:
                // A null here is passed on, and setTransitionType turns it into ALL.
                setTransitionType((ManualTransitionType)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case ActivityPackage.PERFORMER_CHOOSEN_TRANSITION__MIN_NUM_OF_PERFORMERS_TO_COMPLETE_TASK:
                // Unsetting goes through the setters, so each reset to -1, 0 or ALL also notifies.
                setMinNumOfPerformersToCompleteTask(MIN_NUM_OF_PERFORMERS_TO_COMPLETE_TASK_EDEFAULT);
                return;
            case ActivityPackage.PERFORMER_CHOOSEN_TRANSITION__MAX_NUM_OF_SELECTABLE_ACTIVITIES:
                setMaxNumOfSelectableActivities(MAX_NUM_OF_SELECTABLE_ACTIVITIES_EDEFAULT);
                return;
            case ActivityPackage.PERFORMER_CHOOSEN_TRANSITION__TRANSITION_TYPE:
                setTransitionType(TRANSITION_TYPE_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case ActivityPackage.PERFORMER_CHOOSEN_TRANSITION__MIN_NUM_OF_PERFORMERS_TO_COMPLETE_TASK:
                // Each feature counts as set only when it differs from its default, and the enum
                // is compared by reference against ALL.
                return minNumOfPerformersToCompleteTask != MIN_NUM_OF_PERFORMERS_TO_COMPLETE_TASK_EDEFAULT;
            case ActivityPackage.PERFORMER_CHOOSEN_TRANSITION__MAX_NUM_OF_SELECTABLE_ACTIVITIES:
                return maxNumOfSelectableActivities != MAX_NUM_OF_SELECTABLE_ACTIVITIES_EDEFAULT;
            case ActivityPackage.PERFORMER_CHOOSEN_TRANSITION__TRANSITION_TYPE:
                return transitionType != TRANSITION_TYPE_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        // Prints all three values, for example "... (minNumOfPerformersToCompleteTask: 2,
        // maxNumOfSelectableActivities: 1, transitionType: ALL)".
        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (minNumOfPerformersToCompleteTask: ");
        result.append(minNumOfPerformersToCompleteTask);
        result.append(", maxNumOfSelectableActivities: ");
        result.append(maxNumOfSelectableActivities);
        result.append(", transitionType: ");
        result.append(transitionType);
        result.append(')');
        return result.toString();
    }

} //PerformerChoosenTransitionImpl
