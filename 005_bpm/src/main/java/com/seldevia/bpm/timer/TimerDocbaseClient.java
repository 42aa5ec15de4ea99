/*
 * Extends DocbaseClient with one operation that processes timer expiry for a docbase, given
 * credentials, a timer id, a count and an application type.
 */
package com.seldevia.bpm.timer;

import com.seldevia.bpm.docbase.DocbaseClient;

public interface TimerDocbaseClient extends DocbaseClient {
	
public int doTimerExpiry(String docbaseName, final String userName, String userPwd, String timerObjId, int timerObjId_count, String applicationType) throws Exception, InterruptedException;

}
