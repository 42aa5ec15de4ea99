package com.seldevia.bpm.model.ui.impl;

import com.seldevia.bpm.model.ui.NotesUIInfo;
import com.seldevia.bpm.model.ui.Rectangle;
import com.seldevia.bpm.model.ui.TextStyle;
import com.seldevia.bpm.model.ui.UiPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Notes UI Info</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.seldevia.bpm.model.ui.impl.NotesUIInfoImpl#getTextStyle
 * <em>Text Style</em>}</li>
 * <li>{@link com.seldevia.bpm.model.ui.impl.NotesUIInfoImpl#getRectangle
 * <em>Rectangle</em>}</li>
 * <li>{@link com.seldevia.bpm.model.ui.impl.NotesUIInfoImpl#isBorderOn
 * <em>Border On</em>}</li>
 * <li>{@link com.seldevia.bpm.model.ui.impl.NotesUIInfoImpl#getTransperancy
 * <em>Transperancy</em>}</li>
 * <li>{@link com.seldevia.bpm.model.ui.impl.NotesUIInfoImpl#isBpmnStyle
 * <em>Bpmn Style</em>}</li>
 * </ul>
 * </p>
 * 
 * @generated
 */
public class NotesUIInfoImpl extends EObjectImpl implements NotesUIInfo
{
	/**
	 * Bit flags holding the values of the boolean attributes.
	 * 
	 * @generated
	 */
	protected int flags = 0;
	/**
	 * The cached value of the '{@link #getTextStyle() <em>Text Style</em>}'
	 * containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getTextStyle()
	 * @generated
	 * @ordered
	 */
	protected TextStyle textStyle;
	/**
	 * The cached value of the '{@link #getRectangle() <em>Rectangle</em>}'
	 * containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getRectangle()
	 * @generated
	 * @ordered
	 */
	protected Rectangle rectangle;
	/**
	 * The default value of the '{@link #isBorderOn() <em>Border On</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #isBorderOn()
	 * @generated
	 * @ordered
	 */
	protected static final boolean BORDER_ON_EDEFAULT = false;
	/**
	 * The flag representing the value of the '{@link #isBorderOn() <em>Border On</em>}'
	 * attribute.
	 * 
	 * @see #isBorderOn()
	 * @generated
	 * @ordered
	 */
	protected static final int BORDER_ON_EFLAG = 1 << 0;
	/**
	 * The default value of the '{@link #getTransperancy() <em>Transperancy</em>}
	 * ' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getTransperancy()
	 * @generated
	 * @ordered
	 */
	protected static final float TRANSPERANCY_EDEFAULT = 0.0F;
	/**
	 * The cached value of the '{@link #getTransperancy() <em>Transperancy</em>}
	 * ' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getTransperancy()
	 * @generated
	 * @ordered
	 */
	protected float transperancy = TRANSPERANCY_EDEFAULT;
	/**
	 * The default value of the '{@link #isBpmnStyle() <em>Bpmn Style</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #isBpmnStyle()
	 * @generated
	 * @ordered
	 */
	protected static final boolean BPMN_STYLE_EDEFAULT = false;
	/**
	 * The flag representing the value of the '{@link #isBpmnStyle() <em>Bpmn Style</em>}'
	 * attribute.
	 * 
	 * @see #isBpmnStyle()
	 * @generated
	 * @ordered
	 */
	protected static final int BPMN_STYLE_EFLAG = 1 << 1;

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected NotesUIInfoImpl()
	{
		super();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected EClass eStaticClass()
	{
		return UiPackage.Literals.NOTES_UI_INFO;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public TextStyle getTextStyle()
	{
		return textStyle;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public NotificationChain basicSetTextStyle(TextStyle newTextStyle,
			NotificationChain msgs)
	{
		TextStyle oldTextStyle = textStyle;
		textStyle = newTextStyle;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET,
					UiPackage.NOTES_UI_INFO__TEXT_STYLE, oldTextStyle,
					newTextStyle);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setTextStyle(TextStyle newTextStyle)
	{
		if (newTextStyle != textStyle) {
			NotificationChain msgs = null;
			if (textStyle != null)
				msgs = ((InternalEObject) textStyle)
						.eInverseRemove(
								this,
								EOPPOSITE_FEATURE_BASE
										- UiPackage.NOTES_UI_INFO__TEXT_STYLE,
								null, msgs);
			if (newTextStyle != null)
				msgs = ((InternalEObject) newTextStyle)
						.eInverseAdd(
								this,
								EOPPOSITE_FEATURE_BASE
										- UiPackage.NOTES_UI_INFO__TEXT_STYLE,
								null, msgs);
			msgs = basicSetTextStyle(newTextStyle, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					UiPackage.NOTES_UI_INFO__TEXT_STYLE, newTextStyle,
					newTextStyle));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public Rectangle getRectangle()
	{
		return rectangle;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public NotificationChain basicSetRectangle(Rectangle newRectangle,
			NotificationChain msgs)
	{
		Rectangle oldRectangle = rectangle;
		rectangle = newRectangle;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET,
					UiPackage.NOTES_UI_INFO__RECTANGLE, oldRectangle,
					newRectangle);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setRectangle(Rectangle newRectangle)
	{
		if (newRectangle != rectangle) {
			NotificationChain msgs = null;
			if (rectangle != null)
				msgs = ((InternalEObject) rectangle)
						.eInverseRemove(
								this,
								EOPPOSITE_FEATURE_BASE
										- UiPackage.NOTES_UI_INFO__RECTANGLE,
								null, msgs);
			if (newRectangle != null)
				msgs = ((InternalEObject) newRectangle)
						.eInverseAdd(
								this,
								EOPPOSITE_FEATURE_BASE
										- UiPackage.NOTES_UI_INFO__RECTANGLE,
								null, msgs);
			msgs = basicSetRectangle(newRectangle, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					UiPackage.NOTES_UI_INFO__RECTANGLE, newRectangle,
					newRectangle));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public boolean isBorderOn()
	{
		return (flags & BORDER_ON_EFLAG) != 0;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setBorderOn(boolean newBorderOn)
	{
		boolean oldBorderOn = (flags & BORDER_ON_EFLAG) != 0;
		if (newBorderOn)
			flags |= BORDER_ON_EFLAG;
		else
			flags &= ~BORDER_ON_EFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					UiPackage.NOTES_UI_INFO__BORDER_ON, oldBorderOn,
					newBorderOn));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public float getTransperancy()
	{
		return transperancy;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setTransperancy(float newTransperancy)
	{
		float oldTransperancy = transperancy;
		transperancy = newTransperancy;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					UiPackage.NOTES_UI_INFO__TRANSPERANCY, oldTransperancy,
					transperancy));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public boolean isBpmnStyle()
	{
		return (flags & BPMN_STYLE_EFLAG) != 0;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void setBpmnStyle(boolean newBpmnStyle)
	{
		boolean oldBpmnStyle = (flags & BPMN_STYLE_EFLAG) != 0;
		if (newBpmnStyle)
			flags |= BPMN_STYLE_EFLAG;
		else
			flags &= ~BPMN_STYLE_EFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					UiPackage.NOTES_UI_INFO__BPMN_STYLE, oldBpmnStyle,
					newBpmnStyle));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs)
	{
		switch (featureID) {
			case UiPackage.NOTES_UI_INFO__TEXT_STYLE:
				return basicSetTextStyle(null, msgs);
			case UiPackage.NOTES_UI_INFO__RECTANGLE:
				return basicSetRectangle(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID) {
			case UiPackage.NOTES_UI_INFO__TEXT_STYLE:
				return getTextStyle();
			case UiPackage.NOTES_UI_INFO__RECTANGLE:
				return getRectangle();
			case UiPackage.NOTES_UI_INFO__BORDER_ON:
				return isBorderOn() ? Boolean.TRUE : Boolean.FALSE;
			case UiPackage.NOTES_UI_INFO__TRANSPERANCY:
				return new Float(getTransperancy());
			case UiPackage.NOTES_UI_INFO__BPMN_STYLE:
				return isBpmnStyle() ? Boolean.TRUE : Boolean.FALSE;
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID) {
			case UiPackage.NOTES_UI_INFO__TEXT_STYLE:
				setTextStyle((TextStyle) newValue);
				return;
			case UiPackage.NOTES_UI_INFO__RECTANGLE:
				setRectangle((Rectangle) newValue);
				return;
			case UiPackage.NOTES_UI_INFO__BORDER_ON:
				setBorderOn(((Boolean) newValue).booleanValue());
				return;
			case UiPackage.NOTES_UI_INFO__TRANSPERANCY:
				setTransperancy(((Float) newValue).floatValue());
				return;
			case UiPackage.NOTES_UI_INFO__BPMN_STYLE:
				setBpmnStyle(((Boolean) newValue).booleanValue());
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void eUnset(int featureID)
	{
		switch (featureID) {
			case UiPackage.NOTES_UI_INFO__TEXT_STYLE:
				setTextStyle((TextStyle) null);
				return;
			case UiPackage.NOTES_UI_INFO__RECTANGLE:
				setRectangle((Rectangle) null);
				return;
			case UiPackage.NOTES_UI_INFO__BORDER_ON:
				setBorderOn(BORDER_ON_EDEFAULT);
				return;
			case UiPackage.NOTES_UI_INFO__TRANSPERANCY:
				setTransperancy(TRANSPERANCY_EDEFAULT);
				return;
			case UiPackage.NOTES_UI_INFO__BPMN_STYLE:
				setBpmnStyle(BPMN_STYLE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public boolean eIsSet(int featureID)
	{
		switch (featureID) {
			case UiPackage.NOTES_UI_INFO__TEXT_STYLE:
				return textStyle != null;
			case UiPackage.NOTES_UI_INFO__RECTANGLE:
				return rectangle != null;
			case UiPackage.NOTES_UI_INFO__BORDER_ON:
				return ((flags & BORDER_ON_EFLAG) != 0) != BORDER_ON_EDEFAULT;
			case UiPackage.NOTES_UI_INFO__TRANSPERANCY:
				return transperancy != TRANSPERANCY_EDEFAULT;
			case UiPackage.NOTES_UI_INFO__BPMN_STYLE:
				return ((flags & BPMN_STYLE_EFLAG) != 0) != BPMN_STYLE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public String toString()
	{
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (borderOn: ");
		result.append((flags & BORDER_ON_EFLAG) != 0);
		result.append(", transperancy: ");
		result.append(transperancy);
		result.append(", bpmnStyle: ");
		result.append((flags & BPMN_STYLE_EFLAG) != 0);
		result.append(')');
		return result.toString();
	}

} // NotesUIInfoImpl
