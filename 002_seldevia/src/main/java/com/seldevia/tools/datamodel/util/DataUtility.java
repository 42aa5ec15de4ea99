/*
 * Static helpers for the data model. They propose unique names for new controls, make sample
 * default values, classify schema elements as items or groups, and validate element names. They
 * also convert date and time text between ISO 8601 forms, GMT and DfTime, and find repeating
 * ancestor groups. When parsing fails, most helpers return their input unchanged, or an empty
 * string, and do not throw.
 */
package com.seldevia.tools.datamodel.util;

import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.IDfTime;
import com.seldevia.tools.datamodel.DataException;
import com.seldevia.tools.datamodel.IDataConstants;
import com.seldevia.tools.datamodel.IDataControl;
import com.seldevia.tools.datamodel.impl.AbstractDataControl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Random;
import java.util.TimeZone;

import org.exolab.castor.types.Date;
import org.exolab.castor.types.DateTime;
import org.exolab.castor.xml.schema.ComplexType;
import org.exolab.castor.xml.schema.ElementDecl;
import org.exolab.castor.xml.schema.XMLType;
import org.exolab.castor.xml.validators.ValidationUtils;

public final class DataUtility {
	/**
	 * Prefix for string sample values; createDefault appends the count, giving value0, value1 and
	 * so on.
	 */
	private static String STRING_FACET_DEFAULT = "value";

	/**
	 * The fixed seed makes the fallback suffixes follow the same sequence in every run.
	 */
	private static Random randomDataNameSuffix = new Random(1000000000L);

	private static String getDefaultDataControlName(int dataControlType) {
		String defaultName;
		// 2 = item, 3 = group, 1 = root
		if (dataControlType == IDataConstants.DATA_ITEM) {
			defaultName = "NewDataItem";
		} else if (dataControlType == IDataConstants.DATA_GROUP) {
			defaultName = "NewDataGroup";
		} else if (dataControlType == IDataConstants.DATA_ROOT) {
			defaultName = "dataModel";
		} else {
			defaultName = "NewDataControl";
		}

		return defaultName;
	}

	/**
	 * Get a unique data control name if the name does not exist among its
	 * siblings.
	 */
	public static String getNewDataControlName(IDataControl dataControl, int dataControlType) {
		return getNewDataControlName(dataControl, null, dataControlType);
	}

	/**
	 * Get a unique data control name if the name does not exist among its
	 * siblings, and this name is prefixed with prefix, not the default prefix.
	 */
	public static String getNewDataControlName(IDataControl dataControl, String prefix, int dataControlType) {
		// A null or empty prefix falls back to the type's default, such as NewDataGroup for a
		// group.
		if (prefix == null || prefix.length() == 0) {
			prefix = getDefaultDataControlName(dataControlType);
		}

		String newName = prefix;
		int counter = 1;
		// Tries prefix, then prefix1, prefix2 and so on, so if NewDataItem and NewDataItem1 are
		// taken the result is NewDataItem2. A candidate must pass the control's isNameValid and be
		// unique for its element declaration.
		while (counter < 1000) {
			try {
				if (dataControl.isNameValid(newName)
						&& SchemaUtility.isElementNameUnique(((AbstractDataControl) dataControl).getElementDecl(),
								newName)) {
					break;
				}
			} catch (DataException e) {
				// an invalid name is treated like a taken one
			}
			newName = prefix + counter;
			counter++;
		}

		// After 999 failed candidates, prefix through prefix998, a random int is appended; it may
		// carry a minus sign, and the result is returned without further checks.
		if (counter == 1000) {
			newName = prefix + randomDataNameSuffix.nextInt();
		}

		return newName;
	}

