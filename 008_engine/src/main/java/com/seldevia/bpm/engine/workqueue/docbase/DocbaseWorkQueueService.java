/*
 * Answers work-queue questions against one named repository by borrowing a session from the shared
 * session manager for each call and passing it to the skill utility classes. The session is handed
 * back in a finally block, so it is returned even when the lookup throws, and no session is held
 * between calls.
 */
package com.seldevia.bpm.engine.workqueue.docbase;

import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.engine.workqueue.SkillInfo;
import com.seldevia.bpm.engine.workqueue.WorkQueueService;
import com.seldevia.bpm.engine.workqueue.docbase.utils.WQSkillInfoUtils;
import com.seldevia.bpm.engine.workqueue.docbase.utils.WQUserUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;

import java.util.List;
import java.util.Map;

public class DocbaseWorkQueueService implements WorkQueueService {
	private IDfSessionManager sessionManager;
	private String docbaseName;
	
	public DocbaseWorkQueueService(IDfSessionManager sessionManager, String docbaseName) {
		this.sessionManager = sessionManager;
		this.docbaseName = docbaseName;
	}

	@Override
	public Map<String, List<Object>> getUserSkillValues(String userName) throws Exception {
		IDfSession session = null;
		try {
			// If getSession throws, session stays null and the finally block skips the release.
			session = sessionManager.getSession(docbaseName);
			return WQUserUtils.getUserSkillValues(session, userName);
		} finally {
			if (session != null) {
				sessionManager.release(session);
			}
		}
	}

	@Override
	public Workitem getNextTask(String userName) {
		return null;
	}
	
	@Override
	public Map<String, SkillInfo> getSkillInfo(String queueName) throws Exception {
		IDfSession session = null;
		try {
			session = sessionManager.getSession(docbaseName);
			// Repeated calls for the same queue are answered from the utility's static cache,
			// though a session is still borrowed each time.
			Map<String, SkillInfo> queueSkillInfo = WQSkillInfoUtils.
					getSkillInfoForWQ(session, queueName);
			return queueSkillInfo;
		} finally {
			if (session != null) {
				sessionManager.release(session);
			}
		}
	}

}
