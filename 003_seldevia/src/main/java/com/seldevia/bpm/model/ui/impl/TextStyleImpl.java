/*
 * Describes how a text is drawn: font name, size, a FontStyle literal, an Alignment literal, and
 * optional background and foreground Color objects that this style owns. The two colours are
 * containment references. Each colour setter releases the previous colour, attaches the new one,
 * assigns the field and dispatches the collected notifications once. The other four features are
 * values with notifying setters. The reflective eGet, eSet, eUnset and eIsSet switch on the
 * feature IDs and delegate to the typed methods, so both access routes behave the same.
 */
package com.seldevia.bpm.model.ui.impl;

import com.seldevia.bpm.model.ui.Alignment;
import com.seldevia.bpm.model.ui.Color;
import com.seldevia.bpm.model.ui.FontStyle;
import com.seldevia.bpm.model.ui.TextStyle;
import com.seldevia.bpm.model.ui.UiPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Font and colours of a text.
 */
public class TextStyleImpl extends EObjectImpl implements TextStyle {
	protected int flags = 0;

	/**
	 * With a null default, a style without a font name reports it as unset, and eUnset returns the
	 * name to null.
	 */
	protected static final String FONT_NAME_EDEFAULT = null;

	protected String fontName = FONT_NAME_EDEFAULT;

	/**
	 * A size of 0 is the default and reads as unset; setFontSize stores any int, including
	 * negative values, unchecked.
	 */
	protected static final int FONT_SIZE_EDEFAULT = 0;

	protected int fontSize = FONT_SIZE_EDEFAULT;

	/**
	 * Both enumeration defaults are the first literal of their type; setFontStyle and setAlignment
	 * substitute them for null, so these fields do not become null through the setters.
	 */
	protected static final FontStyle FONT_STYLE_EDEFAULT = FontStyle.VALUES.get(0);

	protected FontStyle fontStyle = FONT_STYLE_EDEFAULT;

	protected static final Alignment ALIGNMENT_EDEFAULT = Alignment.VALUES.get(0);

	protected Alignment alignment = ALIGNMENT_EDEFAULT;

	/**
	 * Example: passing the object currently in bgColor to setFgColor moves it. Attaching it under
	 * the foreground feature removes it from the background feature through eInverseRemove, which
	 * leaves bgColor null.
	 */
	protected Color bgColor;

	protected Color fgColor;

