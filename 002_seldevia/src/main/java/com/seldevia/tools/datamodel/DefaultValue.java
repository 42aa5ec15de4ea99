/*
 * Holds the ordered default values of one data node and checks them against the node's data
 * control: occurrence counts, data type, length, pattern, numeric or date bounds and allowed
 * possible values. Values come in through the constructor, setSingleValue, setMultiValueAt or
 * updateDefaultValue, and each of these runs DataUtility.formatValue on the incoming text first.
 * The setters validate before they change the list, so a rejected value leaves the stored entries
 * as they were. reset and updateDefaultValue repair the list instead: they drop entries that no
 * longer pass and trim to maxOccurs. validate and reset return at once unless the control is a
 * DataItemControl, and a single empty string in the list stands for "no default".
 */
package com.seldevia.tools.datamodel;

import com.seldevia.tools.datamodel.impl.DataItemControl;
import com.seldevia.tools.datamodel.impl.PossibleValueList;
import com.seldevia.tools.datamodel.util.DataUtility;
import com.seldevia.xerces_2_8_0.xerces.impl.xpath.regex.RegularExpression;

import java.math.BigInteger;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Vector;

import org.exolab.castor.types.DateTime;

public class DefaultValue {
    /**
     * Stored defaults in order; a lone empty string is the no-default placeholder. getValueList
     * hands out this same Vector, so callers share it with this object.
     */
    private Vector<String> valueList;
    private IDataControl dataControl;
    /**
     * Used when a boolean node has no default and when an out-of-range index is read on a boolean
     * node.
     */
    private static final String  BOOLEAN_DEFAULT="true";
    private static final String EMPTY = "";

    /**
     * A construction used to carry the default value of one data node
     * @param dataControl - The data control for this data node
     */
    public DefaultValue(IDataControl dataControl) {
        // Passing null sends the constructor down its no-default branch, so the list starts as
        // "true" for boolean nodes and as the empty placeholder otherwise.
        this(dataControl, null);
    }

    /**
     * The list starts with exactly one entry. A non-empty default is formatted and checked; if the
     * check throws DataException, the value is dropped and the empty placeholder is stored
     * instead, so an invalid default does not make construction fail.
     */
    public DefaultValue(IDataControl dataControl, String defaultValue) {
        this.dataControl = dataControl;
        valueList = new Vector<String>(1);
        String dataType = dataControl.getDataType();

        String validValue;
        if (defaultValue != null && defaultValue.length() > 0) {
            defaultValue = DataUtility.formatValue(defaultValue, dataType);
            try {
                validate(defaultValue, true);
                validValue = defaultValue;
            } catch (DataException e) {
                validValue = EMPTY;
            }
        } else {
            if (IDataConstants.BOOLEAN_TYPE.equals(dataType)) {
                validValue = BOOLEAN_DEFAULT;
            } else {
                validValue = EMPTY;
            }
        }

        valueList.addElement(validValue);
    }

    /**
     * Rewrites every stored entry in place with its formatted form, then returns the internal
     * Vector itself rather than a copy, so a caller's changes to it change this object's values.
     */
    public List<String> getValueList() {
        for (int i = 0; i < valueList.size(); i++) {
            String val = DataUtility.formatValue(valueList.get(i),
                    dataControl.getDataType());
            valueList.set(i, val);
        }

        return valueList;
    }

    /**
     * Reads only the first entry, and an empty list yields the empty string; extra entries of a
     * multi-valued node are ignored here.
     */
    public String getSingleValue() {
        String defaultValue = valueList.size() > 0 ? valueList.get(0) : EMPTY;
        String val;
        val = DataUtility.formatValue(defaultValue, dataControl.getDataType());

        return val;
    }

    /**
     * Removing the last remaining value never empties the list: both one-element branches end with
     * a single empty placeholder, whether or not maxOccurs is 1. With two or more entries the one
     * at index is removed, so "a","b" at index 0 becomes "b".
     */
    private void removeMultiValueAt(int index) {
        if (valueList.size() == 1 && dataControl.getMaxOccurs() == 1) {
            removeSingleValue();
        } else if (valueList.size() == 1) {
            valueList.setElementAt(EMPTY, 0);
        } else {
            valueList.removeElementAt(index);
        }

        // Guarantees a readable slot 0 for getSingleValue and for the placeholder logic in
        // setMultiValueAt.
        if (valueList.size() == 0) {
            valueList.addElement(EMPTY);
        }
    }

