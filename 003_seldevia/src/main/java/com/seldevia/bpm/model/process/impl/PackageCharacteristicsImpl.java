/*
 * Holds the per-package settings of a process model as an EMF object: four boolean switches, a
 * version label string and a contained ExternalReference form. Visible, reportable, mandatory and
 * the version label are unsettable, so each keeps a second bit in the shared flags int that
 * records whether it was set explicitly; showFormForProperties keeps only its value bit. The typed
 * setters and unsetters update bits or fields first and then send an EMF notification, but only
 * when eNotificationRequired reports listeners. The reflective eGet, eSet, eUnset and eIsSet
 * switch on ProcessPackage feature IDs and delegate to the typed methods.
 */
package com.seldevia.bpm.model.process.impl;

import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.model.process.PackageCharacteristics;
import com.seldevia.bpm.model.process.ProcessPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Package Characteristics</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.process.impl.PackageCharacteristicsImpl#isVisible <em>Visible</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.process.impl.PackageCharacteristicsImpl#isReportable <em>Reportable</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.process.impl.PackageCharacteristicsImpl#isMandatory <em>Mandatory</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.process.impl.PackageCharacteristicsImpl#getVersionLabel <em>Version Label</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.process.impl.PackageCharacteristicsImpl#getPackageForm <em>Package Form</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.process.impl.PackageCharacteristicsImpl#isShowFormForProperties <em>Show Form For Properties</em>}</li>
 * </ul>
 */
public class PackageCharacteristicsImpl extends EObjectImpl implements PackageCharacteristics {
    /**
     * Bit set shared by all boolean features. Bits 0, 2, 4 and 7 hold the values of visible,
     * reportable, mandatory and showFormForProperties. Bits 1, 3, 5 and 6 record whether visible,
     * reportable, mandatory and versionLabel were set explicitly. A new object starts at 0, so
     * every boolean reads false and every flagged feature reads as unset. Any new bit needs a
     * position not already taken.
     */
    protected int flags = 0;

    /**
     * The default value of the '{@link #isVisible() <em>Visible</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isVisible()
     * @ordered
     */
    protected static final boolean VISIBLE_EDEFAULT = false;

    /**
     * The flag representing the value of the '{@link #isVisible() <em>Visible</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isVisible()
     * @ordered
     */
    protected static final int VISIBLE_EFLAG = 1 << 0;

    /**
     * The flag representing whether the Visible attribute has been set.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @ordered
     */
    protected static final int VISIBLE_ESETFLAG = 1 << 1;

    /**
     * The default value of the '{@link #isReportable() <em>Reportable</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isReportable()
     * @ordered
     */
    protected static final boolean REPORTABLE_EDEFAULT = false;

    /**
     * The flag representing the value of the '{@link #isReportable() <em>Reportable</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isReportable()
     * @ordered
     */
    protected static final int REPORTABLE_EFLAG = 1 << 2;

    /**
     * The flag representing whether the Reportable attribute has been set.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @ordered
     */
    protected static final int REPORTABLE_ESETFLAG = 1 << 3;

    /**
     * The default value of the '{@link #isMandatory() <em>Mandatory</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isMandatory()
     * @ordered
     */
    protected static final boolean MANDATORY_EDEFAULT = false;

    /**
     * The flag representing the value of the '{@link #isMandatory() <em>Mandatory</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isMandatory()
     * @ordered
     */
    protected static final int MANDATORY_EFLAG = 1 << 4;

    /**
     * The flag representing whether the Mandatory attribute has been set.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @ordered
     */
    protected static final int MANDATORY_ESETFLAG = 1 << 5;

    /**
     * The default value of the '{@link #getVersionLabel() <em>Version Label</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getVersionLabel()
     * @ordered
     */
    protected static final String VERSION_LABEL_EDEFAULT = "CURRENT";

    /**
     * The cached value of the '{@link #getVersionLabel() <em>Version Label</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getVersionLabel()
     * @ordered
     */
    protected String versionLabel = VERSION_LABEL_EDEFAULT;

    /**
     * The flag representing whether the Version Label attribute has been set.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @ordered
     */
    protected static final int VERSION_LABEL_ESETFLAG = 1 << 6;

