/*
 * Models an action that sends a notification, holding a contained list of Performer objects and
 * one contained EMailTemplate. The list is an EObjectContainmentEList, which makes this object the
 * container of each added performer. setEmailTemplate releases the old template and claims the new
 * one before storing it, collecting every notification into one chain that is dispatched at the
 * end. eInverseRemove is the callback EMF uses when a contained child leaves; it clears the
 * matching slot without calling back. The reflective eGet, eSet, eUnset and eIsSet route
 * ActivityPackage feature IDs to these accessors.
 */
package com.seldevia.bpm.model.activity.impl;

import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.Performer;
import com.seldevia.bpm.model.activity.SendNotificationAction;
import com.seldevia.bpm.model.process.EMailTemplate;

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

public class SendNotificationActionImpl extends EObjectImpl implements SendNotificationAction {
    protected int flags = 0;

    /**
     * Created lazily by getUsers and null until then, which is why eIsSet checks for null before
     * calling isEmpty.
     */
    protected EList<Performer> users;

    protected EMailTemplate emailTemplate;

    protected SendNotificationActionImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ActivityPackage.Literals.SEND_NOTIFICATION_ACTION;
    }

    /**
     * Returns the same live list on every call, and callers change the containment through it.
     */
    public List<Performer> getUsers() {
        if (users == null)
            users = new EObjectContainmentEList<Performer>(Performer.class, this, ActivityPackage.SEND_NOTIFICATION_ACTION__USERS);
        return users;
    }

    public EMailTemplate getEmailTemplate() {
        return emailTemplate;
    }

    /**
     * Stores the template without touching its container link. The SET notification is appended to
     * msgs, or becomes the chain when msgs is null; the caller must dispatch the returned chain.
     */
    public NotificationChain basicSetEmailTemplate(EMailTemplate newEmailTemplate, NotificationChain msgs) {
        EMailTemplate oldEmailTemplate = emailTemplate;
        emailTemplate = newEmailTemplate;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.SEND_NOTIFICATION_ACTION__EMAIL_TEMPLATE, oldEmailTemplate, newEmailTemplate);
            if (msgs == null)
                msgs = notification;
            else
                msgs.add(notification);
        }
        return msgs;
    }

    public void setEmailTemplate(EMailTemplate newEmailTemplate) {
        // Only a different object triggers the container hand-off. Assigning the current template
        // again just sends a SET whose old and new values are the same object.
        if (newEmailTemplate != emailTemplate) {
            NotificationChain msgs = null;
            // The old template is released first, then the new one is claimed. The negative ID
            // EOPPOSITE_FEATURE_BASE minus the feature ID marks a containment that has no opposite
            // reference.
            if (emailTemplate != null)
                msgs = ((InternalEObject) emailTemplate).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.SEND_NOTIFICATION_ACTION__EMAIL_TEMPLATE, null, msgs);
            if (newEmailTemplate != null)
                msgs = ((InternalEObject) newEmailTemplate).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.SEND_NOTIFICATION_ACTION__EMAIL_TEMPLATE, null, msgs);
            // The field changes only after both ends are updated, and all collected notifications
            // go out together in dispatch.
            msgs = basicSetEmailTemplate(newEmailTemplate, msgs);
            if (msgs != null)
                msgs.dispatch();
        } else {
            if (eNotificationRequired())
                eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.SEND_NOTIFICATION_ACTION__EMAIL_TEMPLATE, newEmailTemplate, newEmailTemplate));
        }
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case ActivityPackage.SEND_NOTIFICATION_ACTION__USERS:
                // basicRemove drops the performer without calling back into it, since the child
                // itself started the removal.
                return ((InternalEList<?>) getUsers()).basicRemove(otherEnd, msgs);
            case ActivityPackage.SEND_NOTIFICATION_ACTION__EMAIL_TEMPLATE:
                // Nulls the field directly, because the template started the removal.
                return basicSetEmailTemplate(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case ActivityPackage.SEND_NOTIFICATION_ACTION__USERS:
                return getUsers();
            case ActivityPackage.SEND_NOTIFICATION_ACTION__EMAIL_TEMPLATE:
                return getEmailTemplate();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case ActivityPackage.SEND_NOTIFICATION_ACTION__USERS:
                // Replaces the whole list by clearing it and then adding each element of newValue,
                // which must be a Collection of Performer.
                getUsers().clear();
                getUsers().addAll((Collection<? extends Performer>) newValue);
                return;
            case ActivityPackage.SEND_NOTIFICATION_ACTION__EMAIL_TEMPLATE:
                setEmailTemplate((EMailTemplate) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case ActivityPackage.SEND_NOTIFICATION_ACTION__USERS:
                getUsers().clear();
                return;
            case ActivityPackage.SEND_NOTIFICATION_ACTION__EMAIL_TEMPLATE:
                setEmailTemplate((EMailTemplate) null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case ActivityPackage.SEND_NOTIFICATION_ACTION__USERS:
                // An empty list counts as unset, the same as a list that was never created.
                return users != null && !users.isEmpty();
            case ActivityPackage.SEND_NOTIFICATION_ACTION__EMAIL_TEMPLATE:
                return emailTemplate != null;
        }
        return super.eIsSet(featureID);
    }
}
