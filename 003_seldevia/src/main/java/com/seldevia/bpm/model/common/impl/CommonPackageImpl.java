/*
 * Builds and holds the Ecore metamodel for the common package: classes for references, black-box
 * objects and several kinds of data resolution config, plus four enums. Setup runs in two phases.
 * createPackageContents makes each classifier and its features in a fixed order, then
 * initializePackageContents gives them names, supertypes, types, bounds and operations. The static
 * init method drives both phases across this package and the process, activity and ui packages,
 * creating the contents of all four before initializing any, and then freezes this package. The
 * feature getters read features by list position, so they depend on the creation order in
 * createPackageContents.
 */
package com.seldevia.bpm.model.common.impl;

import com.seldevia.bpm.model.activity.ActivityPackage;
import com.seldevia.bpm.model.activity.impl.ActivityPackageImpl;
import com.seldevia.bpm.model.common.AliasResolveType;
import com.seldevia.bpm.model.common.AliasSetResolutionConfig;
import com.seldevia.bpm.model.common.BlackBoxObject;
import com.seldevia.bpm.model.common.CommonFactory;
import com.seldevia.bpm.model.common.CommonPackage;
import com.seldevia.bpm.model.common.ComposerArtifactReference;
import com.seldevia.bpm.model.common.ConditionStatement;
import com.seldevia.bpm.model.common.ConditionalResolutionConfig;
import com.seldevia.bpm.model.common.DQLResolutionConfig;
import com.seldevia.bpm.model.common.DataResolutionConfig;
import com.seldevia.bpm.model.common.DefinitionState;
import com.seldevia.bpm.model.common.DocumentumProxyReference;
import com.seldevia.bpm.model.common.DocumentumReference;
import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.model.common.ExternalReferenceResolutionConfig;
import com.seldevia.bpm.model.common.InternalReference;
import com.seldevia.bpm.model.common.InternalReferenceResolutionConfig;
import com.seldevia.bpm.model.common.Parameterizable;
import com.seldevia.bpm.model.common.ParameterizableDocumentumReference;
import com.seldevia.bpm.model.common.PerformerType;
import com.seldevia.bpm.model.common.PredefinedResolutionConfig;
import com.seldevia.bpm.model.common.PreviousActivityPerfomerChosenResolutionConfig;
import com.seldevia.bpm.model.common.PreviousActivityPerfomerResolutionConfig;
import com.seldevia.bpm.model.common.ProcessDataResolutionConfig;
import com.seldevia.bpm.model.common.ValueArity;
import com.seldevia.bpm.model.process.ProcessPackage;
import com.seldevia.bpm.model.process.impl.ProcessPackageImpl;
import com.seldevia.bpm.model.ui.UiPackage;
import com.seldevia.bpm.model.ui.impl.UiPackageImpl;

import java.util.Map;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Implements CommonPackage on top of EPackageImpl. Each classifier field starts null and is
 * assigned once by createPackageContents, so before that phase the classifier getters return null
 * and the feature getters throw on the null field.
 */
public class CommonPackageImpl extends EPackageImpl implements CommonPackage {
    /**
     * Each classifier field below is written by createPackageContents and read back by
     * initializePackageContents to attach supertypes, features and types.
     */
    private EClass blackBoxObjectEClass = null;
    private EClass externalReferenceEClass = null;
    private EClass parameterizableEClass = null;
    private EClass composerArtifactReferenceEClass = null;
    private EClass dataResolutionConfigEClass = null;
    private EClass aliasSetResolutionConfigEClass = null;
    private EClass dqlResolutionConfigEClass = null;
    private EClass processDataResolutionConfigEClass = null;
    private EClass externalReferenceResolutionConfigEClass = null;
    private EClass internalReferenceResolutionConfigEClass = null;
    private EClass predefinedResolutionConfigEClass = null;
    private EClass conditionalResolutionConfigEClass = null;
    private EClass conditionStatementEClass = null;
    private EClass previousActivityPerfomerChosenResolutionConfigEClass = null;
    private EClass previousActivityPerfomerResolutionConfigEClass = null;
    /**
     * Classifier for map entries keyed by a string and pointing at an ExternalReference.
     * BlackBoxObject's nameToExternalRef reference holds a list of these entries.
     */
    private EClass nameToExternalReferenceMapEClass = null;
    /**
     * The four enum classifiers are created after all classes and receive their literals from the
     * matching Java enums during initialization.
     */
    private EEnum performerTypeEEnum = null;
    private EEnum valueArityEEnum = null;
    private EEnum definitionStateEEnum = null;
    private EEnum aliasResolveTypeEEnum = null;
    private EClass internalReferenceEClass = null;
    private EClass documentumReferenceEClass = null;
    private EClass documentumProxyReferenceEClass = null;
    private EClass parameterizableDocumentumReferenceEClass = null;

    public EClass getBlackBoxObject() {
        return this.blackBoxObjectEClass;
    }

    /**
     * Index 0 is right because createPackageContents adds nameToExternalRef as the only feature of
     * blackBoxObjectEClass; the cast holds only while that feature is a reference.
     */
    public EReference getBlackBoxObject_NameToExternalRef() {
        return (EReference)this.blackBoxObjectEClass.getEStructuralFeatures().get(0);
    }

    public EClass getExternalReference() {
        return this.externalReferenceEClass;
    }

