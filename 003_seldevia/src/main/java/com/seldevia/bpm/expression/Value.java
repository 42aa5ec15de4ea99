package com.seldevia.bpm.expression;

import com.seldevia.bps.utils.ClassConversionUtils;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.IDfValue;

import java.text.SimpleDateFormat;

/**
 * The Value class represents value for a property with its datatype E.g. for
 * stringX = "abc", its property and value represented by Value Object here can
 * be shown as value = "abc" and type = df_string
 * 
 *
 */
public class Value implements ExpressionNode {
	/**
	 * The datatype (for E.g. String, int etc.
	 */
	private int dataType = IDfType.DF_STRING;
	/**
	 * Represents string value of the property. E.g. W.R.T stringX = "abc" it
	 * would be abc. When value is for boolean, then the value would be TRUE or
	 * FALSE. When value is of date type, then the value will be date in
	 * MM/dd/yyyy HH:mm:ss format.
	 */
	private String value = "";

	/**
	 * Constructor
	 * 
	 * @param dfValue
	 *            IDfValue instance
	 */
	public Value(IDfValue dfValue) {
		if (dfValue != null) {
			// A null dfValue leaves the defaults: an empty string value of type string.
			value = getValueAsString(dfValue);
			dataType = dfValue.getDataType();
		}
	}

	/**
	 * Get value in proper format based on type.
	 * 
	 * @param dfValue
	 *            IDfValue instance
	 * @return String value in proper format
	 */
	private static String getValueAsString(IDfValue dfValue) {
		int dataType = dfValue.getDataType();
		// Numbers, ID and String
		if ((dataType == IDfType.DF_DOUBLE) || (dataType == IDfType.DF_INTEGER) || (dataType == IDfType.DF_ID)
				|| (dataType == IDfType.DF_STRING)) {
			return dfValue.asString();
		}
		// Time
		else if (dataType == IDfType.DF_TIME) {
			// SimpleDateFormat is not thread-safe, and this shared static instance is used by all
			// callers, so access to it is synchronized.
			java.util.Date date = dfValue.asTime().getDate();
			synchronized (dateFormat) {
				return dateFormat.format(date);
			}
		}
		// Boolean
		else if (dataType == IDfType.DF_BOOLEAN) {
			// Booleans become "TRUE" or "FALSE", the form the value field documents.
			return dfValue.asBoolean() ? Boolean.TRUE.toString().toUpperCase() : Boolean.FALSE.toString().toUpperCase();
		}
		// Others are unsupported
		else {
			throw new IllegalArgumentException("Unsupport dfValue type: " + dataType);
		}
	}

	/**
	 * Public, mutable static field shared by all callers.
	 */
	public static Value EMPTY_VALUE = new Value(IDfType.DF_STRING, "");

	/**
	 * Convenience constructor
	 * 
	 * @param dataType
	 * @param value
	 */
	public Value(int dataType, String value) {
		this.dataType = dataType;
		this.value = value;
	}

	public int getDataType() {
		return dataType;
	}

	public String getValue() {
		return value;
	}

	public IDfValue getDfValue() {
		return ClassConversionUtils.convertToIDfValue(value, dataType);
	}

	@Override
	public String toString() {
		String strValue = value;
		// String, date and ID values are shown in quotes, other types as they are
		if ((dataType == IDfType.DF_STRING) || (dataType == IDfType.DF_TIME) || (dataType == IDfType.DF_ID)) {
			// A null string value also renders as "" in quotes.
			if (StringUtils.isEmpty(strValue)) {
				return "\"\"";
			} else {
				return "\"" + strValue + "\"";

			}

		} else {
			return strValue;

		}
	}

	// Formats date values
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

}
