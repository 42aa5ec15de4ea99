package com.seldevia.bpm.model.process.impl;

import com.seldevia.bpm.model.process.Package;
import com.seldevia.bpm.model.process.PackageCharacteristics;
import com.seldevia.bpm.model.process.ProcessPackage;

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
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Package Characteristic Map</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.process.impl.PackageCharacteristicMapImpl#getTypedKey <em>Key</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.process.impl.PackageCharacteristicMapImpl#getTypedValue <em>Value</em>}</li>
 * </ul>
 *
 * @generated
 */
public class PackageCharacteristicMapImpl extends EObjectImpl
        implements BasicEMap.Entry<Package, PackageCharacteristics> {
    protected int flags = 0;

    /**
     * The cached value of the '{@link #getTypedKey() <em>Key</em>}' reference.
     *
     * @see #getTypedKey()
     * @generated
     * @ordered
     */
    protected Package key;

    /**
     * The cached value of the '{@link #getTypedValue() <em>Value</em>}' containment reference.
     *
     * @see #getTypedValue()
     * @generated
     * @ordered
     */
    protected PackageCharacteristics value;

    protected PackageCharacteristicMapImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ProcessPackage.Literals.PACKAGE_CHARACTERISTIC_MAP;
    }

    public Package getTypedKey() {
        if (key != null && ((EObject) key).eIsProxy()) {
            InternalEObject oldKey = (InternalEObject) key;
            key = (Package) eResolveProxy(oldKey);
            if (key != oldKey) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, ProcessPackage.PACKAGE_CHARACTERISTIC_MAP__KEY, oldKey, key));
            }
        }
        return key;
    }

    public Package basicGetTypedKey() {
        return key;
    }

    public void setTypedKey(Package newKey) {
        Package oldKey = key;
        key = newKey;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PACKAGE_CHARACTERISTIC_MAP__KEY, oldKey, key));
    }

    public PackageCharacteristics getTypedValue() {
        return value;
    }

    public NotificationChain basicSetTypedValue(PackageCharacteristics newValue, NotificationChain msgs) {
        PackageCharacteristics oldValue = value;
        value = newValue;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ProcessPackage.PACKAGE_CHARACTERISTIC_MAP__VALUE, oldValue, newValue);
            if (msgs == null) msgs = notification;
            else msgs.add(notification);
        }
        return msgs;
    }

    public void setTypedValue(PackageCharacteristics newValue) {
        if (newValue != value) {
            NotificationChain msgs = null;
            if (value != null)
                msgs = ((InternalEObject) value).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.PACKAGE_CHARACTERISTIC_MAP__VALUE, null, msgs);
            if (newValue != null)
                msgs = ((InternalEObject) newValue).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.PACKAGE_CHARACTERISTIC_MAP__VALUE, null, msgs);
            msgs = basicSetTypedValue(newValue, msgs);
            if (msgs != null) msgs.dispatch();
        } else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PACKAGE_CHARACTERISTIC_MAP__VALUE, newValue, newValue));
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case ProcessPackage.PACKAGE_CHARACTERISTIC_MAP__VALUE:
                return basicSetTypedValue(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case ProcessPackage.PACKAGE_CHARACTERISTIC_MAP__KEY:
                if (resolve) return getTypedKey();
                return basicGetTypedKey();
            case ProcessPackage.PACKAGE_CHARACTERISTIC_MAP__VALUE:
                return getTypedValue();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case ProcessPackage.PACKAGE_CHARACTERISTIC_MAP__KEY:
                setTypedKey((Package) newValue);
                return;
            case ProcessPackage.PACKAGE_CHARACTERISTIC_MAP__VALUE:
                setTypedValue((PackageCharacteristics) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case ProcessPackage.PACKAGE_CHARACTERISTIC_MAP__KEY:
                setTypedKey((Package) null);
                return;
            case ProcessPackage.PACKAGE_CHARACTERISTIC_MAP__VALUE:
                setTypedValue((PackageCharacteristics) null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case ProcessPackage.PACKAGE_CHARACTERISTIC_MAP__KEY:
                return key != null;
            case ProcessPackage.PACKAGE_CHARACTERISTIC_MAP__VALUE:
                return value != null;
        }
        return super.eIsSet(featureID);
    }

    /**
     * The cached value of the '{@link #getHash() <em>Hash</em>}' attribute.
     *
     * @see #getHash()
     * @ordered
     */
    protected int hash = -1;

    /**
     * Returns the value of the '<em><b>Hash</b></em>' attribute.
     *
     * @return the value of the '<em>Hash</em>' attribute.
     * @generated
     */
    public int getHash() {
        if (hash == -1) {
            Package theKey = getKey();
            hash = (theKey == null ? 0 : theKey.hashCode());
        }
        return hash;
    }

    /**
     * Sets the value of the '{@link #getHash() <em>Hash</em>}' attribute.
     *
     * @param newHash the new value of the '<em>Hash</em>' attribute.
     * @see #getHash()
     * @generated
     */
    public void setHash(int newHash) {
        hash = newHash;
    }

    /**
     * Returns the value of the '<em><b>Key</b></em>' reference.
     *
     * @return the value of the '<em>Key</em>' reference.
     * @generated
     */
    public Package getKey() {
        return getTypedKey();
    }

    /**
     * Sets the value of the '{@link #getKey() <em>Key</em>}' reference.
     *
     * @param key the new value of the '<em>Key</em>' reference.
     * @see #getKey()
     * @generated
     */
    public void setKey(Package key) {
        setTypedKey(key);
    }

    /**
     * Returns the value of the '<em><b>Value</b></em>' containment reference.
     *
     * @return the value of the '<em>Value</em>' containment reference.
     * @generated
     */
    public PackageCharacteristics getValue() {
        return getTypedValue();
    }

    /**
     * Sets the value of the '{@link #getValue() <em>Value</em>}' containment reference.
     *
     * @param value the new value of the '<em>Value</em>' containment reference.
     * @see #getValue()
     * @generated
     */
    public PackageCharacteristics setValue(PackageCharacteristics value) {
        PackageCharacteristics oldValue = getValue();
        setTypedValue(value);
        return oldValue;
    }

    /**
     * Returns the value of the '<em><b>EMap</b></em>' map.
     * The key is of type {@link com.seldevia.bpm.model.process.Package},
     * and the value is of type {@link com.seldevia.bpm.model.process.PackageCharacteristics},
     *
     * @return the map.
     * @generated modifiable
     */
    public EMap<Package, PackageCharacteristics> getEMap() {
        EObject eContainingObject = eContainer();
        return eContainingObject == null ? null : (EMap<Package, PackageCharacteristics>) eContainingObject.eGet(eContainmentFeature());
    }

} //PackageCharacteristicMapImpl