    /**
     * The cached value of the '{@link #getPackageForm() <em>Package Form</em>}' containment reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getPackageForm()
     * @ordered
     */
    protected ExternalReference packageForm;

    /**
     * The default value of the '{@link #isShowFormForProperties() <em>Show Form For Properties</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isShowFormForProperties()
     * @ordered
     */
    protected static final boolean SHOW_FORM_FOR_PROPERTIES_EDEFAULT = false;

    /**
     * The flag representing the value of the '{@link #isShowFormForProperties() <em>Show Form For Properties</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isShowFormForProperties()
     * @ordered
     */
    protected static final int SHOW_FORM_FOR_PROPERTIES_EFLAG = 1 << 7;

    /**
     * Being protected, this constructor can only be called from this package or a subclass. A new
     * object starts with flags 0, versionLabel "CURRENT" and packageForm null.
     */
    protected PackageCharacteristicsImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        // Gives EMF reflection this object's EClass; the feature IDs in the switch methods below
        // belong to that class.
        return ProcessPackage.Literals.PACKAGE_CHARACTERISTICS;
    }

    public boolean isVisible() {
        // Reads only the value bit, so an unset feature and one set explicitly to false both
        // return false; isSetVisible tells them apart.
        return (flags & VISIBLE_EFLAG) != 0;
    }

    public void setVisible(boolean newVisible) {
        // The old value is read before the value bit changes, so the notification reports the
        // prior state.
        boolean oldVisible = (flags & VISIBLE_EFLAG) != 0;
        if (newVisible) flags |= VISIBLE_EFLAG;
        else flags &= ~VISIBLE_EFLAG;
        // This read comes after the value bit changes, which is harmless because the value and set
        // state are separate bits, but it must stay ahead of raising the set bit.
        boolean oldVisibleESet = (flags & VISIBLE_ESETFLAG) != 0;
        // Setting always marks the feature as set, even when the new value equals the default. For
        // example, setVisible(false) on a new object leaves isVisible() false, but isSetVisible()
        // and eIsSet then return true.
        flags |= VISIBLE_ESETFLAG;
        // The last argument is the isSetChange flag. It is true only when this call moved the
        // feature from unset to set, so a second setVisible call passes false there.
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PACKAGE_CHARACTERISTICS__VISIBLE, oldVisible, newVisible, !oldVisibleESet));
    }

    /**
     * Restores the default false and clears the set bit. On a feature that is already unset it
     * still sends an UNSET notification, with isSetChange false.
     */
    public void unsetVisible() {
        boolean oldVisible = (flags & VISIBLE_EFLAG) != 0;
        boolean oldVisibleESet = (flags & VISIBLE_ESETFLAG) != 0;
        flags &= ~VISIBLE_EFLAG;
        flags &= ~VISIBLE_ESETFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, ProcessPackage.PACKAGE_CHARACTERISTICS__VISIBLE, oldVisible, VISIBLE_EDEFAULT, oldVisibleESet));
    }

    /**
     * Reports the explicit-set bit whatever the value is; eIsSet returns this for visible.
     */
    public boolean isSetVisible() {
        return (flags & VISIBLE_ESETFLAG) != 0;
    }

    /**
     * Uses the same two-bit scheme as visible, with bit 2 for the value and bit 3 for the set
     * state; its set, unset and isSet methods follow the same order of steps.
     */
    public boolean isReportable() {
        return (flags & REPORTABLE_EFLAG) != 0;
    }

    public void setReportable(boolean newReportable) {
        boolean oldReportable = (flags & REPORTABLE_EFLAG) != 0;
        if (newReportable) flags |= REPORTABLE_EFLAG;
        else flags &= ~REPORTABLE_EFLAG;
        boolean oldReportableESet = (flags & REPORTABLE_ESETFLAG) != 0;
        flags |= REPORTABLE_ESETFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PACKAGE_CHARACTERISTICS__REPORTABLE, oldReportable, newReportable, !oldReportableESet));
    }

    public void unsetReportable() {
        boolean oldReportable = (flags & REPORTABLE_EFLAG) != 0;
        boolean oldReportableESet = (flags & REPORTABLE_ESETFLAG) != 0;
        flags &= ~REPORTABLE_EFLAG;
        flags &= ~REPORTABLE_ESETFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, ProcessPackage.PACKAGE_CHARACTERISTICS__REPORTABLE, oldReportable, REPORTABLE_EDEFAULT, oldReportableESet));
    }

    public boolean isSetReportable() {
        return (flags & REPORTABLE_ESETFLAG) != 0;
    }

    /**
     * Uses the same two-bit scheme as visible, with bit 4 for the value and bit 5 for the set
     * state.
     */
    public boolean isMandatory() {
        return (flags & MANDATORY_EFLAG) != 0;
    }

    public void setMandatory(boolean newMandatory) {
        boolean oldMandatory = (flags & MANDATORY_EFLAG) != 0;
        if (newMandatory) flags |= MANDATORY_EFLAG;
        else flags &= ~MANDATORY_EFLAG;
        boolean oldMandatoryESet = (flags & MANDATORY_ESETFLAG) != 0;
        flags |= MANDATORY_ESETFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PACKAGE_CHARACTERISTICS__MANDATORY, oldMandatory, newMandatory, !oldMandatoryESet));
    }

    public void unsetMandatory() {
        boolean oldMandatory = (flags & MANDATORY_EFLAG) != 0;
        boolean oldMandatoryESet = (flags & MANDATORY_ESETFLAG) != 0;
        flags &= ~MANDATORY_EFLAG;
        flags &= ~MANDATORY_ESETFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, ProcessPackage.PACKAGE_CHARACTERISTICS__MANDATORY, oldMandatory, MANDATORY_EDEFAULT, oldMandatoryESet));
    }

    public boolean isSetMandatory() {
        return (flags & MANDATORY_ESETFLAG) != 0;
    }

    /**
     * Returns "CURRENT" on a new or unset object, and null if null was set explicitly.
     */
    public String getVersionLabel() {
        return versionLabel;
    }

    /**
     * Stores the string as given, null included, and raises the version label set bit. The
     * notification reports the stored field as the new value.
     */
    public void setVersionLabel(String newVersionLabel) {
        String oldVersionLabel = versionLabel;
        versionLabel = newVersionLabel;
        boolean oldVersionLabelESet = (flags & VERSION_LABEL_ESETFLAG) != 0;
        flags |= VERSION_LABEL_ESETFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PACKAGE_CHARACTERISTICS__VERSION_LABEL, oldVersionLabel, versionLabel, !oldVersionLabelESet));
    }

    /**
     * Puts back the "CURRENT" default and clears the set bit. An unset label and a label set
     * explicitly to "CURRENT" therefore read the same through getVersionLabel, but only the
     * explicit one counts as set for isSetVersionLabel, eIsSet and toString.
     */
    public void unsetVersionLabel() {
        String oldVersionLabel = versionLabel;
        boolean oldVersionLabelESet = (flags & VERSION_LABEL_ESETFLAG) != 0;
        versionLabel = VERSION_LABEL_EDEFAULT;
        flags &= ~VERSION_LABEL_ESETFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, ProcessPackage.PACKAGE_CHARACTERISTICS__VERSION_LABEL, oldVersionLabel, VERSION_LABEL_EDEFAULT, oldVersionLabelESet));
    }

    public boolean isSetVersionLabel() {
        return (flags & VERSION_LABEL_ESETFLAG) != 0;
    }

    public ExternalReference getPackageForm() {
        return packageForm;
    }

    /**
     * Low-level assignment used by setPackageForm and eInverseRemove. It swaps the field without
     * touching the container link of either form. It adds its SET notification to the given chain,
     * or starts a new chain when msgs is null, so the caller can dispatch everything at once.
     */
    public NotificationChain basicSetPackageForm(ExternalReference newPackageForm, NotificationChain msgs) {
        ExternalReference oldPackageForm = packageForm;
        packageForm = newPackageForm;
        if (eNotificationRequired())
        {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ProcessPackage.PACKAGE_CHARACTERISTICS__PACKAGE_FORM, oldPackageForm, newPackageForm);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    public void setPackageForm(ExternalReference newPackageForm) {
        // Compares by reference, so only a different object, including a change to or from null,
        // goes through the containment steps. Setting the same object again only sends a SET
        // notification whose old and new values are identical.
        if (newPackageForm != packageForm)
        {
            NotificationChain msgs = null;
            // The old form is detached from this container first. Passing EOPPOSITE_FEATURE_BASE
            // minus the feature ID tells EMF that the link is this object's containment feature,
            // not a declared opposite reference.
            if (packageForm != null)
                msgs = ((InternalEObject)packageForm).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.PACKAGE_CHARACTERISTICS__PACKAGE_FORM, null, msgs);
            // The new form is attached to this container. For a container link, EMF's eInverseAdd
            // also removes the form from any previous container, and those notifications join the
            // same chain.
            if (newPackageForm != null)
                msgs = ((InternalEObject)newPackageForm).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.PACKAGE_CHARACTERISTICS__PACKAGE_FORM, null, msgs);
            // The field is assigned last, and every notification gathered along the way is
            // dispatched together.
            msgs = basicSetPackageForm(newPackageForm, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PACKAGE_CHARACTERISTICS__PACKAGE_FORM, newPackageForm, newPackageForm));
    }

    public boolean isShowFormForProperties() {
        return (flags & SHOW_FORM_FOR_PROPERTIES_EFLAG) != 0;
    }

    /**
     * Unlike the other booleans this one has no set bit, so a write records nothing about being
     * set, and the notification uses the constructor without an isSetChange argument.
     */
    public void setShowFormForProperties(boolean newShowFormForProperties) {
        boolean oldShowFormForProperties = (flags & SHOW_FORM_FOR_PROPERTIES_EFLAG) != 0;
        if (newShowFormForProperties) flags |= SHOW_FORM_FOR_PROPERTIES_EFLAG;
        else flags &= ~SHOW_FORM_FOR_PROPERTIES_EFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.PACKAGE_CHARACTERISTICS__SHOW_FORM_FOR_PROPERTIES, oldShowFormForProperties, newShowFormForProperties));
    }

    /**
     * Reached through EMF's inverse protocol when the contained form is detached from the other
     * side. For the package form it only clears the field through basicSetPackageForm, with no
     * further inverse call; every other feature ID goes to the superclass.
     */
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID)
        {
            case ProcessPackage.PACKAGE_CHARACTERISTICS__PACKAGE_FORM:
                return basicSetPackageForm(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    /**
     * Reflective read keyed by ProcessPackage feature IDs. Boolean features come back as the
     * shared Boolean.TRUE or Boolean.FALSE constants. For this class's own features resolve and
     * coreType are ignored; they are passed on only to the superclass for other IDs.
     */
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID)
        {
            case ProcessPackage.PACKAGE_CHARACTERISTICS__VISIBLE:
                return isVisible() ? Boolean.TRUE : Boolean.FALSE;
            case ProcessPackage.PACKAGE_CHARACTERISTICS__REPORTABLE:
                return isReportable() ? Boolean.TRUE : Boolean.FALSE;
            case ProcessPackage.PACKAGE_CHARACTERISTICS__MANDATORY:
                return isMandatory() ? Boolean.TRUE : Boolean.FALSE;
            case ProcessPackage.PACKAGE_CHARACTERISTICS__VERSION_LABEL:
                return getVersionLabel();
            case ProcessPackage.PACKAGE_CHARACTERISTICS__PACKAGE_FORM:
                return getPackageForm();
            case ProcessPackage.PACKAGE_CHARACTERISTICS__SHOW_FORM_FOR_PROPERTIES:
                return isShowFormForProperties() ? Boolean.TRUE : Boolean.FALSE;
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * Reflective write that casts newValue to the feature's type. For a boolean feature, a null
     * value throws NullPointerException and a non-Boolean throws ClassCastException, either one
     * before any state changes. Null is accepted for the version label and the package form.
     */
    public void eSet(int featureID, Object newValue) {
        switch (featureID)
        {
            case ProcessPackage.PACKAGE_CHARACTERISTICS__VISIBLE:
                setVisible(((Boolean)newValue).booleanValue());
                return;
            case ProcessPackage.PACKAGE_CHARACTERISTICS__REPORTABLE:
                setReportable(((Boolean)newValue).booleanValue());
                return;
            case ProcessPackage.PACKAGE_CHARACTERISTICS__MANDATORY:
                setMandatory(((Boolean)newValue).booleanValue());
                return;
            case ProcessPackage.PACKAGE_CHARACTERISTICS__VERSION_LABEL:
                setVersionLabel((String)newValue);
                return;
            case ProcessPackage.PACKAGE_CHARACTERISTICS__PACKAGE_FORM:
                setPackageForm((ExternalReference)newValue);
                return;
            case ProcessPackage.PACKAGE_CHARACTERISTICS__SHOW_FORM_FOR_PROPERTIES:
                setShowFormForProperties(((Boolean)newValue).booleanValue());
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * The three flagged booleans and the version label go through their unset methods. The package
     * form is unset by assigning null through setPackageForm, which also detaches the old form.
     * showFormForProperties is simply written back to its default false.
     */
    public void eUnset(int featureID) {
        switch (featureID)
        {
            case ProcessPackage.PACKAGE_CHARACTERISTICS__VISIBLE:
                unsetVisible();
                return;
            case ProcessPackage.PACKAGE_CHARACTERISTICS__REPORTABLE:
                unsetReportable();
                return;
            case ProcessPackage.PACKAGE_CHARACTERISTICS__MANDATORY:
                unsetMandatory();
                return;
            case ProcessPackage.PACKAGE_CHARACTERISTICS__VERSION_LABEL:
                unsetVersionLabel();
                return;
            case ProcessPackage.PACKAGE_CHARACTERISTICS__PACKAGE_FORM:
                setPackageForm((ExternalReference)null);
                return;
            case ProcessPackage.PACKAGE_CHARACTERISTICS__SHOW_FORM_FOR_PROPERTIES:
                setShowFormForProperties(SHOW_FORM_FOR_PROPERTIES_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * For the flagged features this answers from the set bit, not by comparing with the default.
     * For example, after setMandatory(false) it returns true even though the value equals the
     * default.
     */
    public boolean eIsSet(int featureID) {
        switch (featureID)
        {
            case ProcessPackage.PACKAGE_CHARACTERISTICS__VISIBLE:
                return isSetVisible();
            case ProcessPackage.PACKAGE_CHARACTERISTICS__REPORTABLE:
                return isSetReportable();
            case ProcessPackage.PACKAGE_CHARACTERISTICS__MANDATORY:
                return isSetMandatory();
            case ProcessPackage.PACKAGE_CHARACTERISTICS__VERSION_LABEL:
                return isSetVersionLabel();
            case ProcessPackage.PACKAGE_CHARACTERISTICS__PACKAGE_FORM:
                // The package form counts as set whenever it is non-null.
                return packageForm != null;
            case ProcessPackage.PACKAGE_CHARACTERISTICS__SHOW_FORM_FOR_PROPERTIES:
                // With no set bit, showFormForProperties counts as set only when its value differs
                // from the default false, that is, when it is true.
                return ((flags & SHOW_FORM_FOR_PROPERTIES_EFLAG) != 0) != SHOW_FORM_FOR_PROPERTIES_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        // A proxy prints only the superclass form, without reading any feature.
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (visible: ");
        // Each flagged feature prints its value when its set bit is on and "<unset>" otherwise. A
        // new object prints visible, reportable, mandatory and versionLabel as <unset>, and
        // showFormForProperties as false.
        if ((flags & VISIBLE_ESETFLAG) != 0) result.append((flags & VISIBLE_EFLAG) != 0); else result.append("<unset>");
        result.append(", reportable: ");
        if ((flags & REPORTABLE_ESETFLAG) != 0) result.append((flags & REPORTABLE_EFLAG) != 0); else result.append("<unset>");
        result.append(", mandatory: ");
        if ((flags & MANDATORY_ESETFLAG) != 0) result.append((flags & MANDATORY_EFLAG) != 0); else result.append("<unset>");
        result.append(", versionLabel: ");
        if ((flags & VERSION_LABEL_ESETFLAG) != 0) result.append(versionLabel); else result.append("<unset>");
        result.append(", showFormForProperties: ");
        // showFormForProperties has no set bit, so its value is always printed.
        result.append((flags & SHOW_FORM_FOR_PROPERTIES_EFLAG) != 0);
        result.append(')');
        return result.toString();
    }

} //PackageCharacteristicsImpl
