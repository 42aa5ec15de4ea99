/*
 * Describes a package's schema as an EMF object with two independent features: a contained
 * ExternalReference for a repository schema and a local schema string. Setting one never touches
 * the other. The reference goes through EMF's containment steps on every change, while the string
 * is a plain notifying attribute whose default is null. The reflective eGet, eSet, eUnset and
 * eIsSet route the two ProcessPackage feature IDs to the typed accessors.
 */
package com.seldevia.bpm.model.process.impl;

import com.seldevia.bpm.model.common.ExternalReference;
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
 * An implementation of the model object '<em><b>Package Schema</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.process.impl.PackageSchemaImpl#getRepositorySchema <em>Repository Schema</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.process.impl.PackageSchemaImpl#getLocalSchema <em>Local Schema</em>}</li>
 * </ul>
 */
public class PackageSchemaImpl extends EObjectImpl implements PackageSchema {
    protected int flags = 0;

    /**
     * The cached value of the '{@link #getRepositorySchema() <em>Repository Schema</em>}' containment reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getRepositorySchema()
     * @ordered
     */
    protected ExternalReference repositorySchema;

    /**
     * The default value of the '{@link #getLocalSchema() <em>Local Schema</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getLocalSchema()
     * @ordered
     */
    protected static final String LOCAL_SCHEMA_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getLocalSchema() <em>Local Schema</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getLocalSchema()
     * @ordered
     */
    protected String localSchema = LOCAL_SCHEMA_EDEFAULT;

    protected PackageSchemaImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ProcessPackage.Literals.PACKAGE_SCHEMA;
    }

    public ExternalReference getRepositorySchema() {
        return repositorySchema;
    }

    /**
     * Swaps the field without any inverse call and adds its SET notification to the given chain,
     * starting a new chain when msgs is null. setRepositorySchema uses it after the container
     * links are updated, and eInverseRemove uses it when the reference is detached from the other
     * side.
     */
    public NotificationChain basicSetRepositorySchema(ExternalReference newRepositorySchema, NotificationChain msgs) {
        ExternalReference oldRepositorySchema = repositorySchema;
        repositorySchema = newRepositorySchema;
        if (eNotificationRequired())
        {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ProcessPackage.PACKAGE_SCHEMA__REPOSITORY_SCHEMA, oldRepositorySchema, newRepositorySchema);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    public void setRepositorySchema(ExternalReference newRepositorySchema) {
        // Compares by reference. For a different object, the old reference is detached and the new
        // one attached; the negative EOPPOSITE_FEATURE_BASE offset marks the container link. The
        // field is then assigned and all notifications are dispatched together. Assigning the
        // identical object only sends a SET notification with equal old and new values.
        if (newRepositorySchema != repositorySchema)
        {
            NotificationChain msgs = null;
            if (repositorySchema != null)
                msgs = ((InternalEObject)repositorySchema).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.PACKAGE_SCHEMA__REPOSITORY_SCHEMA, null, msgs);
            if (newRepositorySchema != null)
                msgs = ((InternalEObject)newRepositorySchema).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.PACKAGE_SCHEMA__REPOSITORY_SCHEMA, null, msgs);
            msgs = basicSetRepositorySchema(newRepositorySchema, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PACKAGE_SCHEMA__REPOSITORY_SCHEMA, newRepositorySchema, newRepositorySchema));
    }

    public String getLocalSchema() {
        return localSchema;
    }

    /**
     * No set bit is kept. The string is stored as given, null included, and whether it counts as
     * set is worked out from the value in eIsSet.
     */
    public void setLocalSchema(String newLocalSchema) {
        String oldLocalSchema = localSchema;
        localSchema = newLocalSchema;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PACKAGE_SCHEMA__LOCAL_SCHEMA, oldLocalSchema, localSchema));
    }

    /**
     * When the contained repository schema is detached through EMF's inverse protocol, only the
     * field is cleared, with no further inverse call; other IDs go to the superclass.
     */
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID)
        {
            case ProcessPackage.PACKAGE_SCHEMA__REPOSITORY_SCHEMA:
                return basicSetRepositorySchema(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID)
        {
            case ProcessPackage.PACKAGE_SCHEMA__REPOSITORY_SCHEMA:
                return getRepositorySchema();
            case ProcessPackage.PACKAGE_SCHEMA__LOCAL_SCHEMA:
                return getLocalSchema();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * newValue must match the feature's type, ExternalReference or String, or the cast throws
     * ClassCastException; null is accepted for both.
     */
    public void eSet(int featureID, Object newValue) {
        switch (featureID)
        {
            case ProcessPackage.PACKAGE_SCHEMA__REPOSITORY_SCHEMA:
                setRepositorySchema((ExternalReference)newValue);
                return;
            case ProcessPackage.PACKAGE_SCHEMA__LOCAL_SCHEMA:
                setLocalSchema((String)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    public void eUnset(int featureID) {
        switch (featureID)
        {
            case ProcessPackage.PACKAGE_SCHEMA__REPOSITORY_SCHEMA:
                // Unsetting the repository schema assigns null through the full setter, so the old
                // reference is also detached from this container.
                setRepositorySchema((ExternalReference)null);
                return;
            case ProcessPackage.PACKAGE_SCHEMA__LOCAL_SCHEMA:
                setLocalSchema(LOCAL_SCHEMA_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    public boolean eIsSet(int featureID) {
        switch (featureID)
        {
            case ProcessPackage.PACKAGE_SCHEMA__REPOSITORY_SCHEMA:
                return repositorySchema != null;
            case ProcessPackage.PACKAGE_SCHEMA__LOCAL_SCHEMA:
                // With a null default the first branch always applies, so the local schema counts
                // as set exactly when it is non-null. The equals branch would only matter if the
                // default were a non-null string.
                return LOCAL_SCHEMA_EDEFAULT == null ? localSchema != null : !LOCAL_SCHEMA_EDEFAULT.equals(localSchema);
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (localSchema: ");
        // Only the local schema is printed, and a null value appears as the text null; the
        // repository schema reference is left out.
        result.append(localSchema);
        result.append(')');
        return result.toString();
    }

} //PackageSchemaImpl
