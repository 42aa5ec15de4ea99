package com.seldevia.bpm.model.common;

/**
 * <!-- begin-user-doc --> A representation of the model object '<em><b>Validator</b></em>'. <!--
 * end-user-doc -->
 * 
 * @see com.seldevia.bpm.model.common.CommonPackage#getValidator()
 * @model
 * @generated
 */
public interface Validator {
	/**
	 * Executes validation.
	 * 
	 * @model
	 * @generated
	 */
	void validate();

} // Validator
