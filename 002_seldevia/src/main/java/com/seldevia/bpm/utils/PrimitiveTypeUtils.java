/*
 * Converts loosely typed values to the BOOLEAN, DATE, FLOAT, INT and STRING primitive types and
 * moves them between Java objects and attributes of repository objects. The two-argument
 * getPrimitiveValue is the central normaliser: checkAttributeValue, setPrimitiveValue and
 * setRepeatingPrimitiveValue all pass input through it first. The setters then cast the result to
 * Boolean, Date, Double, Integer or String according to the type, and the readers wrap the
 * matching attribute getters in boxed objects. Booleans are written as integer 1 or 0.
 */
package com.seldevia.bpm.utils;

import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.InvalidPrimitiveTypeValueException;
import com.seldevia.bps.utils.ClassConversionUtils;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfTime;

import java.util.Date;

public class PrimitiveTypeUtils {

    /**
     * Only static helpers are offered, so no instance is ever needed.
     */
    private PrimitiveTypeUtils() {
        super();
    }

    /**
     * Validates by trying the conversion: any Throwable from getPrimitiveValue, including the
     * RuntimeException for a bad date class or an unsupported type, becomes an
     * InvalidPrimitiveTypeValueException that carries the type and the raw value.
     */
    public static void checkAttributeValue(IDfPrimitiveType type, Object value)
    throws InvalidPrimitiveTypeValueException {
        try {
            getPrimitiveValue(type, value);
        }
        catch (Throwable e) {
            throw new InvalidPrimitiveTypeValueException(type, value);
        }
    }

    public static Object getPrimitiveValue(
            IDfPersistentObject obj, IDfPrimitiveType type, String attribName) throws DfException{
        switch (type) {
            case BOOLEAN:
                return Boolean.valueOf(obj.getBoolean(attribName));
            case DATE:
                // DATE is the only case checked for null; a missing time gives a null Date, while
                // the other types box whatever the getter returns.
                return obj.getTime(attribName) != null ? obj.getTime(attribName).getDate() : null;
            case FLOAT:
                return Double.valueOf(obj.getDouble(attribName));
            case INT:
                return Integer.valueOf(obj.getInt(attribName));
            case STRING:
                return obj.getString(attribName);
        }
        // Reached only for a type outside the five cases, which returns null instead of throwing.
        return null;
    }

    public static void setPrimitiveValue(
            IDfPersistentObject obj, IDfPrimitiveType type, String attribName, Object value) throws DfException{
        // After normalisation, both null and an empty string reach setValueForNull, so passing ""
        // clears the attribute.
        value = getPrimitiveValue(type,value);

        if(value == null) {
            setValueForNull(obj, attribName, type);
            return;
        }

        switch (type) {
            case BOOLEAN:
                // Example: Boolean.TRUE is stored as the integer 1 and Boolean.FALSE as 0, using
                // setInt rather than a boolean setter.
                obj.setInt(attribName, ((Boolean)value).booleanValue() ? 1 : 0);
                break;
            case DATE:
                obj.setTime(attribName, new DfTime((Date)value));
                break;
            case FLOAT:
                obj.setDouble(attribName, ((Double)value).doubleValue());
                break;
            case INT:
                obj.setInt(attribName, ((Integer)value).intValue());
                break;
            case STRING:
                obj.setString(attribName, (String)value);
                break;
        }
    }
    
