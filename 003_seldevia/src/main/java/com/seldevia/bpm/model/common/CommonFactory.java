/*
 * Creates instances of the common model classes, one method per class, and exposes the
 * CommonPackage metadata that describes them. Callers share the eINSTANCE built by
 * CommonFactoryImpl.init().
 */
package com.seldevia.bpm.model.common;

import com.seldevia.bpm.model.common.impl.CommonFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface CommonFactory extends EFactory
{
	/**
	 * The singleton instance of the factory.
	 */
	public final static CommonFactory eINSTANCE = CommonFactoryImpl
			.init();

	public ComposerArtifactReference createComposerArtifactReference();

	public AliasSetResolutionConfig createAliasSetResolutionConfig();

	public DQLResolutionConfig createDQLResolutionConfig();

	public ProcessDataResolutionConfig createProcessDataResolutionConfig();

	public ExternalReferenceResolutionConfig createExternalReferenceResolutionConfig();

	public InternalReferenceResolutionConfig createInternalReferenceResolutionConfig();

	public PredefinedResolutionConfig createPredefinedResolutionConfig();

	public ConditionalResolutionConfig createConditionalResolutionConfig();

	/**
	 * Statements made here become contents of a ConditionalResolutionConfig through its conditions
	 * containment reference, so adding one to a second config moves it out of the first.
	 */
	public ConditionStatement createConditionStatement();

	public PreviousActivityPerfomerChosenResolutionConfig createPreviousActivityPerfomerChosenResolutionConfig();

	public PreviousActivityPerfomerResolutionConfig createPreviousActivityPerfomerResolutionConfig();

	public InternalReference createInternalReference();

	public DocumentumReference createDocumentumReference();

	public DocumentumProxyReference createDocumentumProxyReference();

	/**
	 * The result carries the Documentum type and object id features of a Documentum reference,
	 * plus a parameter name, description and default value.
	 */
	public ParameterizableDocumentumReference createParameterizableDocumentumReference();

	/**
	 * Returns the package supported by this factory.
	 */
	public CommonPackage getCommonPackage();

} //CommonFactory
