/*
 * An entry object for an EMF map from Variable to VariableCharacteristics, so the map can be
 * stored as a list of model objects inside a container. The key is a plain reference that may be a
 * proxy and is resolved on read. The value is owned by the entry, and setTypedValue moves it into
 * and out of the containment. The Map.Entry methods delegate to the typed accessors, getHash
 * caches the key's hash code, and getEMap asks the container for the map holding this entry.
 */
package com.seldevia.bpm.model.process.impl;

import com.seldevia.bpm.model.process.ProcessPackage;
import com.seldevia.bpm.model.process.Variable;
import com.seldevia.bpm.model.process.VariableCharacteristics;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Map entry from Variable to VariableCharacteristics; see PackageCharacteristicMapImpl.
 */
public class VariableCharacteristicMapImpl extends EObjectImpl
        implements BasicEMap.Entry<Variable, VariableCharacteristics> {
    protected int flags = 0;

    /**
     * A non-containment reference: the entry does not own the Variable, and the field can hold a
     * proxy until getTypedKey resolves it.
     */
    protected Variable key;

    /**
     * Owned by the entry, so replacing it detaches the previous characteristics object.
     */
    protected VariableCharacteristics value;

    protected VariableCharacteristicMapImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ProcessPackage.Literals.VARIABLE_CHARACTERISTIC_MAP;
    }

    public Variable getTypedKey() {
        // On read, a proxy key is swapped for the resolved object, and a RESOLVE notification goes
        // out only when resolution returned a different object.
        if (key != null && ((EObject) key).eIsProxy()) {
            InternalEObject oldKey = (InternalEObject) key;
            key = (Variable) eResolveProxy(oldKey);
            if (key != oldKey) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, ProcessPackage.VARIABLE_CHARACTERISTIC_MAP__KEY, oldKey, key));
            }
        }
        return key;
    }

    public Variable basicGetTypedKey() {
        return key;
    }

    public void setTypedKey(Variable newKey) {
        // No inverse step is needed because the key is a plain reference; only the field changes
        // and a SET notification is sent.
        Variable oldKey = key;
        key = newKey;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.VARIABLE_CHARACTERISTIC_MAP__KEY, oldKey, key));
    }

    public VariableCharacteristics getTypedValue() {
        return value;
    }

    public NotificationChain basicSetTypedValue(VariableCharacteristics newValue, NotificationChain msgs) {
        VariableCharacteristics oldValue = value;
        value = newValue;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ProcessPackage.VARIABLE_CHARACTERISTIC_MAP__VALUE, oldValue, newValue);
            if (msgs == null) msgs = notification;
            else msgs.add(notification);
        }
        return msgs;
    }

    public void setTypedValue(VariableCharacteristics newValue) {
        // The same object, null included, only sends a SET notification with equal old and new
        // values. Otherwise the old value is detached, the new one attached, the field set and the
        // chain dispatched once.
        if (newValue != value) {
            NotificationChain msgs = null;
            if (value != null)
                msgs = ((InternalEObject) value).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.VARIABLE_CHARACTERISTIC_MAP__VALUE, null, msgs);
            if (newValue != null)
                msgs = ((InternalEObject) newValue).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.VARIABLE_CHARACTERISTIC_MAP__VALUE, null, msgs);
            msgs = basicSetTypedValue(newValue, msgs);
            if (msgs != null) msgs.dispatch();
        } else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.VARIABLE_CHARACTERISTIC_MAP__VALUE, newValue, newValue));
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case ProcessPackage.VARIABLE_CHARACTERISTIC_MAP__VALUE:
                // Called after the value has already left the entry from its own side, so only the
                // field is cleared.
                return basicSetTypedValue(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case ProcessPackage.VARIABLE_CHARACTERISTIC_MAP__KEY:
                // With resolve false the raw field is returned, so a proxy key stays unresolved.
                if (resolve) return getTypedKey();
                return basicGetTypedKey();
            case ProcessPackage.VARIABLE_CHARACTERISTIC_MAP__VALUE:
                return getTypedValue();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case ProcessPackage.VARIABLE_CHARACTERISTIC_MAP__KEY:
                setTypedKey((Variable) newValue);
                return;
            case ProcessPackage.VARIABLE_CHARACTERISTIC_MAP__VALUE:
                setTypedValue((VariableCharacteristics) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case ProcessPackage.VARIABLE_CHARACTERISTIC_MAP__KEY:
                setTypedKey((Variable) null);
                return;
            case ProcessPackage.VARIABLE_CHARACTERISTIC_MAP__VALUE:
                setTypedValue((VariableCharacteristics) null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case ProcessPackage.VARIABLE_CHARACTERISTIC_MAP__KEY:
                return key != null;
            case ProcessPackage.VARIABLE_CHARACTERISTIC_MAP__VALUE:
                return value != null;
        }
        return super.eIsSet(featureID);
    }

    /**
     * -1 marks a hash that has not been computed yet.
     */
    protected int hash = -1;

    public int getHash() {
        // Computed once from the resolved key's hashCode, with a null key giving 0, and returned
        // from the cache until setHash replaces it. A key whose hashCode is itself -1 is
        // recomputed on each call, because that value reads as empty.
        if (hash == -1) {
            Variable theKey = getKey();
            hash = (theKey == null ? 0 : theKey.hashCode());
        }
        return hash;
    }

    public void setHash(int newHash) {
        hash = newHash;
    }

    public Variable getKey() {
        // Goes through getTypedKey, so reading the key through the Map.Entry view resolves a
        // proxy.
        return getTypedKey();
    }

    public void setKey(Variable key) {
        setTypedKey(key);
    }

    public VariableCharacteristics getValue() {
        return getTypedValue();
    }

    public VariableCharacteristics setValue(VariableCharacteristics value) {
        // As Map.Entry.setValue requires, returns the value held before the call, which may be
        // null.
        VariableCharacteristics oldValue = getValue();
        setTypedValue(value);
        return oldValue;
    }

    public EMap<Variable, VariableCharacteristics> getEMap() {
        // Returns null for an entry with no container; otherwise eGet on the feature that contains
        // the entry is cast to the EMap holding it.
        EObject eContainingObject = eContainer();
        return eContainingObject == null ? null : (EMap<Variable, VariableCharacteristics>) eContainingObject.eGet(eContainmentFeature());
    }

} //VariableCharacteristicMapImpl
