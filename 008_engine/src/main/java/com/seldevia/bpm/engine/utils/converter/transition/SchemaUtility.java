/*
 * Reads an XML Schema with Castor and flattens its element declarations into a map from
 * slash-separated path strings to the ElementDecl or AttributeDecl found there. The path queries
 * (valid, type, repeating, simple types) each rebuild that map from the Schema through getXPaths
 * and then look up one key or filter all of them. A second set of methods checks a text value
 * against a type name: isValidFormat builds the matching Castor or JDK value object, and
 * validateServerTypes parses through DfcUtil, so bad input surfaces as a thrown exception rather
 * than a false return. The rest maps between type names, Castor type codes and the constants
 * below.
 */
package com.seldevia.bpm.engine.utils.converter.transition;

import com.seldevia.bpm.rtutil.DfcUtil;
import com.seldevia.bpm.utils.SchemaUtils;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.IDfTime;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;

import org.exolab.castor.types.Date;
import org.exolab.castor.types.Duration;
import org.exolab.castor.types.GDay;
import org.exolab.castor.types.GMonth;
import org.exolab.castor.types.GMonthDay;
import org.exolab.castor.types.GYear;
import org.exolab.castor.types.GYearMonth;
import org.exolab.castor.types.Time;
import org.exolab.castor.xml.schema.AttributeDecl;
import org.exolab.castor.xml.schema.ComplexType;
import org.exolab.castor.xml.schema.ElementDecl;
import org.exolab.castor.xml.schema.Group;
import org.exolab.castor.xml.schema.Particle;
import org.exolab.castor.xml.schema.Schema;
import org.exolab.castor.xml.schema.XMLType;
import org.exolab.castor.xml.schema.reader.SchemaReader;
import org.xml.sax.InputSource;

public class SchemaUtility {
	/**
	 * isValidFormat splits dateTime values on this delimiter into a date part and a time part.
	 */
	public static final String XSD_DATATIME_DELIM_CHAR = "T";
	/**
	 * isValidFormat compares this and the next two strings case-sensitively and accepts them for
	 * double and float without parsing.
	 */
	public static final String XSD_NEGATIVE_INF_STRING = "-INF";
	public static final String XSD_INF_STRING = "INF";
	public static final String XSD_NAN_STRING = "NaN";

	public static final String XSD_Type_Name_string = "string";
	public static final String XSD_Type_Name_QName = "QName";
	public static final String XSD_Type_Name_normalizedString = "normalizedString";
	public static final String XSD_Type_Name_token = "token";
	public static final String XSD_Type_Name_boolean = "boolean";
	public static final String XSD_Type_Name_float = "float";
	public static final String XSD_Type_Name_double = "double";
	public static final String XSD_Type_Name_decimal = "decimal";
	public static final String XSD_Type_Name_integer = "integer";
	public static final String XSD_Type_Name_long = "long";
	public static final String XSD_Type_Name_negativeInteger = "negativeInteger";
	public static final String XSD_Type_Name_positiveInteger = "positiveInteger";
	public static final String XSD_Type_Name_nonNegativeInteger = "nonNegativeInteger";
	public static final String XSD_Type_Name_nonPositiveInteger = "nonPositiveInteger";
	public static final String XSD_Type_Name_int = "int";
	public static final String XSD_Type_Name_short = "short";
	public static final String XSD_Type_Name_byte = "byte";
	public static final String XSD_Type_Name_unsignedInt = "unsignedInt";
	public static final String XSD_Type_Name_unsignedLong = "unsignedLong";
	public static final String XSD_Type_Name_unsignedShort = "unsignedShort";
	public static final String XSD_Type_Name_unsignedByte = "unsignedByte";
	public static final String XSD_Type_Name_ID = "ID";
	public static final String XSD_Type_Name_date = "date";
	public static final String XSD_Type_Name_time = "time";
	public static final String XSD_Type_Name_dateTime = "dateTime";
	public static final String XSD_Type_Name_duration = "duration";
	public static final String XSD_Type_Name_gYearMonth = "gYearMonth";
	public static final String XSD_Type_Name_gYear = "gYear";
	public static final String XSD_Type_Name_gMonthDay = "gMonthDay";
	public static final String XSD_Type_Name_gMonth = "gMonth";
	public static final String XSD_Type_Name_gDay = "gDay";
	public static final String XSD_Type_Name_launguage = "language";
	public static final String XSD_Type_Name_Name = "Name";
	public static final String XSD_Type_Name_NCName = "NCName";
	public static final String XSD_Type_Name_IDREFS = "IDREFS";
	public static final String XSD_Type_Name_IDREF = "IDREF";
	public static final String XSD_Type_Name_ENTITY = "ENTITY";
	public static final String XSD_Type_Name_ENTITIES = "ENTITIES";
	public static final String XSD_Type_Name_NMTOKEN = "NMTOKEN";
	public static final String XSD_Type_Name_NMTOKENS = "NMTOKENS";
	public static final String XSD_Type_Name_base64Binary = "base64Binary";
	public static final String XSD_Type_Name_hexBinary = "hexBinary";
	public static final String XSD_Type_Name_NOTATION = "NOTATION";
	public static final String XSD_Type_Name_anyURI = "anyURI";

