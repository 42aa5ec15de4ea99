/*
 * Declares a pluggable function. It supplies its names, category, example and resources for
 * display, and runs against an IDfSession with an argument array. Its type checks take the
 * FunctionType of each input link made so far and give the allowed types per input index, the
 * return type, whether the inputs are complete and whether another link fits.
 */
package com.seldevia.bps.functions;

import com.seldevia.fc.client.IDfSession;

import java.util.PropertyResourceBundle;

public interface Function {
	public static final int MAX_COUNT = 1000;

	public String getName();

	public String getDisplayName();

	public Object execute(IDfSession session, Object[] args);


	public String getExample();

	public PropertyResourceBundle getResourceBundle();

	public String getCompleteFunctionImagePath();

	public String getIncompleteFunctionImagePath();

	public FunctionType[] getAllowedTypes(int index);

	public FunctionType getReturnType(FunctionType[] inputTypes);

	public boolean isComplete(FunctionType[] inputTypes);

	/**
	 * @param inputTypes
	 * @return if function has min number of inputs already then return true
	 */
	public boolean hasMinInputLinks(FunctionType[] inputTypes);

	public boolean canAddInputLink(FunctionType[] inputTypes);

	public String getCategory();
}
