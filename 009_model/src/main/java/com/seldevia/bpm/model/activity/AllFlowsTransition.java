package com.seldevia.bpm.model.activity;

/**
 * [<b> IMPORTANT ! ]</b> Implementation of this interface MUST always imply:
 * <ul>
 * 	<li>1) if {@link #getMinNumOfPerformersToCompleteTask()} returns <b>0</b>  => This is actually "Condition on all confirmed actions"</li> 
 * 	<li>2) if {@link #getMinNumOfPerformersToCompleteTask()} returns > <b>0</b>  => This is actually "Condition on all performers" with some predefined 
 * 	 LIMITATION defined by {@link #getMinNumOfPerformersToCompleteTask()}</li>
 * </ul>
 */
public interface AllFlowsTransition extends Transition {
   
	/**
	 * @return value which represents minimum of performers to complete activity.
	 * If 0, default transition implies "Condition on all Confirmed Actions" case; else
	 * the implied transition is "Condition on all performer" type
	 */
	int getMinNumOfPerformersToCompleteTask();
	
	/**
	 * See {@link #getMinNumOfPerformersToCompleteTask()}
	 * @param minNumOfPerformersToCompleteTask
	 */
	void setMinNumOfPerformersToCompleteTask(final int minNumOfPerformersToCompleteTask);
}
