package com.seldevia.bpm.model.common;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> A representation of the model object '<em><b>Parameterizable</b></em>'. <!--
 * end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.common.Parameterizable#getParameterName <em>Parameter Name</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.common.Parameterizable#getParameterDescription <em>Parameter Description</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.common.Parameterizable#getParameterDefaultValue <em>Parameter Default Value</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.seldevia.bpm.model.common.CommonPackage#getParameterizable()
 * @model
 * @generated
 */
public interface Parameterizable extends EObject {
	/**
	 * Returns the value of the '<em><b>Parameter Name</b></em>' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Parameter Name</em>' attribute.
	 * @see com.seldevia.bpm.model.common.CommonPackage#getParameterizable_ParameterName()
	 * @model
	 * @generated
	 */
	String getParameterName();

	/**
	 * Returns the value of the '<em><b>Parameter Description</b></em>' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Parameter Description</em>' attribute.
	 * @see com.seldevia.bpm.model.common.CommonPackage#getParameterizable_ParameterDescription()
	 * @model
	 * @generated
	 */
	String getParameterDescription();

	/**
	 * Returns the value of the '<em><b>Parameter Default Value</b></em>' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Parameter Default Value</em>' attribute.
	 * @see com.seldevia.bpm.model.common.CommonPackage#getParameterizable_ParameterDefaultValue()
	 * @model
	 * @generated
	 */
	String getParameterDefaultValue();

} // Parameterizable
