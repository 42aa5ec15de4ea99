/*
 * Models a timer event with a name, a timer type, a duration, a repeat flag and a contained list
 * of EventAction objects. Scalar setters store the value and send a SET notification when
 * listeners are attached. The repeat flag lives in bit 0 of flags, and a null timer type is
 * replaced by PRE_TIMER. The action list is created on first access and owns its elements. The
 * reflective eGet, eSet, eUnset and eIsSet map ActivityPackage feature IDs to these accessors,
 * treating a feature as set only while it differs from its default.
 */
package com.seldevia.bpm.model.activity.impl;

import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.EventAction;
import com.seldevia.bpm.model.activity.TimerEvent;
import com.seldevia.bpm.model.activity.TimerType;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class TimerEventImpl extends EObjectImpl implements TimerEvent {
    /**
     * Only bit 0 (value 1) is read or written here, and it holds repeat.
     */
    protected int flags = 0;

    /**
     * The name defaults to null, so an event starts with no name string at all.
     */
    protected static final String NAME_EDEFAULT = null;

    protected String name = NAME_EDEFAULT;

    protected static final TimerType TIMER_TYPE_EDEFAULT = TimerType.PRE_TIMER;

    /**
     * The setter falls back to PRE_TIMER instead of storing null.
     */
    protected TimerType timerType = TIMER_TYPE_EDEFAULT;

    protected EList<EventAction> action;

    protected static final long DURATION_EDEFAULT = 0L;

    /**
     * Any long is accepted, including negative values; no range check is made.
     */
    protected long duration = DURATION_EDEFAULT;

    protected static final boolean REPEAT_EDEFAULT = false;
    protected static final int REPEAT_EFLAG = 1 << 0;

    protected TimerEventImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ActivityPackage.Literals.TIMER_EVENT;
    }

    public String getName() {
        return name;
    }

    public void setName(String newName) {
        String oldName = name;
        name = newName;
        // Sends a SET even when the new name equals the old one.
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.TIMER_EVENT__NAME, oldName, name));
    }

    public TimerType getTimerType() {
        return timerType;
    }

    public void setTimerType(TimerType newTimerType) {
        TimerType oldTimerType = timerType;
        // Null is stored as PRE_TIMER, so setTimerType(null) and eUnset leave the field in the
        // same state.
        timerType = newTimerType == null ? TIMER_TYPE_EDEFAULT : newTimerType;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.TIMER_EVENT__TIMER_TYPE, oldTimerType, timerType));
    }

    /**
     * The containment list is created lazily, and elements added to it get this event as their
     * container.
     */
    public List<EventAction> getAction() {
        if (action == null)
            action = new EObjectContainmentEList<EventAction>(EventAction.class, this, ActivityPackage.TIMER_EVENT__ACTION);
        return action;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long newDuration) {
        long oldDuration = duration;
        duration = newDuration;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.TIMER_EVENT__DURATION, oldDuration, duration));
    }

    public boolean isRepeat() {
        return (flags & REPEAT_EFLAG) != 0;
    }

    public void setRepeat(boolean newRepeat) {
        // OR sets bit 0 and AND with ~1 clears it; for example, clearing on flags 1 gives 0.
        boolean oldRepeat = (flags & REPEAT_EFLAG) != 0;
        if (newRepeat)
            flags |= REPEAT_EFLAG;
        else
            flags &= ~REPEAT_EFLAG;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, ActivityPackage.TIMER_EVENT__REPEAT, oldRepeat, newRepeat));
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case ActivityPackage.TIMER_EVENT__ACTION:
                // A leaving action is removed from the list without calling back into it.
                return ((InternalEList<?>) getAction()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case ActivityPackage.TIMER_EVENT__NAME:
                return getName();
            case ActivityPackage.TIMER_EVENT__TIMER_TYPE:
                return getTimerType();
            case ActivityPackage.TIMER_EVENT__ACTION:
                return getAction();
            case ActivityPackage.TIMER_EVENT__DURATION:
                // The long is boxed because eGet returns Object.
                return new Long(getDuration());
            case ActivityPackage.TIMER_EVENT__REPEAT:
                return isRepeat() ? Boolean.TRUE : Boolean.FALSE;
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case ActivityPackage.TIMER_EVENT__NAME:
                setName((String) newValue);
                return;
            case ActivityPackage.TIMER_EVENT__TIMER_TYPE:
                setTimerType((TimerType) newValue);
                return;
            case ActivityPackage.TIMER_EVENT__ACTION:
                getAction().clear();
                // Replaces the list contents; newValue must be a collection of EventAction.
                getAction().addAll((Collection<? extends EventAction>) newValue);
                return;
            case ActivityPackage.TIMER_EVENT__DURATION:
                // newValue must be a non-null Long, because unboxing null throws
                // NullPointerException.
                setDuration(((Long) newValue).longValue());
                return;
            case ActivityPackage.TIMER_EVENT__REPEAT:
                // Likewise, newValue must be a non-null Boolean.
                setRepeat(((Boolean) newValue).booleanValue());
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case ActivityPackage.TIMER_EVENT__NAME:
                setName(NAME_EDEFAULT);
                return;
            case ActivityPackage.TIMER_EVENT__TIMER_TYPE:
                setTimerType(TIMER_TYPE_EDEFAULT);
                return;
            case ActivityPackage.TIMER_EVENT__ACTION:
                // Unsetting empties the list but keeps the list object.
                getAction().clear();
                return;
            case ActivityPackage.TIMER_EVENT__DURATION:
                setDuration(DURATION_EDEFAULT);
                return;
            case ActivityPackage.TIMER_EVENT__REPEAT:
                setRepeat(REPEAT_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case ActivityPackage.TIMER_EVENT__NAME:
                // With a null default this reduces to name != null; the equals branch only matters
                // for a non-null default.
                return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
            case ActivityPackage.TIMER_EVENT__TIMER_TYPE:
                // An explicit PRE_TIMER reads as unset, because only a difference from the default
                // counts.
                return timerType != TIMER_TYPE_EDEFAULT;
            case ActivityPackage.TIMER_EVENT__ACTION:
                return action != null && !action.isEmpty();
            case ActivityPackage.TIMER_EVENT__DURATION:
                // A duration of 0 cannot be told apart from one that was never set.
                return duration != DURATION_EDEFAULT;
            case ActivityPackage.TIMER_EVENT__REPEAT:
                return ((flags & REPEAT_EFLAG) != 0) != REPEAT_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        // A proxy prints only the base description, without attribute values.
        if (eIsProxy())
            return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (name: ");
        result.append(name);
        result.append(", timerType: ");
        result.append(timerType);
        result.append(", duration: ");
        result.append(duration);
        result.append(", repeat: ");
        // Prints repeat from the bit, so the output shows true or false rather than the raw flags
        // value.
        result.append((flags & REPEAT_EFLAG) != 0);
        result.append(')');
        return result.toString();
    }

}
