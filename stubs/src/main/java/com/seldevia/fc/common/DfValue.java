// Stands in for the outside repository client library (com.seldevia.fc): one typed value, converting between the six data types.
package com.seldevia.fc.common;

import java.util.Date;

public class DfValue implements IDfValue {
    private final Object value;
    private final int type;

    /** The type follows the Java class: Boolean, Integer/Long/Short, Double/Float, IDfId, IDfTime or Date, else string. */
    public DfValue(Object value) {
        this(value, typeOf(value));
    }

    /** A value of the given type; a string is read in that type (times in the pattern mm/dd/yyyy hh:mi:ss). */
    public DfValue(Object value, int type) {
        this.type = type;
        this.value = convert(value, type);
    }

    private static int typeOf(Object v) {
        if (v instanceof Boolean) return DF_BOOLEAN;
        if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) return DF_INTEGER;
        if (v instanceof Double || v instanceof Float) return DF_DOUBLE;
        if (v instanceof IDfId) return DF_ID;
        if (v instanceof IDfTime || v instanceof Date) return DF_TIME;
        if (v instanceof IDfValue) return ((IDfValue) v).getDataType();
        return DF_STRING;
    }

    /** The stored form of a value: Boolean, Integer, String, IDfId, IDfTime or Double. */
    static Object convert(Object v, int type) {
        if (v instanceof DfValue)
            v = ((DfValue) v).value;
        else if (v instanceof IDfValue)
            v = ((IDfValue) v).asString();
        switch (type) {
            case DF_BOOLEAN:
                if (v instanceof Boolean) return v;
                if (v instanceof Number) return ((Number) v).intValue() != 0;
                String b = v == null ? "" : v.toString().trim();
                return b.equalsIgnoreCase("true") || b.equalsIgnoreCase("t") || b.equals("1");
            case DF_INTEGER:
                if (v instanceof Number) return ((Number) v).intValue();
                if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
                String s = v == null ? "" : v.toString().trim();
                if (s.length() == 0) return 0;
                try {
                    return Integer.valueOf(s);
                } catch (NumberFormatException e) {
                    return (int) Double.parseDouble(s);
                }
            case DF_DOUBLE:
                if (v instanceof Number) return ((Number) v).doubleValue();
                String d = v == null ? "" : v.toString().trim();
                return d.length() == 0 ? 0.0 : Double.valueOf(d);
            case DF_ID:
                if (v instanceof IDfId) return v;
                return new DfId(v == null ? null : v.toString());
            case DF_TIME:
                if (v instanceof IDfTime) return v;
                if (v instanceof Date) return new DfTime((Date) v);
                return v == null ? DfTime.DF_NULLDATE : new DfTime(v.toString(), null);
            default:
                if (v instanceof IDfTime) return ((IDfTime) v).asString("mm/dd/yyyy hh:mi:ss");
                return v == null ? "" : v.toString();
        }
    }

    public int getDataType() {
        return type;
    }

    public boolean asBoolean() {
        return (Boolean) convert(value, DF_BOOLEAN);
    }

    public int asInteger() {
        return (Integer) convert(value, DF_INTEGER);
    }

    /** Booleans read "T" or "F", times mm/dd/yyyy hh:mi:ss ("" for the null date), ids their 16 hex digits. */
    public String asString() {
        if (type == DF_BOOLEAN) return (Boolean) value ? "T" : "F";
        if (type == DF_ID) return ((IDfId) value).getId();
        if (type == DF_TIME) return ((IDfTime) value).isNullDate() ? "" : ((IDfTime) value).asString("mm/dd/yyyy hh:mi:ss");
        if (type == DF_DOUBLE) {
            double d = (Double) value;
            return d == Math.rint(d) && !Double.isInfinite(d) ? Long.toString((long) d) : Double.toString(d);
        }
        return String.valueOf(value);
    }

    public IDfId asId() {
        return (IDfId) convert(value, DF_ID);
    }

    public IDfTime asTime() {
        return (IDfTime) convert(value, DF_TIME);
    }

    public double asDouble() {
        return (Double) convert(value, DF_DOUBLE);
    }

    public int compareTo(IDfValue other) {
        switch (type) {
            case DF_BOOLEAN: return Boolean.valueOf(asBoolean()).compareTo(other.asBoolean());
            case DF_INTEGER: return Integer.valueOf(asInteger()).compareTo(other.asInteger());
            case DF_DOUBLE: return Double.compare(asDouble(), other.asDouble());
            case DF_TIME: return asTime().compareTo(other.asTime());
            default: return asString().compareTo(other.asString());
        }
    }

    public boolean equals(Object o) {
        return o instanceof IDfValue && compareTo((IDfValue) o) == 0;
    }

    public int hashCode() {
        return asString().hashCode();
    }

    public String toString() {
        return asString();
    }
}
