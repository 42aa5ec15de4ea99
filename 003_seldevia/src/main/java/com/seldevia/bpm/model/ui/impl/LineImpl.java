/*
 * Represents a drawn line: an ordered list of owned points, a style literal, a multi-segment flag
 * and an optional owned colour. The points list and the colour are containment features, so adding
 * a point or setting a colour makes this line their container. The colour setter updates that
 * ownership on both sides before it sends one batched set of notifications. The points list is
 * created only on first access, and the reflective methods map feature IDs onto the typed
 * accessors.
 */
package com.seldevia.bpm.model.ui.impl;

import com.seldevia.bpm.model.ui.Color;
import com.seldevia.bpm.model.ui.Line;
import com.seldevia.bpm.model.ui.LineStyle;
import com.seldevia.bpm.model.ui.Point;
import com.seldevia.bpm.model.ui.UiPackage;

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

/**
 * A line of the diagram.
 */
public class LineImpl extends EObjectImpl implements Line {
	protected int flags = 0;

	/**
	 * Stays null until getPoints is first called; eIsSet checks for null, so querying it does not
	 * allocate the list.
	 */
	protected EList<Point> points;

	/**
	 * The default is the first literal of LineStyle; setStyle substitutes it for null, so
	 * setStyle(null) and eUnset leave the same state.
	 */
	protected static final LineStyle STYLE_EDEFAULT = LineStyle.VALUES.get(0);

	protected LineStyle style = STYLE_EDEFAULT;

	protected static final boolean MULTI_SEGMENT_EDEFAULT = false;

	protected boolean multiSegment = MULTI_SEGMENT_EDEFAULT;

	protected Color color;

	protected LineImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return UiPackage.Literals.LINE;
	}

	public List<Point> getPoints() {
		if (points == null) {
			// The containment list is bound to this line and the points feature ID, so adding a
			// Point makes this line its container.
			points = new EObjectContainmentEList<Point>(Point.class, this, UiPackage.LINE__POINTS);
		}
		return points;
	}

	public LineStyle getStyle() {
		return style;
	}

	public void setStyle(LineStyle newStyle) {
		LineStyle oldStyle = style;
		style = newStyle == null ? STYLE_EDEFAULT : newStyle;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.LINE__STYLE, oldStyle, style));
	}

	public boolean isMultiSegment() {
		return multiSegment;
	}

	public void setMultiSegment(boolean newMultiSegment) {
		boolean oldMultiSegment = multiSegment;
		multiSegment = newMultiSegment;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.LINE__MULTI_SEGMENT, oldMultiSegment, multiSegment));
	}

	public Color getColor() {
		return color;
	}

	/**
	 * Assigns the field and adds a SET notification to the chain, starting a new chain when msgs
	 * is null; the colour's container link is left untouched, which is why setColor and
	 * eInverseRemove are the callers.
	 */
	public NotificationChain basicSetColor(Color newColor, NotificationChain msgs) {
		Color oldColor = color;
		color = newColor;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, UiPackage.LINE__COLOR, oldColor, newColor);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * The old colour is released from this container before the new one is attached, and only then
	 * is the field assigned. All notifications go into one chain that is dispatched at the end.
	 * Setting the same colour again skips this and sends a SET notification with equal old and new
	 * values.
	 */
	public void setColor(Color newColor) {
		if (newColor != color) {
			NotificationChain msgs = null;
			if (color != null)
				msgs = ((InternalEObject) color).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - UiPackage.LINE__COLOR, null, msgs);
			if (newColor != null)
				msgs = ((InternalEObject) newColor).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - UiPackage.LINE__COLOR, null, msgs);
			msgs = basicSetColor(newColor, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.LINE__COLOR, newColor, newColor));
	}

	/**
	 * Called when a contained point or the colour is detached from this line by another path; the
	 * reference is dropped through the basic methods, so no call goes back to the child.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case UiPackage.LINE__POINTS:
				return ((InternalEList<?>) getPoints()).basicRemove(otherEnd, msgs);
			case UiPackage.LINE__COLOR:
				return basicSetColor(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case UiPackage.LINE__POINTS:
				return getPoints();
			case UiPackage.LINE__STYLE:
				return getStyle();
			case UiPackage.LINE__MULTI_SEGMENT:
				return isMultiSegment();
			case UiPackage.LINE__COLOR:
				return getColor();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case UiPackage.LINE__POINTS:
				// Replaces the content: existing points are removed first, then the new collection
				// is added in iteration order.
				getPoints().clear();
				getPoints().addAll((Collection<? extends Point>) newValue);
				return;
			case UiPackage.LINE__STYLE:
				setStyle((LineStyle) newValue);
				return;
			case UiPackage.LINE__MULTI_SEGMENT:
				setMultiSegment((Boolean) newValue);
				return;
			case UiPackage.LINE__COLOR:
				setColor((Color) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case UiPackage.LINE__POINTS:
				getPoints().clear();
				return;
			case UiPackage.LINE__STYLE:
				setStyle(STYLE_EDEFAULT);
				return;
			case UiPackage.LINE__MULTI_SEGMENT:
				setMultiSegment(MULTI_SEGMENT_EDEFAULT);
				return;
			case UiPackage.LINE__COLOR:
				setColor((Color) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case UiPackage.LINE__POINTS:
				// An empty list and a never-created list both count as unset.
				return points != null && !points.isEmpty();
			case UiPackage.LINE__STYLE:
				return style != STYLE_EDEFAULT;
			case UiPackage.LINE__MULTI_SEGMENT:
				return multiSegment != MULTI_SEGMENT_EDEFAULT;
			case UiPackage.LINE__COLOR:
				return color != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the inherited description; otherwise only style and multiSegment are
		// appended, not the points or the colour.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (style: ");
		result.append(style);
		result.append(", multiSegment: ");
		result.append(multiSegment);
		result.append(')');
		return result.toString();
	}
}
