package com.seldevia.bpm.engine.services.workqueue;

/**
 * List of all constants
 */
public class WQConstants {

	//skill type values
	public static final int SKILL_TYPE_INTEGER = 0;
	/**
	 * These type values are the skill types stored with a work queue's skill info, so they must
	 * not be renumbered.
	 */
	public static final int SKILL_TYPE_DOUBLE = 1;
	public static final int SKILL_TYPE_STRING = 2;
	//skill operators
	public static final int SKILL_OPERATOR_NE = 0;
	/**
	 * These values key the operator string map in WQCompareSkills.
	 */
	public static final int SKILL_OPERATOR_EQ = 1;
	public static final int SKILL_OPERATOR_GR = 2;
	public static final int SKILL_OPERATOR_GREQ = 3;
	public static final int SKILL_OPERATOR_LE = 4;
	public static final int SKILL_OPERATOR_LEEQ = 5;
	public static final int SKILL_OPERATOR_BITAND = 6;
	public static final int SKILL_OPERATOR_BITOR = 7;

	
}
