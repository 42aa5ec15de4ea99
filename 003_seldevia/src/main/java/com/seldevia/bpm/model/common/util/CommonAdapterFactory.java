package com.seldevia.bpm.model.common.util;

import com.seldevia.bpm.model.common.AliasSetResolutionConfig;
import com.seldevia.bpm.model.common.BlackBoxObject;
import com.seldevia.bpm.model.common.CommonPackage;
import com.seldevia.bpm.model.common.ComposerArtifactReference;
import com.seldevia.bpm.model.common.ConditionStatement;
import com.seldevia.bpm.model.common.ConditionalResolutionConfig;
import com.seldevia.bpm.model.common.DQLResolutionConfig;
import com.seldevia.bpm.model.common.DataResolutionConfig;
import com.seldevia.bpm.model.common.DocumentumProxyReference;
import com.seldevia.bpm.model.common.DocumentumReference;
import com.seldevia.bpm.model.common.ExternalReference;
import com.seldevia.bpm.model.common.ExternalReferenceResolutionConfig;
import com.seldevia.bpm.model.common.InternalReference;
import com.seldevia.bpm.model.common.InternalReferenceResolutionConfig;
import com.seldevia.bpm.model.common.Parameterizable;
import com.seldevia.bpm.model.common.ParameterizableDocumentumReference;
import com.seldevia.bpm.model.common.PredefinedResolutionConfig;
import com.seldevia.bpm.model.common.PreviousActivityPerfomerChosenResolutionConfig;
import com.seldevia.bpm.model.common.PreviousActivityPerfomerResolutionConfig;
import com.seldevia.bpm.model.common.ProcessDataResolutionConfig;

import java.util.Map;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> The <b>Adapter Factory</b> for the model. It provides
 * an adapter <code>createXXX</code> method for each class of the model. <!--
 * end-user-doc -->
 * @see com.seldevia.bpm.model.common.CommonPackage
 * @generated
 */
public class CommonAdapterFactory extends AdapterFactoryImpl {
    /**
     * The cached model package. <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    protected static CommonPackage modelPackage;

    /**
     * Creates an instance of the adapter factory. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @generated
     */
    public CommonAdapterFactory() {
        if (modelPackage == null) {
            modelPackage = CommonPackage.eINSTANCE;
        }
    }

    /**
     * Returns whether this factory is applicable for the type of the object.
     * <!-- begin-user-doc --> This implementation returns <code>true</code> if
     * the object is either the model's package or is an instance object of the
     * model. <!-- end-user-doc -->
     * @return whether this factory is applicable for the type of the object.
     * @generated
     */
    public boolean isFactoryForType(Object object) {
        if (object == modelPackage) {
            return true;
        }
        if (object instanceof EObject) {
            return ((EObject) object).eClass().getEPackage() == modelPackage;
        }
        return false;
    }

