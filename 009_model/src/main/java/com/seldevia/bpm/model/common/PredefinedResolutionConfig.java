package com.seldevia.bpm.model.common;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Predefined Resolution Config</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.common.PredefinedResolutionConfig#getType <em>Type</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.seldevia.bpm.model.common.CommonPackage#getPredefinedResolutionConfig()
 * @model 
 * @generated
 */
public interface PredefinedResolutionConfig extends DataResolutionConfig {
	/**
	 * Returns the value of the '<em><b>Type</b></em>' attribute. The literals are from the enumeration
	 * {@link com.seldevia.bpm.model.common.PerformerType}. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Type</em>' attribute.
	 * @see com.seldevia.bpm.model.common.PerformerType
	 * @see #setType(PerformerType)
	 * @see com.seldevia.bpm.model.common.CommonPackage#getPredefinedResolutionConfig_Type()
	 * @model required="true"
	 * @generated
	 */
	PerformerType getType();

	/**
	 * Sets the value of the '{@link com.seldevia.bpm.model.common.PredefinedResolutionConfig#getType
	 * <em>Type</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *       the new value of the '<em>Type</em>' attribute.
	 * @see com.seldevia.bpm.model.common.PerformerType
	 * @see #getType()
	 * @generated
	 */
	void setType(PerformerType value);

} // PredefinedResolutionConfig
