/*
 * Keeps a variable's two boolean features, visible and reportable, in one int bit field that also
 * records whether each was explicitly set. Setters write the value bit and the set bit and notify
 * listeners. Unsetters clear both bits and send an UNSET notification, and the isSet methods read
 * only the set bit. Reflective eGet, eSet, eUnset and eIsSet route by feature ID to these methods.
 */
package com.seldevia.bpm.model.process.impl;

import com.seldevia.bpm.model.process.ProcessPackage;
import com.seldevia.bpm.model.process.VariableCharacteristics;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class VariableCharacteristicsImpl extends EObjectImpl implements VariableCharacteristics
{
	/**
	 * Bit layout: bit 0 is the visible value, bit 1 visible-set, bit 2 the reportable value, bit 3
	 * reportable-set. Example: on a fresh object, setVisible(true) then setReportable(false) gives
	 * binary 1011, or 11.
	 */
	protected int flags = 0;

	protected static final boolean VISIBLE_EDEFAULT = false;

	protected static final int VISIBLE_EFLAG = 1 << 0;
	protected static final int VISIBLE_ESETFLAG = 1 << 1;

	protected static final boolean REPORTABLE_EDEFAULT = false;

	protected static final int REPORTABLE_EFLAG = 1 << 2;
	protected static final int REPORTABLE_ESETFLAG = 1 << 3;

	protected VariableCharacteristicsImpl()
	{
		super();
	}

	protected EClass eStaticClass()
	{
		return ProcessPackage.Literals.VARIABLE_CHARACTERISTICS;
	}

	public boolean isVisible()
	{
		return (flags & VISIBLE_EFLAG) != 0;
	}

	/**
	 * Marks the feature set even when the value is false, so setVisible(false) on a fresh object
	 * leaves isVisible false but isSetVisible true. The notification's last argument is true only
	 * on the first set, telling listeners that the set state changed.
	 */
	public void setVisible(boolean newVisible)
	{
		boolean oldVisible = (flags & VISIBLE_EFLAG) != 0;
		if (newVisible)
			flags |= VISIBLE_EFLAG;
		else
			flags &= ~VISIBLE_EFLAG;
		boolean oldVisibleESet = (flags & VISIBLE_ESETFLAG) != 0;
		flags |= VISIBLE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					ProcessPackage.VARIABLE_CHARACTERISTICS__VISIBLE, oldVisible,
					newVisible, !oldVisibleESet));
	}

	/**
	 * Clears both bits, which returns the value to its false default. The notification's last
	 * argument tells whether the feature was set before.
	 */
	public void unsetVisible()
	{
		boolean oldVisible = (flags & VISIBLE_EFLAG) != 0;
		boolean oldVisibleESet = (flags & VISIBLE_ESETFLAG) != 0;
		flags &= ~VISIBLE_EFLAG;
		flags &= ~VISIBLE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET,
					ProcessPackage.VARIABLE_CHARACTERISTICS__VISIBLE, oldVisible,
					VISIBLE_EDEFAULT, oldVisibleESet));
	}

	public boolean isSetVisible()
	{
		return (flags & VISIBLE_ESETFLAG) != 0;
	}

	public boolean isReportable()
	{
		return (flags & REPORTABLE_EFLAG) != 0;
	}

	/**
	 * Same scheme as setVisible, on bits 2 and 3.
	 */
	public void setReportable(boolean newReportable)
	{
		boolean oldReportable = (flags & REPORTABLE_EFLAG) != 0;
		if (newReportable)
			flags |= REPORTABLE_EFLAG;
		else
			flags &= ~REPORTABLE_EFLAG;
		boolean oldReportableESet = (flags & REPORTABLE_ESETFLAG) != 0;
		flags |= REPORTABLE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					ProcessPackage.VARIABLE_CHARACTERISTICS__REPORTABLE, oldReportable,
					newReportable, !oldReportableESet));
	}

	/**
	 * Same scheme as unsetVisible, on bits 2 and 3.
	 */
	public void unsetReportable()
	{
		boolean oldReportable = (flags & REPORTABLE_EFLAG) != 0;
		boolean oldReportableESet = (flags & REPORTABLE_ESETFLAG) != 0;
		flags &= ~REPORTABLE_EFLAG;
		flags &= ~REPORTABLE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET,
					ProcessPackage.VARIABLE_CHARACTERISTICS__REPORTABLE, oldReportable,
					REPORTABLE_EDEFAULT, oldReportableESet));
	}

	public boolean isSetReportable()
	{
		return (flags & REPORTABLE_ESETFLAG) != 0;
	}

	/**
	 * Boxes the value bit as Boolean.TRUE or Boolean.FALSE.
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
		case ProcessPackage.VARIABLE_CHARACTERISTICS__VISIBLE:
			return isVisible() ? Boolean.TRUE : Boolean.FALSE;
		case ProcessPackage.VARIABLE_CHARACTERISTICS__REPORTABLE:
			return isReportable() ? Boolean.TRUE : Boolean.FALSE;
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * newValue must be a non-null Boolean; a null value throws NullPointerException when unboxed.
	 */
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
		case ProcessPackage.VARIABLE_CHARACTERISTICS__VISIBLE:
			setVisible(((Boolean) newValue).booleanValue());
			return;
		case ProcessPackage.VARIABLE_CHARACTERISTICS__REPORTABLE:
			setReportable(((Boolean) newValue).booleanValue());
			return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID)
	{
		switch (featureID)
		{
		case ProcessPackage.VARIABLE_CHARACTERISTICS__VISIBLE:
			unsetVisible();
			return;
		case ProcessPackage.VARIABLE_CHARACTERISTICS__REPORTABLE:
			unsetReportable();
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Reports the set bit, not the value, so a feature explicitly set to false still counts as
	 * set.
	 */
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
		case ProcessPackage.VARIABLE_CHARACTERISTICS__VISIBLE:
			return isSetVisible();
		case ProcessPackage.VARIABLE_CHARACTERISTICS__REPORTABLE:
			return isSetReportable();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * A feature that was never set, or was unset again, prints as <unset> rather than false.
	 */
	public String toString()
	{
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (visible: ");
		if ((flags & VISIBLE_ESETFLAG) != 0)
			result.append((flags & VISIBLE_EFLAG) != 0);
		else
			result.append("<unset>");
		result.append(", reportable: ");
		if ((flags & REPORTABLE_ESETFLAG) != 0)
			result.append((flags & REPORTABLE_EFLAG) != 0);
		else
			result.append("<unset>");
		result.append(')');
		return result.toString();
	}

}
