package com.seldevia.bpm.rtutil;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfProperties;
import com.seldevia.fc.common.IDfValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps static methods that convert DFC objects into Java type objects
 * (Map, List, etc).
 */
final class JavaDfcConverter {

    private JavaDfcConverter () {}

    /**
     * Converts an <tt>IDfProperties</tt> object to a <tt>Map</tt> object.
     * Each of the <tt>Map</tt> key and the value set are Java types (i.e.
     * keys are <tt>String</tt> and the values are 
     * <tt>String/Double/Object/List</tt>, etc).
     */
    public static Map dfPropertiesToMap ( IDfProperties dfProperties ) 
        throws DfException {
        assert dfProperties != null;

        IDfList dfList = dfProperties.getProperties();
        // Sized to the property count so the map needs no rehashing while it is filled.
        Map propertiesMap = new HashMap( dfList.getCount() );
        String attrName;
        for ( int i=0; i < dfList.getCount(); i++ ) {
            attrName = dfList.getString( i );
            propertiesMap.put( attrName, getJavaType (dfProperties, attrName) ); 
        }
        return propertiesMap;
    }

    /**
     * Gets the value of an attribute in an <tt>IDfProperties</tt> object
     * as a Java type value (<tt>String/Double/Object/List</tt>, etc).
     * @param  dfProperties   the object whose attribute value are to be retrieved
     * @param  attrName       the name of the attribute whose value will 
     *                        be retrieved
     * @return property value (as Java type)
     */
     public static Object getJavaType ( IDfProperties dfProperties,
                                        String attrName )
         throws DfException {
         assert dfProperties != null;
         assert attrName != null;

         int valType = dfProperties.getPropertyType( attrName );
         switch ( valType ) {
             // Each case maps a DFC property type code to a Java wrapper; ids become their string
             // form and times become java.util.Date.
             case IDfValue.DF_BOOLEAN:
                 return Boolean.valueOf(dfProperties.getBoolean( attrName ));

             case IDfValue.DF_INTEGER:
                 return new Integer(dfProperties.getInt( attrName ));

             case IDfValue.DF_STRING:
                 return dfProperties.getString( attrName );

             case IDfValue.DF_ID:
                 // Note that there's no special handling for the id values.
                 // The attribute values are copied as String values.
                 return dfProperties.getId( attrName ).getId();
             
             case IDfValue.DF_TIME:
                 return dfProperties.getTime( attrName ).getDate();

             case IDfValue.DF_DOUBLE:
                 return new Double(dfProperties.getDouble( attrName ));
                 
             case 1024:
                 return dfProperties.get( attrName );


             // Nested lists are converted recursively, so list elements follow the same mapping as
             // properties.
             case 4096:
                 return dfListToList( dfProperties.getList( attrName ) );
         }
         // types not handled above are returned as they are
         return dfProperties.get( attrName );
     }


     public static List dfListToList ( IDfList dfList )
         throws DfException {
         assert dfList != null;

         List answerList = new ArrayList( dfList.getCount() );
         for ( int i=0; i < dfList.getCount(); i++ ) {
             int valType = dfList.getElementTypeAt( i );
             // Unlike getJavaType, element types not listed here are dropped, so the result can be
             // shorter than the source list.
             switch ( valType ) {
                 case IDfValue.DF_BOOLEAN:
                     answerList.add(
                         Boolean.valueOf(dfList.getBoolean( i )) );
                     break;
                 case IDfValue.DF_INTEGER:
                     answerList.add( new Integer(dfList.getInt( i )) );
                     break;
                 case IDfValue.DF_STRING:
                     answerList.add( dfList.getString( i ) );
                     break;
                 case IDfValue.DF_ID:
                     answerList.add( dfList.getId( i ).getId() );
                     break;
                 case IDfValue.DF_TIME:
                     answerList.add( dfList.getTime( i ).getDate() );
                     break;
                 case IDfValue.DF_DOUBLE:
                     answerList.add(
                         new Double(dfList.getDouble( i )) );
                     break;
                 case 1024:
                     answerList.add( dfList.get( i ) );
                     break;
                 case 4096:
                     answerList.add(
                         dfListToList( dfList.getList( i )) );
                     break;
             } // end of switch                              
         } // end of for loop
         return answerList;
     }
}