    /**
     * The switch that delegates to the <code>createXXX</code> methods. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    protected CommonSwitch<Adapter> modelSwitch = new CommonSwitch<Adapter>() {
        @Override
        public Adapter caseBlackBoxObject(BlackBoxObject object) {
            return createBlackBoxObjectAdapter();
        }

        @Override
        public Adapter caseInternalReference(InternalReference object) {
            return createInternalReferenceAdapter();
        }

        @Override
        public Adapter caseExternalReference(ExternalReference object) {
            return createExternalReferenceAdapter();
        }

        @Override
        public Adapter caseParameterizable(Parameterizable object) {
            return createParameterizableAdapter();
        }

        @Override
        public Adapter caseDocumentumReference(DocumentumReference object) {
            return createDocumentumReferenceAdapter();
        }

        @Override
        public Adapter caseDocumentumProxyReference(
                DocumentumProxyReference object) {
            return createDocumentumProxyReferenceAdapter();
        }

        @Override
        public Adapter caseParameterizableDocumentumReference(
                ParameterizableDocumentumReference object) {
            return createParameterizableDocumentumReferenceAdapter();
        }

        @Override
        public Adapter caseComposerArtifactReference(
                ComposerArtifactReference object) {
            return createComposerArtifactReferenceAdapter();
        }

        @Override
        public Adapter caseDataResolutionConfig(DataResolutionConfig object) {
            return createDataResolutionConfigAdapter();
        }

        @Override
        public Adapter caseAliasSetResolutionConfig(
                AliasSetResolutionConfig object) {
            return createAliasSetResolutionConfigAdapter();
        }

        @Override
        public Adapter caseDQLResolutionConfig(DQLResolutionConfig object) {
            return createDQLResolutionConfigAdapter();
        }

        @Override
        public Adapter caseProcessDataResolutionConfig(
                ProcessDataResolutionConfig object) {
            return createProcessDataResolutionConfigAdapter();
        }

        @Override
        public Adapter caseExternalReferenceResolutionConfig(
                ExternalReferenceResolutionConfig object) {
            return createExternalReferenceResolutionConfigAdapter();
        }

        @Override
        public Adapter caseInternalReferenceResolutionConfig(
                InternalReferenceResolutionConfig object) {
            return createInternalReferenceResolutionConfigAdapter();
        }

        @Override
        public Adapter casePredefinedResolutionConfig(
                PredefinedResolutionConfig object) {
            return createPredefinedResolutionConfigAdapter();
        }

        @Override
        public Adapter caseConditionalResolutionConfig(
                ConditionalResolutionConfig object) {
            return createConditionalResolutionConfigAdapter();
        }

        @Override
        public Adapter caseConditionStatement(ConditionStatement object) {
            return createConditionStatementAdapter();
        }

        @Override
        public Adapter casePreviousActivityPerfomerChosenResolutionConfig(
                PreviousActivityPerfomerChosenResolutionConfig object) {
            return createPreviousActivityPerfomerChosenResolutionConfigAdapter();
        }

        @Override
        public Adapter casePreviousActivityPerfomerResolutionConfig(
                PreviousActivityPerfomerResolutionConfig object) {
            return createPreviousActivityPerfomerResolutionConfigAdapter();
        }

        @Override
        public Adapter caseNameToExternalReferenceMap(
                Map.Entry<String, ExternalReference> object) {
            return createNameToExternalReferenceMapAdapter();
        }

        @Override
        public Adapter defaultCase(EObject object) {
            return createEObjectAdapter();
        }
    };

    /**
     * Creates an adapter for the <code>target</code>. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param target the object to adapt.
     * @return the adapter for the <code>target</code>.
     * @generated
     */
    @Override
    public Adapter createAdapter(Notifier target) {
        return modelSwitch.doSwitch((EObject) target);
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
     * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.common.ExternalReference <em>External Reference</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.seldevia.bpm.model.common.ExternalReference
     * @generated
     */
    public Adapter createExternalReferenceAdapter() {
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
     * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.common.ComposerArtifactReference <em>Composer Artifact Reference</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.seldevia.bpm.model.common.ComposerArtifactReference
     * @generated
     */
    public Adapter createComposerArtifactReferenceAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.common.DataResolutionConfig <em>Data Resolution Config</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.seldevia.bpm.model.common.DataResolutionConfig
     * @generated
     */
    public Adapter createDataResolutionConfigAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.common.AliasSetResolutionConfig <em>Alias Set Resolution Config</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.seldevia.bpm.model.common.AliasSetResolutionConfig
     * @generated
     */
    public Adapter createAliasSetResolutionConfigAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.common.DQLResolutionConfig <em>DQL Resolution Config</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.seldevia.bpm.model.common.DQLResolutionConfig
     * @generated
     */
    public Adapter createDQLResolutionConfigAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.common.ProcessDataResolutionConfig <em>Process Data Resolution Config</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.seldevia.bpm.model.common.ProcessDataResolutionConfig
     * @generated
     */
    public Adapter createProcessDataResolutionConfigAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.common.ExternalReferenceResolutionConfig <em>External Reference Resolution Config</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.seldevia.bpm.model.common.ExternalReferenceResolutionConfig
     * @generated
     */
    public Adapter createExternalReferenceResolutionConfigAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.common.InternalReferenceResolutionConfig <em>Internal Reference Resolution Config</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.seldevia.bpm.model.common.InternalReferenceResolutionConfig
     * @generated
     */
    public Adapter createInternalReferenceResolutionConfigAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.common.PredefinedResolutionConfig <em>Predefined Resolution Config</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.seldevia.bpm.model.common.PredefinedResolutionConfig
     * @generated
     */
    public Adapter createPredefinedResolutionConfigAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.common.ConditionalResolutionConfig <em>Conditional Resolution Config</em>}'.
     * <!-- begin-user-doc --> This default
     * implementation returns null so that we can easily ignore cases; it's
     * useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.seldevia.bpm.model.common.ConditionalResolutionConfig
     * @generated
     */
    public Adapter createConditionalResolutionConfigAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.common.ConditionStatement <em>Condition Statement</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.seldevia.bpm.model.common.ConditionStatement
     * @generated
     */
    public Adapter createConditionStatementAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.common.PreviousActivityPerfomerChosenResolutionConfig <em>Previous Activity Perfomer Chosen Resolution Config</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.seldevia.bpm.model.common.PreviousActivityPerfomerChosenResolutionConfig
     * @generated
     */
    public Adapter createPreviousActivityPerfomerChosenResolutionConfigAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.common.PreviousActivityPerfomerResolutionConfig <em>Previous Activity Perfomer Resolution Config</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.seldevia.bpm.model.common.PreviousActivityPerfomerResolutionConfig
     * @generated
     */
    public Adapter createPreviousActivityPerfomerResolutionConfigAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link java.util.Map.Entry <em>Name To External Reference Map</em>}'. <!--
     * begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see java.util.Map.Entry
     * @generated
     */
    public Adapter createNameToExternalReferenceMapAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.common.InternalReference <em>Internal Reference</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.seldevia.bpm.model.common.InternalReference
     * @generated
     */
    public Adapter createInternalReferenceAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.common.DocumentumReference <em>Documentum Reference</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.seldevia.bpm.model.common.DocumentumReference
     * @generated
     */
    public Adapter createDocumentumReferenceAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.common.DocumentumProxyReference <em>Documentum Proxy Reference</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.seldevia.bpm.model.common.DocumentumProxyReference
     * @generated
     */
    public Adapter createDocumentumProxyReferenceAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.seldevia.bpm.model.common.ParameterizableDocumentumReference <em>Parameterizable Documentum Reference</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.seldevia.bpm.model.common.ParameterizableDocumentumReference
     * @generated
     */
    public Adapter createParameterizableDocumentumReferenceAdapter() {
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
//CommonAdapterFactory
