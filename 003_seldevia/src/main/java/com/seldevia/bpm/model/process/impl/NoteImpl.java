/*
 * Model object for a note with a name and a text, an owned NotesUIInfo, a two-way link to an
 * ActivityGroup, and a place inside a Process that contains it. Each public setter for a linked
 * feature follows one order: the old other end drops this note, the new one adds it, the local
 * field is set, and the gathered notifications are dispatched as one chain. The other ends call
 * back into eInverseAdd and eInverseRemove, which touch only this side, so both ends stay in step
 * without looping.
 */
package com.seldevia.bpm.model.process.impl;

import com.seldevia.bpm.model.activity.ActivityGroup;
import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.process.Note;
import com.seldevia.bpm.model.process.ProcessPackage;
import com.seldevia.bpm.model.ui.NotesUIInfo;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Implementation of the model object Note. The parent group is a plain reference paired with the
 * group's notes (feature 4); the parent process is the container, through the process's notes
 * (feature 12).
 */
public class NoteImpl extends EObjectImpl implements Note {
	protected int flags = 0;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected static final String TEXT_EDEFAULT = null;

	protected String text = TEXT_EDEFAULT;

	/**
	 * Owned by this note; setUiinfo makes the new object a child of this note and detaches the one
	 * it replaces.
	 */
	protected NotesUIInfo uiinfo;

	/**
	 * May hold an unresolved proxy; getParentGroup swaps it for the resolved group on read, and
	 * basicGetParentGroup does not.
	 */
	protected ActivityGroup parentGroup;

