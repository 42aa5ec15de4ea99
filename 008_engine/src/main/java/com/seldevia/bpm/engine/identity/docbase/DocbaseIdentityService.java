/*
 * Looks up a user's email address and a group's members in one docbase, using sessions from a
 * shared session manager. Each method gets a session for the configured docbase, fetches one
 * dm_user or dm_group object by name, and releases the session in a finally block. A missing
 * object raises the matching does-not-exist exception unchanged. Any other failure is printed and
 * wrapped in IdentityServiceException.
 */
package com.seldevia.bpm.engine.identity.docbase;

import com.seldevia.bpm.engine.identity.GroupDoesNotExistException;
import com.seldevia.bpm.engine.identity.IdentityService;
import com.seldevia.bpm.engine.identity.IdentityServiceException;
import com.seldevia.bpm.engine.identity.UserDoesNotExistException;
import com.seldevia.fc.client.IDfGroup;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.client.IDfUser;

import java.util.ArrayList;
import java.util.List;

public class DocbaseIdentityService  implements IdentityService {
	private String docbaseName;
	private IDfSessionManager sessionManager;
	
	public DocbaseIdentityService(IDfSessionManager sessionManager, String docbaseName) {
		this.docbaseName = docbaseName;
		this.sessionManager = sessionManager;
	}

	@Override
	public String getEmailAddress(String user) throws UserDoesNotExistException, IdentityServiceException {
		IDfSession session = null;
		// The name may arrive already quoted, so one leading and one trailing quote are stripped
		// first: 'o'brien' becomes o'brien and then the literal 'o''brien'.
		String userName = user;
		if(userName.startsWith("'"))
			userName = userName.substring(1);
		if(userName.endsWith("'"))
			userName = userName.substring(0, userName.length() - 1);
		// single quotes are doubled so the name stays inside the DQL string literal
		user = "'" + userName.replace("'", "''") + "'";
		try {
			session = this.sessionManager.getSession(this.docbaseName);
			IDfUser dfUser = (IDfUser) session.getObjectByQualification("dm_user where user_name = " + user);
			if(dfUser == null)
				throw new UserDoesNotExistException(user);
			return dfUser.getUserAddress();
		} catch (UserDoesNotExistException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new IdentityServiceException(e);
		} finally {
			// Release only when a session was obtained; a failure inside getSession leaves it
			// null.
			if(session != null) 
				this.sessionManager.release(session);
		}
	}

	@Override
	public List<String> getUsersInGroup(String group) throws GroupDoesNotExistException, IdentityServiceException {
		IDfSession session = null;
		try {
			session = this.sessionManager.newSession(this.docbaseName);
			// single quotes are doubled so the name stays inside the DQL string literal
			String escapedGroup = String.valueOf(group).replace("'", "''");
			IDfGroup dfGroup = (IDfGroup) session.getObjectByQualification("dm_group where group_name = '" + escapedGroup + "'");
			if(dfGroup == null)
				throw new GroupDoesNotExistException(group);
			int allUserCount = dfGroup.getAllUsersNamesCount();
			List<String> userList = new ArrayList<String>();
			// Members are read one at a time by index, up to the count the group reports.
			for (int i  = 0; i < allUserCount; i++) {
				userList.add(dfGroup.getAllUsersNames(i));
			}
			return userList;
		} catch (GroupDoesNotExistException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new IdentityServiceException(e);
		} finally {
			if(session != null) 
				this.sessionManager.release(session);
		}
	}
}
