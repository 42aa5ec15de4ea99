/*
 * Collects one message per stateless-execution problem in a repository process definition. Every
 * activity is checked for manual, inbound initiate or inbound step performers, a trigger tied to a
 * named event, and a performer-chosen transition. Unlike StatelessProcessValidator there is no
 * synchronous-flag check, so activities are always inspected.
 * Xcp1xProcessModelDAOHelper.validateProcess turns a non-empty result into a RuntimeException.
 */
package com.seldevia.bpm.engine;

import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.InboundInitiatePerformerConfiguration;
import com.seldevia.bpm.model.activity.InboundStepPerformerConfiguration;
import com.seldevia.bpm.model.activity.ManualPerformerConfiguration;
import com.seldevia.bpm.model.activity.PerformerChoosenTransition;

import java.util.ArrayList;
import java.util.List;

public class Xcp1xStatelessProcessValidator
{
  private com.seldevia.bpm.model.process.Process processDefModel;

  public Xcp1xStatelessProcessValidator(com.seldevia.bpm.model.process.Process processDefModel)
  {
    this.processDefModel = processDefModel;
  }

  /**
   * Returns an empty array when the definition passes; one activity may add several messages.
   */
  public String[] validate() {
    List<String> errorsList = new ArrayList<String>();

    List<Activity> activities = this.processDefModel.getActivities();
    for (Activity activity : activities) {
      if ((activity.getPerformerConfig() instanceof ManualPerformerConfiguration))
        errorsList.add("Process '" + this.processDefModel.getName() + "' has manual activity '" + activity.getName() + "'");
      if (((Object) activity.getPerformerConfig() instanceof InboundInitiatePerformerConfiguration))
        errorsList.add("Process '" + this.processDefModel.getName() + "' has inbound initiate activity '" + activity.getName() + "'");
      if (((Object) activity.getPerformerConfig() instanceof InboundStepPerformerConfiguration))
        errorsList.add("Process '" + this.processDefModel.getName() + "' has inbound step activity '" + activity.getName() + "'");
      // A null or empty event name both mean the trigger has no event condition.
      if ((activity.getTrigger().getExpectedEventName() != null) && (!"".equals(activity.getTrigger().getExpectedEventName()))) {
        errorsList.add("Activity '" + activity.getName() + "' has trigger with event condition");
      }
      if ((activity.getTransition() instanceof PerformerChoosenTransition)) {
        errorsList.add("Activity '" + activity.getName() + "' has transition type performer selects next activities ");
      }
    }
    String[] retValue = new String[errorsList.size()];
    retValue = errorsList.toArray(retValue);
    return retValue;
  }
}
