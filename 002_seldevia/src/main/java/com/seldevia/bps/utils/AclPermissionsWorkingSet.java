package com.seldevia.bps.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

public class AclPermissionsWorkingSet
    implements Serializable
{
    
    /* This provides a collection of permissions associated with an object in terms of permits
	currently assigned to the object, new permits being added and permits being removed but
	not yet persisted. Listed below the actions that are presently supported
	
	1. Determine all the valid permissions associated with an object
	2. Retrieve permits by type
	3. Retrieve permits by name
	4. Determine new permissions present in the users session
	5. Determine pending permissions that need to be persisted
	
	
	API that support the above actions
	
	(1) getPermitsByName
	(2) getPermitsByType
	(3) getPermitsByTypeandName
	(4) isNewAccessor
	(5) getPermitsToRevoke and getPermitsToGrant
	*/
	
	private Set m_permitOrigList;
	private Set m_permitInitialList;
	private Set m_permitRemovedList;
	private Set m_permitNewList;    
	
	private static final String EMPTY_LIST = "NONE";
	
	public AclPermissionsWorkingSet(){
		this(new HashSet(),new HashSet(),new HashSet());
	}
		
	/**
	 * This localized initialization of the class
	 * @param	origPermits, collection of permits associated with the model object
	 *			newPermits, collection of new permits added to the object
	 *			removedPermits, collection of permits removed/revoked from the object
	 */
	private AclPermissionsWorkingSet (Set origPermits, Set newPermits, Set removedPermits){
            m_permitOrigList = origPermits;
            m_permitRemovedList = removedPermits;
            m_permitNewList = newPermits;
            //Set the initialPermitList deep copy origPermitList
	    m_permitInitialList = convertStringToList(convertListToString(m_permitOrigList));
	}
	
	/**
	 * This method converts a delimited string back to an AclPermissionsWorkingSet object
	 * @param	permitSetString - String returned by the serialize method of the object
	 * @return
	 */
	static public AclPermissionsWorkingSet deSerialize(String permitSetString){
	    // Input must be exactly three brace groups from toString; an empty list shows as NONE, so
	    // no group is ever empty and nextToken always finds three tokens.
	    StringTokenizer sTk = new StringTokenizer(permitSetString, "{}");
	    
	    Set originalPermits = convertStringToList(sTk.nextToken());
	    Set newPermits = convertStringToList(sTk.nextToken());
	    Set removedPermits = convertStringToList(sTk.nextToken());
	    
	    return new AclPermissionsWorkingSet(originalPermits,newPermits,removedPermits);
	}
	
	/**
	 * This method serializes the object to be stored in a string attribute
	 * @param permitSet - AclWorkingSet object being stored
	 * @return  - Returns the string equivalent of the object
	 */
	static public String serialize(AclPermissionsWorkingSet permitSet){
		return permitSet.toString();
	}

	/**
	 * This method removes a collection of permits.
	 * @param permitList - Collection of PermitObject, which is a subset of the model object
	 */	
	public void removeAll(Collection permitList){
	    for(Iterator iter = permitList.iterator(); iter.hasNext();){
	        AclPermit permit = (AclPermit)iter.next();
	        removePermit(permit);
	    }
	    
	}
	
	/**
	 * This method adds a collection of permits to the new list
	 * @param permitList - Collection of PermitObject
	 */	
	public void addAll(Collection permitList){
	    for(Iterator iter = permitList.iterator(); iter.hasNext();){
	        AclPermit permit = (AclPermit)iter.next();
	        addNewPermit(permit);
	    }
	}

	/**
	 * This method returns a collection of permits for a specific permit type
	 * @param permitType - Permit Type string
	 */	
	public Collection getPermitsByType(String permitType){
	    // A new ArrayList is returned, so a permit held in both the new and original lists appears
	    // twice.
	    Collection permitList = getPermitsByType(m_permitNewList, permitType);
	    permitList.addAll(getPermitsByType(m_permitOrigList, permitType));
	    return permitList;
	}
	
	/**
	 * This method returns a collection of permits having the same permit accessor
	 * @param accessorName - Accessor Name
	 */		
	public Collection getPermitsByName(String accessorName){
	    Collection permitList = getPermitsByName(m_permitNewList, accessorName);
	    permitList.addAll(getPermitsByName(m_permitOrigList, accessorName));
	    return permitList;	   
	}
	
	/**
	 * This method returns a collection of permits that are deemed to be revoked
	 */		
	Collection getPermitsToRevoke(){
	    // Revoke set = permits present at load time that are in neither the original nor the new
	    // list. Example: initial {A,B}, original {A}, new {} gives {B}.
	    Collection permitList = new HashSet(m_permitInitialList);
	    permitList.removeAll(m_permitOrigList);
	    permitList.removeAll(m_permitNewList);
	    return permitList;
	}
	
	/**
	 * This method returns a collection of permits that are deemed to be granted
	 */		
	Collection getPermitsToGrant(){
	    // Grant set = new permits not present at load time, compared by type, accessor and value.
	    // A permit re-added unchanged is therefore never granted again.
	    Collection permitList = new HashSet(m_permitNewList);
	    permitList.removeAll(m_permitInitialList);	    
	    return permitList;
	}
	
	/**
	 * This method returns a collection of permits having the same permit accessor
	 * @param pList - Collection of PermitObject
	 * @param accessorName - Accessor Name
	 */			
        private Collection getPermitsByName(Collection pList, String accessorName){
	    Collection pName = new ArrayList();	    
	    for(Iterator iter = pList.iterator(); iter.hasNext();){
	        AclPermit permit = (AclPermit)iter.next();
		if(permit.getAccessorName().equals(accessorName)){
		    pName.add(permit);
		}
	    }
	    
	    return pName;
	}
	
	/**
	 * This method returns a collection of permits having the same permit type
	 * @param pList - Collection of PermitObject
	 * @param permitType - Permit Type string
	 */		
	private Collection getPermitsByType(Collection pList, String permitType){
	    Collection pType = new ArrayList();
	    
	    for(Iterator iter = pList.iterator(); iter.hasNext();){
	        AclPermit permit = (AclPermit)iter.next();
	        if(permit.getPermitType().equals(permitType)){
	            pType.add(permit);
	        }
	    }
	    
	    return pType;
	}
	
	/**
	 * This method returns a collection of permits for a given type and accessor name
	 * @param permitType - Permit Type string
	 * @param accessorName - Accessor Name
	 */		
	public Collection getPermitsByTypeandName(String permitType, String accessorName){
	    // Filters by type first and then by name over the combined new and original permits.
	    return getPermitsByName(getPermitsByType(permitType),accessorName);
	}	
	
	/**
	 * This method generates a concatenated string of the permit values of all valid permits
	 * @param delimiter - Delimiter used to separate the permit values
	 */			
	public String getPermitValuesString(String delimiter){
		return getPermitValuesString(getValidPermits(),delimiter);
	}

	/**
	 * This method converts this class to a delimited string
	 */		
	public String toString(){
		StringBuffer setBuf = new StringBuffer();
		setBuf.append("{");
		setBuf.append(convertListToString(m_permitOrigList));
		setBuf.append("}{");
		setBuf.append(convertListToString(m_permitNewList));
		setBuf.append("}{");
		setBuf.append(convertListToString(m_permitRemovedList));
		setBuf.append("}");
		return setBuf.toString();
	}

	/**
	 * This method converts a Collection object to string format
	 */			
	static private String convertListToString(Collection permitList){
	    StringBuffer listBuf = new StringBuffer();
	    // Each permit is bracketed so convertStringToList can split on the brackets.
	    for(Iterator iter = permitList.iterator(); iter.hasNext();){
	    	AclPermit permit = (AclPermit)iter.next();
	    	listBuf.append("[");
	    	listBuf.append(permit.toString());
	    	listBuf.append("]");
	    }
	    
	    // An empty list is written as NONE rather than nothing, so the brace tokenizer in
	    // deSerialize still sees three tokens.
	    if (listBuf.length() == 0){
	    	listBuf.append(EMPTY_LIST);
	    }
	    
	    return listBuf.toString();
	}

	/**
	 * This method converts string format to a Set object
	 */			
	static private Set convertStringToList(String permitListString){
		Set permitList = new HashSet();
		StringTokenizer sTk = new StringTokenizer(permitListString,"[]");
		
		while(sTk.hasMoreTokens()){
			String serializedPermitString = sTk.nextToken();
			// NONE marks an empty list and ends parsing; permit text never contains brackets
			// because each field is escaped.
			if(serializedPermitString.equals(EMPTY_LIST)){
				break;
			}
			AclPermit pObject = AclPermit.deSerialize(serializedPermitString);
			permitList.add(pObject); 
		}
		return permitList;
	}
	
	/**
	 * This method to include a permit object into a list.
	 * The permit is added to the original list and a new permit
	 * object is added to the initial list
	 */
	public void addOrigPermit(AclPermit permit){
	    // The copy made through serialize is what getPermitsToRevoke compares against; later edits
	    // to the permit passed in do not change it.
	    m_permitOrigList.add(permit);
	    m_permitInitialList.add(AclPermit.deSerialize(AclPermit.serialize(permit)));
	}

	/**
	 * This method to include a permit object into new list
	 */
	public void addNewPermit(AclPermit permit)
	{
	    m_permitNewList.add(permit);
	}
	
	/**
	 * This method to revoke a permit object into removedlist and remove it its orginal list
	 */	
	public void removePermit(AclPermit permit){
	    // Removal takes the permit out of both live lists and records it, so it drops out of
	    // getValidPermits and becomes a revoke candidate if it was present at load time.
	    m_permitNewList.remove(permit);
	    m_permitOrigList.remove(permit);
	    m_permitRemovedList.add(permit);
	}
	

	/**
	 * This method returns the union of the original and new permits
	 */			
	public Collection getValidPermits()
	{
	    // Set sized for the combined lists; duplicates collapse by AclPermit equality.
	    Set validPermits = new HashSet(m_permitNewList.size() + m_permitOrigList.size());
	    validPermits.addAll(m_permitOrigList);
	    validPermits.addAll(m_permitNewList);
	    return validPermits;
	}
	
	/**
	 * This method retrieves the collection of permits being removed
	 */		
	public Collection getRemovedPermits(){
	    // The live set is returned, so changes by callers alter this working set.
	    return m_permitRemovedList;
	}
	
	/**
	 * This method retrieves the collection of new permits
	 * @return collection of permits 
	 */		
	public Collection getNewPermits(){
	    return m_permitNewList;
	}
	
	/**
	 * This method generates a concatenated string of permit values from a collection of permits
	 * @param permitList - Collection of PermitObject
	 * @param delimiter - Delimiter used to separate the permit values
	 */		
	static public String getPermitValuesString(Collection permitList, String delimiter){
		StringBuffer strBuffer = new StringBuffer();
		for(Iterator iter = permitList.iterator(); iter.hasNext();){
			AclPermit permit = (AclPermit)iter.next();
			strBuffer.append(permit.getPermitValue());
			strBuffer.append(delimiter);
		}

		// Strips the trailing delimiter. Example: values R and W with "," give "R,W,", trimmed to
		// "R,W". Empty input gives "".
		if (strBuffer.length() > 0){
			return strBuffer.substring(0,strBuffer.length()-delimiter.length());
		}
		
		return strBuffer.toString();
	}
	
	/**
	 * This method determines if a specified permit is a new permit
	 * @param subSetPermit - PermitObject to be searched
	 * @return true - if the permit is found in the newlist
	 *		   false - if the permit is not found in the newlist
	 */	
	public boolean containsNewPermit(AclPermit subSetPermit){
	    if(subSetPermit == null){
	        return false;
		}		
		return m_permitNewList.contains(subSetPermit);
	}
	
	/**
	 * This method determines if accessor not present in the initial set
	 */
	public boolean isNewAccessor(String accessorName){
	    if(null == accessorName){
	        return false;
	    }
	    
	    boolean isNewAccessor = true;
		
		// Only permits present at load time count; accessors added later are still treated as new.
		for(Iterator iter = m_permitInitialList.iterator(); iter.hasNext();){
		    AclPermit permit = (AclPermit)iter.next();
			if(accessorName.equals(permit.getAccessorName())){
				isNewAccessor = false;
				break;
			}
		}

		return isNewAccessor;
	}     
	
}