    /**
     * Indexes outside the list, negative ones included, do not throw: they read as the empty
     * string, or "true" for a boolean node, matching what the constructor stores without a
     * default.
     */
    public String getMultiDefaultValueAt(int index) {
        String val = EMPTY;

        if ((index < 0) || index >= valueList.size()) {
            if (IDataConstants.BOOLEAN_TYPE.equals(dataControl.getDataType())) {
                val = BOOLEAN_DEFAULT;
            }
        } else {
            val = valueList.get(index);
        }

        val = DataUtility.formatValue(val, dataControl.getDataType());

        return val;
    }

    /**
     * Index -1 appends, except that a list holding only the empty placeholder has that placeholder
     * replaced: "" with "x" becomes "x", while "a" becomes "a","x". An index at or past the end
     * throws DataException, and an index from 0 to size-1 overwrites that slot. The value is
     * checked before the index, so a bad value reports its validation error even when the index is
     * also out of range.
     */
    public void setMultiValueAt(String valueStr, int index)
            throws DataException {
        valueStr = DataUtility.formatValue(valueStr, dataControl.getDataType());
        // Because && binds tighter than ||, this reads as "non-empty value, or index other than 0
        // and -1"; either way validate(String, boolean) returns at once for null or empty text, so
        // an empty value is stored unchecked at any index.
        if (valueStr != null && !valueStr.equals(EMPTY) || (index != 0 && index != -1)) {
            validate(valueStr, true);
        }


        if (index >= valueList.size()) {
            throw new DataException(index + " >= " + valueList.size());
        } else if (index == -1) {
            if (valueList.size() == 1 && EMPTY.equals(valueList.get(0))) {
                valueList.setElementAt(valueStr, 0);
            } else {
                valueList.addElement(valueStr);
            }
        } else {
            valueList.setElementAt(valueStr, index);
        }
    }

    public int valueCount() {
        return valueList.size();
    }

    /**
     * The candidate is formatted, but stored entries are compared as they are, by exact and
     * case-sensitive Vector.indexOf equality.
     */
    public boolean isValueExisting(String value) {
        value = DataUtility.formatValue(value, dataControl.getDataType());
        return valueList.indexOf(value) != -1;
    }

    /**
     * setSingleValue
     *
     * @param valueStr String
     */
    public void setSingleValue(String valueStr) throws DataException {
        // Validation runs before the list is touched, so a rejected value keeps the old entries;
        // on success all entries, even of a multi-valued node, are replaced by this one value.
        valueStr = DataUtility.formatValue(valueStr, dataControl.getDataType());
        if (valueStr != null && !valueStr.equals(EMPTY)) {
            validate(valueStr, true);
        }

        valueList.removeAllElements();
        valueList.addElement(valueStr);
    }

    /**
     * Leaves one empty placeholder instead of an empty Vector, so getSingleValue and index 0 stay
     * readable.
     */
    private void removeSingleValue() {
        valueList.removeAllElements();
        valueList.addElement(EMPTY);
    }

    /**
     * Checks the whole stored list, occurrence counts included, and throws on the first failure
     * without changing anything.
     */
    public void validate() throws DataException {
        validate(valueList);
    }

    /**
     * Unlike validate, this repairs instead of throwing: entries that fail checkDefaultValue are
     * dropped and the rest are cut to maxOccurs. Empty strings are checked too, so for types whose
     * check rejects "", such as integer or boolean, an empty placeholder is removed here and the
     * list can end up empty.
     */
    private void verifyValuesInternal() {
        if (!(dataControl instanceof DataItemControl)) {
            return;
        }

        for (int i = 0; i < valueList.size(); i++) {
            String value = valueList.elementAt(i);
            try {
                checkDefaultValue(value, true);
            } catch (DataException e) {
                valueList.removeElementAt(i);
                // Steps back after a removal so the element that shifted into slot i is not
                // skipped: removing index 1 of a,b,c moves c to index 1, which is checked next.
                i--;
            }
        }

        int maxOccurs = dataControl.getMaxOccurs();
        int size = valueList.size();

        // A maxOccurs of -1 means no upper limit. Removing at position maxOccurs, size minus
        // maxOccurs times, drops the tail: size 5 with maxOccurs 2 removes three times at index 2,
        // leaving the first two values.
        if (size > maxOccurs && maxOccurs != -1) {
            for (int i = maxOccurs; i < size; i++) {
                valueList.removeElementAt(maxOccurs);
            }
        }
    }

