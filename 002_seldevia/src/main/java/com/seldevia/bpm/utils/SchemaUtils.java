/*
 * Converts values between Java objects and the text forms of XML Schema built-in simple types,
 * maps schema type codes and names onto the IDfAttr basic type constants and onto
 * IDfPrimitiveType, and builds or copies Castor schema structures. Serialization dispatches on the
 * type code: the five Gregorian partial types go through Castor's GDay family, date, dateTime and
 * time go through the Date helpers, and every other type is coerced by convertToJavaType and
 * ClassConversionUtils. Most lookups create a new SimpleTypesFactory, and the static block that
 * loads Schema runs first, before any of them. The import methods recurse through complex types,
 * groups and element declarations to copy a type into another schema. All members are static, and
 * the only state kept between calls is the per-thread date-time formatter.
 */
package com.seldevia.bpm.utils;

import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bps.utils.ClassConversionUtils;
import com.seldevia.bps.utils.NamespaceURIToPrefixCache;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.client.IDfAttr;
import com.seldevia.fc.common.DfException;
import com.seldevia.tools.datamodel.util.SchemaUtility;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.namespace.QName;

import org.castor.core.util.Base64Decoder;
import org.castor.core.util.Base64Encoder;
import org.exolab.castor.types.DateTime;
import org.exolab.castor.types.GDay;
import org.exolab.castor.types.GMonth;
import org.exolab.castor.types.GMonthDay;
import org.exolab.castor.types.GYear;
import org.exolab.castor.types.GYearMonth;
import org.exolab.castor.types.Time;
import org.exolab.castor.xml.Namespaces;
import org.exolab.castor.xml.schema.AnyType;
import org.exolab.castor.xml.schema.ComplexType;
import org.exolab.castor.xml.schema.ElementDecl;
import org.exolab.castor.xml.schema.Group;
import org.exolab.castor.xml.schema.ModelGroup;
import org.exolab.castor.xml.schema.Particle;
import org.exolab.castor.xml.schema.Schema;
import org.exolab.castor.xml.schema.SchemaException;
import org.exolab.castor.xml.schema.SimpleType;
import org.exolab.castor.xml.schema.SimpleTypesFactory;
import org.exolab.castor.xml.schema.XMLType;
import org.exolab.castor.xml.schema.reader.SchemaReader;
import org.exolab.castor.xml.schema.simpletypes.AtomicType;
import org.exolab.castor.xml.schema.simpletypes.ListType;
import org.exolab.castor.xml.schema.writer.SchemaWriter;
import org.xml.sax.SAXException;

/**
 * Holds only static members; the private constructor below keeps it from being instantiated.
 */
public class SchemaUtils
{
    static { new Schema(); } // Castor 1.4.1 can only make a SimpleTypesFactory once Schema is loaded

    /**
     * Writes seconds precision with a literal Z and no fraction; the Z is only accurate because
     * the formatter's zone is set to UTC in initialValue. Parsing does not use this pattern but
     * Castor's DateTime, so parsed text may carry a fraction.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * isBasicType compares namespace URIs with String.equals, so a URI that differs in case or by
     * a trailing slash is not treated as basic.
     */
    public static final String XML_SCHEMA_URI = "http://www.w3.org/2001/XMLSchema";

    /**
     * Compared exactly, trailing slash included; a QName in this namespace counts as basic just
     * like one in the XML Schema namespace.
     */
    public static final String XML_SOAPENCODING_URI = "http://schemas.xmlsoap.org/soap/encoding/";

    private SchemaUtils()
    {
    }

    /**
     * Do not use SimpleDateFormat across threads. Thread safe
     */
    private static final ThreadLocal<DateFormat> dateTimeFormat = new ThreadLocal<DateFormat>() {
        // Runs once per thread on the first get(), so each thread formats with its own
        // SimpleDateFormat instead of sharing its mutable state.
        public DateFormat initialValue()
        {
            DateFormat fmt = new SimpleDateFormat(DATE_FORMAT);
            // Without this the formatter would use the JVM default zone and still append the
            // literal Z, labelling local time as UTC.
            fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
            return fmt;
        }
    };

    /**
     * To tell us whether this type of QName is a basic one (<xsd:element
     * name="person" type="xsd:string"/>, <xsd:element name="books"
     * type="xsd:integer"/>), i.e. it belongs to the XML Schema or SOAP
     * encoding namespace.
     */
    public static boolean isBasicType(QName typeName)
    {
        // A null QName returns false. Only the namespace is checked, not the local part, so any
        // local name in either namespace counts as basic, whether or not the factory knows it;
        // QName reports a missing namespace as an empty string, so the equals calls never see
        // null.
        if ((typeName != null)
                && (typeName.getNamespaceURI().equals(XML_SCHEMA_URI) || typeName
                        .getNamespaceURI().equals(XML_SOAPENCODING_URI)))
            return true;
        return false;
    }

    /**
     * The five Gregorian partial types (gDay, gMonth, gMonthDay, gYear, gYearMonth); both
     * serializeObjectToString and deserializeStringToObject send these to their own helpers before
     * the basic-type branches.
     */
    private static boolean isGType(int type)
    {
        return (type == SimpleTypesFactory.GDAY_TYPE || type == SimpleTypesFactory.GMONTH_TYPE || type == SimpleTypesFactory.GMONTHDAY_TYPE || type == SimpleTypesFactory.GYEAR_TYPE || type == SimpleTypesFactory.GYEARMONTH_TYPE);
    }

