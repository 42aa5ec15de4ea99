package com.seldevia.bpm.model.common;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Composer Artifact Reference</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.common.ComposerArtifactReference#getRefValue <em>Ref Value</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.seldevia.bpm.model.common.CommonPackage#getComposerArtifactReference()
 * @model
 * @generated
 */
public interface ComposerArtifactReference extends ExternalReference {
	/**
	 * Returns the value of the '<em><b>Ref Value</b></em>' attribute. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * 
	 * @return the value of the '<em>Ref Value</em>' attribute.
	 * @see #setRefValue(Object)
	 * @see com.seldevia.bpm.model.common.CommonPackage#getComposerArtifactReference_RefValue()
	 * @model
	 * @generated
	 */
	Object getRefValue();

	/**
	 * Sets the value of the '{@link com.seldevia.bpm.model.common.ComposerArtifactReference#getRefValue
	 * <em>Ref Value</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *       the new value of the '<em>Ref Value</em>' attribute.
	 * @see #getRefValue()
	 * @generated
	 */
	void setRefValue(Object value);

} // ComposerArtifactReference