    /**
     * Built-in type names handed out by getXSDDataTypes; validXSchemaDataTypeName keeps its own
     * inline list of the same names.
     */
    public static final String[] s_XSD_DataTypes = {
      SchemaUtility.XSD_Type_Name_date, SchemaUtility.XSD_Type_Name_time,
      SchemaUtility.XSD_Type_Name_duration, 
      SchemaUtility.XSD_Type_Name_gDay, SchemaUtility.XSD_Type_Name_gMonth,
      SchemaUtility.XSD_Type_Name_gYear, SchemaUtility.XSD_Type_Name_gMonthDay, 
      SchemaUtility.XSD_Type_Name_gYearMonth, SchemaUtility.XSD_Type_Name_dateTime, 
      SchemaUtility.XSD_Type_Name_boolean,
      SchemaUtility.XSD_Type_Name_double, 
      SchemaUtility.XSD_Type_Name_float,  
      SchemaUtility.XSD_Type_Name_long, SchemaUtility.XSD_Type_Name_int,  
      SchemaUtility.XSD_Type_Name_unsignedInt, SchemaUtility.XSD_Type_Name_short, 
      SchemaUtility.XSD_Type_Name_unsignedShort, SchemaUtility.XSD_Type_Name_unsignedByte,
      SchemaUtility.XSD_Type_Name_byte,
      SchemaUtility.XSD_Type_Name_integer, SchemaUtility.XSD_Type_Name_unsignedLong,
      SchemaUtility.XSD_Type_Name_decimal,
      SchemaUtility.XSD_Type_Name_positiveInteger, SchemaUtility.XSD_Type_Name_nonNegativeInteger,
      SchemaUtility.XSD_Type_Name_negativeInteger, 
      SchemaUtility.XSD_Type_Name_nonPositiveInteger, 
      SchemaUtility.XSD_Type_Name_string, 
      SchemaUtility.XSD_Type_Name_normalizedString,
      SchemaUtility.XSD_Type_Name_token, SchemaUtility.XSD_Type_Name_launguage, 
      SchemaUtility.XSD_Type_Name_Name, SchemaUtility.XSD_Type_Name_NCName, 
      SchemaUtility.XSD_Type_Name_ID,
      SchemaUtility.XSD_Type_Name_IDREF, SchemaUtility.XSD_Type_Name_IDREFS,
      SchemaUtility.XSD_Type_Name_ENTITY, 
      SchemaUtility.XSD_Type_Name_ENTITIES, 
      SchemaUtility.XSD_Type_Name_NMTOKEN, SchemaUtility.XSD_Type_Name_NMTOKENS,  
      SchemaUtility.XSD_Type_Name_base64Binary, SchemaUtility.XSD_Type_Name_hexBinary,
      SchemaUtility.XSD_Type_Name_anyURI, 
      SchemaUtility.XSD_Type_Name_QName, SchemaUtility.XSD_Type_Name_NOTATION,
    };
	/**
	 * Name groups read only by getIntConstantFromXPathName; "int" and "long" are in none of them.
	 */
	static Set stringSet = new HashSet();
	static Set intSet = new HashSet();
	static Set timeSet = new HashSet();
	static {
		stringSet.add("string");
		stringSet.add("QName");
		stringSet.add("normalizedString");
		stringSet.add("token");
		intSet.add("integer");
		intSet.add("negativeInteger");
		intSet.add("positiveInteger");
		intSet.add("short");
		intSet.add("byte");
		intSet.add("unsignedInt");
		intSet.add("unsignedLong");
		intSet.add("unsignedShort");
		intSet.add("unsignedByte");
		timeSet.add("date");
		timeSet.add("time");
		timeSet.add("dateTime");
		timeSet.add("gYearMonth");
		timeSet.add("gYear");
		timeSet.add("gMonthDay");
		timeSet.add("gMonth");
		timeSet.add("gDay");

	}
	/**
	 * Codes compared against Castor simple-type codes in the two switch methods below; values with
	 * no case there fall to the string default.
	 */
	public static final int XPath_Type_String = 1;
	public static final int XPath_Type_AnyURI = 17;
	public static final int XPath_Type_Boolean = 11;
	public static final int XPath_Type_Integer = 32;
	public static final int XPath_Type_Float = 14;
	public static final int XPath_Type_Double = 15;
	public static final int XPath_Type_Decimal = 16;
	public static final int XPath_Type_Date = 5;
	public static final int XPath_Type_Time = 99;
	public static final int XPath_Type_Unknown = -1;

