/*
 * Reads user-side work-queue data from the repository: whether a user is listed directly in a
 * group, and which values a user holds for each skill. Both methods build DQL with quoted, escaped
 * names and close any collection they open in a finally block.
 */
package com.seldevia.bpm.engine.workqueue.docbase.utils;

import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfGroup;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfUser;
import com.seldevia.fc.common.IDfList;
import com.seldevia.services.workqueue.IWorkQueueUserSkill;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WQUserUtils {

	public static boolean isUserBelogingToGroup(IDfSession session, String userName, 
			String groupName) throws Exception 	{
		
		IDfUser user = (IDfUser) session.
				getObjectByQualification("dm_user where user_name = '"+WQSkillInfoUtils.escapeDql(userName)+"'");
		// A missing user or group is reported as an unchecked exception rather than as false.
		if(user==null)	{
			throw new RuntimeException("User:"+userName+" does not exist in repository");
		}
		IDfGroup group = (IDfGroup) session.
				getObjectByQualification("dm_group where group_name = '"+WQSkillInfoUtils.escapeDql(groupName)+"'");
		if(group==null)	{
			throw new RuntimeException("Group:"+groupName+" does not exist in repository");
		}
		IDfCollection coll = null;
		try {
			coll = group.getUsersNames();
			// Only the group's users_names entries are read and compared with equals. The match is
			// therefore exact and case-sensitive, and the loop stops at the first hit.
			while(coll.next())	{
				String eachUser = coll.getString("users_names");
				if(eachUser.equals(userName))	{
					return true;
				}
			}
		} finally {
			if(coll!=null)	{
				coll.close();
			}
		}
		return false;
	}

	public static Map<String, List<Object>> getUserSkillValues(IDfSession session, String userName) throws Exception {
		Map<String, List<Object>> userSkillValues = new HashMap<String, List<Object>>();
		StringBuffer buffer = new StringBuffer();
		buffer.append("select wqus.skill_info_id, wqsi.skill_name from dmc_wq_user_skill wqus, dmc_wq_skill_info wqsi ");
		buffer.append("where wqus.user_name = '");
		buffer.append(WQSkillInfoUtils.escapeDql(userName));
		buffer.append("' and ");
		// The join yields one row per skill the user has, pairing the skill-info id with its skill
		// name.
		buffer.append(" wqus.skill_info_id = wqsi.r_object_id");

		IDfCollection coll = null;
		IDfQuery query = new DfQuery();
		query.setDQL(buffer.toString());
		try {
			coll = query.execute(session, IDfQuery.DF_READ_QUERY);
			while(coll.next())	{
				String skillInfoId = coll.getString("skill_info_id");
				String skillName = coll.getString("skill_name");
				IWorkQueueUserSkill wqUserSkill = (IWorkQueueUserSkill) 
				session.getObjectByQualification("dmc_wq_user_skill where user_name = '"+
						WQSkillInfoUtils.escapeDql(userName)+"' "+
				"AND skill_info_id = '"+skillInfoId+"'");
				// If a row's user-skill object cannot be fetched, that row is skipped, so the
				// skill is left out of the result instead of failing the call.
				if(wqUserSkill==null)	{
					continue;
				}
				IDfList skillValues = wqUserSkill.getSkillValues();
				List<Object> skillValuesList = 
				WQSkillInfoUtils.getAsList(skillValues);
				// If two rows carry the same skill name, the later row's values replace the
				// earlier ones.
				userSkillValues.put(skillName, skillValuesList);
			}
		} catch(Exception e)	{
			e.printStackTrace();
			throw e;
		} finally {
			if(coll!=null)	{
				coll.close();
			}
		}
		return userSkillValues;
	}

}
