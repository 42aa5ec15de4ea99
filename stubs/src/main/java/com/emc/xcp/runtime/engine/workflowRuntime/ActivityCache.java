// Stands in for the outside xCP model and runtime library (com.emc): the cache of runtime activity models, by activity object id.
package com.emc.xcp.runtime.engine.workflowRuntime;

import com.emc.xcp.runtime.model.impl.runtimemodel.ActivityRuntime;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.IDfId;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum ActivityCache {
    INSTANCE;

    private final Map<String, ActivityRuntime> models = new ConcurrentHashMap<>();

    /** Keeps the runtime model of the repository activity (dm_activity) of that id. */
    public void putActivityModel(IDfId activityId, ActivityRuntime model) {
        models.put(activityId.getId(), model);
    }

    /** The runtime model of the activity, or null when none was put in. */
    public ActivityRuntime getActivityModel(IDfSession session, IDfId activityId) {
        return models.get(activityId.getId());
    }
}
