package com.seldevia.bpm.model.common;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>DQL Resolution Config</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.common.DQLResolutionConfig#getQuery <em>Query</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.seldevia.bpm.model.common.CommonPackage#getDQLResolutionConfig()
 * @model 
 * @generated
 */
public interface DQLResolutionConfig extends DataResolutionConfig {
	/**
	 * Returns the value of the '<em><b>Query</b></em>' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Query</em>' attribute.
	 * @see #setQuery(String)
	 * @see com.seldevia.bpm.model.common.CommonPackage#getDQLResolutionConfig_Query()
	 * @model required="true"
	 * @generated
	 */
	String getQuery();

	/**
	 * Sets the value of the '{@link com.seldevia.bpm.model.common.DQLResolutionConfig#getQuery <em>Query</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *       the new value of the '<em>Query</em>' attribute.
	 * @see #getQuery()
	 * @generated
	 */
	void setQuery(String value);

} // DQLResolutionConfig
