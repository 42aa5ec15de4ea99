package com.seldevia.bpm.model.activity.impl;

import com.seldevia.bpm.model.activity.ActivityDefinitionContainer;
import com.seldevia.bpm.model.activity.ActivityFactory;
import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.common.CommonPackage;
import com.seldevia.bpm.model.common.DocumentumReference;
import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.model.common.impl.NameToExternalReferenceMapImpl;
import com.seldevia.bpm.model.utils.DocbaseConfigUtils;
import com.seldevia.bpm.rtutil.ActivityDefinition;

import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Activity Definition Container</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityDefinitionContainerImpl#getNameToExternalRef <em>Name To External Ref</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.activity.impl.ActivityDefinitionContainerImpl#getActivityDefinition <em>Activity Definition</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ActivityDefinitionContainerImpl extends EObjectImpl implements ActivityDefinitionContainer {

    /**
     * The default value of the '{@link #getActivityDefinition() <em>Activity Definition</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getActivityDefinition()
     * @generated
     * @ordered
     */
    protected static final ActivityDefinition ACTIVITY_DEFINITION_EDEFAULT = (ActivityDefinition) ActivityFactory.eINSTANCE.createFromString(ActivityPackage.eINSTANCE
            .getActivityDefinition(), ""); //$NON-NLS-1$

    /**
     * Bit flags of this object.
     *
     * @generated
     * @ordered
     */
    protected int flags = 0;
    /**
     * The cached value of the '{@link #getNameToExternalRef() <em>Name To External Ref</em>}' map.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getNameToExternalRef()
     * @generated
     * @ordered
     */
    protected EMap<String, ExternalReference> nameToExternalRef;
    /**
     * The cached value of the '{@link #getActivityDefinition() <em>Activity Definition</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getActivityDefinition()
     * @generated
     * @ordered
     */
    protected ActivityDefinition activityDefinition = ACTIVITY_DEFINITION_EDEFAULT;

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    protected ActivityDefinitionContainerImpl() {
        super();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    protected EClass eStaticClass() {
        return ActivityPackage.Literals.ACTIVITY_DEFINITION_CONTAINER;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @SuppressWarnings("unchecked")
    public Map<String, ExternalReference> getNameToExternalRef() {
        if (nameToExternalRef == null) {
            // feature 0: nameToExternalRef
            nameToExternalRef = new EcoreEMap<String, ExternalReference>(CommonPackage.Literals.NAME_TO_EXTERNAL_REFERENCE_MAP, NameToExternalReferenceMapImpl.class, this,
                    ActivityPackage.ACTIVITY_DEFINITION_CONTAINER__NAME_TO_EXTERNAL_REF);
        }
        return nameToExternalRef.map();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public ActivityDefinition getActivityDefinition() {
        return activityDefinition;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public void setActivityDefinition(ActivityDefinition newActivityDefinition) {
        ActivityDefinition oldActivityDefinition = activityDefinition;
        activityDefinition = newActivityDefinition;
        // feature 1: activityDefinition
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.ACTIVITY_DEFINITION_CONTAINER__ACTIVITY_DEFINITION, oldActivityDefinition, activityDefinition));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     */
    public void setActivityDefinition(List<ExternalReference> externalRefs, ActivityDefinition activityDefinition) {
        setActivityDefinition(activityDefinition);
        getNameToExternalRef().clear();

        if (externalRefs != null) {
            for (ExternalReference extRef : externalRefs) {
                getNameToExternalRef().put(((DocumentumReference) extRef).getObjectId(), extRef);
            }
        }
    }

    public void refreshBlackBoxObject() {
        ActivityDefinition existingDef = getActivityDefinition();
        setActivityDefinition(DocbaseConfigUtils.getUpdatedActivityDefinition(existingDef, new DocbaseConfigUtils.ValueRegistry() {

            @Override
            public String getValue(String key) {
                if (getNameToExternalRef().get(key) instanceof DocumentumReference) {
                    return ((DocumentumReference) getNameToExternalRef().get(key)).getObjectId();
                }
                return key;
            }

            @Override
            public boolean containsKey(String key) {
                return getNameToExternalRef().containsKey(key);
            }

        }));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case ActivityPackage.ACTIVITY_DEFINITION_CONTAINER__NAME_TO_EXTERNAL_REF: // nameToExternalRef
                return ((InternalEList<?>) ((EMap.InternalMapView<?, ?>) getNameToExternalRef()).eMap()).basicRemove(otherEnd, msgs);
            default:
                return super.eInverseRemove(otherEnd, featureID, msgs);
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @SuppressWarnings("unchecked")
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case ActivityPackage.ACTIVITY_DEFINITION_CONTAINER__NAME_TO_EXTERNAL_REF: // nameToExternalRef
                if (coreType)
                    return ((EMap.InternalMapView<String, ExternalReference>) getNameToExternalRef()).eMap();
                else
                    return getNameToExternalRef();
            case ActivityPackage.ACTIVITY_DEFINITION_CONTAINER__ACTIVITY_DEFINITION: // activityDefinition
                return getActivityDefinition();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @SuppressWarnings("unchecked")
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case ActivityPackage.ACTIVITY_DEFINITION_CONTAINER__NAME_TO_EXTERNAL_REF: // nameToExternalRef
                ((EStructuralFeature.Setting) ((EMap.InternalMapView<String, ExternalReference>) getNameToExternalRef()).eMap()).set(newValue);
                return;
            case ActivityPackage.ACTIVITY_DEFINITION_CONTAINER__ACTIVITY_DEFINITION: // activityDefinition
                setActivityDefinition((ActivityDefinition) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public void eUnset(int featureID) {
        switch (featureID) {
            case ActivityPackage.ACTIVITY_DEFINITION_CONTAINER__NAME_TO_EXTERNAL_REF: // nameToExternalRef
                getNameToExternalRef().clear();
                return;
            case ActivityPackage.ACTIVITY_DEFINITION_CONTAINER__ACTIVITY_DEFINITION: // activityDefinition
                setActivityDefinition(ACTIVITY_DEFINITION_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case ActivityPackage.ACTIVITY_DEFINITION_CONTAINER__NAME_TO_EXTERNAL_REF: // nameToExternalRef
                return nameToExternalRef != null && !nameToExternalRef.isEmpty();
            case ActivityPackage.ACTIVITY_DEFINITION_CONTAINER__ACTIVITY_DEFINITION: // activityDefinition
                return ACTIVITY_DEFINITION_EDEFAULT == null ? activityDefinition != null : !ACTIVITY_DEFINITION_EDEFAULT.equals(activityDefinition);
        }
        return super.eIsSet(featureID);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public String toString() {
        if (eIsProxy())
            return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (activityDefinition: "); //$NON-NLS-1$
        result.append(activityDefinition);
        result.append(')');
        return result.toString();
    }

} //ActivityDefinitionContainerImpl
