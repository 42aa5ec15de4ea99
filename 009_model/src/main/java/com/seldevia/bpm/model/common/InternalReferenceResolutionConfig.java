package com.seldevia.bpm.model.common;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Internal Reference Resolution Config</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.common.InternalReferenceResolutionConfig#getReference <em>Reference</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.seldevia.bpm.model.common.CommonPackage#getInternalReferenceResolutionConfig()
 * @model 
 * @generated
 */
public interface InternalReferenceResolutionConfig extends DataResolutionConfig {
	/**
	 * Returns the value of the '<em><b>Reference</b></em>' containment reference. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Reference</em>' containment reference.
	 * @see #setReference(InternalReference)
	 * @see com.seldevia.bpm.model.common.CommonPackage#getInternalReferenceResolutionConfig_Reference()
	 * @model containment="true" required="true"
	 * @generated
	 */
	InternalReference getReference();

	/**
	 * Sets the value of the '{@link com.seldevia.bpm.model.common.InternalReferenceResolutionConfig#getReference
	 * <em>Reference</em>}' containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *       the new value of the '<em>Reference</em>' containment reference.
	 * @see #getReference()
	 * @generated
	 */
	void setReference(InternalReference value);

} // InternalReferenceResolutionConfig
