package com.seldevia.bpm.model.utils;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * This allows the consumers of the Walker to specify their own custom
 * behaviors.
 * 
 * 
 */
public interface ModelWalkerStrategy {
    /**
     * This gives a callback when a finding a object in the model instance that
     * is an interesting object as specified by isDocumentumReference.
     * 
     * 
     * @param feature
     * @param parentEObject
     * @param index
     * @param eObjectValue
     * @throws Exception
     */
    void performAction(EStructuralFeature feature, EObject parentEObject, int index, Object eObjectValue) throws Exception;

    /**
     * This gets a list of classes that is to be treated as references.
     * 
     * @return
     */
    List<Class> getSupportedClasses();
}
