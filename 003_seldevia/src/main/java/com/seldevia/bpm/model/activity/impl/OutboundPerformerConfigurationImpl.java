/*
 * Stores the settings of an outbound performer as an EMF model object: several containment
 * references, a save-results flag kept in bit 0 of flags, and an int timeout. Each reference has a
 * basicSet method that swaps the field and queues a SET notification, and a public setter that
 * detaches the old child, attaches the new one, calls basicSet and dispatches the whole chain
 * once. The reflective eGet, eSet, eUnset and eIsSet switch on ActivityPackage feature IDs and
 * call the same accessors, so typed and reflective access notify alike. eInverseRemove is the way
 * back in: when a child leaves from its own side, it clears the matching field without calling
 * back.
 */
package com.seldevia.bpm.model.activity.impl;

import com.seldevia.bpm.model.activity.ActivityDefinitionContainer;
import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.MethodFailureOptions;
import com.seldevia.bpm.model.activity.OutboundPerformerConfiguration;
import com.seldevia.bpm.model.activity.User;
import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.model.process.ServiceDefinitionContainer;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Outbound Performer Configuration</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.OutboundPerformerConfigurationImpl#getServiceDefinitionContainer <em>Service Definition Container</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.OutboundPerformerConfigurationImpl#getPerformer <em>Performer</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.OutboundPerformerConfigurationImpl#getMethod <em>Method</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.OutboundPerformerConfigurationImpl#isSaveExectionResults <em>Save Exection Results</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.OutboundPerformerConfigurationImpl#getTimeout <em>Timeout</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.OutboundPerformerConfigurationImpl#getMethodFailure <em>Method Failure</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.OutboundPerformerConfigurationImpl#getOldStyleActivityDef <em>Old Style Activity Def</em>}</li>
 * </ul>
 * </p>
 */
public class OutboundPerformerConfigurationImpl extends EObjectImpl implements OutboundPerformerConfiguration {
    /**
     * Bit flags holding the '{@link #isSaveExectionResults() <em>Save Exection Results</em>}' attribute.
     * @see #isSaveExectionResults()
     */
    protected int flags = 0;

    /**
     * The cached value of the '{@link #getServiceDefinitionContainer() <em>Service Definition Container</em>}' containment reference.
     * @see #getServiceDefinitionContainer()
     */
    protected ServiceDefinitionContainer serviceDefinitionContainer;

    /**
     * The cached value of the '{@link #getPerformer() <em>Performer</em>}' containment reference.
     * @see #getPerformer()
     */
    protected User performer;

    /**
     * The cached value of the '{@link #getMethod() <em>Method</em>}' containment reference.
     * @see #getMethod()
     */
    protected ExternalReference method;

    /**
     * The default value of the '{@link #isSaveExectionResults() <em>Save Exection Results</em>}' attribute.
     * @see #isSaveExectionResults()
     */
    protected static final boolean SAVE_EXECTION_RESULTS_EDEFAULT = false;

    /**
     * The flag representing the value of the '{@link #isSaveExectionResults() <em>Save Exection Results</em>}' attribute.
     * @see #isSaveExectionResults()
     */
    protected static final int SAVE_EXECTION_RESULTS_EFLAG = 1 << 0;

    /**
     * The default value of the '{@link #getTimeout() <em>Timeout</em>}' attribute.
     * @see #getTimeout()
     */
    protected static final int TIMEOUT_EDEFAULT = 0;

    /**
     * The cached value of the '{@link #getTimeout() <em>Timeout</em>}' attribute.
     * @see #getTimeout()
     */
    protected int timeout = TIMEOUT_EDEFAULT;

    /**
     * The cached value of the '{@link #getMethodFailure() <em>Method Failure</em>}' containment reference.
     * @see #getMethodFailure()
     */
    protected MethodFailureOptions methodFailure;

    /**
     * The cached value of the '{@link #getOldStyleActivityDef() <em>Old Style Activity Def</em>}' containment reference.
     * @see #getOldStyleActivityDef()
     */
    protected ActivityDefinitionContainer oldStyleActivityDef;

