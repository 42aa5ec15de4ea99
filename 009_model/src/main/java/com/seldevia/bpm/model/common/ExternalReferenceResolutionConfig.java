package com.seldevia.bpm.model.common;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>External Reference Resolution Config</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.common.ExternalReferenceResolutionConfig#getReference <em>Reference</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.seldevia.bpm.model.common.CommonPackage#getExternalReferenceResolutionConfig()
 * @model 
 * @generated
 */
public interface ExternalReferenceResolutionConfig extends DataResolutionConfig {
	/**
	 * Returns the value of the '<em><b>Reference</b></em>' containment reference. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Reference</em>' containment reference.
	 * @see #setReference(ExternalReference)
	 * @see com.seldevia.bpm.model.common.CommonPackage#getExternalReferenceResolutionConfig_Reference()
	 * @model containment="true" required="true"
	 * @generated
	 */
	ExternalReference getReference();

	/**
	 * Sets the value of the '{@link com.seldevia.bpm.model.common.ExternalReferenceResolutionConfig#getReference
	 * <em>Reference</em>}' containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *       the new value of the '<em>Reference</em>' containment reference.
	 * @see #getReference()
	 * @generated
	 */
	void setReference(ExternalReference value);

} // ExternalReferenceResolutionConfig
