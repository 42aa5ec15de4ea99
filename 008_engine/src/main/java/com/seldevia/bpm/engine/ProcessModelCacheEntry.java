/*
 * Package-private holder pairing a process model with its name, id and vStamp.
 */
package com.seldevia.bpm.engine;

import com.seldevia.bpm.engine.model.ProcessModel;

class ProcessModelCacheEntry {
	
	public String processName; 
	public String processId; 
	public ProcessModel processModel;
	
	int vStamp;

}
