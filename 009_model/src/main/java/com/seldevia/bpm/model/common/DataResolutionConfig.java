package com.seldevia.bpm.model.common;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Data Resolution Config</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.common.DataResolutionConfig#getValueArity <em>Value Arity</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.seldevia.bpm.model.common.CommonPackage#getDataResolutionConfig()
 * @model abstract="true"
 * @generated
 */
public interface DataResolutionConfig extends EObject {
	/**
	 * Returns the value of the '<em><b>Value Arity</b></em>' attribute. The literals are from the enumeration
	 * {@link com.seldevia.bpm.model.common.ValueArity}. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Value Arity</em>' attribute.
	 * @see com.seldevia.bpm.model.common.ValueArity
	 * @see #setValueArity(ValueArity)
	 * @see com.seldevia.bpm.model.common.CommonPackage#getDataResolutionConfig_ValueArity()
	 * @model
	 * @generated
	 */
	ValueArity getValueArity();

	/**
	 * Sets the value of the '{@link com.seldevia.bpm.model.common.DataResolutionConfig#getValueArity
	 * <em>Value Arity</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *       the new value of the '<em>Value Arity</em>' attribute.
	 * @see com.seldevia.bpm.model.common.ValueArity
	 * @see #getValueArity()
	 * @generated
	 */
	void setValueArity(ValueArity value);

} // DataResolutionConfig