    /**
     * validate
     *
     * @param valueList Vector
     */ 
    private void validate(Vector<String> valueList) throws DataException {
        // Only DataItemControl nodes carry occurrence, length and value limits here, and the casts
        // in the check methods rely on this guard.
        if (!(dataControl instanceof DataItemControl)) {
            return;
        }

        int maxOccurs = dataControl.getMaxOccurs();
        int minOccurs = dataControl.getMinOccurs();
        int size = valueList.size();
        // Stored entries are counted, the lone empty placeholder included, so a list holding just
        // "" counts as one value and satisfies minOccurs 1; maxOccurs -1 turns off the upper test.
        if (maxOccurs < size && maxOccurs != -1 || minOccurs > size) {
            throw new DataException("Data Item[" + dataControl.getName() +
                    "]'s Occurence doesn't match!");
        }

        String value;
        for (int i = 0; i < size; i++) {
            value = valueList.elementAt(i);
            // A single empty or null entry is the no-default placeholder and is skipped; once
            // there are two or more entries, each is type-checked, empty ones included.
            if (value != null && !value.equals(EMPTY) || size != 1) {
                checkDefaultValue(value, true);
            }
        }
    }

    /**
     * validate
     *
     * @param defaultValue String
     * @param isPossiblevalueEffective boolean
     */ 
    public void validate(String defaultValue, boolean isPossiblevalueEffective)
            throws DataException {
        if (!(dataControl instanceof DataItemControl)) {
            return;
        }

        // Empty or null text is accepted without any check, even for types that could not parse
        // it.
        if ((defaultValue != null) && (defaultValue.length() > 0)) {
            checkDefaultValue(defaultValue, isPossiblevalueEffective);
        }
    }

    /**
     * checkDefaultValue
     *
     * @param value String
     * @param isPossiblevalueEffective boolean
     */ 
    public void checkDefaultValue(String value, boolean isPossiblevalueEffective)
            throws DataException {
        // Dispatches on the exact, case-sensitive type name. A null or empty type, and any type
        // without a branch below such as decimal or attachment, passes unchecked. This public
        // method has no DataItemControl guard of its own, so the checks that cast expect an item
        // control.
        String dataType = dataControl.getDataType();
        if (dataType == null || dataType.length() <= 0) {
            return;
        }

        if (dataType.equals(IDataConstants.STRING_TYPE)) {
            checkDefaultValueForString(value, isPossiblevalueEffective);
        } else if (dataType.equals(IDataConstants.INTEGER_TYPE)) {
            checkDefaultValueForInteger(value, isPossiblevalueEffective);
        } else if (dataType.equals(IDataConstants.BYTE_TYPE)) {
            checkDefaultValueForByte(value, isPossiblevalueEffective);
        } else if (dataType.equals(IDataConstants.SHORT_TYPE)) {
            checkDefaultValueForShort(value, isPossiblevalueEffective);
        } else if (dataType.equals(IDataConstants.LONG_TYPE)) {
            checkDefaultValueForLong(value, isPossiblevalueEffective);
        } else if (dataType.equals(IDataConstants.INT_TYPE)) {
            checkDefaultValueForInt(value, isPossiblevalueEffective);
        } else if (dataType.equals(IDataConstants.FLOAT_TYPE)) {
            checkDefaultValueForFloat(value, isPossiblevalueEffective);
        } else if (dataType.equals(IDataConstants.DOUBLE_TYPE)) {
            checkDefaultValueForDouble(value, isPossiblevalueEffective);
        } else if (dataType.equals(IDataConstants.DATE_TYPE)) {
            checkDefaultValueForDate(value, isPossiblevalueEffective);
        } else if (dataType.equals(IDataConstants.DATE_TIME_TYPE)) {
            checkDefaultValueForDateTime(value, isPossiblevalueEffective);
        } else if (dataType.equals(IDataConstants.BOOLEAN_TYPE)) {
            checkDefaultValueForBoolean(value, isPossiblevalueEffective);
        } else if (dataType.equals(IDataConstants.ANY_URI_TYPE)) {
            checkDefaultValueForAnyURI(value, isPossiblevalueEffective);
        } else if (dataType.equals(IDataConstants.RICHTEXT_TYPE)) {
            checkDefaultValueForRichText(value);
        }
    }

