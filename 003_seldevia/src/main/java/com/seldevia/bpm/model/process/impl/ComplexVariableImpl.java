package com.seldevia.bpm.model.process.impl;

import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.model.process.ComplexVariable;
import com.seldevia.bpm.model.process.ProcessPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Complex Variable</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.process.impl.ComplexVariableImpl#getName <em>Name</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.process.impl.ComplexVariableImpl#getAcl <em>Acl</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.process.impl.ComplexVariableImpl#getSdtType <em>Sdt Type</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ComplexVariableImpl extends EObjectImpl implements
		ComplexVariable {
	/**
	 * Flags of this object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	protected int flags = 0;

	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getName()
	 * @generated
	 * @ordered
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getAcl() <em>Acl</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAcl()
	 * @generated
	 * @ordered
	 */
	protected ExternalReference acl;

	/**
	 * The cached value of the '{@link #getSdtType() <em>Sdt Type</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSdtType()
	 * @generated
	 * @ordered
	 */
	protected ExternalReference sdtType;

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getName()
	 * @generated
	 * @ordered
	 */
	protected String name = NAME_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ComplexVariableImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return ProcessPackage.Literals.COMPLEX_VARIABLE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getName() {
		return name;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.COMPLEX_VARIABLE__NAME, oldName, name));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ExternalReference getAcl() {
		return acl;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetAcl(ExternalReference newAcl, NotificationChain msgs) {
		ExternalReference oldAcl = acl;
		
		acl = newAcl;
		
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ProcessPackage.COMPLEX_VARIABLE__ACL, oldAcl, newAcl);
			
			if (msgs == null)
			{
				msgs = notification;
			}
			else
			{
				msgs.add(notification);
			}
		}
		
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setAcl(ExternalReference newAcl) {
		if (newAcl != acl) {
			NotificationChain msgs = null;
			
			if (acl != null)
			{
				msgs = ((InternalEObject)acl).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.COMPLEX_VARIABLE__ACL, null, msgs);
			}
			
			if (newAcl != null)
			{
				msgs = ((InternalEObject)newAcl).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.COMPLEX_VARIABLE__ACL, null, msgs);
			}
			
			msgs = basicSetAcl(newAcl, msgs);
			if (msgs != null) 
			{
				msgs.dispatch();
			}
		}
		else if (eNotificationRequired())
		{
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.COMPLEX_VARIABLE__ACL, newAcl, newAcl));
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ExternalReference getSdtType() {
		return sdtType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetSdtType(ExternalReference newSdtType, NotificationChain msgs) {
		ExternalReference oldSdtType = sdtType;
		
		sdtType = newSdtType;
		
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ProcessPackage.COMPLEX_VARIABLE__SDT_TYPE, oldSdtType, newSdtType);
			
			if (msgs == null)
			{
				msgs = notification;
			}
			else
			{
				msgs.add(notification);
			}
		}
		
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setSdtType(ExternalReference newSdtType) {
		if (newSdtType != sdtType) {
			NotificationChain msgs = null;
			
			if (sdtType != null)
			{
				msgs = ((InternalEObject)sdtType).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.COMPLEX_VARIABLE__SDT_TYPE, null, msgs);
			}
			
			if (newSdtType != null)
			{
				msgs = ((InternalEObject)newSdtType).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ProcessPackage.COMPLEX_VARIABLE__SDT_TYPE, null, msgs);
			}
			
			msgs = basicSetSdtType(newSdtType, msgs);
			
			if (msgs != null)
			{
				msgs.dispatch();
			}
		}
		else if (eNotificationRequired())
		{
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.COMPLEX_VARIABLE__SDT_TYPE, newSdtType, newSdtType));
		}
		
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ProcessPackage.COMPLEX_VARIABLE__ACL:
				return basicSetAcl(null, msgs);
			case ProcessPackage.COMPLEX_VARIABLE__SDT_TYPE:
				return basicSetSdtType(null, msgs);
		}
		
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ProcessPackage.COMPLEX_VARIABLE__NAME:
				return getName();
			case ProcessPackage.COMPLEX_VARIABLE__ACL:
				return getAcl();
			case ProcessPackage.COMPLEX_VARIABLE__SDT_TYPE:
				return getSdtType();
		}
		
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ProcessPackage.COMPLEX_VARIABLE__NAME:
				setName((String)newValue);
				return;
			case ProcessPackage.COMPLEX_VARIABLE__ACL:
				setAcl((ExternalReference)newValue);
				return;
			case ProcessPackage.COMPLEX_VARIABLE__SDT_TYPE:
				setSdtType((ExternalReference)newValue);
				return;
		}
		
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ProcessPackage.COMPLEX_VARIABLE__NAME:
				setName(NAME_EDEFAULT);
				return;
			case ProcessPackage.COMPLEX_VARIABLE__ACL:
				setAcl((ExternalReference)null);
				return;
			case ProcessPackage.COMPLEX_VARIABLE__SDT_TYPE:
				setSdtType((ExternalReference)null);
				return;
		}
		
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ProcessPackage.COMPLEX_VARIABLE__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case ProcessPackage.COMPLEX_VARIABLE__ACL:
				return acl != null;
			case ProcessPackage.COMPLEX_VARIABLE__SDT_TYPE:
				return sdtType != null;
		}
		
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}

} //ComplexVariableImpl
