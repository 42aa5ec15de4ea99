/*
 * Builds a text log of workflow activities, each holding variable values, package IDs and
 * attachment IDs. Activities are kept in the order added, and every append method writes to
 * currentActivity, the latest one. With the no-argument constructor there is no current activity
 * until logNewActivity is called, so appending earlier throws NullPointerException.
 */
package com.seldevia.bpm.engine.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkflowLogHistory {
	ActvityLog currentActivity;
	List<ActvityLog> logList = new ArrayList<ActvityLog>();
	
	@Override
	public String toString() {
		StringBuilder toString = new StringBuilder();
		for(ActvityLog activityLog : logList){
			toString.append(activityLog.toString());
		}
		return toString.toString();
	}

	public WorkflowLogHistory(){
		
	}
	
	public WorkflowLogHistory(String startAct){
		
		currentActivity = new ActvityLog(startAct);
		logList.add(currentActivity);
	}


	public void logNewActivity(String activity){
		currentActivity = new ActvityLog(activity);
		logList.add(currentActivity);
	}
	
	public void appendActivityVariable(String variable, String value){
		currentActivity.logVariable(variable, value);
	}
	
	public void appendActivityPackageId(String pkg, String id){
		currentActivity.logPackageId(pkg, id);
	}
	
	public void appendActivityAttachment(String attachmentId){
		currentActivity.logAttachmentId(attachmentId);
	}

	/**
	 * One activity's record: pvs maps variable name to value, packages maps package name to its
	 * info, and attachments keeps IDs in arrival order with duplicates.
	 */
	private class ActvityLog{
		HashMap<String, String> pvs;

		HashMap<String, PkgInfo> packages;
		private String activity;
		private List<String> attachments; 

		public ActvityLog(String activity){
			this.activity = activity;
			pvs = new HashMap<String, String>();
			packages = new HashMap<String, PkgInfo>();
			attachments = new ArrayList<String>();
		}

		@Override
		public String toString(){
			StringBuilder toString = new StringBuilder();
			toString.append("Activity: " + activity);
			toString.append("\n");
			toString.append("Variables:");
			toString.append("\n");
			// Only the values are printed, one per line in HashMap order, without the variable
			// names.
			for(String var : pvs.keySet()){
				toString.append(pvs.get(var));
				toString.append("\n");
			}

			toString.append("Packages:");
			toString.append("\n");
			for(String pkg : packages.keySet()){
				PkgInfo pkgInfo = packages.get(pkg);
				toString.append("\t" + pkg + ": ");
				toString.append(pkgInfo.getPkgId());
				toString.append("\n");
			}
			toString.append("Attachments:");
			toString.append("\n");
			for(String attachment : attachments){
				toString.append("\t" + attachment);
				toString.append("\n");
			}

			return toString.toString();
		}

		/**
		 * A repeated variable name replaces the earlier value.
		 */
		public void logVariable(String variable, String value){
			pvs.put(variable, value);
		}

		/**
		 * A package name already seen reuses its PkgInfo, so the latest ID wins: logging "p" with
		 * "1" then "2" prints "p: 2".
		 */
		public void logPackageId(String pkg, String id){
			if(null == packages.get(pkg)){
				packages.put(pkg, new PkgInfo());
			}

			PkgInfo pkgInfo = packages.get(pkg);
			pkgInfo.setPkgName(pkg);
			pkgInfo.setPkgId(id);
		}
		
		public void logAttachmentId(String attachmentId){
			attachments.add(attachmentId);
		}
	}

	/**
	 * Holds a package name and ID; only the ID is read, when the activity is printed.
	 */
	private class PkgInfo{
		String pkgName;
		HashMap<String, String> attributes;
		String pkgId;
		@SuppressWarnings("unused")
		String content;

		public String getPkgId() {
			return pkgId;
		}
		public void setPkgId(String pkgId) {
			this.pkgId = pkgId;
		}
		public String getPkgName() {
			return pkgName;
		}
		public void setPkgName(String pkgName) {
			this.pkgName = pkgName;
		}
	}
}
