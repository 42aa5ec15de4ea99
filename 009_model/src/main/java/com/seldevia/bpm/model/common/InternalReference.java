package com.seldevia.bpm.model.common;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> A representation of the model object '<em><b>Internal Reference</b></em>'. <!--
 * end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.common.InternalReference#getRefValue <em>Ref Value</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.seldevia.bpm.model.common.CommonPackage#getInternalReference()
 * @model
 * @generated
 */
public interface InternalReference extends EObject {
	/**
	 * Returns the value of the '<em><b>Ref Value</b></em>' attribute. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * 
	 * @return the value of the '<em>Ref Value</em>' attribute.
	 * @see #setRefValue(Object)
	 * @see com.seldevia.bpm.model.common.CommonPackage#getInternalReference_RefValue()
	 * @model
	 * @generated
	 */
	Object getRefValue();

	/**
	 * Sets the value of the '{@link com.seldevia.bpm.model.common.InternalReference#getRefValue <em>Ref
	 * Value</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *       the new value of the '<em>Ref Value</em>' attribute.
	 * @see #getRefValue()
	 * @generated
	 */
	void setRefValue(Object value);

} // InternalReference
