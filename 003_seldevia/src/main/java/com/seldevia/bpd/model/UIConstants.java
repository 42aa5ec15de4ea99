package com.seldevia.bpd.model;

/**
 * Holds constants shared by the workflow UI model; all members are static, so the class is never
 * meant to carry state.
 */
public class UIConstants
{

	// //
	//
	// Link Styles Constants
	//
	// //
	// Links may be drawn as straight lines or straight line segments.
	public final static int LINK_STYLE_SINGLE_LINE = 0;

	public final static int LINK_STYLE_POLY_LINE = 2;

	// //
	//
	// End Node Related Constants
	//
	// //
	// final static for the flag string that marks the end link object
	public static final String END_FLAG = "END_FLAG";

	/**
	 * Key used alongside END_FLAG to identify the link that leads into the end node.
	 */
	public static final String END_LINK_ID = "END_LINK_ID";

}
