package com.seldevia.bpm.model.common;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Documentum Reference</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.common.DocumentumReference#getObjectId <em>Object Id</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.seldevia.bpm.model.common.CommonPackage#getDocumentumReference()
 * @model
 * @generated
 */
public interface DocumentumReference extends ExternalReference {
	/**
	 * Returns the value of the '<em><b>Object Id</b></em>' attribute. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * 
	 * @return the value of the '<em>Object Id</em>' attribute.
	 * @see #setObjectId(String)
	 * @see com.seldevia.bpm.model.common.CommonPackage#getDocumentumReference_ObjectId()
	 * @model
	 * @generated
	 */
	String getObjectId();

	/**
	 * Sets the value of the '{@link com.seldevia.bpm.model.common.DocumentumReference#getObjectId <em>Object
	 * Id</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *       the new value of the '<em>Object Id</em>' attribute.
	 * @see #getObjectId()
	 * @generated
	 */
	void setObjectId(String value);

} // DocumentumReference
