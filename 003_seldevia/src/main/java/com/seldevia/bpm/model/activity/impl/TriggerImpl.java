/*
 * Holds a trigger's three properties as an EMF model object: an input-flow count, an expected
 * event name, and a can-run-multiple-times switch packed into a bit of an int flags field. Each
 * typed setter stores the new value and, when listeners are attached, sends a SET notification
 * carrying the old and new values. The reflective eGet, eSet, eUnset and eIsSet dispatch on
 * ActivityPackage feature IDs to those same accessors, so reflective and typed edits notify alike.
 */
package com.seldevia.bpm.model.activity.impl;

import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.Trigger;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class TriggerImpl extends EObjectImpl implements Trigger
{
	/**
	 * Bit field for boolean features; bit 0 holds the can-run-multiple-times value and starts
	 * clear, matching its false default.
	 */
	protected int flags = 0;
	
	/**
	 * -1 marks the count as unset; eIsSet reports it as set only when the stored value differs
	 * from -1.
	 */
	protected static final int NUM_OF_INPUT_FLOWS_EDEFAULT = -1;
	
	protected int numOfInputFlows = NUM_OF_INPUT_FLOWS_EDEFAULT;
	
	protected static final String EXPECTED_EVENT_NAME_EDEFAULT = null;
	
	protected String expectedEventName = EXPECTED_EVENT_NAME_EDEFAULT;
	
	protected static final boolean CAN_RUN_MULTIPLE_TIMES_EDEFAULT = false;
	
	protected static final int CAN_RUN_MULTIPLE_TIMES_EFLAG = 1 << 0;
	
	protected TriggerImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return ActivityPackage.Literals.TRIGGER;
	}

	public int getNumOfInputFlows()
	{
		return numOfInputFlows;
	}

	public void setNumOfInputFlows(int newNumOfInputFlows)
	{
		int oldNumOfInputFlows = numOfInputFlows;
		numOfInputFlows = newNumOfInputFlows;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.TRIGGER__NUM_OF_INPUT_FLOWS, oldNumOfInputFlows, numOfInputFlows));
	}

	public String getExpectedEventName()
	{
		return expectedEventName;
	}

	public void setExpectedEventName(String newExpectedEventName)
	{
		String oldExpectedEventName = expectedEventName;
		expectedEventName = newExpectedEventName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.TRIGGER__EXPECTED_EVENT_NAME, oldExpectedEventName, expectedEventName));
	}

	public boolean isCanRunMultipleTimes()
	{
		return (flags & CAN_RUN_MULTIPLE_TIMES_EFLAG) != 0;
	}

	public void setCanRunMultipleTimes(boolean newCanRunMultipleTimes)
	{
		// The old state is read before the bit changes so the notification can report both the
		// previous and the new value.
		boolean oldCanRunMultipleTimes = (flags & CAN_RUN_MULTIPLE_TIMES_EFLAG) != 0;
		// Sets or clears only bit 0, leaving any other bits in flags untouched.
		if (newCanRunMultipleTimes) flags |= CAN_RUN_MULTIPLE_TIMES_EFLAG; else flags &= ~CAN_RUN_MULTIPLE_TIMES_EFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.TRIGGER__CAN_RUN_MULTIPLE_TIMES, oldCanRunMultipleTimes, newCanRunMultipleTimes));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID) {
			case ActivityPackage.TRIGGER__NUM_OF_INPUT_FLOWS:
				// Primitive features are returned boxed; the boolean comes back as one of the
				// shared Boolean constants.
				return new Integer(getNumOfInputFlows());
			case ActivityPackage.TRIGGER__EXPECTED_EVENT_NAME:
				return getExpectedEventName();
			case ActivityPackage.TRIGGER__CAN_RUN_MULTIPLE_TIMES:
				return isCanRunMultipleTimes() ? Boolean.TRUE : Boolean.FALSE;
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID) {
			case ActivityPackage.TRIGGER__NUM_OF_INPUT_FLOWS:
				// Unboxing cast: a null value throws NullPointerException and a non-Integer throws
				// ClassCastException, so nothing is stored in either case.
				setNumOfInputFlows((Integer)newValue);
				return;
			case ActivityPackage.TRIGGER__EXPECTED_EVENT_NAME:
				setExpectedEventName((String)newValue);
				return;
			case ActivityPackage.TRIGGER__CAN_RUN_MULTIPLE_TIMES:
				setCanRunMultipleTimes((Boolean)newValue);
				return;
		}
		// IDs not matched above go to the superclass, which handles features this class does not
		// declare.
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID) {
			case ActivityPackage.TRIGGER__NUM_OF_INPUT_FLOWS:
				// Unsetting goes through the setter to restore the default, so listeners still
				// receive a SET notification.
				setNumOfInputFlows(NUM_OF_INPUT_FLOWS_EDEFAULT);
				return;
			case ActivityPackage.TRIGGER__EXPECTED_EVENT_NAME:
				setExpectedEventName(EXPECTED_EVENT_NAME_EDEFAULT);
				return;
			case ActivityPackage.TRIGGER__CAN_RUN_MULTIPLE_TIMES:
				setCanRunMultipleTimes(CAN_RUN_MULTIPLE_TIMES_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID) {
			case ActivityPackage.TRIGGER__NUM_OF_INPUT_FLOWS:
				return numOfInputFlows != NUM_OF_INPUT_FLOWS_EDEFAULT;
			case ActivityPackage.TRIGGER__EXPECTED_EVENT_NAME:
				// With a null default this reduces to a null check, so any non-null name, even an
				// empty one, counts as set.
				return EXPECTED_EVENT_NAME_EDEFAULT == null ? expectedEventName != null : !EXPECTED_EVENT_NAME_EDEFAULT.equals(expectedEventName);
			case ActivityPackage.TRIGGER__CAN_RUN_MULTIPLE_TIMES:
				// The flag counts as set only when it differs from the false default, that is,
				// when it is true.
				return ((flags & CAN_RUN_MULTIPLE_TIMES_EFLAG) != 0) != CAN_RUN_MULTIPLE_TIMES_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// A proxy prints only the base description and skips its field values.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (numOfInputFlows: ");
		result.append(numOfInputFlows);
		result.append(", expectedEventName: ");
		result.append(expectedEventName);
		result.append(", canRunMultipleTimes: ");
		result.append((flags & CAN_RUN_MULTIPLE_TIMES_EFLAG) != 0);
		result.append(')');
		return result.toString();
	}

}
