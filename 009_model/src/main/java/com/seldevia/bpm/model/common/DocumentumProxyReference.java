package com.seldevia.bpm.model.common;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Documentum Proxy Reference</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.common.DocumentumProxyReference#getFetchQuery <em>Fetch Query</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.seldevia.bpm.model.common.CommonPackage#getDocumentumProxyReference()
 * @model
 * @generated
 */
public interface DocumentumProxyReference extends ExternalReference {
	/**
	 * Returns the value of the '<em><b>Fetch Query</b></em>' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Fetch Query</em>' attribute.
	 * @see #setFetchQuery(String)
	 * @see com.seldevia.bpm.model.common.CommonPackage#getDocumentumProxyReference_FetchQuery()
	 * @model
	 * @generated
	 */
	String getFetchQuery();

	/**
	 * Sets the value of the '{@link com.seldevia.bpm.model.common.DocumentumProxyReference#getFetchQuery
	 * <em>Fetch Query</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *       the new value of the '<em>Fetch Query</em>' attribute.
	 * @see #getFetchQuery()
	 * @generated
	 */
	void setFetchQuery(String value);

} // DocumentumProxyReference