    /**
     * Rich text gets the length and pattern checks of a string but never the possible-value check,
     * whatever the caller passed.
     */
    private void checkDefaultValueForRichText(String value) throws DataException {
        checkDefaultValueForString(value, false);
    }

    private void checkDefaultValueForAnyURI(String value, boolean isPossiblevalueEffective) throws DataException {

        // Only syntax is checked, through java.net.URI, which also accepts relative references, so
        // text without a scheme can pass; a syntax error becomes MSG_ERR_DATATYPE_ANYURI.
        if (value == null || value.length() == 0) {
            return;
        } else {
            try {
                new URI(value);
            }
            catch (URISyntaxException e) {
                throw new DataException("MSG_ERR_DATATYPE_ANYURI", 
                 "This does not appear to be a valid URL. (i.e. http://www.company.example or www.company.example)");
            }

            if (isPossiblevalueEffective) {
                checkDefaultValueForPossibleValues(value);
            }
        }
    }

    /**
     * checkDefaultValueForString
     *
     * @param value String
     * @param isPossiblevalueEffective boolean
     */ 
    private void checkDefaultValueForString(String value,
                                            boolean isPossiblevalueEffective)
            throws DataException {
        if (value == null || value.length() == 0) {
            return;
        }

        // Length limits are compared in UTF-8 bytes, not characters: "abé" is three characters but
        // four bytes, so it fails a maxLength of 3. The character count is used only if UTF-8
        // encoding throws.
        int maxLength = ((DataItemControl) dataControl).getMaxLength();
        // Get the byte length by encoding as UTF-8
        int actualLength;
        try {
            actualLength = value.getBytes("UTF-8").length;
        } catch (java.io.UnsupportedEncodingException e) {
            actualLength = value.length();
        }
        if (maxLength < actualLength) {
            throw new DataException("MSG_ERR_MAX_LENGTH",
                    "Please enter a valid string length equal to or" +
                            " less than " + maxLength);
        }

        int minLength = ((DataItemControl) dataControl).getMinLength();
        if (minLength > actualLength) {
            throw new DataException("MSG_ERR_MIN_LENGTH",
                    "Please enter a valid string length equal to or" +
                            " greater than " + minLength);
        }

        // Checks run in the order max length, min length, possible values, pattern, so a value
        // that breaks several reports the first of these.
        if (isPossiblevalueEffective) {
            checkDefaultValueForPossibleValues(value);
        }

        String testPattern = ((DataItemControl) dataControl).getPattern();
        if (testPattern != null && testPattern.length() > 0) {
            // The pattern is compiled anew on every call with the bundled Xerces
            // RegularExpression; a null or empty pattern skips this check.
            RegularExpression r = new RegularExpression(testPattern);
            if (!r.matches(value)) {
                throw new DataException("MSG_ERR_PATTERN",
                        "Please enter a valid string. Value entered must" +
                                " conform to pattern " + testPattern + ".");
            }
        }
    }

    /**
     * Used for integer, byte, short, long, int, float, and double data type
     */
    private void checkDefaultValueForConstraints(Number data) throws
            DataException {
        // The bounds and the value are both parsed from their string forms and compared as
        // doubles, and a bound that is not a number is skipped without error. Both bounds are
        // inclusive, so a value equal to a bound passes. Doubles hold integers exactly only up to
        // 2^53, so larger integer or long values are rounded before comparison. The DataException
        // thrown inside each try is not caught by the NumberFormatException handler and reaches
        // the caller.
        String minValueStr = ((DataItemControl) dataControl).getMinInclusive();
        String maxValueStr = ((DataItemControl) dataControl).getMaxInclusive();

        if (minValueStr != null && minValueStr.length() > 0) {
            try {
                double minValue = Double.parseDouble(minValueStr);
                double newValue = Double.parseDouble(data.toString());
                if (newValue < minValue) {
                    throw new DataException("MSG_ERR_MIN_VALUE",
                            "Please enter a valid" +
                                    " value equal to or greater than " +
                                    minValueStr + ".");
                }
            } catch (NumberFormatException e) {
            }
        }

        if (maxValueStr != null && maxValueStr.length() > 0) {
            try {
                double maxValue = Double.parseDouble(maxValueStr);
                double newValue = Double.parseDouble(data.toString());
                if (newValue > maxValue) {
                    throw new DataException("MSG_ERR_MAX_VALUE",
                            "Please" +
                                    " enter a valid value equal to or less than " +
                                    maxValueStr + ".");
                }
            } catch (NumberFormatException e) {
            }
        }
    }

