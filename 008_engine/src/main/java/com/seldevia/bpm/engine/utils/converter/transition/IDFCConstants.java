/*
 * Shared constants for the transition converter, grouped by name prefix. The groups are alias-set
 * categories, attribute data type codes, ACL permit levels, process and activity id tags, and user
 * privilege values. They also cover timer aspect class names, module config attribute keys,
 * activity types, execution subtypes, activity groups and timer name prefixes. Interface fields
 * are implicitly public, static and final, so implementing or importing the interface exposes them
 * all.
 */
package com.seldevia.bpm.engine.utils.converter.transition;

public interface IDFCConstants
{
	  static final int IDfAliasSet_CATETORY_UNKNOWN     = 0;
	  static final int IDfAliasSet_CATETORY_USER        = 1;
	  static final int IDfAliasSet_CATETORY_GROUP       = 2;
	  static final int IDfAliasSet_CATETORY_USER_OR_GROUP = 3;
	  
	  /**
	   * Data type codes run from 0 to 6 without gaps, with UNDEFINED last.
	   */
	  static final int IDfType_DF_BOOLEAN = 0;
	  static final int IDfType_DF_INTEGER = 1;
	  static final int IDfType_DF_STRING = 2;
	  static final int IDfType_DF_ID = 3;
	  static final int IDfType_DF_TIME = 4;
	  static final int IDfType_DF_DOUBLE = 5;
	  static final int IDfType_DF_UNDEFINED = 6;	  
	  
	  static final int IDfACL_DF_PERMIT_NONE = 1;   // No permission.
	  static final int IDfACL_DF_PERMIT_READ = 3;  // Permit reading.
	  static final int IDfACL_DF_PERMIT_WRITE = 6; // Permit write, includes READ.
	  static final int IDfACL_DF_PERMIT_DELETE = 7; // Permit Delete, includes WRITE and READ.
	  
	  /**
	   * Tag values for process and activity ids. Only their equality with other values matters
	   * here, not their size.
	   */
	  static final int IDfId_DM_PROCESS = 75;
	  static final int IDfId_DM_ACTIVITY = 76;  
	  
	  /** User can create types. */
	  static final int IDfUser_DF_PRIVILEGE_CREATE_TYPE = 1;

	  /** User is a system administrator */
	  static final int IDfUser_DF_PRIVILEGE_SYSADMIN = 8;	        

	  /** User is a superuser */
	  static final int IDfUser_DF_PRIVILEGE_SUPERUSER = 16;
	  
	  /* The user has coordinator capability. */
	  static final int IDfUser_DF_CAPABILITY_COORDINATOR = 0x0004;	  
	  /**
	   * This belongs to the extended-privilege group. It shares the value 8 with SYSADMIN, so it
	   * must not be compared against the same field.
	   */
	  static final int IDfUser_DF_XPRIVILEGE_CONFIG_AUDIT = 8;
	  
	  static final String ACT_PERFORMER_CONDITION_PERFORMER_TAG = "dm_bpm_use_condition_performer";
	  /**
	   * These are fully qualified class names held as strings, so the compiler will not catch a
	   * renamed or moved class.
	   */
	  static final String DfTimerAspects_COMPLETE_WORKITEMS = "com.seldevia.bpm.timer.aspect.CompleteWorkitemsTimerAspect";
	  static final String DfTimerAspects_DELEGATE_WORKITEMS = "com.seldevia.bpm.timer.aspect.DelegateWorkitemsTimerAspect";
	  static final String DfTimerAspects_NOTIFICATION = "com.seldevia.bpm.timer.aspect.NotificationTimerAspect";
	  static final String DfTimerAspects_DO_METHOD = "com.seldevia.bpm.timer.aspect.DoMethodTimerAspect";
	  static final String DfTimerAspects_START_PROCESS = "com.seldevia.bpm.timer.aspect.StartProcessTimerAspect";	  
	  
	  /**
	   * Attribute key names, compared as exact strings.
	   */
	  static final String ModuleConfigAttributes_NOTIFY_LIST = "notify_list";
	  static final String ModuleConfigAttributes_METHOD_NAME = "method_name";
	  static final String ModuleConfigAttributes_SAVE_EXECUTION_RESULTS = "save_execution_results";
	  static final String ModuleConfigAttributes_START_PROCESS_ID = "process_id";
	  static final String ModuleConfigAttributes_DELEGATE_TO = "delegate_to";
	  
	  static final int IDfActivity_Activity_Type_REGULAR_ACT = 0;
	  static final int IDfActivity_Activity_Type_FAULT_HANDLING_ACT = 1;

	  static final int EXEC_SUBTYPE_DEFAULT         = 0;
	  static final int EXEC_SUBTYPE_INBOUND         = 1;
	  static final int EXEC_SUBTYPE_INBOUND_INITIATE = 2;
	  static final int EXEC_SUBTYPE_MANUAL_INITIATE = 3;
	  
	  static final int ACT_GROUP_NORMAL = 1;
	  
	  static final int ACT_GROUP_TECHNICAL = 2;    
	  
	  /**
	   * Both prefixes are the same, so a timer name alone does not show whether it is a pre or
	   * post timer.
	   */
	  static final String PRE_TIMER_NAME_PREFIX = "Timer-";
	  static final String POST_TIMER_NAME_PREFIX = "Timer-";
	  
}