	/**
	 * Only static members, so the class is never instantiated.
	 */
	private SchemaUtility() {
	}

	/**
	 * @param elementDecl
	 * @return Map containing a map of xpaths to 'ElementDecl' or 'AttributeDecl'
	 */
	public static Map getXPaths(ElementDecl elementDecl) {
		// Each call starts with an empty map and stack, so nothing carries over between top-level
		// elements.
		Map paths = new HashMap();

		// Holds the names of the types being expanded on the current recursion path; a type
		// already on it is not expanded again, which stops self-referencing types from recursing
		// forever.
		Stack visitedTypes = new Stack();
		dump(paths, visitedTypes, "", elementDecl);
		return paths;
	}

	private static void dump(Map paths, Stack visitedTypes, String xpath, ElementDecl elementDecl) {
		if (elementDecl == null)
			return;

		// A null type skips both blocks below and records nothing for this element.
		XMLType typeReference = elementDecl.getType();
		boolean pushed = false;

		// If the type name is already on the stack the element itself is not recorded at this
		// path.
		if (typeReference != null && !visitedTypes.contains(typeReference.getName())) {
			// Anonymous types have a null name and are never pushed, so they never block a later
			// visit.
			if (typeReference.getName() != null) {
				visitedTypes.push(typeReference.getName());
				pushed = true;
			}

			String newXpath = xpath + "/" + elementDecl.getName();
			paths.put(newXpath, elementDecl);
			if (typeReference.isComplexType()) {
				ComplexType ct = (ComplexType) typeReference;
				// The type name is keyed as a sibling of the element, not beneath it; for an
				// anonymous type the concatenation yields "/null", which getSimpleTypes later
				// skips.
				String typeXpath = xpath + "/" + ct.getName();
				paths.put(typeXpath, elementDecl);
				Enumeration attributes = ct.getAttributeDecls();
				while (attributes.hasMoreElements()) {
					AttributeDecl attributeDecl = (AttributeDecl) attributes.nextElement();
					paths.put(newXpath + "/@" + attributeDecl.getName(), attributeDecl);
				}
				// Only Group particles are followed here; dumpGroup reaches the element
				// declarations inside them.
				Enumeration elms = ct.enumerate();
				while (elms.hasMoreElements()) {
					Object particle = elms.nextElement();
					if (particle instanceof Group) {
						dumpGroup(paths, visitedTypes, newXpath, (Group) particle);
					}
				}
			}
		}

		// Popped before the base type is handled, so the derived type no longer blocks anything
		// when the base type is expanded.
		if (pushed) {
			visitedTypes.pop();
		}

		// to add the elements in the base type if any
		XMLType baseType = typeReference != null ? typeReference.getBaseType() : null;
		// Only the direct base type is merged, under the same element path, so its attributes and
		// child elements join the derived element's entries; deeper ancestors are not visited from
		// here.
		boolean basePushed = false;
		if (baseType != null && (baseType.isComplexType()) && !visitedTypes.contains(baseType.getName())) {
			if (baseType.getName() != null) {
				visitedTypes.push(baseType.getName());
				basePushed = true;
			}

			String newXpath = xpath + "/" + elementDecl.getName();
			paths.put(newXpath, elementDecl);
			if (baseType.isComplexType()) {
				ComplexType ct = (ComplexType) baseType;
				String typeXpath = xpath + "/" + ct.getName();
				paths.put(typeXpath, elementDecl);
				Enumeration attributes = ct.getAttributeDecls();
				while (attributes.hasMoreElements()) {
					AttributeDecl attributeDecl = (AttributeDecl) attributes.nextElement();
					paths.put(newXpath + "/@" + attributeDecl.getName(), attributeDecl);
				}
				Enumeration elms = ct.enumerate();
				while (elms.hasMoreElements()) {
					Object particle = elms.nextElement();
					if (particle instanceof Group) {
						dumpGroup(paths, visitedTypes, newXpath, (Group) particle);
					}
				}
			}
		}
		if (basePushed) {
			visitedTypes.pop();
		}
	}

