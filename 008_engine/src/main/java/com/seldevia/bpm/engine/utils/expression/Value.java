package com.seldevia.bpm.engine.utils.expression;

import com.seldevia.bps.utils.ClassConversionUtils;
import com.seldevia.fc.common.IDfValue;

import java.text.SimpleDateFormat;

/**
 * A wrapper for value defined as part of expression. A value can be of any atomic type 
 * like int, double, string and Date. It encapsulates the value as string and its data type.
 * 
 */
public class Value {

	/**
	 * Constructor to initialize value instance from an {@link IDfValue}.
	 * The {@link #value} is set to be string representation of the Dctm value,
	 * and {@link #dataType} to the data type of the Dctm value. A <tt>null</tt> value
	 * results in an empty <tt>String</tt> value.
	 * 
	 * @param dfValue
	 */
	public Value(IDfValue dfValue) {
		// A null IDfValue yields an empty string of type DF_STRING.
		dataType = IDfValue.DF_STRING;
		value = "";
		
		if (dfValue != null) {
			value = getValueAsString(dfValue);
			dataType = dfValue.getDataType();
		}
	}
	
	private static String getValueAsString(IDfValue dfValue) {
		int dataType = dfValue.getDataType();
		
		if ((dataType == IDfValue.DF_INTEGER) || (dataType == IDfValue.DF_DOUBLE)) {
			return dfValue.asString();
		}
		else if (dataType == IDfValue.DF_TIME){
			// The shared SimpleDateFormat is not thread-safe, so access to it is synchronized.
			synchronized (dateFormat) {
				return dateFormat.format(dfValue.asTime().getDate());
			}
		}
		else if (dataType == IDfValue.DF_BOOLEAN){
			// Booleans are upper-cased to match the TRUE/FALSE literals the tokenizer recognises.
			return dfValue.asString().toUpperCase();
		}
		else if (dataType == IDfValue.DF_STRING) {
			return dfValue.asString();
		}
		
		// Any other IDfValue type, such as an ID, is rejected.
		throw new IllegalArgumentException("Unsupport dfValue type: " + dataType);
	}

	/**
	 * Constructor to initialize value by providing a value string and its data type.
	 * @param dataType
	 * @param value
	 */
	public Value(int dataType, String value) {
		this.dataType = dataType;
		this.value = value;
	}

	/**
	 * @return data type of value. Possible values are what defined in {@link IDfValue} interface.
	 */
	public int getDataType() {
		return dataType;
	}

	/**
	 * Returns the value in string format only.
	 * <strong>Note</strong>: Caller is expected to use {@link #getDataType()} 
	 * to get data type for the value represented by string object returned by this method. 
	 * @return
	 */	
	public String getValue() {
		return value;
	}
	
	/**
	 * Returns value in IDfValue representation.
	 * @return
	 */
	public IDfValue getDfValue() {
		return ClassConversionUtils.convertToIDfValue(value, dataType);
	}
	
	/**
	 * Data type of parameter value. Represents data type constants defined in {@link IDfValue} interface 
	 */
	private int dataType;
	
	/**
	 * String representation of the Dctm value.
	 */
	private String value;
	
	@Override
	public String toString() {
		String strValue = value;
		// Strings and times are quoted in output; numbers and booleans are not.
		if (dataType == IDfValue.DF_STRING) {
			return "\"" + strValue + "\"";
		}
		
		if (dataType == IDfValue.DF_TIME) {
			return "\"" + strValue + "\"";
		}
		
		return strValue;
	}
	
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss"); 
	
}
