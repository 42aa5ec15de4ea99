/*
 * Loads a work queue's skill definitions from the repository and keeps them in a process-wide
 * cache keyed by queue name. On a cache miss it fetches the queue object by name, walks its skill
 * set and loads each skill-info object. Each one becomes a SkillInfo keyed by skill name, and the
 * finished map is stored in the cache. The quote-escaping helper is also used by the user
 * utilities when they build queries.
 */
package com.seldevia.bpm.engine.workqueue.docbase.utils;

import com.seldevia.bpm.engine.workqueue.SkillInfo;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.services.workqueue.IWorkQueue;
import com.seldevia.services.workqueue.IWorkQueueSkillInfo;
import com.seldevia.services.workqueue.IWorkQueueSkillSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WQSkillInfoUtils {
/**
 * The synchronized wrapper makes each single get and put thread-safe. Nothing in this class
 * removes entries, so a queue's skills are loaded once per process.
 */
private static Map<String, Map<String, SkillInfo>> wqNameToSkillInfoMap = Collections.synchronizedMap(new HashMap<String, Map<String, SkillInfo>>());
	
	public static Map<String, SkillInfo> getSkillInfoForWQ
	(IDfSession session, String workQueueName) throws Exception {
		Map<String, SkillInfo> skillNameToSkillInfo = wqNameToSkillInfoMap.get(workQueueName);
		
		if (skillNameToSkillInfo == null) {
			IWorkQueue wq = (IWorkQueue)session.
			getObjectByQualification("dmc_workqueue where wq_name = '"+
					escapeDql(workQueueName)+"'");
			IWorkQueueSkillSet wqSkillSet = wq.getSkillSet();
			skillNameToSkillInfo = createSkillMap(wqSkillSet, session);
			wqNameToSkillInfoMap.put(workQueueName, skillNameToSkillInfo);
		}
		return skillNameToSkillInfo;
	}

	private static Map createSkillMap(IWorkQueueSkillSet wqSkillSet,
			IDfSession session) throws DfException {
		Map<String, SkillInfo> hash = new HashMap<String, SkillInfo>();
		for(int i=0; i<wqSkillSet.getCount(); i++) {
			IDfId skillInfoId = wqSkillSet.getSkillInfoId(i);			
			IWorkQueueSkillInfo skillInfo = (IWorkQueueSkillInfo)session.getObject(skillInfoId);
			IDfList skillValues = skillInfo.getValidValues();
			List<Object> listSkillValues = getAsList(skillValues);
			SkillInfo info = new SkillInfo(skillInfo.getSkillName(), 
					skillInfo.getObjectId().toString(), 
					skillInfo.getSkillType(), 
					skillInfo.getSkillOperator(), listSkillValues);
			// Keyed by skill name, so if two skill-info objects share a name, only the later one
			// is kept.
			hash.put(skillInfo.getSkillName(), info);
		}
		return hash;
	}
	
	public static List<Object> getAsList(IDfList skillValues) throws DfException {
		List<Object> skillValuesList = new ArrayList<Object>();
		for(int i=0; i<skillValues.getCount(); i++)	{
			skillValuesList.add(skillValues.get(i));
		}
		return skillValuesList;
	}

	// Doubles single quotes so a value can sit inside a quoted DQL literal
	static String escapeDql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
