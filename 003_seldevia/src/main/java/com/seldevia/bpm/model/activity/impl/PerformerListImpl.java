/*
 * Holds an ordered containment list of Performer objects together with an AssignmentPolicy that
 * defaults to PARALLEL. The list is created on first access, and adding a performer makes this
 * object its container. eInverseRemove removes an entry when a performer is detached from its own
 * side. The reflective methods map ActivityPackage feature IDs onto the list and the policy
 * setter.
 */
package com.seldevia.bpm.model.activity.impl;

import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.AssignmentPolicy;
import com.seldevia.bpm.model.activity.Performer;
import com.seldevia.bpm.model.activity.PerformerList;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Performer List</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.PerformerListImpl#getPerformers <em>Performers</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.PerformerListImpl#getAssignmentPolicy <em>Assignment Policy</em>}</li>
 * </ul>
 * </p>
 */
public class PerformerListImpl extends EObjectImpl implements PerformerList {
    /**
     * The cached value of the '{@link #getPerformers() <em>Performers</em>}' containment reference list.
     * @see #getPerformers()
     */
    protected EList<Performer> performers;

    /**
     * The default value of the '{@link #getAssignmentPolicy() <em>Assignment Policy</em>}' attribute.
     * @see #getAssignmentPolicy()
     */
    protected static final AssignmentPolicy ASSIGNMENT_POLICY_EDEFAULT = AssignmentPolicy.PARALLEL;

    protected int flags = 0;

    /**
     * The cached value of the '{@link #getAssignmentPolicy() <em>Assignment Policy</em>}' attribute.
     * @see #getAssignmentPolicy()
     */
    protected AssignmentPolicy assignmentPolicy = ASSIGNMENT_POLICY_EDEFAULT;

    /**
     * A new object has no list yet and the policy PARALLEL.
     */
    protected PerformerListImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ActivityPackage.Literals.PERFORMER_LIST;
    }

    /**
     * Built on the first call, so callers always get a non-null, possibly empty, list. The
     * containment list sends its own add and remove notifications, and because it is unique, a
     * performer already present is not added again.
     */
    public List<Performer> getPerformers() {
        if (performers == null) {
            performers = new EObjectContainmentEList<Performer>(Performer.class, this, ActivityPackage.PERFORMER_LIST__PERFORMERS);
        }
        return performers;
    }

    public AssignmentPolicy getAssignmentPolicy() {
        return assignmentPolicy;
    }

    public void setAssignmentPolicy(AssignmentPolicy newAssignmentPolicy) {
        AssignmentPolicy oldAssignmentPolicy = assignmentPolicy;
        // null is replaced by PARALLEL, so the field is never null, and a notification is sent
        // even if the policy is unchanged.
        assignmentPolicy = newAssignmentPolicy == null ? ASSIGNMENT_POLICY_EDEFAULT : newAssignmentPolicy;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.PERFORMER_LIST__ASSIGNMENT_POLICY, oldAssignmentPolicy, assignmentPolicy));
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case ActivityPackage.PERFORMER_LIST__PERFORMERS:
                // basicRemove drops the performer without calling back into it, because its
                // container link is already being changed from its side.
                return ((InternalEList<?>)getPerformers()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case ActivityPackage.PERFORMER_LIST__PERFORMERS:
                return getPerformers();
            case ActivityPackage.PERFORMER_LIST__ASSIGNMENT_POLICY:
                return getAssignmentPolicy();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case ActivityPackage.PERFORMER_LIST__PERFORMERS:
                // Replaces the whole contents: clearing detaches every current performer before
                // the new ones are attached, so a performer in both old and new sets is removed
                // and added again.
                getPerformers().clear();
                // newValue must be a Collection of Performer; the cast is unchecked, so a wrong
                // element type only fails when the list checks it.
                getPerformers().addAll((Collection<? extends Performer>)newValue);
                return;
            case ActivityPackage.PERFORMER_LIST__ASSIGNMENT_POLICY:
                setAssignmentPolicy((AssignmentPolicy)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case ActivityPackage.PERFORMER_LIST__PERFORMERS:
                // Unsetting empties the list but keeps the list object.
                getPerformers().clear();
                return;
            case ActivityPackage.PERFORMER_LIST__ASSIGNMENT_POLICY:
                setAssignmentPolicy(ASSIGNMENT_POLICY_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case ActivityPackage.PERFORMER_LIST__PERFORMERS:
                // Reads the field directly so that the check does not create the list; a list that
                // is absent or empty counts as unset.
                return performers != null && !performers.isEmpty();
            case ActivityPackage.PERFORMER_LIST__ASSIGNMENT_POLICY:
                // The policy counts as set only when it differs from PARALLEL.
                return assignmentPolicy != ASSIGNMENT_POLICY_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        // Prints only the policy, for example "... (assignmentPolicy: PARALLEL)"; the performers
        // are not listed.
        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (assignmentPolicy: ");
        result.append(assignmentPolicy);
        result.append(')');
        return result.toString();
    }

} //PerformerListImpl
