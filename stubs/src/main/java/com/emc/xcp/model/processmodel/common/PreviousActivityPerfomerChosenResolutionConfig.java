// Stands in for the outside xCP model and runtime library (com.emc): the design-time process model element "resolution to the performer chosen in a previous activity"; holds the values put in and hands them back.
package com.emc.xcp.model.processmodel.common;

import com.emc.xcp.model.common.DataResolutionConfig;
import com.emc.xcp.model.processmodel.activity.Activity;

public class PreviousActivityPerfomerChosenResolutionConfig extends DataResolutionConfig {
    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
