// Stands in for the outside xCP model and runtime library (com.emc): the cache of runtime activity models, kept in the repository as content of the activity (dm_activity) in format "xcp_activity_model" (a serialized ActivityRuntime).
package com.emc.xcp.runtime.engine.workflowRuntime;

import com.emc.xcp.runtime.model.impl.runtimemodel.ActivityRuntime;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum ActivityCache {
    INSTANCE;

    private static final String FORMAT = "xcp_activity_model";

    private final Map<String, ActivityRuntime> models = new ConcurrentHashMap<>();

    /** Stores the runtime model on the activity (on its page in the model format, else a new last page) and saves it. */
    public void putActivityModel(IDfSession session, IDfId activityId, ActivityRuntime model) throws DfException {
        IDfSysObject activity = (IDfSysObject) session.getObject(activityId);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(model);
        } catch (IOException e) {
            throw new DfException("Cannot store the model of activity " + activityId.getId(), e);
        }
        int page = modelPage(activity);
        activity.setContentEx(bytes, FORMAT, page < 0 ? activity.getPageCount() : page);
        activity.save();
        models.put(activityId.getId(), model);
    }

    /** The runtime model of the activity, read from the repository once; null when the activity has none. */
    public ActivityRuntime getActivityModel(IDfSession session, IDfId activityId) throws DfException {
        ActivityRuntime model = models.get(activityId.getId());
        if (model != null) {
            return model;
        }
        IDfSysObject activity = (IDfSysObject) session.getObject(activityId);
        int page = modelPage(activity);
        if (page < 0) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(activity.getContentEx(FORMAT, page))) {
            model = (ActivityRuntime) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new DfException("Cannot read the model of activity " + activityId.getId(), e);
        }
        models.put(activityId.getId(), model);
        return model;
    }

    private static int modelPage(IDfSysObject activity) throws DfException {
        for (int page = 0; page < activity.getPageCount(); page++) {
            try {
                activity.getContentEx(FORMAT, page);
                return page;
            } catch (DfException noModelOnPage) {
                // another page
            }
        }
        return -1;
    }
}
