package com.seldevia.bpm.model.process.impl;

import com.seldevia.bpm.model.process.DataLeafNode;
import com.seldevia.bpm.model.process.IndexType;
import com.seldevia.bpm.model.process.ProcessPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Data Leaf Node</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.process.impl.DataLeafNodeImpl#getDataItem <em>Data Item</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.process.impl.DataLeafNodeImpl#getAttribute <em>Attribute</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.process.impl.DataLeafNodeImpl#getAttributeIndexType <em>Attribute Index Type</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.process.impl.DataLeafNodeImpl#getAttributeIndex <em>Attribute Index</em>}</li>
 * </ul>
 *
 * @generated
 */
public class DataLeafNodeImpl extends EObjectImpl implements DataLeafNode {
	/**
	 * Flags of this object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	protected int flags = 0;

	/**
	 * The default value of the '{@link #getDataItem() <em>Data Item</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDataItem()
	 * @generated
	 * @ordered
	 */
	protected static final String DATA_ITEM_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getAttribute() <em>Attribute</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAttribute()
	 * @generated
	 * @ordered
	 */
	protected static final String ATTRIBUTE_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getAttributeIndexType() <em>Attribute Index Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAttributeIndexType()
	 * @generated
	 * @ordered
	 */
	protected static final IndexType ATTRIBUTE_INDEX_TYPE_EDEFAULT = IndexType.NON_REPEATING;

	/**
	 * The default value of the '{@link #getAttributeIndex() <em>Attribute Index</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAttributeIndex()
	 * @generated
	 * @ordered
	 */
	protected static final int ATTRIBUTE_INDEX_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getDataItem() <em>Data Item</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDataItem()
	 * @generated
	 * @ordered
	 */
	protected String dataItem = DATA_ITEM_EDEFAULT;

	/**
	 * The cached value of the '{@link #getAttribute() <em>Attribute</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAttribute()
	 * @generated
	 * @ordered
	 */
	protected String attribute = ATTRIBUTE_EDEFAULT;

	/**
	 * The cached value of the '{@link #getAttributeIndexType() <em>Attribute Index Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAttributeIndexType()
	 * @generated
	 * @ordered
	 */
	protected IndexType attributeIndexType = ATTRIBUTE_INDEX_TYPE_EDEFAULT;

	/**
	 * The cached value of the '{@link #getAttributeIndex() <em>Attribute Index</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAttributeIndex()
	 * @generated
	 * @ordered
	 */
	protected int attributeIndex = ATTRIBUTE_INDEX_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected DataLeafNodeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return ProcessPackage.Literals.DATA_LEAF_NODE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getDataItem() {
		return dataItem;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setDataItem(String newDataItem) {
		String oldDataItem = dataItem;
		dataItem = newDataItem;
		
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.DATA_LEAF_NODE__DATA_ITEM, oldDataItem, dataItem));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getAttribute() {
		return attribute;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setAttribute(String newAttribute) {
		String oldAttribute = attribute;
		attribute = newAttribute;
		
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.DATA_LEAF_NODE__ATTRIBUTE, oldAttribute, attribute));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public int getAttributeIndex() {
		return attributeIndex;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setAttributeIndex(int newAttributeIndex) {
		int oldAttributeIndex = attributeIndex;
		attributeIndex = newAttributeIndex;
		
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.DATA_LEAF_NODE__ATTRIBUTE_INDEX, oldAttributeIndex, attributeIndex));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public IndexType getAttributeIndexType() {
		return attributeIndexType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setAttributeIndexType(IndexType newAttributeIndexType) {
		IndexType oldAttributeIndexType = attributeIndexType;
		attributeIndexType = newAttributeIndexType == null ? ATTRIBUTE_INDEX_TYPE_EDEFAULT : newAttributeIndexType;
		
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProcessPackage.DATA_LEAF_NODE__ATTRIBUTE_INDEX_TYPE, oldAttributeIndexType, attributeIndexType));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ProcessPackage.DATA_LEAF_NODE__DATA_ITEM:
				return getDataItem();
			case ProcessPackage.DATA_LEAF_NODE__ATTRIBUTE:
				return getAttribute();
			case ProcessPackage.DATA_LEAF_NODE__ATTRIBUTE_INDEX_TYPE:
				return getAttributeIndexType();
			case ProcessPackage.DATA_LEAF_NODE__ATTRIBUTE_INDEX:
				return new Integer(getAttributeIndex());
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
			case ProcessPackage.DATA_LEAF_NODE__DATA_ITEM:
				setDataItem((String)newValue);
				return;
			case ProcessPackage.DATA_LEAF_NODE__ATTRIBUTE:
				setAttribute((String)newValue);
				return;
			case ProcessPackage.DATA_LEAF_NODE__ATTRIBUTE_INDEX_TYPE:
				setAttributeIndexType((IndexType)newValue);
				return;
			case ProcessPackage.DATA_LEAF_NODE__ATTRIBUTE_INDEX:
				setAttributeIndex(((Integer)newValue).intValue());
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
			case ProcessPackage.DATA_LEAF_NODE__DATA_ITEM:
				setDataItem(DATA_ITEM_EDEFAULT);
				return;
			case ProcessPackage.DATA_LEAF_NODE__ATTRIBUTE:
				setAttribute(ATTRIBUTE_EDEFAULT);
				return;
			case ProcessPackage.DATA_LEAF_NODE__ATTRIBUTE_INDEX_TYPE:
				setAttributeIndexType(ATTRIBUTE_INDEX_TYPE_EDEFAULT);
				return;
			case ProcessPackage.DATA_LEAF_NODE__ATTRIBUTE_INDEX:
				setAttributeIndex(ATTRIBUTE_INDEX_EDEFAULT);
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
			case ProcessPackage.DATA_LEAF_NODE__DATA_ITEM:
				return DATA_ITEM_EDEFAULT == null ? dataItem != null : !DATA_ITEM_EDEFAULT.equals(dataItem);
			case ProcessPackage.DATA_LEAF_NODE__ATTRIBUTE:
				return ATTRIBUTE_EDEFAULT == null ? attribute != null : !ATTRIBUTE_EDEFAULT.equals(attribute);
			case ProcessPackage.DATA_LEAF_NODE__ATTRIBUTE_INDEX_TYPE:
				return attributeIndexType != ATTRIBUTE_INDEX_TYPE_EDEFAULT;
			case ProcessPackage.DATA_LEAF_NODE__ATTRIBUTE_INDEX:
				return attributeIndex != ATTRIBUTE_INDEX_EDEFAULT;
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
		result.append(" (dataItem: ");
		result.append(dataItem);
		result.append(", attribute: ");
		result.append(attribute);
		result.append(", attributeIndexType: ");
		result.append(attributeIndexType);
		result.append(", attributeIndex: ");
		result.append(attributeIndex);
		result.append(')');
		return result.toString();
	}

} //DataLeafNodeImpl