    /**
     * To serialize the defaultValue of the given IDfValue to a string according
     * to XSD / basic type serialization rules.
     */
    public static String serializeObjectToString(int type, Object defaultVal)
    {
        // Stays null only when type is zero or negative and defaultVal is null.
        String defaultValStr = null;
        // A positive type is taken as a Castor built-in type code; zero or negative means there is
        // no schema type, so the value is only turned into a string.
        if (type > 0)
        {
            // Looks the code up by name and maps the name; a code with no mapped name ends in a
            // RuntimeException, so an invalid positive code fails here before defaultVal is looked
            // at.
            int basicType = getBasicType(type);
            // The base64Binary marker 6 is folded into DM_STRING, so it takes the general
            // conversion branch below.
            if (basicType == 6)
                basicType = IDfAttr.DM_STRING;

            // Tested on the raw type code, before the basic type, because the g-types map to
            // DM_STRING and would otherwise reach the general branch. defaultVal must not be null
            // here, since toString is called on it.
            if (isGType(type))
            {
                // Numeric text goes to the int overload, which handles only gDay, gMonth and
                // gYear; for gYear, 2003 becomes GYear(2003).toString(), while a number for
                // gMonthDay or gYearMonth throws.
                if (StringUtils.isNumeric(defaultVal.toString()))
                {

                    return serializeGTypeAsString(type,
                            ClassConversionUtils.convertToInteger(defaultVal)
                                    .intValue());
                } else
                {
                    // Non-numeric text is parsed by the matching Castor class and written back in
                    // its own form; a ParseException is wrapped in a RuntimeException.
                    try
                    {
                        return serializeGTypeAsString(type,
                                ClassConversionUtils.convertToString(defaultVal));
                    } catch (ParseException e)
                    {
                        throw new RuntimeException(
                                "Error occured while converting to Object ", e);
                    }
                }
            } else if (basicType == IDfAttr.DM_TIME)
            {
                // Date, dateTime and time all have basic type DM_TIME; serializeDateFromObj then
                // picks the format by the exact type code.
                defaultValStr = serializeDateFromObj(defaultVal, type);
            } else
            {
                // Coerces the value to the Java class for the type name (for int, an Integer) and
                // converts that back to text; names with no branch in convertToJavaType, such as
                // base64Binary or anyURI, are converted unchanged.
                defaultValStr = ClassConversionUtils
                        .convertToString(convertToJavaType(
                                getSchemaTypeName(type), defaultVal));
            }
        } else
        {
            // With no schema type, null passes through as null instead of being converted.
            if (defaultVal != null)
                defaultValStr = ClassConversionUtils.convertToString(defaultVal);
        }
        return defaultValStr;
    }

    /**
     * Each branch parses the text with the Castor class and returns its toString, so the value is
     * both checked and rewritten; gMonth text is returned as given without any parsing. Any non-g
     * code throws.
     */
    private static String serializeGTypeAsString(int stype, String defaultVal)
            throws ParseException
    {
        if (stype == SimpleTypesFactory.GDAY_TYPE)
            return new GDay(defaultVal).toString();
        if (stype == SimpleTypesFactory.GMONTH_TYPE)
        {
            return defaultVal;
        }
        if (stype == SimpleTypesFactory.GYEAR_TYPE)
            return new GYear(defaultVal).toString();
        if (stype == SimpleTypesFactory.GYEARMONTH_TYPE)
            return new GYearMonth(defaultVal).toString();
        if (stype == SimpleTypesFactory.GMONTHDAY_TYPE)
            return new GMonthDay(defaultVal).toString();
        else
            throw new RuntimeException(
                    "Type not supported for this value: " + defaultVal
                            + " type: " + stype);
    }

    /**
     * Builds a g-type from a single number; only gDay, gMonth and gYear are accepted here, and
     * serializeObjectToString reaches this only when StringUtils.isNumeric accepts the text.
     */
    private static String serializeGTypeAsString(int type, int defaultVal)
    {

        if (type == SimpleTypesFactory.GDAY_TYPE)
        {
            return new GDay(defaultVal).toString();

        }
        if (type == SimpleTypesFactory.GMONTH_TYPE)
        {
            // Only the first four characters of GMonth's text are kept; substring throws if that
            // text is shorter than four characters.
            return new GMonth(defaultVal).toString().substring(0, 4);

        } else if (type == SimpleTypesFactory.GYEAR_TYPE)
        {
            return new GYear(defaultVal).toString();

        }
        // Reached by gMonthDay, gYearMonth and any non-g type code.
        throw new RuntimeException("Integer value not supported for this value: "
                + defaultVal + " type: " + type);
    }

    /**
     * To deserialize the string to String / Date / Integer objects depending on
     * the XSD type.
     */
    public static Object deserializeStringToObject(int type, String defaultVal)
    {
        // Text that StringUtils.isEmpty reports as empty returns null before any type lookup, so
        // even an unknown type code gives null for empty text.
        if (StringUtils.isEmpty(defaultVal))
        {
            return null;
        }

        Object value = null;
        // An unknown type code throws here, before the g-type check; base64Binary's 6 is folded
        // into DM_STRING as in serializeObjectToString.
        int basicType = getBasicType(type);
        if (basicType == 6)
            basicType = IDfAttr.DM_STRING;
        try
        {
            // For the g-types the result is a String in Castor's form, not a Castor object, and a
            // parse failure becomes a RuntimeException.
            if (isGType(type))
            {
                return deSerializeGTypeAsString(type, defaultVal);
            }
        } catch (ParseException e)
        {
            throw new RuntimeException("Error occured while converting to Object ", e);
        }
        if (basicType == IDfAttr.DM_TIME)
        {
            // Parses by exact type code into a java.util.Date; a dateTime is read as UTC by
            // deserializeDateTime.
            value = deserializeObjToDate(defaultVal, type);
        } else
        {
            // Coerces the text to the Java class for the type name; for int, "42" becomes an
            // Integer, while base64Binary text has no branch and comes back as the same String.
            value = convertToJavaType(getSchemaTypeName(type), defaultVal);
        }
        return value;
    }

    /**
     * Uses the calling thread's formatter, so concurrent callers never share one; milliseconds are
     * dropped, so 15:38:40.671 UTC is written as T15:38:40Z.
     */
    public static String serializeDateTime(Date d)
    {
        if (d == null)
            return null;
        return dateTimeFormat.get().format(d);
    }

    /**
     * Castor's Date is built from the java.util.Date and its toString supplies the xsd:date text.
     */
    private static String serializeDate(Date d)
    {
        if (d == null)
            return null;
        org.exolab.castor.types.Date date = new org.exolab.castor.types.Date(d);
        return date.toString();
    }

