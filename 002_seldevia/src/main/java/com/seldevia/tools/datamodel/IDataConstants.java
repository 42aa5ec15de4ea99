/*
 * Shared constants for the data model: node kind codes, default names, the data type names that
 * DefaultValue dispatches its checks on, grouped type lists, option codes for possible-value edits
 * and date-format patterns. Interface fields are implicitly public, static and final, so classes
 * read them as IDataConstants.NAME.
 */
package com.seldevia.tools.datamodel;

import java.util.Arrays;
import java.util.List;

public interface IDataConstants {
    static final int DATA_ROOT                  = 1;
    static final int DATA_ITEM                  = 2;
    static final int DATA_GROUP                 = 3;
    
    static final int CONTENT_TYPE_ELEMENTDECL   = 0;  
    static final int CONTENT_TYPE_DEFAULT_VALUE = 1;  
    
    static final String DEFAULT_DATA_MODEL_NAME   = "dataModel";
    static final String DEFAULT_DATA_ITEM_NAME    = "NewDataItem";
    static final String DEFAULT_DATA_GROUP_NAME    = "NewDataGroup";
    static final String DEFAULT_DATA_CONTROL_NAME  = "NewDataControl";
    
    /**
     * Type names are matched exactly and case-sensitively; most follow XML Schema built-in type
     * names such as "dateTime" and "anyURI".
     */
    static final String STRING_TYPE  = "string";
    static final String BYTE_TYPE    = "byte";
    static final String INTEGER_TYPE = "integer";
    static final String SHORT_TYPE   = "short";
    static final String LONG_TYPE    = "long";
    static final String INT_TYPE     = "int";
    static final String FLOAT_TYPE   = "float";
    static final String DOUBLE_TYPE  = "double";
    static final String BOOLEAN_TYPE = "boolean";
    static final String DATE_TYPE    = "date";
    static final String DATE_TIME_TYPE = "dateTime";
    /**
     * DECIMAL_TYPE is in none of the lists below, and DefaultValue has no check branch for it or
     * for ATTACHMENT_TYPE, so values of these types are not type-checked there.
     */
    static final String DECIMAL_TYPE = "decimal";
    static final String RICHTEXT_TYPE = "richtext";
    static final String ATTACHMENT_TYPE = "attachment";  
    static final String ATTACHMENT_ATTRIBUTE = "id_type";
    static final String ATTACHMENT_ATTRIBUTE_VALUE1 = "object_id";
    static final String ANY_URI_TYPE    = "anyURI";

    static final String[] DATA_TYPES  = {STRING_TYPE, BYTE_TYPE, SHORT_TYPE, LONG_TYPE, 
        INT_TYPE, INTEGER_TYPE, FLOAT_TYPE, DOUBLE_TYPE, 
        BOOLEAN_TYPE, DATE_TYPE, DATE_TIME_TYPE, ANY_URI_TYPE, RICHTEXT_TYPE, ATTACHMENT_TYPE};
     
    
    /**
     * The same names as DATA_TYPES without RICHTEXT_TYPE and ATTACHMENT_TYPE, which are grouped in
     * DCTM_TYPE_LIST; int comes before long here.
     */
    static final String[] PRIMARY_TYPE_LIST  = {STRING_TYPE, BYTE_TYPE, SHORT_TYPE, INT_TYPE, 
        LONG_TYPE, INTEGER_TYPE, FLOAT_TYPE, DOUBLE_TYPE, 
        BOOLEAN_TYPE, DATE_TYPE, DATE_TIME_TYPE, ANY_URI_TYPE};
    
    /**
     * Arrays.asList returns a fixed-size view backed by DATA_TYPES, so a write to a slot of either
     * shows in the other, and add or remove throws UnsupportedOperationException.
     */
    static final List DATA_TYPE_LIST  = Arrays.asList(DATA_TYPES);
    
    static final String[] DCTM_TYPE_LIST  = {RICHTEXT_TYPE, ATTACHMENT_TYPE};
    
    static final List<String> NUMBER_TYPE_LIST  = Arrays.asList(new String[]{BYTE_TYPE, INTEGER_TYPE, 
        SHORT_TYPE, LONG_TYPE, INT_TYPE, FLOAT_TYPE, DOUBLE_TYPE});
    
    static final List DATE_TIME_TYPE_LIST = Arrays.asList(new String[]{DATE_TYPE, DATE_TIME_TYPE});

    static final String TRUE_STRING  = "true()";
    static final String FALSE_STRING = "false()";
    
    static final int MOVE_UP                      = -1;
    static final int MOVE_DOWN                    = 1;

    /**
     * Option codes passed to DefaultValue.updateDefaultValue to add, modify or delete a possible
     * value.
     */
    static final int ADD_POSSIBLE_VALUE             = 400;
    static final int MODIFY_POSSIBLE_VALUE          = 401;
    static final int DELETE_POSSIBLE_VALUE          = 402;

     static final int INDEX_END_OF_CHILD           =   -1;
   
     /**
      * SimpleDateFormat-style patterns; DefaultValue quotes the date and dateTime ones in its
      * invalid-format messages. The quoted 'T' is a literal and Z is a numeric zone offset.
      */
     static final String DATE_XML_DEFAULT_FORMAT     = "yyyy-MM-dd";
     static final String TIME_XML_DEFAULT_FORMAT     = "HH:mm:ss";
     static final String DATETIME_XML_DEFAULT_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
     static final String DATETIME_XML_FORMAT_NO_TIMEZONE = "yyyy-MM-dd'T'HH:mm:ss";

    
}
