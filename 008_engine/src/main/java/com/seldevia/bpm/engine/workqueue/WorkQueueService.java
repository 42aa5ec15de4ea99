/*
 * Contract for work-queue lookups; every method declares a plain Exception, so callers must catch
 * or propagate checked failures.
 */
package com.seldevia.bpm.engine.workqueue;

import com.seldevia.bpm.engine.state.Workitem;

import java.util.List;
import java.util.Map;

public interface WorkQueueService
{
    /**
     * Each key maps to a list of untyped Object values, so callers cast entries themselves.
     */
    public Map<String, List<Object>> getUserSkillValues(String userName)
            throws Exception;

    public Workitem getNextTask(String workitemId)
            throws Exception;

    public Map<String, SkillInfo> getSkillInfo(String wqueueId) throws Exception;

}