	/**
	 * Resolves className against the org.exolab.castor.types package, for example "GDay" to
	 * org.exolab.castor.types.GDay, and reports whether a String constructor accepts the value.
	 */
	public static boolean isValidFormat2(String className, String value) throws Throwable {
		Class c = null;
		try {

			c = Class.forName("org.exolab.castor.types." + className);
			Class.forName("org.exolab.castor.types." + className).getConstructors();

			Object[] params = new Object[1];
			params[0] = value;

			Class[] strClass = { String.class };
			// A public no-argument constructor is needed too, because an instance is created
			// before the String constructor is looked up.
			Object classObject = c.newInstance();
			Constructor constructor = classObject.getClass().getConstructor(strClass);
			constructor.newInstance(params);
			return true;
		} catch (ClassNotFoundException e) {
			throw (e.getCause() != null ? e.getCause() : e);
		} catch (InstantiationException e) {
			throw (e.getCause() != null ? e.getCause() : e);
		} catch (IllegalAccessException e) {
			throw (e.getCause() != null ? e.getCause() : e);
		} catch (NoSuchMethodException e) {
			throw (e.getCause() != null ? e.getCause() : e);
		} catch (InvocationTargetException e) {
			// An exception thrown by the String constructor arrives wrapped in
			// InvocationTargetException and is rethrown as its cause, so a parse failure reaches
			// the caller as the constructor's own exception.
			throw (e.getCause() != null ? e.getCause() : e);
		} catch (Exception myEx) {

			// Reached only by exceptions raised directly in this block; a ParseException is
			// rethrown with the class name and value, anything else gives false.
			if (myEx instanceof ParseException) {
				throw new ParseException("ParseException: class name: " + className + " value: " + value, 0);
			} else {
				return false;
			}
		}
	}

	/**
	 * Flattens nested groups: their elements keep the enclosing element's path, so sequence or
	 * choice nesting never shows up in a key.
	 */
	private static void dumpGroup(Map paths, Stack visitedTypes, String xpath, Group group) {
		Enumeration elms = group.enumerate();
		while (elms.hasMoreElements()) {
			Object o = elms.nextElement();
			if (o instanceof Group) {
				dumpGroup(paths, visitedTypes, xpath, (Group) o);
			} else if (o instanceof ElementDecl) {
				dump(paths, visitedTypes, xpath, (ElementDecl) o);
			}
		}
	}

	/**
	 * @return Map containing a map of xpaths to 'ElementDecl' or 'AttributeDecl'
	 */

	public static Map getXPaths(Schema schema) {
		// Merges the maps of every top-level element; when two elements yield the same key, the
		// one enumerated later replaces the earlier entry.
		Map paths = new HashMap();

		Enumeration elementEnum = java.util.Collections.enumeration(schema.getElementDecls());

		while (elementEnum.hasMoreElements()) {

			ElementDecl e = (ElementDecl) elementEnum.nextElement();
			paths.putAll(getXPaths(e));
		}

		return paths;
	}

	public static boolean isXPathValid(String xpathString, Schema schema) {
		Map map = getXPaths(schema);
		if ((map == null) || map.isEmpty())
			return false;

		return (map.containsKey(xpathString));
	}