    /**
     * documentumType is the only feature declared on ExternalReference, so it sits at index 0 in
     * the feature list of the class itself, whatever its subclasses add.
     */
    public EAttribute getExternalReference_DocumentumType() {
        return (EAttribute)this.externalReferenceEClass.getEStructuralFeatures().get(0);
    }

    public EClass getParameterizable() {
        return this.parameterizableEClass;
    }

    public EClass getComposerArtifactReference() {
        return this.composerArtifactReferenceEClass;
    }

    public EReference getComposerArtifactReference_RefValue() {
        return (EReference)this.composerArtifactReferenceEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Abstract base of all resolution config classes; initializePackageContents adds it as the
     * supertype of nine classes, which all inherit its valueArity attribute.
     */
    public EClass getDataResolutionConfig() {
        return this.dataResolutionConfigEClass;
    }

    public EAttribute getDataResolutionConfig_ValueArity() {
        return (EAttribute)this.dataResolutionConfigEClass.getEStructuralFeatures().get(0);
    }

    public EClass getAliasSetResolutionConfig() {
        return this.aliasSetResolutionConfigEClass;
    }

    /**
     * The alias set config has four features in creation order: aliasSet (0), aliasName (1),
     * resolveType (2), resolvePackageName (3). Each getter here hard-codes its position, so
     * reordering the create calls for this class would return the wrong feature or fail the cast.
     */
    public EReference getAliasSetResolutionConfig_AliasSet() {
        return (EReference)this.aliasSetResolutionConfigEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getAliasSetResolutionConfig_AliasName() {
        return (EAttribute)this.aliasSetResolutionConfigEClass.getEStructuralFeatures().get(1);
    }

    /**
     * Example: resolveType is the third feature created for this class, after aliasSet and
     * aliasName, which gives index 2.
     */
    public EAttribute getAliasSetResolutionConfig_ResolveType() {
        return (EAttribute)this.aliasSetResolutionConfigEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getAliasSetResolutionConfig_ResolvePackageName() {
        return (EAttribute)this.aliasSetResolutionConfigEClass.getEStructuralFeatures().get(3);
    }

    public EClass getDQLResolutionConfig() {
        return this.dqlResolutionConfigEClass;
    }

    public EAttribute getDQLResolutionConfig_Query() {
        return (EAttribute)this.dqlResolutionConfigEClass.getEStructuralFeatures().get(0);
    }

    public EClass getProcessDataResolutionConfig() {
        return this.processDataResolutionConfigEClass;
    }

    /**
     * dataLeafNode is typed by a classifier of the process package, but it is stored as a feature
     * of this package's class at index 0.
     */
    public EReference getProcessDataResolutionConfig_DataLeafNode() {
        return (EReference)this.processDataResolutionConfigEClass.getEStructuralFeatures().get(0);
    }

    public EClass getExternalReferenceResolutionConfig() {
        return this.externalReferenceResolutionConfigEClass;
    }

    public EReference getExternalReferenceResolutionConfig_Reference() {
        return (EReference)this.externalReferenceResolutionConfigEClass.getEStructuralFeatures().get(0);
    }

    public EClass getInternalReferenceResolutionConfig() {
        return this.internalReferenceResolutionConfigEClass;
    }

    public EReference getInternalReferenceResolutionConfig_Reference() {
        return (EReference)this.internalReferenceResolutionConfigEClass.getEStructuralFeatures().get(0);
    }

    public EClass getPredefinedResolutionConfig() {
        return this.predefinedResolutionConfigEClass;
    }

    /**
     * Reads the single type attribute, whose values come from the PerformerType enum.
     */
    public EAttribute getPredefinedResolutionConfig_Type() {
        return (EAttribute)this.predefinedResolutionConfigEClass.getEStructuralFeatures().get(0);
    }

    public EClass getConditionalResolutionConfig() {
        return this.conditionalResolutionConfigEClass;
    }

    /**
     * conditions is the only feature of the conditional config, hence index 0; it is a reference,
     * so the cast is to EReference.
     */
    public EReference getConditionalResolutionConfig_Conditions() {
        return (EReference)this.conditionalResolutionConfigEClass.getEStructuralFeatures().get(0);
    }

    public EClass getConditionStatement() {
        return this.conditionStatementEClass;
    }

    /**
     * ConditionStatement's features are name (0), conditionExpression (1) and returnValues (2).
     * Only the last one is a reference, which is why the getters cast differently.
     */
    public EAttribute getConditionStatement_Name() {
        return (EAttribute)this.conditionStatementEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getConditionStatement_ConditionExpression() {
        return (EAttribute)this.conditionStatementEClass.getEStructuralFeatures().get(1);
    }

    public EReference getConditionStatement_ReturnValues() {
        return (EReference)this.conditionStatementEClass.getEStructuralFeatures().get(2);
    }

    public EClass getPreviousActivityPerfomerChosenResolutionConfig() {
        return this.previousActivityPerfomerChosenResolutionConfigEClass;
    }

    /**
     * The chosen-performer config has activity at 0 and selectableGroups at 1, both references.
     */
    public EReference getPreviousActivityPerfomerChosenResolutionConfig_Activity() {
        return (EReference)this.previousActivityPerfomerChosenResolutionConfigEClass.getEStructuralFeatures().get(0);
    }

    public EReference getPreviousActivityPerfomerChosenResolutionConfig_SelectableGroups() {
        return (EReference)this.previousActivityPerfomerChosenResolutionConfigEClass.getEStructuralFeatures().get(1);
    }

    public EClass getPreviousActivityPerfomerResolutionConfig() {
        return this.previousActivityPerfomerResolutionConfigEClass;
    }

    public EReference getPreviousActivityPerfomerResolutionConfig_Activity() {
        return (EReference)this.previousActivityPerfomerResolutionConfigEClass.getEStructuralFeatures().get(0);
    }

    /**
     * Index 1, because the activity reference is created first and the boolean attribute second.
     */
    public EAttribute getPreviousActivityPerfomerResolutionConfig_AssignToAllPerformers() {
        return (EAttribute)this.previousActivityPerfomerResolutionConfigEClass.getEStructuralFeatures().get(1);
    }

    public EClass getNameToExternalReferenceMap() {
        return this.nameToExternalReferenceMapEClass;
    }

    /**
     * Map entry features are key (0), an attribute, and value (1), a reference. These positions
     * match the order in which createPackageContents adds them.
     */
    public EAttribute getNameToExternalReferenceMap_Key() {
        return (EAttribute)this.nameToExternalReferenceMapEClass.getEStructuralFeatures().get(0);
    }

    public EReference getNameToExternalReferenceMap_Value() {
        return (EReference)this.nameToExternalReferenceMapEClass.getEStructuralFeatures().get(1);
    }

    public EEnum getPerformerType() {
        return this.performerTypeEEnum;
    }

    public EEnum getValueArity() {
        return this.valueArityEEnum;
    }

    public EEnum getDefinitionState() {
        return this.definitionStateEEnum;
    }

    public EEnum getAliasResolveType() {
        return this.aliasResolveTypeEEnum;
    }

    public EClass getInternalReference() {
        return this.internalReferenceEClass;
    }

    /**
     * refValue is the single feature of InternalReference and is a reference, not an attribute.
     */
    public EReference getInternalReference_RefValue() {
        return (EReference)this.internalReferenceEClass.getEStructuralFeatures().get(0);
    }

    public EClass getDocumentumReference() {
        return this.documentumReferenceEClass;
    }

    /**
     * objectId is declared on DocumentumReference itself; index 0 counts only that class's own
     * features, not inherited ones.
     */
    public EAttribute getDocumentumReference_ObjectId() {
        return (EAttribute)this.documentumReferenceEClass.getEStructuralFeatures().get(0);
    }

    public EClass getDocumentumProxyReference() {
        return this.documentumProxyReferenceEClass;
    }

    public EAttribute getDocumentumProxyReference_FetchQuery() {
        return (EAttribute)this.documentumProxyReferenceEClass.getEStructuralFeatures().get(0);
    }

    public EClass getParameterizableDocumentumReference() {
        return this.parameterizableDocumentumReferenceEClass;
    }

    /**
     * The three parameter attributes sit at 0, 1 and 2 in the order they are created: name,
     * description, default value.
     */
    public EAttribute getParameterizableDocumentumReference_ParameterName() {
        return (EAttribute)this.parameterizableDocumentumReferenceEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getParameterizableDocumentumReference_ParameterDescription() {
        return (EAttribute)this.parameterizableDocumentumReferenceEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getParameterizableDocumentumReference_ParameterDefaultValue() {
        return (EAttribute)this.parameterizableDocumentumReferenceEClass.getEStructuralFeatures().get(2);
    }

    /**
     * Returns the factory set at construction, cast to CommonFactory. The cast holds because the
     * constructor passes CommonFactory.eINSTANCE.
     */
    public CommonFactory getCommonFactory() {
        return (CommonFactory)getEFactoryInstance();
    }

    /**
     * First setup phase: creates every classifier and its structural features, with no names or
     * types yet. The isCreated flag turns repeated calls into no-ops, so no classifier or feature
     * is added twice. Within each class the order of createEReference and createEAttribute calls
     * defines the feature index that the getters above read. Each ID constant passed in is
     * expected to match that position.
     */
    public void createPackageContents() {
        if (this.isCreated)
            return;
        this.isCreated = true;
        // Classes are added to the classifier list in this order, with InternalReference second
        // even though its field is declared later. The enums follow after all classes.
        this.blackBoxObjectEClass = createEClass(BLACK_BOX_OBJECT);
        createEReference(this.blackBoxObjectEClass, BLACK_BOX_OBJECT__NAME_TO_EXTERNAL_REF);
        this.internalReferenceEClass = createEClass(INTERNAL_REFERENCE);
        createEReference(this.internalReferenceEClass, INTERNAL_REFERENCE__REF_VALUE);
        this.externalReferenceEClass = createEClass(EXTERNAL_REFERENCE);
        createEAttribute(this.externalReferenceEClass, EXTERNAL_REFERENCE__DOCUMENTUM_TYPE);
        this.parameterizableEClass = createEClass(PARAMETERIZABLE);
        this.documentumReferenceEClass = createEClass(DOCUMENTUM_REFERENCE);
        createEAttribute(this.documentumReferenceEClass, DOCUMENTUM_REFERENCE__OBJECT_ID);
        this.documentumProxyReferenceEClass = createEClass(DOCUMENTUM_PROXY_REFERENCE);
        createEAttribute(this.documentumProxyReferenceEClass, DOCUMENTUM_PROXY_REFERENCE__FETCH_QUERY);
        this.parameterizableDocumentumReferenceEClass = createEClass(PARAMETERIZABLE_DOCUMENTUM_REFERENCE);
        createEAttribute(this.parameterizableDocumentumReferenceEClass, PARAMETERIZABLE_DOCUMENTUM_REFERENCE__PARAMETER_NAME);
        createEAttribute(this.parameterizableDocumentumReferenceEClass, PARAMETERIZABLE_DOCUMENTUM_REFERENCE__PARAMETER_DESCRIPTION);
        createEAttribute(this.parameterizableDocumentumReferenceEClass, PARAMETERIZABLE_DOCUMENTUM_REFERENCE__PARAMETER_DEFAULT_VALUE);
        this.composerArtifactReferenceEClass = createEClass(COMPOSER_ARTIFACT_REFERENCE);
        createEReference(this.composerArtifactReferenceEClass, COMPOSER_ARTIFACT_REFERENCE__REF_VALUE);
        this.dataResolutionConfigEClass = createEClass(DATA_RESOLUTION_CONFIG);
        createEAttribute(this.dataResolutionConfigEClass, DATA_RESOLUTION_CONFIG__VALUE_ARITY);
        this.aliasSetResolutionConfigEClass = createEClass(ALIAS_SET_RESOLUTION_CONFIG);
        createEReference(this.aliasSetResolutionConfigEClass, ALIAS_SET_RESOLUTION_CONFIG__ALIAS_SET);
        createEAttribute(this.aliasSetResolutionConfigEClass, ALIAS_SET_RESOLUTION_CONFIG__ALIAS_NAME);
        createEAttribute(this.aliasSetResolutionConfigEClass, ALIAS_SET_RESOLUTION_CONFIG__RESOLVE_TYPE);
        createEAttribute(this.aliasSetResolutionConfigEClass, ALIAS_SET_RESOLUTION_CONFIG__RESOLVE_PACKAGE_NAME);
        this.dqlResolutionConfigEClass = createEClass(DQL_RESOLUTION_CONFIG);
        createEAttribute(this.dqlResolutionConfigEClass, DQL_RESOLUTION_CONFIG__QUERY);
        this.processDataResolutionConfigEClass = createEClass(PROCESS_DATA_RESOLUTION_CONFIG);
        createEReference(this.processDataResolutionConfigEClass, PROCESS_DATA_RESOLUTION_CONFIG__DATA_LEAF_NODE);
        this.externalReferenceResolutionConfigEClass = createEClass(EXTERNAL_REFERENCE_RESOLUTION_CONFIG);
        createEReference(this.externalReferenceResolutionConfigEClass, EXTERNAL_REFERENCE_RESOLUTION_CONFIG__REFERENCE);
        this.internalReferenceResolutionConfigEClass = createEClass(INTERNAL_REFERENCE_RESOLUTION_CONFIG);
        createEReference(this.internalReferenceResolutionConfigEClass, INTERNAL_REFERENCE_RESOLUTION_CONFIG__REFERENCE);
        this.predefinedResolutionConfigEClass = createEClass(PREDEFINED_RESOLUTION_CONFIG);
        createEAttribute(this.predefinedResolutionConfigEClass, PREDEFINED_RESOLUTION_CONFIG__TYPE);
        this.conditionalResolutionConfigEClass = createEClass(CONDITIONAL_RESOLUTION_CONFIG);
        createEReference(this.conditionalResolutionConfigEClass, CONDITIONAL_RESOLUTION_CONFIG__CONDITIONS);
        this.conditionStatementEClass = createEClass(CONDITION_STATEMENT);
        createEAttribute(this.conditionStatementEClass, CONDITION_STATEMENT__NAME);
        createEAttribute(this.conditionStatementEClass, CONDITION_STATEMENT__CONDITION_EXPRESSION);
        createEReference(this.conditionStatementEClass, CONDITION_STATEMENT__RETURN_VALUES);
        this.previousActivityPerfomerChosenResolutionConfigEClass = createEClass(PREVIOUS_ACTIVITY_PERFOMER_CHOSEN_RESOLUTION_CONFIG);
        createEReference(this.previousActivityPerfomerChosenResolutionConfigEClass, PREVIOUS_ACTIVITY_PERFOMER_CHOSEN_RESOLUTION_CONFIG__ACTIVITY);
        createEReference(this.previousActivityPerfomerChosenResolutionConfigEClass, PREVIOUS_ACTIVITY_PERFOMER_CHOSEN_RESOLUTION_CONFIG__SELECTABLE_GROUPS);
        this.previousActivityPerfomerResolutionConfigEClass = createEClass(PREVIOUS_ACTIVITY_PERFOMER_RESOLUTION_CONFIG);
        createEReference(this.previousActivityPerfomerResolutionConfigEClass, PREVIOUS_ACTIVITY_PERFOMER_RESOLUTION_CONFIG__ACTIVITY);
        createEAttribute(this.previousActivityPerfomerResolutionConfigEClass, PREVIOUS_ACTIVITY_PERFOMER_RESOLUTION_CONFIG__ASSIGN_TO_ALL_PERFORMERS);
        this.nameToExternalReferenceMapEClass = createEClass(NAME_TO_EXTERNAL_REFERENCE_MAP);
        createEAttribute(this.nameToExternalReferenceMapEClass, NAME_TO_EXTERNAL_REFERENCE_MAP__KEY);
        createEReference(this.nameToExternalReferenceMapEClass, NAME_TO_EXTERNAL_REFERENCE_MAP__VALUE);
        // Enums get only their classifier here; their literals are added in
        // initializePackageContents.
        this.performerTypeEEnum = createEEnum(PERFORMER_TYPE);
        this.valueArityEEnum = createEEnum(VALUE_ARITY);
        this.definitionStateEEnum = createEEnum(DEFINITION_STATE);
        this.aliasResolveTypeEEnum = createEEnum(ALIAS_RESOLVE_TYPE);
    }

    /**
     * Second setup phase. It requires createPackageContents to have run, since it dereferences
     * every classifier field. It also requires the process and activity packages to be in the
     * registry, because their DataLeafNode and Activity classifiers are used as reference types
     * below. The isInitialized flag limits it to one run per instance.
     */
    public void initializePackageContents() {
        if (this.isInitialized)
            return;
        this.isInitialized = true;
        // The namespace URI set here is the same one passed to the constructor and used as the
        // registry key in init.
        setName("common");
        setNsPrefix("nsCommon");
        setNsURI("http://seldevia.com/common1.x");
        // These lookups go through the global registry, so both packages must already be
        // registered under these URIs when this runs; their classifiers are dereferenced further
        // down.
        ProcessPackage theProcessPackage = (ProcessPackage)EPackage.Registry.INSTANCE.getEPackage("http://seldevia.com/bpm1.x/process");
        ActivityPackage theActivityPackage = (ActivityPackage)EPackage.Registry.INSTANCE.getEPackage("http://seldevia.com/bpm1.x/activity");
        // Supertypes are attached before the classes are initialized. The three reference
        // subclasses extend ExternalReference and so inherit its required documentumType. Every
        // resolution config class extends DataResolutionConfig.
        this.documentumReferenceEClass.getESuperTypes().add(getExternalReference());
        this.documentumProxyReferenceEClass.getESuperTypes().add(getExternalReference());
        // This class gets two supertypes. Parameterizable declares only three string-returning
        // operations and no features. The class's own attributes parameterName,
        // parameterDescription and parameterDefaultValue carry the matching values.
        this.parameterizableDocumentumReferenceEClass.getESuperTypes().add(getParameterizable());
        this.parameterizableDocumentumReferenceEClass.getESuperTypes().add(getDocumentumReference());
        this.composerArtifactReferenceEClass.getESuperTypes().add(getExternalReference());
        this.aliasSetResolutionConfigEClass.getESuperTypes().add(getDataResolutionConfig());
        this.dqlResolutionConfigEClass.getESuperTypes().add(getDataResolutionConfig());
        this.processDataResolutionConfigEClass.getESuperTypes().add(getDataResolutionConfig());
        this.externalReferenceResolutionConfigEClass.getESuperTypes().add(getDataResolutionConfig());
        this.internalReferenceResolutionConfigEClass.getESuperTypes().add(getDataResolutionConfig());
        this.predefinedResolutionConfigEClass.getESuperTypes().add(getDataResolutionConfig());
        this.conditionalResolutionConfigEClass.getESuperTypes().add(getDataResolutionConfig());
        this.previousActivityPerfomerChosenResolutionConfigEClass.getESuperTypes().add(getDataResolutionConfig());
        this.previousActivityPerfomerResolutionConfigEClass.getESuperTypes().add(getDataResolutionConfig());
        // The three booleans are abstract, interface, and whether a Java instance class exists.
        // BlackBoxObject, ExternalReference, Parameterizable and DataResolutionConfig are marked
        // both abstract and interface, so only their concrete subclasses can be instantiated.
        initEClass(this.blackBoxObjectEClass, BlackBoxObject.class, "BlackBoxObject", true, true, true);
        // Bounds 0 and -1 make nameToExternalRef an unbounded list. The fourth boolean is
        // containment, so the map entries are owned by the black-box object and move or are
        // deleted with it.
        initEReference(getBlackBoxObject_NameToExternalRef(), getNameToExternalReferenceMap(), null, "nameToExternalRef", null, 0, -1, BlackBoxObject.class, false, false, true, true, false, false, true, false, true);
        // Declares refreshBlackBoxObject with no return type (null) and bounds 0..1. The model
        // records only the signature; the behaviour belongs to whatever Java class implements
        // BlackBoxObject.
        addEOperation(this.blackBoxObjectEClass, null, "refreshBlackBoxObject", 0, 1, true, true);
        initEClass(this.internalReferenceEClass, InternalReference.class, "InternalReference", false, false, true);
        // refValue may target any EObject. It is non-containment and resolves proxies, so the
        // target stays in its own container and can live in another resource that is loaded on
        // access.
        initEReference(getInternalReference_RefValue(), this.ecorePackage.getEObject(), null, "refValue", null, 0, 1, InternalReference.class, false, false, true, false, true, false, true, false, true);
        initEClass(this.externalReferenceEClass, ExternalReference.class, "ExternalReference", true, true, true);
        // Lower bound 1 marks documentumType as required, and Ecore validation reports instances
        // where it is unset. Every reference subclass inherits this requirement.
        initEAttribute(getExternalReference_DocumentumType(), this.ecorePackage.getEString(), "documentumType", null, 1, 1, ExternalReference.class, false, false, true, false, false, true, false, true);
        initEClass(this.parameterizableEClass, Parameterizable.class, "Parameterizable", true, true, true);
        // Three operations with string results and bounds 0..1; implementing classes supply the
        // values.
        addEOperation(this.parameterizableEClass, this.ecorePackage.getEString(), "getParameterName", 0, 1, true, true);
        addEOperation(this.parameterizableEClass, this.ecorePackage.getEString(), "getParameterDescription", 0, 1, true, true);
        addEOperation(this.parameterizableEClass, this.ecorePackage.getEString(), "getParameterDefaultValue", 0, 1, true, true);
        initEClass(this.documentumReferenceEClass, DocumentumReference.class, "DocumentumReference", false, false, true);
        initEAttribute(getDocumentumReference_ObjectId(), this.ecorePackage.getEString(), "objectId", null, 0, 1, DocumentumReference.class, false, false, true, false, false, true, false, true);
        initEClass(this.documentumProxyReferenceEClass, DocumentumProxyReference.class, "DocumentumProxyReference", false, false, true);
        initEAttribute(getDocumentumProxyReference_FetchQuery(), this.ecorePackage.getEString(), "fetchQuery", null, 0, 1, DocumentumProxyReference.class, false, false, true, false, false, true, false, true);
        initEClass(this.parameterizableDocumentumReferenceEClass, ParameterizableDocumentumReference.class, "ParameterizableDocumentumReference", false, false, true);
        initEAttribute(getParameterizableDocumentumReference_ParameterName(), this.ecorePackage.getEString(), "parameterName", null, 0, 1, ParameterizableDocumentumReference.class, false, false, true, false, false, true, false, true);
        initEAttribute(getParameterizableDocumentumReference_ParameterDescription(), this.ecorePackage.getEString(), "parameterDescription", null, 0, 1, ParameterizableDocumentumReference.class, false, false, true, false, false, true, false, true);
        initEAttribute(getParameterizableDocumentumReference_ParameterDefaultValue(), this.ecorePackage.getEString(), "parameterDefaultValue", null, 0, 1, ParameterizableDocumentumReference.class, false, false, true, false, false, true, false, true);
        initEClass(this.composerArtifactReferenceEClass, ComposerArtifactReference.class, "ComposerArtifactReference", false, false, true);
        initEReference(getComposerArtifactReference_RefValue(), this.ecorePackage.getEObject(), null, "refValue", null, 0, 1, ComposerArtifactReference.class, false, false, true, false, true, false, true, false, true);
        initEClass(this.dataResolutionConfigEClass, DataResolutionConfig.class, "DataResolutionConfig", true, true, true);
        // valueArity defaults to "Unknown", which is parsed against the ValueArity literals. Every
        // resolution config subclass reports this value until the attribute is set.
        initEAttribute(getDataResolutionConfig_ValueArity(), getValueArity(), "valueArity", "Unknown", 0, 1, DataResolutionConfig.class, false, false, true, false, false, true, false, true);
        initEClass(this.aliasSetResolutionConfigEClass, AliasSetResolutionConfig.class, "AliasSetResolutionConfig", false, false, true);
        // aliasSet is a containment reference to ExternalReference, so each alias set config owns
        // its own reference object rather than pointing at a shared one.
        initEReference(getAliasSetResolutionConfig_AliasSet(), getExternalReference(), null, "aliasSet", null, 0, 1, AliasSetResolutionConfig.class, false, false, true, true, false, false, true, false, true);
        initEAttribute(getAliasSetResolutionConfig_AliasName(), this.ecorePackage.getEString(), "aliasName", null, 0, 1, AliasSetResolutionConfig.class, false, false, true, false, false, true, false, true);
        // resolveType is typed by the AliasResolveType enum, which is initialized further down in
        // this same method; the enum classifier already exists from the first phase.
        initEAttribute(getAliasSetResolutionConfig_ResolveType(), getAliasResolveType(), "resolveType", null, 0, 1, AliasSetResolutionConfig.class, false, false, true, false, false, true, false, true);
        initEAttribute(getAliasSetResolutionConfig_ResolvePackageName(), this.ecorePackage.getEString(), "resolvePackageName", null, 0, 1, AliasSetResolutionConfig.class, false, false, true, false, false, true, false, true);
        initEClass(this.dqlResolutionConfigEClass, DQLResolutionConfig.class, "DQLResolutionConfig", false, false, true);
        initEAttribute(getDQLResolutionConfig_Query(), this.ecorePackage.getEString(), "query", null, 0, 1, DQLResolutionConfig.class, false, false, true, false, false, true, false, true);
        initEClass(this.processDataResolutionConfigEClass, ProcessDataResolutionConfig.class, "ProcessDataResolutionConfig", false, false, true);
        // The type comes from the process package, which is why that package must have finished
        // its first phase before this runs. Containment is set, so the leaf node belongs to this
        // config.
        initEReference(getProcessDataResolutionConfig_DataLeafNode(), theProcessPackage.getDataLeafNode(), null, "dataLeafNode", null, 0, 1, ProcessDataResolutionConfig.class, false, false, true, true, false, false, true, false, true);
        initEClass(this.externalReferenceResolutionConfigEClass, ExternalReferenceResolutionConfig.class, "ExternalReferenceResolutionConfig", false, false, true);
        // Bounds 1..1 make reference mandatory and single-valued, and it is contained. The
        // internal variant below follows the same pattern with InternalReference as the type.
        initEReference(getExternalReferenceResolutionConfig_Reference(), getExternalReference(), null, "reference", null, 1, 1, ExternalReferenceResolutionConfig.class, false, false, true, true, false, false, true, false, true);
        initEClass(this.internalReferenceResolutionConfigEClass, InternalReferenceResolutionConfig.class, "InternalReferenceResolutionConfig", false, false, true);
        initEReference(getInternalReferenceResolutionConfig_Reference(), getInternalReference(), null, "reference", null, 1, 1, InternalReferenceResolutionConfig.class, false, false, true, true, false, false, true, false, true);
        initEClass(this.predefinedResolutionConfigEClass, PredefinedResolutionConfig.class, "PredefinedResolutionConfig", false, false, true);
        // type is required (1..1) and takes one PerformerType literal, for example ALL_USERS.
        initEAttribute(getPredefinedResolutionConfig_Type(), getPerformerType(), "type", null, 1, 1, PredefinedResolutionConfig.class, false, false, true, false, false, true, false, true);
        initEClass(this.conditionalResolutionConfigEClass, ConditionalResolutionConfig.class, "ConditionalResolutionConfig", false, false, true);
        // Bounds 2 and -1 mean a conditional config needs at least two condition statements. A
        // list of three satisfies the bound; a list of one is reported by validation. The
        // statements are contained.
        initEReference(getConditionalResolutionConfig_Conditions(), getConditionStatement(), null, "conditions", null, 2, -1, ConditionalResolutionConfig.class, false, false, true, true, false, false, true, false, true);
        // Makes ConditionStatement.name the key of the conditions list. Only the attribute object
        // has to exist at this point, and it does from the first phase, even though it is
        // initialized two lines later.
        getConditionalResolutionConfig_Conditions().getEKeys().add(getConditionStatement_Name());
        initEClass(this.conditionStatementEClass, ConditionStatement.class, "ConditionStatement", false, false, true);
        initEAttribute(getConditionStatement_Name(), this.ecorePackage.getEString(), "name", null, 1, 1, ConditionStatement.class, false, false, true, false, false, true, false, true);
        initEAttribute(getConditionStatement_ConditionExpression(), this.ecorePackage.getEString(), "conditionExpression", null, 0, 1, ConditionStatement.class, false, false, true, false, false, true, false, true);
        // returnValues holds one or more contained resolution configs of any kind, so a condition
        // can return nested configs, including another conditional config.
        initEReference(getConditionStatement_ReturnValues(), getDataResolutionConfig(), null, "returnValues", null, 1, -1, ConditionStatement.class, false, false, true, true, false, false, true, false, true);
        initEClass(this.previousActivityPerfomerChosenResolutionConfigEClass, PreviousActivityPerfomerChosenResolutionConfig.class, "PreviousActivityPerfomerChosenResolutionConfig", false, false, true);
        // activity points at an Activity from the activity package without owning it and resolves
        // proxies, so the config refers to an activity held elsewhere.
        initEReference(getPreviousActivityPerfomerChosenResolutionConfig_Activity(), theActivityPackage.getActivity(), null, "activity", null, 0, 1, PreviousActivityPerfomerChosenResolutionConfig.class, false, false, true, false, true, false, true, false, true);
        // selectableGroups is an unbounded, contained list of resolution configs, which may be
        // empty.
        initEReference(getPreviousActivityPerfomerChosenResolutionConfig_SelectableGroups(), getDataResolutionConfig(), null, "selectableGroups", null, 0, -1, PreviousActivityPerfomerChosenResolutionConfig.class, false, false, true, true, false, false, true, false, true);
        // Declares a string-returning getValue operation; the same signature is declared on the
        // sibling config class below.
        addEOperation(this.previousActivityPerfomerChosenResolutionConfigEClass, this.ecorePackage.getEString(), "getValue", 0, 1, true, true);
        initEClass(this.previousActivityPerfomerResolutionConfigEClass, PreviousActivityPerfomerResolutionConfig.class, "PreviousActivityPerfomerResolutionConfig", false, false, true);
        initEReference(getPreviousActivityPerfomerResolutionConfig_Activity(), theActivityPackage.getActivity(), null, "activity", null, 0, 1, PreviousActivityPerfomerResolutionConfig.class, false, false, true, false, true, false, true, false, true);
        // assignToAllPerformers is a plain boolean with no explicit default, so it takes the
        // EBoolean default when unset.
        initEAttribute(getPreviousActivityPerfomerResolutionConfig_AssignToAllPerformers(), this.ecorePackage.getEBoolean(), "assignToAllPerformers", null, 0, 1, PreviousActivityPerfomerResolutionConfig.class, false, false, true, false, false, true, false, true);
        addEOperation(this.previousActivityPerfomerResolutionConfigEClass, this.ecorePackage.getEString(), "getValue", 0, 1, true, true);
        // Using Map.Entry as the instance class, with features named key and value, lets Ecore
        // handle this class as a map entry. As a result nameToExternalRef behaves like a
        // string-keyed map of ExternalReference. The final false says no Java interface exists for
        // it.
        initEClass(this.nameToExternalReferenceMapEClass, Map.Entry.class, "NameToExternalReferenceMap", false, false, false);
        initEAttribute(getNameToExternalReferenceMap_Key(), this.ecorePackage.getEString(), "key", null, 0, 1, Map.Entry.class, false, false, true, false, false, true, false, true);
        initEReference(getNameToExternalReferenceMap_Value(), getExternalReference(), null, "value", null, 0, 1, Map.Entry.class, false, false, true, true, false, false, true, false, true);
        // Literals are added in the order listed, and that order sets their positions in the
        // EEnum's literal list.
        initEEnum(this.performerTypeEEnum, PerformerType.class, "PerformerType");
        addEEnumLiteral(this.performerTypeEEnum, PerformerType.SUPERVISOR);
        addEEnumLiteral(this.performerTypeEEnum, PerformerType.DOCBASE_OWNER);
        addEEnumLiteral(this.performerTypeEEnum, PerformerType.ALL_PERFORMERS);
        addEEnumLiteral(this.performerTypeEEnum, PerformerType.PERFORMERS_WITH_INCOMPLETE_TASK);
        addEEnumLiteral(this.performerTypeEEnum, PerformerType.ALL_USERS);
        initEEnum(this.valueArityEEnum, ValueArity.class, "ValueArity");
        addEEnumLiteral(this.valueArityEEnum, ValueArity.SINGLE);
        addEEnumLiteral(this.valueArityEEnum, ValueArity.REPEATING);
        addEEnumLiteral(this.valueArityEEnum, ValueArity.UNKNOWN);
        initEEnum(this.definitionStateEEnum, DefinitionState.class, "DefinitionState");
        addEEnumLiteral(this.definitionStateEEnum, (Enumerator)(Object)DefinitionState.DRAFT);
        addEEnumLiteral(this.definitionStateEEnum, (Enumerator)(Object)DefinitionState.VALIDATED);
        addEEnumLiteral(this.definitionStateEEnum, (Enumerator)(Object)DefinitionState.INSTALLED);
        initEEnum(this.aliasResolveTypeEEnum, AliasResolveType.class, "AliasResolveType");
        addEEnumLiteral(this.aliasResolveTypeEEnum, AliasResolveType.NORMAL);
        addEEnumLiteral(this.aliasResolveTypeEEnum, AliasResolveType.PACKAGE);
        addEEnumLiteral(this.aliasResolveTypeEEnum, AliasResolveType.PREV_PERFORMER);
        // Creates a resource for this package under its namespace URI so references to its
        // classifiers can be resolved through that URI. It runs last, after all contents are
        // initialized.
        createResource("http://seldevia.com/common1.x");
    }

    /**
     * Private, so instances come only from init. It passes the namespace URI and the factory
     * singleton that getCommonFactory later casts back.
     */
    private CommonPackageImpl() {
        super("http://seldevia.com/common1.x", CommonFactory.eINSTANCE);
    }

    /**
     * Static guard for init. It is set before the other packages are touched, so a call made
     * during their setup takes the early return instead of building a second instance.
     */
    private static boolean isInited = false;

    /**
     * Returns the package singleton. Later calls return the registry entry for this namespace. The
     * first call reuses a CommonPackageImpl already in the registry or constructs one, obtains the
     * process, activity and ui packages the same way, then runs both phases on all four.
     */
    public static CommonPackage init() {
        if (isInited)
            return (CommonPackage)EPackage.Registry.INSTANCE.getEPackage("http://seldevia.com/common1.x");
        CommonPackageImpl theCommonPackage = (CommonPackageImpl)((EPackage.Registry.INSTANCE.getEPackage("http://seldevia.com/common1.x") instanceof CommonPackageImpl) ? EPackage.Registry.INSTANCE.getEPackage("http://seldevia.com/common1.x") : new CommonPackageImpl());
        isInited = true;
        // For each dependency, a registered instance of the Impl class is used if present.
        // Otherwise the interface's eINSTANCE is read, and the cast requires that value to be the
        // matching Impl class.
        ProcessPackageImpl theProcessPackage = (ProcessPackageImpl)((EPackage.Registry.INSTANCE.getEPackage("http://seldevia.com/bpm1.x/process") instanceof ProcessPackageImpl) ? EPackage.Registry.INSTANCE.getEPackage("http://seldevia.com/bpm1.x/process") : ProcessPackage.eINSTANCE);
        ActivityPackageImpl theActivityPackage = (ActivityPackageImpl)((EPackage.Registry.INSTANCE.getEPackage("http://seldevia.com/bpm1.x/activity") instanceof ActivityPackageImpl) ? EPackage.Registry.INSTANCE.getEPackage("http://seldevia.com/bpm1.x/activity") : ActivityPackage.eINSTANCE);
        UiPackageImpl theUiPackage = (UiPackageImpl)((EPackage.Registry.INSTANCE.getEPackage("http://seldevia.com/bpm1.x/ui") instanceof UiPackageImpl) ? EPackage.Registry.INSTANCE.getEPackage("http://seldevia.com/bpm1.x/ui") : UiPackage.eINSTANCE);
        // All four packages finish their first phase before any starts its second. Initialization
        // reaches across packages (this one types references with DataLeafNode and Activity), so
        // those classifiers must exist by then.
        theCommonPackage.createPackageContents();
        theProcessPackage.createPackageContents();
        theActivityPackage.createPackageContents();
        theUiPackage.createPackageContents();
        theCommonPackage.initializePackageContents();
        theProcessPackage.initializePackageContents();
        theActivityPackage.initializePackageContents();
        theUiPackage.initializePackageContents();
        // Only this package is frozen here; freezing tells Ecore that its finished contents will
        // no longer change.
        theCommonPackage.freeze();
        return theCommonPackage;
    }

    /**
     * Per-instance guards that let createPackageContents and initializePackageContents each run
     * their body at most once, however often they are called.
     */
    private boolean isCreated = false;
    private boolean isInitialized = false;
}
