package com.seldevia.bpm.model.common;

import com.seldevia.bpm.model.activity.Activity;

import java.util.List;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Previous Activity Perfomer Chosen Resolution Config</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.common.PreviousActivityPerfomerChosenResolutionConfig#getActivity <em>Activity</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.common.PreviousActivityPerfomerChosenResolutionConfig#getSelectableGroups <em>Selectable Groups</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.common.PreviousActivityPerfomerChosenResolutionConfig#getValue <em>Value</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.seldevia.bpm.model.common.CommonPackage#getPreviousActivityPerfomerChosenResolutionConfig()
 * @model 
 * @generated
 */
public interface PreviousActivityPerfomerChosenResolutionConfig extends
		DataResolutionConfig {
	/**
	 * Returns the value of the '<em><b>Activity</b></em>' reference. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Activity</em>' reference.
	 * @see #setActivity(Activity)
	 * @see com.seldevia.bpm.model.common.CommonPackage#getPreviousActivityPerfomerChosenResolutionConfig_Activity()
	 * @model required="true"
	 * @generated
	 */
	Activity getActivity();

	/**
	 * Sets the value of the
	 * '{@link com.seldevia.bpm.model.common.PreviousActivityPerfomerChosenResolutionConfig#getActivity
	 * <em>Activity</em>}' reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *       the new value of the '<em>Activity</em>' reference.
	 * @see #getActivity()
	 * @generated
	 */
	void setActivity(Activity value);

	/**
	 * Returns the value of the '<em><b>Selectable Groups</b></em>' containment reference list. The list contents
	 * are of type {@link com.seldevia.bpm.model.common.DataResolutionConfig}. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Selectable Groups</em>' containment reference list.
	 * @see com.seldevia.bpm.model.common.CommonPackage#getPreviousActivityPerfomerChosenResolutionConfig_SelectableGroups()
	 * @model containment="true"
	 * @generated
	 */
	List<DataResolutionConfig> getSelectableGroups();

	/**
	 * Returns the value of the '<em><b>Value</b></em>' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Value</em>' attribute.
	 * @see com.seldevia.bpm.model.common.CommonPackage#getPreviousActivityPerfomerChosenResolutionConfig_Value()
	 * @model
	 * @generated
	 */
	String getValue();

} // PreviousActivityPerfomerChosenResolutionConfig