    /**
     * Unlike serializeDateTime, the time of day is formatted in the JVM default zone and locale;
     * the text is then parsed by Castor's Time so the returned string is in Castor's own form. A
     * new formatter is made on each call, so nothing is shared across threads.
     */
    private static String serializeTime(Date d)
    {
        if (d == null)
            return null;

        SimpleDateFormat dfTime = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
        String timeStr = dfTime.format(d);
        try
        {
            // Parsing fails only if Castor rejects the text just produced; that failure becomes a
            // RuntimeException naming the date.
            Time timeObj = new Time(timeStr);
            return timeObj.toString();
        } catch (ParseException e)
        {
            throw new RuntimeException("cannot serialize " + d.toString() + " to string", e);
        }
    }

    /**
     * This must match the format as inserted by the datetime.toString()
     * 2003-07-07T15:38:40.671Z
     */
    public static Date deserializeDateTime(String date)
    {
        // Empty text returns null; anything Castor's DateTime cannot parse becomes a
        // RuntimeException.
        if (StringUtils.isEmpty(date))
            return null;
        try
        {
            DateTime dt = new DateTime(date);
            // Flags the parsed value as UTC before toDate converts it, so text written by
            // serializeDateTime is read back in UTC and not in the default zone.
            dt.setUTC();
            return dt.toDate();
        } catch (ParseException e)
        {
            throw new RuntimeException("cannot convert " + date + " to date", e);
        }
    }

    /**
     * This must match the format as inserted by the date.toString()
     * 2003-07-07Z
     */
    private static Date deserializeDate(String date)
    {
        // Empty text returns null; text Castor's Date rejects becomes a RuntimeException.
        if (StringUtils.isEmpty(date))
            return null;
        org.exolab.castor.types.Date dt;
        try
        {
            dt = new org.exolab.castor.types.Date(date);
            return dt.toDate();
        } catch (ParseException e)
        {
            throw new RuntimeException("cannot convert " + date + " to date", e);
        }
    }

    /**
     * This must match the format as inserted by the time.toString()
     * 15:38:40.671Z
     * 
     */
    private static Date deserializeTime(String date)
    {
        // Empty text returns null; text Castor's Time rejects becomes a RuntimeException.
        if (StringUtils.isEmpty(date))
            return null;
        Time dt;
        try
        {
            dt = new Time(date);
            return dt.toDate();
        } catch (ParseException e)
        {
            throw new RuntimeException("cannot convert " + date + " to date", e);
        }
    }

    /**
     * Dispatches on the runtime class: a Date is formatted by exact type code, a String is first
     * parsed by deserializeObjToDate and then formatted, so valid text is rewritten in the
     * canonical form, and any other object goes through convertToDate. Because convertToDate
     * returns a Date, each recursive call lands in the null or Date branch, so recursion is at
     * most one level deep.
     */
    private static String serializeDateFromObj(Object date, int type)
    {
        if (date == null)
        {
            return null;
        } else if (date instanceof Date)
        {
            // Only the three exact codes are accepted; a Date paired with any other code throws
            // even though it is a valid Date.
            if (type == SimpleTypesFactory.DATETIME_TYPE)
            {
                return serializeDateTime((Date) date);
            } else if (type == SimpleTypesFactory.DATE_TYPE)
            {
                return serializeDate((Date) date);
            } else if (type == SimpleTypesFactory.TIME_TYPE)
            {
                return serializeTime((Date) date);
            } else
                throw new RuntimeException("cannot convert " + date + " to String "
                        + date.getClass().getName());
        } else if (date instanceof String)
        {
            Date dt = deserializeObjToDate(date, type);
            return serializeDateFromObj(dt, type);
        } else
        {
            Date dt = ClassConversionUtils.convertToDate(date);
            return serializeDateFromObj(dt, type);
        }

    }

    /**
     * A String is parsed by exact type code; a String with any other code falls out of the branch
     * and reaches the throw at the end. A Date is formatted and parsed again, which cuts it to the
     * type's precision, so a dateTime loses its milliseconds on the way back.
     */
    private static Date deserializeObjToDate(Object date, int type)
    {
        if (date == null)
        {
            return null;
        } else if (date instanceof String)
        {
            if (type == SimpleTypesFactory.DATETIME_TYPE)
            {
                return deserializeDateTime((String) date);
            } else if (type == SimpleTypesFactory.DATE_TYPE)
            {
                return deserializeDate((String) date);
            } else if (type == SimpleTypesFactory.TIME_TYPE)
            {
                return deserializeTime((String) date);
            }
        } else if (date instanceof Date)
        {
            return deserializeObjToDate(serializeDateFromObj(date, type), type);
        }
        // Also reached by any object that is neither a String nor a Date.
        throw new RuntimeException("Unsupported type " + date.getClass().getName()
                + " to Date: " + date);
    }

    /**
     * TODO: check return types
     */
    private static Object deSerializeGTypeAsString(int stype, String defaultVal)
            throws ParseException
    {
        // Same per-type mapping as the String overload of serializeGTypeAsString, only branched in
        // a different order: each value is parsed and rewritten as text, and gMonth passes through
        // unparsed.
        if (stype == SimpleTypesFactory.GDAY_TYPE)
        {
            return new GDay(defaultVal).toString();
        } else if (stype == SimpleTypesFactory.GMONTH_TYPE)
        {
            return defaultVal;

        } else if (stype == SimpleTypesFactory.GMONTHDAY_TYPE)
            return new GMonthDay(defaultVal).toString();
        else if (stype == SimpleTypesFactory.GYEAR_TYPE)
            return new GYear(defaultVal).toString();
        else if (stype == SimpleTypesFactory.GYEARMONTH_TYPE)
            return new GYearMonth(defaultVal).toString();
        else
            throw new RuntimeException(
                    "Type not supported for this value: " + defaultVal
                            + " type: " + stype);
    }

    /**
     * Code to built-in name, then name to basic type; each call builds a new factory.
     */
    public static int getBasicType(int schemaType)
    {
        String type = new SimpleTypesFactory().getBuiltInTypeName(schemaType);
        return getBasicType(type);
    }

    /**
     * Returns -1 when the factory has no built-in of that name; a found type is cast to SimpleType
     * to read its code.
     */
    public static int getSchemaType(String name)
    {
        XMLType xmlType = new SimpleTypesFactory().getBuiltInType(name);
        return xmlType != null ? ((SimpleType) xmlType).getTypeCode() : -1;

    }

