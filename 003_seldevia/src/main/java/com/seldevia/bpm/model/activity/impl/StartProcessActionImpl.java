/*
 * Models an action that starts a process, holding one contained ExternalReference. setProcess
 * moves the containment: it releases the previous reference, claims the new one, stores it through
 * basicSetProcess and dispatches the collected notifications once. eInverseRemove lets a leaving
 * child clear the field. The reflective eGet, eSet, eUnset and eIsSet route the single feature ID
 * to these methods.
 */
package com.seldevia.bpm.model.activity.impl;

import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.StartProcessAction;
import com.seldevia.bpm.model.common.ExternalReference;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class StartProcessActionImpl extends EObjectImpl implements StartProcessAction {
    protected int flags = 0;

    protected ExternalReference process;

    protected StartProcessActionImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ActivityPackage.Literals.START_PROCESS_ACTION;
    }

    public ExternalReference getProcess() {
        return process;
    }

    /**
     * Low-level store that makes no container updates. It sets the field and adds an optional SET
     * notification to msgs, or makes it the chain when none was passed; the caller dispatches.
     */
    public NotificationChain basicSetProcess(ExternalReference newProcess, NotificationChain msgs) {
        ExternalReference oldProcess = process;
        process = newProcess;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.START_PROCESS_ACTION__PROCESS, oldProcess, newProcess);
            if (msgs == null)
                msgs = notification;
            else
                msgs.add(notification);
        }
        return msgs;
    }

    public void setProcess(ExternalReference newProcess) {
        // Identity check: passing the same instance again skips the hand-off and only sends a SET
        // with equal old and new values.
        if (newProcess != process) {
            NotificationChain msgs = null;
            // The old child is detached before the new one is attached, and each call adds its
            // notifications to msgs.
            if (process != null)
                msgs = ((InternalEObject) process).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.START_PROCESS_ACTION__PROCESS, null, msgs);
            if (newProcess != null)
                msgs = ((InternalEObject) newProcess).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.START_PROCESS_ACTION__PROCESS, null, msgs);
            msgs = basicSetProcess(newProcess, msgs);
            if (msgs != null)
                msgs.dispatch();
        } else {
            if (eNotificationRequired())
                eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.START_PROCESS_ACTION__PROCESS, newProcess, newProcess));
        }
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case ActivityPackage.START_PROCESS_ACTION__PROCESS:
                // Reached when the contained reference leaves this object by another path, so only
                // the field is cleared.
                return basicSetProcess(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case ActivityPackage.START_PROCESS_ACTION__PROCESS:
                return getProcess();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case ActivityPackage.START_PROCESS_ACTION__PROCESS:
                setProcess((ExternalReference) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case ActivityPackage.START_PROCESS_ACTION__PROCESS:
                // Unset goes through setProcess so the old reference's container link is cleared
                // too.
                setProcess((ExternalReference) null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case ActivityPackage.START_PROCESS_ACTION__PROCESS:
                // Set just means a reference is present; there is no non-null default.
                return process != null;
        }
        return super.eIsSet(featureID);
    }

}
