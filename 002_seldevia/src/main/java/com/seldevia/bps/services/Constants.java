/*
 * Holds shared strings: dotted workflow property names, uppercase identifier keys, a date pattern,
 * a form object type and a default folder path. "workflow.supervisor" is the string
 * ProcessDataNode builds from "/Process Data/Execution Data/workflow/supervisor".
 */
package com.seldevia.bps.services;

/**
 * Class for common environment constants
 */
public final class Constants {
	
	public final static String SUPERVISOR = "workflow.supervisor";
	public final static String WF_NAME = "workflow.name";
	public final static String WORKFLOW_ID = "WORKFLOW_ID";
	public final static String WORKITEM_ID = "WORKITEM_ID";
	public final static String PROCESS_ID = "PROCESS_ID";
	public final static String ACTIVITY_NAME = "ACTIVITY_NAME";
	public final static String ACTIVITY_ID = "ACTIVITY_ID";
	public final static String ACT_SEQ_NO = "ACT_SEQ_NO";
	public final static String ALL_WORKITEMS = "all_workitems";
	public final static String WORKITEM_EVALUATOR = "workitem_evaluator";
	/**
	 * In java.text.SimpleDateFormat letters this means two-digit month, day and four-digit year,
	 * then 24-hour time to the second.
	 */
	public final static String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";
	public final static String FORM_OBJECT_TYPE = "dm_xfm_form";
	public final static String FORM_TEMPLATE_ID = "FORM_TEMPLATE_ID";
	public final static String FORM_DEFAULT_FOLDER = "/System/Workflow/Processing Form";
	
}