	protected TextStyleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return UiPackage.Literals.TEXT_STYLE;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String newFontName) {
		String oldFontName = fontName;
		fontName = newFontName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.TEXT_STYLE__FONT_NAME, oldFontName, fontName));
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int newFontSize) {
		int oldFontSize = fontSize;
		fontSize = newFontSize;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.TEXT_STYLE__FONT_SIZE, oldFontSize, fontSize));
	}

	public FontStyle getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(FontStyle newFontStyle) {
		FontStyle oldFontStyle = fontStyle;
		fontStyle = newFontStyle == null ? FONT_STYLE_EDEFAULT : newFontStyle;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.TEXT_STYLE__FONT_STYLE, oldFontStyle, fontStyle));
	}

	public Alignment getAlignment() {
		return alignment;
	}

	public void setAlignment(Alignment newAlignment) {
		Alignment oldAlignment = alignment;
		alignment = newAlignment == null ? ALIGNMENT_EDEFAULT : newAlignment;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.TEXT_STYLE__ALIGNMENT, oldAlignment, alignment));
	}

	public Color getBgColor() {
		return bgColor;
	}

	/**
	 * Assigns the field and only appends a notification to the chain, or starts one when msgs is
	 * null; the colour's container link is left to setBgColor or eInverseRemove.
	 */
	public NotificationChain basicSetBgColor(Color newBgColor, NotificationChain msgs) {
		Color oldBgColor = bgColor;
		bgColor = newBgColor;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, UiPackage.TEXT_STYLE__BG_COLOR, oldBgColor, newBgColor);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * The old colour is released from this container, the new one is attached (leaving any earlier
	 * container), and then the field is assigned; the notifications are dispatched together at the
	 * end. The same colour again yields only a SET notification with equal old and new values.
	 */
	public void setBgColor(Color newBgColor) {
		if (newBgColor != bgColor) {
			NotificationChain msgs = null;
			if (bgColor != null)
				msgs = ((InternalEObject) bgColor).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - UiPackage.TEXT_STYLE__BG_COLOR, null, msgs);
			if (newBgColor != null)
				msgs = ((InternalEObject) newBgColor).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - UiPackage.TEXT_STYLE__BG_COLOR, null, msgs);
			msgs = basicSetBgColor(newBgColor, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.TEXT_STYLE__BG_COLOR, newBgColor, newBgColor));
	}

	public Color getFgColor() {
		return fgColor;
	}

	public NotificationChain basicSetFgColor(Color newFgColor, NotificationChain msgs) {
		Color oldFgColor = fgColor;
		fgColor = newFgColor;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, UiPackage.TEXT_STYLE__FG_COLOR, oldFgColor, newFgColor);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Follows the same release, attach, assign and dispatch sequence as setBgColor, for the
	 * foreground feature.
	 */
	public void setFgColor(Color newFgColor) {
		if (newFgColor != fgColor) {
			NotificationChain msgs = null;
			if (fgColor != null)
				msgs = ((InternalEObject) fgColor).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - UiPackage.TEXT_STYLE__FG_COLOR, null, msgs);
			if (newFgColor != null)
				msgs = ((InternalEObject) newFgColor).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - UiPackage.TEXT_STYLE__FG_COLOR, null, msgs);
			msgs = basicSetFgColor(newFgColor, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.TEXT_STYLE__FG_COLOR, newFgColor, newFgColor));
	}

	/**
	 * Called when either contained colour is detached from this style elsewhere; the field is
	 * cleared through the basic setter with no call back to the colour, and the chain is returned
	 * for the caller to dispatch.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case UiPackage.TEXT_STYLE__BG_COLOR:
				return basicSetBgColor(null, msgs);
			case UiPackage.TEXT_STYLE__FG_COLOR:
				return basicSetFgColor(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case UiPackage.TEXT_STYLE__FONT_NAME:
				return getFontName();
			case UiPackage.TEXT_STYLE__FONT_SIZE:
				return getFontSize();
			case UiPackage.TEXT_STYLE__FONT_STYLE:
				return getFontStyle();
			case UiPackage.TEXT_STYLE__ALIGNMENT:
				return getAlignment();
			case UiPackage.TEXT_STYLE__BG_COLOR:
				return getBgColor();
			case UiPackage.TEXT_STYLE__FG_COLOR:
				return getFgColor();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case UiPackage.TEXT_STYLE__FONT_NAME:
				setFontName((String) newValue);
				return;
			case UiPackage.TEXT_STYLE__FONT_SIZE:
				// Unboxing means a null value throws NullPointerException and leaves the size
				// unchanged.
				setFontSize((Integer) newValue);
				return;
			case UiPackage.TEXT_STYLE__FONT_STYLE:
				setFontStyle((FontStyle) newValue);
				return;
			case UiPackage.TEXT_STYLE__ALIGNMENT:
				setAlignment((Alignment) newValue);
				return;
			case UiPackage.TEXT_STYLE__BG_COLOR:
				setBgColor((Color) newValue);
				return;
			case UiPackage.TEXT_STYLE__FG_COLOR:
				setFgColor((Color) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case UiPackage.TEXT_STYLE__FONT_NAME:
				setFontName(FONT_NAME_EDEFAULT);
				return;
			case UiPackage.TEXT_STYLE__FONT_SIZE:
				setFontSize(FONT_SIZE_EDEFAULT);
				return;
			case UiPackage.TEXT_STYLE__FONT_STYLE:
				setFontStyle(FONT_STYLE_EDEFAULT);
				return;
			case UiPackage.TEXT_STYLE__ALIGNMENT:
				setAlignment(ALIGNMENT_EDEFAULT);
				return;
			case UiPackage.TEXT_STYLE__BG_COLOR:
				setBgColor((Color) null);
				return;
			case UiPackage.TEXT_STYLE__FG_COLOR:
				setFgColor((Color) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case UiPackage.TEXT_STYLE__FONT_NAME:
				// Because the default is null, this reduces to fontName != null.
				return FONT_NAME_EDEFAULT == null ? fontName != null : !FONT_NAME_EDEFAULT.equals(fontName);
			case UiPackage.TEXT_STYLE__FONT_SIZE:
				return fontSize != FONT_SIZE_EDEFAULT;
			case UiPackage.TEXT_STYLE__FONT_STYLE:
				// Enumeration literals are single instances, so an identity comparison works; an
				// explicit set to the first literal reads as unset.
				return fontStyle != FONT_STYLE_EDEFAULT;
			case UiPackage.TEXT_STYLE__ALIGNMENT:
				return alignment != ALIGNMENT_EDEFAULT;
			case UiPackage.TEXT_STYLE__BG_COLOR:
				return bgColor != null;
			case UiPackage.TEXT_STYLE__FG_COLOR:
				return fgColor != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the inherited description. Otherwise the four value features are
		// appended, and both colours are omitted; a null font name appears as "null".
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (fontName: ");
		result.append(fontName);
		result.append(", fontSize: ");
		result.append(fontSize);
		result.append(", fontStyle: ");
		result.append(fontStyle);
		result.append(", alignment: ");
		result.append(alignment);
		result.append(')');
		return result.toString();
	}
}
