package com.seldevia.bpm.model.process.util;

import com.seldevia.bpm.model.common.BlackBoxObject;
import com.seldevia.bpm.model.common.Parameterizable;
import com.seldevia.bpm.model.process.ComplexVariable;
import com.seldevia.bpm.model.process.CorrelationSet;
import com.seldevia.bpm.model.process.DataLeafNode;
import com.seldevia.bpm.model.process.DefaultProcessSettings;
import com.seldevia.bpm.model.process.EMailTemplate;
import com.seldevia.bpm.model.process.Note;
import com.seldevia.bpm.model.process.PackageCharacteristics;
import com.seldevia.bpm.model.process.PackageSchema;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.bpm.model.process.ProcessDataItem;
import com.seldevia.bpm.model.process.ProcessPackage;
import com.seldevia.bpm.model.process.ProcessParameter;
import com.seldevia.bpm.model.process.SequenceFlow;
import com.seldevia.bpm.model.process.ServiceDefinitionContainer;
import com.seldevia.bpm.model.process.SimpleVariable;
import com.seldevia.bpm.model.process.Variable;
import com.seldevia.bpm.model.process.VariableCharacteristics;

import java.util.Map;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * @see com.seldevia.bpm.model.process.ProcessPackage
 * @generated
 */
public class ProcessAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static ProcessPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ProcessAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = ProcessPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object.
	 * <!-- begin-user-doc -->
	 * This implementation returns <code>true</code> if the object is either the model's package or is an instance object of the model.
	 * <!-- end-user-doc -->
	 * @return whether this factory is applicable for the type of the object.
	 * @generated
	 */
	@Override
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			return ((EObject)object).eClass().getEPackage() == modelPackage;
		}
		return false;
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ProcessSwitch<Adapter> modelSwitch =
		new ProcessSwitch<Adapter>() {
			@Override
			public Adapter caseProcess(com.seldevia.bpm.model.process.Process object) {
				return createProcessAdapter();
			}
			@Override
			public Adapter caseNote(Note object) {
				return createNoteAdapter();
			}
			@Override
			public Adapter caseDefaultProcessSettings(DefaultProcessSettings object) {
				return createDefaultProcessSettingsAdapter();
			}
			@Override
			public Adapter caseSequenceFlow(SequenceFlow object) {
				return createSequenceFlowAdapter();
			}
			@Override
			public Adapter caseCorrelationSet(CorrelationSet object) {
				return createCorrelationSetAdapter();
			}
			@Override
			public Adapter caseDataLeafNode(DataLeafNode object) {
				return createDataLeafNodeAdapter();
			}
			@Override
			public Adapter caseProcessData(ProcessData object) {
				return createProcessDataAdapter();
			}
			@Override
			public Adapter caseProcessDataItem(ProcessDataItem object) {
				return createProcessDataItemAdapter();
			}
			@Override
			public Adapter casePackage(com.seldevia.bpm.model.process.Package object) {
				return createPackageAdapter();
			}
			@Override
			public Adapter casePackageSchema(PackageSchema object) {
				return createPackageSchemaAdapter();
			}
			@Override
			public Adapter caseProcessParameter(ProcessParameter object) {
				return createProcessParameterAdapter();
			}
			@Override
			public Adapter caseVariable(Variable object) {
				return createVariableAdapter();
			}
			@Override
			public Adapter caseSimpleVariable(SimpleVariable object) {
				return createSimpleVariableAdapter();
			}
			@Override
			public Adapter caseComplexVariable(ComplexVariable object) {
				return createComplexVariableAdapter();
			}
			@Override
			public Adapter casePackageCharacteristics(PackageCharacteristics object) {
				return createPackageCharacteristicsAdapter();
			}
			@Override
			public Adapter caseVariableCharacteristics(VariableCharacteristics object) {
				return createVariableCharacteristicsAdapter();
			}
			@Override
			public Adapter casePackageCharacteristicMap(Map.Entry<com.seldevia.bpm.model.process.Package, PackageCharacteristics> object) {
				return createPackageCharacteristicMapAdapter();
			}
			@Override
			public Adapter caseVariableCharacteristicMap(Map.Entry<Variable, VariableCharacteristics> object) {
				return createVariableCharacteristicMapAdapter();
			}
			@Override
			public Adapter caseEMailTemplate(EMailTemplate object) {
				return createEMailTemplateAdapter();
			}
			@Override
			public Adapter caseServiceDefinitionContainer(ServiceDefinitionContainer object) {
				return createServiceDefinitionContainerAdapter();
			}
			@Override
			public Adapter caseParameterizable(Parameterizable object) {
				return createParameterizableAdapter();
			}
			@Override
			public Adapter caseBlackBoxObject(BlackBoxObject object) {
				return createBlackBoxObjectAdapter();
			}
			@Override
			public Adapter defaultCase(EObject object) {
				return createEObjectAdapter();
			}
		};

	/**
	 * Creates an adapter for the <code>target</code>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param target the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 * @generated
	 */
	@Override
	public Adapter createAdapter(Notifier target) {
		return modelSwitch.doSwitch((EObject)target);
	}


	/**
	 * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.process.Process <em>Process</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.process.Process
	 * @generated
	 */
	public Adapter createProcessAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.process.Note <em>Note</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.process.Note
	 * @generated
	 */
	public Adapter createNoteAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.process.DefaultProcessSettings <em>Default Process Settings</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.process.DefaultProcessSettings
	 * @generated
	 */
	public Adapter createDefaultProcessSettingsAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.process.SequenceFlow <em>Sequence Flow</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.process.SequenceFlow
	 * @generated
	 */
	public Adapter createSequenceFlowAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.process.CorrelationSet <em>Correlation Set</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.process.CorrelationSet
	 * @generated
	 */
	public Adapter createCorrelationSetAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.process.DataLeafNode <em>Data Leaf Node</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.process.DataLeafNode
	 * @generated
	 */
	public Adapter createDataLeafNodeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.process.ProcessData <em>Data</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.process.ProcessData
	 * @generated
	 */
	public Adapter createProcessDataAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.process.ProcessDataItem <em>Data Item</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.process.ProcessDataItem
	 * @generated
	 */
	public Adapter createProcessDataItemAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.process.Package <em>Package</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.process.Package
	 * @generated
	 */
	public Adapter createPackageAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.process.PackageSchema <em>Package Schema</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.process.PackageSchema
	 * @generated
	 */
	public Adapter createPackageSchemaAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.process.ProcessParameter <em>Parameter</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.process.ProcessParameter
	 * @generated
	 */
	public Adapter createProcessParameterAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.process.Variable <em>Variable</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.process.Variable
	 * @generated
	 */
	public Adapter createVariableAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.process.SimpleVariable <em>Simple Variable</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.process.SimpleVariable
	 * @generated
	 */
	public Adapter createSimpleVariableAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.process.ComplexVariable <em>Complex Variable</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.process.ComplexVariable
	 * @generated
	 */
	public Adapter createComplexVariableAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.process.PackageCharacteristics <em>Package Characteristics</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.process.PackageCharacteristics
	 * @generated
	 */
	public Adapter createPackageCharacteristicsAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.process.VariableCharacteristics <em>Variable Characteristics</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.process.VariableCharacteristics
	 * @generated
	 */
	public Adapter createVariableCharacteristicsAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link java.util.Map.Entry <em>Package Characteristic Map</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see java.util.Map.Entry
	 * @generated
	 */
	public Adapter createPackageCharacteristicMapAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link java.util.Map.Entry <em>Variable Characteristic Map</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see java.util.Map.Entry
	 * @generated
	 */
	public Adapter createVariableCharacteristicMapAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.process.EMailTemplate <em>EMail Template</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.process.EMailTemplate
	 * @generated
	 */
	public Adapter createEMailTemplateAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.process.ServiceDefinitionContainer <em>Service Definition Container</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.process.ServiceDefinitionContainer
	 * @generated
	 */
	public Adapter createServiceDefinitionContainerAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.common.Parameterizable <em>Parameterizable</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.common.Parameterizable
	 * @generated
	 */
	public Adapter createParameterizableAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.common.BlackBoxObject <em>Black Box Object</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.seldevia.bpm.model.common.BlackBoxObject
	 * @generated
	 */
	public Adapter createBlackBoxObjectAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for the default case.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @generated
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}

}
