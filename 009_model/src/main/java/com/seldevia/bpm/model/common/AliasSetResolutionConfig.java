package com.seldevia.bpm.model.common;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Alias Set Resolution Config</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.common.AliasSetResolutionConfig#getAliasSet <em>Alias Set</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.common.AliasSetResolutionConfig#getAliasName <em>Alias Name</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.common.AliasSetResolutionConfig#getResolveType <em>Resolve Type</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.common.AliasSetResolutionConfig#getResolvePackageName <em>Resolve Package Name</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.seldevia.bpm.model.common.CommonPackage#getAliasSetResolutionConfig()
 * @model 
 * @generated
 */
public interface AliasSetResolutionConfig extends DataResolutionConfig {
	/**
	 * Returns the value of the '<em><b>Alias Set</b></em>' containment reference. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Alias Set</em>' containment reference.
	 * @see #setAliasSet(ExternalReference)
	 * @see com.seldevia.bpm.model.common.CommonPackage#getAliasSetResolutionConfig_AliasSet()
	 * @model containment="true" required="true"
	 * @generated
	 */
	ExternalReference getAliasSet();

	/**
	 * Sets the value of the '{@link com.seldevia.bpm.model.common.AliasSetResolutionConfig#getAliasSet
	 * <em>Alias Set</em>}' containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *       the new value of the '<em>Alias Set</em>' containment reference.
	 * @see #getAliasSet()
	 * @generated
	 */
	void setAliasSet(ExternalReference value);

	/**
	 * Returns the value of the '<em><b>Alias Name</b></em>' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Alias Name</em>' attribute.
	 * @see #setAliasName(String)
	 * @see com.seldevia.bpm.model.common.CommonPackage#getAliasSetResolutionConfig_AliasName()
	 * @model required="true"
	 * @generated
	 */
	String getAliasName();

	/**
	 * Sets the value of the '{@link com.seldevia.bpm.model.common.AliasSetResolutionConfig#getAliasName
	 * <em>Alias Name</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *       the new value of the '<em>Alias Name</em>' attribute.
	 * @see #getAliasName()
	 * @generated
	 */
	void setAliasName(String value);

	/**
	 * Returns the value of the '<em><b>Resolve Type</b></em>' attribute. The literals are from the enumeration
	 * {@link com.seldevia.bpm.model.common.AliasResolveType}. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Resolve Type</em>' attribute.
	 * @see com.seldevia.bpm.model.common.AliasResolveType
	 * @see #setResolveType(AliasResolveType)
	 * @see com.seldevia.bpm.model.common.CommonPackage#getAliasSetResolutionConfig_ResolveType()
	 * @model
	 * @generated
	 */
	AliasResolveType getResolveType();

	/**
	 * Sets the value of the '{@link com.seldevia.bpm.model.common.AliasSetResolutionConfig#getResolveType
	 * <em>Resolve Type</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *       the new value of the '<em>Resolve Type</em>' attribute.
	 * @see com.seldevia.bpm.model.common.AliasResolveType
	 * @see #getResolveType()
	 * @generated
	 */
	void setResolveType(AliasResolveType value);

	/**
	 * Returns the value of the '<em><b>Resolve Package Name</b></em>' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Resolve Package Name</em>' attribute.
	 * @see #setResolvePackageName(String)
	 * @see com.seldevia.bpm.model.common.CommonPackage#getAliasSetResolutionConfig_ResolvePackageName()
	 * @model
	 * @generated
	 */
	String getResolvePackageName();

	/**
	 * Sets the value of the '{@link com.seldevia.bpm.model.common.AliasSetResolutionConfig#getResolvePackageName
	 * <em>Resolve Package Name</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *       the new value of the '<em>Resolve Package Name</em>' attribute.
	 * @see #getResolvePackageName()
	 * @generated
	 */
	void setResolvePackageName(String value);

} // AliasSetResolutionConfig