	/**
	 * Returns "string" when the schema yields no paths, and null when the path is unknown, names a
	 * complex element, or names an attribute whose simple type text lacks "simpletype".
	 */
	public static String getXPathType(String xpathString, Schema schema) {
		Map map = getXPaths(schema);
		if ((map == null) || map.isEmpty())
			return "string";

		Object value = map.get(xpathString);
		String typeName = null;

		if (value != null) {
			// For attributes the Castor type code is turned back into a name, so codes with no
			// case there come back as "string".
			if ((value instanceof AttributeDecl)
					&& (((AttributeDecl) value).getSimpleType().toString().indexOf("simpletype") > -1)) {
				return getTypeNameFromXPathTypeCode(((AttributeDecl) value).getSimpleType().getTypeCode());
			} else if ((value instanceof ElementDecl) && ((ElementDecl) value).getType().isSimpleType()) {

				typeName = ((ElementDecl) value).getType().getName();
				// An anonymous simple type has no name, so the name of the type it derives from is
				// returned instead.
				if (typeName == null) {
					XMLType xmlType = ((ElementDecl) value).getType().getBaseType();
					typeName = xmlType.getName();
				}
				return typeName;
			}
		}
		return null;
	}

	/**
	 * The value is cast to Particle, so the path is expected to name an element declaration rather
	 * than an attribute.
	 */
	public static boolean isXPathRepeating(String xpathString, Schema schema) {
		Map map = getXPaths(schema);
		if ((map == null) || map.isEmpty())
			return false;

		Object value = map.get(xpathString);

		return (SchemaUtils.isParticleRepeating((Particle) value));
	}

	public static void printMapType(Map map) {
		if ((map == null) || map.isEmpty())
			return;

		Set keys = map.keySet();
		Iterator iter = keys.iterator();

		while (iter.hasNext()) {

			Object key = iter.next();
			Object value = map.get(key);
		}
	}

	/**
	 * Builds a path-to-type-name table for simple attributes, simple elements and complex elements
	 * with a base type; an empty source map returns null rather than an empty table.
	 */
	public static Hashtable getSimpleTypes(Map map) throws Exception {
		Hashtable filtered = new Hashtable();
		if ((map == null) || map.isEmpty())
			return null;

		Set keys = map.keySet();
		Iterator iter = keys.iterator();

		while (iter.hasNext()) {

			Object key = iter.next();
			Object value = map.get(key);
			String typeName;
			if (value != null) {
				// The three checks are independent ifs, but a value satisfies at most one since it
				// is either an attribute or an element whose type is simple or complex.
				if ((value instanceof AttributeDecl)
						&& (((AttributeDecl) value).getSimpleType().toString().indexOf("simpletype") > -1)) {
					filtered.put(key,
							getTypeNameFromXPathTypeCode(((AttributeDecl) value).getSimpleType().getTypeCode()));
				}
				// Element type names fall back to the base type name, then to "string", and are
				// then normalized, so a user-defined simple type named "ZipCode" is stored as
				// "string".
				if ((value instanceof ElementDecl) && ((ElementDecl) value).getType().isSimpleType()) {

					typeName = ((ElementDecl) value).getType().getName();
					if (typeName == null) {
						XMLType xmlType = ((ElementDecl) value).getType().getBaseType();
						if (xmlType != null)
							typeName = xmlType.getName();
						else
							typeName = "string";
					}

					typeName = validXSchemaDataTypeName(typeName);
					filtered.put(key, typeName);

				}

				// adding complexType elements only

				if ((value instanceof ElementDecl) && ((ElementDecl) value).getType().isComplexType()) {
					// A complex element with a base type is stored under its base type's name;
					// with a base type "AddressBase" the normalized entry is "string".
					XMLType baseType = ((ElementDecl) value).getType().getBaseType();
					if (baseType != null) {
						typeName = baseType.getName();
						if (typeName == null) {
							XMLType xmlType = ((ElementDecl) value).getType().getBaseType();
							if (xmlType != null)
								typeName = xmlType.getName();
							else
								typeName = "string";
						}

						typeName = validXSchemaDataTypeName(typeName);
						// Keys containing "null" come from anonymous complex types in dump and are
						// left out of the table.
						if (((String) key).indexOf("null") > -1) {
						} else {
							filtered.put(key, typeName);
						}
					}

				}

			}
		}
		return filtered;
	}

