/*
 * Model object for a delegate-task action that contains one Performer. setPerformer moves the
 * performer's container link to this object before it stores the field. eInverseRemove clears the
 * field when the performer is moved elsewhere. The reflective methods serve the performer feature
 * and pass any other id to EObjectImpl.
 */
package com.seldevia.bpm.model.activity.impl;

import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.DelegateTaskAction;
import com.seldevia.bpm.model.activity.Performer;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Implementation of the model object DelegateTaskAction.
 */
public class DelegateTaskActionImpl extends EObjectImpl implements DelegateTaskAction {
	protected int flags = 0;

	/**
	 * Contained performer or null; a performer held here has this action as its container.
	 */
	protected Performer performer;

	protected DelegateTaskActionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ActivityPackage.Literals.DELEGATE_TASK_ACTION;
	}

	public Performer getPerformer() {
		return performer;
	}

	/**
	 * Low-level store used by setPerformer and eInverseRemove. It records a SET notification in
	 * msgs only when listeners exist and leaves the dispatch to the caller.
	 */
	public NotificationChain basicSetPerformer(Performer newPerformer, NotificationChain msgs) {
		Performer oldPerformer = performer;
		performer = newPerformer;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.DELEGATE_TASK_ACTION__PERFORMER, oldPerformer, newPerformer);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setPerformer(Performer newPerformer) {
		if (newPerformer != performer) {
			NotificationChain msgs = null;
			// Clear the old performer's container link first, using the negative id form EMF gives
			// to containment features without an opposite.
			if (performer != null)
				msgs = ((InternalEObject) performer).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.DELEGATE_TASK_ACTION__PERFORMER, null, msgs);
			// Adding the new performer takes it out of any previous container, so no performer is
			// ever contained twice.
			if (newPerformer != null)
				msgs = ((InternalEObject) newPerformer).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.DELEGATE_TASK_ACTION__PERFORMER, null, msgs);
			msgs = basicSetPerformer(newPerformer, msgs);
			// All notifications, from the container links and from this object, go out together
			// after the field is set.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.DELEGATE_TASK_ACTION__PERFORMER, newPerformer, newPerformer));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ActivityPackage.DELEGATE_TASK_ACTION__PERFORMER:
				return basicSetPerformer(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ActivityPackage.DELEGATE_TASK_ACTION__PERFORMER:
				return getPerformer();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ActivityPackage.DELEGATE_TASK_ACTION__PERFORMER:
				setPerformer((Performer) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ActivityPackage.DELEGATE_TASK_ACTION__PERFORMER:
				setPerformer((Performer) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ActivityPackage.DELEGATE_TASK_ACTION__PERFORMER:
				return performer != null;
		}
		return super.eIsSet(featureID);
	}
}