    public static Object getPrimitiveValue(IDfPrimitiveType type, Object value) {
        // Null or an empty string returns null for every type, before the type is even checked.
        if(value == null || "".equals(value)) {
            return null;
        }
        
        if(type == IDfPrimitiveType.BOOLEAN) {
            value = ClassConversionUtils.convertToBoolean(value);
        } else if (type == IDfPrimitiveType.DATE) {
            if(value instanceof Date) {
                // already a date, returned as is
            } else if(value instanceof String) {
                try {
                    // A numeric string is read as milliseconds since the epoch, so "1000" gives a
                    // Date one second after the epoch; any string Long.parseLong rejects is handed
                    // to SchemaUtils.deserializeDateTime.
                    value = new Date(Long.parseLong((String)value));
                } catch (NumberFormatException e) {
                    value = SchemaUtils.deserializeDateTime((String)value);
                }
            
            } else {
                // Any class other than Date or String is rejected for DATE, including a Long that
                // holds milliseconds.
                StringBuffer msg = new StringBuffer("Invalid date: ");
                msg.append(value);
                msg.append(" .Cannot convert ");
                msg.append(value.getClass().getName());
                msg.append(" to ");
                msg.append(type.getName());
                throw new RuntimeException(msg.toString());
            }
        } else if (type == IDfPrimitiveType.INT) {
            value = ClassConversionUtils.convertToInteger(value);
        } else if (type == IDfPrimitiveType.FLOAT) {
            value = ClassConversionUtils.convertToDouble(value);
        } else if (type == IDfPrimitiveType.STRING) {
            if(value instanceof Date) {
                // A Date converted to STRING uses SchemaUtils.serializeDateTime, the same format
                // as execution data, instead of the generic string conversion.
                value = SchemaUtils.serializeDateTime((Date)value);
            } else {
                value = ClassConversionUtils.convertToString(value);
            }
        } else {
            throw new RuntimeException("Type with ID " + type + " is not supported");
        }
        
        return value;
    }
    
    public static Object getRepeatingPrimitiveValue(
               IDfPersistentObject obj, IDfPrimitiveType type, String attribName, int index)
            throws DfException {
        switch (type) {
            case BOOLEAN:
                return Boolean.valueOf(obj.getRepeatingBoolean(attribName, index));
            case DATE:
                return obj.getRepeatingTime(attribName, index) != null ? obj.getRepeatingTime(attribName, index).getDate() : null;
            case FLOAT:
                return Double.valueOf(obj.getRepeatingDouble(attribName, index));
            case INT:
                return Integer.valueOf(obj.getRepeatingInt(attribName, index));
            case STRING:
                return obj.getRepeatingString(attribName, index);
        }
        return null;
    }
    
    public static void setRepeatingPrimitiveValue(
                   IDfPersistentObject obj, IDfPrimitiveType type, String attribName, Object value, int index)
            throws DfException {
        // A null handled here differs from setPrimitiveValue: non-STRING types return without
        // writing, which leaves the entry at that index unchanged, while STRING writes
        // type.getDefaultValue().
        value = getPrimitiveValue(type,value);

        if(value == null) {            
            if (type == IDfPrimitiveType.STRING) {
                value = type.getDefaultValue();
            } else {
                return;
            }
        }
        
        switch (type) {
            case BOOLEAN:
                obj.setRepeatingInt(attribName, index, ((Boolean)value).booleanValue() ? 1 : 0);
                break;
            case DATE:
                obj.setRepeatingTime(attribName, index, new DfTime((Date)value));
                break;
            case FLOAT:
                obj.setRepeatingDouble(attribName, index, ((Double)value).doubleValue());
                break;
            case INT:
                obj.setRepeatingInt(attribName, index, ((Integer)value).intValue());
                break;
            case STRING:
                obj.setRepeatingString(attribName, index, (String)value);
                break;
        }
    }
    
    /**
     * Used only by setPrimitiveValue, so a null single-valued attribute is always overwritten: 0
     * for BOOLEAN and INT, 0.0 for FLOAT, DfTime.DF_NULLDATE for DATE and "" for STRING.
     */
    private static void setValueForNull(IDfPersistentObject obj, String attribName, IDfPrimitiveType type) throws DfException {
        switch (type) {
            case BOOLEAN:
                obj.setInt(attribName, 0);
                break;
            case DATE:
                obj.setTime(attribName, DfTime.DF_NULLDATE);
                break;
            case FLOAT:
                obj.setDouble(attribName, 0.0d);
                break;
            case INT:
                obj.setInt(attribName, 0);
                break;
            case STRING:
                obj.setString(attribName, "");
                break;
        }
    }

}
