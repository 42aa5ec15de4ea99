package com.seldevia.bpm.engine.model.activity;

public class TaskHandlerFactory 
{  
    public final static String BPS_INTEGRATION_METHOD_VERB = "com.seldevia.bpm.services.BPSIntegrationMethod";
       
	/**
	 * Creates the task handler that executes workitems of the given activity.
	 * 
	 * @param activity -- Basic activity
	 * @param activityType
	 * @param methodVerb
	 * @param methodName
	 * @return the task handler, or null if the activity type has none
	 * @throws Exception if an automatic activity has no method set
	 */
	public static AbstractActivityTaskHandler createActivityTaskHandler(Activity activity, ActivityType activityType, String methodVerb, String methodName) throws Exception 
	{
		AbstractActivityTaskHandler absActTaskHandler = null;

		// Manual and inbound activity types share one handler; any type not listed here and not
		// AUTOMATIC falls through and gets null.
		if ((activityType == ActivityType.MANUAL_INITIATE) || (activityType == ActivityType.MANUAL_STEP)
				|| (activityType == ActivityType.INBOUND_INITIATE) || (activityType == ActivityType.INBOUND_STEP)) 
		{
			absActTaskHandler = new ManualActivityTaskHandler(activity);
		} 
		else if (activityType == ActivityType.AUTOMATIC) 
		{
			// Only a null verb is rejected; an empty verb passes on to the checks below.
			if (methodVerb == null) 
			{
				throw new Exception("Method for Automatic activity '" + activity.getName() + "' is not set.");
			}
			
			// The method name is checked before the verb, so these two noop names give a noop
			// handler whatever the verb is. A null methodName would throw NullPointerException
			// here.
			if(methodName.equals("dm_bpm_noop_method") || methodName.equals("dm_noop_auto_method_java"))
			{
			    absActTaskHandler = new NoOPActivityTaskHandler(activity);
			}
			else
			{
    			if (methodVerb.equals(BPS_INTEGRATION_METHOD_VERB)) 
    			{
    				absActTaskHandler = new OutboundActivityTaskHandler(activity);
    			}
    			else 
    			{
    				// dmbasic noop methods are treated as noop; other dmbasic methods are not supported
    				if (methodVerb.indexOf("dmbasic") >= 0 && methodVerb.indexOf("dm_noop") >= 0) 
    				{
    					absActTaskHandler = new NoOPActivityTaskHandler(activity);
    				}
    				else if(methodVerb.indexOf("dmbasic") >= 0) 
    				{
    					absActTaskHandler = new DmBasicNotSupportedActivityTaskHandler(activity);
    				}
    				else 
    				{
    					// Any other verb is passed on unchanged and run as a workflow method.
    					absActTaskHandler = new WorkflowMethodActivityTaskHandler(activity, methodVerb);
    				}
    			}
			}
		}

		return absActTaskHandler;
	}
}
