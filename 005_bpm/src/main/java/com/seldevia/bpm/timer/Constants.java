/*
 * Holds the attribute names, event names, type codes and formats shared by the timer classes. The
 * increment, action and repeat-last names are attributes read from an activity. The two type codes
 * are compared against a timer's r_timer_type.
 */
package com.seldevia.bpm.timer;

public class Constants {

	/**
	 * Used with IDfTime.asString to write the expiry time into the timer audit.
	 */
	public static final String DATE_PATTERN = "yyyy/mm/dd hh:mi:ss";

	public static final String PRE_TIMER_EVENT = "Pre Timer Expires";

	public static final String POST_TIMER_EVENT = "Post Timer Expires";

	/**
	 * The timer classes treat any type value other than PRE_TIMER as a post timer.
	 */
	public static final int PRE_TIMER = 0;

	public static final int POST_TIMER = 1;
	
	public static final int CAL_STATUS_DEFAULT = 0;

	public static final String R_OBJECT_ID = "r_object_id";

	public static final String R_TIMER_TYPE = "r_timer_type";

	public static final String A_APPLICATION_TYPE = "a_application_type";
	
	public static final String PRE_TIMER_NAME = "pre_timer_name";

	/**
	 * Repeating activity attribute with one minute increment per action index.
	 */
	public static final String PRE_TIMER_INCREMENT = "pre_timer_increment";

	public static final String PRE_TIMER_ACTION = "pre_timer_action";

	public static final String PRE_TIMER_REPEAT_LAST = "pre_timer_repeat_last";

	public static final String POST_TIMER_NAME = "post_timer_name";

	public static final String POST_TIMER_INCREMENT = "post_timer_increment";

	public static final String POST_TIMER_ACTION = "post_timer_action";

	public static final String POST_TIMER_REPEAT_LAST = "post_timer_repeat_last";

	public static final String PROCESS_ID = "process_id";

	public static final String DUE_DATE = "due_date";

	/**
	 * Not final, so it can be reassigned at runtime; BPMTimer compares it case-insensitively.
	 */
	public static String XCP_APPLICATION = "xcp20";

	public static final String TIMER_LOGGING_CONTEXT = "bpm.timer";
}