	/**
	 * Lookup order is string names, integer names, time names, then single names; for example
	 * "short" gives 32, "decimal" gives 15, and "int", "long" or null give 1.
	 */
	private static Integer getIntConstantFromXPathName(String type) {
		if (type == null)
			return new Integer(1);

		if (stringSet.contains(type)) {
			return new Integer(1);
		} else if (intSet.contains(type)) {
			return new Integer(32);
		} else if (timeSet.contains(type)) {
			return new Integer(99);
		} else if (type.equalsIgnoreCase("time")) {
			return new Integer(99);
		} else if (type.equalsIgnoreCase("boolean")) {
			return new Integer(11);
		} else if (type.equalsIgnoreCase("decimal") || type.equalsIgnoreCase("double")
				|| type.equalsIgnoreCase("float")) {
			return new Integer(15);
		} else {
			return new Integer(1);
		}
	}

	/**
	 * Passes each listed code through unchanged; any other code, for example 99, gives 1.
	 */
	private static Integer getIntConstantFromXPathTypeCode(int type) {
		switch (type) {
		case XPath_Type_Date:
			return new Integer(5);
		case XPath_Type_String:
			return new Integer(1);
		case XPath_Type_AnyURI:
			return new Integer(17);
		case XPath_Type_Boolean:
			return new Integer(11);
		case XPath_Type_Integer:
			return new Integer(32);
		case XPath_Type_Float:
			return new Integer(14);
		case XPath_Type_Double:
			return new Integer(15);
		case XPath_Type_Decimal:
			return new Integer(16);

		}
		return new Integer(1);
	}

	/**
	 * Turns a Castor code back into a type name; codes with no case here, including the time and
	 * anyURI constants, give "string".
	 */
	private static String getTypeNameFromXPathTypeCode(int type) {
		switch (type) {
		case XPath_Type_Date:
			return SchemaUtility.XSD_Type_Name_date;
		case XPath_Type_String:
			return SchemaUtility.XSD_Type_Name_string;
		case XPath_Type_Boolean:
			return SchemaUtility.XSD_Type_Name_boolean;
		case XPath_Type_Integer:
			return SchemaUtility.XSD_Type_Name_integer;
		case XPath_Type_Float:
			return SchemaUtility.XSD_Type_Name_float;
		case XPath_Type_Double:
			return SchemaUtility.XSD_Type_Name_double;
		case XPath_Type_Decimal:
			return SchemaUtility.XSD_Type_Name_decimal;

		}
		return SchemaUtility.XSD_Type_Name_string;

	}

	/**
	 * One "key : value" line per entry, using each value's toString; keys must be Strings and an
	 * empty map returns null.
	 */
	public static String dumpMap(Map map) {
		if ((map == null) || map.isEmpty())
			return null;

		Set keys = map.keySet();
		Iterator iter = keys.iterator();
		StringBuffer sb = new StringBuffer();

		while (iter.hasNext()) {

			Object key = iter.next();
			sb.append((String) key + " : " + map.get(key) + "\n");
		}
		return sb.toString();
	}

	/**
	 * The stream is read by Castor's SchemaReader and is not closed here, so the caller still owns
	 * it.
	 */
	public static Schema getSchema(InputStream is) throws IOException {

		SchemaReader reader = new SchemaReader(new InputSource(is));

		Schema schema = null;
		schema = reader.read();
		return schema;
	}

