package com.seldevia.bps.utils;

import com.seldevia.bpm.utils.SchemaUtils;
import com.seldevia.com.DfClientX;
import com.seldevia.fc.client.IDfPermit;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

import org.exolab.castor.xml.schema.SimpleTypesFactory;

public class AclPermit
    implements Serializable
{
	
	/**
	 * Empty or null fields are written as this marker and read back as "", so null does not
	 * survive a round trip.
	 */
	private static final String EMPTY_VALUE = "0";
	private static final String DELIMITER = "#";
	private String permitType;
        private String accessorName;
	private String permitValue;
	private String accessorDisplayName;
	
	/**
	 * Methods to create a AclPermit object from a delimited string
	 * @param   PermitString
	 * @return  PermitObject
	 */
	static public AclPermit deSerialize(String permitString){
		
		// Fields are split on #; escape must never emit # or brackets, or the outer list format
		// breaks.
		StringTokenizer sTk = new StringTokenizer(permitString,DELIMITER);
		
		String permitType = unEscape(sTk.nextToken());
		String accessorName = unEscape(sTk.nextToken());
		String permitValue = unEscape(sTk.nextToken());
		String accessorDisplayName = unEscape(sTk.nextToken());
		
		return new AclPermit(permitType,accessorName,permitValue,accessorDisplayName);
	}
	
	/**
	 * Methods to serialize the external permit object.
	 * @param permit - The object being serialized
	 * @return The serialized representation of the object
	 */
	public static String serialize(AclPermit permit)
	{
		return permit.toString();
	}
	
        
    public static final String DF_XPERMIT_EXECUTE_PROC_STR = "EXECUTE_PROC";

    public static final String DF_XPERMIT_CHANGE_LOCATION_STR = "CHANGE_LOCATION";

    public static final String DF_XPERMIT_CHANGE_STATE_STR = "CHANGE_STATE";

    public static final String DF_XPERMIT_CHANGE_PERMIT_STR = "CHANGE_PERMIT";

    public static final String DF_XPERMIT_CHANGE_OWNER_STR = "CHANGE_OWNER";

    public static final String DF_XPERMIT_DELETE_OBJECT_STR = "DELETE_OBJECT";
	
	/**
	 * Methods to create a PermitObject
	 * @param	permitType
	 *			accessorName
	 *			permitValue
	 *			accessorDisplayName
	 */	
	public AclPermit(String permitType, String accessorName, String permitValue, String accessorDisplayName){
		super();
		this.permitType = permitType;
		this.accessorName = accessorName;
		// A null value becomes "" so equals can call permitValue.equals without failing.
		this.permitValue = permitValue != null ? permitValue : ""; // just in case for extra protection
		this.accessorDisplayName = accessorDisplayName;
	}

        /**
	 * Constructor for permit object
	 * @param	IDfPermit permit
	 */
        public AclPermit(IDfPermit permit){
            // The accessor name is also used as the display name; AclUtils may replace it with a
            // group display name.
            this(convertIntPermitTypeToString(permit.getPermitType()), permit.getAccessorName(), permit.getPermitValueString(),permit.getAccessorName());
        }
        
        /**
	 * 
	 * @return IDfPermit representation of this object
	 */
        public IDfPermit getIdfPermit()
        {
            IDfPermit perm = new DfClientX().getPermit();
            perm.setPermitType(convertStringPermitTypeToInt(permitType));
            perm.setAccessorName(accessorName);
            perm.setPermitValue(permitValue);
            return perm;
        }
        
        /**
	 * getPermitType
	 * @returns type of permit
	 */        
        public String getPermitType()
        {
            return permitType;
        }

         /**
	 * setPermitType
	 * @param type : Permit type
	 */        
        public void setPermitType(String type)
        {
            permitType = type;
        }

         /**
	 * getAccessorName
	 * @return accessor of permit
	 */        
         public String getAccessorName()
        {
            return accessorName;
        }
		 
         /**
	 * setAccessorName
	 * @param accessorName: accessor of permit
	 */                 
         public void setAccessorName(String accessorName)
        {
            this.accessorName = accessorName;
        }
         
        /**
         * Get the permit value.
         * 
         * @return A string that represents the value of this permit.
         */
        public String getPermitValue() {
                return permitValue;
        }

        /**
         * Set the permit value.
         * @param permitValue The new value for this permit.
         */
        public void setPermitValue(String permitValue) {
                this.permitValue = permitValue;
        }

        /**
         * Get the display name for the permit's accessor.
         *
         * @return A string that contains the accessor's display name.
         */
        public String getAccessorDisplayName() {
                return accessorDisplayName;
        }

        /**
         * This method sets the display name for the accessor of this permit.
         *
         * @param accessorDisplayName The accessor's display name that should
         * be set.
         */
        public void setAccessorDisplayName(String accessorDisplayName) {
                this.accessorDisplayName = accessorDisplayName;
        }


        /**
	 * The overriden equals method of the Permit Object.
	 * Permit Type, Accessor Name and Permit Value are the qualifiers to determine equality
	 */        
	public boolean equals(Object permit){
		// Display name is left out of equality, so permits differing only in display name match in
		// sets.
		if (permit instanceof AclPermit){
			AclPermit nPermit = (AclPermit)permit;
			return (permitType.equals(nPermit.permitType) && accessorName.equals(nPermit.accessorName) && permitValue.equals(nPermit.permitValue));
		}
			
		return false;
	}

	/**
	 * The overriden hashcode method of the PermitObject
	 */
	public int hashCode(){
		// Summing the same three fields used by equals keeps equal permits with equal hash codes.
		int hCode = 0;
		
		if (permitType != null){
			hCode += permitType.hashCode();
		}
		
		if (accessorName != null){
			hCode += accessorName.hashCode();
		}
		
		if (permitValue != null){
			hCode += permitValue.hashCode();
		}
		
		return hCode;
	}
	
	/**
	 * Field order here must match the order deSerialize reads: type, accessor, value, display
	 * name.
	 */
	public String toString(){
		
		StringBuffer buf = new StringBuffer();
		buf.append(escape(permitType));
		buf.append(DELIMITER);
		buf.append(escape(accessorName));
		buf.append(DELIMITER);
		buf.append(escape(permitValue));
		buf.append(DELIMITER);
		buf.append(escape(accessorDisplayName));
		
		return buf.toString();
	}
	
	static private String convertIntPermitTypeToString(int permType)
	{
	    String retVal = IDfPermit.DF_ACCESS_PERMIT_STR;
	    
	    // Unknown codes fall back to the access permit type.
	    switch (permType){
    		case 0 :
    			retVal = IDfPermit.DF_ACCESS_PERMIT_STR;
    		break;
    		case 1 :
    			retVal = IDfPermit.DF_EXTENDED_PERMIT_STR;
    		break;
    		case 2 :
    			retVal = IDfPermit.DF_APPLICATION_PERMIT_STR;
    		break;
    		case 3 :
    			retVal = IDfPermit.DF_ACCESS_RESTRICTION_STR;
    		break;
    		case 4 :
    			retVal = IDfPermit.DF_EXTENDED_RESTRICTION_STR;
    		break;
    		case 5 :
    			retVal = IDfPermit.DF_APPLICATION_RESTRICTION_STR;
    		break;
    		case 6 :
    			retVal = IDfPermit.DF_REQUIRED_GROUP_STR;
    		break;
    		case 7:
    			retVal = IDfPermit.DF_REQUIRED_GROUP_SET_STR;
    		break;
    		default :
    			retVal = IDfPermit.DF_ACCESS_PERMIT_STR;
		}
	    return retVal;
	}
	
	static private int convertStringPermitTypeToInt(String permType)
	{
    	// Stays -1 when the type string matches none of the known types.
    	int retVal = -1;
    
		// -1, 0, 1, 2, 3, 4, 5, 6 or 7
		if(permType.equals(IDfPermit.DF_ACCESS_PERMIT_STR))
		{
			retVal = 0;
		}
		else if(permType.equals(IDfPermit.DF_ACCESS_RESTRICTION_STR))
		{
		    retVal = 3;
		}
		else if(permType.equals(IDfPermit.DF_APPLICATION_PERMIT_STR))
		{
		    retVal = 2;
		}
		else if(permType.equals(IDfPermit.DF_APPLICATION_RESTRICTION_STR))
		{
		    retVal = 5;
		}
		else if(permType.equals(IDfPermit.DF_EXTENDED_PERMIT_STR))
		{
		    retVal = 1;
		}
		else if(permType.equals(IDfPermit.DF_EXTENDED_RESTRICTION_STR))
		{
		    retVal = 4;
		}
		else if(permType.equals(IDfPermit.DF_REQUIRED_GROUP_STR))
		{
		    retVal = 6;
		}
		else if(permType.equals(IDfPermit.DF_REQUIRED_GROUP_SET_STR))
		{
		    retVal = 7;
		}
		
		return retVal;
	
	}
	
	static private String escape(String permitString){
		// An empty string would give an empty token that StringTokenizer skips, so it is replaced
		// with a marker token.
		if (permitString == null || permitString.length() == 0){
			return EMPTY_VALUE;
		}
		byte[] utf8;
		try {
			utf8 = permitString.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			utf8 = permitString.getBytes();
		}
		// The field is encoded as UTF-8 bytes through SchemaUtils as base64Binary; unEscape must
		// use the same argument.
		return SchemaUtils.serializeByteArrayToString(utf8, SimpleTypesFactory.BASE64BINARY_TYPE);
	}

	static private String unEscape(String permitString){
		if (EMPTY_VALUE.equals(permitString)){
			return "";
		}

		byte[] utf8 = SchemaUtils.deserializeStringToByteArray(permitString, SimpleTypesFactory.BASE64BINARY_TYPE);
		try {
			return new String(utf8, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Fallback decoding uses the platform charset.
			return new String(SchemaUtils.deserializeStringToByteArray(permitString, SimpleTypesFactory.BASE64BINARY_TYPE));
		}
	}
}
