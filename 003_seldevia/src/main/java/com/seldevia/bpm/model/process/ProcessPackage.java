/*
 * Describes a process-definition model in Ecore terms and gives each part an integer ID. Classes
 * get IDs 0 to 19, enums 20 to 22 and data types 23 to 25, and each class numbers its own features
 * from 0, with a matching feature count. The accessor methods return the live EClass, EAttribute,
 * EReference, EEnum and EDataType objects of the singleton eINSTANCE. The nested Literals
 * interface reads those accessors once and keeps the results as constants. The int IDs are
 * compile-time constants, so reading them never starts the package. Touching eINSTANCE or Literals
 * does start it.
 */
package com.seldevia.bpm.model.process;

import com.seldevia.bpm.model.process.impl.ProcessPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Extending EPackage lets EMF's registry and resource code handle the singleton like any other
 * package.
 */
public interface ProcessPackage extends EPackage {
	/**
	 * Short package name, kept apart from the namespace URI below.
	 */
	String eNAME = "process";
	/**
	 * Namespace URI under which EMF's package registry and serialized model documents find this
	 * package. Documents already saved under the current value stop resolving to this package if
	 * it changes.
	 */
	String eNS_URI = "http://seldevia.com/bpm1.x/process";
	/**
	 * Prefix that EMF's XML serialization writes in front of elements of this namespace.
	 */
	String eNS_PREFIX = "nsProcess";
	/**
	 * Built by ProcessPackageImpl.init() during static initialization of this interface. That
	 * happens the first time eINSTANCE itself or anything that reads it, such as Literals, is
	 * used. Reading an int ID or eNAME does not run it, because those values are inlined where
	 * they are read.
	 */
	ProcessPackage eINSTANCE = ProcessPackageImpl
			.init();
	/**
	 * Class ID of Process. Its feature IDs follow and count from 0 within the class, and
	 * PROCESS_FEATURE_COUNT is one past the last: slots 0 to 19 give 19 + 1 = 20.
	 */
	int PROCESS = 0;
	/**
	 * Storage ID takes slot 0 although getProcess_StorageId is declared after every other Process
	 * accessor. Feature IDs and the order of the getters are independent.
	 */
	int PROCESS__STORAGE_ID = 0;
	int PROCESS__NAME = 1;
	int PROCESS__DESCRIPTION = 2;
	int PROCESS__VERSION_LABELS = 3;
	int PROCESS__DEFINITION_STATE = 4;
	int PROCESS__CREATOR = 5;
	int PROCESS__OWNER = 6;
	int PROCESS__ACL = 7;
	int PROCESS__ACTIVITIES = 8;
	int PROCESS__PROCESS_DATA = 9;
	int PROCESS__ACTIVITY_GROUPS = 10;
	int PROCESS__FLOWS = 11;
	int PROCESS__NOTES = 12;
	int PROCESS__WEB_SERVICE_TARGET_NAMESPACE = 13;
	int PROCESS__WORKFLOW_INSTRUCTIONS = 14;
	int PROCESS__DEFAULT_SETTINGS = 15;
	int PROCESS__CORRELATION_SETS = 16;
	int PROCESS__PROCESS_PARAMETER_FORM = 17;
	int PROCESS__SHOW_DOCUMENT_NAME_IN_PACKAGE = 18;
	int PROCESS__PROCESS_UI_INFO = 19;
	/**
	 * Any new Process feature needs this count raised along with its new slot, e.g. a 21st feature
	 * at slot 20 makes the count 21.
	 */
	int PROCESS_FEATURE_COUNT = 20;
	/**
	 * Class ID 1, with five features in slots 0 to 4. UIINFO, PARENT_GROUP and PARENT_PROCESS are
	 * references, per the Literals below.
	 */
	int NOTE = 1;
	int NOTE__NAME = 0;
	int NOTE__TEXT = 1;
	int NOTE__UIINFO = 2;
	int NOTE__PARENT_GROUP = 3;
	int NOTE__PARENT_PROCESS = 4;
	int NOTE_FEATURE_COUNT = 5;
	/**
	 * Class ID 2. Its six slots mix attributes (enable audit trail, audit level) with references,
	 * going by the accessor return types.
	 */
	int DEFAULT_PROCESS_SETTINGS = 2;
	int DEFAULT_PROCESS_SETTINGS__DEFAULT_EVENT_NOTIFICATION_TEMPLATE = 0;
	int DEFAULT_PROCESS_SETTINGS__ENABLE_AUDIT_TRAIL = 1;
	int DEFAULT_PROCESS_SETTINGS__DEFAULT_CALENDAR = 2;
	int DEFAULT_PROCESS_SETTINGS__DEFAULT_ALIAS_SET = 3;
	int DEFAULT_PROCESS_SETTINGS__DEFAULT_VARIABLE_ACL = 4;
	int DEFAULT_PROCESS_SETTINGS__AUDIT_LEVEL = 5;
	int DEFAULT_PROCESS_SETTINGS_FEATURE_COUNT = 6;
	/**
	 * Class ID 3. FROM and TO are references, while the two port features are attributes, so ports
	 * are held as values, not as links.
	 */
	int SEQUENCE_FLOW = 3;
	int SEQUENCE_FLOW__NAME = 0;
	int SEQUENCE_FLOW__FROM = 1;
	int SEQUENCE_FLOW__TO = 2;
	int SEQUENCE_FLOW__FLOW_TYPE = 3;
	int SEQUENCE_FLOW__UIINFO = 4;
	int SEQUENCE_FLOW__FROM_ACT_OUTPUT_PORT = 5;
	int SEQUENCE_FLOW__TO_ACT_INPUT_PORT = 6;
	int SEQUENCE_FLOW__WFM_STYLE_PKG_CHARACTERISTICS = 7;
	int SEQUENCE_FLOW_FEATURE_COUNT = 8;
	/**
	 * Class ID 4: a name attribute at slot 0 and a MEMBERS reference at slot 1.
	 */
	int CORRELATION_SET = 4;
	int CORRELATION_SET__NAME = 0;
	int CORRELATION_SET__MEMBERS = 1;
	int CORRELATION_SET_FEATURE_COUNT = 2;
	/**
	 * Class ID 5. ATTRIBUTE_INDEX_TYPE holds slot 2 and ATTRIBUTE_INDEX slot 3, the reverse of the
	 * order in which their getters are declared.
	 */
	int DATA_LEAF_NODE = 5;
	int DATA_LEAF_NODE__DATA_ITEM = 0;
	int DATA_LEAF_NODE__ATTRIBUTE = 1;
	int DATA_LEAF_NODE__ATTRIBUTE_INDEX_TYPE = 2;
	int DATA_LEAF_NODE__ATTRIBUTE_INDEX = 3;
	int DATA_LEAF_NODE_FEATURE_COUNT = 4;
	/**
	 * Class ID 6. All four features are references, reached through getProcessData_Variables
	 * through getProcessData_PackageCharacteristics.
	 */
	int PROCESS_DATA = 6;
	int PROCESS_DATA__VARIABLES = 0;
	int PROCESS_DATA__PACKAGES = 1;
	int PROCESS_DATA__PARAMETERS = 2;
	int PROCESS_DATA__PACKAGE_CHARACTERISTICS = 3;
	int PROCESS_DATA_FEATURE_COUNT = 4;
	/**
	 * Class ID 7, with a single NAME feature at slot 0, so the count is 1.
	 */
	int PROCESS_DATA_ITEM = 7;
	int PROCESS_DATA_ITEM__NAME = 0;
	int PROCESS_DATA_ITEM_FEATURE_COUNT = 1;
	/**
	 * Class ID 8. NAME sits at slot 0, the same value as PROCESS_DATA_ITEM__NAME. No
	 * getPackage_Name accessor is declared here: only TYPE and SCHEMA have getters and Literals
	 * entries.
	 */
	int PACKAGE = 8;
	int PACKAGE__NAME = 0;
	int PACKAGE__TYPE = 1;
	int PACKAGE__SCHEMA = 2;
	int PACKAGE_FEATURE_COUNT = 3;
	/**
	 * Class ID 9: a repository-schema reference at 0 and a local-schema attribute at 1.
	 */
	int PACKAGE_SCHEMA = 9;
	int PACKAGE_SCHEMA__REPOSITORY_SCHEMA = 0;
	int PACKAGE_SCHEMA__LOCAL_SCHEMA = 1;
	int PACKAGE_SCHEMA_FEATURE_COUNT = 2;
	/**
	 * Class ID 10. As with Package, NAME at slot 0 has no accessor of its own here, while the
	 * other three slots do.
	 */
	int PROCESS_PARAMETER = 10;
	int PROCESS_PARAMETER__NAME = 0;
	int PROCESS_PARAMETER__TYPE = 1;
	int PROCESS_PARAMETER__DESCRIPTION = 2;
	int PROCESS_PARAMETER__DEFAULT_VALUE = 3;
	int PROCESS_PARAMETER_FEATURE_COUNT = 4;
	/**
	 * Class ID 11, with NAME at 0 and an ACL reference at 1. The two variable classes below reuse
	 * exactly these two slots.
	 */
	int VARIABLE = 11;
	int VARIABLE__NAME = 0;
	int VARIABLE__ACL = 1;
	int VARIABLE_FEATURE_COUNT = 2;
	/**
	 * Slots 0 and 1 repeat VARIABLE's NAME and ACL numbers, and TYPE and DEFAULT_VALUE follow at 2
	 * and 3, so the count is 2 + 2 = 4.
	 */
	int SIMPLE_VARIABLE = 12;
	int SIMPLE_VARIABLE__NAME = 0;
	int SIMPLE_VARIABLE__ACL = 1;
	int SIMPLE_VARIABLE__TYPE = 2;
	int SIMPLE_VARIABLE__DEFAULT_VALUE = 3;
	int SIMPLE_VARIABLE_FEATURE_COUNT = 4;
	/**
	 * Same first two slots as VARIABLE, plus SDT_TYPE at 2, giving 2 + 1 = 3.
	 */
	int COMPLEX_VARIABLE = 13;
	int COMPLEX_VARIABLE__NAME = 0;
	int COMPLEX_VARIABLE__ACL = 1;
	int COMPLEX_VARIABLE__SDT_TYPE = 2;
	int COMPLEX_VARIABLE_FEATURE_COUNT = 3;
	/**
	 * Class ID 14 with six slots. PACKAGE_FORM at 4 is the only reference; the others are
	 * attributes.
	 */
	int PACKAGE_CHARACTERISTICS = 14;
	int PACKAGE_CHARACTERISTICS__VISIBLE = 0;
	int PACKAGE_CHARACTERISTICS__REPORTABLE = 1;
	int PACKAGE_CHARACTERISTICS__MANDATORY = 2;
	int PACKAGE_CHARACTERISTICS__VERSION_LABEL = 3;
	int PACKAGE_CHARACTERISTICS__PACKAGE_FORM = 4;
	int PACKAGE_CHARACTERISTICS__SHOW_FORM_FOR_PROPERTIES = 5;
	int PACKAGE_CHARACTERISTICS_FEATURE_COUNT = 6;
	/**
	 * Class ID 15, holding only the visible and reportable flags that PACKAGE_CHARACTERISTICS also
	 * has at slots 0 and 1.
	 */
	int VARIABLE_CHARACTERISTICS = 15;
	int VARIABLE_CHARACTERISTICS__VISIBLE = 0;
	int VARIABLE_CHARACTERISTICS__REPORTABLE = 1;
	int VARIABLE_CHARACTERISTICS_FEATURE_COUNT = 2;
	/**
	 * Class ID 16. It has a key/value pair shape, and both KEY and VALUE are references.
	 */
	int PACKAGE_CHARACTERISTIC_MAP = 16;
	int PACKAGE_CHARACTERISTIC_MAP__KEY = 0;
	int PACKAGE_CHARACTERISTIC_MAP__VALUE = 1;
	int PACKAGE_CHARACTERISTIC_MAP_FEATURE_COUNT = 2;
	/**
	 * Class ID 17, with the same key/value layout as class 16.
	 */
	int VARIABLE_CHARACTERISTIC_MAP = 17;
	int VARIABLE_CHARACTERISTIC_MAP__KEY = 0;
	int VARIABLE_CHARACTERISTIC_MAP__VALUE = 1;
	int VARIABLE_CHARACTERISTIC_MAP_FEATURE_COUNT = 2;
	/**
	 * Class ID 18, whose only feature shares the class's name, reached through
	 * getEMailTemplate_EmailTemplate.
	 */
	int EMAIL_TEMPLATE = 18;
	int EMAIL_TEMPLATE__EMAIL_TEMPLATE = 0;
	int EMAIL_TEMPLATE_FEATURE_COUNT = 1;
	/**
	 * Class ID 19. Slot 0, NAME_TO_EXTERNAL_REF, has no accessor or Literals entry here; only
	 * SERVICE_DEFINITION at slot 1 does.
	 */
	int SERVICE_DEFINITION_CONTAINER = 19;
	int SERVICE_DEFINITION_CONTAINER__NAME_TO_EXTERNAL_REF = 0;
	int SERVICE_DEFINITION_CONTAINER__SERVICE_DEFINITION = 1;
	int SERVICE_DEFINITION_CONTAINER_FEATURE_COUNT = 2;
	/**
	 * IDs 20 to 22 are enums and 23 to 25 are data types. They have no structural features, so no
	 * feature IDs or counts follow them, and classifier IDs run 0 to 25, 26 in all.
	 */
	int FLOW_TYPE = 20;
	int INDEX_TYPE = 21;
	int AUDIT_LEVEL = 22;
	int IDF_STRUCTURED_DATA_TYPE = 23;
	int IDF_PRIMITIVE_TYPE = 24;
	int SERVICE_DEFINITION = 25;

