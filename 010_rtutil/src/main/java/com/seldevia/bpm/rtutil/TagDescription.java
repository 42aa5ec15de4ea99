package com.seldevia.bpm.rtutil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description of a tag object parsed from string. This class represents the information of a
 * tag of the format packageName.property[index]: the package name, the property name and
 * whether the tag is indexed (repeating) or non-indexed. Index can have values ranging from 0..n,
 * -5 for FIRST and -4 for LAST; -1 marks a non-repeating tag.
 *
 */
final class TagDescription
{
	/**
	 * The repeating flag is derived from the index alone, so FIRST (-5) and LAST (-4) also count
	 * as repeating.
	 */
	private TagDescription(String packageName, String property, int index)
	{
		this.index       = index;
		this.packageName = packageName;
		this.attributeName    = property;
		if (this.index != -1)
			this.repeating = true;
		else
			this.repeating = false;	
	}
	
	/**
	 * Hand-parsed form: splits at the first dot and returns null for any malformed tag instead of
	 * throwing.
	 */
	public static TagDescription createTagDescription(String tagName)
	{	
		if(tagName == null)
			return null; //empty tag
		
		int dotPos = tagName.indexOf('.');
		// A dot at position 0 leaves an empty package name, so ".auto[1]" is rejected here along
		// with tags that have no dot at all.
		if(dotPos <= 0)
			return null;  // ".atuo[1]" not a valid input string
		
		// Requires at least one character after the dot; for "performer." the dot is at 9 and the
		// length is 10, which is less than 11.
		if(tagName.length() < dotPos + 2)
			return null;   // "perfoemr." not a valid input string
		
		String packageName        = tagName.substring(0, dotPos).trim();
		// Everything after the first dot is the property, so "a.b.c" gives the property "b.c".
		String property     = tagName.substring(dotPos+1, tagName.length()).trim();
		
		//(0) workitem.name ==> packageName = workitem, property=name, index=-1
		if(hasNoBrackets(property))
		{
		  return new TagDescription(packageName, property,-1);
		}
		else // the closing bracket must be the last character
		{
			if(!hasValidBrackets(property))
				return null;
				
			// getIndex reports -1 for a bad index, which is also the marker for non-repeating, so
			// an invalid index yields null rather than a plain tag.
			int index = getIndex(property);
			if(index == -1)
				return null;
            else
            	return new TagDescription(packageName, property.substring(0, property.indexOf('[')), index);	
		}	
	}
	
	/**
	 * Regex form: it tries packagePattern first and falls back to variablePattern for tags the
	 * first pattern does not match.
	 */
	public static TagDescription createTagDescriptionEx(String tagName)
	{	
		if(tagName == null)
			return null; //empty tag
		
		Matcher matcher = packagePattern.matcher(tagName);
		if(matcher.find())
		{
			String packageName = matcher.group(1);
			String attributeName = matcher.group(2);
			// Group 3 is null when there is no bracket suffix, so "workitem.name" is treated as
			// non-repeating.
			String indexStr = matcher.group(3);
			if (indexStr == null)
				return new TagDescription(packageName, attributeName, -1);
			
			int index = getIndexEx(indexStr);
			
			if(index == -1)
				return null;
            else
            	return new TagDescription(packageName, attributeName, index);	
		}
		else
		{
			// variablePattern matches any string without a leading dot part, so "abc" gives
			// package "abc" and a null attribute.
			Matcher vmatcher  =variablePattern.matcher(tagName);
			if (vmatcher.find())
				return new TagDescription(vmatcher.group(1), vmatcher.group(2), -1);
		}
		return null;
	}
	

	private static boolean hasNoBrackets(String property)
	{
		int openPos  = property.indexOf('[');
		int closePos = property.indexOf(']');
		if(openPos == -1 && closePos == -1)
			return true;
		return false;
	}

	private static int getIndexEx(String indexStr)
	{
		// FIRST and LAST are matched case-insensitively and mapped to -5 and -4 before any numeric
		// parse.
		if (indexStr.equalsIgnoreCase(FIRST))
			return -5; //first index
		else if (indexStr.equalsIgnoreCase(LAST))
			return -4;
		
		int index = -1;
		try
		{
			index = new Integer(indexStr).intValue();
			// Negative literals such as "[-4]" are rejected, so FIRST and LAST can only be written
			// by name.
			if(index < 0)
				return -1;
		}
		catch(NumberFormatException nfe)
		{
		  return -1;	
		}
		return index;	
	}

	
	private static int getIndex(String property)
	{
		// before calling this method we're sure that property
		// has valid brackets
		String indexStr = property.substring(property.indexOf('[')+1, property.indexOf(']'));
		if (indexStr.equalsIgnoreCase(FIRST))
			return -5; //first index
		else if (indexStr.equalsIgnoreCase(LAST))
			return -4;
		int index = -1;
		try
		{
			index = new Integer(indexStr).intValue();
			if(index < 0)
				return -1;
		}
		catch(NumberFormatException nfe)
		{
			return -1;	
		}
		return index;	
	}
	
	private static boolean hasValidBrackets(String property)
	{
		int openPos  = property.indexOf('[');
		int closePos = property.indexOf(']');
		if(openPos == -1 && closePos == -1)
			return true;
		// If only one bracket is present, its index is compared with -1, so a lone ']' fails here
		// and a lone '[' fails the end check below.
		if(openPos > closePos)
			return false;
		// The closing bracket must be the last character; trailing text such as "name[1]x" is
		// rejected.
		if(closePos < property.length() - 1)
			return false;
		// Rejects brackets that sit at position 0, for example "[1]", which would leave an empty
		// property name.
		if((openPos > 0) ^ (closePos > 0))
			return false;
		return true;		
	}
	
	 int    index;
	 String packageName;
	 String attributeName;
	 boolean repeating;
     private static String FIRST = "FIRST";
	 private static String LAST = "LAST";
	 private static Pattern packagePattern  = Pattern.compile("^([^.]*)(?:\\.([^\\[/]*))(?:\\[(.*)\\])?$");
	 private static Pattern variablePattern = Pattern.compile("^([^.]*)(?:\\.(.*))?$");
}
