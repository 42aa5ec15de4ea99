/*
 * Holds the layout of one flow on the diagram: an owned Line, label text with an owned TextStyle,
 * a showPackageNames flag, and two integer indices for the source and destination ends. Line and
 * label style are containment references. Their setters release the old child, attach the new one,
 * assign the field and dispatch the collected notifications once. The other features are plain
 * values whose setters send old and new values. The reflective eGet, eSet, eUnset and eIsSet
 * switch on the feature IDs and go through the typed setters, so reflective and typed changes
 * notify alike.
 */
package com.seldevia.bpm.model.ui.impl;

import com.seldevia.bpm.model.ui.Line;
import com.seldevia.bpm.model.ui.SequenceFlowUIInfo;
import com.seldevia.bpm.model.ui.TextStyle;
import com.seldevia.bpm.model.ui.UiPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Layout of a flow.
 */
public class SequenceFlowUIInfoImpl extends EObjectImpl implements SequenceFlowUIInfo {
	protected int flags = 0;

	protected Line line;

	/**
	 * With a null default, any non-null label counts as set, and eUnset returns the label to null.
	 */
	protected static final String LABEL_TEXT_EDEFAULT = null;

	protected String labelText = LABEL_TEXT_EDEFAULT;

	protected static final boolean SHOW_PACKAGE_NAMES_EDEFAULT = false;

	protected boolean showPackageNames = SHOW_PACKAGE_NAMES_EDEFAULT;

	protected TextStyle labelStyle;

	/**
	 * Both indices default to 0 and are stored without any range check; a value of 0 also reads as
	 * unset in eIsSet.
	 */
	protected static final int SRC_ACTIVITY_LOC_INDEX_EDEFAULT = 0;

	protected int srcActivityLocIndex = SRC_ACTIVITY_LOC_INDEX_EDEFAULT;

	protected static final int DEST_ACTIVITY_LOC_INDEX_EDEFAULT = 0;

	protected int destActivityLocIndex = DEST_ACTIVITY_LOC_INDEX_EDEFAULT;

	protected SequenceFlowUIInfoImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return UiPackage.Literals.SEQUENCE_FLOW_UI_INFO;
	}

	public Line getLine() {
		return line;
	}

	/**
	 * Assigns without changing the line's container link and only adds a notification to the
	 * chain, starting a chain when msgs is null; setLine and eInverseRemove are the callers that
	 * keep ownership consistent.
	 */
	public NotificationChain basicSetLine(Line newLine, NotificationChain msgs) {
		Line oldLine = line;
		line = newLine;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, UiPackage.SEQUENCE_FLOW_UI_INFO__LINE, oldLine, newLine);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Order matters. The old line is released from this container, then the new line is attached,
	 * which also removes it from any container it had before. Only after that is the field
	 * assigned, and all resulting notifications are dispatched together at the end.
	 */
	public void setLine(Line newLine) {
		// This is an identity comparison: setting the same line again skips the ownership changes
		// and falls through to the branch that sends a SET notification with equal old and new
		// values.
		if (newLine != line) {
			NotificationChain msgs = null;
			if (line != null)
				msgs = ((InternalEObject) line).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - UiPackage.SEQUENCE_FLOW_UI_INFO__LINE, null, msgs);
			if (newLine != null)
				msgs = ((InternalEObject) newLine).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - UiPackage.SEQUENCE_FLOW_UI_INFO__LINE, null, msgs);
			msgs = basicSetLine(newLine, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.SEQUENCE_FLOW_UI_INFO__LINE, newLine, newLine));
	}

	public String getLabelText() {
		return labelText;
	}

	public void setLabelText(String newLabelText) {
		String oldLabelText = labelText;
		labelText = newLabelText;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.SEQUENCE_FLOW_UI_INFO__LABEL_TEXT, oldLabelText, labelText));
	}

	public boolean isShowPackageNames() {
		return showPackageNames;
	}

	public void setShowPackageNames(boolean newShowPackageNames) {
		boolean oldShowPackageNames = showPackageNames;
		showPackageNames = newShowPackageNames;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.SEQUENCE_FLOW_UI_INFO__SHOW_PACKAGE_NAMES, oldShowPackageNames, showPackageNames));
	}

	public TextStyle getLabelStyle() {
		return labelStyle;
	}

	public NotificationChain basicSetLabelStyle(TextStyle newLabelStyle, NotificationChain msgs) {
		TextStyle oldLabelStyle = labelStyle;
		labelStyle = newLabelStyle;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, UiPackage.SEQUENCE_FLOW_UI_INFO__LABEL_STYLE, oldLabelStyle, newLabelStyle);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Follows the same release, attach, assign and dispatch sequence as setLine, for the contained
	 * label style.
	 */
	public void setLabelStyle(TextStyle newLabelStyle) {
		if (newLabelStyle != labelStyle) {
			NotificationChain msgs = null;
			if (labelStyle != null)
				msgs = ((InternalEObject) labelStyle).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - UiPackage.SEQUENCE_FLOW_UI_INFO__LABEL_STYLE, null, msgs);
			if (newLabelStyle != null)
				msgs = ((InternalEObject) newLabelStyle).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - UiPackage.SEQUENCE_FLOW_UI_INFO__LABEL_STYLE, null, msgs);
			msgs = basicSetLabelStyle(newLabelStyle, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.SEQUENCE_FLOW_UI_INFO__LABEL_STYLE, newLabelStyle, newLabelStyle));
	}

	public int getSrcActivityLocIndex() {
		return srcActivityLocIndex;
	}

	public void setSrcActivityLocIndex(int newSrcActivityLocIndex) {
		int oldSrcActivityLocIndex = srcActivityLocIndex;
		srcActivityLocIndex = newSrcActivityLocIndex;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.SEQUENCE_FLOW_UI_INFO__SRC_ACTIVITY_LOC_INDEX, oldSrcActivityLocIndex, srcActivityLocIndex));
	}

	public int getDestActivityLocIndex() {
		return destActivityLocIndex;
	}

	public void setDestActivityLocIndex(int newDestActivityLocIndex) {
		int oldDestActivityLocIndex = destActivityLocIndex;
		destActivityLocIndex = newDestActivityLocIndex;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.SEQUENCE_FLOW_UI_INFO__DEST_ACTIVITY_LOC_INDEX, oldDestActivityLocIndex, destActivityLocIndex));
	}

	/**
	 * Called when the contained line or label style is taken from this object through another
	 * path; the field is nulled through the basic setter and the chain is returned, so dispatching
	 * is left to the caller.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case UiPackage.SEQUENCE_FLOW_UI_INFO__LINE:
				return basicSetLine(null, msgs);
			case UiPackage.SEQUENCE_FLOW_UI_INFO__LABEL_STYLE:
				return basicSetLabelStyle(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case UiPackage.SEQUENCE_FLOW_UI_INFO__LINE:
				return getLine();
			case UiPackage.SEQUENCE_FLOW_UI_INFO__LABEL_TEXT:
				return getLabelText();
			case UiPackage.SEQUENCE_FLOW_UI_INFO__SHOW_PACKAGE_NAMES:
				return isShowPackageNames();
			case UiPackage.SEQUENCE_FLOW_UI_INFO__LABEL_STYLE:
				return getLabelStyle();
			case UiPackage.SEQUENCE_FLOW_UI_INFO__SRC_ACTIVITY_LOC_INDEX:
				return getSrcActivityLocIndex();
			case UiPackage.SEQUENCE_FLOW_UI_INFO__DEST_ACTIVITY_LOC_INDEX:
				return getDestActivityLocIndex();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case UiPackage.SEQUENCE_FLOW_UI_INFO__LINE:
				setLine((Line) newValue);
				return;
			case UiPackage.SEQUENCE_FLOW_UI_INFO__LABEL_TEXT:
				setLabelText((String) newValue);
				return;
			case UiPackage.SEQUENCE_FLOW_UI_INFO__SHOW_PACKAGE_NAMES:
				// Unboxing means a null value throws NullPointerException here, as it also does
				// for the two index features below.
				setShowPackageNames((Boolean) newValue);
				return;
			case UiPackage.SEQUENCE_FLOW_UI_INFO__LABEL_STYLE:
				setLabelStyle((TextStyle) newValue);
				return;
			case UiPackage.SEQUENCE_FLOW_UI_INFO__SRC_ACTIVITY_LOC_INDEX:
				setSrcActivityLocIndex((Integer) newValue);
				return;
			case UiPackage.SEQUENCE_FLOW_UI_INFO__DEST_ACTIVITY_LOC_INDEX:
				setDestActivityLocIndex((Integer) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case UiPackage.SEQUENCE_FLOW_UI_INFO__LINE:
				// Unsetting goes through setLine(null), so the current line is released from this
				// container and a SET notification with a null new value is sent.
				setLine((Line) null);
				return;
			case UiPackage.SEQUENCE_FLOW_UI_INFO__LABEL_TEXT:
				setLabelText(LABEL_TEXT_EDEFAULT);
				return;
			case UiPackage.SEQUENCE_FLOW_UI_INFO__SHOW_PACKAGE_NAMES:
				setShowPackageNames(SHOW_PACKAGE_NAMES_EDEFAULT);
				return;
			case UiPackage.SEQUENCE_FLOW_UI_INFO__LABEL_STYLE:
				setLabelStyle((TextStyle) null);
				return;
			case UiPackage.SEQUENCE_FLOW_UI_INFO__SRC_ACTIVITY_LOC_INDEX:
				setSrcActivityLocIndex(SRC_ACTIVITY_LOC_INDEX_EDEFAULT);
				return;
			case UiPackage.SEQUENCE_FLOW_UI_INFO__DEST_ACTIVITY_LOC_INDEX:
				setDestActivityLocIndex(DEST_ACTIVITY_LOC_INDEX_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case UiPackage.SEQUENCE_FLOW_UI_INFO__LINE:
				return line != null;
			case UiPackage.SEQUENCE_FLOW_UI_INFO__LABEL_TEXT:
				// Because the default is null, this reduces to labelText != null; the equals
				// branch runs only with a non-null default.
				return LABEL_TEXT_EDEFAULT == null ? labelText != null : !LABEL_TEXT_EDEFAULT.equals(labelText);
			case UiPackage.SEQUENCE_FLOW_UI_INFO__SHOW_PACKAGE_NAMES:
				return showPackageNames != SHOW_PACKAGE_NAMES_EDEFAULT;
			case UiPackage.SEQUENCE_FLOW_UI_INFO__LABEL_STYLE:
				return labelStyle != null;
			case UiPackage.SEQUENCE_FLOW_UI_INFO__SRC_ACTIVITY_LOC_INDEX:
				return srcActivityLocIndex != SRC_ACTIVITY_LOC_INDEX_EDEFAULT;
			case UiPackage.SEQUENCE_FLOW_UI_INFO__DEST_ACTIVITY_LOC_INDEX:
				return destActivityLocIndex != DEST_ACTIVITY_LOC_INDEX_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the inherited description. Otherwise the label text, flag and both
		// indices are appended, and line and label style are left out. A null label appends the
		// text "null".
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (labelText: ");
		result.append(labelText);
		result.append(", showPackageNames: ");
		result.append(showPackageNames);
		result.append(", srcActivityLocIndex: ");
		result.append(srcActivityLocIndex);
		result.append(", destActivityLocIndex: ");
		result.append(destActivityLocIndex);
		result.append(')');
		return result.toString();
	}
}
