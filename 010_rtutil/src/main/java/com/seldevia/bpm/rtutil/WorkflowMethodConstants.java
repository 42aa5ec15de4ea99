/*
 * Holds string keys, repository folder paths and a mode number shared by workflow method code; the
 * private constructor keeps the class from being instantiated, so its members are only reached
 * statically.
 */
package com.seldevia.bpm.rtutil;

public class WorkflowMethodConstants
{
	private WorkflowMethodConstants()
	{
	}

	public final static String DOCBASE =
	    "docbase_name";
	
	public static final String A_WQ_NAME = "a_wq_name";
	
	public static final String USER = "user";

	public static final String TICKET = "ticket";

	public static final String WORKITEM_ID =
	    "packageId";

	public static final String MODE =
	    "mode";

	public static String METHOD_EXCEPTION_FOLDER =
	    "/Temp/BPM/Method Exceptions";

	public static final String DEFAULT_IMPORT_FOLDER = "/Temp/BPM";

	/**
	 * Parent folder of both DEFAULT_IMPORT_FOLDER and the method exception folder.
	 */
	public static final String IMPORT_FOLDER_OF_LAST_RESORT = "/Temp";
	
	public static final  String IN_PROGRESS            = "IN_PROGRESS";
	
	
	public static final int  WQ_SKILL_ASSIGNMENT_MODE = 2;
}
