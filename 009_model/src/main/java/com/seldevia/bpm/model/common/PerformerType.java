package com.seldevia.bpm.model.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc --> A representation of the literals of the enumeration '
 * <em><b>Performer Type</b></em>', and utility methods for working with them. <!-- end-user-doc -->
 * 
 * @see com.seldevia.bpm.model.common.CommonPackage#getPerformerType()
 * @model
 * @generated
 */
public enum PerformerType implements Enumerator {
	/**
	 * The '<em><b>Supervisor</b></em>' literal object.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #SUPERVISOR_VALUE
	 * @generated
	 * @ordered
	 */
	SUPERVISOR(0, "Supervisor", "SUPERVISOR"),

	/**
	 * The '<em><b>Docbase Owner</b></em>' literal object.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #DOCBASE_OWNER_VALUE
	 * @generated
	 * @ordered
	 */
	DOCBASE_OWNER(1, "DocbaseOwner", "DOCBASE_OWNER"),

	/**
	 * The '<em><b>All Performers</b></em>' literal object.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #ALL_PERFORMERS_VALUE
	 * @generated
	 * @ordered
	 */
	ALL_PERFORMERS(-1, "AllPerformers", "ALL_PERFORMERS"),

	/**
	 * The '<em><b>Performers With Incomplete Task</b></em>' literal object.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #PERFORMERS_WITH_INCOMPLETE_TASK_VALUE
	 * @generated
	 * @ordered
	 */
	PERFORMERS_WITH_INCOMPLETE_TASK(-2, "PerformersWithIncompleteTask", "INCOMPLETE_PERFORMERS"),

	/**
	 * The '<em><b>All Users</b></em>' literal object.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #ALL_USERS_VALUE
	 * @generated
	 * @ordered
	 */
	ALL_USERS(-3, "AllUsers", "dm_world");

	/**
	 * The '<em><b>Supervisor</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of '<em><b>Supervisor</b></em>' literal object isn't clear, there really should be more of a
	 * description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @see #SUPERVISOR
	 * @model name="Supervisor" literal="SUPERVISOR"
	 * @generated
	 * @ordered
	 */
	public static final int SUPERVISOR_VALUE = 0;

	/**
	 * The '<em><b>Docbase Owner</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of '<em><b>Docbase Owner</b></em>' literal object isn't clear, there really should be more of a
	 * description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @see #DOCBASE_OWNER
	 * @model name="DocbaseOwner" literal="DOCBASE_OWNER"
	 * @generated
	 * @ordered
	 */
	public static final int DOCBASE_OWNER_VALUE = 1;

	/**
	 * The '<em><b>All Performers</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of '<em><b>All Performers</b></em>' literal object isn't clear, there really should be more of a
	 * description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @see #ALL_PERFORMERS
	 * @model name="AllPerformers" literal="ALL_PERFORMERS"
	 * @generated
	 * @ordered
	 */
	public static final int ALL_PERFORMERS_VALUE = -1;

	/**
	 * The '<em><b>Performers With Incomplete Task</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of '<em><b>Performers With Incomplete Task</b></em>' literal object isn't clear, there really
	 * should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @see #PERFORMERS_WITH_INCOMPLETE_TASK
	 * @model name="PerformersWithIncompleteTask" literal="INCOMPLETE_PERFORMERS"
	 * @generated
	 * @ordered
	 */
	public static final int PERFORMERS_WITH_INCOMPLETE_TASK_VALUE = -2;

	/**
	 * The '<em><b>All Users</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of '<em><b>All Users</b></em>' literal object isn't clear, there really should be more of a
	 * description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @see #ALL_USERS
	 * @model name="AllUsers" literal="dm_world"
	 * @generated
	 * @ordered
	 */
	public static final int ALL_USERS_VALUE = -3;

	/**
	 * An array of all the '<em><b>Performer Type</b></em>' enumerators. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * @generated
	 */
	private static final PerformerType[] VALUES_ARRAY = new PerformerType[]
	{
	SUPERVISOR, DOCBASE_OWNER, ALL_PERFORMERS, PERFORMERS_WITH_INCOMPLETE_TASK, ALL_USERS};

	/**
	 * A public read-only list of all the '<em><b>Performer Type</b></em>' enumerators. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final List<PerformerType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>Performer Type</b></em>' literal with the specified literal value. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static PerformerType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			PerformerType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Performer Type</b></em>' literal with the specified name. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @generated
	 */
	public static PerformerType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			PerformerType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Performer Type</b></em>' literal with the specified integer value. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static PerformerType get(int value) {
		switch (value) {
		case SUPERVISOR_VALUE:
			return SUPERVISOR;
		case DOCBASE_OWNER_VALUE:
			return DOCBASE_OWNER;
		case ALL_PERFORMERS_VALUE:
			return ALL_PERFORMERS;
		case PERFORMERS_WITH_INCOMPLETE_TASK_VALUE:
			return PERFORMERS_WITH_INCOMPLETE_TASK;
		case ALL_USERS_VALUE:
			return ALL_USERS;
		}
		return null;
	}

	/**
	 * Only this class can construct instances. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	private PerformerType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 *  
	 * @generated
	 */
	private final int value;

	/**
	 *  
	 * @generated
	 */
	private final String name;

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	private final String literal;

	/**
	 * Returns the literal value of the enumerator, which is its string representation. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 */
	@Override
	public String toString() {
		return literal;
	}

	/**
	 *  
	 * @generated
	 */
	public int getValue() {
		return value;
	}

	/**
	 *  
	 * @generated
	 */
	public String getName() {
		return name;
	}

	/**
	 *  
	 * @generated
	 */
	public String getLiteral() {
		return literal;
	}

} // PerformerType