	/**
	 * Each get<Class>() returns that class's EClass from eINSTANCE, and each
	 * get<Class>_<Feature>() returns one feature of it, typed as attribute or reference.
	 */
	EClass getProcess();

	EAttribute getProcess_Name();

	EAttribute getProcess_Description();

	EAttribute getProcess_VersionLabels();

	EAttribute getProcess_DefinitionState();

	EReference getProcess_Creator();

	EReference getProcess_Owner();

	EReference getProcess_Acl();

	EReference getProcess_Activities();

	EReference getProcess_ProcessData();

	EReference getProcess_ActivityGroups();

	EReference getProcess_Flows();

	EReference getProcess_Notes();

	EAttribute getProcess_WebServiceTargetNamespace();

	EAttribute getProcess_WorkflowInstructions();

	EReference getProcess_DefaultSettings();

	EReference getProcess_CorrelationSets();

	EReference getProcess_ProcessParameterForm();

	EAttribute getProcess_ShowDocumentNameInPackage();

	EReference getProcess_ProcessUIInfo();

	/**
	 * Matches slot 0 of PROCESS even though it is declared last.
	 */
	EAttribute getProcess_StorageId();

	EClass getNote();

	EAttribute getNote_Name();

	EAttribute getNote_Text();

	EReference getNote_Uiinfo();

