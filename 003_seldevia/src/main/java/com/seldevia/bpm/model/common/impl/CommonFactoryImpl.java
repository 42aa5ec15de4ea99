/*
 * Acts as the factory for the common model package. It builds an instance of each concrete common
 * class from its EClass, and turns the package's four enum data types into text and back. init
 * prefers a factory already registered for the package's namespace URI and creates a new one
 * otherwise. The generic methods create, createFromString and convertToString switch on the
 * classifier ID and delegate to one typed method per class or enum. Any ID not listed is rejected
 * with IllegalArgumentException.
 */
package com.seldevia.bpm.model.common.impl;

import com.seldevia.bpm.model.common.AliasResolveType;
import com.seldevia.bpm.model.common.AliasSetResolutionConfig;
import com.seldevia.bpm.model.common.CommonFactory;
import com.seldevia.bpm.model.common.CommonPackage;
import com.seldevia.bpm.model.common.ComposerArtifactReference;
import com.seldevia.bpm.model.common.ConditionStatement;
import com.seldevia.bpm.model.common.ConditionalResolutionConfig;
import com.seldevia.bpm.model.common.DQLResolutionConfig;
import com.seldevia.bpm.model.common.DefinitionState;
import com.seldevia.bpm.model.common.DocumentumProxyReference;
import com.seldevia.bpm.model.common.DocumentumReference;
import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.model.common.ExternalReferenceResolutionConfig;
import com.seldevia.bpm.model.common.InternalReference;
import com.seldevia.bpm.model.common.InternalReferenceResolutionConfig;
import com.seldevia.bpm.model.common.ParameterizableDocumentumReference;
import com.seldevia.bpm.model.common.PerformerType;
import com.seldevia.bpm.model.common.PredefinedResolutionConfig;
import com.seldevia.bpm.model.common.PreviousActivityPerfomerChosenResolutionConfig;
import com.seldevia.bpm.model.common.PreviousActivityPerfomerResolutionConfig;
import com.seldevia.bpm.model.common.ProcessDataResolutionConfig;
import com.seldevia.bpm.model.common.ValueArity;

import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * Creates the common model objects and converts the common enums to and from text.
 */
public class CommonFactoryImpl extends EFactoryImpl implements CommonFactory {

	/**
	 * Looks up the factory registered in the global EPackage registry under the package's
	 * namespace URI, so every caller shares the registered instance.
	 */
	public static CommonFactory init() {
		try {
			CommonFactory theCommonFactory = (CommonFactory) EPackage.Registry.INSTANCE.getEFactory("http://seldevia.com/common1.x");
			if (theCommonFactory != null) {
				return theCommonFactory;
			}
		} catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new CommonFactoryImpl();
	}

	public CommonFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case CommonPackage.INTERNAL_REFERENCE:
				return (EObject) createInternalReference();
			case CommonPackage.DOCUMENTUM_REFERENCE:
				return (EObject) createDocumentumReference();
			case CommonPackage.DOCUMENTUM_PROXY_REFERENCE:
				return (EObject) createDocumentumProxyReference();
			case CommonPackage.PARAMETERIZABLE_DOCUMENTUM_REFERENCE:
				return (EObject) createParameterizableDocumentumReference();
			case CommonPackage.COMPOSER_ARTIFACT_REFERENCE:
				return (EObject) createComposerArtifactReference();
			case CommonPackage.ALIAS_SET_RESOLUTION_CONFIG:
				return (EObject) createAliasSetResolutionConfig();
			case CommonPackage.DQL_RESOLUTION_CONFIG:
				return (EObject) createDQLResolutionConfig();
			case CommonPackage.PROCESS_DATA_RESOLUTION_CONFIG:
				return (EObject) createProcessDataResolutionConfig();
			case CommonPackage.EXTERNAL_REFERENCE_RESOLUTION_CONFIG:
				return (EObject) createExternalReferenceResolutionConfig();
			case CommonPackage.INTERNAL_REFERENCE_RESOLUTION_CONFIG:
				return (EObject) createInternalReferenceResolutionConfig();
			case CommonPackage.PREDEFINED_RESOLUTION_CONFIG:
				return (EObject) createPredefinedResolutionConfig();
			case CommonPackage.CONDITIONAL_RESOLUTION_CONFIG:
				return (EObject) createConditionalResolutionConfig();
			case CommonPackage.CONDITION_STATEMENT:
				return (EObject) createConditionStatement();
			case CommonPackage.PREVIOUS_ACTIVITY_PERFOMER_CHOSEN_RESOLUTION_CONFIG:
				return (EObject) createPreviousActivityPerfomerChosenResolutionConfig();
			case CommonPackage.PREVIOUS_ACTIVITY_PERFOMER_RESOLUTION_CONFIG:
				return (EObject) createPreviousActivityPerfomerResolutionConfig();
			case CommonPackage.NAME_TO_EXTERNAL_REFERENCE_MAP:
				return (EObject) createNameToExternalReferenceMap();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
			case CommonPackage.PERFORMER_TYPE:
				return createPerformerTypeFromString(eDataType, initialValue);
			case CommonPackage.VALUE_ARITY:
				return createValueArityFromString(eDataType, initialValue);
			case CommonPackage.DEFINITION_STATE:
				return createDefinitionStateFromString(eDataType, initialValue);
			case CommonPackage.ALIAS_RESOLVE_TYPE:
				return createAliasResolveTypeFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case CommonPackage.PERFORMER_TYPE:
				return convertPerformerTypeToString(eDataType, instanceValue);
			case CommonPackage.VALUE_ARITY:
				return convertValueArityToString(eDataType, instanceValue);
			case CommonPackage.DEFINITION_STATE:
				return convertDefinitionStateToString(eDataType, instanceValue);
			case CommonPackage.ALIAS_RESOLVE_TYPE:
				return convertAliasResolveTypeToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	public InternalReference createInternalReference() {
		return new InternalReferenceImpl();
	}

