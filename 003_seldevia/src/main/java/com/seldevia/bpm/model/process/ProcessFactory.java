package com.seldevia.bpm.model.process;

import com.seldevia.bpm.model.process.impl.ProcessFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.seldevia.bpm.model.process.ProcessPackage
 * @generated
 */
public interface ProcessFactory extends EFactory {

	/**
	 * The singleton instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	ProcessFactory eINSTANCE = ProcessFactoryImpl
			.init();

	/**
	 * Returns a new object of class '<em>Process</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Process</em>'.
	 * @generated
	 */
	Process createProcess();

	/**
	 * Returns a new object of class '<em>Note</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Note</em>'.
	 * @generated
	 */
	Note createNote();

	/**
	 * Returns a new object of class '<em>Default Process Settings</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Default Process Settings</em>'.
	 * @generated
	 */
	DefaultProcessSettings createDefaultProcessSettings();

	/**
	 * Returns a new object of class '<em>Sequence Flow</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Sequence Flow</em>'.
	 * @generated
	 */
	SequenceFlow createSequenceFlow();

	/**
	 * Returns a new object of class '<em>Correlation Set</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Correlation Set</em>'.
	 * @generated
	 */
	CorrelationSet createCorrelationSet();

	/**
	 * Returns a new object of class '<em>Data Leaf Node</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Data Leaf Node</em>'.
	 * @generated
	 */
	DataLeafNode createDataLeafNode();

	/**
	 * Returns a new object of class '<em>Process Data</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Process Data</em>'.
	 * @generated
	 */
	ProcessData createProcessData();

	/**
	 * Returns a new object of class '<em>Package</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Package</em>'.
	 * @generated
	 */
	Package createPackage();

	/**
	 * Returns a new object of class '<em>Package Schema</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Package Schema</em>'.
	 * @generated
	 */
	PackageSchema createPackageSchema();

	/**
	 * Returns a new object of class '<em>Process Parameter</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Process Parameter</em>'.
	 * @generated
	 */
	ProcessParameter createProcessParameter();

	/**
	 * Returns a new object of class '<em>Simple Variable</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Simple Variable</em>'.
	 * @generated
	 */
	SimpleVariable createSimpleVariable();

	/**
	 * Returns a new object of class '<em>Complex Variable</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Complex Variable</em>'.
	 * @generated
	 */
	ComplexVariable createComplexVariable();

	/**
	 * Returns a new object of class '<em>Package Characteristics</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Package Characteristics</em>'.
	 * @generated
	 */
	PackageCharacteristics createPackageCharacteristics();

	/**
	 * Returns a new object of class '<em>Variable Characteristics</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Variable Characteristics</em>'.
	 * @generated
	 */
	VariableCharacteristics createVariableCharacteristics();

	/**
	 * Returns a new object of class '<em>EMail Template</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>EMail Template</em>'.
	 * @generated
	 */
	EMailTemplate createEMailTemplate();

	/**
	 * Returns a new object of class '<em>Service Definition Container</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Service Definition Container</em>'.
	 * @generated
	 */
	ServiceDefinitionContainer createServiceDefinitionContainer();

	/**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	ProcessPackage getProcessPackage();

} // ProcessFactory
