package com.seldevia.bpm.model.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Alias resolve type possible values:
 * Normal - Simple package resolution using alias in specific package.
 * Package - Alias in current package.
 * PrevPerformer - Resolves alias in the package of the previous activity.
 * @generated
 */
public enum AliasResolveType implements Enumerator {
	/**
	 * The '<em><b>NORMAL</b></em>' literal object.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #NORMAL_VALUE
	 * @generated
	 * @ordered
	 */
	NORMAL(0, "Normal", "Normal"),

	/**
	 * The '<em><b>Package</b></em>' literal object.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #PACKAGE_VALUE
	 * @generated
	 * @ordered
	 */
	PACKAGE(1, "Package", "Package"),

	/**
	 * The '<em><b>PrevPerformer</b></em>' literal object.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #PREV_PERFORMER_VALUE
	 * @generated
	 * @ordered
	 */
	PREV_PERFORMER(2, "PrevPerformer", "PrevPerformer");

	/**
	 * The '<em><b>NORMAL</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of '<em><b>NORMAL</b></em>' literal object isn't clear, there really should be more of a description
	 * here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @see #NORMAL
	 * @model name="Normal" literal="Normal"
	 * @generated
	 * @ordered
	 */
	public static final int NORMAL_VALUE = 0;

	/**
	 * The '<em><b>Package</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of '<em><b>Package</b></em>' literal object isn't clear, there really should be more of a description
	 * here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @see #PACKAGE
	 * @model name="Package" literal="Package"
	 * @generated
	 * @ordered
	 */
	public static final int PACKAGE_VALUE = 1;

	/**
	 * The '<em><b>PrevPerformer</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of '<em><b>PrevPerformer</b></em>' literal object isn't clear, there really should be more of a
	 * description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @see #PREV_PERFORMER
	 * @model name="PrevPerformer" literal="PrevPerformer"
	 * @generated
	 * @ordered
	 */
	public static final int PREV_PERFORMER_VALUE = 2;

	/**
	 * An array of all the '<em><b>Alias Resolve Type</b></em>' enumerators. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	private static final AliasResolveType[] VALUES_ARRAY = new AliasResolveType[]
	{
		NORMAL, PACKAGE, PREV_PERFORMER,
	};

	/**
	 * A public read-only list of all the '<em><b>Alias Resolve Type</b></em>' enumerators. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final List<AliasResolveType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>Alias Resolve Type</b></em>' literal with the specified literal value. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static AliasResolveType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			AliasResolveType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Alias Resolve Type</b></em>' literal with the specified name. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @generated
	 */
	public static AliasResolveType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			AliasResolveType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Alias Resolve Type</b></em>' literal with the specified integer value. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static AliasResolveType get(int value) {
		switch (value) {
		case NORMAL_VALUE:
			return NORMAL;
		case PACKAGE_VALUE:
			return PACKAGE;
		case PREV_PERFORMER_VALUE:
			return PREV_PERFORMER;
		}
		return null;
	}

	/**
	 * Only this class can construct instances. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	private AliasResolveType(int value, String name, String literal) {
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
	
} //AliasResolveType