	EReference getNote_ParentGroup();

	EReference getNote_ParentProcess();

	EClass getDefaultProcessSettings();

	EReference getDefaultProcessSettings_DefaultEventNotificationTemplate();

	EAttribute getDefaultProcessSettings_EnableAuditTrail();

	EReference getDefaultProcessSettings_DefaultCalendar();

	EReference getDefaultProcessSettings_DefaultAliasSet();

	EReference getDefaultProcessSettings_DefaultVariableAcl();

	EAttribute getDefaultProcessSettings_AuditLevel();

	EClass getSequenceFlow();

	EAttribute getSequenceFlow_Name();

	EReference getSequenceFlow_From();

	EReference getSequenceFlow_To();

	EAttribute getSequenceFlow_FlowType();

	EReference getSequenceFlow_Uiinfo();

	EAttribute getSequenceFlow_FromActOutputPort();

	EAttribute getSequenceFlow_ToActInputPort();

	EReference getSequenceFlow_WfmStylePkgCharacteristics();

	EClass getCorrelationSet();

	EAttribute getCorrelationSet_Name();

	EReference getCorrelationSet_Members();

	/**
	 * The four DataLeafNode features are all attributes, including DataItem, so the node stores
	 * its data item as a value and not as a link.
	 */
	EClass getDataLeafNode();