    /**
     * Reverse of getSchemaType, as reported by the factory.
     */
    public static String getSchemaTypeName(int xsType)
    {
        return new SimpleTypesFactory().getBuiltInTypeName(xsType);
    }

    /**
     * Once the namespace is found basic, only the local part is looked up, so the same local name
     * in the SOAP encoding namespace resolves to the XML Schema built-in. A null or non-basic
     * QName gives null.
     */
    public static XMLType getXMLType(QName typeName)
    {
        if (isBasicType(typeName))
        {
            return new SimpleTypesFactory().getBuiltInType(typeName.getLocalPart());
        } else
        {
            return null;
        }
    }

    /**
     * Throws for null or any QName outside the two basic namespaces, then maps by local name only.
     */
    public static int getBasicType(QName xsElementType)
    {
        if (!isBasicType(xsElementType))
            throw new RuntimeException(" Type " + xsElementType
                    + " is not a basic type");
        return getBasicType(xsElementType.getLocalPart());
    }

    public static int getStringXSDType()
    {
        // Round-trips STRING_TYPE through its name so the code returned is the one the factory
        // attaches to the built-in string type.
        SimpleTypesFactory stf = new SimpleTypesFactory();
        // Looks the name up again to get the type code, instead of returning STRING_TYPE itself.
        return stf.getBuiltInType(stf.getBuiltInTypeName(SimpleTypesFactory.STRING_TYPE))
                .getTypeCode();
    }

    public static String getStringXSDTypeName()
    {
        SimpleTypesFactory stf = new SimpleTypesFactory();
        // The factory's name for STRING_TYPE, used by the other methods as the string type name.
        return stf.getBuiltInTypeName(SimpleTypesFactory.STRING_TYPE);
    }