	protected NoteImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ProcessPackage.Literals.NOTE;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.NOTE__NAME, oldName, name));
	}

	public String getText() {
		return text;
	}

	public void setText(String newText) {
		String oldText = text;
		text = newText;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.NOTE__TEXT, oldText, text));
	}

	public NotesUIInfo getUiinfo() {
		return uiinfo;
	}

	/**
	 * Sets the field and adds a SET notification to msgs, or starts the chain with it when msgs is
	 * null. It does not touch the child, and the caller must dispatch the returned chain.
	 */
	public NotificationChain basicSetUiinfo(NotesUIInfo newUiinfo, NotificationChain msgs) {
		NotesUIInfo oldUiinfo = uiinfo;
		uiinfo = newUiinfo;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ProcessPackage.NOTE__UIINFO, oldUiinfo, newUiinfo);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setUiinfo(NotesUIInfo newUiinfo) {
		// Only a different object triggers the detach and attach steps. Passing the current value,
		// including null when the field is already null, just sends a SET notification whose old
		// and new values are the same.
		if (newUiinfo != uiinfo) {
			NotificationChain msgs = null;
			if (uiinfo != null)
				msgs = ((InternalEObject) uiinfo).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.NOTE__UIINFO, null, msgs);
			if (newUiinfo != null)
				msgs = ((InternalEObject) newUiinfo).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.NOTE__UIINFO, null, msgs);
			msgs = basicSetUiinfo(newUiinfo, msgs);
			// Notifications from the old child, the new child and this object go out together
			// here, after every field has been updated.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.NOTE__UIINFO, newUiinfo, newUiinfo));
	}


	public ActivityGroup getParentGroup() {
		// Resolution happens on read: the field is replaced by the resolved group, and a RESOLVE
		// notification is sent only when the result is a different object.
		if (parentGroup != null && parentGroup.eIsProxy()) {
			InternalEObject oldParentGroup = (InternalEObject) parentGroup;
			parentGroup = (ActivityGroup) eResolveProxy(oldParentGroup);
			if (parentGroup != oldParentGroup) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, ProcessPackage.NOTE__PARENT_GROUP, oldParentGroup, parentGroup));
			}
		}
		return parentGroup;
	}

	public ActivityGroup basicGetParentGroup() {
		return parentGroup;
	}

	/**
	 * Changes only this end of the group link; setParentGroup and eInverseAdd handle the group's
	 * notes list.
	 */
	public NotificationChain basicSetParentGroup(ActivityGroup newParentGroup, NotificationChain msgs) {
		ActivityGroup oldParentGroup = parentGroup;
		parentGroup = newParentGroup;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ProcessPackage.NOTE__PARENT_GROUP, oldParentGroup, newParentGroup);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setParentGroup(ActivityGroup newParentGroup) {
		if (newParentGroup != parentGroup) {
			NotificationChain msgs = null;
			if (parentGroup != null)
				msgs = ((InternalEObject) parentGroup).eInverseRemove(this, ActivityPackage.ACTIVITY_GROUP__NOTES, ActivityGroup.class, msgs);
			if (newParentGroup != null)
				msgs = ((InternalEObject) newParentGroup).eInverseAdd(this, ActivityPackage.ACTIVITY_GROUP__NOTES, ActivityGroup.class, msgs);
			msgs = basicSetParentGroup(newParentGroup, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.NOTE__PARENT_GROUP, newParentGroup, newParentGroup));
	}

	public com.seldevia.bpm.model.process.Process getParentProcess() {
		// Returns null when the note has no container or is held through some other containing
		// feature, so only containment as a process note counts.
		if (eContainerFeatureID() != ProcessPackage.NOTE__PARENT_PROCESS) return null;
		return (com.seldevia.bpm.model.process.Process) eContainer();
	}

	public NotificationChain basicSetParentProcess(com.seldevia.bpm.model.process.Process newParentProcess, NotificationChain msgs) {
		return eBasicSetContainer((InternalEObject) newParentProcess, ProcessPackage.NOTE__PARENT_PROCESS, msgs);
	}

	public void setParentProcess(com.seldevia.bpm.model.process.Process newParentProcess) {
		// Acts when the container object differs, or when it is the same object holding the note
		// through another feature and a non-null process is given.
		if (newParentProcess != eInternalContainer() || (eContainerFeatureID() != ProcessPackage.NOTE__PARENT_PROCESS && newParentProcess != null)) {
			// Refuses to place the note inside a process that the note itself contains, directly
			// or further down, because that would form a containment cycle.
			if (EcoreUtil.isAncestor(this, newParentProcess))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newParentProcess != null)
				msgs = ((InternalEObject) newParentProcess).eInverseAdd(this, ProcessPackage.PROCESS__NOTES, com.seldevia.bpm.model.process.Process.class, msgs);
			msgs = basicSetParentProcess(newParentProcess, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.NOTE__PARENT_PROCESS, newParentProcess, newParentProcess));
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ProcessPackage.NOTE__PARENT_GROUP:
				// Reached when a group adds this note to its notes. The note first leaves its
				// previous group, so it sits in at most one group's list.
				if (parentGroup != null)
					msgs = ((InternalEObject) parentGroup).eInverseRemove(this, ActivityPackage.ACTIVITY_GROUP__NOTES, ActivityGroup.class, msgs);
				return basicSetParentGroup((ActivityGroup) otherEnd, msgs);
			case ProcessPackage.NOTE__PARENT_PROCESS:
				// Reached when a process adds this note; any current container is left first, so
				// the note has a single container.
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetParentProcess((com.seldevia.bpm.model.process.Process) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			// Only a process that holds the note through the parent process feature is handled
			// here; other containers fall through to the base class.
			case ProcessPackage.NOTE__PARENT_PROCESS:
				return eInternalContainer().eInverseRemove(this, ProcessPackage.PROCESS__NOTES, com.seldevia.bpm.model.process.Process.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// The other end has already removed its side, so each case clears the local field and
		// returns the chain without calling back.
		switch (featureID) {
			case ProcessPackage.NOTE__UIINFO:
				return basicSetUiinfo(null, msgs);
			case ProcessPackage.NOTE__PARENT_GROUP:
				return basicSetParentGroup(null, msgs);
			case ProcessPackage.NOTE__PARENT_PROCESS:
				return basicSetParentProcess(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ProcessPackage.NOTE__NAME:
				return getName();
			case ProcessPackage.NOTE__TEXT:
				return getText();
			case ProcessPackage.NOTE__UIINFO:
				return getUiinfo();
			case ProcessPackage.NOTE__PARENT_GROUP:
				// The resolve flag chooses between the getter that resolves proxies and the raw
				// field.
				if (resolve) return getParentGroup();
				return basicGetParentGroup();
			case ProcessPackage.NOTE__PARENT_PROCESS:
				return getParentProcess();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ProcessPackage.NOTE__NAME:
				setName((String) newValue);
				return;
			case ProcessPackage.NOTE__TEXT:
				setText((String) newValue);
				return;
			case ProcessPackage.NOTE__UIINFO:
				setUiinfo((NotesUIInfo) newValue);
				return;
			case ProcessPackage.NOTE__PARENT_GROUP:
				setParentGroup((ActivityGroup) newValue);
				return;
			case ProcessPackage.NOTE__PARENT_PROCESS:
				setParentProcess((com.seldevia.bpm.model.process.Process) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ProcessPackage.NOTE__NAME:
				setName(NAME_EDEFAULT);
				return;
			case ProcessPackage.NOTE__TEXT:
				setText(TEXT_EDEFAULT);
				return;
			case ProcessPackage.NOTE__UIINFO:
				// Goes through setUiinfo, so the current child is detached and informed rather
				// than just dropped from the field.
				setUiinfo((NotesUIInfo) null);
				return;
			case ProcessPackage.NOTE__PARENT_GROUP:
				setParentGroup((ActivityGroup) null);
				return;
			case ProcessPackage.NOTE__PARENT_PROCESS:
				setParentProcess((com.seldevia.bpm.model.process.Process) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ProcessPackage.NOTE__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case ProcessPackage.NOTE__TEXT:
				return TEXT_EDEFAULT == null ? text != null : !TEXT_EDEFAULT.equals(text);
			case ProcessPackage.NOTE__UIINFO:
				return uiinfo != null;
			case ProcessPackage.NOTE__PARENT_GROUP:
				// Tests the raw field, so an unresolved proxy still counts as set and is not
				// loaded.
				return parentGroup != null;
			case ProcessPackage.NOTE__PARENT_PROCESS:
				return getParentProcess() != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Proxies print only the base form; otherwise name and text are appended, for example "...
		// (name: n, text: null)" when the text is unset.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", text: ");
		result.append(text);
		result.append(')');
		return result.toString();
	}
}

