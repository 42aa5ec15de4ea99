package com.seldevia.bpm.rtutil;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

/**
 * This class provides access to methods to resolve package tags of the following forms:
 * {package_name:attribute_name}, {package_name:attribute_name:first/last}.
 */
final class PackageTag {
    /**
     * Negative sentinels chosen so they cannot collide with real repeating indexes, and distinct
     * from -1, which means a single-valued attribute.
     */
    static final int FIRST_INDEX = - 5;
    static final int LAST_INDEX = - 4;

    private PackageTag () {
    }

    /**
     * Resolves package tags of the following nature:
     *   {package_name:attribute_name}
     *   {package_name:attribute_name:first/last}
     * If the tag does not name a valid package attribute, it is resolved
     * as a process variable.
     *
     * @param context the trasformation context
     * @param tag the tag candidate
     */
    public static String resolveTag ( ParamResolutionContext context, String tag ) {
        if ( tag == null ) return null;
        IDfWorkitem workitem = context.getWorkitem();
        if ( workitem == null ) return null;

        WorkitemAdapter adapter = null;
        try {
            adapter = new WorkitemAdapter( workitem );
        }
        catch ( DfException e ) {return null;}

        // The plain tag form is tried first; the extended form only if that fails, and null if
        // neither parses.
        TagDescription desc = TagDescription.createTagDescription( tag );
        if ( desc == null ) {
            desc = TagDescription.createTagDescriptionEx( tag );
            if ( desc == null ) return null;
        }

        String val = getValue( adapter, desc );

        if ( val == null )
            return null;
        else return val;

    }

    /**
     * Retrieves the repeating attribute value at the given index, where
     * FIRST_INDEX and LAST_INDEX select the first and last value.
     * Returns an empty string if the attribute has no values.
     */
    private static String getRepeatingString ( IDfPersistentObject obj,
                                               String iAttr, int iIndex ) throws DfException {
        // An attribute with no values yields the empty string whatever index is asked for.
        int count = obj.getValueCount( iAttr );
        String ret_val = "";
        if ( count > 0 ) {
            if ( iIndex == FIRST_INDEX )
                ret_val = obj.getRepeatingString( iAttr, 0 );
            else
            if ( iIndex == LAST_INDEX )
                ret_val = obj.getRepeatingString( iAttr, count - 1 );
            else ret_val = obj.getRepeatingString( iAttr, iIndex );
        }
        return ret_val;
    }

    /**
     * Given a tag, it will return the appropriate value as found
     * within the workitem package specified.
     */
    private static String getValue ( WorkitemAdapter adaptor, TagDescription desc ) {
        try {

            // A tag that does not name a package attribute with matching repeating nature falls
            // back to process variable resolution.
            if ( false == isValidPackageAttribute( adaptor, desc.packageName,
                                                   desc.attributeName,
                                                   desc.repeating ) ) {
                // try resolving process variable
                return doProcessVariableResolution( adaptor.getWorkitem().getSession(), adaptor.getWorkitem().getWorkflowId(),
                                                    desc.packageName, desc.attributeName );
            }
            IDfPersistentObject container = adaptor.getComponent( desc.packageName );
            if ( container == null )
                return null;
            if ( desc.index == - 1 ) {
                return container.getString( desc.attributeName );
            }
            else {
                return getRepeatingString( container, desc.attributeName, desc.index );
            }
        }
        catch ( DfException e ) {
            return null;
        }
    }

    private static String doProcessVariableResolution ( IDfSession session, IDfId id, String processVariable,
                                                        String attrName ) throws DfException {
        try {
            SubstitutionHelper helper = ProcessVariableSubstituitionHelperFactory.createSubstitutionHelper();
            if ( null == helper )
                return null;

            // A tag without an attribute name resolves a primitive process variable; otherwise a
            // structured one.
            if ( null == attrName )
                return helper.resolvePrimitiveProcessVariable( session, id, processVariable );
            else
                return helper.resolveSDTProcessVariable( session, id, processVariable,
                                                         attrName );
        }
        catch ( Throwable e ) {
            // Every failure, including errors, is printed and turned into a null result.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Checks the given package to verify that it has the correct package,
     * attribute, and repeating nature.
     */
    private static boolean isValidPackageAttribute ( WorkitemAdapter adaptor, String pname, String aname,
                                                     boolean repeating )
            throws DfException {
        if ( false == adaptor.getPackageNames().contains( pname ) )
            return false;

        IDfPersistentObject container = adaptor.getComponent( pname );
        if ( container == null )
            return false;

        // r_object_id is accepted before hasAttr and repeating checks, so it always counts as
        // valid for an existing package component.
        if ( aname.equals( "r_object_id" ) )
            return true;

        if ( false == container.hasAttr( aname ) )
            return false;
        if ( container.isAttrRepeating( aname ) != repeating )
            return false;
        return true;
    }
}