    /**
     * checkDefaultValueForInteger
     *
     * @param value String
     * @param isPossiblevalueEffective boolean
     */ 
    private void checkDefaultValueForInteger(String value,
                                             boolean isPossiblevalueEffective) throws
            DataException {
        BigInteger bInt;
        try {
            // BigInteger accepts integers of any size, so only the bounds limit this type.
            bInt = new BigInteger(value);
        } catch (NumberFormatException e) {
            throw new DataException("MSG_ERR_DATATYPE_INTEGER",
                    "Value entered is not valid for the integer data type. "
                            + "Value entered must be in the value space of an infinite set " +
                            "{...,-2,-1,0,1,2,...}.");
        }

        // Possible values are compared with the original text, not the parsed number, so "007"
        // does not match a possible value "7" even though both parse to seven.
        if (isPossiblevalueEffective) {
            checkDefaultValueForPossibleValues(value);
        }

        checkDefaultValueForConstraints(bInt);
    }

    /**
     * checkDefaultValueForByte
     *
     * @param value String
     * @param isPossiblevalueEffective boolean
     */ 
    private void checkDefaultValueForByte(String value,
                                          boolean isPossiblevalueEffective) throws
            DataException {
        byte bValue;
        try {
            // Byte.parseByte rejects text outside -128 to 127, such as "128", with
            // NumberFormatException; that becomes MSG_ERR_DATATYPE_BYTE before any bound is looked
            // at.
            bValue = Byte.parseByte(value);
        } catch (NumberFormatException e) {
            throw new DataException("MSG_ERR_DATATYPE_BYTE",
                    "Value entered is not valid for the byte data type. "
                            + "Value entered must be a signed 8-bit integer (-128 to 127).");
        }

        if (isPossiblevalueEffective) {
            checkDefaultValueForPossibleValues(value);
        }

        checkDefaultValueForConstraints(bValue);
    }

    /**
     * checkDefaultValueForShort
     *
     * @param value String
     * @param isPossiblevalueEffective boolean
     */ 
    private void checkDefaultValueForShort(String value,
                                           boolean isPossiblevalueEffective) throws
            DataException {
        short sValue;
        try {
            sValue = Short.parseShort(value);
        } catch (NumberFormatException e) {
            throw new DataException("MSG_ERR_DATATYPE_SHORT",
                    "Value entered is not valid for the short data type. "
                            +
                            "Value entered must be a signed 16-bit integer (-32768 to 32767).");
        }

        if (isPossiblevalueEffective) {
            checkDefaultValueForPossibleValues(value);
        }

        checkDefaultValueForConstraints(sValue);
    }

    /**
     * checkDefaultValueForLong
     *
     * @param value String
     * @param isPossiblevalueEffective boolean
     */ 
    private void checkDefaultValueForLong(String value,
                                          boolean isPossiblevalueEffective) throws
            DataException {
        long lValue;
        try {
            lValue = Long.parseLong(value);

        } catch (NumberFormatException e) {
            throw new DataException("MSG_ERR_DATATYPE_LONG",
                    "Value entered is not valid for the long data type. "
                            +
                            "Value entered must be a signed 64-bit integer (-9223372036854775808 to 9223372036854775807).");
        }

        if (isPossiblevalueEffective) {
            checkDefaultValueForPossibleValues(value);
        }

        checkDefaultValueForConstraints(lValue);
    }

    /**
     * checkDefaultValueForInt
     *
     * @param value String
     * @param isPossiblevalueEffective boolean
     */ 
    private void checkDefaultValueForInt(String value,
                                         boolean isPossiblevalueEffective) throws
            DataException {
        int iValue;
        try {
            iValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
               throw new DataException("MSG_ERR_DATATYPE_INT",
                    "Value entered is not valid for the int data type. "
                            +
                            "Value entered must be a signed 32-bit integer (-2147483648 to 2147483647).");
        }

        if (isPossiblevalueEffective) {
            checkDefaultValueForPossibleValues(value);
        }

        checkDefaultValueForConstraints(iValue);
    }

