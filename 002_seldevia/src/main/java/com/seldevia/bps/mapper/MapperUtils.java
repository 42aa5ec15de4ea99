/*
 * Static helpers that classify index text as a number, LAST or ALL, strip $ delimiters, and hold
 * the content/ and data/ prefix patterns.
 */
package com.seldevia.bps.mapper;

import com.seldevia.bps.utils.StringUtils;

import java.util.regex.Pattern;

public class MapperUtils {
    public static final Pattern contentPattern = Pattern.compile("^content/(.*)$");
    public static final Pattern dataXML = Pattern.compile("^data/(.*)$");
    
    
    /**
     * && binds before ||, so the null check guards only startsWith; any text starting with LAST,
     * such as "LASTX", counts as an index.
     */
    public static boolean isIndexType(String aValue) {    	
    	return     	
    	  "ALL".equals(aValue)
    	  ||
    	  aValue != null && aValue.startsWith("LAST") 
    	  ||
          StringUtils.isNumeric(aValue);
    } 

    public static String getExpression(String aValue) {
    	if(aValue.startsWith("$") && aValue.endsWith("$")){
    		return aValue.substring(1, aValue.length() - 1);
    	}
        return aValue;
    }
    
    public static boolean isLastIndex(String aValue) {
        return aValue != null && aValue.startsWith("LAST");
    }

    public static boolean isAllIndex(String aValue) {
        return "ALL".equals(aValue);
    }

    /**
     * LAST and ALL share -1, so callers must test the flags rather than the number.
     */
    public static int getIndex(String aValue) {
        if(!isIndexType(aValue))
            throw new IllegalArgumentException("Argument is not of type index: " + aValue);
        if(isLastIndex(aValue) || isAllIndex(aValue))
            return -1;
        return Integer.parseInt(aValue);
    }
}
