/*
 * Records one workflow activity into a WorkflowLogHistory from the current process data and
 * returns the text of the whole history.
 */
package com.seldevia.bpm.engine.utils;

import com.seldevia.bpm.engine.state.ProcessAttachment;
import com.seldevia.bpm.engine.state.ProcessData;
import com.seldevia.bpm.engine.state.ProcessPackage;
import com.seldevia.bpm.engine.state.ProcessVariable;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

public class WorkflowHistoryLogUtils {
	
	public static String logActivity(IDfSession session, String activityName, ProcessData processData, WorkflowLogHistory workflowLogHistory){
		
		return "";
	}
	
	/**
	 * Starts the new activity first so the appends below go to it; the returned text covers every
	 * activity logged so far.
	 */
	public static String logNewActivity(String activityName, ProcessData processData, WorkflowLogHistory workflowLogHistory){
		
		workflowLogHistory.logNewActivity(activityName);
		
		for(ProcessVariable variable : processData.getAllVariables()){
			workflowLogHistory.appendActivityVariable(variable.getName(), variable.toString());
		}
	
		for(ProcessPackage pkg : processData.getAllPackages()){
			String pkgName = "";
			String pkgId = "";
			// On a DfException the empty defaults stay, so the package is still logged; a package
			// with no components logs an empty ID.
			try {
				pkgName = pkg.getPackageName();
				if(pkg.getComponentIdCount() > 0){
					pkgId = pkg.getComponentId(0).getId();
				}
			} catch (DfException e) {
			}
			workflowLogHistory.appendActivityPackageId(pkgName, pkgId);
		}
	
		for(ProcessAttachment attachment : processData.getProcessAttachments()){
			// An attachment whose ID lookup fails is left out of the log.
			try {
				workflowLogHistory.appendActivityAttachment(attachment.getComponentId().getId());
			} catch (DfException e) {
			}
		}
		return workflowLogHistory.toString();
	}

}