	EAttribute getDataLeafNode_DataItem();

	EAttribute getDataLeafNode_Attribute();

	/**
	 * Returns the feature at slot 3, while the next getter returns slot 2.
	 */
	EAttribute getDataLeafNode_AttributeIndex();

	EAttribute getDataLeafNode_AttributeIndexType();

	EClass getProcessData();

	EReference getProcessData_Variables();

	EReference getProcessData_Packages();

	EReference getProcessData_Parameters();

	EReference getProcessData_PackageCharacteristics();

	EClass getProcessDataItem();

	EAttribute getProcessDataItem_Name();

	/**
	 * Only Schema and Type are reachable here; Package's NAME slot has no getter of its own.
	 */
	EClass getPackage();

	EReference getPackage_Schema();

	EReference getPackage_Type();

	EClass getPackageSchema();

	EReference getPackageSchema_RepositorySchema();

	EAttribute getPackageSchema_LocalSchema();

	EClass getProcessParameter();

	EAttribute getProcessParameter_Type();

	EAttribute getProcessParameter_Description();

	EAttribute getProcessParameter_DefaultValue();

	EClass getVariable();

	EReference getVariable_Acl();

	EClass getSimpleVariable();

	EAttribute getSimpleVariable_Type();

	EAttribute getSimpleVariable_DefaultValue();

