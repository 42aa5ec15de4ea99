// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "group of parallel activities (start, steps, join)"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.process;

import com.emc.xcp.model.processmodel.activity.Activity;
import java.io.Serializable;
import java.util.List;

public class LSM implements Serializable {
    private Activity startActivity;
    private Activity joinActivity;
    private List<Activity> stepActivities = new java.util.ArrayList<>();

    public Activity getStartActivity() {
        return startActivity;
    }

    public void setStartActivity(Activity startActivity) {
        this.startActivity = startActivity;
    }

    public Activity getJoinActivity() {
        return joinActivity;
    }

    public void setJoinActivity(Activity joinActivity) {
        this.joinActivity = joinActivity;
    }

    public List<Activity> getStepActivities() {
        return stepActivities;
    }
}