	/**
	 * Builds the count-th sample value for the element's simple type. With count 2, a string gives
	 * value2, an integer 3, a double 3.0 and a boolean false, since only count 1 gives true. A
	 * type name that matches none of these gives null.
	 */
	public static String createDefault(ElementDecl elementDecl, int count) {
		String value = null;
		String simpleType = SchemaUtility.getSimpleTypeName(elementDecl);
		if (simpleType != null) {
			if (simpleType.equals("string") || simpleType.equals("richtext")) {
				value = STRING_FACET_DEFAULT + count;
			} 
			if (simpleType.equals("integer") || simpleType.equals("byte") || simpleType.equals("short")) {
				value = Integer.toString(count + 1);
			} 
			if (simpleType.equals("float") || simpleType.equals("double")) {
				value = Integer.toString(count + 1) + ".0";
			} 
			if (simpleType.equals("date")) {
				value = SchemaUtility.getStringForTodayAsDate(count);
			}
			if (simpleType.equals("dateTime")) {
				value = SchemaUtility.getStringForTodayAsDateTime(count);
			}
			if (simpleType.equals("boolean")) {
				if (count == 1) {
					value = "true";
				} else {
					value = "false";
				}
			} 
		} else {
			value = STRING_FACET_DEFAULT + count;
		}

		return value;
	}

	/**
	 * Complex types map to groups, except a complex type named attachment, which stays an item;
	 * simple or missing types map to items.
	 */
	public static int getDataControlType(ElementDecl elementDecl) {
		// 2 = item, 3 = group
		int dataControlType = IDataConstants.DATA_ITEM;
		XMLType xmlType = elementDecl.getType();
		if (xmlType instanceof ComplexType) {
			String typeName = xmlType.getName();
			if (typeName != null && typeName.equals("attachment")) {
				dataControlType = IDataConstants.DATA_ITEM;
			} else {
				dataControlType = IDataConstants.DATA_GROUP;
			}
		}

		return dataControlType;
	}

	/**
	 * Never returns false: each failed rule throws a DataException that names it. The checks run
	 * in order: emptiness, a length of at most 128, the first character, spaces, then the Castor
	 * QName test.
	 */
	public static boolean isElementNameValid(String name) throws DataException {
		if (name == null || name.length() == 0) {
			throw new DataException("Name is empty.");
		} 

		if (name.length() > 128) {
			throw new DataException("Name exceeds 128 characters.");
		} 

		if (!Character.isLetter(name.charAt(0)) && name.charAt(0) != '_') {
			throw new DataException("Name must start with letter or \"_\".");
		} 

		if (name.indexOf(" ") != -1) {
			throw new DataException("Name has space in between.");
		} 

		if (!ValidationUtils.isQName(name)) {
			throw new DataException("Name [\"" + name + "\"] is invalid.");
		} 

		return true;
	}

	/**
	 * Get formatted time in special format.
	 */
	public static String formatDfTime(IDfTime time, String format) {
		String formatted = "";
		try {
			// Format names are matched ignoring case. Both special forms go through
			// formatToGMTTimeZone, and any other format goes to the time's own asString; any
			// exception gives an empty string.
			if ("yyyy-MM-dd'T'HH:mm:ssZ".equalsIgnoreCase(format)) {
				formatted = formatToGMTTimeZone(time.getDate(), "yyyy-MM-dd'T'HH:mm:ssZ");
			} else if ("yyyy/mm/dd hh:mi:ss".equalsIgnoreCase(format)) {
				// formatToTimeZone applies the zone only to the pattern ending in Z, so this
				// result without an offset uses the JVM default time zone.
				formatted = formatToGMTTimeZone(time.getDate(), "yyyy-MM-dd'T'HH:mm:ss");
			} else {
				formatted = time.asString(format);
			}
		} catch (Exception e) {
		}
		
		return formatted;
	}

	/**
	 * Format a partial ISO 8601 format to GMT time zone.
	 */
	public static String formatToGMTTimeZone(String time) {
		// Picks the parser by shape. A T after the first character means dateTime, slash-separated
		// date and time gives an ISO form without an offset, and anything else is read as a date
		// and printed as yyyy-MM-dd. Text that cannot be parsed is returned as given.
		try {
			if (time.indexOf("T") > 0) {
				return formatToGMTTimeZone(new DateTime(time).toDate(), "yyyy-MM-dd'T'HH:mm:ssZ");
			} else if (time.trim().matches("\\d{4}/\\d{2}/\\d{2}[ ]\\d{2}:\\d{2}:\\d{2}")) {
				return formatToGMTTimeZone(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(time),
						"yyyy-MM-dd'T'HH:mm:ss");
			} 
			return formatToGMTTimeZone(new Date(time).toDate(), "yyyy-MM-dd");
		} catch (Exception e) {
			return time;
		}
	}

	public static String formatToGMTTimeZone(java.util.Date date, String format) {
		return formatToTimeZone(date, format, TimeZone.getTimeZone("GMT"));
	}
	
