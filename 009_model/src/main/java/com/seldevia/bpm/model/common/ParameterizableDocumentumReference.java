package com.seldevia.bpm.model.common;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Parameterizable Documentum Reference</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.common.ParameterizableDocumentumReference#getParameterName <em>Parameter Name</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.common.ParameterizableDocumentumReference#getParameterDescription <em>Parameter Description</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.common.ParameterizableDocumentumReference#getParameterDefaultValue <em>Parameter Default Value</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.seldevia.bpm.model.common.CommonPackage#getParameterizableDocumentumReference()
 * @model
 * @generated
 */
public interface ParameterizableDocumentumReference extends Parameterizable,
		DocumentumReference {
	/**
	 * Returns the value of the '<em><b>Parameter Name</b></em>' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Parameter Name</em>' attribute.
	 * @see #setParameterName(String)
	 * @see com.seldevia.bpm.model.common.CommonPackage#getParameterizableDocumentumReference_ParameterName()
	 * @model
	 * @generated
	 */
	String getParameterName();

	/**
	 * Sets the value of the '{@link com.seldevia.bpm.model.common.ParameterizableDocumentumReference#getParameterName
	 * <em>Parameter Name</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *       the new value of the '<em>Parameter Name</em>' attribute.
	 * @see #getParameterName()
	 * @generated
	 */
	void setParameterName(String value);

	/**
	 * Returns the value of the '<em><b>Parameter Description</b></em>' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Parameter Description</em>' attribute.
	 * @see #setParameterDescription(String)
	 * @see com.seldevia.bpm.model.common.CommonPackage#getParameterizableDocumentumReference_ParameterDescription()
	 * @model
	 * @generated
	 */
	String getParameterDescription();

	/**
	 * Sets the value of the
	 * '{@link com.seldevia.bpm.model.common.ParameterizableDocumentumReference#getParameterDescription
	 * <em>Parameter Description</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *       the new value of the '<em>Parameter Description</em>' attribute.
	 * @see #getParameterDescription()
	 * @generated
	 */
	void setParameterDescription(String value);

	/**
	 * Returns the value of the '<em><b>Parameter Default Value</b></em>' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Parameter Default Value</em>' attribute.
	 * @see #setParameterDefaultValue(String)
	 * @see com.seldevia.bpm.model.common.CommonPackage#getParameterizableDocumentumReference_ParameterDefaultValue()
	 * @model
	 * @generated
	 */
	String getParameterDefaultValue();

	/**
	 * Sets the value of the
	 * '{@link com.seldevia.bpm.model.common.ParameterizableDocumentumReference#getParameterDefaultValue
	 * <em>Parameter Default Value</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *       the new value of the '<em>Parameter Default Value</em>' attribute.
	 * @see #getParameterDefaultValue()
	 * @generated
	 */
	void setParameterDefaultValue(String value);

} // ParameterizableDocumentumReference
