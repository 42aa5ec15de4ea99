/*
 * Checks a URN-based process definition for features that would make it wait, collecting one
 * message per problem instead of stopping at the first. A process not marked synchronous produces
 * only that message, and its activities are not inspected. Otherwise every activity is checked for
 * manual, inbound initiate or inbound step performers, a trigger waiting on a named event, and a
 * performer-chosen transition. ProcessDefinitionDAO.validateProcess turns any messages into a
 * RuntimeException.
 */
package com.seldevia.bpm.engine;

import com.emc.xcp.model.processmodel.activity.Activity;
import com.emc.xcp.model.processmodel.activity.InboundInitiatePerformerConfiguration;
import com.emc.xcp.model.processmodel.activity.InboundStepPerformerConfiguration;
import com.emc.xcp.model.processmodel.activity.ManualPerformerConfiguration;
import com.emc.xcp.model.processmodel.activity.PerformerChoosenTransition;

import java.util.ArrayList;
import java.util.List;

public class StatelessProcessValidator {
	
	private com.emc.xcp.model.processmodel.process.Process processDefModel;
	
	public StatelessProcessValidator(com.emc.xcp.model.processmodel.process.Process processDefModel) {
		this.processDefModel = processDefModel;
	}
	
	/**
	 * Returns an empty array, not null, when nothing is wrong; one activity can add several
	 * messages.
	 */
	public String[] validate() {
		List<String> errorsList = new ArrayList<String>();
		if(!processDefModel.isSynchronous())
			errorsList.add("Process '" + processDefModel.getName() + "' is not marked as synchronous");
		else
		{		
			List<Activity> activities = processDefModel.getActivities();
			for (Activity activity : activities) {
				if((activity.getPerformerConfig() instanceof ManualPerformerConfiguration))
					errorsList.add("Process '" + processDefModel.getName() + "' has manual activity '" + activity.getName() + "'");
				if(((Object) activity.getPerformerConfig() instanceof InboundInitiatePerformerConfiguration))
					errorsList.add("Process '" + processDefModel.getName() + "' has inbound initiate activity '" + activity.getName() + "'");
				if(((Object) activity.getPerformerConfig() instanceof InboundStepPerformerConfiguration))
					errorsList.add("Process '" + processDefModel.getName() + "' has inbound step activity '" + activity.getName() + "'");
				// An empty event name counts the same as no event.
				if(activity.getTrigger().getExpectedEventName() != null && !"".equals(activity.getTrigger().getExpectedEventName()))
					errorsList.add("Activity '" + activity.getName() + "' has trigger with event condition");
				if(activity.getTransition() instanceof PerformerChoosenTransition)
					errorsList.add("Activity '" + activity.getName() + "' has transition type performer selects next activities ");				
			}			
		}
		String[] retValue = new String[errorsList.size()];
		retValue = errorsList.toArray(retValue);
		return retValue;
	}

}