	/**
	 * The zone is set only for the pattern with Z; every other pattern is formatted in the JVM
	 * default zone.
	 */
	private static String formatToTimeZone(java.util.Date date, String format, TimeZone timeZone) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		if ("yyyy-MM-dd'T'HH:mm:ssZ".equals(format)) {
			sdf.setTimeZone(timeZone);
		}

		String returnTime = sdf.format(date);
		if (returnTime == null) {
			returnTime = "";
		}

		// SimpleDateFormat writes offsets as +hhmm or -hhmm, so T10:15:30-0500 becomes
		// T10:15:30-05:00 and T10:15:30+0000 becomes T10:15:30Z.
		if (returnTime.indexOf("T") != -1) {
			int index = returnTime.indexOf("T");
			int index2 = returnTime.lastIndexOf("+");
			// Date hyphens come before the T, so a last hyphen after it can only be the sign of a
			// negative offset.
			if (index2 < index) {
				index2 = returnTime.lastIndexOf("-");
			}
			
			if (index2 > index) {
				// index2 + 3 steps past the sign and the two hour digits.
				returnTime = returnTime.substring(0, index2 + 3) + ":" + returnTime.substring(index2 + 3);
			}
			if (returnTime.indexOf("+00:00") > 0) {
				returnTime = returnTime.substring(0, returnTime.indexOf("+00:00")) + "Z";
			} else if (returnTime.indexOf("-00:00") > 0) {
				returnTime = returnTime.substring(0, returnTime.indexOf("-00:00")) + "Z";
			}
		}
		
		return returnTime;
	}
	
	/**
	 * Reads text with a T after its first character as a dateTime and other text as a date, then
	 * formats it in the requested zone; on failure the input is returned.
	 */
	public static String formatTimeZone(String datetimeStr, String toFormat, TimeZone toTimeZone) {
		try {
			java.util.Date date = null;
			if (datetimeStr.indexOf('T') > 0) {
				date = (new DateTime(datetimeStr)).toDate();
			} else {
				date = (new Date(datetimeStr)).toDate();
			}
			
			return formatToTimeZone(date, toFormat, toTimeZone);
		} catch (Exception e) {
			return datetimeStr;
		}
	}
	
	/**
	 * Parse string to DfTime.
	 */
	public static IDfTime parseDfTime(String time, String format) {
		IDfTime dfTime = null;

		try {
			// Null, empty or nulldate text maps to the null-date constant.
			if (time == null || time.length() == 0 || "nulldate".equals(time)) {
				dfTime = DfTime.DF_NULLDATE;
			} else {
				if (time.indexOf("T") == -1) {
					dfTime = new DfTime(new Date(time).toDate());
				} else {
					dfTime = new DfTime(new DateTime(time).toDate());
				}
			}
		} catch (ParseException e) {
			// Text that the schema parsers reject is parsed with the caller's format instead.
			dfTime = new DfTime(time, format);
		}

		return dfTime;
	}

	/**
	 * Format value according to its dataType.
	 */
	public static String formatValue(String value, String dataType) {
		if (value == null || value.length() == 0) {
			return "";
		}

		// Only dateTime values are normalized; other types pass through unchanged.
		if ("dateTime".equals(dataType)) {
			value = formatToGMTTimeZone(value);
		}

		return value;
	}

	/**
	 * Get repeat ancestor data group.
	 */
	public static IDataControl getRepeatAncestorDataGroup(IDataControl dataControl) {
		// Walks up the parents and returns the nearest repeating one, or null once the top of the
		// tree is passed.
		IDataControl parent = dataControl.getParent();
		if (parent == null) {
			return null;
		}

		if (parent.isRepeating()) {
			return parent;
		}
		
		return getRepeatAncestorDataGroup(parent);
	}
	
	/**
	 * Does repeated ancestors exist?
	 */
	public static boolean hasRepeatAncestorDataGroup(IDataControl dataControl) {
		// Same walk as getRepeatAncestorDataGroup; true exactly when that method would return a
		// control.
		IDataControl parent = dataControl.getParent();
		if (parent == null) {
			return false;
		}

		if (parent.isRepeating()) {
			return true;
		}
		
		return hasRepeatAncestorDataGroup(parent);
	}
}
