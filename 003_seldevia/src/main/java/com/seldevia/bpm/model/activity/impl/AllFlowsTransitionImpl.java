package com.seldevia.bpm.model.activity.impl;

import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.AllFlowsTransition;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>All Flows Transition</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.AllFlowsTransitionImpl#getMinNumOfPerformersToCompleteTask <em>Min Num Of Performers To Complete Task</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class AllFlowsTransitionImpl extends EObjectImpl implements AllFlowsTransition {
    /**
     * The default value of the '{@link #getMinNumOfPerformersToCompleteTask() <em>Min Num Of Performers To Complete Task</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getMinNumOfPerformersToCompleteTask()
     * @generated
     * @ordered
     */
    protected static final int MIN_NUM_OF_PERFORMERS_TO_COMPLETE_TASK_EDEFAULT = 0;
    /**
     * The cached value of the '{@link #getMinNumOfPerformersToCompleteTask() <em>Min Num Of Performers To Complete Task</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getMinNumOfPerformersToCompleteTask()
     * @generated
     * @ordered
     */
    protected int minNumOfPerformersToCompleteTask = MIN_NUM_OF_PERFORMERS_TO_COMPLETE_TASK_EDEFAULT;
    protected int flags = 0;

    protected AllFlowsTransitionImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ActivityPackage.Literals.ALL_FLOWS_TRANSITION;
    }

    public int getMinNumOfPerformersToCompleteTask() {
        return minNumOfPerformersToCompleteTask;
    }

    public void setMinNumOfPerformersToCompleteTask(int newMinNumOfPerformersToCompleteTask) {
        int oldMinNumOfPerformersToCompleteTask = minNumOfPerformersToCompleteTask;
        minNumOfPerformersToCompleteTask = newMinNumOfPerformersToCompleteTask;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ALL_FLOWS_TRANSITION__MIN_NUM_OF_PERFORMERS_TO_COMPLETE_TASK, oldMinNumOfPerformersToCompleteTask, minNumOfPerformersToCompleteTask));
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case ActivityPackage.ALL_FLOWS_TRANSITION__MIN_NUM_OF_PERFORMERS_TO_COMPLETE_TASK:
                return new Integer(getMinNumOfPerformersToCompleteTask());
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case ActivityPackage.ALL_FLOWS_TRANSITION__MIN_NUM_OF_PERFORMERS_TO_COMPLETE_TASK:
                setMinNumOfPerformersToCompleteTask(((Integer)newValue).intValue());
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case ActivityPackage.ALL_FLOWS_TRANSITION__MIN_NUM_OF_PERFORMERS_TO_COMPLETE_TASK:
                setMinNumOfPerformersToCompleteTask(MIN_NUM_OF_PERFORMERS_TO_COMPLETE_TASK_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case ActivityPackage.ALL_FLOWS_TRANSITION__MIN_NUM_OF_PERFORMERS_TO_COMPLETE_TASK:
                return minNumOfPerformersToCompleteTask != MIN_NUM_OF_PERFORMERS_TO_COMPLETE_TASK_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (minNumOfPerformersToCompleteTask: ");
        result.append(minNumOfPerformersToCompleteTask);
        result.append(')');
        return result.toString();
    }

} //AllFlowsTransitionImpl
