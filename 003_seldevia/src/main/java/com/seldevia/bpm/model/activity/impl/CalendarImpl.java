/*
 * Holds a calendar setting as an EMF model object: a flag enumeration value and a contained
 * external reference. Typed setters and the reflective eGet, eSet, eUnset and eIsSet methods both
 * go through setFlag and setCalendar, so change notifications and containment bookkeeping are the
 * same on either path. Changing the calendar detaches the old reference, attaches the new one,
 * stores it, and only then sends the collected notifications together.
 */
package com.seldevia.bpm.model.activity.impl;

import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.Calendar;
import com.seldevia.bpm.model.activity.CalendarFlag;
import com.seldevia.bpm.model.common.ExternalReference;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '
 * <em><b>Calendar</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.seldevia.bpm.model.activity.impl.CalendarImpl#getFlag
 * <em>Flag</em>}</li>
 * <li>{@link com.seldevia.bpm.model.activity.impl.CalendarImpl#getCalendar
 * <em>Calendar</em>}</li>
 * </ul>
 * </p>
 */
public class CalendarImpl extends EObjectImpl implements Calendar {
	protected int flags = 0;

	/**
	 * The default value of the '{@link #getFlag() <em>Flag</em>}' attribute.
	 * @see #getFlag()
	 */
	protected static final CalendarFlag FLAG_EDEFAULT = CalendarFlag.SPECIFIC;

	/**
	 * The cached value of the '{@link #getFlag() <em>Flag</em>}' attribute.
	 * @see #getFlag()
	 */
	protected CalendarFlag flag = FLAG_EDEFAULT;

	/**
	 * The cached value of the '{@link #getCalendar() <em>Calendar</em>}'
	 * containment reference.
	 * 
	 * @see #getCalendar()
	 */
	protected ExternalReference calendar;

	protected CalendarImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Ties this object to its metamodel class, which reflective feature lookup relies on.
		return ActivityPackage.Literals.CALENDAR;
	}

	public CalendarFlag getFlag() {
		return flag;
	}

	public void setFlag(CalendarFlag newFlag) {
		CalendarFlag oldFlag = flag;
		// A null flag is stored as SPECIFIC, so the field never holds null and eIsSet treats an
		// explicit null like an unset flag.
		flag = newFlag == null ? FLAG_EDEFAULT : newFlag;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.CALENDAR__FLAG, oldFlag, flag));
	}

	public ExternalReference getCalendar() {
		return calendar;
	}

	/**
	 * Only stores the reference and queues the notification; containment links are left to the
	 * caller, so setCalendar and eInverseRemove both reuse it.
	 */
	public NotificationChain basicSetCalendar(ExternalReference newCalendar, NotificationChain msgs) {
		ExternalReference oldCalendar = calendar;
		calendar = newCalendar;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ActivityPackage.CALENDAR__CALENDAR, oldCalendar,
					newCalendar);
			// The first notification starts the chain; later ones are appended so that one
			// dispatch sends them all.
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setCalendar(ExternalReference newCalendar) {
		// Identity comparison: passing the already held reference skips the inverse calls and only
		// fires a SET notification whose old and new values are equal.
		if (newCalendar != calendar) {
			NotificationChain msgs = null;
			// Negative ids address the container side of a containment without an explicit opposite
			if (calendar != null)
				msgs = ((InternalEObject) calendar).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.CALENDAR__CALENDAR, null,
						msgs);
			if (newCalendar != null)
				msgs = ((InternalEObject) newCalendar).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ActivityPackage.CALENDAR__CALENDAR,
						null, msgs);
			// Runs after the inverse calls so the field changes only once both ends are updated,
			// and the dispatch below sends every queued notification at once.
			msgs = basicSetCalendar(newCalendar, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.CALENDAR__CALENDAR, newCalendar, newCalendar));
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ActivityPackage.CALENDAR__CALENDAR:
				// Reached when the contained reference leaves this object, for example by moving
				// to another container; the field is cleared without calling back into it.
				return basicSetCalendar(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ActivityPackage.CALENDAR__FLAG:
				return getFlag();
			case ActivityPackage.CALENDAR__CALENDAR:
				return getCalendar();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ActivityPackage.CALENDAR__FLAG:
				setFlag((CalendarFlag) newValue);
				return;
			case ActivityPackage.CALENDAR__CALENDAR:
				setCalendar((ExternalReference) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case ActivityPackage.CALENDAR__FLAG:
				setFlag(FLAG_EDEFAULT);
				return;
			case ActivityPackage.CALENDAR__CALENDAR:
				// Goes through setCalendar so that the old reference is detached as well.
				setCalendar((ExternalReference) null);
				return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ActivityPackage.CALENDAR__FLAG:
				// Identity comparison is enough for enumeration literals; a flag reset to SPECIFIC
				// counts as unset.
				return flag != FLAG_EDEFAULT;
			case ActivityPackage.CALENDAR__CALENDAR:
				return calendar != null;
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		if (eIsProxy())
			return super.toString();

		// Only the flag is appended; the calendar reference is left out of the text.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (flag: ");
		result.append(flag);
		result.append(')');
		return result.toString();
	}

} // CalendarImpl
