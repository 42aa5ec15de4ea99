/*
 * Holds the marker strings used in expressions, repeating attributes, quotes and task names, and a
 * check for names that refer to process data.
 */
package com.seldevia.bpm.model.docbase.activity;

public class ExpressionBuilderUtil {

	public static final String EXPR_START_CHAR = "$";
	public static final String EXPR_END_CHAR = EXPR_START_CHAR;

	public static final String REPEATING_ATTR_END_MARKER = "]";
	public static final String REPEATING_ATTR_START_MARKER = "[";
	public static final String REPEATING_ATTR_PARAN_END_MARKER = ")";
	public static final String REPEATING_ATTR_PARAN_START_MARKER = "(";

	public static final String SINGLE_QUOTE = "'";

	public static final String TASK_NAME_MARKERS = "TASK_NAME_MARKERS";
	public static final String TASKNAME_START_CHAR = "{";
	public static final String TASKNAME_END_CHAR = "}";

	/**
	 * True only when the trimmed name is non-empty and both starts and ends with "$"; a lone "$"
	 * passes, because its single character counts as both ends.
	 */
	public static boolean isProcessDataStr(final String name) {
		return name != null && name.trim().length() != 0 && name.trim().startsWith(EXPR_START_CHAR)
				&& name.trim().endsWith(EXPR_END_CHAR);
	}
}
