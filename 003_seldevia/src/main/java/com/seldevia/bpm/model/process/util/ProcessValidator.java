package com.seldevia.bpm.model.process.util;

import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityType;
import com.seldevia.bpm.model.common.DocumentumReference;
import com.seldevia.bpm.model.docbase.DmNotificationHandler;
import com.seldevia.bpm.model.docbase.DmProcessDataHandler;
import com.seldevia.bpm.model.docbase.DmServiceDefinitionHandler;
import com.seldevia.bpm.model.process.AuditLevel;
import com.seldevia.bpm.model.process.ComplexVariable;
import com.seldevia.bpm.model.process.CorrelationSet;
import com.seldevia.bpm.model.process.DataLeafNode;
import com.seldevia.bpm.model.process.DefaultProcessSettings;
import com.seldevia.bpm.model.process.EMailTemplate;
import com.seldevia.bpm.model.process.FlowType;
import com.seldevia.bpm.model.process.IndexType;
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
import com.seldevia.bpm.model.utils.EMFUtils;
import com.seldevia.bpm.model.utils.ModelUtils;
import com.seldevia.bpm.model.validator.ModelEntityDiagnostic;
import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.IDfStructuredDataType;
import com.seldevia.bps.ServiceDefinition;
import com.seldevia.bps.ServiceDefinitionDAO;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfId;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.EObjectValidator;

/**
 * <!-- begin-user-doc -->
 * The <b>Validator</b> for the model.
 * <!-- end-user-doc -->
 * @see com.seldevia.bpm.model.process.ProcessPackage
 * @generated
 */
public class ProcessValidator extends EObjectValidator {
	/**
	 * The shared validator instance.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final ProcessValidator INSTANCE = new ProcessValidator();

	/**
	 * A constant for the {@link org.eclipse.emf.common.util.Diagnostic#getSource() source} of diagnostic {@link org.eclipse.emf.common.util.Diagnostic#getCode() codes} from this package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see org.eclipse.emf.common.util.Diagnostic#getSource()
	 * @see org.eclipse.emf.common.util.Diagnostic#getCode()
	 * @generated
	 */
	public static final String DIAGNOSTIC_SOURCE = "com.seldevia.bpm.model.process";

