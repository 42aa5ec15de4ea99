package com.seldevia.bpm.model.common;

import org.eclipse.emf.ecore.EObject;

import java.util.List;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Condition Statement</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.common.ConditionStatement#getName <em>Name</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.common.ConditionStatement#getConditionExpression <em>Condition Expression</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.common.ConditionStatement#getReturnValues <em>Return Values</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.seldevia.bpm.model.common.CommonPackage#getConditionStatement()
 * @model 
 * @generated
 */
public interface ConditionStatement extends EObject {
	/**
	 * Returns the value of the '<em><b>Name</b></em>' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Name</em>' attribute.
	 * @see #setName(String)
	 * @see com.seldevia.bpm.model.common.CommonPackage#getConditionStatement_Name()
	 * @model
	 * @generated
	 */
	String getName();

	/**
	 * Sets the value of the '{@link com.seldevia.bpm.model.common.ConditionStatement#getName <em>Name</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *       the new value of the '<em>Name</em>' attribute.
	 * @see #getName()
	 * @generated
	 */
	void setName(String value);

	/**
	 * Returns the value of the '<em><b>Condition Expression</b></em>' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Condition Expression</em>' attribute.
	 * @see #setConditionExpression(String)
	 * @see com.seldevia.bpm.model.common.CommonPackage#getConditionStatement_ConditionExpression()
	 * @model
	 * @generated
	 */
	String getConditionExpression();

	/**
	 * Sets the value of the
	 * '{@link com.seldevia.bpm.model.common.ConditionStatement#getConditionExpression
	 * <em>Condition Expression</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *       the new value of the '<em>Condition Expression</em>' attribute.
	 * @see #getConditionExpression()
	 * @generated
	 */
	void setConditionExpression(String value);

	/**
	 * Returns the value of the '<em><b>Return Values</b></em>' containment reference list. The list contents
	 * are of type {@link com.seldevia.bpm.model.common.DataResolutionConfig}. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Return Values</em>' containment reference list.
	 * @see com.seldevia.bpm.model.common.CommonPackage#getConditionStatement_ReturnValues()
	 * @model containment="true"
	 * @generated
	 */
	List<DataResolutionConfig> getReturnValues();

} // ConditionStatement
