/*
 * Maps integer type codes to display names and back; codes below -1 mark pseudo-types that are
 * left out of the supported list.
 */
package com.seldevia.bps.functions;

public class Type {

	public static final int BOOLEAN = 0;
	public static final int INT = 1;
	public static final int STRING = 2;
    public static final int DATE = 4;
    public static final int DOUBLE = 5;
	public static final int IDF_ID = 3;
    public static final int BYTE_ARRAY = 6;

	// The values in the next few lines should be < -1
	public static final int PACKAGE = -3;
	public static final int ANY = -4;
	public static final int UNKNOWN = -5;
	public static final int MODULE_NAME = -6;

	/**
	 * Codes with no case, such as 7, fall back to "String" rather than failing.
	 */
	public static String getTypeString(int aType) {
		switch (aType) {

		case BOOLEAN:
			return "Boolean";
		case INT:
			return "Integer";
		case DATE:
			return "Date";
		case DOUBLE:
			return "Double";
		case STRING:
			return "String";
		case IDF_ID:
			return "ID";
        case BYTE_ARRAY:
            return "Byte[]";
		case MODULE_NAME:
			return "ModuleName";
		case PACKAGE:
			return "Packages";
		case ANY:
			return "Any";
		case UNKNOWN:
			return "Unknown";
		default:
			return "String";
		}

	}

	/**
	 * Lists only the six concrete value types; ID and the negative pseudo-types are left out, and
	 * the array initializer builds a new array on each call.
	 */
	public static String[] getSupportedTypes() {
		String types[] = { "Boolean", "Byte[]", "Date", "Double", "Integer", "String" };
		return types;
	}

	/**
	 * Matching ignores case. Unrecognised names, including "ID", "Packages", "Any" and "Unknown",
	 * map to STRING, so getTypeID(getTypeString(IDF_ID)) gives 2, not 3. A null name throws
	 * NullPointerException.
	 */
	public static int getTypeID(String aType) {
		if (aType.equalsIgnoreCase("Boolean"))
			return BOOLEAN;
		if (aType.equalsIgnoreCase("Date"))
			return DATE;
		if (aType.equalsIgnoreCase("Integer"))
			return INT;
		if (aType.equalsIgnoreCase("Double"))
			return DOUBLE;
		if (aType.equalsIgnoreCase("String"))
			return STRING;
        if (aType.equalsIgnoreCase("Byte[]"))
            return BYTE_ARRAY;
		if (aType.equalsIgnoreCase("ModuleName"))
			return MODULE_NAME;
		return STRING;
	}
}