    /**
     * checkDefaultValueForFloat
     *
     * @param value String
     * @param isPossiblevalueEffective boolean
     */ 
    private void checkDefaultValueForFloat(String value,
                                           boolean isPossiblevalueEffective) throws
            DataException {
        float fValue;
        try {
            // Float.parseFloat turns text beyond float range, such as "1e39", into Infinity
            // instead of throwing, hence the explicit infinity test. The DataException raised here
            // passes through the NumberFormatException handler below.
            fValue = Float.parseFloat(value);

            // Make sure it is valid float value
            if (Float.isInfinite(fValue)) {
                throw new DataException("MSG_ERR_DATATYPE_FLOAT",
                        "Data Item[" +
                                dataControl.getName() + "]'s float value is too big.");
            }
        } catch (NumberFormatException e) {
            throw new DataException("MSG_ERR_DATATYPE_FLOAT",
                    "Value entered is not valid for the float data type (i.e. 1.9).");
        }

        if (isPossiblevalueEffective) {
            checkDefaultValueForPossibleValues(value);
        }

        checkDefaultValueForConstraints(fValue);
    }

    /**
     * checkDefaultValueForDouble
     *
     * @param value String
     * @param isPossiblevalueEffective boolean
     */ 
    private void checkDefaultValueForDouble(String value,
                                            boolean isPossiblevalueEffective) throws
            DataException {
        double dValue;
        try {
            dValue = Double.parseDouble(value);
            // As with float, out-of-range text such as "1e309" parses to Infinity rather than
            // throwing, so it is rejected here.
            if (Double.isInfinite(dValue)) {
                throw new DataException("MSG_ERR_DATATYPE_DOUBLE",
                        "Data Item[" +
                                dataControl.getName() + "]'s double value is too big.");
            }
        } catch (NumberFormatException e) {
           throw new DataException("MSG_ERR_DATATYPE_DOUBLE",
                   "Value entered is not valid for the double data type (i.e. 1.9).");
        }

        if (isPossiblevalueEffective) {
            checkDefaultValueForPossibleValues(value);
        }

        checkDefaultValueForConstraints(dValue);
    }

    /**
     * checkDefaultValueForDate
     *
     * @param value String
     * @param isPossiblevalueEffective boolean
     */ 
    private void checkDefaultValueForDate(String value,
                                          boolean isPossiblevalueEffective) throws
            DataException {
        String error = "Data Item[" + dataControl.getName() +
                "]'s date value[" + value + "]";
        java.util.Date date;
        try {
            // A parse that throws and a parse that returns null get the same message, which
            // suggests DATE_XML_DEFAULT_FORMAT.
            date = (new org.exolab.castor.types.Date(value)).toDate();
            if (date == null) {
                throw new DataException("MSG_ERR_DATATYPE_DATE",
                        error + "'s format is invalid, \nplease try \"" +
                                IDataConstants.DATE_XML_DEFAULT_FORMAT + "\"!");
            }
        } catch (IllegalArgumentException e) {
           throw new DataException("MSG_ERR_DATATYPE_DATE",
                    error + "'s format is invalid, \nplease try \"" +
                            IDataConstants.DATE_XML_DEFAULT_FORMAT + "\"!");
        } catch (java.text.ParseException e) {
            throw new DataException("MSG_ERR_DATATYPE_DATE",
                    error + "'s format is invalid, \nplease try \"" +
                            IDataConstants.DATE_XML_DEFAULT_FORMAT + "\"!");
        }

        if (isPossiblevalueEffective) {
            checkDefaultValueForPossibleValues(value);
        }

        String minValueStr = ((DataItemControl) dataControl).getMinInclusive();
        if (minValueStr != null && minValueStr.length() > 0) {
            try {
                java.util.Date minValue = (new org.exolab.castor.types.Date(minValueStr)).
                        toDate();
                // The bounds are inclusive because Date.before and Date.after are strict, so a
                // value equal to minInclusive passes. A bound that fails to parse throws
                // DataException with the parser's message, whereas the dateTime bounds ignore such
                // failures.
                if ((minValue != null) && date.before(minValue)) {
                    throw new DataException("MSG_ERR_START_DATE",
                            "Date value entered " +
                                    value + " must start at or from " +
                                    minValueStr + ".");
                }
            } catch (java.text.ParseException e) {
                throw new DataException(e.getMessage());
            }
        }

        String maxValueStr = ((DataItemControl) dataControl).getMaxInclusive();
        if (maxValueStr != null && maxValueStr.length() > 0) {
            try {
                java.util.Date maxValue = (new org.exolab.castor.types.Date(maxValueStr)).
                        toDate();
                if ((maxValue != null) && date.after(maxValue)) {
                    throw new DataException("MSG_ERR_END_DATE",
                            "Date value entered " +
                                    value + " must end at or before " + maxValueStr +
                                    ".");
                }
            } catch (java.text.ParseException e) {
                throw new DataException(e.getMessage());
            }
        }
    }