	/**
	 * Keeps a built-in XSD type name as given and maps any other name to "string", so "int" stays
	 * "int" and "AddressBase" becomes "string"; a null argument throws NullPointerException.
	 */
	public static String validXSchemaDataTypeName(String dataType) {
		if (dataType.equals("date") || dataType.equals("time") || dataType.equals("duration")
				|| dataType.equals("gDay") || dataType.equals("gMonth") || dataType.equals("gYear")
				|| dataType.equals("gMonthDay") || dataType.equals("gYearMonth") || dataType.equals("dateTime")
				|| dataType.equals("boolean") || dataType.equals("double") || dataType.equals("float")
				|| dataType.equals("long") || dataType.equals("int") || dataType.equals("unsignedInt")
				|| dataType.equals("short") || dataType.equals("unsignedShort") || dataType.equals("unsignedByte")
				|| dataType.equals("byte") || dataType.equals("integer") || dataType.equals("unsignedLong")
				|| dataType.equals("decimal") || dataType.equals("positiveInteger")
				|| dataType.equals("nonNegativeInteger") || dataType.equals("negativeInteger")
				|| dataType.equals("nonPositiveInteger") || dataType.equals("string")
				|| dataType.equals("normalizedString") || dataType.equals("token") || dataType.equals("language")
				|| dataType.equals("Name") || dataType.equals("NCName") || dataType.equals("ID")
				|| dataType.equals("IDREF") || dataType.equals("IDREFS") || dataType.equals("ENTITY")
				|| dataType.equals("ENTITIES") || dataType.equals("NMTOKEN") || dataType.equals("NMTOKENS")
				|| dataType.equals("base64Binary") || dataType.equals("hexBinary") || dataType.equals("NMTOKEN")
				|| dataType.equals("anyURI") || dataType.equals("QName") || dataType.equals("NOTATION")) {
			return dataType;
		} else {
			return "string";
		}

	}

	/**
	 * Validation happens by construction: a malformed value makes the constructor or parser throw,
	 * and a value that gets through returns true.
	 */
	public static boolean isValidFormat(String dataType, String value) throws Throwable {
		if (dataType.equals("date")) {
			Date d = new Date(value);
		} else if (dataType.equals("time")) {
			Time t = new Time(value);
		} else if (dataType.equals("duration")) {
			Duration d = new Duration(value);
		} else if (dataType.equals("gDay")) {
			GDay d = new GDay(value);
		} else if (dataType.equals("gMonth")) {
			GMonth d = new GMonth(value);
		} else if (dataType.equals("gYear")) {
			GYear d = new GYear(value);
		} else if (dataType.equals("gMonthDay")) {
			GMonthDay gmd = new GMonthDay(value);
		} else if (dataType.equals("gYearMonth")) {
			GYearMonth gym = new GYearMonth(value);
		} else if (dataType.equals("dateTime")) {
			// Example: "aTb" gives tokens "a" and "b"; a value with no "T" makes the second
			// nextToken throw NoSuchElementException.
			StringTokenizer st = new StringTokenizer(value, XSD_DATATIME_DELIM_CHAR); // splitting
																						// date
																						// and
																						// time

			String datePart = st.nextToken();
			String timePart = st.nextToken();

			Date d = new Date(datePart);
			Time t = new Time(timePart);
		} else if (dataType.equals("boolean")) {
			boolean bool;
			// Besides true, false, 1 and 0, the single letters T and F are accepted, in any case.
			bool = value.equalsIgnoreCase("TRUE") || value.equalsIgnoreCase("FALSE") ||
			value.equals("1") || value.equals("0") ||
			value.equalsIgnoreCase("T") || value.equalsIgnoreCase("F");

			if (!bool) {
				String message = "Invalid boolean type";
				throw new ParseException(value + message, 0);
			}

		} else if (dataType.equals("double") || dataType.equals("float")) {
			// For other values new Double throws NumberFormatException, which reaches the caller.
			if (value.equals(XSD_INF_STRING) || value.equals(XSD_NEGATIVE_INF_STRING)
					|| value.equals(XSD_NAN_STRING)) {
			} else {
				Double doub = new Double(value);
			}

		} else if (dataType.equals("long") || dataType.equals("int") || dataType.equals("unsignedInt")
				|| dataType.equals("short") || dataType.equals("unsignedShort") || dataType.equals("unsignedByte")) {
			// Only the long range is checked here, so any value a long can hold passes for each of
			// these six names.
			Long l = new Long(value);
		} else if (dataType.equals("byte")) {
			// Byte parsing limits values to -128 through 127.
			Byte b = new Byte(value);
		} else if (dataType.equals("integer") || dataType.equals("unsignedLong")) {
			// BigInteger parsing has no size limit, so any whole number in decimal digits passes.
			BigInteger bint = new BigInteger(value);
		} else if (dataType.equals("decimal")) {
			BigDecimal bdec = new BigDecimal(value);
		} else if (dataType.equals("positiveInteger") || dataType.equals("nonNegativeInteger")) {

			BigInteger bint = new BigInteger(value);

			// "0" passes for nonNegativeInteger but throws for positiveInteger; a negative number
			// throws for both.
			if (!(bint.signum() > 0 || (bint.signum() == 0 && dataType.equals("nonNegativeInteger")))) {
				String message = "Positive value expected";
				throw new Exception(message + value);
			}
		} else if (dataType.equals("negativeInteger") || dataType.equals("nonPositiveInteger")) {

			BigInteger bint = new BigInteger(value);

			// Mirrors the positive case: "0" passes only for nonPositiveInteger.
			if (!(bint.signum() < 0 || (bint.signum() == 0 && dataType.equals("nonPositiveInteger")))) {
				String message = "Negative value expected";
				throw new Exception(message + value);
			}
		} else if (dataType.equals("string") || dataType.equals("normalizedString")
				|| dataType.equals("token") || dataType.equals("language") || dataType.equals("Name")
				|| dataType.equals("NCName") || dataType.equals("ID") || dataType.equals("IDRER")
				|| dataType.equals("IDREFS") || dataType.equals("ENTITY") || dataType.equals("ENTITIES")
				|| dataType.equals("NMTOKEN") || dataType.equals("NMTOKENS") || dataType.equals("base64Binary")
				|| dataType.equals("hexBinary") || dataType.equals("NMTOKEN") || dataType.equals("anyURI")
				|| dataType.equals("QName") || dataType.equals("NOTATION")) {
			// all the above datatypes do not need specific formatting so they
			// are reading the value as string
		} else {
			// Unrecognised type names fall through here and are accepted, so the method returns
			// true for them.
			dataType = "string";
		}
		return true;
	}

