package com.seldevia.bps.utils;

import com.seldevia.bps.ExecutionContext;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfGroup;
import com.seldevia.fc.client.IDfPermit;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfUser;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfList;

import java.util.Collection;
import java.util.Iterator;

/**
 * Helper methods for applying ACL changes to an object.
 * The ACL is only set and the object only saved if a) an acl with a new ID
 * is given, OR b) the related permissions differ between the old and new ACLs.
 */
public class AclUtils {

	
	
	static public String getACLId(ExecutionContext func, Object acl) throws DfException {
		
	    // Stays "" when no ACL has that name; with several matches the last row wins.
	    String aclId = "";
	    IDfCollection col = null;
		try {
			IDfQuery query = new DfQuery();
			// Quotes in the name are doubled so it stays a single DQL string literal
			query.setDQL("select r_object_id from dm_acl where object_name = '" + String.valueOf(acl).replace("'", "''") + "'");
	            // Query type 3 is passed to execute as given.
	            col = query.execute(func.getSession(), IDfQuery.DF_EXEC_QUERY);
			while (col.next()) {
				aclId = col.getString("r_object_id");
			}
	        
	    	return aclId;
		} finally {
			try {
				if (col != null) col.close();
			} catch (Throwable t) {
				
			}
		}
	}

	/**
	 * Applies permission changes to the given model object.  Changes are applied if the permission
	 * set or the name of the permission set has changed
	 * @param func  
	 *		  Execution context for the module
	 * @param oldAclID  
	 *		  the ID of the ACL to be set on the object, before this module made permission changes
	 * @param newAclID  
	 *		  the ID of the ACL to be set on the object, after this module made permission changes
	 * @param task  
	 *		  the object on which the permission changes are to be made
	 * @throws DfException
	 */
	static public void applyPermissionChanges(ExecutionContext func, String oldAclID, String newAclID,
			IDfSysObject task) throws DfException
	{
	    boolean changed = false;
	    // newAclID must parse as an object id.
	    IDfACL acl = (IDfACL) func.getSession().getObject(new DfId(newAclID));
	    
	    boolean canChangePermission = canUserChangeExtendedPermissions(func.getSession(), task);

		// The ACL is only set on the object when the ACL ID actually changed
	    if (oldAclID == null) {
		    // A null old ID always counts as a change.
		    task.setACL(acl);
		    changed = true;
		} else if (! oldAclID.equals(newAclID)) {
		    task.setACL(acl);
		    changed = true;
		}
	    
	    // Set up the new and old permission lists
	    IDfList origAclPermitList = acl.getPermissions();	    
		// The working set is filled only through addOrigPermit, so its new list stays empty.
		// Revoke finds permits whose display name was changed after loading, and grant finds
		// nothing.
		AclPermissionsWorkingSet permitSet = new AclPermissionsWorkingSet();
	    
	    IDfPermit permit;
	    AclPermit origPermit;
	    for (int aclPermitCounter = 0; aclPermitCounter < origAclPermitList.getCount(); aclPermitCounter++) {
	    	permit = (IDfPermit) origAclPermitList.get(aclPermitCounter);
	    	origPermit = new AclPermit(permit);
	    	permitSet.addOrigPermit(origPermit);

			// Look up the group display name and add it to the permit if available
	    	try {
				IDfGroup group = func.getSession().getGroup(origPermit.getAccessorName());
				if(group != null && group.hasAttr("group_display_name")){
					String groupDisplayName = group.getString("group_display_name");
					if (groupDisplayName != null && groupDisplayName.length() > 0) {
						// The display name is set after addOrigPermit, so the copy in the initial
						// list keeps the accessor name; equality ignores this field.
						origPermit.setAccessorDisplayName(groupDisplayName);
					}
				}
			} catch (DfException e) {
				// Not strictly an error, don't scare anyone
			} 
	    }

	    // If any existing permits are missing from new list of permits, remove them
	    Iterator pUtilRevokedIter = permitSet.getPermitsToRevoke().iterator();
	    Iterator pUtilGrantedIter = permitSet.getPermitsToGrant().iterator();
	    
	    while (pUtilRevokedIter.hasNext()){
			AclPermit nPermit = (AclPermit)pUtilRevokedIter.next();
	    	// An access permit is not revoked while the accessor still has an access permit in the
	    	// working set.
	    	if (nPermit.getPermitType().equals(IDfPermit.DF_ACCESS_PERMIT_STR)) 
	    	{
	    		Collection newPermitsByName = permitSet.getPermitsByTypeandName(IDfPermit.DF_ACCESS_PERMIT_STR, nPermit.getAccessorName());
	    		if (newPermitsByName != null && newPermitsByName.size() > 0) continue;
	    	}
	    	// If the user doesn't have permission to change extended permissions
	    	// Continue to the next
	    	if (!canChangePermission && (nPermit.getPermitType().equals(IDfPermit.DF_EXTENDED_PERMIT_STR) || 
					nPermit.getPermitType().equals(IDfPermit.DF_EXTENDED_RESTRICTION_STR)))
				continue;
			
			task.revokePermit(nPermit.getIdfPermit());
		    changed = true;
	    }
	    
	    // for each new permit that is not present in the original list,
	    // generate a new Dctm permit and grant the permit
	    while(pUtilGrantedIter.hasNext()){
	    	AclPermit aclPermit = (AclPermit) pUtilGrantedIter.next();
	    	
	    	// If the user doesn't have permission to change extended permissions
	    	// Continue to the next
			if (!canChangePermission && (aclPermit.getPermitType().equals(IDfPermit.DF_EXTENDED_PERMIT_STR) || 
						aclPermit.getPermitType().equals(IDfPermit.DF_EXTENDED_RESTRICTION_STR)))
					continue;
			
	    	task.grantPermit(aclPermit.getIdfPermit());
	    	changed = true;
	    	
	    	// Revoking implicit Extended Permissions for a new accessor
	    	revokeImplicitExtendedPermits(permitSet,aclPermit, task);
	    }
	    
	    
	    if (changed) {
	    	// The object is saved only when the ACL was set or a permit was revoked or granted.
	    	task.save();
	    }
	}

	
	/**
	 * For a new accessor, the implicit extended permits (CHANGE_LOCATION, EXECUTE_PROC)
	 * are revoked unless they are contained in the new permits.
	 * @param pUtil
	 * @param permit
	 * @param task
	 * @throws DfException
	 */
	static private void revokeImplicitExtendedPermits(AclPermissionsWorkingSet pUtil, AclPermit permit, IDfSysObject task) throws DfException{
	    String accessorName = permit.getAccessorName();
		
		// Only accessors absent at load time get their implicit CHANGE_LOCATION and EXECUTE_PROC
		// revoked, unless those permits were explicitly added.
		if(pUtil.isNewAccessor(accessorName)){
			AclPermit newPermit = new AclPermit(
				IDfPermit.DF_EXTENDED_PERMIT_STR, 
				accessorName, 
				AclPermit.DF_XPERMIT_CHANGE_LOCATION_STR,
				permit.getAccessorDisplayName());
			if (!pUtil.containsNewPermit(newPermit)){
				task.revokePermit(newPermit.getIdfPermit());
			}
			
			newPermit = new AclPermit(
				IDfPermit.DF_EXTENDED_PERMIT_STR, 
				accessorName, 
				AclPermit.DF_XPERMIT_EXECUTE_PROC_STR,
				permit.getAccessorDisplayName());
			if (!pUtil.containsNewPermit(newPermit)){
				task.revokePermit(newPermit.getIdfPermit());
			}
		}
	}
	
	static public boolean canUserChangeExtendedPermissions(IDfSession session, IDfSysObject task) throws DfException
	{
		// Boxing to Boolean and unboxing gives the same value as the private check.
		return (canUserChangeExtendedPermission(session, task) ? Boolean.TRUE : Boolean.FALSE);
	}
	
	static private boolean canUserChangeExtendedPermission(IDfSession session, IDfSysObject task) throws DfException
	{
		return isSuperUserOrOwner(session, task);
	}

	static private boolean isSuperUserOrOwner(IDfSession session, IDfSysObject task) throws DfException {
		boolean isSuper = false;
		String userName = session.getLoginUserName();
		IDfUser superuser = session.getUser(userName);
		// Either owning the task or being a superuser is enough.
		if (userName.equals(task.getOwnerName()) || superuser.isSuperUser()) {
			isSuper = true;
		}
		return isSuper;
	}
	
}