    /**
     * checkDefaultValueForDateTime
     *
     * @param value String
     * @param isPossiblevalueEffective boolean
     */ 
    private void checkDefaultValueForDateTime(String value,
                                              boolean isPossiblevalueEffective) throws
            DataException {
        // If the trimmed text contains a space, every space is replaced by the 'T' separator, so
        // input shaped "yyyy-MM-dd HH:mm:ss" is parsed as "yyyy-MM-ddTHH:mm:ss". The rewritten
        // text is also what the possible-value check and the error messages see.
        if (value.trim().indexOf(" ") > 0) {
            value = value.replace(" ", "T");
        }

        String error = "Data Item[" + dataControl.getName() +
                "]'s date and time value[" + value + "]";
        java.util.Date date;
        try {
            date = (new DateTime(value)).toDate();
            if (date == null) {
                throw new DataException("MSG_ERR_DATATYPE_DATETIME",
                        error + "'s format is invalid, \nplease try \"" +
                                IDataConstants.DATETIME_XML_DEFAULT_FORMAT + "\"!");
            }
        } catch (IllegalArgumentException e) {
          throw new DataException("MSG_ERR_DATATYPE_DATETIME",
                    error + "'s format is invalid, \nplease try \"" +
                            IDataConstants.DATETIME_XML_DEFAULT_FORMAT + "\"!");
        } catch (java.text.ParseException e) {
          throw new DataException("MSG_ERR_DATATYPE_DATETIME",
                    error + "'s format is invalid, \nplease try \"" +
                            IDataConstants.DATETIME_XML_DEFAULT_FORMAT + "\"!");
        }

        if (isPossiblevalueEffective) {
            checkDefaultValueForPossibleValues(value);
        }

        // Unlike the date type, a min or max bound that fails to parse is ignored here, and the
        // value passes on that side.
        String minValueStr = ((DataItemControl) dataControl).getMinInclusive();
        if (minValueStr != null && minValueStr.length() > 0) {
            try {
                java.util.Date minValue = (new DateTime(minValueStr)).toDate();
                if ((minValue != null) && date.before(minValue)) {
                   throw new DataException("MSG_ERR_START_DATETIME",
                            "Date and time value entered " +
                                    value + " must start at or from " + minValueStr +
                                    ".");
                }
            } catch (java.text.ParseException e) {
            }
        }

        String maxValueStr = ((DataItemControl) dataControl).getMaxInclusive();
        if (maxValueStr != null && maxValueStr.length() > 0) {
            try {
                java.util.Date maxDate = (new DateTime(maxValueStr)).toDate();
                if ((maxDate != null) && date.after(maxDate)) {
                    throw new DataException("MSG_ERR_END_DATETIME",
                            "Date and time value entered " +
                                    value + " must end at or before " + maxValueStr + ".");
                }
            } catch (java.text.ParseException e) {
            }
        }
    }

    /**
     * checkDefaultValueForBoolean
     *
     * @param value String
     * @param isPossiblevalueEffective boolean
     */ 
    private void checkDefaultValueForBoolean(String value,
                                             boolean isPossiblevalueEffective) throws
            DataException {
        String error = "Data Item[" + dataControl.getName() +
                "]'s  boolean value[" + value + "]";
        // Only the exact lower-case words pass; "TRUE", "True" or "1" are rejected.
        if (value == null || !(value.equals("true") || value.equals("false"))) {
            throw new DataException("MSG_ERR_DATATYPE_BOOLEAN",
                    error + " is not valid, \nthe" +
                            " boolean value can be either \"true\" or \"false\" (lower case)!");
        }

        if (isPossiblevalueEffective) {
            checkDefaultValueForPossibleValues(value);
        }
    }

