package com.seldevia.bpm.model.common;

import java.util.List;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Conditional Resolution Config</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.common.ConditionalResolutionConfig#getConditions <em>Conditions</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.seldevia.bpm.model.common.CommonPackage#getConditionalResolutionConfig()
 * @model 
 * @generated
 */
public interface ConditionalResolutionConfig extends DataResolutionConfig {
	/**
	 * Returns the value of the '<em><b>Conditions</b></em>' containment reference list. The list contents are of
	 * type {@link com.seldevia.bpm.model.common.ConditionStatement}. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Conditions</em>' containment reference list.
	 * @see com.seldevia.bpm.model.common.CommonPackage#getConditionalResolutionConfig_Conditions()
	 * @model containment="true"
	 * @generated
	 */
	List<ConditionStatement> getConditions();

} // ConditionalResolutionConfig
