/*
 * Chooses the performers of an automatic activity from its performer type: the previous activity's
 * performers, the docbase install owner from the engine configuration, one dynamically resolved
 * user, or otherwise the workflow supervisor. Any exception while resolving is printed, reported
 * through the workflow event listeners and answered with the supervisor, so callers get a list
 * instead of an exception.
 */
package com.seldevia.bpm.engine.runtime.activity;

import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.model.activity.ActivityPerformer;
import com.seldevia.bpm.engine.model.activity.ActivityUtils;
import com.seldevia.bpm.engine.runtime.ProcessEngineConfiguration;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.runtime.WorkflowEventListeners;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;

import java.util.ArrayList;
import java.util.List;

public class AutoTaskPerformer implements ActivityTaskPerformer {
	
	@Override
	public List<String> getPerformers(Activity activity,
			                          Workflow workflow, 
			                          Workitem previousWorkitem,  String user) {
		List<String> performers = new ArrayList<String>();
		try {
			ActivityPerformer activityPerformer = activity.getActivityPerformer();
			switch(activityPerformer.getPerformerType()) { 
                case LAST_PERFORMER:
                	// Takes every performer that ActivityUtils finds for the activity before this
                	// one, using the previous workitem and the workflow.
                	performers.addAll(ActivityUtils.findPerformersOfPreviousActivity(activity, previousWorkitem, workflow));
                    break;
                case DOCBASE_OWNER:                	
                	ProcessEngineConfiguration procEngConfig = ProcessEngineRegistry.
                			getInstance().getProcessEngineConfiguration();
                	String docbaseOwner = procEngConfig.getDocbaseInstallOwner();
                	performers.add(docbaseOwner);                	
                	break;
                
                case USER:
                    // Only the first configured name is used; an empty name array throws here and
                    // ends in the catch block.
                    String specificUser = activityPerformer.getPerformerNames()[0];
                    specificUser = ActivityUtils.resolveDynamicUser(specificUser, workflow);
                    performers.add(specificUser);
                    break;
                    
				
				default:
					// Any other performer type falls back to the supervisor.
					String supervisor = workflow.getSupervisorName(); 
					performers.add(supervisor);
					break;				
			}		
		}
		catch(Exception e) {
			e.printStackTrace();
			// The listeners are told about the failure before the fallback performer is added.
			WorkflowEventListeners.getInstance().sendPerformerCouldNotBeResolved( workflow, activity, e);
			// performer could not be resolved.. take the supervisor
			assert performers.isEmpty();
		    String supervisor = workflow.getSupervisorName(); 
		    // assign it to the supervisor
			performers.add(supervisor);			
			
		}
		
		return performers;
	}


}
