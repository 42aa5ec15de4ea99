package com.seldevia.bpm.model.common;

/**
 * <!-- begin-user-doc --> A representation of the model object '<em><b>Reference</b></em>'. <!--
 * end-user-doc -->
 *
 * @see com.seldevia.bpm.model.common.CommonPackage#getReference()
 * @model abstract="true"
 * @generated
 */
public interface Reference {
} // Reference
