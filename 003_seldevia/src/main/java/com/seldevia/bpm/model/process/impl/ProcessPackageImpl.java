/*
 * Builds, once per run, the runtime metamodel for process definitions: processes, notes, sequence
 * flows, correlation sets, process data, variables, parameters, package characteristics and their
 * map entries, three enums and three Java-backed data types. init() finds or creates the single
 * instance. It then runs createPackageContents on it and on the activity, common and UI packages,
 * and only after all four exist runs their initializePackageContents, because types, supertypes
 * and opposites cross package boundaries. Last it registers a validator, freezes the package and
 * publishes it in the global registry. Every feature getter fetches a feature by its position in
 * its class's feature list, so those positions must stay in step with the creation order in
 * createPackageContents.
 */
package com.seldevia.bpm.model.process.impl;

import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.impl.ActivityPackageImpl;
import com.seldevia.bpm.model.common.CommonPackage;
import com.seldevia.bpm.model.common.impl.CommonPackageImpl;
import com.seldevia.bpm.model.process.AuditLevel;
import com.seldevia.bpm.model.process.ComplexVariable;
import com.seldevia.bpm.model.process.CorrelationSet;
import com.seldevia.bpm.model.process.DataLeafNode;
import com.seldevia.bpm.model.process.DefaultProcessSettings;
import com.seldevia.bpm.model.process.EMailTemplate;
import com.seldevia.bpm.model.process.FlowType;
import com.seldevia.bpm.model.process.IndexType;
import com.seldevia.bpm.model.process.Note;
import com.seldevia.bpm.model.process.Package;
import com.seldevia.bpm.model.process.PackageCharacteristics;
import com.seldevia.bpm.model.process.PackageSchema;
import com.seldevia.bpm.model.process.Process;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.bpm.model.process.ProcessDataItem;
import com.seldevia.bpm.model.process.ProcessFactory;
import com.seldevia.bpm.model.process.ProcessPackage;
import com.seldevia.bpm.model.process.ProcessParameter;
import com.seldevia.bpm.model.process.SequenceFlow;
import com.seldevia.bpm.model.process.ServiceDefinitionContainer;
import com.seldevia.bpm.model.process.SimpleVariable;
import com.seldevia.bpm.model.process.Variable;
import com.seldevia.bpm.model.process.VariableCharacteristics;
import com.seldevia.bpm.model.process.util.ProcessValidator;
import com.seldevia.bpm.model.ui.UiPackage;
import com.seldevia.bpm.model.ui.impl.UiPackageImpl;
import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.IDfStructuredDataType;
import com.seldevia.bps.ServiceDefinition;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EValidator;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Holds one metadata object per modeled type. Every field below starts as null and is filled only
 * by createPackageContents, so the getters return null until that has run.
 */
public class ProcessPackageImpl extends EPackageImpl implements ProcessPackage {
	private EClass processEClass = null;

	private EClass noteEClass = null;

	private EClass defaultProcessSettingsEClass = null;

	private EClass sequenceFlowEClass = null;

	private EClass correlationSetEClass = null;

	private EClass dataLeafNodeEClass = null;

	private EClass processDataEClass = null;

	private EClass processDataItemEClass = null;

	private EClass packageEClass = null;

	private EClass packageSchemaEClass = null;

	private EClass processParameterEClass = null;

	private EClass variableEClass = null;

	private EClass simpleVariableEClass = null;

	private EClass complexVariableEClass = null;

	private EClass packageCharacteristicsEClass = null;

	private EClass variableCharacteristicsEClass = null;

	private EClass packageCharacteristicMapEClass = null;

	private EClass variableCharacteristicMapEClass = null;

	private EClass eMailTemplateEClass = null;

	private EClass serviceDefinitionContainerEClass = null;

	/**
	 * Enum metadata objects; they get their literals in initializePackageContents, not when
	 * created.
	 */
	private EEnum flowTypeEEnum = null;

	private EEnum indexTypeEEnum = null;

	private EEnum auditLevelEEnum = null;

	/**
	 * Data types that wrap plain Java types (IDfStructuredDataType, IDfPrimitiveType,
	 * ServiceDefinition), bound to those classes in initializePackageContents.
	 */
	private EDataType iDfStructuredDataTypeEDataType = null;

	private EDataType iDfPrimitiveTypeEDataType = null;

	private EDataType serviceDefinitionEDataType = null;

	/**
	 * Private so that instances come only from init(); passes the namespace URI and the factory
	 * singleton to EPackageImpl, which getProcessFactory later reads back.
	 */
	private ProcessPackageImpl() {
		super("http://seldevia.com/bpm1.x/process",
				ProcessFactory.eINSTANCE);
	}

	/**
	 * Static guard for init(). It is set before the sibling packages are fetched, so a nested call
	 * that arrives while they load takes the early return instead of building a second
	 * ProcessPackageImpl.
	 */
	private static boolean isInited = false;

	/**
	 * Called once, normally through the ProcessPackage eINSTANCE constant. Later calls skip all
	 * building and return whatever the registry holds under the process namespace URI.
	 */
	public static ProcessPackage init() {
		if (isInited)
			return (ProcessPackage) EPackage.Registry.INSTANCE
					.getEPackage("http://seldevia.com/bpm1.x/process");

		// Registry.get returns the raw entry without resolving descriptors, unlike getEPackage. So
		// an existing entry is reused only when it is already a built ProcessPackageImpl; an empty
		// slot or a descriptor leads to a fresh instance.
		ProcessPackageImpl theProcessPackage = (ProcessPackageImpl) (EPackage.Registry.INSTANCE
				.get("http://seldevia.com/bpm1.x/process") instanceof ProcessPackageImpl ? EPackage.Registry.INSTANCE
				.get("http://seldevia.com/bpm1.x/process")
				: new ProcessPackageImpl());

		isInited = true;

		// Same lookup for the activity package: use the registered implementation if there is one,
		// otherwise fall back to the interface's eINSTANCE constant. The cast needs that result to
		// be an ActivityPackageImpl.
		ActivityPackageImpl theActivityPackage = (ActivityPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http://seldevia.com/bpm1.x/activity") instanceof ActivityPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http://seldevia.com/bpm1.x/activity")
				: ActivityPackage.eINSTANCE);

		// Same lookup-or-eINSTANCE pattern for the common package, which supplies
		// ExternalReference, DefinitionState, Parameterizable and BlackBoxObject.
		CommonPackageImpl theCommonPackage = (CommonPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http://seldevia.com/common1.x") instanceof CommonPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http://seldevia.com/common1.x")
				: CommonPackage.eINSTANCE);

		// Same pattern for the UI package, which supplies the UI info classes used by Process,
		// Note and SequenceFlow.
		UiPackageImpl theUiPackage = (UiPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http://seldevia.com/bpm1.x/ui") instanceof UiPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http://seldevia.com/bpm1.x/ui")
				: UiPackage.eINSTANCE);

		// Every package creates its bare classes before any package initializes. For example,
		// initializing Process.activities needs the activity package's Activity class and its
		// parentProcess feature to exist already. Each method keeps its own guard flag, so a
		// repeated call does nothing.
		theProcessPackage.createPackageContents();
		theActivityPackage.createPackageContents();
		theCommonPackage.createPackageContents();
		theUiPackage.createPackageContents();

		// Second phase: supertypes, types, bounds, opposites, keys and operations are wired here.
		// The order among the four matters less because all targets now exist.
		theProcessPackage.initializePackageContents();
		theActivityPackage.initializePackageContents();
		theCommonPackage.initializePackageContents();
		theUiPackage.initializePackageContents();

		// A descriptor is stored instead of the validator itself, so ProcessValidator.INSTANCE is
		// fetched only when EMF validation first asks for this package's validator.
		EValidator.Registry.INSTANCE.put(theProcessPackage,
				new EValidator.Descriptor() {
					public EValidator getEValidator() {
						return ProcessValidator.INSTANCE;
					}
				});

		// Freezing tells EMF that the package's metadata is complete; nothing should add classes
		// or features after this point.
		theProcessPackage.freeze();

		// Publishing under the URI comes last, so registry readers see only a fully built package.
		// The return value is the same object.
		EPackage.Registry.INSTANCE.put("http://seldevia.com/bpm1.x/process",
				theProcessPackage);
		return theProcessPackage;
	}