    /**
     * Maps an XSD built-in type name to a basic attribute type; 6 is returned
     * for base64Binary.
     */
    public static int getBasicType(String st)
    {
        // Compares against the factory's names: "dateTime" gives DM_TIME, "decimal" gives
        // DM_DOUBLE, "duration" and "anyURI" give DM_STRING, and "unsignedLong" gives DM_INTEGER
        // through isIntegerType. A name matched by no branch, such as "hexBinary", throws, and a
        // null name fails on the first equals.
        SimpleTypesFactory stf = new SimpleTypesFactory();
        if (st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.BOOLEAN_TYPE)))
        {
            return IDfAttr.DM_BOOLEAN;
        } else if (st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.DATE_TYPE))
                || st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.DATETIME_TYPE))
                || st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.TIME_TYPE)))
        {
            return IDfAttr.DM_TIME;
        } else if (st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.DOUBLE_TYPE)) ||
                st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.FLOAT_TYPE)) ||
                st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.DECIMAL_TYPE)))
        {
            // Decimal is grouped with the floating types, so its values fall into the double
            // category.
            return IDfAttr.DM_DOUBLE;
        } else if (st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.STRING_TYPE)) ||
                st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.GDAY_TYPE)) ||
                st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.GMONTH_TYPE)) ||
                st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.GYEAR_TYPE)) ||
                st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.GMONTHDAY_TYPE)) ||
                st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.GYEARMONTH_TYPE)) ||
                st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.DURATION_TYPE)) ||
                st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.TOKEN_TYPE)) ||
                st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.NORMALIZEDSTRING_TYPE)) ||
                st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.NAME_TYPE)) ||
                st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.QNAME_TYPE)) ||
                st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.NCNAME_TYPE)) ||
                st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.ANYURI_TYPE)) ||
                st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.LANGUAGE_TYPE)) ||
                st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.ANYSIMPLETYPE_TYPE)))
        {
            return IDfAttr.DM_STRING;
        } else if (isIntegerType(st))
        {
            // All thirteen integer names checked by isIntegerType land here, whatever their range.
            return IDfAttr.DM_INTEGER;
        } else if (st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.BASE64BINARY_TYPE)))
        {
            // Callers that convert values fold this 6 into DM_STRING before branching on the basic
            // type.
            return 6;
        } else
            throw new RuntimeException("Type " + st + " not supported");

    }

    /**
     * Matches thirteen built-in integer names, signed and unsigned; a new factory is built on
     * every call, and getBaseType also uses this to stop its walk.
     */
    private static boolean isIntegerType(String st)
    {
        SimpleTypesFactory stf = new SimpleTypesFactory();
        if (st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.INTEGER_TYPE)) ||
                st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.NON_POSITIVE_INTEGER_TYPE)) ||
                st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.NEGATIVE_INTEGER_TYPE)) ||
                st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.LONG_TYPE)) ||
                st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.INT_TYPE)) ||
                st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.SHORT_TYPE)) ||
                st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.BYTE_TYPE)) ||
                st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.UNSIGNED_BYTE_TYPE)) ||
                st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.NON_NEGATIVE_INTEGER_TYPE)) ||
                st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.UNSIGNED_LONG_TYPE)) ||
                st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.UNSIGNED_INT_TYPE)) ||
                st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.UNSIGNED_SHORT_TYPE)) ||
                st.equals(stf.getBuiltInTypeName(SimpleTypesFactory.POSITIVE_INTEGER_TYPE)))
        {
            return true;
        } else
            return false;
    }

    /**
     * TODO: Implement exhaustive type check for the list types which are
     * supported
     */
    public static boolean isBaseTypeSupported(XMLType baseType)
    {
        // Only list types are rejected; every other XMLType, union types among them, is accepted.
        if (baseType instanceof ListType)
            return false;
        else
            return true;
    }

    /**
     * Walks up the derivation chain; stops at an unsupported type or at an
     * integer type.
     */
    public static XMLType getBaseType(XMLType st)
    {
        // Climbs base types while one exists. A list type is returned as soon as it is met, and
        // the first named integer type stops the walk, so a restriction of int resolves to int
        // instead of being climbed further up its base chain to a non-integer ancestor that would
        // map to another basic type.
        XMLType baseType = st;
        while (baseType.getBaseType() != null)
        {
            if (!isBaseTypeSupported(baseType))
                return baseType;
            if (baseType.getName() != null && isIntegerType(baseType.getName()))
                return baseType;
            baseType = baseType.getBaseType();
        }
        // The last type on the chain, with no base of its own.
        return baseType;
    }

    public static int getBasicType(XMLType st)
    {
        // Complex types are rejected before the walk, since only simple types have basic types.
        if (!(st instanceof SimpleType))
            throw new RuntimeException(" Type " + st + " is not a basic type");
        st = getBaseType(st);
        // The base type's name is placed in the XML Schema namespace; a name that is not a
        // built-in makes getBasicType(String) throw, and a null name makes the QName constructor
        // throw.
        QName qname = new QName(XML_SCHEMA_URI, st.getName());
        return getBasicType(qname);
    }

    public static boolean isElementDeclOfSimpleType(ElementDecl element)
    {
        // True only for AtomicType; list and union simple types and complex types give false.
        XMLType xmlType = element.getType();
        if (xmlType instanceof AtomicType)
            return true;
        return false;
    }

    public static IDfPrimitiveType getIDfPrimitiveType(SimpleType xmlType)
            throws DfException
    {
        // Goes through the base-type walk, so a restriction of a built-in maps like that built-in.
        int basicType = getBasicType(xmlType);
        // Collapses the schema types: date, dateTime and time all become DATE, decimal, double and
        // float become FLOAT, and every integer type becomes INT.
        if (basicType == IDfAttr.DM_TIME)
        {
            return IDfPrimitiveType.DATE;
        } else if (basicType == IDfAttr.DM_BOOLEAN)
        {
            return IDfPrimitiveType.BOOLEAN;
        } else if (basicType == IDfAttr.DM_INTEGER)
        {
            return IDfPrimitiveType.INT;
        } else if (basicType == IDfAttr.DM_DOUBLE)
        {
            return IDfPrimitiveType.FLOAT;
        } else if (basicType == IDfAttr.DM_STRING)
        {
            return IDfPrimitiveType.STRING;
        }
        // Reached by any basic type not matched above; the type name is passed as the message
        // argument.
        throw new DfException("XML Type {0} is not supported ",
                new String[] { xmlType.getName() });

    }

    /**
     * Reverse mapping with one built-in per primitive: DATE becomes dateTime, INT becomes integer
     * and FLOAT becomes float, so an xsd:date taken through getIDfPrimitiveType and back comes out
     * as dateTime, and a double comes out as float.
     */
    public static SimpleType getType(IDfPrimitiveType dataType) throws DfException
    {

        SimpleTypesFactory typesFactory = new SimpleTypesFactory();

        if (dataType == IDfPrimitiveType.BOOLEAN)
        {
            return typesFactory.getBuiltInType("boolean");
        } else if (dataType == IDfPrimitiveType.DATE)
        {
            return typesFactory.getBuiltInType("dateTime");
        } else if (dataType == IDfPrimitiveType.FLOAT)
        {
            return typesFactory.getBuiltInType("float");
        } else if (dataType == IDfPrimitiveType.INT)
        {
            return typesFactory.getBuiltInType("integer");
        } else if (dataType == IDfPrimitiveType.STRING)
        {
            return typesFactory.getBuiltInType("string");
        }
        // Reached for null or any other primitive type, which is passed as the message argument.
        throw new DfException("Primitive Type {0} is not supported ",
                new Object[] { dataType });

    }

    /**
     * utility method to print the XMLSchema to the Outputstream
     */
    public static void printSchema(ComplexType type, OutputStream os)
            throws IOException, SAXException
    {

        // Writes the whole schema that owns the type, not the type alone; the OutputStreamWriter
        // encodes with the platform default charset.
        SchemaWriter writer = new SchemaWriter(new OutputStreamWriter(os));
        Schema schema = type.getSchema();
        writer.write(schema);
    }

    public static void printSchema(Schema schema, OutputStream os)
            throws IOException, SAXException
    {

        // Same output path as the overload above, for a schema the caller already holds.
        SchemaWriter writer = new SchemaWriter(new OutputStreamWriter(os));

        writer.write(schema);
    }

    public static Schema loadSchema(InputStream xsdInput) throws IOException
    {
        // Bytes are decoded as UTF-8 whatever encoding the XML declaration names, because the
        // parser is handed a Reader and not the raw stream.
        Reader reader = new InputStreamReader(xsdInput, "UTF-8");
        SchemaReader schemaReader = new SchemaReader(reader, "");
        return schemaReader.read();
    }

    public static Schema loadSchema(String xsdStr) throws IOException
    {
        // The text is already characters, so no decoding step is involved.
        Reader reader = new StringReader(xsdStr);
        SchemaReader schemaReader = new SchemaReader(reader, "");
        return schemaReader.read();
    }

    /**
     * Import complexType into the given schema as a new anonymous complex type
     * with copies of its groups and element declarations.
     */
    public static ComplexType importComplexType(Schema importedSchema,
            ComplexType type) throws SchemaException
    {
        // The new type is made through importedSchema but this method does not call
        // addComplexType, unlike createComplexType below.
        ComplexType importedType = importedSchema.createComplexType();
        // Only direct particles are copied: groups recursively through importGroup, element
        // declarations through importElementDecl; any other kind of particle is skipped.
        for (int j = 0; j < type.getParticleCount(); j++)
        {
            Particle mchild = type.getParticle(j);
            if (mchild instanceof Group)
            {
                Group modifiedGroup = importGroup(importedSchema, (Group) mchild);
                importedType.addGroup(modifiedGroup);
            } else if (mchild instanceof ElementDecl)
            {
                ElementDecl decl = importElementDecl(importedSchema,
                        (ElementDecl) mchild);
                importedType.addElementDecl(decl);
            }
        }
        return importedType;
    }

    public static ComplexType importComplexType(Schema importedSchema,
            ComplexType type, String newName) throws SchemaException
    {
        // copy the Complextype and Group
        ComplexType importedType = importedSchema.createComplexType(newName);
        // Same copy loop as the unnamed overload; a change to one should be mirrored in the other.
        for (int j = 0; j < type.getParticleCount(); j++)
        {
            Particle mchild = type.getParticle(j);
            if (mchild instanceof Group)
            {
                Group modifiedGroup = importGroup(importedSchema, (Group) mchild);
                importedType.addGroup(modifiedGroup);
            } else if (mchild instanceof ElementDecl)
            {
                ElementDecl decl = importElementDecl(importedSchema,
                        (ElementDecl) mchild);
                importedType.addElementDecl(decl);
            }
        }
        return importedType;
    }

    public static Group importGroup(Schema importedSchema, Group group)
            throws SchemaException
    {
        // Only the children are carried into this new Group; nothing else is read from the source
        // group.
        Group importedGroup = new Group();
        // if imported group is a ModelGroup(which does not have any children
        // means, it is a reference
        // Thus replace it with a group so that correct children are accessible
        if (group.getParticleCount() == 0 && group instanceof ModelGroup)
            group = ((ModelGroup) group).getReference();
        // Nested groups recurse, so the copy has the same nesting depth as the source.
        for (int i = 0; i < group.getParticleCount(); i++)
        {
            Particle mchild = group.getParticle(i);
            if (mchild instanceof Group)
            {
                Group modifiedGroup = importGroup(importedSchema, (Group) mchild);
                importedGroup.addGroup(modifiedGroup);
            } else if (mchild instanceof ElementDecl)
            {
                ElementDecl decl = importElementDecl(importedSchema,
                        (ElementDecl) mchild);
                importedGroup.addElementDecl(decl);
            }
        }
        return importedGroup;
    }

    private static ElementDecl importElementDecl(Schema importedSchema,
            ElementDecl origDecl) throws SchemaException
    {
        // A complex element type is copied into importedSchema as an anonymous complex type, so
        // the copy no longer refers to the original by name.
        XMLType xmlType = origDecl.getType();
        if (xmlType instanceof ComplexType)
            xmlType = importComplexType(importedSchema, (ComplexType) xmlType);

        // The copy keeps the original element name but belongs to importedSchema.
        ElementDecl importedDecl = new ElementDecl(importedSchema,
                origDecl.getName());
        // Simple types other than the three date kinds are reused as the same object, not copied.
        if (xmlType.isSimpleType())
        {
            SimpleType st = (SimpleType) xmlType;
            // date, dateTime and time are all imported as dateTime
            if (st.getTypeCode() == SimpleTypesFactory.DATE_TYPE ||
                    st.getTypeCode() == SimpleTypesFactory.DATETIME_TYPE ||
                    st.getTypeCode() == SimpleTypesFactory.TIME_TYPE)
            {
                SimpleTypesFactory stf = new SimpleTypesFactory();
                // An element typed xsd:date or xsd:time becomes xsd:dateTime in the copy, matching
                // how getType maps DATE back.
                xmlType = stf.getBuiltInType(stf
                        .getBuiltInTypeName(SimpleTypesFactory.DATETIME_TYPE));
            }
        }

        importedDecl.setType(xmlType);

        // Occurrence bounds are always copied; default and fixed values only when the original has
        // them.
        importedDecl.setMinOccurs(origDecl.getMinOccurs());
        importedDecl.setMaxOccurs(origDecl.getMaxOccurs());

        if (origDecl.getDefaultValue() != null)
            importedDecl.setDefaultValue(origDecl.getDefaultValue());
        if (origDecl.getFixedValue() != null)
            importedDecl.setFixedValue(origDecl.getFixedValue());
        importedDecl.setNillable(origDecl.isNillable());
        // Set the n_description
        String n_description = SchemaUtility.getDescription(origDecl);
        // The description is read from the original through SchemaUtility and written onto the
        // copy.
        SchemaUtility.setDescription(importedDecl, n_description);
        return importedDecl;
    }

    public static boolean isParticleRepeating(Particle element)
    {
        // A negative maxOccurs, which Castor uses for unbounded, also counts as repeating:
        // maxOccurs 1 or 0 gives false, while 2 or -1 gives true.
        return (element.getMaxOccurs() > 1 || element.getMaxOccurs() < 0);
    }

    public static String getXPath(String key, String xPath)
    {
        // A null key returns xPath unchanged; otherwise ("order", "item") gives "order/item", an
        // empty key gives "/item", and a null xPath is appended as the text "null".
        if (key == null)
            return xPath;
        else
        {
            StringBuffer str = new StringBuffer();
            str.append(key);
            str.append("/");
            str.append(xPath);
            return str.toString();
        }
    }

    public static Schema createSchema(String targetNamespace)
    {
        // Leaves the target namespace without a prefix binding.
        return createSchema(targetNamespace, false);
    }

    public static Schema createSchema(String targetNamespace, boolean retainNS)
    {
        Schema schema = new Schema();
        schema.setTargetNamespace(targetNamespace);

        // Binds "tns" to the target namespace; without it, createElementDecl finds no prefix and
        // allocates ns0, ns1 and so on when a prefixed reference is needed.
        if (retainNS)
            schema.addNamespace("tns", targetNamespace);

        return schema;
    }

    public static ComplexType createComplexType(Schema schema, String name)
            throws DfException
    {
        try
        {
            // Each new type gets one empty Group as its content and is registered in the schema;
            // any SchemaException is wrapped in a DfException with no message arguments.
            ComplexType complexType = schema.createComplexType(name);
            Group seqGroup = new Group();
            complexType.addGroup(seqGroup);
            schema.addComplexType(complexType);
            return complexType;
        } catch (SchemaException e)
        {
            throw new DfException("Internal Error in creating complexType",
                    new String[] {}, e);
        }
    }

    public static ElementDecl createElementDecl(Schema schema, String name,
            ComplexType complexType) throws DfException
    {
        // The namespace comes from the type's own schema; a type without a schema passes null,
        // which leads to an unprefixed type reference.
        if (complexType.getSchema() != null)
            return createElementDecl(schema, name, complexType, complexType
                    .getSchema().getTargetNamespace());
        else
            return createElementDecl(schema, name, complexType, null);
    }

    public static ElementDecl createElementDecl(Schema schema, String name,
            ComplexType complexType, String targetNS) throws DfException
    {

        try
        {
            ElementDecl element = new ElementDecl(schema, name);
            String typeName = complexType.getName();
            // A null or empty name means an anonymous type, which can only be attached directly
            // and not referenced by name.
            if ((typeName == null || typeName.length() <= 0))
            {
                // anonymous type: set it on the element directly
                element.setType(complexType);
                schema.addElementDecl(element);
                return element;
            } else
            {
                // Reuses an existing prefix for the namespace; if none exists and the namespace is
                // non-empty one is allocated, so a type "Order" from an unbound namespace, in a
                // schema already holding ns0, is referenced as "ns1:Order".
                String nsPrefix = getNamespacePrefix(targetNS, schema);
                if (nsPrefix == null && !StringUtils.isEmpty(targetNS))
                {
                    nsPrefix = addNamespacePrefix(targetNS, schema);
                }
                // With an empty namespace or no prefix, the bare type name is used as the
                // reference.
                if (!StringUtils.isEmpty(nsPrefix))
                {
                    typeName = nsPrefix + ":" + typeName;
                }
            }

            // A named type is referenced by name and not attached directly; the element is added
            // to the schema in both branches.
            element.setTypeReference(typeName);
            schema.addElementDecl(element);
            return element;
        } catch (SchemaException e)
        {
            throw new DfException("Internal Error in creating complexType",
                    new String[] {}, e);
        }
    }

    private static String addNamespacePrefix(String namespaceURI, Schema schema)
            throws SchemaException
    {
        assert (schema != null) : "Schema cannot be null";
        assert (namespaceURI != null) : "Namespace URI cannot be null";
        // Tries ns0, ns1 and so on and takes the first prefix the schema does not yet map; it does
        // not check whether the URI is already bound, which is why createElementDecl calls
        // getNamespacePrefix first. The asserts only run when assertions are enabled.
        int i = 0;
        String nsPrefix = "ns" + i;
        while (schema.getNamespace(nsPrefix) != null)
        {
            i++;
            nsPrefix = "ns" + i;
        }

        schema.addNamespace(nsPrefix, namespaceURI);
        return nsPrefix;
    }

    private static String getNamespacePrefix(String targetNS, Schema schema)
    {
        assert (schema != null);
        // A null or empty namespace gives null, as does a schema with no Namespaces object;
        // otherwise the result is whatever Namespaces reports for the URI, and createElementDecl
        // treats null as unbound.
        if (!StringUtils.isEmpty(targetNS))
        {
            Namespaces namespaces = schema.getNamespaces();
            if (namespaces != null)
            {
                return namespaces.getNamespacePrefix(targetNS);
            }
        }

        return null;
    }

    public static Object convertToJavaType(String xsdType, Object attrValueObj)
    {

        // Maps a built-in name to a Java class. Each unsigned type uses the next wider signed
        // class so its maximum fits: unsignedByte goes to Short because 255 exceeds Byte's 127,
        // unsignedShort to Integer, unsignedInt to Long and unsignedLong to BigInteger. Names with
        // no branch, such as gYear, token or base64Binary, return the input unchanged, and a null
        // xsdType fails on the first equals.
        SimpleTypesFactory stf = new SimpleTypesFactory();
        Object attrVal = attrValueObj;

        if (xsdType.equals(stf.getBuiltInTypeName(SimpleTypesFactory.STRING_TYPE)))
        {
            attrVal = ClassConversionUtils.convertObject(attrValueObj, String.class);
        } else if (xsdType.equals(stf.getBuiltInTypeName(SimpleTypesFactory.BOOLEAN_TYPE)))
        {
            attrVal = ClassConversionUtils.convertObject(attrValueObj, Boolean.class);
        } else if (xsdType.equals(stf.getBuiltInTypeName(SimpleTypesFactory.DATE_TYPE)) ||
                xsdType.equals(stf.getBuiltInTypeName(SimpleTypesFactory.DATETIME_TYPE))
                || xsdType.equals(stf.getBuiltInTypeName(SimpleTypesFactory.TIME_TYPE)))
        {
            // Date, dateTime and time all become java.util.Date.
            attrVal = ClassConversionUtils.convertObject(attrValueObj, Date.class);
        } else if (xsdType.equals(stf.getBuiltInTypeName(SimpleTypesFactory.BYTE_TYPE)))
        {
            attrVal = ClassConversionUtils.convertObject(attrValueObj, Byte.class);
        }

        else if (xsdType.equals(stf.getBuiltInTypeName(SimpleTypesFactory.SHORT_TYPE)) ||
                xsdType.equals(stf.getBuiltInTypeName(SimpleTypesFactory.UNSIGNED_BYTE_TYPE)))
        {
            attrVal = ClassConversionUtils.convertObject(attrValueObj, Short.class);
        } else if (xsdType.equals(stf.getBuiltInTypeName(SimpleTypesFactory.INT_TYPE)) ||
                xsdType.equals(stf.getBuiltInTypeName(SimpleTypesFactory.UNSIGNED_SHORT_TYPE)))
        {
            attrVal = ClassConversionUtils.convertObject(attrValueObj, Integer.class);
        } else if (xsdType.equals(stf.getBuiltInTypeName(SimpleTypesFactory.LONG_TYPE)) ||
                xsdType.equals(stf.getBuiltInTypeName(SimpleTypesFactory.UNSIGNED_INT_TYPE)))
        {
            attrVal = ClassConversionUtils.convertObject(attrValueObj, Long.class);
        } else if (xsdType.equals(stf.getBuiltInTypeName(SimpleTypesFactory.INTEGER_TYPE)) ||
                xsdType.equals(stf.getBuiltInTypeName(SimpleTypesFactory.POSITIVE_INTEGER_TYPE)) ||
                xsdType.equals(stf.getBuiltInTypeName(SimpleTypesFactory.NEGATIVE_INTEGER_TYPE)) ||
                xsdType.equals(stf.getBuiltInTypeName(SimpleTypesFactory.NON_POSITIVE_INTEGER_TYPE)) ||
                xsdType.equals(stf.getBuiltInTypeName(SimpleTypesFactory.NON_NEGATIVE_INTEGER_TYPE)) ||
                xsdType.equals(stf.getBuiltInTypeName(SimpleTypesFactory.UNSIGNED_LONG_TYPE)))
        {
            // The unbounded integer kinds, unsignedLong among them, become BigInteger so no value
            // overflows.
            attrVal = ClassConversionUtils.convertObject(attrValueObj,
                    BigInteger.class);
        } else if (xsdType.equals(stf.getBuiltInTypeName(SimpleTypesFactory.FLOAT_TYPE)) ||
                xsdType.equals(stf.getBuiltInTypeName(SimpleTypesFactory.DOUBLE_TYPE)))
        {
            // Float and double both become Double.
            attrVal = ClassConversionUtils.convertObject(attrValueObj, Double.class);
        } else if (xsdType.equals(stf.getBuiltInTypeName(SimpleTypesFactory.DECIMAL_TYPE)))
        {
            // BigDecimal keeps the decimal digits exactly instead of rounding them to binary.
            attrVal = ClassConversionUtils.convertObject(attrValueObj, BigDecimal.class);
        }
        return attrVal;
    }

    public static byte[] deserializeStringToByteArray(String data, int xsType)
    {
        byte[] byteObject = null;
        // Only base64Binary is decoded; hexBinary and every other code throw.
        if (xsType == SimpleTypesFactory.BASE64BINARY_TYPE)
        {
            byteObject = Base64Decoder.decode(data);
        } else if (xsType == SimpleTypesFactory.HEXBINARY_TYPE)
        {
            throw new RuntimeException("HexBinary Type not yet supported");
        } else
        {
            throw new RuntimeException("DataType not supported: " + xsType);
        }
        return byteObject;
    }

    public static byte[] deserializeStringToByteArray(String data)
    {
        // Defaults to base64Binary, the only encoding supported.
        return deserializeStringToByteArray(data, SimpleTypesFactory.BASE64BINARY_TYPE);
    }

    public static String serializeByteArrayToString(Object data)
    {
        // Defaults to base64Binary, the only encoding supported.
        return serializeByteArrayToString(data, SimpleTypesFactory.BASE64BINARY_TYPE);
    }

    public static String serializeByteArrayToString(Object data, int xsType)
    {
        String encoded = null;
        if (xsType == SimpleTypesFactory.BASE64BINARY_TYPE)
        {
            // The value is first turned into bytes by ClassConversionUtils, then base64 encoded;
            // hexBinary and every other code throw.
            byte[] byteData = ClassConversionUtils.convertTobyteArray(data);
            encoded = new String(Base64Encoder.encode(byteData));
        } else if (xsType == SimpleTypesFactory.HEXBINARY_TYPE)
        {
            throw new RuntimeException("HexBinary Type not yet supported");
        } else
        {
            throw new RuntimeException("DataType not supported: " + xsType);
        }
        return encoded;
    }

    /**
     * get the full name of an Element / Attribute in the form
     * [typeCode,S|R]name, where attributes get an '@' after the bracket and a
     * namespace adds {namespace}prefix: before the name. For complex types the
     * type code is -1, or the encoded target namespace and type name if
     * retainSchemaSmartFormat is set.
     */
    public static String getFullName(NamespaceURIToPrefixCache prefixCache,
            String curPrefix, boolean isElement, boolean isRepeated,
            String namespace, XMLType xmlType, boolean retainSchemaSmartFormat)
    {
        // A simple element "qty" whose type has code c, not repeated and with no namespace, gives
        // "[c,S]qty"; as a repeated attribute in namespace N with cached prefix p it gives
        // "[c,R]@{N}p:qty".
        if (xmlType == null)
            throw new IllegalArgumentException("xmlType cannot be null for element / attribute: "
                    + curPrefix);
        StringBuffer fullName = new StringBuffer("[");

        if (xmlType.isSimpleType())
        {
            // Climbs base types while the code is 0 or less or above 99, and stops at the first
            // code from 1 to 99 or where no base type exists.
            while (xmlType.getBaseType() != null &&
                    (((SimpleType) xmlType).getTypeCode() <= 0 || ((SimpleType) xmlType)
                            .getTypeCode() > 99))
            {
                xmlType = xmlType.getBaseType();
            }
            fullName.append(((SimpleType) xmlType).getTypeCode());
        } else if (xmlType instanceof AnyType)
        {
            // Any type is written as -1, whatever the retain flag is set to.
            fullName.append("-1");
        } else if (retainSchemaSmartFormat)
        {
            // A named complex type in retained format is written as its URL-encoded target
            // namespace, a space, then its name, so namespace urn:a with type Order gives "urn%3Aa
            // Order". If encoding fails, the namespace is left out and only the stack trace is
            // printed.
            try
            {
                fullName.append(URLEncoder.encode(xmlType.getSchema()
                        .getTargetNamespace(), "ISO8859_1"));
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            fullName.append(" ");
            fullName.append(xmlType.getName());
        } else
        {
            // Complex types without the retain flag share the same -1 marker as any type.
            fullName.append("-1");
        }
        fullName.append(",");

        // R marks repeated and S single; a caller typically derives this from isParticleRepeating.
        if (isRepeated)
            fullName.append("R");
        else
            fullName.append("S");
        fullName.append("]");

        // The @ after the bracket is what distinguishes an attribute from an element with the same
        // name.
        if (!isElement)
            fullName.append('@');
        // The namespace goes in braces, followed by the prefix that prefixCache gives for it; the
        // prefix is only added when a namespace is passed in.
        if (namespace != null)
        {
            fullName.append("{");
            fullName.append(namespace);
            fullName.append("}");
            fullName.append(prefixCache.getNameSpacePrefix(namespace));
            fullName.append(":");
        }
        fullName.append(curPrefix);
        return fullName.toString();
    }

    /**
     * checks whether this complex type or one of its complex base types is
     * abstract.
     */
    public static boolean isImplmentationOfAbstractType(XMLType xmlType)
    {
        // The cast throws ClassCastException for anything that is not a ComplexType. The walk
        // follows base types only while they are complex, returns true at the first abstract one,
        // and stops at a simple base or at the top of the chain.
        ComplexType complexType = (ComplexType) xmlType;
        boolean isAbstract = false;
        while (complexType != null)
        {
            if (complexType.isAbstract())
            {
                isAbstract = true;
                break;
            }
            if (complexType.getBaseType() instanceof ComplexType)
            {
                complexType = (ComplexType) complexType.getBaseType();
            } else
            {
                complexType = null;
            }
        }
        return isAbstract;
    }

}