	EClass getComplexVariable();

	EReference getComplexVariable_SdtType();

	EClass getPackageCharacteristics();

	EAttribute getPackageCharacteristics_Visible();

	EAttribute getPackageCharacteristics_Reportable();

	EAttribute getPackageCharacteristics_Mandatory();

	EAttribute getPackageCharacteristics_VersionLabel();

	EReference getPackageCharacteristics_PackageForm();

	EAttribute getPackageCharacteristics_ShowFormForProperties();

	EClass getVariableCharacteristics();

	EAttribute getVariableCharacteristics_Visible();

	EAttribute getVariableCharacteristics_Reportable();

	/**
	 * The characteristic-map classes expose key and value only as references, never as attributes.
	 */
	EClass getPackageCharacteristicMap();

	EReference getPackageCharacteristicMap_Key();

	EReference getPackageCharacteristicMap_Value();

	EClass getVariableCharacteristicMap();

	EReference getVariableCharacteristicMap_Key();

	EReference getVariableCharacteristicMap_Value();

	EClass getEMailTemplate();

	EReference getEMailTemplate_EmailTemplate();

	EClass getServiceDefinitionContainer();

	/**
	 * The only ServiceDefinitionContainer feature with an accessor; slot 0 has none.
	 */
	EAttribute getServiceDefinitionContainer_ServiceDefinition();

	/**
	 * EEnum accessors for classifier IDs 20 to 22.
	 */
	EEnum getFlowType();

	EEnum getIndexType();

	EEnum getAuditLevel();

	/**
	 * EDataType accessors for classifier IDs 23 to 25; their names are used as they stand.
	 */
	EDataType getIDfStructuredDataType();

	EDataType getIDfPrimitiveType();

	EDataType getServiceDefinition();

	/**
	 * Returns the ProcessFactory tied to this package, through the same singleton as the
	 * meta-object getters.
	 */
	ProcessFactory getProcessFactory();