	/**
	 * Getters of this form return the field that createPackageContents set. They return null if
	 * called before that method.
	 */
	public EClass getProcess() {
		return processEClass;
	}

	/**
	 * Feature getters index into the class's feature list in creation order. On Process, storageId
	 * was created first, so name is 1, description 2, and so on up to processUIInfo at 19.
	 * Reordering the create calls without changing these indices would return the wrong feature or
	 * cause a ClassCastException between EAttribute and EReference.
	 */
	public EAttribute getProcess_Name() {
		return (EAttribute) processEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getProcess_Description() {
		return (EAttribute) processEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getProcess_VersionLabels() {
		return (EAttribute) processEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getProcess_DefinitionState() {
		return (EAttribute) processEClass.getEStructuralFeatures().get(4);
	}

	public EReference getProcess_Creator() {
		return (EReference) processEClass.getEStructuralFeatures().get(5);
	}

	public EReference getProcess_Owner() {
		return (EReference) processEClass.getEStructuralFeatures().get(6);
	}

	public EReference getProcess_Acl() {
		return (EReference) processEClass.getEStructuralFeatures().get(7);
	}

	public EReference getProcess_Activities() {
		return (EReference) processEClass.getEStructuralFeatures().get(8);
	}

	public EReference getProcess_ProcessData() {
		return (EReference) processEClass.getEStructuralFeatures().get(9);
	}

	public EReference getProcess_ActivityGroups() {
		return (EReference) processEClass.getEStructuralFeatures().get(10);
	}

	public EReference getProcess_Flows() {
		return (EReference) processEClass.getEStructuralFeatures().get(11);
	}

	public EReference getProcess_Notes() {
		return (EReference) processEClass.getEStructuralFeatures().get(12);
	}

	public EAttribute getProcess_WebServiceTargetNamespace() {
		return (EAttribute) processEClass.getEStructuralFeatures().get(13);
	}

	public EAttribute getProcess_WorkflowInstructions() {
		return (EAttribute) processEClass.getEStructuralFeatures().get(14);
	}

	public EReference getProcess_DefaultSettings() {
		return (EReference) processEClass.getEStructuralFeatures().get(15);
	}

	public EReference getProcess_CorrelationSets() {
		return (EReference) processEClass.getEStructuralFeatures().get(16);
	}

	public EReference getProcess_ProcessParameterForm() {
		return (EReference) processEClass.getEStructuralFeatures().get(17);
	}

	public EAttribute getProcess_ShowDocumentNameInPackage() {
		return (EAttribute) processEClass.getEStructuralFeatures().get(18);
	}

	public EReference getProcess_ProcessUIInfo() {
		return (EReference) processEClass.getEStructuralFeatures().get(19);
	}

	/**
	 * storageId is listed last among the getters but is index 0, matching its position as the
	 * first feature created on Process.
	 */
	public EAttribute getProcess_StorageId() {
		return (EAttribute) processEClass.getEStructuralFeatures().get(0);
	}

	public EClass getNote() {
		return noteEClass;
	}

	public EAttribute getNote_Name() {
		return (EAttribute) noteEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getNote_Text() {
		return (EAttribute) noteEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * uiinfo is the third feature created on Note (after name and text), hence index 2.
	 */
	public EReference getNote_Uiinfo() {
		return (EReference) noteEClass.getEStructuralFeatures().get(2);
	}

	public EReference getNote_ParentGroup() {
		return (EReference) noteEClass.getEStructuralFeatures().get(3);
	}

	public EReference getNote_ParentProcess() {
		return (EReference) noteEClass.getEStructuralFeatures().get(4);
	}

	public EClass getDefaultProcessSettings() {
		return defaultProcessSettingsEClass;
	}

	/**
	 * Feature order on DefaultProcessSettings mixes references and attributes:
	 * defaultEventNotificationTemplate 0, enableAuditTrail 1, defaultCalendar 2, defaultAliasSet
	 * 3, defaultVariableAcl 4, auditLevel 5. Each cast must match the kind created at that slot.
	 */
	public EReference getDefaultProcessSettings_DefaultEventNotificationTemplate() {
		return (EReference) defaultProcessSettingsEClass
				.getEStructuralFeatures().get(0);
	}

	public EAttribute getDefaultProcessSettings_EnableAuditTrail() {
		return (EAttribute) defaultProcessSettingsEClass
				.getEStructuralFeatures().get(1);
	}

	public EReference getDefaultProcessSettings_DefaultCalendar() {
		return (EReference) defaultProcessSettingsEClass
				.getEStructuralFeatures().get(2);
	}

	public EReference getDefaultProcessSettings_DefaultAliasSet() {
		return (EReference) defaultProcessSettingsEClass
				.getEStructuralFeatures().get(3);
	}

	public EReference getDefaultProcessSettings_DefaultVariableAcl() {
		return (EReference) defaultProcessSettingsEClass
				.getEStructuralFeatures().get(4);
	}

	public EAttribute getDefaultProcessSettings_AuditLevel() {
		return (EAttribute) defaultProcessSettingsEClass
				.getEStructuralFeatures().get(5);
	}

	public EClass getSequenceFlow() {
		return sequenceFlowEClass;
	}

	public EAttribute getSequenceFlow_Name() {
		return (EAttribute) sequenceFlowEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * from is index 1 and to is index 2 because the name attribute was created first on
	 * SequenceFlow.
	 */
	public EReference getSequenceFlow_From() {
		return (EReference) sequenceFlowEClass.getEStructuralFeatures().get(1);
	}

	public EReference getSequenceFlow_To() {
		return (EReference) sequenceFlowEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getSequenceFlow_FlowType() {
		return (EAttribute) sequenceFlowEClass.getEStructuralFeatures().get(3);
	}

	public EReference getSequenceFlow_Uiinfo() {
		return (EReference) sequenceFlowEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getSequenceFlow_FromActOutputPort() {
		return (EAttribute) sequenceFlowEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getSequenceFlow_ToActInputPort() {
		return (EAttribute) sequenceFlowEClass.getEStructuralFeatures().get(6);
	}

	/**
	 * wfmStylePkgCharacteristics is the eighth and last feature created on SequenceFlow, so it
	 * sits at index 7.
	 */
	public EReference getSequenceFlow_WfmStylePkgCharacteristics() {
		return (EReference) sequenceFlowEClass.getEStructuralFeatures()
				.get(7);
	}

	public EClass getCorrelationSet() {
		return correlationSetEClass;
	}

	public EAttribute getCorrelationSet_Name() {
		return (EAttribute) correlationSetEClass.getEStructuralFeatures().get(0);
	}

	public EReference getCorrelationSet_Members() {
		return (EReference) correlationSetEClass.getEStructuralFeatures()
				.get(1);
	}

	public EClass getDataLeafNode() {
		return dataLeafNodeEClass;
	}

	public EAttribute getDataLeafNode_DataItem() {
		return (EAttribute) dataLeafNodeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getDataLeafNode_Attribute() {
		return (EAttribute) dataLeafNodeEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * attributeIndex is index 3 and attributeIndexType is index 2 because the index type is
	 * created before the index itself.
	 */
	public EAttribute getDataLeafNode_AttributeIndex() {
		return (EAttribute) dataLeafNodeEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getDataLeafNode_AttributeIndexType() {
		return (EAttribute) dataLeafNodeEClass.getEStructuralFeatures().get(2);
	}

	public EClass getProcessData() {
		return processDataEClass;
	}

	/**
	 * ProcessData has only references, created in the order variables 0, packages 1, parameters 2,
	 * packageCharacteristics 3.
	 */
	public EReference getProcessData_Variables() {
		return (EReference) processDataEClass.getEStructuralFeatures().get(0);
	}

	public EReference getProcessData_Packages() {
		return (EReference) processDataEClass.getEStructuralFeatures().get(1);
	}

	public EReference getProcessData_Parameters() {
		return (EReference) processDataEClass.getEStructuralFeatures().get(2);
	}

	public EReference getProcessData_PackageCharacteristics() {
		return (EReference) processDataEClass.getEStructuralFeatures().get(3);
	}

	public EClass getProcessDataItem() {
		return processDataItemEClass;
	}

	/**
	 * Package, ProcessParameter and Variable list this class as a supertype, so this one attribute
	 * also serves as their name and as the key of the ProcessData lists.
	 */
	public EAttribute getProcessDataItem_Name() {
		return (EAttribute) processDataItemEClass.getEStructuralFeatures().get(0);
	}

	public EClass getPackage() {
		return packageEClass;
	}

	/**
	 * schema is index 1 and type is index 0, matching the creation order type then schema.
	 */
	public EReference getPackage_Schema() {
		return (EReference) packageEClass.getEStructuralFeatures().get(1);
	}

	public EReference getPackage_Type() {
		return (EReference) packageEClass.getEStructuralFeatures().get(0);
	}

	public EClass getPackageSchema() {
		return packageSchemaEClass;
	}

	public EReference getPackageSchema_RepositorySchema() {
		return (EReference) packageSchemaEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getPackageSchema_LocalSchema() {
		return (EAttribute) packageSchemaEClass.getEStructuralFeatures().get(1);
	}

	public EClass getProcessParameter() {
		return processParameterEClass;
	}

	/**
	 * Indices here count only features created on ProcessParameter itself; its inherited name
	 * attribute is not part of this list.
	 */
	public EAttribute getProcessParameter_Type() {
		return (EAttribute) processParameterEClass.getEStructuralFeatures().get(
				0);
	}

	public EAttribute getProcessParameter_Description() {
		return (EAttribute) processParameterEClass.getEStructuralFeatures().get(
				1);
	}

	public EAttribute getProcessParameter_DefaultValue() {
		return (EAttribute) processParameterEClass.getEStructuralFeatures().get(
				2);
	}

	public EClass getVariable() {
		return variableEClass;
	}

	/**
	 * acl is the only feature declared on Variable; the simple and complex subclasses get their
	 * own lists whose index 0 is their own first feature.
	 */
	public EReference getVariable_Acl() {
		return (EReference) variableEClass.getEStructuralFeatures().get(0);
	}

	public EClass getSimpleVariable() {
		return simpleVariableEClass;
	}

	public EAttribute getSimpleVariable_Type() {
		return (EAttribute) simpleVariableEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getSimpleVariable_DefaultValue() {
		return (EAttribute) simpleVariableEClass.getEStructuralFeatures().get(1);
	}

	public EClass getComplexVariable() {
		return complexVariableEClass;
	}

	public EReference getComplexVariable_SdtType() {
		return (EReference) complexVariableEClass.getEStructuralFeatures().get(0);
	}

	public EClass getPackageCharacteristics() {
		return packageCharacteristicsEClass;
	}

	/**
	 * Index order on PackageCharacteristics: visible 0, reportable 1, mandatory 2, versionLabel 3,
	 * packageForm 4 (the only reference), showFormForProperties 5.
	 */
	public EAttribute getPackageCharacteristics_Visible() {
		return (EAttribute) packageCharacteristicsEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getPackageCharacteristics_Reportable() {
		return (EAttribute) packageCharacteristicsEClass
				.getEStructuralFeatures().get(1);
	}

	public EAttribute getPackageCharacteristics_Mandatory() {
		return (EAttribute) packageCharacteristicsEClass
				.getEStructuralFeatures().get(2);
	}

	public EAttribute getPackageCharacteristics_VersionLabel() {
		return (EAttribute) packageCharacteristicsEClass
				.getEStructuralFeatures().get(3);
	}

	public EReference getPackageCharacteristics_PackageForm() {
		return (EReference) packageCharacteristicsEClass
				.getEStructuralFeatures().get(4);
	}

	public EAttribute getPackageCharacteristics_ShowFormForProperties() {
		return (EAttribute) packageCharacteristicsEClass
				.getEStructuralFeatures().get(5);
	}

	public EClass getVariableCharacteristics() {
		return variableCharacteristicsEClass;
	}

	public EAttribute getVariableCharacteristics_Visible() {
		return (EAttribute) variableCharacteristicsEClass
				.getEStructuralFeatures().get(0);
	}

	public EAttribute getVariableCharacteristics_Reportable() {
		return (EAttribute) variableCharacteristicsEClass
				.getEStructuralFeatures().get(1);
	}

	public EClass getPackageCharacteristicMap() {
		return packageCharacteristicMapEClass;
	}

	/**
	 * Map-entry classes always create key before value, so key is 0 and value is 1. EMF's map
	 * support relies on those feature names.
	 */
	public EReference getPackageCharacteristicMap_Key() {
		return (EReference) packageCharacteristicMapEClass
				.getEStructuralFeatures().get(0);
	}

	public EReference getPackageCharacteristicMap_Value() {
		return (EReference) packageCharacteristicMapEClass
				.getEStructuralFeatures().get(1);
	}

	public EClass getVariableCharacteristicMap() {
		return variableCharacteristicMapEClass;
	}

	public EReference getVariableCharacteristicMap_Key() {
		return (EReference) variableCharacteristicMapEClass
				.getEStructuralFeatures().get(0);
	}

	public EReference getVariableCharacteristicMap_Value() {
		return (EReference) variableCharacteristicMapEClass
				.getEStructuralFeatures().get(1);
	}

	public EClass getEMailTemplate() {
		return eMailTemplateEClass;
	}

	public EReference getEMailTemplate_EmailTemplate() {
		return (EReference) eMailTemplateEClass.getEStructuralFeatures().get(0);
	}

	public EClass getServiceDefinitionContainer() {
		return serviceDefinitionContainerEClass;
	}

	/**
	 * serviceDefinition is the only feature declared on this class itself; BlackBoxObject, its
	 * supertype, contributes nothing to this list.
	 */
	public EAttribute getServiceDefinitionContainer_ServiceDefinition() {
		return (EAttribute) serviceDefinitionContainerEClass.getEStructuralFeatures().get(0);
	}

	public EEnum getFlowType() {
		return flowTypeEEnum;
	}

	public EEnum getIndexType() {
		return indexTypeEEnum;
	}

	public EEnum getAuditLevel() {
		return auditLevelEEnum;
	}

	public EDataType getIDfStructuredDataType() {
		return iDfStructuredDataTypeEDataType;
	}

	public EDataType getIDfPrimitiveType() {
		return iDfPrimitiveTypeEDataType;
	}

	public EDataType getServiceDefinition() {
		return serviceDefinitionEDataType;
	}

	/**
	 * Returns the factory passed to the constructor, cast back to the model's own factory
	 * interface.
	 */
	public ProcessFactory getProcessFactory() {
		return (ProcessFactory) getEFactoryInstance();
	}

	/**
	 * Guard so that the metadata objects are built only once even if init() or another package
	 * calls this again.
	 */
	private boolean isCreated = false;

	/**
	 * Phase one: creates each class, enum and data type with its numeric ID and appends its
	 * features in call order. Those call orders fix the indices the getters above use. No types,
	 * bounds or names are set here beyond the IDs.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;

		// Process feature order: storageId 0, name 1, description 2, versionLabels 3,
		// definitionState 4, then references from creator 5 through notes 12, and so on to
		// processUIInfo 19.
		processEClass = createEClass(PROCESS);
		createEAttribute(processEClass, PROCESS__STORAGE_ID);
		createEAttribute(processEClass, PROCESS__NAME);
		createEAttribute(processEClass, PROCESS__DESCRIPTION);
		createEAttribute(processEClass, PROCESS__VERSION_LABELS);
		createEAttribute(processEClass, PROCESS__DEFINITION_STATE);
		createEReference(processEClass, PROCESS__CREATOR);
		createEReference(processEClass, PROCESS__OWNER);
		createEReference(processEClass, PROCESS__ACL);
		createEReference(processEClass, PROCESS__ACTIVITIES);
		createEReference(processEClass, PROCESS__PROCESS_DATA);
		createEReference(processEClass, PROCESS__ACTIVITY_GROUPS);
		createEReference(processEClass, PROCESS__FLOWS);
		createEReference(processEClass, PROCESS__NOTES);
		createEAttribute(processEClass, PROCESS__WEB_SERVICE_TARGET_NAMESPACE);
		createEAttribute(processEClass, PROCESS__WORKFLOW_INSTRUCTIONS);
		createEReference(processEClass, PROCESS__DEFAULT_SETTINGS);
		createEReference(processEClass, PROCESS__CORRELATION_SETS);
		createEReference(processEClass, PROCESS__PROCESS_PARAMETER_FORM);
		createEAttribute(processEClass, PROCESS__SHOW_DOCUMENT_NAME_IN_PACKAGE);
		createEReference(processEClass, PROCESS__PROCESS_UI_INFO);

		// Note order: name 0, text 1, uiinfo 2, parentGroup 3, parentProcess 4.
		noteEClass = createEClass(NOTE);
		createEAttribute(noteEClass, NOTE__NAME);
		createEAttribute(noteEClass, NOTE__TEXT);
		createEReference(noteEClass, NOTE__UIINFO);
		createEReference(noteEClass, NOTE__PARENT_GROUP);
		createEReference(noteEClass, NOTE__PARENT_PROCESS);

		defaultProcessSettingsEClass = createEClass(DEFAULT_PROCESS_SETTINGS);
		createEReference(defaultProcessSettingsEClass, DEFAULT_PROCESS_SETTINGS__DEFAULT_EVENT_NOTIFICATION_TEMPLATE);
		createEAttribute(defaultProcessSettingsEClass, DEFAULT_PROCESS_SETTINGS__ENABLE_AUDIT_TRAIL);
		createEReference(defaultProcessSettingsEClass, DEFAULT_PROCESS_SETTINGS__DEFAULT_CALENDAR);
		createEReference(defaultProcessSettingsEClass, DEFAULT_PROCESS_SETTINGS__DEFAULT_ALIAS_SET);
		createEReference(defaultProcessSettingsEClass, DEFAULT_PROCESS_SETTINGS__DEFAULT_VARIABLE_ACL);
		createEAttribute(defaultProcessSettingsEClass, DEFAULT_PROCESS_SETTINGS__AUDIT_LEVEL);

		sequenceFlowEClass = createEClass(SEQUENCE_FLOW);
		createEAttribute(sequenceFlowEClass, SEQUENCE_FLOW__NAME);
		createEReference(sequenceFlowEClass, SEQUENCE_FLOW__FROM);
		createEReference(sequenceFlowEClass, SEQUENCE_FLOW__TO);
		createEAttribute(sequenceFlowEClass, SEQUENCE_FLOW__FLOW_TYPE);
		createEReference(sequenceFlowEClass, SEQUENCE_FLOW__UIINFO);
		createEAttribute(sequenceFlowEClass, SEQUENCE_FLOW__FROM_ACT_OUTPUT_PORT);
		createEAttribute(sequenceFlowEClass, SEQUENCE_FLOW__TO_ACT_INPUT_PORT);
		createEReference(sequenceFlowEClass, SEQUENCE_FLOW__WFM_STYLE_PKG_CHARACTERISTICS);

		correlationSetEClass = createEClass(CORRELATION_SET);
		createEAttribute(correlationSetEClass, CORRELATION_SET__NAME);
		createEReference(correlationSetEClass, CORRELATION_SET__MEMBERS);

		// The index type is created before the index, giving attributeIndexType slot 2 and
		// attributeIndex slot 3.
		dataLeafNodeEClass = createEClass(DATA_LEAF_NODE);
		createEAttribute(dataLeafNodeEClass, DATA_LEAF_NODE__DATA_ITEM);
		createEAttribute(dataLeafNodeEClass, DATA_LEAF_NODE__ATTRIBUTE);
		createEAttribute(dataLeafNodeEClass, DATA_LEAF_NODE__ATTRIBUTE_INDEX_TYPE);
		createEAttribute(dataLeafNodeEClass, DATA_LEAF_NODE__ATTRIBUTE_INDEX);

		processDataEClass = createEClass(PROCESS_DATA);
		createEReference(processDataEClass, PROCESS_DATA__VARIABLES);
		createEReference(processDataEClass, PROCESS_DATA__PACKAGES);
		createEReference(processDataEClass, PROCESS_DATA__PARAMETERS);
		createEReference(processDataEClass, PROCESS_DATA__PACKAGE_CHARACTERISTICS);

		processDataItemEClass = createEClass(PROCESS_DATA_ITEM);
		createEAttribute(processDataItemEClass, PROCESS_DATA_ITEM__NAME);

		// type comes before schema here, which is why getPackage_Type uses 0 and getPackage_Schema
		// uses 1.
		packageEClass = createEClass(PACKAGE);
		createEReference(packageEClass, PACKAGE__TYPE);
		createEReference(packageEClass, PACKAGE__SCHEMA);

		packageSchemaEClass = createEClass(PACKAGE_SCHEMA);
		createEReference(packageSchemaEClass, PACKAGE_SCHEMA__REPOSITORY_SCHEMA);
		createEAttribute(packageSchemaEClass, PACKAGE_SCHEMA__LOCAL_SCHEMA);

		processParameterEClass = createEClass(PROCESS_PARAMETER);
		createEAttribute(processParameterEClass, PROCESS_PARAMETER__TYPE);
		createEAttribute(processParameterEClass, PROCESS_PARAMETER__DESCRIPTION);
		createEAttribute(processParameterEClass, PROCESS_PARAMETER__DEFAULT_VALUE);

		variableEClass = createEClass(VARIABLE);
		createEReference(variableEClass, VARIABLE__ACL);

		simpleVariableEClass = createEClass(SIMPLE_VARIABLE);
		createEAttribute(simpleVariableEClass, SIMPLE_VARIABLE__TYPE);
		createEAttribute(simpleVariableEClass, SIMPLE_VARIABLE__DEFAULT_VALUE);

		complexVariableEClass = createEClass(COMPLEX_VARIABLE);
		createEReference(complexVariableEClass, COMPLEX_VARIABLE__SDT_TYPE);

		packageCharacteristicsEClass = createEClass(PACKAGE_CHARACTERISTICS);
		createEAttribute(packageCharacteristicsEClass, PACKAGE_CHARACTERISTICS__VISIBLE);
		createEAttribute(packageCharacteristicsEClass, PACKAGE_CHARACTERISTICS__REPORTABLE);
		createEAttribute(packageCharacteristicsEClass, PACKAGE_CHARACTERISTICS__MANDATORY);
		createEAttribute(packageCharacteristicsEClass, PACKAGE_CHARACTERISTICS__VERSION_LABEL);
		createEReference(packageCharacteristicsEClass, PACKAGE_CHARACTERISTICS__PACKAGE_FORM);
		createEAttribute(packageCharacteristicsEClass, PACKAGE_CHARACTERISTICS__SHOW_FORM_FOR_PROPERTIES);

		variableCharacteristicsEClass = createEClass(VARIABLE_CHARACTERISTICS);
		createEAttribute(variableCharacteristicsEClass, VARIABLE_CHARACTERISTICS__VISIBLE);
		createEAttribute(variableCharacteristicsEClass, VARIABLE_CHARACTERISTICS__REPORTABLE);

		// Both map-entry classes get exactly key then value.
		packageCharacteristicMapEClass = createEClass(PACKAGE_CHARACTERISTIC_MAP);
		createEReference(packageCharacteristicMapEClass, PACKAGE_CHARACTERISTIC_MAP__KEY);
		createEReference(packageCharacteristicMapEClass, PACKAGE_CHARACTERISTIC_MAP__VALUE);

		variableCharacteristicMapEClass = createEClass(VARIABLE_CHARACTERISTIC_MAP);
		createEReference(variableCharacteristicMapEClass, VARIABLE_CHARACTERISTIC_MAP__KEY);
		createEReference(variableCharacteristicMapEClass, VARIABLE_CHARACTERISTIC_MAP__VALUE);

		eMailTemplateEClass = createEClass(EMAIL_TEMPLATE);
		createEReference(eMailTemplateEClass, EMAIL_TEMPLATE__EMAIL_TEMPLATE);

		serviceDefinitionContainerEClass = createEClass(SERVICE_DEFINITION_CONTAINER);
		createEAttribute(serviceDefinitionContainerEClass, SERVICE_DEFINITION_CONTAINER__SERVICE_DEFINITION);

		// Enums are created empty; their literals are added in initializePackageContents.
		flowTypeEEnum = createEEnum(FLOW_TYPE);
		indexTypeEEnum = createEEnum(INDEX_TYPE);
		auditLevelEEnum = createEEnum(AUDIT_LEVEL);

		// Data types are created without an instance class; initializePackageContents binds each
		// to its Java type.
		iDfStructuredDataTypeEDataType = createEDataType(IDF_STRUCTURED_DATA_TYPE);
		iDfPrimitiveTypeEDataType = createEDataType(IDF_PRIMITIVE_TYPE);
		serviceDefinitionEDataType = createEDataType(SERVICE_DEFINITION);
	}

	/**
	 * Guard so that the second phase runs only once.
	 */
	private boolean isInitialized = false;

	/**
	 * Phase two: needs createPackageContents to have run on this and on the sibling packages. It
	 * looks the siblings up by namespace URI, so they must already be in the registry when this
	 * runs; init() fetches them before calling this.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;

		setName("process");
		setNsPrefix("nsProcess");
		setNsURI("http://seldevia.com/bpm1.x/process");

		CommonPackage theCommonPackage = (CommonPackage) EPackage.Registry.INSTANCE
				.getEPackage("http://seldevia.com/common1.x");
		ActivityPackage theActivityPackage = (ActivityPackage) EPackage.Registry.INSTANCE
				.getEPackage("http://seldevia.com/bpm1.x/activity");
		UiPackage theUiPackage = (UiPackage) EPackage.Registry.INSTANCE
				.getEPackage("http://seldevia.com/bpm1.x/ui");

		// Supertypes are added before the classes are initialized. Package, ProcessParameter and
		// Variable inherit name from ProcessDataItem. ProcessParameter also inherits from the
		// common Parameterizable, the simple and complex variables from Variable, and
		// ServiceDefinitionContainer from the common BlackBoxObject.
		packageEClass.getESuperTypes().add(this.getProcessDataItem());
		processParameterEClass.getESuperTypes().add(this.getProcessDataItem());
		processParameterEClass.getESuperTypes().add(
				theCommonPackage.getParameterizable());
		variableEClass.getESuperTypes().add(this.getProcessDataItem());
		simpleVariableEClass.getESuperTypes().add(this.getVariable());
		complexVariableEClass.getESuperTypes().add(this.getVariable());
		serviceDefinitionContainerEClass.getESuperTypes().add(
				theCommonPackage.getBlackBoxObject());

		// initEClass flags are abstract, interface and generated: Process is a concrete, generated
		// class.
		initEClass(processEClass, Process.class, "Process", false, false,
				true);
		// initEAttribute flags after the container class are transient, volatile, changeable,
		// unsettable, ID, unique, derived, ordered. storageId is transient, so it is left out when
		// a model is saved; it is changeable, not unsettable, and 0..1.
		initEAttribute(getProcess_StorageId(), this.ecorePackage.getEString(),
				"storageId", null, 0, 1, Process.class, true, false, true,
				false, false, true, false, true);
		initEAttribute(getProcess_Name(), this.ecorePackage.getEString(),
				"name", null, 0, 1, Process.class, false, false, true, false,
				false, true, false, true);
		initEAttribute(getProcess_Description(),
				this.ecorePackage.getEString(), "description", null, 0, 1,
				Process.class, false, false, true, false, false, true, false,
				true);
		// Upper bound -1 makes versionLabels a many-valued list of strings; it is transient like
		// storageId and so is not persisted either.
		initEAttribute(getProcess_VersionLabels(),
				this.ecorePackage.getEString(), "versionLabels", null, 0, -1,
				Process.class, true, false, true, false, false, true, false,
				true);
		// definitionState takes its enum type from the common package and is also transient.
		initEAttribute(getProcess_DefinitionState(),
				theCommonPackage.getDefinitionState(), "definitionState", null,
				0, 1, Process.class, true, false, true, false, false, true,
				false, true);
		// initEReference flags after the container class are transient, volatile, changeable,
		// containment, resolveProxies, unsettable, unique, derived, ordered. creator is a
		// containment of an ExternalReference with proxy resolution off, so the Process owns that
		// object.
		initEReference(getProcess_Creator(), theCommonPackage
				.getExternalReference(), null, "creator", null, 0, 1,
				Process.class, false, false, true, true, false, false, true,
				false, true);
		initEReference(getProcess_Owner(), theCommonPackage
				.getExternalReference(), null, "owner", null, 0, 1,
				Process.class, false, false, true, true, false, false, true,
				false, true);
		initEReference(getProcess_Acl(), theCommonPackage
				.getExternalReference(), null, "acl", null, 0, 1,
				Process.class, false, false, true, true, false, false, true,
				false, true);
		// A Process contains its activities with a lower bound of 3 and no upper bound; EMF's
		// multiplicity check in validation reports fewer, but list edits do not prevent it. The
		// opposite, Activity.parentProcess, is kept in step by EMF when activities are added or
		// removed.
		initEReference(getProcess_Activities(), theActivityPackage
				.getActivity(), theActivityPackage
				.getActivity_ParentProcess(), "activities", null, 3, -1,
				Process.class, false, false, true, true, false, false, true,
				false, true);
		// processData has no opposite, so a ProcessData object cannot navigate back to its Process
		// through the metamodel.
		initEReference(getProcess_ProcessData(), this.getProcessData(), null,
				"processData", null, 0, 1, Process.class, false, false, true,
				true, false, false, true, false, true);
		// Activity groups are contained with opposite ActivityGroup.parentProcess, the same
		// pairing as activities but with a lower bound of 0.
		initEReference(getProcess_ActivityGroups(), theActivityPackage
				.getActivityGroup(), theActivityPackage
				.getActivityGroup_ParentProcess(), "activityGroups", null, 0,
				-1, Process.class, false, false, true, true, false, false,
				true, false, true);
		initEReference(getProcess_Flows(), this.getSequenceFlow(), null,
				"flows", null, 0, -1, Process.class, false, false, true, true,
				false, false, true, false, true);
		// Flows are keyed by SequenceFlow name, which EMF can use to identify a flow in the list
		// by its name, for example in URI fragment paths, instead of by position.
		getProcess_Flows().getEKeys().add(this.getSequenceFlow_Name());
		// Notes are contained here and paired with Note.parentProcess, which is the container end
		// of the same link.
		initEReference(getProcess_Notes(), this.getNote(), this
				.getNote_ParentProcess(), "notes", null, 0, -1, Process.class,
				false, false, true, true, false, false, true, false, true);
		initEAttribute(getProcess_WebServiceTargetNamespace(), this.ecorePackage
				.getEString(), "webServiceTargetNamespace", null, 0, 1, Process.class,
				false, false, true, false, false, true, false, true);
		initEAttribute(getProcess_WorkflowInstructions(), this.ecorePackage
				.getEString(), "workflowInstructions", null, 0, 1, Process.class,
				false, false, true, false, false, true, false, true);
		// defaultSettings is required (1..1) and contained, so validation reports a Process
		// without one.
		initEReference(getProcess_DefaultSettings(), this
				.getDefaultProcessSettings(), null, "defaultSettings", null,
				1, 1, Process.class, false, false, true, true, false, false,
				true, false, true);
		initEReference(getProcess_CorrelationSets(), this.getCorrelationSet(),
				null, "correlationSets", null, 0, -1, Process.class, false,
				false, true, true, false, false, true, false, true);
		// Correlation sets are keyed by their name, the same way flows are.
		getProcess_CorrelationSets().getEKeys().add(
				this.getCorrelationSet_Name());
		initEReference(getProcess_ProcessParameterForm(), theCommonPackage
				.getExternalReference(), null, "processParameterForm", null,
				0, 1, Process.class, false, false, true, true, false, false,
				true, false, true);
		initEAttribute(getProcess_ShowDocumentNameInPackage(), this.ecorePackage
				.getEBoolean(), "showDocumentNameInPackage", null, 0, 1, Process.class,
				false, false, true, false, false, true, false, true);
		initEReference(getProcess_ProcessUIInfo(),
				theUiPackage.getProcessUIInfo(), null, "processUIInfo", null,
				0, 1, Process.class, false, false, true, true, false, false,
				true, false, true);
		// Declares the signatures of the name lookups getActivity and getSequenceFlow, each 0..1;
		// the bodies belong to the Process implementation class, not to this metadata.
		EOperation op = addEOperation(processEClass, theActivityPackage
				.getActivity(), "getActivity", 0, 1, true, true);
		addEParameter(op, this.ecorePackage.getEString(), "activityName", 0, 1, true,
				true);
		op = addEOperation(processEClass, this.getSequenceFlow(),
				"getSequenceFlow", 0, 1, true, true);
		addEParameter(op, this.ecorePackage.getEString(), "flowName", 0, 1, true,
				true);

		initEClass(noteEClass, Note.class, "Note", false, false, true);
		initEAttribute(getNote_Name(), this.ecorePackage.getEString(),
				"name", null, 0, 1, Note.class, false, false, true, false,
				false, true, false, true);
		initEAttribute(getNote_Text(), this.ecorePackage.getEString(),
				"text", null, 0, 1, Note.class, false, false, true, false,
				false, true, false, true);
		// A Note owns its UI info object from the UI package.
		initEReference(getNote_Uiinfo(), theUiPackage.getNotesUIInfo(), null,
				"uiinfo", null, 0, 1, Note.class, false, false, true, true,
				false, false, true, false, true);
		// parentGroup is not containment but resolves proxies, and its opposite is
		// ActivityGroup.notes. So a note can be listed under a group while the Process contains
		// it.
		initEReference(getNote_ParentGroup(), theActivityPackage
				.getActivityGroup(), theActivityPackage
				.getActivityGroup_Notes(), "parentGroup", null, 0, 1,
				Note.class, false, false, true, false, true, false, true,
				false, true);
		// This end is neither containment nor proxy-resolving; it is the container side of
		// Process.notes, so setting it moves the note into that process's notes list.
		initEReference(getNote_ParentProcess(), this.getProcess(), this
				.getProcess_Notes(), "parentProcess", null, 0, 1, Note.class,
				false, false, true, false, false, false, true, false, true);

		initEClass(defaultProcessSettingsEClass, DefaultProcessSettings.class,
				"DefaultProcessSettings", false, false, true);
		// A contained list of entries from the activity package's event-type-to-template map
		// class; with a Map.Entry-backed entry class, EMF exposes this as a map.
		initEReference(getDefaultProcessSettings_DefaultEventNotificationTemplate(),
						theActivityPackage.getEventTypeToEMailTemplateMapEntry(),
						null,
						"defaultEventNotificationTemplate",
						null, 0, -1, DefaultProcessSettings.class, false, false, true,
						true, false, false, true, false, true);
		// The default literal "false" makes enableAuditTrail read false until it is set.
		initEAttribute(getDefaultProcessSettings_EnableAuditTrail(), 
				this.ecorePackage.getEBoolean(), "enableAuditTrail", "false", 0, 1, 
				DefaultProcessSettings.class, false, false, true, false, false, true, false, true);
		initEReference(getDefaultProcessSettings_DefaultCalendar(), 
				theCommonPackage.getExternalReference(), null, "defaultCalendar", null, 0, 1,
				DefaultProcessSettings.class, false, false, true, true, false,
				false, true, false, true);
		initEReference(getDefaultProcessSettings_DefaultAliasSet(), 
				theCommonPackage.getExternalReference(), null, "defaultAliasSet", null, 0, 1,
				DefaultProcessSettings.class, false, false, true, true, false,
				false, true, false, true);
		initEReference(getDefaultProcessSettings_DefaultVariableAcl(), 
				theCommonPackage.getExternalReference(), null, "defaultVariableAcl", null, 0, 1,
				DefaultProcessSettings.class, false, false, true, true, false,
				false, true, false, true);
		// auditLevel takes the AuditLevel enum, so its value is one of NONE, BAM or FULL.
		initEAttribute(getDefaultProcessSettings_AuditLevel(), this.getAuditLevel(), "auditLevel", null,
				0, 1, DefaultProcessSettings.class, false, false, true, false, false, true, false, true);

		initEClass(sequenceFlowEClass, SequenceFlow.class, "SequenceFlow",
				false, false, true);
		initEAttribute(getSequenceFlow_Name(), this.ecorePackage.getEString(),
				"name", null, 0, 1, SequenceFlow.class, false, false, true,
				false, false, true, false, true);
		// from is a non-containment, proxy-resolving link to an Activity, paired with
		// Activity.destFlows; to pairs with Activity.sourceFlows. Setting either end updates the
		// activity's list too.
		initEReference(getSequenceFlow_From(), theActivityPackage
				.getActivity(), theActivityPackage.getActivity_DestFlows(),
				"from", null, 0, 1, SequenceFlow.class, false, false, true,
				false, true, false, true, false, true);
		initEReference(getSequenceFlow_To(), theActivityPackage.getActivity(),
				theActivityPackage.getActivity_SourceFlows(), "to", null, 0, 1,
				SequenceFlow.class, false, false, true, false, true, false,
				true, false, true);
		initEAttribute(getSequenceFlow_FlowType(), this.getFlowType(), "flowType",
				null, 0, 1, SequenceFlow.class, false, false, true,
				false, false, true, false, true);
		initEReference(getSequenceFlow_Uiinfo(), theUiPackage
				.getSequenceFlowUIInfo(), null, "uiinfo", null, 0, 1,
				SequenceFlow.class, false, false, true, true, false, false,
				true, false, true);
		// Both port names are required (1..1), unlike the other SequenceFlow attributes, which are
		// optional.
		initEAttribute(getSequenceFlow_FromActOutputPort(), this.ecorePackage
				.getEString(), "fromActOutputPort", null, 1, 1, SequenceFlow.class,
				false, false, true, false, false, true, false, true);
		initEAttribute(getSequenceFlow_ToActInputPort(), this.ecorePackage
				.getEString(), "toActInputPort", null, 1, 1, SequenceFlow.class,
				false, false, true, false, false, true, false, true);
		// A contained list of PackageCharacteristicMap entries; because that entry class is backed
		// by Map.Entry, EMF treats the list as a map from Package to PackageCharacteristics.
		initEReference(getSequenceFlow_WfmStylePkgCharacteristics(), this
				.getPackageCharacteristicMap(), null,
				"wfmStylePkgCharacteristics", null, 0, -1, SequenceFlow.class,
				false, false, true, true, false, false, true, false,
				true);

		initEClass(correlationSetEClass, CorrelationSet.class,
				"CorrelationSet", false, false, true);
		initEAttribute(getCorrelationSet_Name(), this.ecorePackage.getEString(),
				"name", null, 0, 1, CorrelationSet.class, false, false,
				true, false, false, true, false, true);
		// Members are contained DataLeafNode objects, unordered by key; a set may hold any number,
		// including none.
		initEReference(getCorrelationSet_Members(), this.getDataLeafNode(),
				null, "members", null, 0, -1, CorrelationSet.class, false,
				false, true, true, false, false, true, false, true);

		initEClass(dataLeafNodeEClass, DataLeafNode.class, "DataLeafNode",
				false, false, true);
		initEAttribute(getDataLeafNode_DataItem(), this.ecorePackage
				.getEString(), "dataItem", null, 0, 1, DataLeafNode.class,
				false, false, true, false, false, true, false, true);
		initEAttribute(getDataLeafNode_Attribute(), this.ecorePackage.getEString(),
				"attribute", null, 0, 1, DataLeafNode.class, false, false, true,
				false, false, true, false, true);
		// The index type uses the IndexType enum and is paired at runtime with attributeIndex, an
		// int.
		initEAttribute(getDataLeafNode_AttributeIndexType(), this.getIndexType(),
				"attributeIndexType", "", 0, 1, DataLeafNode.class, false, false,
				true, false, false, true, false, true);
		initEAttribute(getDataLeafNode_AttributeIndex(), this.ecorePackage
				.getEInt(), "attributeIndex", null, 0, 1, DataLeafNode.class,
				false, false, true, false, false, true, false, true);

		initEClass(processDataEClass, ProcessData.class, "ProcessData",
				false, false, true);
		// Variables are keyed by the name inherited from ProcessDataItem; the same key is added to
		// packages and parameters below.
		initEReference(getProcessData_Variables(), this.getVariable(), null,
				"variables", null, 0, -1, ProcessData.class, false, false,
				true, true, false, false, true, false, true);
		getProcessData_Variables().getEKeys().add(
				this.getProcessDataItem_Name());
		initEReference(getProcessData_Packages(), this.getPackage(), null,
				"packages", null, 0, -1, ProcessData.class, false, false, true, true,
				false, false, true, false, true);
		getProcessData_Packages().getEKeys().add(this.getProcessDataItem_Name());
		initEReference(getProcessData_Parameters(),
				this.getProcessParameter(), null, "parameters", null, 0, -1,
				ProcessData.class, false, false, true, true, false, false,
				true, false, true);
		getProcessData_Parameters().getEKeys().add(this.getProcessDataItem_Name());
		// Package characteristics are kept here as a map keyed by Package, the same entry class
		// SequenceFlow uses.
		initEReference(getProcessData_PackageCharacteristics(),
				this.getPackageCharacteristicMap(), null,
				"packageCharacteristics", null, 0, -1,
				ProcessData.class, false, false, true, true, false,
				false, true, false, true);
		// Signatures for four name lookups on ProcessData (variable, any data item, package,
		// parameter), each taking one string and returning 0..1.
		op = addEOperation(processDataEClass, this.getVariable(),
				"getVariable", 0, 1, true, true);
		addEParameter(op, this.ecorePackage.getEString(), "variableName", 0, 1,
				true, true);
		op = addEOperation(processDataEClass, this.getProcessDataItem(),
				"getProcessDataItem", 0, 1, true, true);
		addEParameter(op, this.ecorePackage.getEString(), "dataItemName", 0, 1,
				true, true);
		op = addEOperation(processDataEClass, this.getPackage(),
				"getPackage", 0, 1, true, true);
		addEParameter(op, this.ecorePackage.getEString(), "packageName", 0, 1,
				true, true);
		op = addEOperation(processDataEClass, this.getProcessParameter(),
				"getParameter", 0, 1, true, true);
		addEParameter(op, this.ecorePackage.getEString(), "paramName", 0, 1, true,
				true);

		// Abstract and an interface, so ProcessDataItem is never instantiated itself; it exists to
		// share the name attribute.
		initEClass(processDataItemEClass, ProcessDataItem.class,
				"ProcessDataItem", true, true, true);
		initEAttribute(getProcessDataItem_Name(), this.ecorePackage.getEString(),
				"name", null, 0, 1, ProcessDataItem.class, false, false,
				true, false, false, true, false, true);

		initEClass(packageEClass, Package.class, "Package", false, false, true);
		// Package.type is a contained ExternalReference from the common package.
		initEReference(getPackage_Type(), theCommonPackage.getExternalReference(),
				null, "type", null, 0, 1, Package.class, false, false,
				true, true, false, false, true, false, true);
		// The schema object is contained, so each Package owns its own PackageSchema.
		initEReference(getPackage_Schema(), this.getPackageSchema(), null,
				"schema", null, 0, 1, Package.class, false, false, true, true,
				false, false, true, false, true);

		initEClass(packageSchemaEClass, PackageSchema.class, "PackageSchema",
				false, false, true);
		initEReference(getPackageSchema_RepositorySchema(), theCommonPackage
				.getExternalReference(), null, "repositorySchema", null, 0, 1,
				PackageSchema.class, false, false, true, true, false, false,
				true, false, true);
		initEAttribute(getPackageSchema_LocalSchema(), this.ecorePackage
				.getEString(), "localSchema", null, 0, 1, PackageSchema.class,
				false, false, true, false, false, true, false, true);

		initEClass(processParameterEClass, ProcessParameter.class,
				"ProcessParameter", false, false, true);
		// The type of a parameter, like that of a simple variable, is the IDfPrimitiveType data
		// type.
		initEAttribute(getProcessParameter_Type(), this.getIDfPrimitiveType(),
				"type", null, 0, 1, ProcessParameter.class, false, false,
				true, false, false, true, false, true);
		initEAttribute(getProcessParameter_Description(), this.ecorePackage
				.getEString(), "description", null, 0, 1, ProcessParameter.class,
				false, false, true, false, false, true, false, true);
		initEAttribute(getProcessParameter_DefaultValue(), this.ecorePackage
				.getEString(), "defaultValue", null, 0, 1, ProcessParameter.class,
				false, false, true, false, false, true, false, true);

		// Variable is abstract and an interface; concrete variables are SimpleVariable or
		// ComplexVariable.
		initEClass(variableEClass, Variable.class, "Variable", true, true, true);
		initEReference(getVariable_Acl(), theCommonPackage
				.getExternalReference(), null, "acl", null, 0, 1,
				Variable.class, false, false, true, true, false, false,
				true, false, true);

		initEClass(simpleVariableEClass, SimpleVariable.class, "SimpleVariable",
				false, false, true);
		initEAttribute(getSimpleVariable_Type(), this.getIDfPrimitiveType(),
				"type", null, 0, 1, SimpleVariable.class, false, false,
				true, false, false, true, false, true);
		initEAttribute(getSimpleVariable_DefaultValue(), this.ecorePackage
				.getEString(), "defaultValue", null, 0, 1, SimpleVariable.class,
				false, false, true, false, false, true, false, true);

		initEClass(complexVariableEClass, ComplexVariable.class,
				"ComplexVariable", false, false, true);
		// sdtType is a contained ExternalReference, not an IDfStructuredDataType value.
		initEReference(getComplexVariable_SdtType(), theCommonPackage
				.getExternalReference(), null, "sdtType", null, 0, 1,
				ComplexVariable.class, false, false, true, true, false,
				false, true, false, true);

		initEClass(packageCharacteristicsEClass, PackageCharacteristics.class,
				"PackageCharacteristics", false, false, true);
		// visible, reportable, mandatory and versionLabel are unsettable, so eIsSet can tell an
		// explicit value from one never set. A never-set boolean reads false and a never-set
		// versionLabel reads "CURRENT".
		initEAttribute(getPackageCharacteristics_Visible(), this.ecorePackage
				.getEBoolean(), "visible", null, 0, 1, PackageCharacteristics.class,
				false, false, true, true, false, true, false, true);
		initEAttribute(getPackageCharacteristics_Reportable(), this.ecorePackage
				.getEBoolean(), "reportable", null, 0, 1,
				PackageCharacteristics.class, false, false, true, true, false, true,
				false, true);
		initEAttribute(getPackageCharacteristics_Mandatory(), this.ecorePackage
				.getEBoolean(), "mandatory", null, 0, 1,
				PackageCharacteristics.class, false, false, true, true, false, true,
				false, true);
		initEAttribute(getPackageCharacteristics_VersionLabel(), this.ecorePackage
				.getEString(), "versionLabel", "CURRENT", 0, 1,
				PackageCharacteristics.class, false, false, true, true, false, true,
				false, true);
		initEReference(getPackageCharacteristics_PackageForm(),
				theCommonPackage.getExternalReference(), null, "packageForm", null,
				0, 1, PackageCharacteristics.class, false, false, true,
				true, false, false, true, false, true);
		// showFormForProperties is not unsettable; it defaults to "false" and unsetting it just
		// restores false.
		initEAttribute(getPackageCharacteristics_ShowFormForProperties(), this.ecorePackage
				.getEBoolean(), "showFormForProperties", "false", 0, 1,
				PackageCharacteristics.class, false, false, true, false, false, true,
				false, true);

		initEClass(variableCharacteristicsEClass,
				VariableCharacteristics.class, "VariableCharacteristics", false,
				false, true);
		initEAttribute(getVariableCharacteristics_Visible(), this.ecorePackage
				.getEBoolean(), "visible", null, 0, 1,
				VariableCharacteristics.class, false, false, true, true, false, true,
				false, true);
		initEAttribute(getVariableCharacteristics_Reportable(), this.ecorePackage
				.getEBoolean(), "reportable", null, 0, 1,
				VariableCharacteristics.class, false, false, true, true, false, true,
				false, true);

		// Instance class Map.Entry with generated set to false makes EMF build these entries as
		// map entries, so lists of this type act as maps.
		initEClass(packageCharacteristicMapEClass, java.util.Map.Entry.class,
				"PackageCharacteristicMap", false, false, false);
		// The key is required (1..1) and refers to a Package without containing it; the value is a
		// contained PackageCharacteristics.
		initEReference(getPackageCharacteristicMap_Key(), this.getPackage(),
				null, "key", null, 1, 1, java.util.Map.Entry.class, false, false,
				true, false, true, false, true, false, true);
		initEReference(getPackageCharacteristicMap_Value(), this
				.getPackageCharacteristics(), null, "value", null, 1, 1,
				java.util.Map.Entry.class, false, false, true, true, false, false,
				true, false, true);

		initEClass(variableCharacteristicMapEClass, java.util.Map.Entry.class,
				"VariableCharacteristicMap", false, false, false);
		// Same key/value shape as the package map, except that the key is an optional Variable
		// (0..1) and the value a VariableCharacteristics.
		initEReference(getVariableCharacteristicMap_Key(), this.getVariable(),
				null, "key", null, 0, 1, java.util.Map.Entry.class, false, false,
				true, false, true, false, true, false, true);
		initEReference(getVariableCharacteristicMap_Value(), this
				.getVariableCharacteristics(), null, "value", null, 0, 1,
				java.util.Map.Entry.class, false, false, true, true, false, false,
				true, false, true);

		initEClass(eMailTemplateEClass, EMailTemplate.class, "EMailTemplate",
				false, false, true);
		// emailTemplate is a contained ExternalReference, the only feature of EMailTemplate.
		initEReference(getEMailTemplate_EmailTemplate(), theCommonPackage
				.getExternalReference(), null, "emailTemplate", null, 0, 1,
				EMailTemplate.class, false, false, true, true, false, false,
				true, false, true);

		initEClass(serviceDefinitionContainerEClass, ServiceDefinitionContainer.class,
				"ServiceDefinitionContainer", false, false, true);
		// The service definition is stored as a value of the ServiceDefinition data type, not as a
		// contained object.
		initEAttribute(getServiceDefinitionContainer_ServiceDefinition(), this.getServiceDefinition(), "serviceDefinition", "",
				0, 1, ServiceDefinitionContainer.class, false, false, true, false, false, true, false, true);
		// A null return type makes setServiceDefinition a void operation; it takes a many-valued
		// list of external references and one ServiceDefinition.
		op = addEOperation(serviceDefinitionContainerEClass, null,
				"setServiceDefinition", 0, 1, true, true);
		addEParameter(op, theCommonPackage.getExternalReference(), "externalRefs", 0, -1, true, true);
		addEParameter(op, this.getServiceDefinition(), "serviceDefinition", 0, 1, true, true);


		// Literal order here is the order EMF reports for the enum's literals; the values and
		// names come from the FlowType class.
		initEEnum(flowTypeEEnum, FlowType.class, "FlowType");
		addEEnumLiteral(flowTypeEEnum, FlowType.NORMAL);
		addEEnumLiteral(flowTypeEEnum, FlowType.REJECTED);
		addEEnumLiteral(flowTypeEEnum, FlowType.FAULT);

		// Six IndexType literals, added in the order their constants are listed.
		initEEnum(indexTypeEEnum, IndexType.class, "IndexType");
		addEEnumLiteral(indexTypeEEnum, IndexType.NON_REPEATING);
		addEEnumLiteral(indexTypeEEnum, IndexType.FIRST);
		addEEnumLiteral(indexTypeEEnum, IndexType.ANY);
		addEEnumLiteral(indexTypeEEnum, IndexType.ALL);
		addEEnumLiteral(indexTypeEEnum, IndexType.LAST);
		addEEnumLiteral(indexTypeEEnum, IndexType.ABSOLUTE_INDEX);

		initEEnum(auditLevelEEnum, AuditLevel.class, "AuditLevel");
		addEEnumLiteral(auditLevelEEnum, AuditLevel.NONE);
		addEEnumLiteral(auditLevelEEnum, AuditLevel.BAM);
		addEEnumLiteral(auditLevelEEnum, AuditLevel.FULL);

		// The two boolean flags are serializable and generated: these types can be written to and
		// read from strings, and are not generated classes.
		initEDataType(iDfStructuredDataTypeEDataType,
				IDfStructuredDataType.class, "IDfStructuredDataType", true,
				false);
		initEDataType(iDfPrimitiveTypeEDataType, IDfPrimitiveType.class,
				"IDfPrimitiveType", true, false);
		initEDataType(serviceDefinitionEDataType,
				ServiceDefinition.class, "ServiceDefinition", true, false);

		// Puts the package in a resource whose URI is the namespace URI, so references into this
		// metamodel from saved models resolve through it.
		createResource("http://seldevia.com/bpm1.x/process");

		// Annotations are added last, after all the classes they refer to exist and are
		// initialized.
		createEcoreAnnotations();
		createGenModel_1Annotations();
	}

	/**
	 * Attaches constraint names under the standard Ecore annotation source. The names are given as
	 * they stand; the EMailTemplate class carries the same name as ServiceDefinitionContainer.
	 */
	protected void createEcoreAnnotations() {
		String source = "http://www.eclipse.org/emf/2002/Ecore";
		addAnnotation(this.processEClass, source, new String[] {
				"constraints", "ValidProcess" });
		addAnnotation(this.correlationSetEClass, source, new String[] {
				"constraints", "ValidCorrelationSet" });
		addAnnotation(this.eMailTemplateEClass, source, new String[] {
				"constraints", "ValidServiceDefinition" });
		addAnnotation(this.serviceDefinitionContainerEClass, source, new String[] {
				"constraints", "ValidServiceDefinition" });
	}

	/**
	 * Adds a documentation string under the GenModel source to the SequenceFlow
	 * package-characteristics reference, readable at runtime through that feature's annotations.
	 */
	protected void createGenModel_1Annotations() {
		String source = "GenModel";
		addAnnotation(
				this.getSequenceFlow_WfmStylePkgCharacteristics(),
				source,
				new String[] {
						"documentation",
						"This reference holds the package characteristics that are carried by a specific Sequence Flow in a Workflow Manager Process" });
	}
}
