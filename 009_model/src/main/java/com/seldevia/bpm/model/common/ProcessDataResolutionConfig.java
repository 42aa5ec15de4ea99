package com.seldevia.bpm.model.common;

import com.seldevia.bpm.model.process.DataLeafNode;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Process Data Resolution Config</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.common.ProcessDataResolutionConfig#getDataLeafNode <em>Data Leaf Node</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.seldevia.bpm.model.common.CommonPackage#getProcessDataResolutionConfig()
 * @model 
 * @generated
 */
public interface ProcessDataResolutionConfig extends DataResolutionConfig {
	/**
	 * Returns the value of the '<em><b>Data Leaf Node</b></em>' reference. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Data Leaf Node</em>' reference.
	 * @see #setDataLeafNode(DataLeafNode)
	 * @see com.seldevia.bpm.model.common.CommonPackage#getProcessDataResolutionConfig_DataLeafNode()
	 * @model required="true"
	 * @generated
	 */
	DataLeafNode getDataLeafNode();

	/**
	 * Sets the value of the
	 * '{@link com.seldevia.bpm.model.common.ProcessDataResolutionConfig#getDataLeafNode <em>Data Leaf Node</em>}'
	 * reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *       the new value of the '<em>Data Leaf Node</em>' reference.
	 * @see #getDataLeafNode()
	 * @generated
	 */
	void setDataLeafNode(DataLeafNode value);

} // ProcessDataResolutionConfig
