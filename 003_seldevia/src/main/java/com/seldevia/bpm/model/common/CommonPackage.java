package com.seldevia.bpm.model.common;

import com.seldevia.bpm.model.common.impl.CommonPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface CommonPackage extends EPackage
{
	/**
	 * The package name.
	 */
	public static final String eNAME = "common";

	/**
	 * The package namespace URI.
	 */
	public static final String eNS_URI = "http://seldevia.com/common1.x";

	/**
	 * The package namespace name.
	 */
	public static final String eNS_PREFIX = "nsCommon";

	/**
	 * The singleton instance of the package.
	 */
	public static final CommonPackage eINSTANCE = CommonPackageImpl
			.init();

	/**
	 * The meta object id for the '{@link com.seldevia.bpm.model.common.impl.BlackBoxObjectImpl <em>Black Box Object</em>}' class.
	 */
	public static final int BLACK_BOX_OBJECT = 0;

	/**
	 * The feature id for the '<em><b>Name To External Ref</b></em>' map.
	 */
	public static final int BLACK_BOX_OBJECT__NAME_TO_EXTERNAL_REF = 0;

	/**
	 * The number of structural features of the '<em>Black Box Object</em>' class.
	 */
	public static final int BLACK_BOX_OBJECT_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '{@link com.seldevia.bpm.model.common.impl.ExternalReferenceImpl <em>External Reference</em>}' class.
	 */
	public static final int EXTERNAL_REFERENCE = 2;

	/**
	 * The meta object id for the '{@link com.seldevia.bpm.model.common.impl.ComposerArtifactReferenceImpl <em>Composer Artifact Reference</em>}' class.
	 */
	public static final int COMPOSER_ARTIFACT_REFERENCE = 7;

	/**
	 * The meta object id for the '{@link com.seldevia.bpm.model.common.impl.InternalReferenceImpl <em>Internal Reference</em>}' class.
	 */
	public static final int INTERNAL_REFERENCE = 1;

	/**
	 * The feature id for the '<em><b>Ref Value</b></em>' reference.
	 */
	public static final int INTERNAL_REFERENCE__REF_VALUE = 0;

	/**
	 * The number of structural features of the '<em>Internal Reference</em>' class.
	 */
	public static final int INTERNAL_REFERENCE_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '{@link com.seldevia.bpm.model.common.impl.DocumentumReferenceImpl <em>Documentum Reference</em>}' class.
	 */
	public static final int DOCUMENTUM_REFERENCE = 4;

	/**
	 * The feature id for the '<em><b>Documentum Type</b></em>' attribute.
	 */
	public static final int EXTERNAL_REFERENCE__DOCUMENTUM_TYPE = 0;

	/**
	 * The number of structural features of the '<em>External Reference</em>' class.
	 */
	public static final int EXTERNAL_REFERENCE_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '{@link com.seldevia.bpm.model.common.impl.ParameterizableImpl <em>Parameterizable</em>}' class.
	 */
	public static final int PARAMETERIZABLE = 3;

	/**
	 * The number of structural features of the '<em>Parameterizable</em>' class.
	 */
	public static final int PARAMETERIZABLE_FEATURE_COUNT = 0;

	/**
	 * The feature id for the '<em><b>Documentum Type</b></em>' attribute.
	 */
	public static final int DOCUMENTUM_REFERENCE__DOCUMENTUM_TYPE = EXTERNAL_REFERENCE__DOCUMENTUM_TYPE;

	/**
	 * The feature id for the '<em><b>Object Id</b></em>' attribute.
	 */
	public static final int DOCUMENTUM_REFERENCE__OBJECT_ID = EXTERNAL_REFERENCE_FEATURE_COUNT + 0;

	/**
	 * The number of structural features of the '<em>Documentum Reference</em>' class.
	 */
	public static final int DOCUMENTUM_REFERENCE_FEATURE_COUNT = EXTERNAL_REFERENCE_FEATURE_COUNT + 1;

	/**
	 * The meta object id for the '{@link com.seldevia.bpm.model.common.impl.DocumentumProxyReferenceImpl <em>Documentum Proxy Reference</em>}' class.
	 */
	public static final int DOCUMENTUM_PROXY_REFERENCE = 5;

	/**
	 * The feature id for the '<em><b>Documentum Type</b></em>' attribute.
	 */
	public static final int DOCUMENTUM_PROXY_REFERENCE__DOCUMENTUM_TYPE = EXTERNAL_REFERENCE__DOCUMENTUM_TYPE;

	/**
	 * The feature id for the '<em><b>Fetch Query</b></em>' attribute.
	 */
	public static final int DOCUMENTUM_PROXY_REFERENCE__FETCH_QUERY = EXTERNAL_REFERENCE_FEATURE_COUNT + 0;

	/**
	 * The number of structural features of the '<em>Documentum Proxy Reference</em>' class.
	 */
	public static final int DOCUMENTUM_PROXY_REFERENCE_FEATURE_COUNT = EXTERNAL_REFERENCE_FEATURE_COUNT + 1;

	/**
	 * The meta object id for the '{@link com.seldevia.bpm.model.common.impl.ParameterizableDocumentumReferenceImpl <em>Parameterizable Documentum Reference</em>}' class.
	 */
	public static final int PARAMETERIZABLE_DOCUMENTUM_REFERENCE = 6;

	/**
	 * The feature id for the '<em><b>Documentum Type</b></em>' attribute.
	 */
	public static final int PARAMETERIZABLE_DOCUMENTUM_REFERENCE__DOCUMENTUM_TYPE = DOCUMENTUM_REFERENCE__DOCUMENTUM_TYPE;

	/**
	 * The feature id for the '<em><b>Object Id</b></em>' attribute.
	 */
	public static final int PARAMETERIZABLE_DOCUMENTUM_REFERENCE__OBJECT_ID = DOCUMENTUM_REFERENCE__OBJECT_ID;

	/**
	 * The feature id for the '<em><b>Parameter Name</b></em>' attribute.
	 */
	public static final int PARAMETERIZABLE_DOCUMENTUM_REFERENCE__PARAMETER_NAME = DOCUMENTUM_REFERENCE_FEATURE_COUNT + 0;

	/**
	 * The feature id for the '<em><b>Parameter Description</b></em>' attribute.
	 */
	public static final int PARAMETERIZABLE_DOCUMENTUM_REFERENCE__PARAMETER_DESCRIPTION = DOCUMENTUM_REFERENCE_FEATURE_COUNT + 1;

	/**
	 * The feature id for the '<em><b>Parameter Default Value</b></em>' attribute.
	 */
	public static final int PARAMETERIZABLE_DOCUMENTUM_REFERENCE__PARAMETER_DEFAULT_VALUE = DOCUMENTUM_REFERENCE_FEATURE_COUNT + 2;

	/**
	 * The number of structural features of the '<em>Parameterizable Documentum Reference</em>' class.
	 */
	public static final int PARAMETERIZABLE_DOCUMENTUM_REFERENCE_FEATURE_COUNT = DOCUMENTUM_REFERENCE_FEATURE_COUNT + 3;

	/**
	 * The feature id for the '<em><b>Documentum Type</b></em>' attribute.
	 */
	public static final int COMPOSER_ARTIFACT_REFERENCE__DOCUMENTUM_TYPE = DOCUMENTUM_REFERENCE__DOCUMENTUM_TYPE;

	/**
	 * The feature id for the '<em><b>Ref Value</b></em>' reference.
	 */
	public static final int COMPOSER_ARTIFACT_REFERENCE__REF_VALUE = EXTERNAL_REFERENCE_FEATURE_COUNT + 0;

	/**
	 * The number of structural features of the '<em>Composer Artifact Reference</em>' class.
	 */
	public static final int COMPOSER_ARTIFACT_REFERENCE_FEATURE_COUNT = EXTERNAL_REFERENCE_FEATURE_COUNT + 1;

	/**
	 * The meta object id for the '{@link com.seldevia.bpm.model.common.impl.DataResolutionConfigImpl <em>Data Resolution Config</em>}' class.
	 */
	public static final int DATA_RESOLUTION_CONFIG = 8;

	/**
	 * The feature id for the '<em><b>Value Arity</b></em>' attribute.
	 */
	public static final int DATA_RESOLUTION_CONFIG__VALUE_ARITY = 0;

	/**
	 * The number of structural features of the '<em>Data Resolution Config</em>' class.
	 */
	public static final int DATA_RESOLUTION_CONFIG_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '{@link com.seldevia.bpm.model.common.impl.AliasSetResolutionConfigImpl <em>Alias Set Resolution Config</em>}' class.
	 */
	public static final int ALIAS_SET_RESOLUTION_CONFIG = 9;

	/**
	 * The feature id for the '<em><b>Value Arity</b></em>' attribute.
	 */
	public static final int ALIAS_SET_RESOLUTION_CONFIG__VALUE_ARITY = DATA_RESOLUTION_CONFIG__VALUE_ARITY;

	/**
	 * The feature id for the '<em><b>Alias Set</b></em>' reference.
	 */
	public static final int ALIAS_SET_RESOLUTION_CONFIG__ALIAS_SET = DATA_RESOLUTION_CONFIG_FEATURE_COUNT + 0;

	/**
	 * The feature id for the '<em><b>Alias Name</b></em>' attribute.
	 */
	public static final int ALIAS_SET_RESOLUTION_CONFIG__ALIAS_NAME = DATA_RESOLUTION_CONFIG_FEATURE_COUNT + 1;

	/**
	 * The feature id for the '<em><b>Resolve Type</b></em>' attribute.
	 */
	public static final int ALIAS_SET_RESOLUTION_CONFIG__RESOLVE_TYPE = DATA_RESOLUTION_CONFIG_FEATURE_COUNT + 2;

	/**
	 * The feature id for the '<em><b>Resolve Package Name</b></em>' attribute.
	 */
	public static final int ALIAS_SET_RESOLUTION_CONFIG__RESOLVE_PACKAGE_NAME = DATA_RESOLUTION_CONFIG_FEATURE_COUNT + 3;

	/**
	 * The number of structural features of the '<em>Alias Set Resolution Config</em>' class.
	 */
	public static final int ALIAS_SET_RESOLUTION_CONFIG_FEATURE_COUNT = DATA_RESOLUTION_CONFIG_FEATURE_COUNT + 4;

	/**
	 * The meta object id for the '{@link com.seldevia.bpm.model.common.impl.DQLResolutionConfigImpl <em>DQL Resolution Config</em>}' class.
	 */
	public static final int DQL_RESOLUTION_CONFIG = 10;

	/**
	 * The feature id for the '<em><b>Value Arity</b></em>' attribute.
	 */
	public static final int DQL_RESOLUTION_CONFIG__VALUE_ARITY = DATA_RESOLUTION_CONFIG__VALUE_ARITY;

	/**
	 * The feature id for the '<em><b>Query</b></em>' attribute.
	 */
	public static final int DQL_RESOLUTION_CONFIG__QUERY = DATA_RESOLUTION_CONFIG_FEATURE_COUNT + 0;

	/**
	 * The number of structural features of the '<em>DQL Resolution Config</em>' class.
	 */
	public static final int DQL_RESOLUTION_CONFIG_FEATURE_COUNT = DATA_RESOLUTION_CONFIG_FEATURE_COUNT + 1;

	/**
	 * The meta object id for the '{@link com.seldevia.bpm.model.common.impl.ProcessDataResolutionConfigImpl <em>Process Data Resolution Config</em>}' class.
	 */
	public static final int PROCESS_DATA_RESOLUTION_CONFIG = 11;

	/**
	 * The feature id for the '<em><b>Value Arity</b></em>' attribute.
	 */
	public static final int PROCESS_DATA_RESOLUTION_CONFIG__VALUE_ARITY = DATA_RESOLUTION_CONFIG__VALUE_ARITY;

	/**
	 * The feature id for the '<em><b>Data Leaf Node</b></em>' reference.
	 */
	public static final int PROCESS_DATA_RESOLUTION_CONFIG__DATA_LEAF_NODE = DATA_RESOLUTION_CONFIG_FEATURE_COUNT + 0;

	/**
	 * The number of structural features of the '<em>Process Data Resolution Config</em>' class.
	 */
	public static final int PROCESS_DATA_RESOLUTION_CONFIG_FEATURE_COUNT = DATA_RESOLUTION_CONFIG_FEATURE_COUNT + 1;

	/**
	 * The meta object id for the '{@link com.seldevia.bpm.model.common.impl.ExternalReferenceResolutionConfigImpl <em>External Reference Resolution Config</em>}' class.
	 */
	public static final int EXTERNAL_REFERENCE_RESOLUTION_CONFIG = 12;

	/**
	 * The feature id for the '<em><b>Value Arity</b></em>' attribute.
	 */
	public static final int EXTERNAL_REFERENCE_RESOLUTION_CONFIG__VALUE_ARITY = DATA_RESOLUTION_CONFIG__VALUE_ARITY;

	/**
	 * The feature id for the '<em><b>Reference</b></em>' reference.
	 */
	public static final int EXTERNAL_REFERENCE_RESOLUTION_CONFIG__REFERENCE = DATA_RESOLUTION_CONFIG_FEATURE_COUNT + 0;

	/**
	 * The number of structural features of the '<em>External Reference Resolution Config</em>' class.
	 */
	public static final int EXTERNAL_REFERENCE_RESOLUTION_CONFIG_FEATURE_COUNT = DATA_RESOLUTION_CONFIG_FEATURE_COUNT + 1;

	/**
	 * The meta object id for the '{@link com.seldevia.bpm.model.common.impl.InternalReferenceResolutionConfigImpl <em>Internal Reference Resolution Config</em>}' class.
	 */
	public static final int INTERNAL_REFERENCE_RESOLUTION_CONFIG = 13;

	/**
	 * The feature id for the '<em><b>Value Arity</b></em>' attribute.
	 */
	public static final int INTERNAL_REFERENCE_RESOLUTION_CONFIG__VALUE_ARITY = DATA_RESOLUTION_CONFIG__VALUE_ARITY;

	/**
	 * The feature id for the '<em><b>Reference</b></em>' reference.
	 */
	public static final int INTERNAL_REFERENCE_RESOLUTION_CONFIG__REFERENCE = DATA_RESOLUTION_CONFIG_FEATURE_COUNT + 0;

	/**
	 * The number of structural features of the '<em>Internal Reference Resolution Config</em>' class.
	 */
	public static final int INTERNAL_REFERENCE_RESOLUTION_CONFIG_FEATURE_COUNT = DATA_RESOLUTION_CONFIG_FEATURE_COUNT + 1;

	/**
	 * The meta object id for the '{@link com.seldevia.bpm.model.common.impl.PredefinedResolutionConfigImpl <em>Predefined Resolution Config</em>}' class.
	 */
	public static final int PREDEFINED_RESOLUTION_CONFIG = 14;

	/**
	 * The feature id for the '<em><b>Value Arity</b></em>' attribute.
	 */
	public static final int PREDEFINED_RESOLUTION_CONFIG__VALUE_ARITY = DATA_RESOLUTION_CONFIG__VALUE_ARITY;

	/**
	 * The feature id for the '<em><b>Type</b></em>' attribute.
	 */
	public static final int PREDEFINED_RESOLUTION_CONFIG__TYPE = DATA_RESOLUTION_CONFIG_FEATURE_COUNT + 0;

	/**
	 * The number of structural features of the '<em>Predefined Resolution Config</em>' class.
	 */
	public static final int PREDEFINED_RESOLUTION_CONFIG_FEATURE_COUNT = DATA_RESOLUTION_CONFIG_FEATURE_COUNT + 1;

	/**
	 * The meta object id for the '{@link com.seldevia.bpm.model.common.impl.ConditionalResolutionConfigImpl <em>Conditional Resolution Config</em>}' class.
	 */
	public static final int CONDITIONAL_RESOLUTION_CONFIG = 15;

	/**
	 * The feature id for the '<em><b>Value Arity</b></em>' attribute.
	 */
	public static final int CONDITIONAL_RESOLUTION_CONFIG__VALUE_ARITY = DATA_RESOLUTION_CONFIG__VALUE_ARITY;

	/**
	 * The feature id for the '<em><b>Conditions</b></em>' containment reference.
	 */
	public static final int CONDITIONAL_RESOLUTION_CONFIG__CONDITIONS = DATA_RESOLUTION_CONFIG_FEATURE_COUNT + 0;

	/**
	 * The number of structural features of the '<em>Conditional Resolution Config</em>' class.
	 */
	public static final int CONDITIONAL_RESOLUTION_CONFIG_FEATURE_COUNT = DATA_RESOLUTION_CONFIG_FEATURE_COUNT + 1;

	/**
	 * The meta object id for the '{@link com.seldevia.bpm.model.common.impl.ConditionStatementImpl <em>Condition Statement</em>}' class.
	 */
	public static final int CONDITION_STATEMENT = 16;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 */
	public static final int CONDITION_STATEMENT__NAME = 0;

	/**
	 * The feature id for the '<em><b>Condition Expression</b></em>' attribute.
	 */
	public static final int CONDITION_STATEMENT__CONDITION_EXPRESSION = 1;

	/**
	 * The feature id for the '<em><b>Return Values</b></em>' reference.
	 */
	public static final int CONDITION_STATEMENT__RETURN_VALUES = 2;

	/**
	 * The number of structural features of the '<em>Condition Statement</em>' class.
	 */
	public static final int CONDITION_STATEMENT_FEATURE_COUNT = 3;

	/**
	 * The meta object id for the '{@link com.seldevia.bpm.model.common.impl.PreviousActivityPerfomerChosenResolutionConfigImpl <em>Previous Activity Perfomer Chosen Resolution Config</em>}' class.
	 */
	public static final int PREVIOUS_ACTIVITY_PERFOMER_CHOSEN_RESOLUTION_CONFIG = 17;

	/**
	 * The feature id for the '<em><b>Value Arity</b></em>' attribute.
	 */
	public static final int PREVIOUS_ACTIVITY_PERFOMER_CHOSEN_RESOLUTION_CONFIG__VALUE_ARITY = DATA_RESOLUTION_CONFIG__VALUE_ARITY;

	/**
	 * The feature id for the '<em><b>Activity</b></em>' reference.
	 */
	public static final int PREVIOUS_ACTIVITY_PERFOMER_CHOSEN_RESOLUTION_CONFIG__ACTIVITY = DATA_RESOLUTION_CONFIG_FEATURE_COUNT + 0;

	/**
	 * The feature id for the '<em><b>Selectable Groups</b></em>' reference.
	 */
	public static final int PREVIOUS_ACTIVITY_PERFOMER_CHOSEN_RESOLUTION_CONFIG__SELECTABLE_GROUPS = DATA_RESOLUTION_CONFIG_FEATURE_COUNT + 1;

	/**
	 * The number of structural features of the '<em>Previous Activity Perfomer Chosen Resolution Config</em>' class.
	 */
	public static final int PREVIOUS_ACTIVITY_PERFOMER_CHOSEN_RESOLUTION_CONFIG_FEATURE_COUNT = DATA_RESOLUTION_CONFIG_FEATURE_COUNT + 2;

	/**
	 * The meta object id for the '{@link com.seldevia.bpm.model.common.impl.PreviousActivityPerfomerResolutionConfigImpl <em>Previous Activity Perfomer Resolution Config</em>}' class.
	 */
	public static final int PREVIOUS_ACTIVITY_PERFOMER_RESOLUTION_CONFIG = 18;

	/**
	 * The feature id for the '<em><b>Value Arity</b></em>' attribute.
	 */
	public static final int PREVIOUS_ACTIVITY_PERFOMER_RESOLUTION_CONFIG__VALUE_ARITY = DATA_RESOLUTION_CONFIG__VALUE_ARITY;

	/**
	 * The feature id for the '<em><b>Activity</b></em>' reference.
	 */
	public static final int PREVIOUS_ACTIVITY_PERFOMER_RESOLUTION_CONFIG__ACTIVITY = DATA_RESOLUTION_CONFIG_FEATURE_COUNT + 0;

	/**
	 * The feature id for the '<em><b>Assign To All Performers</b></em>' attribute.
	 */
	public static final int PREVIOUS_ACTIVITY_PERFOMER_RESOLUTION_CONFIG__ASSIGN_TO_ALL_PERFORMERS = DATA_RESOLUTION_CONFIG_FEATURE_COUNT + 1;

	/**
	 * The number of structural features of the '<em>Previous Activity Perfomer Resolution Config</em>' class.
	 */
	public static final int PREVIOUS_ACTIVITY_PERFOMER_RESOLUTION_CONFIG_FEATURE_COUNT = DATA_RESOLUTION_CONFIG_FEATURE_COUNT + 2;

	/**
	 * The meta object id for the '{@link com.seldevia.bpm.model.common.impl.NameToExternalReferenceMapImpl <em>Name To External Reference Map</em>}' class.
	 */
	public static final int NAME_TO_EXTERNAL_REFERENCE_MAP = 19;

	/**
	 * The feature id for the '<em><b>Key</b></em>' attribute.
	 */
	public static final int NAME_TO_EXTERNAL_REFERENCE_MAP__KEY = 0;

	/**
	 * The feature id for the '<em><b>Value</b></em>' reference.
	 */
	public static final int NAME_TO_EXTERNAL_REFERENCE_MAP__VALUE = 1;

	/**
	 * The number of structural features of the '<em>Name To External Reference Map</em>' class.
	 */
	public static final int NAME_TO_EXTERNAL_REFERENCE_MAP_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '{@link com.seldevia.bpm.model.common.PerformerType <em>Performer Type</em>}' enum.
	 */
	public static final int PERFORMER_TYPE = 20;

	/**
	 * The meta object id for the '{@link com.seldevia.bpm.model.common.ValueArity <em>Value Arity</em>}' enum.
	 */
	public static final int VALUE_ARITY = 21;

	/**
	 * The meta object id for the '{@link com.seldevia.bpm.model.common.DefinitionState <em>Definition State</em>}' enum.
	 */
	public static final int DEFINITION_STATE = 22;

	/**
	 * The meta object id for the '{@link com.seldevia.bpm.model.common.AliasResolveType <em>Alias Resolve Type</em>}' enum.
	 */
	public static final int ALIAS_RESOLVE_TYPE = 23;

	/**
	 * Returns the meta object for class '{@link com.seldevia.bpm.model.common.BlackBoxObject <em>Black Box Object</em>}'.
	 * 
	 */
	public EClass getBlackBoxObject();

	/**
	 * Returns the meta object for the map '{@link com.seldevia.bpm.model.common.BlackBoxObject#getNameToExternalRef <em>Name To External Ref</em>}'.
	 * 
	 */
	public EReference getBlackBoxObject_NameToExternalRef();

	/**
	 * Returns the meta object for class '{@link com.seldevia.bpm.model.common.ExternalReference <em>External Reference</em>}'.
	 * 
	 */
	public EClass getExternalReference();

	/**
	 * Returns the meta object for the attribute '{@link com.seldevia.bpm.model.common.ExternalReference#getDocumentumType <em>Documentum Type</em>}'.
	 * 
	 */
	public EAttribute getExternalReference_DocumentumType();

	/**
	 * Returns the meta object for class '{@link com.seldevia.bpm.model.common.Parameterizable <em>Parameterizable</em>}'.
	 * 
	 */
	public EClass getParameterizable();

	/**
	 * Returns the meta object for class '{@link com.seldevia.bpm.model.common.ComposerArtifactReference <em>Composer Artifact Reference</em>}'.
	 * 
	 */
	public EClass getComposerArtifactReference();

	/**
	 * Returns the meta object for the reference '{@link com.seldevia.bpm.model.common.ComposerArtifactReference#getRefValue <em>Ref Value</em>}'.
	 * 
	 */
	public EReference getComposerArtifactReference_RefValue();

	/**
	 * Returns the meta object for class '{@link com.seldevia.bpm.model.common.DataResolutionConfig <em>Data Resolution Config</em>}'.
	 * 
	 */
	public EClass getDataResolutionConfig();

	/**
	 * Returns the meta object for the attribute '{@link com.seldevia.bpm.model.common.DataResolutionConfig#getValueArity <em>Value Arity</em>}'.
	 * 
	 */
	public EAttribute getDataResolutionConfig_ValueArity();

	/**
	 * Returns the meta object for class '{@link com.seldevia.bpm.model.common.AliasSetResolutionConfig <em>Alias Set Resolution Config</em>}'.
	 * 
	 */
	public EClass getAliasSetResolutionConfig();

	/**
	 * Returns the meta object for the reference '{@link com.seldevia.bpm.model.common.AliasSetResolutionConfig#getAliasSet <em>Alias Set</em>}'.
	 * 
	 */
	public EReference getAliasSetResolutionConfig_AliasSet();

	/**
	 * Returns the meta object for the attribute '{@link com.seldevia.bpm.model.common.AliasSetResolutionConfig#getAliasName <em>Alias Name</em>}'.
	 * 
	 */
	public EAttribute getAliasSetResolutionConfig_AliasName();

	/**
	 * Returns the meta object for the attribute '{@link com.seldevia.bpm.model.common.AliasSetResolutionConfig#getResolveType <em>Resolve Type</em>}'.
	 * 
	 */
	public EAttribute getAliasSetResolutionConfig_ResolveType();

	/**
	 * Returns the meta object for the attribute '{@link com.seldevia.bpm.model.common.AliasSetResolutionConfig#getResolvePackageName <em>Resolve Package Name</em>}'.
	 * 
	 */
	public EAttribute getAliasSetResolutionConfig_ResolvePackageName();

	/**
	 * Returns the meta object for class '{@link com.seldevia.bpm.model.common.DQLResolutionConfig <em>DQL Resolution Config</em>}'.
	 * 
	 */
	public EClass getDQLResolutionConfig();

	/**
	 * Returns the meta object for the attribute '{@link com.seldevia.bpm.model.common.DQLResolutionConfig#getQuery <em>Query</em>}'.
	 * 
	 */
	public EAttribute getDQLResolutionConfig_Query();

	/**
	 * Returns the meta object for class '{@link com.seldevia.bpm.model.common.ProcessDataResolutionConfig <em>Process Data Resolution Config</em>}'.
	 * 
	 */
	public EClass getProcessDataResolutionConfig();

	/**
	 * Returns the meta object for the reference '{@link com.seldevia.bpm.model.common.ProcessDataResolutionConfig#getDataLeafNode <em>Data Leaf Node</em>}'.
	 * 
	 */
	public EReference getProcessDataResolutionConfig_DataLeafNode();

	/**
	 * Returns the meta object for class '{@link com.seldevia.bpm.model.common.ExternalReferenceResolutionConfig <em>External Reference Resolution Config</em>}'.
	 * 
	 */
	public EClass getExternalReferenceResolutionConfig();

	/**
	 * Returns the meta object for the reference '{@link com.seldevia.bpm.model.common.ExternalReferenceResolutionConfig#getReference <em>Reference</em>}'.
	 * 
	 */
	public EReference getExternalReferenceResolutionConfig_Reference();

	/**
	 * Returns the meta object for class '{@link com.seldevia.bpm.model.common.InternalReferenceResolutionConfig <em>Internal Reference Resolution Config</em>}'.
	 * 
	 */
	public EClass getInternalReferenceResolutionConfig();

	/**
	 * Returns the meta object for the reference '{@link com.seldevia.bpm.model.common.InternalReferenceResolutionConfig#getReference <em>Reference</em>}'.
	 * 
	 */
	public EReference getInternalReferenceResolutionConfig_Reference();

	/**
	 * Returns the meta object for class '{@link com.seldevia.bpm.model.common.PredefinedResolutionConfig <em>Predefined Resolution Config</em>}'.
	 * 
	 */
	public EClass getPredefinedResolutionConfig();

	/**
	 * Returns the meta object for the attribute '{@link com.seldevia.bpm.model.common.PredefinedResolutionConfig#getType <em>Type</em>}'.
	 * 
	 */
	public EAttribute getPredefinedResolutionConfig_Type();

	/**
	 * Returns the meta object for class '{@link com.seldevia.bpm.model.common.ConditionalResolutionConfig <em>Conditional Resolution Config</em>}'.
	 * 
	 */
	public EClass getConditionalResolutionConfig();

	/**
	 * Returns the meta object for the containment reference list '{@link com.seldevia.bpm.model.common.ConditionalResolutionConfig#getConditions <em>Conditions</em>}'.
	 * 
	 */
	public EReference getConditionalResolutionConfig_Conditions();

	/**
	 * Returns the meta object for class '{@link com.seldevia.bpm.model.common.ConditionStatement <em>Condition Statement</em>}'.
	 * 
	 */
	public EClass getConditionStatement();

	/**
	 * Returns the meta object for the attribute '{@link com.seldevia.bpm.model.common.ConditionStatement#getName <em>Name</em>}'.
	 * 
	 */
	public EAttribute getConditionStatement_Name();

	/**
	 * Returns the meta object for the attribute '{@link com.seldevia.bpm.model.common.ConditionStatement#getConditionExpression <em>Condition Expression</em>}'.
	 * 
	 */
	public EAttribute getConditionStatement_ConditionExpression();

	/**
	 * Returns the meta object for the reference list '{@link com.seldevia.bpm.model.common.ConditionStatement#getReturnValues <em>Return Values</em>}'.
	 * 
	 */
	public EReference getConditionStatement_ReturnValues();

	/**
	 * Returns the meta object for class '{@link com.seldevia.bpm.model.common.PreviousActivityPerfomerChosenResolutionConfig <em>Previous Activity Perfomer Chosen Resolution Config</em>}'.
	 * 
	 */
	public EClass getPreviousActivityPerfomerChosenResolutionConfig();

	/**
	 * Returns the meta object for the reference '{@link com.seldevia.bpm.model.common.PreviousActivityPerfomerChosenResolutionConfig#getActivity <em>Activity</em>}'.
	 * 
	 */
	public EReference getPreviousActivityPerfomerChosenResolutionConfig_Activity();

	/**
	 * Returns the meta object for the reference list '{@link com.seldevia.bpm.model.common.PreviousActivityPerfomerChosenResolutionConfig#getSelectableGroups <em>Selectable Groups</em>}'.
	 * 
	 */
	public EReference getPreviousActivityPerfomerChosenResolutionConfig_SelectableGroups();

	/**
	 * Returns the meta object for class '{@link com.seldevia.bpm.model.common.PreviousActivityPerfomerResolutionConfig <em>Previous Activity Perfomer Resolution Config</em>}'.
	 * 
	 */
	public EClass getPreviousActivityPerfomerResolutionConfig();

	/**
	 * Returns the meta object for the reference '{@link com.seldevia.bpm.model.common.PreviousActivityPerfomerResolutionConfig#getActivity <em>Activity</em>}'.
	 * 
	 */
	public EReference getPreviousActivityPerfomerResolutionConfig_Activity();

	/**
	 * Returns the meta object for the attribute '{@link com.seldevia.bpm.model.common.PreviousActivityPerfomerResolutionConfig#isAssignToAllPerformers <em>Assign To All Performers</em>}'.
	 * 
	 */
	public EAttribute getPreviousActivityPerfomerResolutionConfig_AssignToAllPerformers();

	/**
	 * Returns the meta object for class '{@link com.seldevia.bpm.model.common.NameToExternalReferenceMap <em>Name To External Reference Map</em>}'.
	 * 
	 */
	public EClass getNameToExternalReferenceMap();

	/**
	 * Returns the meta object for the attribute '{@link com.seldevia.bpm.model.common.NameToExternalReferenceMap#getKey <em>Key</em>}'.
	 * 
	 */
	public EAttribute getNameToExternalReferenceMap_Key();

	/**
	 * Returns the meta object for the reference '{@link com.seldevia.bpm.model.common.NameToExternalReferenceMap#getValue <em>Value</em>}'.
	 * 
	 */
	public EReference getNameToExternalReferenceMap_Value();

	/**
	 * Returns the meta object for enum '{@link com.seldevia.bpm.model.common.PerformerType <em>Performer Type</em>}'.
	 * 
	 */
	public EEnum getPerformerType();

	/**
	 * Returns the meta object for enum '{@link com.seldevia.bpm.model.common.ValueArity <em>Value Arity</em>}'.
	 * 
	 */
	public EEnum getValueArity();

	/**
	 * Returns the meta object for enum '{@link com.seldevia.bpm.model.common.DefinitionState <em>Definition State</em>}'.
	 * 
	 */
	public EEnum getDefinitionState();

	/**
	 * Returns the meta object for enum '{@link com.seldevia.bpm.model.common.AliasResolveType <em>Alias Resolve Type</em>}'.
	 * 
	 */
	public EEnum getAliasResolveType();

	/**
	 * Returns the meta object for class '{@link com.seldevia.bpm.model.common.InternalReference <em>Internal Reference</em>}'.
	 * 
	 */
	public EClass getInternalReference();

	/**
	 * Returns the meta object for the reference '{@link com.seldevia.bpm.model.common.InternalReference#getRefValue <em>Ref Value</em>}'.
	 * 
	 */
	public EReference getInternalReference_RefValue();

	/**
	 * Returns the meta object for class '{@link com.seldevia.bpm.model.common.DocumentumReference <em>Documentum Reference</em>}'.
	 * 
	 */
	public EClass getDocumentumReference();

	/**
	 * Returns the meta object for the attribute '{@link com.seldevia.bpm.model.common.DocumentumReference#getObjectId <em>Object Id</em>}'.
	 * 
	 */
	public EAttribute getDocumentumReference_ObjectId();

	/**
	 * Returns the meta object for class '{@link com.seldevia.bpm.model.common.DocumentumProxyReference <em>Documentum Proxy Reference</em>}'.
	 * 
	 */
	public EClass getDocumentumProxyReference();

	/**
	 * Returns the meta object for the attribute '{@link com.seldevia.bpm.model.common.DocumentumProxyReference#getFetchQuery <em>Fetch Query</em>}'.
	 * 
	 */
	public EAttribute getDocumentumProxyReference_FetchQuery();

	/**
	 * Returns the meta object for class '{@link com.seldevia.bpm.model.common.ParameterizableDocumentumReference <em>Parameterizable Documentum Reference</em>}'.
	 * 
	 */
	public EClass getParameterizableDocumentumReference();

	/**
	 * Returns the meta object for the attribute '{@link com.seldevia.bpm.model.common.ParameterizableDocumentumReference#getParameterName <em>Parameter Name</em>}'.
	 * 
	 */
	public EAttribute getParameterizableDocumentumReference_ParameterName();

	/**
	 * Returns the meta object for the attribute '{@link com.seldevia.bpm.model.common.ParameterizableDocumentumReference#getParameterDescription <em>Parameter Description</em>}'.
	 * 
	 */
	public EAttribute getParameterizableDocumentumReference_ParameterDescription();

	/**
	 * Returns the meta object for the attribute '{@link com.seldevia.bpm.model.common.ParameterizableDocumentumReference#getParameterDefaultValue <em>Parameter Default Value</em>}'.
	 * 
	 */
	public EAttribute getParameterizableDocumentumReference_ParameterDefaultValue();

	/**
	 * Returns the factory that creates the instances of the model.
	 */
	public CommonFactory getCommonFactory();

	/**
	 * <!-- begin-user-doc -->
	 * Defines literals for the meta objects that represent
	 * <ul>
	 *   <li>each class,</li>
	 *   <li>each feature of each class,</li>
	 *   <li>each enum,</li>
	 *   <li>and each data type</li>
	 * </ul>
	 * <!-- end-user-doc -->
	 */
	public interface Literals
	{
		/**
		 * The meta object literal for the '{@link com.seldevia.bpm.model.common.impl.BlackBoxObjectImpl <em>Black Box Object</em>}' class.
		 */
		public static final EClass BLACK_BOX_OBJECT = eINSTANCE.getBlackBoxObject();

		/**
		 * The meta object literal for the '<em><b>Name To External Ref</b></em>' map feature.
		 */
		public static final EReference BLACK_BOX_OBJECT__NAME_TO_EXTERNAL_REF = eINSTANCE
				.getBlackBoxObject_NameToExternalRef();

		/**
		 * The meta object literal for the '{@link com.seldevia.bpm.model.common.impl.ExternalReferenceImpl <em>External Reference</em>}' class.
		 */
		public static final EClass EXTERNAL_REFERENCE = eINSTANCE.getExternalReference();

		/**
		 * The meta object literal for the '<em><b>Documentum Type</b></em>' attribute feature.
		 */
		public static final EAttribute EXTERNAL_REFERENCE__DOCUMENTUM_TYPE = eINSTANCE
				.getExternalReference_DocumentumType();

		/**
		 * The meta object literal for the '{@link com.seldevia.bpm.model.common.impl.ParameterizableImpl <em>Parameterizable</em>}' class.
		 */
		public static final EClass PARAMETERIZABLE = eINSTANCE.getParameterizable();

		/**
		 * The meta object literal for the '{@link com.seldevia.bpm.model.common.impl.ComposerArtifactReferenceImpl <em>Composer Artifact Reference</em>}' class.
		 */
		public static final EClass COMPOSER_ARTIFACT_REFERENCE = eINSTANCE
				.getComposerArtifactReference();

		/**
		 * The meta object literal for the '<em><b>Ref Value</b></em>' reference feature.
		 */
		public static final EReference COMPOSER_ARTIFACT_REFERENCE__REF_VALUE = eINSTANCE
				.getComposerArtifactReference_RefValue();

		/**
		 * The meta object literal for the '{@link com.seldevia.bpm.model.common.impl.DataResolutionConfigImpl <em>Data Resolution Config</em>}' class.
		 */
		public static final EClass DATA_RESOLUTION_CONFIG = eINSTANCE.getDataResolutionConfig();

		/**
		 * The meta object literal for the '<em><b>Value Arity</b></em>' attribute feature.
		 */
		public static final EAttribute DATA_RESOLUTION_CONFIG__VALUE_ARITY = eINSTANCE
				.getDataResolutionConfig_ValueArity();

		/**
		 * The meta object literal for the '{@link com.seldevia.bpm.model.common.impl.AliasSetResolutionConfigImpl <em>Alias Set Resolution Config</em>}' class.
		 */
		public static final EClass ALIAS_SET_RESOLUTION_CONFIG = eINSTANCE
				.getAliasSetResolutionConfig();

		/**
		 * The meta object literal for the '<em><b>Alias Set</b></em>' reference feature.
		 */
		public static final EReference ALIAS_SET_RESOLUTION_CONFIG__ALIAS_SET = eINSTANCE
				.getAliasSetResolutionConfig_AliasSet();

		/**
		 * The meta object literal for the '<em><b>Alias Name</b></em>' attribute feature.
		 */
		public static final EAttribute ALIAS_SET_RESOLUTION_CONFIG__ALIAS_NAME = eINSTANCE
				.getAliasSetResolutionConfig_AliasName();

		/**
		 * The meta object literal for the '<em><b>Resolve Type</b></em>' attribute feature.
		 */
		public static final EAttribute ALIAS_SET_RESOLUTION_CONFIG__RESOLVE_TYPE = eINSTANCE
				.getAliasSetResolutionConfig_ResolveType();

		/**
		 * The meta object literal for the '<em><b>Resolve Package Name</b></em>' attribute feature.
		 */
		public static final EAttribute ALIAS_SET_RESOLUTION_CONFIG__RESOLVE_PACKAGE_NAME = eINSTANCE
				.getAliasSetResolutionConfig_ResolvePackageName();

		/**
		 * The meta object literal for the '{@link com.seldevia.bpm.model.common.impl.DQLResolutionConfigImpl <em>DQL Resolution Config</em>}' class.
		 */
		public static final EClass DQL_RESOLUTION_CONFIG = eINSTANCE.getDQLResolutionConfig();

		/**
		 * The meta object literal for the '<em><b>Query</b></em>' attribute feature.
		 */
		public static final EAttribute DQL_RESOLUTION_CONFIG__QUERY = eINSTANCE
				.getDQLResolutionConfig_Query();

		/**
		 * The meta object literal for the '{@link com.seldevia.bpm.model.common.impl.ProcessDataResolutionConfigImpl <em>Process Data Resolution Config</em>}' class.
		 */
		public static final EClass PROCESS_DATA_RESOLUTION_CONFIG = eINSTANCE
				.getProcessDataResolutionConfig();

		/**
		 * The meta object literal for the '<em><b>Data Leaf Node</b></em>' reference feature.
		 */
		public static final EReference PROCESS_DATA_RESOLUTION_CONFIG__DATA_LEAF_NODE = eINSTANCE
				.getProcessDataResolutionConfig_DataLeafNode();

		/**
		 * The meta object literal for the '{@link com.seldevia.bpm.model.common.impl.ExternalReferenceResolutionConfigImpl <em>External Reference Resolution Config</em>}' class.
		 */
		public static final EClass EXTERNAL_REFERENCE_RESOLUTION_CONFIG = eINSTANCE
				.getExternalReferenceResolutionConfig();

		/**
		 * The meta object literal for the '<em><b>Reference</b></em>' reference feature.
		 */
		public static final EReference EXTERNAL_REFERENCE_RESOLUTION_CONFIG__REFERENCE = eINSTANCE
				.getExternalReferenceResolutionConfig_Reference();

		/**
		 * The meta object literal for the '{@link com.seldevia.bpm.model.common.impl.InternalReferenceResolutionConfigImpl <em>Internal Reference Resolution Config</em>}' class.
		 */
		public static final EClass INTERNAL_REFERENCE_RESOLUTION_CONFIG = eINSTANCE
				.getInternalReferenceResolutionConfig();

		/**
		 * The meta object literal for the '<em><b>Reference</b></em>' reference feature.
		 */
		public static final EReference INTERNAL_REFERENCE_RESOLUTION_CONFIG__REFERENCE = eINSTANCE
				.getInternalReferenceResolutionConfig_Reference();

		/**
		 * The meta object literal for the '{@link com.seldevia.bpm.model.common.impl.PredefinedResolutionConfigImpl <em>Predefined Resolution Config</em>}' class.
		 */
		public static final EClass PREDEFINED_RESOLUTION_CONFIG = eINSTANCE
				.getPredefinedResolutionConfig();

		/**
		 * The meta object literal for the '<em><b>Type</b></em>' attribute feature.
		 */
		public static final EAttribute PREDEFINED_RESOLUTION_CONFIG__TYPE = eINSTANCE
				.getPredefinedResolutionConfig_Type();

		/**
		 * The meta object literal for the '{@link com.seldevia.bpm.model.common.impl.ConditionalResolutionConfigImpl <em>Conditional Resolution Config</em>}' class.
		 */
		public static final EClass CONDITIONAL_RESOLUTION_CONFIG = eINSTANCE
				.getConditionalResolutionConfig();

		/**
		 * The meta object literal for the '<em><b>Conditions</b></em>' containment reference list feature.
		 */
		public static final EReference CONDITIONAL_RESOLUTION_CONFIG__CONDITIONS = eINSTANCE
				.getConditionalResolutionConfig_Conditions();

		/**
		 * The meta object literal for the '{@link com.seldevia.bpm.model.common.impl.ConditionStatementImpl <em>Condition Statement</em>}' class.
		 */
		public static final EClass CONDITION_STATEMENT = eINSTANCE.getConditionStatement();

		/**
		 * The meta object literal for the '<em><b>Name</b></em>' attribute feature.
		 */
		public static final EAttribute CONDITION_STATEMENT__NAME = eINSTANCE
				.getConditionStatement_Name();

		/**
		 * The meta object literal for the '<em><b>Condition Expression</b></em>' attribute feature.
		 */
		public static final EAttribute CONDITION_STATEMENT__CONDITION_EXPRESSION = eINSTANCE
				.getConditionStatement_ConditionExpression();

		/**
		 * The meta object literal for the '<em><b>Return Values</b></em>' reference list feature.
		 */
		public static final EReference CONDITION_STATEMENT__RETURN_VALUES = eINSTANCE
				.getConditionStatement_ReturnValues();

		/**
		 * The meta object literal for the '{@link com.seldevia.bpm.model.common.impl.PreviousActivityPerfomerChosenResolutionConfigImpl <em>Previous Activity Perfomer Chosen Resolution Config</em>}' class.
		 */
		public static final EClass PREVIOUS_ACTIVITY_PERFOMER_CHOSEN_RESOLUTION_CONFIG = eINSTANCE
				.getPreviousActivityPerfomerChosenResolutionConfig();

		/**
		 * The meta object literal for the '<em><b>Activity</b></em>' reference feature.
		 */
		public static final EReference PREVIOUS_ACTIVITY_PERFOMER_CHOSEN_RESOLUTION_CONFIG__ACTIVITY = eINSTANCE
				.getPreviousActivityPerfomerChosenResolutionConfig_Activity();

		/**
		 * The meta object literal for the '<em><b>Selectable Groups</b></em>' reference list feature.
		 */
		public static final EReference PREVIOUS_ACTIVITY_PERFOMER_CHOSEN_RESOLUTION_CONFIG__SELECTABLE_GROUPS = eINSTANCE
				.getPreviousActivityPerfomerChosenResolutionConfig_SelectableGroups();

		/**
		 * The meta object literal for the '{@link com.seldevia.bpm.model.common.impl.PreviousActivityPerfomerResolutionConfigImpl <em>Previous Activity Perfomer Resolution Config</em>}' class.
		 */
		public static final EClass PREVIOUS_ACTIVITY_PERFOMER_RESOLUTION_CONFIG = eINSTANCE
				.getPreviousActivityPerfomerResolutionConfig();

		/**
		 * The meta object literal for the '<em><b>Activity</b></em>' reference feature.
		 */
		public static final EReference PREVIOUS_ACTIVITY_PERFOMER_RESOLUTION_CONFIG__ACTIVITY = eINSTANCE
				.getPreviousActivityPerfomerResolutionConfig_Activity();

		/**
		 * The meta object literal for the '<em><b>Assign To All Performers</b></em>' attribute feature.
		 */
		public static final EAttribute PREVIOUS_ACTIVITY_PERFOMER_RESOLUTION_CONFIG__ASSIGN_TO_ALL_PERFORMERS = eINSTANCE
				.getPreviousActivityPerfomerResolutionConfig_AssignToAllPerformers();

		/**
		 * The meta object literal for the '{@link com.seldevia.bpm.model.common.impl.NameToExternalReferenceMapImpl <em>Name To External Reference Map</em>}' class.
		 */
		public static final EClass NAME_TO_EXTERNAL_REFERENCE_MAP = eINSTANCE
				.getNameToExternalReferenceMap();

		/**
		 * The meta object literal for the '<em><b>Key</b></em>' attribute feature.
		 */
		public static final EAttribute NAME_TO_EXTERNAL_REFERENCE_MAP__KEY = eINSTANCE
				.getNameToExternalReferenceMap_Key();

		/**
		 * The meta object literal for the '<em><b>Value</b></em>' reference feature.
		 */
		public static final EReference NAME_TO_EXTERNAL_REFERENCE_MAP__VALUE = eINSTANCE
				.getNameToExternalReferenceMap_Value();

		/**
		 * The meta object literal for the '{@link com.seldevia.bpm.model.common.PerformerType <em>Performer Type</em>}' enum.
		 */
		public static final EEnum PERFORMER_TYPE = eINSTANCE.getPerformerType();

		/**
		 * The meta object literal for the '{@link com.seldevia.bpm.model.common.ValueArity <em>Value Arity</em>}' enum.
		 */
		public static final EEnum VALUE_ARITY = eINSTANCE.getValueArity();

		/**
		 * The meta object literal for the '{@link com.seldevia.bpm.model.common.DefinitionState <em>Definition State</em>}' enum.
		 */
		public static final EEnum DEFINITION_STATE = eINSTANCE.getDefinitionState();

		/**
		 * The meta object literal for the '{@link com.seldevia.bpm.model.common.AliasResolveType <em>Alias Resolve Type</em>}' enum.
		 */
		public static final EEnum ALIAS_RESOLVE_TYPE = eINSTANCE.getAliasResolveType();

		/**
		 * The meta object literal for the '{@link com.seldevia.bpm.model.common.impl.InternalReferenceImpl <em>Internal Reference</em>}' class.
		 */
		public static final EClass INTERNAL_REFERENCE = eINSTANCE.getInternalReference();

		/**
		 * The meta object literal for the '<em><b>Ref Value</b></em>' reference feature.
		 */
		public static final EReference INTERNAL_REFERENCE__REF_VALUE = eINSTANCE
				.getInternalReference_RefValue();

		/**
		 * The meta object literal for the '{@link com.seldevia.bpm.model.common.impl.DocumentumReferenceImpl <em>Documentum Reference</em>}' class.
		 */
		public static final EClass DOCUMENTUM_REFERENCE = eINSTANCE.getDocumentumReference();

		/**
		 * The meta object literal for the '<em><b>Object Id</b></em>' attribute feature.
		 */
		public static final EAttribute DOCUMENTUM_REFERENCE__OBJECT_ID = eINSTANCE
				.getDocumentumReference_ObjectId();

		/**
		 * The meta object literal for the '{@link com.seldevia.bpm.model.common.impl.DocumentumProxyReferenceImpl <em>Documentum Proxy Reference</em>}' class.
		 */
		public static final EClass DOCUMENTUM_PROXY_REFERENCE = eINSTANCE
				.getDocumentumProxyReference();

		/**
		 * The meta object literal for the '<em><b>Fetch Query</b></em>' attribute feature.
		 */
		public static final EAttribute DOCUMENTUM_PROXY_REFERENCE__FETCH_QUERY = eINSTANCE
				.getDocumentumProxyReference_FetchQuery();

		/**
		 * The meta object literal for the '{@link com.seldevia.bpm.model.common.impl.ParameterizableDocumentumReferenceImpl <em>Parameterizable Documentum Reference</em>}' class.
		 */
		public static final EClass PARAMETERIZABLE_DOCUMENTUM_REFERENCE = eINSTANCE
				.getParameterizableDocumentumReference();

		/**
		 * The meta object literal for the '<em><b>Parameter Name</b></em>' attribute feature.
		 */
		public static final EAttribute PARAMETERIZABLE_DOCUMENTUM_REFERENCE__PARAMETER_NAME = eINSTANCE
				.getParameterizableDocumentumReference_ParameterName();

		/**
		 * The meta object literal for the '<em><b>Parameter Description</b></em>' attribute feature.
		 */
		public static final EAttribute PARAMETERIZABLE_DOCUMENTUM_REFERENCE__PARAMETER_DESCRIPTION = eINSTANCE
				.getParameterizableDocumentumReference_ParameterDescription();

		/**
		 * The meta object literal for the '<em><b>Parameter Default Value</b></em>' attribute feature.
		 */
		public static final EAttribute PARAMETERIZABLE_DOCUMENTUM_REFERENCE__PARAMETER_DEFAULT_VALUE = eINSTANCE
				.getParameterizableDocumentumReference_ParameterDefaultValue();

	}

} //CommonPackage
