package com.seldevia.ApplicationInstall;

/*+C
==========================================================================
Synopsis:   Utility functions for setting and getting document extended 
            permissions.
Description: The lower 16 bits are all denial permits, so SET means you are 
            REMOVING THE PERMISSION!

==========================================================================
-C*/
public class dmExtendedPermission 
{
    /**
     * Bits 0 and 1 are stored inverted, so a set bit denies the right; bits 16 to 18 are stored
     * directly, so a set bit grants it.
     */
    public static final int EXECUTE_PROCEDURE_BIT = 0;
    public static final int CHANGE_LOCATION_BIT   = 1;
    public static final int CHANGE_STATE_BIT      = 16;
    public static final int CHANGE_PERMISSIONS_BIT= 17;
    public static final int TAKE_OWNERSHIP_BIT    = 18;
 
    
    public static final String EXECUTE_PROCEDURE_SHORT_NAME    = "Execute Procedure";
    public static final String CHANGE_LOCATION_SHORT_NAME      = "Change Location";
    public static final String CHANGE_STATE_SHORT_NAME         = "Change State";
    public static final String CHANGE_PERMISSIONS_SHORT_NAME   = "Change Permission";
    public static final String TAKE_OWNERSHIP_SHORT_NAME       = "Change Ownership";
    
    public static final String EXECUTE_PROCEDURE               = "execute_proc";
    public static final String CHANGE_LOCATION                 = "change_location";
    public static final String CHANGE_STATE                    = "change_state";
    public static final String CHANGE_PERMISSIONS              = "change_permit";
    public static final String TAKE_OWNERSHIP                  = "change_owner";
    
    protected int permCurrent = 0;
    
    public dmExtendedPermission(int currentPermissions)
    {
        this.permCurrent = currentPermissions;
    }
 
    public boolean isEqual(dmExtendedPermission previousPermission)
    {
        if(this.permCurrent == previousPermission.permCurrent)
            return true;           
        else
            return false;
    }
    /**
     * For example, a value of 0 reports bits 0 and 1 as granted and bits 16 to 18 as denied.
     */
    public boolean getPermit( int bitNumber)
    {
        int mask = 1 << bitNumber;
        boolean retval = true;
        if((permCurrent & mask) ==0)
        {
            retval = false;
        }
        //For the lower 16 bits, if the bit is on, then that means that the permission is OFF!
        if(bitNumber < 16)
            retval = !retval;
        return retval;
    }
    public int getPermissions()
    {
        return permCurrent;
    }    
    public String getPermStringForDisplay()
    {
            String permString  = new String();
            if(getPermit(EXECUTE_PROCEDURE_BIT))
                permString = appendWithCr( permString, EXECUTE_PROCEDURE_SHORT_NAME );
            if(getPermit(CHANGE_LOCATION_BIT))
                permString = appendWithCr(permString, CHANGE_LOCATION_SHORT_NAME );
            if(getPermit(CHANGE_STATE_BIT))
                permString = appendWithCr(permString, CHANGE_STATE_SHORT_NAME );
            if(getPermit(CHANGE_PERMISSIONS_BIT))
                permString = appendWithCr(permString, CHANGE_PERMISSIONS_SHORT_NAME );
            if(getPermit(TAKE_OWNERSHIP_BIT))
                permString = appendWithCr(permString, TAKE_OWNERSHIP_SHORT_NAME );
                
            return permString;
    }
    
    /**
     * The value is inverted for bits below 16 so callers always pass true to mean granted. For
     * example, setPermit(true, 0) clears bit 0.
     */
    public void setPermit( boolean currentVal, int bitNumber)
    {
        if (bitNumber < 16)
            currentVal = !currentVal;
        
        int numToOr = 1 << bitNumber ;
            
        if ( currentVal )
            permCurrent |= numToOr  ;
        else 
            permCurrent &= ~numToOr;
    }    
    
    
    /**
     * The parts are joined with an HTML line break for display, not a newline.
     */
    protected String appendWithCr(String base, String added)
    {
        if (base.length() > 0 )
            return base + "<br>" + added ;
        else
            return added ;
    }
    @Override
    public Object clone()
    {
        return new dmExtendedPermission(permCurrent);
    }
    
    /*+C
================================================================================
Synopsis:   Return a comma delimited list of permissions.
            Used for installations.
Arguments:  none
Returns:    String
Return Values:  null if no permission is set
Description: Adds the permissions together and returns a string
================================================================================

-C*/
    public String getPermissionsAsString()
    {
        // The names are listed in fixed bit order and joined with commas, for example
        // "execute_proc,change_state".
        StringBuffer newStr  = new StringBuffer();
        if(getPermit(EXECUTE_PROCEDURE_BIT))
            appendComma(newStr, EXECUTE_PROCEDURE);
        if(getPermit(CHANGE_LOCATION_BIT))
            appendComma(newStr, CHANGE_LOCATION);
        if(getPermit(CHANGE_STATE_BIT))
            appendComma(newStr, CHANGE_STATE);
        if(getPermit(CHANGE_PERMISSIONS_BIT))
            appendComma(newStr, CHANGE_PERMISSIONS);
        if(getPermit(TAKE_OWNERSHIP_BIT))
            appendComma(newStr, TAKE_OWNERSHIP);

        // When no right is granted, null is returned, not an empty string.
        if(newStr.length() > 0)
           return newStr.toString();
        else
           return null;
    }
    
/*+C
================================================================================
Synopsis:   Append a comma
private
Arguments:  appendTo [in] the string buffer to append
name     [in] the name of the permission/
Returns:    void
Description: Append a comma to a string
================================================================================

-C*/   
    private void appendComma(StringBuffer appendTo, String name)
    {
        // A null buffer is ignored and nothing is appended.
        if(appendTo != null)
        {
            if(appendTo.length() > 0)
                appendTo.append(",");
            appendTo.append(name);
        }
    }
}
