package com.seldevia.bpm.model.common;

import com.seldevia.bpm.model.activity.Activity;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Previous Activity Perfomer Resolution Config</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.common.PreviousActivityPerfomerResolutionConfig#getActivity <em>Activity</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.common.PreviousActivityPerfomerResolutionConfig#isAssignToAllPerformers <em>Assign To All Performers</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.common.PreviousActivityPerfomerResolutionConfig#getValue <em>Value</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.seldevia.bpm.model.common.CommonPackage#getPreviousActivityPerfomerResolutionConfig()
 * @model 
 * @generated
 */
public interface PreviousActivityPerfomerResolutionConfig extends
		DataResolutionConfig {
	/**
	 * Returns the value of the '<em><b>Activity</b></em>' reference. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Activity</em>' reference.
	 * @see #setActivity(Activity)
	 * @see com.seldevia.bpm.model.common.CommonPackage#getPreviousActivityPerfomerResolutionConfig_Activity()
	 * @model required="true"
	 * @generated
	 */
	Activity getActivity();

	/**
	 * Sets the value of the
	 * '{@link com.seldevia.bpm.model.common.PreviousActivityPerfomerResolutionConfig#getActivity
	 * <em>Activity</em>}' reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *       the new value of the '<em>Activity</em>' reference.
	 * @see #getActivity()
	 * @generated
	 */
	void setActivity(Activity value);

	/**
	 * Returns the value of the '<em><b>Assign To All Performers</b></em>' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Assign To All Performers</em>' attribute.
	 * @see #setAssignToAllPerformers(boolean)
	 * @see com.seldevia.bpm.model.common.CommonPackage#getPreviousActivityPerfomerResolutionConfig_AssignToAllPerformers()
	 * @model
	 * @generated
	 */
	boolean isAssignToAllPerformers();

	/**
	 * Sets the value of the
	 * '{@link com.seldevia.bpm.model.common.PreviousActivityPerfomerResolutionConfig#isAssignToAllPerformers
	 * <em>Assign To All Performers</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *       the new value of the '<em>Assign To All Performers</em>' attribute.
	 * @see #isAssignToAllPerformers()
	 * @generated
	 */
	void setAssignToAllPerformers(boolean value);

	/**
	 * Returns the value of the '<em><b>Value</b></em>' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Value</em>' attribute.
	 * @see com.seldevia.bpm.model.common.CommonPackage#getPreviousActivityPerfomerResolutionConfig_Value()
	 * @model
	 * @generated
	 */
	String getValue();

} // PreviousActivityPerfomerResolutionConfig