    /**
     * checkDefaultValueForPossibleValues
     *
     * @param value String
     */
    private void checkDefaultValueForPossibleValues(String value) throws
            DataException {
        // An empty possible-value list places no restriction; otherwise the value must equal one
        // entry exactly, case included.
        PossibleValueList possibleValueList = ((DataItemControl) dataControl).
                getPossibleValueList();
        if (possibleValueList.size() <= 0) {
            return;
        }

        boolean isInList = false;
        for (String possibleValue: possibleValueList) {
            if (possibleValue.equals(value)) {
                isInList = true;
                break;
            }
        }

        if (!isInList) {
            throw new DataException("MSG_ERR_POSSIBLE_VALUES",
                    "Value entered is not conformed to the predefined possible values " +
                            possibleValueList);
        }
    }

    /**
     * Reset the DefaultValue
     */
    public void reset() {
        // Returns at once for a list that is only the empty placeholder. Otherwise, entries that
        // fail their checks or exceed maxOccurs are dropped, and an emptied list gets the
        // placeholder back, so an item control ends with at least one entry.
        if (!(dataControl instanceof DataItemControl)) {
            return;
        }

        if (valueList.size() == 1 && ((valueList.elementAt(0)).equals(EMPTY))) {
            return;
        }

        verifyValuesInternal();
        if (valueList.size() == 0) {
            valueList.addElement(EMPTY);
        }
    }

    public void updateDefaultValue(int option, String newValue, String oldValue,
                                    boolean isMultiOccurred, boolean isEnumeration) throws DataException {
         // For a node that is not an enumeration, every option is treated as a delete, so the
         // default can only be cleared when it matches oldValue and is never set to newValue.
         if (!isEnumeration) {
             option = IDataConstants.DELETE_POSSIBLE_VALUE;
         }

         if (!isMultiOccurred) {
             if (option == IDataConstants.ADD_POSSIBLE_VALUE) {
                 this.setSingleValue(newValue);
             } else if (option == IDataConstants.MODIFY_POSSIBLE_VALUE) {
                 this.setSingleValue(newValue);
             } else if (option == IDataConstants.DELETE_POSSIBLE_VALUE) {
                 // A single-valued default is cleared only when it exactly equals oldValue as
                 // returned by getSingleValue.
                 if (oldValue != null && oldValue.equals(this.getSingleValue())) {
                     this.removeSingleValue();
                 }
             }
         } else {
             if (option == IDataConstants.ADD_POSSIBLE_VALUE) {
                 // Add skips a value that is already present and otherwise appends through index
                 // -1, which fills a lone empty placeholder instead of adding beside it.
                 if (!this.isValueExisting(newValue)) {
                     this.setMultiValueAt(newValue, -1);
                 }
             } else if (option == IDataConstants.MODIFY_POSSIBLE_VALUE) {
                 // Modify replaces oldValue in place and appends newValue when oldValue is not
                 // stored. oldValue is looked up unformatted with Vector.indexOf.
                 int selectdIndex = valueList.indexOf(oldValue);
                 if (selectdIndex >= 0 && selectdIndex < this.valueCount()) {
                     this.setMultiValueAt(newValue, selectdIndex);
                 } else {
                     this.setMultiValueAt(newValue, -1);
                 }
             } else if (option == IDataConstants.DELETE_POSSIBLE_VALUE) {
                 int selectdIndex = valueList.indexOf(oldValue);
                 if (selectdIndex >= 0 && selectdIndex < this.valueCount()) {
                     this.removeMultiValueAt(selectdIndex);
                 }
             }

             // After any multi-valued change, entries that no longer pass are pruned and the list
             // is trimmed to maxOccurs, unless the list is just the empty placeholder.
             if (valueList.size() != 1 || !valueList.elementAt(0).equals("")) {
                 verifyValuesInternal();
             }
         }
    }

    /**
     * Copy the values of another DefaultValue into this one
     */
    public void copyDefault(DefaultValue newDf) {
        // Reads the other object's private list directly and copies its element references; this
        // object's data control stays as it is. An empty or null source list leaves this object
        // unchanged rather than clearing it.
        Vector<String> valueList = newDf.valueList;
        if (valueList == null || valueList.size() <= 0) {
            return;
        }

        if (this.valueList != null) {
            this.valueList.removeAllElements();
        } else {
            this.valueList = new Vector<String>();
        }

        for (int i = 0; i < valueList.size(); i++) {
            this.valueList.addElement(valueList.elementAt(i));
        }
    }
}
