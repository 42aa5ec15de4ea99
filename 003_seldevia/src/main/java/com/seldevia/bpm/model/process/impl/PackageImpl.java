package com.seldevia.bpm.model.process.impl;

import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.model.process.Package;
import com.seldevia.bpm.model.process.PackageSchema;
import com.seldevia.bpm.model.process.ProcessPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Package</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.process.impl.PackageImpl#getName <em>Name</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.process.impl.PackageImpl#getSchema <em>Schema</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.process.impl.PackageImpl#getType <em>Type</em>}</li>
 * </ul>
 *
 * @generated
 */
public class PackageImpl extends EObjectImpl implements Package {
    protected int flags = 0;

    /**
     * The default value of the '{@link #getName() <em>Name</em>}' attribute.
     *
     * @see #getName()
     * @generated
     * @ordered
     */
    protected static final String NAME_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
     *
     * @see #getName()
     * @generated
     * @ordered
     */
    protected String name = NAME_EDEFAULT;

    /**
     * The cached value of the '{@link #getType() <em>Type</em>}' containment reference.
     *
     * @see #getType()
     * @generated
     * @ordered
     */
    protected ExternalReference type;

    /**
     * The cached value of the '{@link #getSchema() <em>Schema</em>}' containment reference.
     *
     * @see #getSchema()
     * @generated
     * @ordered
     */
    protected PackageSchema schema;

    protected PackageImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ProcessPackage.Literals.PACKAGE;
    }

    public String getName() {
        return name;
    }

    public void setName(String newName) {
        String oldName = name;
        name = newName;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PACKAGE__NAME, oldName, name));
    }

    public PackageSchema getSchema() {
        return schema;
    }

    public NotificationChain basicSetSchema(PackageSchema newSchema, NotificationChain msgs) {
        PackageSchema oldSchema = schema;
        schema = newSchema;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ProcessPackage.PACKAGE__SCHEMA, oldSchema, newSchema);
            if (msgs == null) msgs = notification;
            else msgs.add(notification);
        }
        return msgs;
    }

    public void setSchema(PackageSchema newSchema) {
        if (newSchema != schema) {
            NotificationChain msgs = null;
            if (schema != null)
                msgs = ((InternalEObject) schema).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.PACKAGE__SCHEMA, null, msgs);
            if (newSchema != null)
                msgs = ((InternalEObject) newSchema).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.PACKAGE__SCHEMA, null, msgs);
            msgs = basicSetSchema(newSchema, msgs);
            if (msgs != null) msgs.dispatch();
        } else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PACKAGE__SCHEMA, newSchema, newSchema));
    }

    public ExternalReference getType() {
        return type;
    }

    public NotificationChain basicSetType(ExternalReference newType, NotificationChain msgs) {
        ExternalReference oldType = type;
        type = newType;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ProcessPackage.PACKAGE__TYPE, oldType, newType);
            if (msgs == null) msgs = notification;
            else msgs.add(notification);
        }
        return msgs;
    }

    public void setType(ExternalReference newType) {
        if (newType != type) {
            NotificationChain msgs = null;
            if (type != null)
                msgs = ((InternalEObject) type).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.PACKAGE__TYPE, null, msgs);
            if (newType != null)
                msgs = ((InternalEObject) newType).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.PACKAGE__TYPE, null, msgs);
            msgs = basicSetType(newType, msgs);
            if (msgs != null) msgs.dispatch();
        } else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PACKAGE__TYPE, newType, newType));
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case ProcessPackage.PACKAGE__TYPE:
                return basicSetType(null, msgs);
            case ProcessPackage.PACKAGE__SCHEMA:
                return basicSetSchema(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case ProcessPackage.PACKAGE__NAME:
                return getName();
            case ProcessPackage.PACKAGE__TYPE:
                return getType();
            case ProcessPackage.PACKAGE__SCHEMA:
                return getSchema();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case ProcessPackage.PACKAGE__NAME:
                setName((String) newValue);
                return;
            case ProcessPackage.PACKAGE__TYPE:
                setType((ExternalReference) newValue);
                return;
            case ProcessPackage.PACKAGE__SCHEMA:
                setSchema((PackageSchema) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case ProcessPackage.PACKAGE__NAME:
                setName(NAME_EDEFAULT);
                return;
            case ProcessPackage.PACKAGE__TYPE:
                setType((ExternalReference) null);
                return;
            case ProcessPackage.PACKAGE__SCHEMA:
                setSchema((PackageSchema) null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case ProcessPackage.PACKAGE__NAME:
                return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
            case ProcessPackage.PACKAGE__TYPE:
                return type != null;
            case ProcessPackage.PACKAGE__SCHEMA:
                return schema != null;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (name: ");
        result.append(name);
        result.append(')');
        return result.toString();
    }

} //PackageImpl