	/**
	 * A constant with a fixed name that can be used as the base value for additional hand written constants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private static final int GENERATED_DIAGNOSTIC_CODE_COUNT = 0;

	/**
	 * A constant with a fixed name that can be used as the base value for additional hand written constants in a derived class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static final int DIAGNOSTIC_CODE_COUNT = GENERATED_DIAGNOSTIC_CODE_COUNT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EPackage getEPackage() {
	  return ProcessPackage.eINSTANCE;
	}

	/**
	 * @return the resourceLocator of this validator
	 */
	@Override
	public ResourceLocator getResourceLocator() {
		return super.getResourceLocator();
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected boolean validate(int classifierID, Object value, DiagnosticChain diagnostics, Map<Object, Object> context) {
		switch (classifierID) {
			case ProcessPackage.PROCESS:
				return validateProcess((com.seldevia.bpm.model.process.Process)value, diagnostics, context);
			case ProcessPackage.NOTE:
				return validateNote((Note)value, diagnostics, context);
			case ProcessPackage.DEFAULT_PROCESS_SETTINGS:
				return validateDefaultProcessSettings((DefaultProcessSettings)value, diagnostics, context);
			case ProcessPackage.SEQUENCE_FLOW:
				return validateSequenceFlow((SequenceFlow)value, diagnostics, context);
			case ProcessPackage.CORRELATION_SET:
				return validateCorrelationSet((CorrelationSet)value, diagnostics, context);
			case ProcessPackage.DATA_LEAF_NODE:
				return validateDataLeafNode((DataLeafNode)value, diagnostics, context);
			case ProcessPackage.PROCESS_DATA:
				return validateProcessData((ProcessData)value, diagnostics, context);
			case ProcessPackage.PROCESS_DATA_ITEM:
				return validateProcessDataItem((ProcessDataItem)value, diagnostics, context);
			case ProcessPackage.PACKAGE:
				return validatePackage((com.seldevia.bpm.model.process.Package)value, diagnostics, context);
			case ProcessPackage.PACKAGE_SCHEMA:
				return validatePackageSchema((PackageSchema)value, diagnostics, context);
			case ProcessPackage.PROCESS_PARAMETER:
				return validateProcessParameter((ProcessParameter)value, diagnostics, context);
			case ProcessPackage.VARIABLE:
				return validateVariable((Variable)value, diagnostics, context);
			case ProcessPackage.SIMPLE_VARIABLE:
				return validateSimpleVariable((SimpleVariable)value, diagnostics, context);
			case ProcessPackage.COMPLEX_VARIABLE:
				return validateComplexVariable((ComplexVariable)value, diagnostics, context);
			case ProcessPackage.PACKAGE_CHARACTERISTICS:
				return validatePackageCharacteristics((PackageCharacteristics)value, diagnostics, context);
			case ProcessPackage.VARIABLE_CHARACTERISTICS:
				return validateVariableCharacteristics((VariableCharacteristics)value, diagnostics, context);
			case ProcessPackage.PACKAGE_CHARACTERISTIC_MAP:
				return validatePackageCharacteristicMap((Map.Entry<?, ?>)value, diagnostics, context);
			case ProcessPackage.VARIABLE_CHARACTERISTIC_MAP:
				return validateVariableCharacteristicMap((Map.Entry<?, ?>)value, diagnostics, context);
			case ProcessPackage.EMAIL_TEMPLATE:
				return validateEMailTemplate((EMailTemplate)value, diagnostics, context);
			case ProcessPackage.SERVICE_DEFINITION_CONTAINER:
				return validateServiceDefinitionContainer((ServiceDefinitionContainer)value, diagnostics, context);
			case ProcessPackage.FLOW_TYPE:
				return validateFlowType((FlowType)value, diagnostics, context);
			case ProcessPackage.INDEX_TYPE:
				return validateIndexType((IndexType)value, diagnostics, context);
			case ProcessPackage.AUDIT_LEVEL:
				return validateAuditLevel((AuditLevel)value, diagnostics, context);
			case ProcessPackage.IDF_STRUCTURED_DATA_TYPE:
				return validateIDfStructuredDataType((IDfStructuredDataType)value, diagnostics, context);
			case ProcessPackage.IDF_PRIMITIVE_TYPE:
				return validateIDfPrimitiveType((IDfPrimitiveType)value, diagnostics, context);
			case ProcessPackage.SERVICE_DEFINITION:
				return validateServiceDefinition((ServiceDefinition)value, diagnostics, context);
			default:
				return true;
		}
	}

	/**
	 * Validates the Process invariants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateProcess(com.seldevia.bpm.model.process.Process process, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validate_EveryMultiplicityConforms(process, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(process, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(process, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(process, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(process, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(process, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(process, diagnostics, context);
		if (result || diagnostics != null) result &= validateProcess_ValidProcess(process, diagnostics, context);
		return result;
	}

	/**
	 * Validates the ValidProcess constraint of '<em>Process</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateProcess_ValidProcess(com.seldevia.bpm.model.process.Process value, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean noErrorStatus = true;
		
		if( value.getActivities().size()==0){
			noErrorStatus = false;			
		}
		
		List<Activity> endActObjs = ModelUtils.filterActivities(value.getActivities(), ActivityType.END);
		if(endActObjs.size() > 1) {
			if(diagnostics != null) {
				diagnostics.add
				(
					new ModelEntityDiagnostic.Builder()
						.setSeverity(Diagnostic.ERROR)
						.setCode(GENERATED_DIAGNOSTIC_CODE_COUNT + 0)
						.setSource(DIAGNOSTIC_SOURCE)
						.setLocalizationMessageConstant("MULTIPLE_END_ACTIVITIES")
						.setMessageParams(new Object[] { StringUtils.joinValues(", ", ModelUtils.getNames(endActObjs)) })
						.setFailingObject(value)
						.setFailingFeature(ProcessPackage.eINSTANCE.getProcess_Activities())
						.build()
				);
			};
			noErrorStatus = false;
		}
		
		return noErrorStatus;
	}

	/**
	 * Validates the Note invariants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateNote(Note note, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(note, diagnostics, context);
	}

	/**
	 * Validates the DefaultProcessSettings invariants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateDefaultProcessSettings(DefaultProcessSettings defaultProcessSettings, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(defaultProcessSettings, diagnostics, context);
	}

	/**
	 * Validates the SequenceFlow invariants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateSequenceFlow(SequenceFlow sequenceFlow, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(sequenceFlow, diagnostics, context);
	}

	/**
	 * Validates the CorrelationSet invariants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateCorrelationSet(CorrelationSet correlationSet, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validate_EveryMultiplicityConforms(correlationSet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(correlationSet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(correlationSet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(correlationSet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(correlationSet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(correlationSet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(correlationSet, diagnostics, context);
		if (result || diagnostics != null) result &= validateCorrelationSet_ValidCorrelationSet(correlationSet, diagnostics, context);
		return result;
	}

	/**
	 * Validates the ValidCorrelationSet constraint of '<em>Correlation Set</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateCorrelationSet_ValidCorrelationSet(CorrelationSet value, DiagnosticChain diagnostics, Map<Object, Object> context) {
		com.seldevia.bpm.model.process.Process processModel = EMFUtils.findProcess(value);
		 
		if(value != null && processModel != null ) {
			Set<String> invalidNodes = DmProcessDataHandler.instance.findInvalidDataLeafNode(
				processModel.getProcessData(), 
				value.getMembers().toArray(new DataLeafNode[value.getMembers().size()])
			);
			
			if(invalidNodes.size() > 0) {
				if( diagnostics != null) {
					diagnostics.add
					(
						new ModelEntityDiagnostic.Builder()
							.setSeverity(Diagnostic.ERROR)
							.setCode(GENERATED_DIAGNOSTIC_CODE_COUNT + 0)
							.setSource(DIAGNOSTIC_SOURCE)
							.setLocalizationMessageConstant("DF_WF_VALIDATION_CORRELATION_VAR_NOT_FOUND")
							.setMessageParams(new Object[] { 
								StringUtils.joinValues(", ", invalidNodes.toArray(new String[invalidNodes.size()])),
								value.getName()
							})
							.setFailingObject(value)
							.setFailingFeature(ProcessPackage.eINSTANCE.getProcess_CorrelationSets())
							.build()
					);	
				}
				return false;
			}//if invalidNodes...				
		}
		
		return true;
	}
	
	/**
	 * Validates the DataLeafNode invariants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateDataLeafNode(DataLeafNode dataLeafNode, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(dataLeafNode, diagnostics, context);
	}

	/**
	 * Validates the ProcessData invariants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateProcessData(ProcessData processData, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(processData, diagnostics, context);
	}

	/**
	 * Validates the ProcessDataItem invariants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateProcessDataItem(ProcessDataItem processDataItem, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(processDataItem, diagnostics, context);
	}

	/**
	 * Validates the Package invariants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePackage(com.seldevia.bpm.model.process.Package package_, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(package_, diagnostics, context);
	}

	/**
	 * Validates the PackageSchema invariants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePackageSchema(PackageSchema packageSchema, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(packageSchema, diagnostics, context);
	}

	/**
	 * Validates the ProcessParameter invariants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateProcessParameter(ProcessParameter processParameter, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(processParameter, diagnostics, context);
	}

	/**
	 * Validates the Variable invariants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateVariable(Variable variable, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(variable, diagnostics, context);
	}

	/**
	 * Validates the SimpleVariable invariants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateSimpleVariable(SimpleVariable simpleVariable, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(simpleVariable, diagnostics, context);
	}

	/**
	 * Validates the ComplexVariable invariants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateComplexVariable(ComplexVariable complexVariable, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(complexVariable, diagnostics, context);
	}
	
	/**
	 * Validates the PackageCharacteristics invariants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePackageCharacteristics(PackageCharacteristics packageCharacteristics, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(packageCharacteristics, diagnostics, context);
	}

	/**
	 * Validates the VariableCharacteristics invariants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateVariableCharacteristics(VariableCharacteristics variableCharacteristics, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(variableCharacteristics, diagnostics, context);
	}

	/**
	 * Validates the PackageCharacteristicMap invariants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validatePackageCharacteristicMap(Map.Entry<?, ?> packageCharacteristicMap, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint((EObject)packageCharacteristicMap, diagnostics, context);
	}

	/**
	 * Validates the VariableCharacteristicMap invariants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateVariableCharacteristicMap(Map.Entry<?, ?> variableCharacteristicMap, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint((EObject)variableCharacteristicMap, diagnostics, context);
	}
	
	/**
	 * Validates the EMailTemplate invariants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateEMailTemplate(EMailTemplate eMailTemplate, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validate_EveryMultiplicityConforms(eMailTemplate, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(eMailTemplate, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(eMailTemplate, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(eMailTemplate, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(eMailTemplate, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(eMailTemplate, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(eMailTemplate, diagnostics, context);
		if (result || diagnostics != null) result &= validateEMailTemplate_ValidServiceDefinition(eMailTemplate, diagnostics, context);
		return result;
	}

	/**
	 * Validates the ValidServiceDefinition constraint of '<em>EMail Template</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateEMailTemplate_ValidServiceDefinition(EMailTemplate value, DiagnosticChain diagnostics, Map<Object, Object> context) {
		com.seldevia.bpm.model.process.Process processModel = EMFUtils.findProcess(value);
		
		if(value.getEmailTemplate() != null && processModel != null ) {
			DocumentumReference documentumReference = (DocumentumReference) value.getEmailTemplate();

			if (!context.containsKey("DOCBASE_SESSION"))
			  return true;

			if("0000000000000000".equals( documentumReference.getObjectId() ) )
			  return true;
			
			try {
				// Get the template by documentum reference
				IDfSession session = (IDfSession) context.get("DOCBASE_SESSION");
				IDfSysObject emailTemplateObj = (IDfSysObject) session.getObject(new DfId(documentumReference.getObjectId()));
				// if the emailTemplates is service definition perform mapping validation			
				if (!DmNotificationHandler.instance.isServiceDefEMailTemplate(emailTemplateObj))
					return true;
				
				ServiceDefinitionDAO dao = new ServiceDefinitionDAO();
				ServiceDefinition sd = dao.load(emailTemplateObj.getContent());
				Set<String> invalidSDList = DmServiceDefinitionHandler.instance.getServiceDefinitionInvalidProcessData(processModel.getProcessData(), sd );
				if( invalidSDList.size() > 0) {
					if(diagnostics != null) {
						diagnostics.add
						(
							new ModelEntityDiagnostic.Builder()
								.setSeverity(Diagnostic.ERROR)
								.setCode(GENERATED_DIAGNOSTIC_CODE_COUNT + 0)
								.setSource(DIAGNOSTIC_SOURCE)
								.setLocalizationMessageConstant("DF_WF_VALIDATION_MAPPING_RULES")
								.setMessageParams(new Object[] { StringUtils.joinValues(", ",invalidSDList.toArray(new String[invalidSDList.size()])) })
								.setFailingObject(value)
								.setFailingFeature(ProcessPackage.eINSTANCE.getServiceDefinitionContainer_ServiceDefinition())
								.build()
						);
					}
					return false;
				}				
			} catch (Throwable ignore) {}
		}
		
		return true;
	}
		

	/**
	 * Validates the ServiceDefinitionContainer invariants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateServiceDefinitionContainer(ServiceDefinitionContainer serviceDefinitionContainer, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = validate_EveryMultiplicityConforms(serviceDefinitionContainer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(serviceDefinitionContainer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(serviceDefinitionContainer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(serviceDefinitionContainer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(serviceDefinitionContainer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(serviceDefinitionContainer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(serviceDefinitionContainer, diagnostics, context);
		if (result || diagnostics != null) result &= validateServiceDefinitionContainer_ValidServiceDefinition(serviceDefinitionContainer, diagnostics, context);
		return result;
	}
	
	/** *
	 * Validates the ValidServiceDefinition constraint of '<em>ServiceDefinition Container</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean validateServiceDefinitionContainer_ValidServiceDefinition(ServiceDefinitionContainer value, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean noErrorStatus = true;
	
		com.seldevia.bpm.model.process.Process processModel = EMFUtils.findProcess(value);
		 
		if(value != null && processModel != null ) {
			// perform mapping validation
			ServiceDefinition sd = value.getServiceDefinition();
			Set<String> invalidSDList = DmServiceDefinitionHandler.instance.getServiceDefinitionInvalidProcessData(processModel.getProcessData(), sd );
			if( invalidSDList.size() > 0) {
				if(diagnostics != null) {
					diagnostics.add
					(
						new ModelEntityDiagnostic.Builder()
							.setSeverity(Diagnostic.ERROR)
							.setCode(GENERATED_DIAGNOSTIC_CODE_COUNT + 0)
							.setSource(DIAGNOSTIC_SOURCE)
							.setLocalizationMessageConstant("DF_WF_VALIDATION_MAPPING_RULES")
							.setMessageParams(new Object[] { StringUtils.joinValues(", ",invalidSDList.toArray(new String[invalidSDList.size()])) })
							.setFailingObject(value)
							.setFailingFeature(ProcessPackage.eINSTANCE.getServiceDefinitionContainer_ServiceDefinition())
							.build()
					);
				}
				noErrorStatus = false;
			}
			
			// validate the correlation sets referenced by the service definition
			Set<String> invalidCorrelationSets = DmServiceDefinitionHandler.instance.getServiceDefinitionInvalidCorrelation( processModel.getCorrelationSets(), sd );
			if( invalidCorrelationSets.size() > 0) {
				if(diagnostics != null) {
					diagnostics.add
					(
						new ModelEntityDiagnostic.Builder()
							.setSeverity(Diagnostic.ERROR)
							.setCode(GENERATED_DIAGNOSTIC_CODE_COUNT + 0)
							.setSource(DIAGNOSTIC_SOURCE)
							.setLocalizationMessageConstant("DF_WF_VALIDATION_CORRELATION_SET_NOT_FOUND")
							.setMessageParams(new Object[] { StringUtils.joinValues(", ",invalidCorrelationSets.toArray(new String[invalidCorrelationSets.size()])) })
							.setFailingObject(value)
							.setFailingFeature(ProcessPackage.eINSTANCE.getServiceDefinitionContainer_ServiceDefinition())
							.build()
					);
				}
				noErrorStatus = false;
			}
			
		}
		
		return noErrorStatus;
	}

	/**
	 * Validates the FlowType invariants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFlowType(FlowType flowType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the IndexType invariants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateIndexType(IndexType indexType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the AuditLevel invariants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateAuditLevel(AuditLevel auditLevel, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the IDfStructuredDataType invariants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateIDfStructuredDataType(IDfStructuredDataType iDfStructuredDataType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}
	
	/**
	 * Validates the IDfPrimitiveType invariants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateIDfPrimitiveType(IDfPrimitiveType iDfPrimitiveType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Validates the ServiceDefinition invariants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateServiceDefinition(ServiceDefinition serviceDefinition, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

} //ProcessValidator
