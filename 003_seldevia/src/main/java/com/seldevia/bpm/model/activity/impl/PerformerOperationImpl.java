/*
 * Holds four settings of a performer operation as an EMF model object: three booleans packed as
 * bits in one int, plus a delegation-failure option kept in an enum field. Each typed setter
 * updates the stored value and, when listeners are attached, sends a SET notification carrying the
 * old and new values. The reflective eGet, eSet, eUnset and eIsSet route ActivityPackage feature
 * IDs to those same accessors, so a change made either way notifies the same way. A feature counts
 * as set only while its value differs from its default: false for each boolean,
 * ASSIGN_TO_ORIGINAL_PERFORMER for the option.
 */
package com.seldevia.bpm.model.activity.impl;

import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.DelegationFailureOptions;
import com.seldevia.bpm.model.activity.PerformerOperation;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class PerformerOperationImpl extends EObjectImpl implements PerformerOperation {
    /**
     * Bit field for the three booleans: bit 0 (value 1) is canDelegateWork, bit 1 (value 2) is
     * canSomeoneRepeatThisActivity and bit 2 (value 4) is signOffRequired. For example, 5 means
     * delegation allowed, repeat not allowed and sign-off required. Starting at 0 matches the
     * false default of all three.
     */
    protected int flags = 0;

    protected static final boolean CAN_DELEGATE_WORK_EDEFAULT = false;
    protected static final int CAN_DELEGATE_WORK_EFLAG = 1 << 0;

    /**
     * Default for the option; the initializer and the setter both use it in place of null, so the
     * field does not hold null through these paths.
     */
    protected static final DelegationFailureOptions DELEGATION_FAILURE_OPTION_EDEFAULT = DelegationFailureOptions.ASSIGN_TO_ORIGINAL_PERFORMER;

    protected DelegationFailureOptions delegationFailureOption = DELEGATION_FAILURE_OPTION_EDEFAULT;

    protected static final boolean CAN_SOMEONE_REPEAT_THIS_ACTIVITY_EDEFAULT = false;
    protected static final int CAN_SOMEONE_REPEAT_THIS_ACTIVITY_EFLAG = 1 << 1;

    protected static final boolean SIGN_OFF_REQUIRED_EDEFAULT = false;
    protected static final int SIGN_OFF_REQUIRED_EFLAG = 1 << 2;

    /**
     * Protected, so only this package and subclasses can construct instances.
     */
    protected PerformerOperationImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        // Ties this object to its metaclass in ActivityPackage, whose feature IDs the reflective
        // methods below switch on.
        return ActivityPackage.Literals.PERFORMER_OPERATION;
    }

    /**
     * Masks out bit 0; for example, flags 3 gives true and flags 6 gives false.
     */
    public boolean isCanDelegateWork() {
        return (flags & CAN_DELEGATE_WORK_EFLAG) != 0;
    }

    public void setCanDelegateWork(boolean newCanDelegateWork) {
        // The old value is read from the bit before it changes so the notification can report it.
        boolean oldCanDelegateWork = (flags & CAN_DELEGATE_WORK_EFLAG) != 0;
        // Setting ORs the mask in, and clearing ANDs with its complement, so the other two bits
        // are untouched. For example, clearing this flag on flags 7 gives 7 & ~1 = 6.
        if (newCanDelegateWork)
            flags |= CAN_DELEGATE_WORK_EFLAG;
        else
            flags &= ~CAN_DELEGATE_WORK_EFLAG;
        // The notification is built only when an adapter is listening. A SET is sent even when the
        // new value equals the old one.
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.PERFORMER_OPERATION__CAN_DELEGATE_WORK, oldCanDelegateWork, newCanDelegateWork));
    }

    public DelegationFailureOptions getDelegationFailureOption() {
        return delegationFailureOption;
    }

    public void setDelegationFailureOption(DelegationFailureOptions newDelegationFailureOption) {
        DelegationFailureOptions oldDelegationFailureOption = delegationFailureOption;
        // Null is mapped to the default, so passing null resets the option. The notification
        // reports the stored value rather than the null argument.
        delegationFailureOption = newDelegationFailureOption == null ? DELEGATION_FAILURE_OPTION_EDEFAULT : newDelegationFailureOption;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.PERFORMER_OPERATION__DELEGATION_FAILURE_OPTION, oldDelegationFailureOption, delegationFailureOption));
    }

    public boolean isCanSomeoneRepeatThisActivity() {
        return (flags & CAN_SOMEONE_REPEAT_THIS_ACTIVITY_EFLAG) != 0;
    }

    public void setCanSomeoneRepeatThisActivity(boolean newCanSomeoneRepeatThisActivity) {
        boolean oldCanSomeoneRepeatThisActivity = (flags & CAN_SOMEONE_REPEAT_THIS_ACTIVITY_EFLAG) != 0;
        if (newCanSomeoneRepeatThisActivity)
            flags |= CAN_SOMEONE_REPEAT_THIS_ACTIVITY_EFLAG;
        else
            flags &= ~CAN_SOMEONE_REPEAT_THIS_ACTIVITY_EFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.PERFORMER_OPERATION__CAN_SOMEONE_REPEAT_THIS_ACTIVITY, oldCanSomeoneRepeatThisActivity, newCanSomeoneRepeatThisActivity));
    }

    public boolean isSignOffRequired() {
        return (flags & SIGN_OFF_REQUIRED_EFLAG) != 0;
    }

    public void setSignOffRequired(boolean newSignOffRequired) {
        // Same bit handling as the other flags, on mask 4; for example, setting it on flags 1
        // gives 5.
        boolean oldSignOffRequired = (flags & SIGN_OFF_REQUIRED_EFLAG) != 0;
        if (newSignOffRequired)
            flags |= SIGN_OFF_REQUIRED_EFLAG;
        else
            flags &= ~SIGN_OFF_REQUIRED_EFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.PERFORMER_OPERATION__SIGN_OFF_REQUIRED, oldSignOffRequired, newSignOffRequired));
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case ActivityPackage.PERFORMER_OPERATION__CAN_DELEGATE_WORK:
                // Booleans are returned as the shared Boolean constants because the reflective API
                // returns Object.
                return isCanDelegateWork() ? Boolean.TRUE : Boolean.FALSE;
            case ActivityPackage.PERFORMER_OPERATION__DELEGATION_FAILURE_OPTION:
                return getDelegationFailureOption();
            case ActivityPackage.PERFORMER_OPERATION__CAN_SOMEONE_REPEAT_THIS_ACTIVITY:
                return isCanSomeoneRepeatThisActivity() ? Boolean.TRUE : Boolean.FALSE;
            case ActivityPackage.PERFORMER_OPERATION__SIGN_OFF_REQUIRED:
                return isSignOffRequired() ? Boolean.TRUE : Boolean.FALSE;
        }
        // Feature IDs not handled here are passed to the base class.
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case ActivityPackage.PERFORMER_OPERATION__CAN_DELEGATE_WORK:
                // The cast unboxes, so newValue must be a non-null Boolean here and in the other
                // boolean cases.
                setCanDelegateWork((Boolean) newValue);
                return;
            case ActivityPackage.PERFORMER_OPERATION__DELEGATION_FAILURE_OPTION:
                setDelegationFailureOption((DelegationFailureOptions) newValue);
                return;
            case ActivityPackage.PERFORMER_OPERATION__CAN_SOMEONE_REPEAT_THIS_ACTIVITY:
                setCanSomeoneRepeatThisActivity((Boolean) newValue);
                return;
            case ActivityPackage.PERFORMER_OPERATION__SIGN_OFF_REQUIRED:
                setSignOffRequired((Boolean) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case ActivityPackage.PERFORMER_OPERATION__CAN_DELEGATE_WORK:
                // Unsetting writes the default through the setter, so listeners receive an
                // ordinary SET notification rather than an UNSET.
                setCanDelegateWork(CAN_DELEGATE_WORK_EDEFAULT);
                return;
            case ActivityPackage.PERFORMER_OPERATION__DELEGATION_FAILURE_OPTION:
                setDelegationFailureOption(DELEGATION_FAILURE_OPTION_EDEFAULT);
                return;
            case ActivityPackage.PERFORMER_OPERATION__CAN_SOMEONE_REPEAT_THIS_ACTIVITY:
                setCanSomeoneRepeatThisActivity(CAN_SOMEONE_REPEAT_THIS_ACTIVITY_EDEFAULT);
                return;
            case ActivityPackage.PERFORMER_OPERATION__SIGN_OFF_REQUIRED:
                setSignOffRequired(SIGN_OFF_REQUIRED_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case ActivityPackage.PERFORMER_OPERATION__CAN_DELEGATE_WORK:
                // Set means different from the default; with a false default this reduces to the
                // bit being 1.
                return ((flags & CAN_DELEGATE_WORK_EFLAG) != 0) != CAN_DELEGATE_WORK_EDEFAULT;
            case ActivityPackage.PERFORMER_OPERATION__DELEGATION_FAILURE_OPTION:
                // Identity comparison suffices for enum literals. An option explicitly set to
                // ASSIGN_TO_ORIGINAL_PERFORMER therefore reads as not set.
                return delegationFailureOption != DELEGATION_FAILURE_OPTION_EDEFAULT;
            case ActivityPackage.PERFORMER_OPERATION__CAN_SOMEONE_REPEAT_THIS_ACTIVITY:
                return ((flags & CAN_SOMEONE_REPEAT_THIS_ACTIVITY_EFLAG) != 0) != CAN_SOMEONE_REPEAT_THIS_ACTIVITY_EDEFAULT;
            case ActivityPackage.PERFORMER_OPERATION__SIGN_OFF_REQUIRED:
                return ((flags & SIGN_OFF_REQUIRED_EFLAG) != 0) != SIGN_OFF_REQUIRED_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        // A proxy prints only the base description, without attribute values.
        if (eIsProxy())
            return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (canDelegateWork: ");
        result.append((flags & CAN_DELEGATE_WORK_EFLAG) != 0);
        result.append(", delegationFailureOption: ");
        result.append(delegationFailureOption);
        result.append(", canSomeoneRepeatThisActivity: ");
        result.append((flags & CAN_SOMEONE_REPEAT_THIS_ACTIVITY_EFLAG) != 0);
        result.append(", signOffRequired: ");
        result.append((flags & SIGN_OFF_REQUIRED_EFLAG) != 0);
        result.append(')');
        return result.toString();
    }
}