	/**
	 * Each constant calls a getter on eINSTANCE once, when Literals is first initialized, and
	 * keeps that object. Unlike the int IDs, these are not inlined, so the first use of any
	 * Literal forces ProcessPackageImpl.init() if it has not already run.
	 */
	public interface Literals {
		/**
		 * Same EClass object that getProcess() returned at initialization, usable wherever EMF
		 * wants the meta-object instead of the int ID PROCESS.
		 */
		EClass PROCESS = ProcessPackage.eINSTANCE.getProcess();
		EAttribute PROCESS__NAME = ProcessPackage.eINSTANCE.getProcess_Name();
		EAttribute PROCESS__DESCRIPTION = ProcessPackage.eINSTANCE
				.getProcess_Description();
		EAttribute PROCESS__VERSION_LABELS = ProcessPackage.eINSTANCE
				.getProcess_VersionLabels();
		EAttribute PROCESS__DEFINITION_STATE = ProcessPackage.eINSTANCE
				.getProcess_DefinitionState();
		EReference PROCESS__CREATOR = ProcessPackage.eINSTANCE
				.getProcess_Creator();
		EReference PROCESS__OWNER = ProcessPackage.eINSTANCE.getProcess_Owner();
		EReference PROCESS__ACL = ProcessPackage.eINSTANCE.getProcess_Acl();
		EReference PROCESS__ACTIVITIES = ProcessPackage.eINSTANCE
				.getProcess_Activities();
		EReference PROCESS__PROCESS_DATA = ProcessPackage.eINSTANCE
				.getProcess_ProcessData();
		EReference PROCESS__ACTIVITY_GROUPS = ProcessPackage.eINSTANCE
				.getProcess_ActivityGroups();
		EReference PROCESS__FLOWS = ProcessPackage.eINSTANCE.getProcess_Flows();
		EReference PROCESS__NOTES = ProcessPackage.eINSTANCE.getProcess_Notes();
		EAttribute PROCESS__WEB_SERVICE_TARGET_NAMESPACE = ProcessPackage.eINSTANCE
				.getProcess_WebServiceTargetNamespace();
		EAttribute PROCESS__WORKFLOW_INSTRUCTIONS = ProcessPackage.eINSTANCE
				.getProcess_WorkflowInstructions();
		EReference PROCESS__DEFAULT_SETTINGS = ProcessPackage.eINSTANCE
				.getProcess_DefaultSettings();
		EReference PROCESS__CORRELATION_SETS = ProcessPackage.eINSTANCE
				.getProcess_CorrelationSets();
		EReference PROCESS__PROCESS_PARAMETER_FORM = ProcessPackage.eINSTANCE
				.getProcess_ProcessParameterForm();
		EAttribute PROCESS__SHOW_DOCUMENT_NAME_IN_PACKAGE = ProcessPackage.eINSTANCE
				.getProcess_ShowDocumentNameInPackage();
		EReference PROCESS__PROCESS_UI_INFO = ProcessPackage.eINSTANCE
				.getProcess_ProcessUIInfo();
		/**
		 * Listed last here as well, but it stands for feature slot 0 of PROCESS.
		 */
		EAttribute PROCESS__STORAGE_ID = ProcessPackage.eINSTANCE
				.getProcess_StorageId();
		/**
		 * Note literals follow, in slot order 0 to 4 as given by the NOTE__ IDs.
		 */
		EClass NOTE = ProcessPackage.eINSTANCE.getNote();
		EAttribute NOTE__NAME = ProcessPackage.eINSTANCE.getNote_Name();
		EAttribute NOTE__TEXT = ProcessPackage.eINSTANCE.getNote_Text();
		EReference NOTE__UIINFO = ProcessPackage.eINSTANCE.getNote_Uiinfo();
		EReference NOTE__PARENT_GROUP = ProcessPackage.eINSTANCE
				.getNote_ParentGroup();
		EReference NOTE__PARENT_PROCESS = ProcessPackage.eINSTANCE
				.getNote_ParentProcess();
		EClass DEFAULT_PROCESS_SETTINGS = ProcessPackage.eINSTANCE
				.getDefaultProcessSettings();
		EReference DEFAULT_PROCESS_SETTINGS__DEFAULT_EVENT_NOTIFICATION_TEMPLATE = ProcessPackage.eINSTANCE
				.getDefaultProcessSettings_DefaultEventNotificationTemplate();
		EAttribute DEFAULT_PROCESS_SETTINGS__ENABLE_AUDIT_TRAIL = ProcessPackage.eINSTANCE
				.getDefaultProcessSettings_EnableAuditTrail();
		EReference DEFAULT_PROCESS_SETTINGS__DEFAULT_CALENDAR = ProcessPackage.eINSTANCE
				.getDefaultProcessSettings_DefaultCalendar();
		EReference DEFAULT_PROCESS_SETTINGS__DEFAULT_ALIAS_SET = ProcessPackage.eINSTANCE
				.getDefaultProcessSettings_DefaultAliasSet();
		EReference DEFAULT_PROCESS_SETTINGS__DEFAULT_VARIABLE_ACL = ProcessPackage.eINSTANCE
				.getDefaultProcessSettings_DefaultVariableAcl();
		EAttribute DEFAULT_PROCESS_SETTINGS__AUDIT_LEVEL = ProcessPackage.eINSTANCE
				.getDefaultProcessSettings_AuditLevel();
		EClass SEQUENCE_FLOW = ProcessPackage.eINSTANCE.getSequenceFlow();
		EAttribute SEQUENCE_FLOW__NAME = ProcessPackage.eINSTANCE
				.getSequenceFlow_Name();
		EReference SEQUENCE_FLOW__FROM = ProcessPackage.eINSTANCE
				.getSequenceFlow_From();
		EReference SEQUENCE_FLOW__TO = ProcessPackage.eINSTANCE
				.getSequenceFlow_To();
		EAttribute SEQUENCE_FLOW__FLOW_TYPE = ProcessPackage.eINSTANCE
				.getSequenceFlow_FlowType();
		EReference SEQUENCE_FLOW__UIINFO = ProcessPackage.eINSTANCE
				.getSequenceFlow_Uiinfo();
		EAttribute SEQUENCE_FLOW__FROM_ACT_OUTPUT_PORT = ProcessPackage.eINSTANCE
				.getSequenceFlow_FromActOutputPort();
		EAttribute SEQUENCE_FLOW__TO_ACT_INPUT_PORT = ProcessPackage.eINSTANCE
				.getSequenceFlow_ToActInputPort();
		EReference SEQUENCE_FLOW__WFM_STYLE_PKG_CHARACTERISTICS = ProcessPackage.eINSTANCE
				.getSequenceFlow_WfmStylePkgCharacteristics();
		EClass CORRELATION_SET = ProcessPackage.eINSTANCE.getCorrelationSet();
		EAttribute CORRELATION_SET__NAME = ProcessPackage.eINSTANCE
				.getCorrelationSet_Name();
		EReference CORRELATION_SET__MEMBERS = ProcessPackage.eINSTANCE
				.getCorrelationSet_Members();
		EClass DATA_LEAF_NODE = ProcessPackage.eINSTANCE.getDataLeafNode();
		EAttribute DATA_LEAF_NODE__DATA_ITEM = ProcessPackage.eINSTANCE
				.getDataLeafNode_DataItem();
		EAttribute DATA_LEAF_NODE__ATTRIBUTE = ProcessPackage.eINSTANCE
				.getDataLeafNode_Attribute();
		/**
		 * Listed before ATTRIBUTE_INDEX_TYPE although its feature ID, 3, is the higher of the two.
		 */
		EAttribute DATA_LEAF_NODE__ATTRIBUTE_INDEX = ProcessPackage.eINSTANCE
				.getDataLeafNode_AttributeIndex();
		EAttribute DATA_LEAF_NODE__ATTRIBUTE_INDEX_TYPE = ProcessPackage.eINSTANCE
				.getDataLeafNode_AttributeIndexType();
		EClass PROCESS_DATA = ProcessPackage.eINSTANCE.getProcessData();
		EReference PROCESS_DATA__VARIABLES = ProcessPackage.eINSTANCE
				.getProcessData_Variables();
		EReference PROCESS_DATA__PACKAGES = ProcessPackage.eINSTANCE
				.getProcessData_Packages();
		EReference PROCESS_DATA__PARAMETERS = ProcessPackage.eINSTANCE
				.getProcessData_Parameters();
		EReference PROCESS_DATA__PACKAGE_CHARACTERISTICS = ProcessPackage.eINSTANCE
				.getProcessData_PackageCharacteristics();
		EClass PROCESS_DATA_ITEM = ProcessPackage.eINSTANCE.getProcessDataItem();
		EAttribute PROCESS_DATA_ITEM__NAME = ProcessPackage.eINSTANCE
				.getProcessDataItem_Name();
		/**
		 * Package has no NAME literal, mirroring the missing getPackage_Name accessor.
		 */
		EClass PACKAGE = ProcessPackage.eINSTANCE.getPackage();
		EReference PACKAGE__SCHEMA = ProcessPackage.eINSTANCE.getPackage_Schema();
		EReference PACKAGE__TYPE = ProcessPackage.eINSTANCE.getPackage_Type();
		EClass PACKAGE_SCHEMA = ProcessPackage.eINSTANCE.getPackageSchema();
		EReference PACKAGE_SCHEMA__REPOSITORY_SCHEMA = ProcessPackage.eINSTANCE
				.getPackageSchema_RepositorySchema();
		EAttribute PACKAGE_SCHEMA__LOCAL_SCHEMA = ProcessPackage.eINSTANCE
				.getPackageSchema_LocalSchema();
		/**
		 * ProcessParameter has literals for TYPE, DESCRIPTION and DEFAULT_VALUE only, not for NAME
		 * at slot 0.
		 */
		EClass PROCESS_PARAMETER = ProcessPackage.eINSTANCE.getProcessParameter();
		EAttribute PROCESS_PARAMETER__TYPE = ProcessPackage.eINSTANCE
				.getProcessParameter_Type();
		EAttribute PROCESS_PARAMETER__DESCRIPTION = ProcessPackage.eINSTANCE
				.getProcessParameter_Description();
		EAttribute PROCESS_PARAMETER__DEFAULT_VALUE = ProcessPackage.eINSTANCE
				.getProcessParameter_DefaultValue();
		EClass VARIABLE = ProcessPackage.eINSTANCE.getVariable();
		EReference VARIABLE__ACL = ProcessPackage.eINSTANCE.getVariable_Acl();
		EClass SIMPLE_VARIABLE = ProcessPackage.eINSTANCE.getSimpleVariable();
		EAttribute SIMPLE_VARIABLE__TYPE = ProcessPackage.eINSTANCE
				.getSimpleVariable_Type();
		EAttribute SIMPLE_VARIABLE__DEFAULT_VALUE = ProcessPackage.eINSTANCE
				.getSimpleVariable_DefaultValue();
		EClass COMPLEX_VARIABLE = ProcessPackage.eINSTANCE.getComplexVariable();
		EReference COMPLEX_VARIABLE__SDT_TYPE = ProcessPackage.eINSTANCE
				.getComplexVariable_SdtType();
		EClass PACKAGE_CHARACTERISTICS = ProcessPackage.eINSTANCE
				.getPackageCharacteristics();
		EAttribute PACKAGE_CHARACTERISTICS__VISIBLE = ProcessPackage.eINSTANCE
				.getPackageCharacteristics_Visible();
		EAttribute PACKAGE_CHARACTERISTICS__REPORTABLE = ProcessPackage.eINSTANCE
				.getPackageCharacteristics_Reportable();
		EAttribute PACKAGE_CHARACTERISTICS__MANDATORY = ProcessPackage.eINSTANCE
				.getPackageCharacteristics_Mandatory();
		EAttribute PACKAGE_CHARACTERISTICS__VERSION_LABEL = ProcessPackage.eINSTANCE
				.getPackageCharacteristics_VersionLabel();
		EReference PACKAGE_CHARACTERISTICS__PACKAGE_FORM = ProcessPackage.eINSTANCE
				.getPackageCharacteristics_PackageForm();
		EAttribute PACKAGE_CHARACTERISTICS__SHOW_FORM_FOR_PROPERTIES = ProcessPackage.eINSTANCE
				.getPackageCharacteristics_ShowFormForProperties();
		EClass VARIABLE_CHARACTERISTICS = ProcessPackage.eINSTANCE
				.getVariableCharacteristics();
		EAttribute VARIABLE_CHARACTERISTICS__VISIBLE = ProcessPackage.eINSTANCE
				.getVariableCharacteristics_Visible();
		EAttribute VARIABLE_CHARACTERISTICS__REPORTABLE = ProcessPackage.eINSTANCE
				.getVariableCharacteristics_Reportable();
		EClass PACKAGE_CHARACTERISTIC_MAP = ProcessPackage.eINSTANCE
				.getPackageCharacteristicMap();
		EReference PACKAGE_CHARACTERISTIC_MAP__KEY = ProcessPackage.eINSTANCE
				.getPackageCharacteristicMap_Key();
		/**
		 * Key and value literals are both EReference, consistent with the map accessors above.
		 */
		EReference PACKAGE_CHARACTERISTIC_MAP__VALUE = ProcessPackage.eINSTANCE
				.getPackageCharacteristicMap_Value();
		EClass VARIABLE_CHARACTERISTIC_MAP = ProcessPackage.eINSTANCE
				.getVariableCharacteristicMap();
		EReference VARIABLE_CHARACTERISTIC_MAP__KEY = ProcessPackage.eINSTANCE
				.getVariableCharacteristicMap_Key();
		EReference VARIABLE_CHARACTERISTIC_MAP__VALUE = ProcessPackage.eINSTANCE
				.getVariableCharacteristicMap_Value();
		EClass EMAIL_TEMPLATE = ProcessPackage.eINSTANCE.getEMailTemplate();
		EReference EMAIL_TEMPLATE__EMAIL_TEMPLATE = ProcessPackage.eINSTANCE
				.getEMailTemplate_EmailTemplate();
		EClass SERVICE_DEFINITION_CONTAINER = ProcessPackage.eINSTANCE
				.getServiceDefinitionContainer();
		/**
		 * ServiceDefinitionContainer gets a literal only for its slot-1 feature.
		 */
		EAttribute SERVICE_DEFINITION_CONTAINER__SERVICE_DEFINITION = ProcessPackage.eINSTANCE
				.getServiceDefinitionContainer_ServiceDefinition();
		/**
		 * Enum literals for classifier IDs 20, 21 and 22.
		 */
		EEnum FLOW_TYPE = ProcessPackage.eINSTANCE.getFlowType();
		EEnum INDEX_TYPE = ProcessPackage.eINSTANCE.getIndexType();
		EEnum AUDIT_LEVEL = ProcessPackage.eINSTANCE.getAuditLevel();
		EDataType IDF_STRUCTURED_DATA_TYPE = ProcessPackage.eINSTANCE
				.getIDfStructuredDataType();
		EDataType IDF_PRIMITIVE_TYPE = ProcessPackage.eINSTANCE
				.getIDfPrimitiveType();
		/**
		 * Last data-type literal, for classifier ID 25, the highest ID in the package.
		 */
		EDataType SERVICE_DEFINITION = ProcessPackage.eINSTANCE
				.getServiceDefinition();
	}
}
