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

import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> The <b>Switch</b> for the model's inheritance
 * hierarchy. It supports the call {@link #doSwitch(EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object and proceeding up the
 * inheritance hierarchy until a non-null result is returned, which is the
 * result of the switch. <!-- end-user-doc -->
 * @see com.seldevia.bpm.model.common.CommonPackage
 * @generated
 */
public class CommonSwitch<T> {
    /**
     * The cached model package <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    protected static CommonPackage modelPackage;

    /**
     * Creates an instance of the switch. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @generated
     */
    public CommonSwitch() {
        if (modelPackage == null) {
            modelPackage = CommonPackage.eINSTANCE;
        }
    }

    /**
     * Calls <code>caseXXX</code> for each class of the model until one returns
     * a non null result; it yields that result. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @return the first non-null result returned by a <code>caseXXX</code>
     * call.
     * @generated
     */

    public T doSwitch(EObject theEObject) {
        return doSwitch(theEObject.eClass(), theEObject);
    }

    /**
     * Calls <code>caseXXX</code> for each class of the model until one returns
     * a non null result; it yields that result. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @return the first non-null result returned by a <code>caseXXX</code>
     * call.
     * @generated
     */
    protected T doSwitch(EClass theEClass, EObject theEObject) {
        if (theEClass.eContainer() == modelPackage) {
            return doSwitch(theEClass.getClassifierID(), theEObject);
        } else {
            List<EClass> eSuperTypes = theEClass.getESuperTypes();
            return eSuperTypes.isEmpty() ? defaultCase(theEObject) : doSwitch(
                    eSuperTypes.get(0), theEObject);
        }
    }

    /**
     * Calls <code>caseXXX</code> for each class of the model until one returns
     * a non null result; it yields that result. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @return the first non-null result returned by a <code>caseXXX</code>
     * call.
     * @generated
     */
    protected T doSwitch(int classifierID, EObject theEObject) {
        // Cases are the classifier IDs of the common package
        switch (classifierID) {
            case CommonPackage.BLACK_BOX_OBJECT: {
                final BlackBoxObject blackBoxObject =
                        (BlackBoxObject) theEObject;
                T result = this.caseBlackBoxObject(blackBoxObject);
                if (result == null) {
                    result = this.defaultCase(theEObject);
                }
                return result;
            }
            case CommonPackage.INTERNAL_REFERENCE: {
                final InternalReference internalReference = (InternalReference) theEObject;
                T result = this.caseInternalReference(internalReference);
                if (result == null) {
                    result = this.defaultCase(theEObject);
                }
                return result;
            }
            case CommonPackage.EXTERNAL_REFERENCE: {
                final ExternalReference externalReference =
                        (ExternalReference) theEObject;
                T result = this.caseExternalReference(externalReference);
                if (result == null) {
                    result = this.defaultCase(theEObject);
                }
                return result;
            }
            case CommonPackage.PARAMETERIZABLE: {
                final Parameterizable parameterizable = (Parameterizable) theEObject;
                T result = this.caseParameterizable(parameterizable);
                if (result == null) {
                    result = this.defaultCase(theEObject);
                }
                return result;
            }
            case CommonPackage.DOCUMENTUM_REFERENCE: {
                final DocumentumReference documentumReference =
                        (DocumentumReference) theEObject;
                T result = this.caseDocumentumReference(documentumReference);
                if (result == null) {
                    result = this.caseExternalReference(documentumReference);
                }
                if (result == null) {
                    result = this.defaultCase(theEObject);
                }
                return result;
            }
            case CommonPackage.DOCUMENTUM_PROXY_REFERENCE: {
                final DocumentumProxyReference documentumProxyReference =
                        (DocumentumProxyReference) theEObject;
                T result =
                        this.caseDocumentumProxyReference(documentumProxyReference);
                if (result == null) {
                    result =
                            this.caseExternalReference(documentumProxyReference);
                }
                if (result == null) {
                    result = this.defaultCase(theEObject);
                }
                return result;
            }
            case CommonPackage.PARAMETERIZABLE_DOCUMENTUM_REFERENCE: {
                final ParameterizableDocumentumReference parameterizableDocumentumReference =
                        (ParameterizableDocumentumReference) theEObject;
                T result =
                        this.caseParameterizableDocumentumReference(parameterizableDocumentumReference);
                if (result == null) {
                    result =
                            this.caseParameterizable(parameterizableDocumentumReference);
                }
                if (result == null) {
                    result =
                            this.caseDocumentumReference(parameterizableDocumentumReference);
                }
                if (result == null) {
                    result =
                            this.caseExternalReference(parameterizableDocumentumReference);
                }
                if (result == null) {
                    result = this.defaultCase(theEObject);
                }
                return result;
            }
            case CommonPackage.COMPOSER_ARTIFACT_REFERENCE: {
                final ComposerArtifactReference composerArtifactReference =
                        (ComposerArtifactReference) theEObject;
                T result =
                        this.caseComposerArtifactReference(composerArtifactReference);
                if (result == null) {
                    result =
                            this.caseExternalReference(composerArtifactReference);
                }
                if (result == null) {
                    result = this.defaultCase(theEObject);
                }
                return result;
            }
            case CommonPackage.DATA_RESOLUTION_CONFIG: {
                final DataResolutionConfig dataResolutionConfig =
                        (DataResolutionConfig) theEObject;
                T result = this.caseDataResolutionConfig(dataResolutionConfig);
                if (result == null) {
                    result = this.defaultCase(theEObject);
                }
                return result;
            }
            case CommonPackage.ALIAS_SET_RESOLUTION_CONFIG: {
                final AliasSetResolutionConfig aliasSetResolutionConfig =
                        (AliasSetResolutionConfig) theEObject;
                T result =
                        this.caseAliasSetResolutionConfig(aliasSetResolutionConfig);
                if (result == null) {
                    result =
                            this.caseDataResolutionConfig(aliasSetResolutionConfig);
                }
                if (result == null) {
                    result = this.defaultCase(theEObject);
                }
                return result;
            }
            case CommonPackage.DQL_RESOLUTION_CONFIG: {
                final DQLResolutionConfig dqlResolutionConfig =
                        (DQLResolutionConfig) theEObject;
                T result = this.caseDQLResolutionConfig(dqlResolutionConfig);
                if (result == null) {
                    result = this.caseDataResolutionConfig(dqlResolutionConfig);
                }
                if (result == null) {
                    result = this.defaultCase(theEObject);
                }
                return result;
            }
            case CommonPackage.PROCESS_DATA_RESOLUTION_CONFIG: {
                final ProcessDataResolutionConfig processDataResolutionConfig =
                        (ProcessDataResolutionConfig) theEObject;
                T result =
                        this.caseProcessDataResolutionConfig(processDataResolutionConfig);
                if (result == null) {
                    result =
                            this.caseDataResolutionConfig(processDataResolutionConfig);
                }
                if (result == null) {
                    result = this.defaultCase(theEObject);
                }
                return result;
            }
            case CommonPackage.EXTERNAL_REFERENCE_RESOLUTION_CONFIG: {
                final ExternalReferenceResolutionConfig externalReferenceResolutionConfig =
                        (ExternalReferenceResolutionConfig) theEObject;
                T result =
                        this.caseExternalReferenceResolutionConfig(externalReferenceResolutionConfig);
                if (result == null) {
                    result =
                            this.caseDataResolutionConfig(externalReferenceResolutionConfig);
                }
                if (result == null) {
                    result = this.defaultCase(theEObject);
                }
                return result;
            }
            case CommonPackage.INTERNAL_REFERENCE_RESOLUTION_CONFIG: {
                final InternalReferenceResolutionConfig internalReferenceResolutionConfig =
                        (InternalReferenceResolutionConfig) theEObject;
                T result =
                        this.caseInternalReferenceResolutionConfig(internalReferenceResolutionConfig);
                if (result == null) {
                    result =
                            this.caseDataResolutionConfig(internalReferenceResolutionConfig);
                }
                if (result == null) {
                    result = this.defaultCase(theEObject);
                }
                return result;
            }
            case CommonPackage.PREDEFINED_RESOLUTION_CONFIG: {
                final PredefinedResolutionConfig predefinedResolutionConfig =
                        (PredefinedResolutionConfig) theEObject;
                T result =
                        this.casePredefinedResolutionConfig(predefinedResolutionConfig);
                if (result == null) {
                    result =
                            this.caseDataResolutionConfig(predefinedResolutionConfig);
                }
                if (result == null) {
                    result = this.defaultCase(theEObject);
                }
                return result;
            }
            case CommonPackage.CONDITIONAL_RESOLUTION_CONFIG: {
                final ConditionalResolutionConfig conditionalResolutionConfig =
                        (ConditionalResolutionConfig) theEObject;
                T result =
                        this.caseConditionalResolutionConfig(conditionalResolutionConfig);
                if (result == null) {
                    result =
                            this.caseDataResolutionConfig(conditionalResolutionConfig);
                }
                if (result == null) {
                    result = this.defaultCase(theEObject);
                }
                return result;
            }
            case CommonPackage.CONDITION_STATEMENT: {
                final ConditionStatement conditionStatement =
                        (ConditionStatement) theEObject;
                T result = this.caseConditionStatement(conditionStatement);
                if (result == null) {
                    result = this.defaultCase(theEObject);
                }
                return result;
            }
            case CommonPackage.PREVIOUS_ACTIVITY_PERFOMER_CHOSEN_RESOLUTION_CONFIG: {
                final PreviousActivityPerfomerChosenResolutionConfig previousActivityPerfomerChosenResolutionConfig =
                        (PreviousActivityPerfomerChosenResolutionConfig) theEObject;
                T result =
                        this.casePreviousActivityPerfomerChosenResolutionConfig(previousActivityPerfomerChosenResolutionConfig);
                if (result == null) {
                    result =
                            this.caseDataResolutionConfig(previousActivityPerfomerChosenResolutionConfig);
                }
                if (result == null) {
                    result = this.defaultCase(theEObject);
                }
                return result;
            }
            case CommonPackage.PREVIOUS_ACTIVITY_PERFOMER_RESOLUTION_CONFIG: {
                final PreviousActivityPerfomerResolutionConfig previousActivityPerfomerResolutionConfig =
                        (PreviousActivityPerfomerResolutionConfig) theEObject;
                T result =
                        this.casePreviousActivityPerfomerResolutionConfig(previousActivityPerfomerResolutionConfig);
                if (result == null) {
                    result =
                            this.caseDataResolutionConfig(previousActivityPerfomerResolutionConfig);
                }
                if (result == null) {
                    result = this.defaultCase(theEObject);
                }
                return result;
            }
            case CommonPackage.NAME_TO_EXTERNAL_REFERENCE_MAP: {
                final
                @SuppressWarnings("unchecked")
                Map.Entry<String, ExternalReference> nameToExternalReferenceMap =
                        (Map.Entry<String, ExternalReference>) theEObject;
                T result =
                        this.caseNameToExternalReferenceMap(nameToExternalReferenceMap);
                if (result == null) {
                    result = this.defaultCase(theEObject);
                }
                return result;
            }
            default:
                return this.defaultCase(theEObject);
        }
    }

    /**
     * Returns the result of interpretting the object as an instance of '
     * <em>Black Box Object</em>'. <!-- begin-user-doc --> This implementation
     * returns null; returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpretting the object as an instance of '
     * <em>Black Box Object</em>'.
     * @see #doSwitch(EObject)
     * @generated
     */
    public T caseBlackBoxObject(BlackBoxObject object) {
        return null;
    }

    /**
     * Returns the result of interpretting the object as an instance of '
     * <em>External Reference</em>'. <!-- begin-user-doc --> This implementation
     * returns null; returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpretting the object as an instance of '
     * <em>External Reference</em>'.
     * @see #doSwitch(EObject)
     * @generated
     */
    public T caseExternalReference(ExternalReference object) {
        return null;
    }

    /**
     * Returns the result of interpretting the object as an instance of '
     * <em>Parameterizable</em>'. <!-- begin-user-doc --> This implementation
     * returns null; returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpretting the object as an instance of '
     * <em>Parameterizable</em>'.
     * @see #doSwitch(EObject)
     * @generated
     */
    public T caseParameterizable(Parameterizable object) {
        return null;
    }

    /**
     * Returns the result of interpretting the object as an instance of '
     * <em>Composer Artifact Reference</em>'. <!-- begin-user-doc --> This
     * implementation returns null; returning a non-null result will terminate
     * the switch. <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpretting the object as an instance of '
     * <em>Composer Artifact Reference</em>'.
     * @see #doSwitch(EObject)
     * @generated
     */
    public T caseComposerArtifactReference(ComposerArtifactReference object) {
        return null;
    }

    /**
     * Returns the result of interpretting the object as an instance of '
     * <em>Data Resolution Config</em>'. <!-- begin-user-doc --> This
     * implementation returns null; returning a non-null result will terminate
     * the switch. <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpretting the object as an instance of '
     * <em>Data Resolution Config</em>'.
     * @see #doSwitch(EObject)
     * @generated
     */
    public T caseDataResolutionConfig(DataResolutionConfig object) {
        return null;
    }

    /**
     * Returns the result of interpretting the object as an instance of '
     * <em>Alias Set Resolution Config</em>'. <!-- begin-user-doc --> This
     * implementation returns null; returning a non-null result will terminate
     * the switch. <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpretting the object as an instance of '
     * <em>Alias Set Resolution Config</em>'.
     * @see #doSwitch(EObject)
     * @generated
     */
    public T caseAliasSetResolutionConfig(AliasSetResolutionConfig object) {
        return null;
    }

    /**
     * Returns the result of interpretting the object as an instance of '
     * <em>DQL Resolution Config</em>'. <!-- begin-user-doc --> This
     * implementation returns null; returning a non-null result will terminate
     * the switch. <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpretting the object as an instance of '
     * <em>DQL Resolution Config</em>'.
     * @see #doSwitch(EObject)
     * @generated
     */
    public T caseDQLResolutionConfig(DQLResolutionConfig object) {
        return null;
    }

    /**
     * Returns the result of interpretting the object as an instance of '
     * <em>Process Data Resolution Config</em>'. <!-- begin-user-doc --> This
     * implementation returns null; returning a non-null result will terminate
     * the switch. <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpretting the object as an instance of '
     * <em>Process Data Resolution Config</em>'.
     * @see #doSwitch(EObject)
     * @generated
     */
    public T caseProcessDataResolutionConfig(ProcessDataResolutionConfig object) {
        return null;
    }

    /**
     * Returns the result of interpretting the object as an instance of '
     * <em>External Reference Resolution Config</em>'. <!-- begin-user-doc --> This
     * implementation returns null; returning a non-null result will terminate
     * the switch. <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpretting the object as an instance of '
     * <em>External Reference Resolution Config</em>'.
     * @see #doSwitch(EObject)
     * @generated
     */
    public T caseExternalReferenceResolutionConfig(
            ExternalReferenceResolutionConfig object) {
        return null;
    }

    /**
     * Returns the result of interpretting the object as an instance of '
     * <em>Internal Reference Resolution Config</em>'. <!-- begin-user-doc --> This
     * implementation returns null; returning a non-null result will terminate
     * the switch. <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpretting the object as an instance of '
     * <em>Internal Reference Resolution Config</em>'.
     * @see #doSwitch(EObject)
     * @generated
     */
    public T caseInternalReferenceResolutionConfig(
            InternalReferenceResolutionConfig object) {
        return null;
    }

    /**
     * Returns the result of interpretting the object as an instance of '
     * <em>Predefined Resolution Config</em>'. <!-- begin-user-doc --> This
     * implementation returns null; returning a non-null result will terminate
     * the switch. <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpretting the object as an instance of '
     * <em>Predefined Resolution Config</em>'.
     * @see #doSwitch(EObject)
     * @generated
     */
    public T casePredefinedResolutionConfig(PredefinedResolutionConfig object) {
        return null;
    }

    /**
     * Returns the result of interpretting the object as an instance of '
     * <em>Conditional Resolution Config</em>'. <!-- begin-user-doc --> This
     * implementation returns null; returning a non-null result will terminate
     * the switch. <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpretting the object as an instance of '
     * <em>Conditional Resolution Config</em>'.
     * @see #doSwitch(EObject)
     * @generated
     */
    public T caseConditionalResolutionConfig(ConditionalResolutionConfig object) {
        return null;
    }

    /**
     * Returns the result of interpretting the object as an instance of '
     * <em>Condition Statement</em>'. <!-- begin-user-doc --> This
     * implementation returns null; returning a non-null result will terminate
     * the switch. <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpretting the object as an instance of '
     * <em>Condition Statement</em>'.
     * @see #doSwitch(EObject)
     * @generated
     */
    public T caseConditionStatement(ConditionStatement object) {
        return null;
    }

    /**
     * Returns the result of interpretting the object as an instance of '
     * <em>Previous Activity Perfomer Chosen Resolution Config</em>'. <!--
     * begin-user-doc --> This implementation returns null; returning a non-null
     * result will terminate the switch. <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpretting the object as an instance of '
     * <em>Previous Activity Perfomer Chosen Resolution Config</em>'.
     * @see #doSwitch(EObject)
     * @generated
     */
    public T casePreviousActivityPerfomerChosenResolutionConfig(
            PreviousActivityPerfomerChosenResolutionConfig object) {
        return null;
    }

    /**
     * Returns the result of interpretting the object as an instance of '
     * <em>Previous Activity Perfomer Resolution Config</em>'. <!--
     * begin-user-doc --> This implementation returns null; returning a non-null
     * result will terminate the switch. <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpretting the object as an instance of '
     * <em>Previous Activity Perfomer Resolution Config</em>'.
     * @see #doSwitch(EObject)
     * @generated
     */
    public T casePreviousActivityPerfomerResolutionConfig(
            PreviousActivityPerfomerResolutionConfig object) {
        return null;
    }

    /**
     * Returns the result of interpretting the object as an instance of '
     * <em>Name To External Reference Map</em>'. <!-- begin-user-doc --> This
     * implementation returns null; returning a non-null result will terminate
     * the switch. <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpretting the object as an instance of '
     * <em>Name To External Reference Map</em>'.
     * @see #doSwitch(EObject)
     * @generated
     */
    public T caseNameToExternalReferenceMap(
            Map.Entry<String, ExternalReference> object) {
        return null;
    }

    /**
     * Returns the result of interpretting the object as an instance of '
     * <em>Internal Reference</em>'. <!-- begin-user-doc --> This implementation
     * returns null; returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpretting the object as an instance of '
     * <em>Internal Reference</em>'.
     * @see #doSwitch(EObject)
     * @generated
     */
    public T caseInternalReference(InternalReference object) {
        return null;
    }

    /**
     * Returns the result of interpretting the object as an instance of '
     * <em>Documentum Reference</em>'. <!-- begin-user-doc --> This
     * implementation returns null; returning a non-null result will terminate
     * the switch. <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpretting the object as an instance of '
     * <em>Documentum Reference</em>'.
     * @see #doSwitch(EObject)
     * @generated
     */
    public T caseDocumentumReference(DocumentumReference object) {
        return null;
    }

    /**
     * Returns the result of interpretting the object as an instance of '
     * <em>Documentum Proxy Reference</em>'. <!-- begin-user-doc --> This
     * implementation returns null; returning a non-null result will terminate
     * the switch. <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpretting the object as an instance of '
     * <em>Documentum Proxy Reference</em>'.
     * @see #doSwitch(EObject)
     * @generated
     */
    public T caseDocumentumProxyReference(DocumentumProxyReference object) {
        return null;
    }

    /**
     * Returns the result of interpretting the object as an instance of '
     * <em>Parameterizable Documentum Reference</em>'. <!-- begin-user-doc --> This
     * implementation returns null; returning a non-null result will terminate
     * the switch. <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpretting the object as an instance of '
     * <em>Parameterizable Documentum Reference</em>'.
     * @see #doSwitch(EObject)
     * @generated
     */
    public T caseParameterizableDocumentumReference(
            ParameterizableDocumentumReference object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '
     * <em>EObject</em>'. <!-- begin-user-doc --> This implementation returns
     * null; returning a non-null result will terminate the switch, but this is
     * the last case anyway. <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '
     * <em>EObject</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject)
     * @generated
     */
    public T defaultCase(EObject object) {
        return null;
    }

}
//CommonSwitch