    /**
     * Protected, so only this package and subclasses can call it; a new object starts with every
     * reference null, flags 0 (save-results false) and timeout 0.
     */
    protected OutboundPerformerConfigurationImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        // Binds this object to its EClass metadata in ActivityPackage; the feature IDs in the
        // reflective switches below belong to that class.
        return ActivityPackage.Literals.OUTBOUND_PERFORMER_CONFIGURATION;
    }

    public ServiceDefinitionContainer getServiceDefinitionContainer() {
        return serviceDefinitionContainer;
    }

    /**
     * Lower half of the setter: replaces the field without touching either child's container link.
     * Only when some adapter listens does it record the old and new values as a SET notification.
     * The caller must dispatch the returned chain, and null means there is nothing to send.
     * setServiceDefinitionContainer calls it after relinking, and eInverseRemove calls it with
     * null.
     */
    public NotificationChain basicSetServiceDefinitionContainer(ServiceDefinitionContainer newServiceDefinitionContainer, NotificationChain msgs) {
        ServiceDefinitionContainer oldServiceDefinitionContainer = serviceDefinitionContainer;
        serviceDefinitionContainer = newServiceDefinitionContainer;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__SERVICE_DEFINITION_CONTAINER, oldServiceDefinitionContainer, newServiceDefinitionContainer);
            // A single notification is itself a chain, so the first one becomes msgs and later
            // ones are added to it.
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    public void setServiceDefinitionContainer(ServiceDefinitionContainer newServiceDefinitionContainer) {
        // Only a different object triggers relinking; passing the current value falls to the else
        // branch, which sends a touch notification whose old and new values are the same object.
        if (newServiceDefinitionContainer != serviceDefinitionContainer) {
            NotificationChain msgs = null;
            // The offset EOPPOSITE_FEATURE_BASE minus the feature ID tells the child that it is
            // held through this object's containment feature, which has no opposite reference on
            // the child's side. The call clears the child's container link and may add its own
            // notification to msgs.
            if (serviceDefinitionContainer != null) msgs = ((InternalEObject)serviceDefinitionContainer).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__SERVICE_DEFINITION_CONTAINER, null, msgs);
            // Attaching moves the new child: if it already sits in another container, EMF detaches
            // it from there first, so a child never has two containers.
            if (newServiceDefinitionContainer != null) msgs = ((InternalEObject)newServiceDefinitionContainer).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__SERVICE_DEFINITION_CONTAINER, null, msgs);
            // The field changes only after both links are fixed, so every notification lands in
            // one chain and listeners see it once the object is consistent.
            msgs = basicSetServiceDefinitionContainer(newServiceDefinitionContainer, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__SERVICE_DEFINITION_CONTAINER, newServiceDefinitionContainer, newServiceDefinitionContainer));
    }

    public User getPerformer() {
        return performer;
    }

    /**
     * Same contract as basicSetServiceDefinitionContainer: it sets the field and queues a
     * notification, but leaves the performer's container link to the caller.
     */
    public NotificationChain basicSetPerformer(User newPerformer, NotificationChain msgs) {
        User oldPerformer = performer;
        performer = newPerformer;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__PERFORMER, oldPerformer, newPerformer);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    /**
     * Same relink, set and dispatch sequence as setServiceDefinitionContainer, applied to the
     * performer feature; null detaches the current performer and leaves the field empty.
     */
    public void setPerformer(User newPerformer) {
        if (newPerformer != performer) {
            NotificationChain msgs = null;
            if (performer != null) msgs = ((InternalEObject)performer).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__PERFORMER, null, msgs);
            if (newPerformer != null) msgs = ((InternalEObject)newPerformer).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__PERFORMER, null, msgs);
            msgs = basicSetPerformer(newPerformer, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__PERFORMER, newPerformer, newPerformer));
    }

    public ExternalReference getMethod() {
        return method;
    }

    /**
     * Sets the method field and queues a notification, leaving inverse links to the caller.
     */
    public NotificationChain basicSetMethod(ExternalReference newMethod, NotificationChain msgs) {
        ExternalReference oldMethod = method;
        method = newMethod;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__METHOD, oldMethod, newMethod);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    /**
     * Relinks the method reference in the same order as the other containment setters: remove the
     * old child, add the new one, set the field, then dispatch.
     */
    public void setMethod(ExternalReference newMethod) {
        if (newMethod != method) {
            NotificationChain msgs = null;
            if (method != null) msgs = ((InternalEObject)method).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__METHOD, null, msgs);
            if (newMethod != null) msgs = ((InternalEObject)newMethod).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__METHOD, null, msgs);
            msgs = basicSetMethod(newMethod, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__METHOD, newMethod, newMethod));
    }

    /**
     * Reads bit 0 of flags: flags 1 gives true, flags 0 gives false.
     */
    public boolean isSaveExectionResults() {
        return (flags & SAVE_EXECTION_RESULTS_EFLAG) != 0;
    }

    public void setSaveExectionResults(boolean newSaveExectionResults) {
        // Captures the old value before the bit changes so that the notification can report both
        // values.
        boolean oldSaveExectionResults = (flags & SAVE_EXECTION_RESULTS_EFLAG) != 0;
        // Touches only bit 0. From flags 0, true gives 0 | 1 = 1. From flags 1, false gives 1 & ~1
        // = 0.
        if (newSaveExectionResults) flags |= SAVE_EXECTION_RESULTS_EFLAG; else flags &= ~SAVE_EXECTION_RESULTS_EFLAG;
        // Unlike the reference setters, this sends SET even when the value does not change,
        // because old and new are not compared first.
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__SAVE_EXECTION_RESULTS, oldSaveExectionResults, newSaveExectionResults));
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Accepts any int, including zero and negative values, and notifies even if the value is
     * unchanged.
     */
    public void setTimeout(int newTimeout) {
        int oldTimeout = timeout;
        timeout = newTimeout;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__TIMEOUT, oldTimeout, timeout));
    }

    public MethodFailureOptions getMethodFailure() {
        return methodFailure;
    }

    /**
     * Sets the method-failure field and queues a notification; the caller handles links and
     * dispatch.
     */
    public NotificationChain basicSetMethodFailure(MethodFailureOptions newMethodFailure, NotificationChain msgs) {
        MethodFailureOptions oldMethodFailure = methodFailure;
        methodFailure = newMethodFailure;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__METHOD_FAILURE, oldMethodFailure, newMethodFailure);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    /**
     * Same relink pattern as the other containment setters, applied to the method-failure options.
     */
    public void setMethodFailure(MethodFailureOptions newMethodFailure) {
        if (newMethodFailure != methodFailure) {
            NotificationChain msgs = null;
            if (methodFailure != null) msgs = ((InternalEObject)methodFailure).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__METHOD_FAILURE, null, msgs);
            if (newMethodFailure != null) msgs = ((InternalEObject)newMethodFailure).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__METHOD_FAILURE, null, msgs);
            msgs = basicSetMethodFailure(newMethodFailure, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__METHOD_FAILURE, newMethodFailure, newMethodFailure));
    }

    public ActivityDefinitionContainer getOldStyleActivityDef() {
        return oldStyleActivityDef;
    }

    /**
     * Sets the old-style activity definition field and queues a notification; the caller handles
     * links and dispatch.
     */
    public NotificationChain basicSetOldStyleActivityDef(ActivityDefinitionContainer newOldStyleActivityDef, NotificationChain msgs) {
        ActivityDefinitionContainer oldOldStyleActivityDef = oldStyleActivityDef;
        oldStyleActivityDef = newOldStyleActivityDef;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__OLD_STYLE_ACTIVITY_DEF, oldOldStyleActivityDef, newOldStyleActivityDef);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    /**
     * Same relink pattern as the other containment setters, applied to the old-style activity
     * definition.
     */
    public void setOldStyleActivityDef(ActivityDefinitionContainer newOldStyleActivityDef) {
        if (newOldStyleActivityDef != oldStyleActivityDef) {
            NotificationChain msgs = null;
            if (oldStyleActivityDef != null) msgs = ((InternalEObject)oldStyleActivityDef).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__OLD_STYLE_ACTIVITY_DEF, null, msgs);
            if (newOldStyleActivityDef != null) msgs = ((InternalEObject)newOldStyleActivityDef).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__OLD_STYLE_ACTIVITY_DEF, null, msgs);
            msgs = basicSetOldStyleActivityDef(newOldStyleActivityDef, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__OLD_STYLE_ACTIVITY_DEF, newOldStyleActivityDef, newOldStyleActivityDef));
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__SERVICE_DEFINITION_CONTAINER:
                return basicSetServiceDefinitionContainer(null, msgs);
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__PERFORMER:
                return basicSetPerformer(null, msgs);
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__METHOD:
                return basicSetMethod(null, msgs);
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__METHOD_FAILURE:
                return basicSetMethodFailure(null, msgs);
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__OLD_STYLE_ACTIVITY_DEF:
                return basicSetOldStyleActivityDef(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__SERVICE_DEFINITION_CONTAINER:
                return getServiceDefinitionContainer();
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__PERFORMER:
                return getPerformer();
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__METHOD:
                return getMethod();
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__SAVE_EXECTION_RESULTS:
                // The boolean is boxed as one of the two shared Boolean constants.
                return isSaveExectionResults() ? Boolean.TRUE : Boolean.FALSE;
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__TIMEOUT:
                return new Integer(getTimeout());
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__METHOD_FAILURE:
                return getMethodFailure();
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__OLD_STYLE_ACTIVITY_DEF:
                return getOldStyleActivityDef();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        // Each case delegates to the typed setter, so relinking and notifications match direct
        // calls.
        switch (featureID) {
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__SERVICE_DEFINITION_CONTAINER:
                setServiceDefinitionContainer((ServiceDefinitionContainer)newValue);
                return;
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__PERFORMER:
                setPerformer((User)newValue);
                return;
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__METHOD:
                setMethod((ExternalReference)newValue);
                return;
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__SAVE_EXECTION_RESULTS:
                // newValue must be a non-null Boolean; it is unboxed, so null throws
                // NullPointerException.
                setSaveExectionResults((Boolean)newValue);
                return;
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__TIMEOUT:
                // newValue must be a non-null Integer, or intValue throws.
                setTimeout(((Integer)newValue).intValue());
                return;
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__METHOD_FAILURE:
                setMethodFailure((MethodFailureOptions)newValue);
                return;
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__OLD_STYLE_ACTIVITY_DEF:
                setOldStyleActivityDef((ActivityDefinitionContainer)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        // Going through the public setters means that unsetting a reference detaches the child,
        // and listeners hear every reset.
        switch (featureID) {
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__SERVICE_DEFINITION_CONTAINER:
                setServiceDefinitionContainer((ServiceDefinitionContainer)null);
                return;
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__PERFORMER:
                setPerformer((User)null);
                return;
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__METHOD:
                setMethod((ExternalReference)null);
                return;
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__SAVE_EXECTION_RESULTS:
                // Attributes return to their defaults, false and 0.
                setSaveExectionResults(SAVE_EXECTION_RESULTS_EDEFAULT);
                return;
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__TIMEOUT:
                setTimeout(TIMEOUT_EDEFAULT);
                return;
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__METHOD_FAILURE:
                setMethodFailure((MethodFailureOptions)null);
                return;
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__OLD_STYLE_ACTIVITY_DEF:
                setOldStyleActivityDef((ActivityDefinitionContainer)null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        // Reports whether each feature differs from its default: references count when non-null,
        // the flag when bit 0 is 1, and timeout when it is not 0. A timeout explicitly set to 0
        // therefore reads as unset.
        switch (featureID) {
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__SERVICE_DEFINITION_CONTAINER:
                return serviceDefinitionContainer != null;
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__PERFORMER:
                return performer != null;
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__METHOD:
                return method != null;
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__SAVE_EXECTION_RESULTS:
                // With the default false this reduces to bit 0 itself: flags 1 gives true !=
                // false, which is true.
                return ((flags & SAVE_EXECTION_RESULTS_EFLAG) != 0) != SAVE_EXECTION_RESULTS_EDEFAULT;
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__TIMEOUT:
                return timeout != TIMEOUT_EDEFAULT;
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__METHOD_FAILURE:
                return methodFailure != null;
            case ActivityPackage.OUTBOUND_PERFORMER_CONFIGURATION__OLD_STYLE_ACTIVITY_DEF:
                return oldStyleActivityDef != null;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        // For a proxy, only the base string is returned.
        if (eIsProxy()) return super.toString();

        // Prints only the two attribute values and leaves out the contained objects, for example
        // "... (saveExectionResults: true, timeout: 30)".
        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (saveExectionResults: ");
        result.append((flags & SAVE_EXECTION_RESULTS_EFLAG) != 0);
        result.append(", timeout: ");
        result.append(timeout);
        result.append(')');
        return result.toString();
    }

} //OutboundPerformerConfigurationImpl
