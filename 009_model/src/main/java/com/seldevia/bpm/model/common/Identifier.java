package com.seldevia.bpm.model.common;

/**
 * <!-- begin-user-doc --> A representation of the model object '<em><b>Identifier</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.common.Identifier#getUrn <em>Urn</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.seldevia.bpm.model.common.CommonPackage#getIdentifier()
 * @model
 * @generated
 */
public interface Identifier {
	/**
	 * Returns the value of the '<em><b>Urn</b></em>' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Urn</em>' attribute.
	 * @see #setUrn(String)
	 * @see com.seldevia.bpm.model.common.CommonPackage#getIdentifier_Urn()
	 * @model id="true"
	 * @generated
	 */
	String getUrn();

	/**
	 * Sets the value of the '{@link com.seldevia.bpm.model.common.Identifier#getUrn <em>Urn</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *       the new value of the '<em>Urn</em>' attribute.
	 * @see #getUrn()
	 * @generated
	 */
	void setUrn(String value);

} // Identifier
