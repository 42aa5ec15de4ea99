package com.seldevia.bpm.model.common;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>External Reference</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.common.ExternalReference#getDocumentumType <em>Documentum Type</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.seldevia.bpm.model.common.CommonPackage#getExternalReference()
 * @model
 * @generated
 */
public interface ExternalReference extends EObject {
	/**
	 * Returns the value of the '<em><b>Documentum Type</b></em>' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Documentum Type</em>' attribute.
	 * @see #setDocumentumType(String)
	 * @see com.seldevia.bpm.model.common.CommonPackage#getExternalReference_DocumentumType()
	 * @model
	 * @generated
	 */
	String getDocumentumType();

	/**
	 * Sets the value of the '{@link com.seldevia.bpm.model.common.ExternalReference#getDocumentumType
	 * <em>Documentum Type</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *       the new value of the '<em>Documentum Type</em>' attribute.
	 * @see #getDocumentumType()
	 * @generated
	 */
	void setDocumentumType(String value);

} // ExternalReference