	public DocumentumReference createDocumentumReference() {
		return new DocumentumReferenceImpl();
	}

	public DocumentumProxyReference createDocumentumProxyReference() {
		return new DocumentumProxyReferenceImpl();
	}

	public ParameterizableDocumentumReference createParameterizableDocumentumReference() {
		return new ParameterizableDocumentumReferenceImpl();
	}

	public ComposerArtifactReference createComposerArtifactReference() {
		return new ComposerArtifactReferenceImpl();
	}

	public AliasSetResolutionConfig createAliasSetResolutionConfig() {
		return new AliasSetResolutionConfigImpl();
	}

	public DQLResolutionConfig createDQLResolutionConfig() {
		return new DQLResolutionConfigImpl();
	}

	public ProcessDataResolutionConfig createProcessDataResolutionConfig() {
		return new ProcessDataResolutionConfigImpl();
	}

	public ExternalReferenceResolutionConfig createExternalReferenceResolutionConfig() {
		return new ExternalReferenceResolutionConfigImpl();
	}

	public InternalReferenceResolutionConfig createInternalReferenceResolutionConfig() {
		return new InternalReferenceResolutionConfigImpl();
	}

	public PredefinedResolutionConfig createPredefinedResolutionConfig() {
		return new PredefinedResolutionConfigImpl();
	}

	public ConditionalResolutionConfig createConditionalResolutionConfig() {
		return new ConditionalResolutionConfigImpl();
	}

	public ConditionStatement createConditionStatement() {
		return new ConditionStatementImpl();
	}

	public PreviousActivityPerfomerChosenResolutionConfig createPreviousActivityPerfomerChosenResolutionConfig() {
		return new PreviousActivityPerfomerChosenResolutionConfigImpl();
	}

	public PreviousActivityPerfomerResolutionConfig createPreviousActivityPerfomerResolutionConfig() {
		return new PreviousActivityPerfomerResolutionConfigImpl();
	}

	/**
	 * Creates an entry object for the name-to-ExternalReference map, so map-valued features can
	 * hold it as an EObject.
	 */
	public Map.Entry<String, ExternalReference> createNameToExternalReferenceMap() {
		return new NameToExternalReferenceMapImpl();
	}

	public PerformerType createPerformerTypeFromString(EDataType eDataType, String initialValue) {
		// The string is matched through the enum's own get lookup. Text with no match, including
		// null, leaves result null and leads to the exception below.
		PerformerType result = PerformerType.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertPerformerTypeToString(EDataType eDataType, Object instanceValue) {
		// A null value maps to null; otherwise the enumerator's toString is used.
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Same rule as the PerformerType parser: unknown text throws IllegalArgumentException and
	 * names the data type.
	 */
	public ValueArity createValueArityFromString(EDataType eDataType, String initialValue) {
		ValueArity result = ValueArity.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertValueArityToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Same lookup-or-throw rule, applied to DefinitionState.
	 */
	public DefinitionState createDefinitionStateFromString(EDataType eDataType, String initialValue) {
		DefinitionState result = DefinitionState.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertDefinitionStateToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Same lookup-or-throw rule, applied to AliasResolveType.
	 */
	public AliasResolveType createAliasResolveTypeFromString(EDataType eDataType, String initialValue) {
		AliasResolveType result = AliasResolveType.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * A null value maps to null, as with the other enum converters.
	 */
	public String convertAliasResolveTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public CommonPackage getCommonPackage() {
		// The cast relies on this factory being attached to the common package, which init's
		// registry lookup provides.
		return (CommonPackage) getEPackage();
	}
}
