/*
 * Wraps an Activity model object behind the activity adapter type. The name and id are read once
 * at construction, while content is taken from the activity on every getContent call.
 */
package com.seldevia.bpm.engine.adapters;

import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;

import java.io.ByteArrayInputStream;

public class ActivityAdapter extends AbstractActivityAdapter {

  private Activity activity;
  private String activityName;
  private String activityId;

  public ActivityAdapter(Activity activity) {
    this.activity = activity;
    this.activityName = activity.getName();
    this.activityId = activity.getId();
  }

  @Override
  public ByteArrayInputStream getContent() throws DfException {
    byte[] bytes = activity.getContent();
    return new ByteArrayInputStream(bytes);
  }

  @Override
  public String getObjectName() {
    return activityName;
  }

  /**
   * A new DfId is built from the stored id string on each call.
   */
  @Override
  public IDfId getObjectId() {
    return new DfId(activityId);
  }

  public Activity getActivity() {
    return activity;
  }

}