	/**
	 * Validates a value with the DfcUtil and DfUtil helpers, returning true or throwing; type
	 * names match case-insensitively and unrecognised names return true.
	 */
	public static boolean validateServerTypes(String dataType, String value) throws Throwable {
		if (dataType.equalsIgnoreCase("time")) {

			// The pattern is passed as-is to DfcUtil.getTime; a value it cannot turn into a valid
			// time throws a Throwable with an empty message.
			String DATE_FORMAT = "mm/dd/yyyy hh:mi:ss";
			IDfTime time = DfcUtil.getTime(value, DATE_FORMAT);
			if (time.isValid()) {
				return true;
			} else {
				throw new Throwable("");
			}
		} else if (dataType.equalsIgnoreCase("id")) {
			// A value whose id is null by DfcUtil.getId is accepted before the object id format is
			// checked.
			if (DfcUtil.getId(value).isNull()) {
				return true;
			} else if (DfUtil.isObjectId(value)) {
				return true;
			} else {
				String message = "Invalid Object Id";
				throw new Throwable(message);
			}
		} else if (dataType.equalsIgnoreCase("double")) {
			double d = Double.parseDouble(value);
			return true;
		} else if (dataType.equalsIgnoreCase("integer")) {
			// Integer.parseInt limits "integer" here to the int range, and non-numeric text throws
			// NumberFormatException.
			int i = Integer.parseInt(value);
			return true;
		} else if (dataType.equalsIgnoreCase("boolean")) {
			// Stricter than isValidFormat: only "true" and "false" in any case pass, so "1" or "T"
			// throws here.
			if ((value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false"))) {
				return true;
			} else {
				String message = "Invalid Boolean type";
				throw new Throwable(message);
			}
		} else {
			return true;
		}
	}

	// used to get the list of complex element decl in a given schema
	public static List<ElementDecl> getElementList(Schema schema) {
		Enumeration elementEnum = java.util.Collections.enumeration(schema.getElementDecls());
		ArrayList<ElementDecl> elemList = new ArrayList<ElementDecl>();
		if (elementEnum != null) {
			while (elementEnum.hasMoreElements()) {
				ElementDecl elmDecl = (ElementDecl) elementEnum.nextElement();
				// Only top-level declarations whose type is a ComplexType are kept, in the order
				// the schema returns them.
				if (!(elmDecl.getType() instanceof ComplexType)) {
					continue;
				}
				elemList.add(elmDecl);
			}
		}
		return elemList;
	}

	public static String[] getXSDDataTypes() {
		// Returns a copy so callers cannot change the shared array.
		return s_XSD_DataTypes.clone() ;
	}
	
}
