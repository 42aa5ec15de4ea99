/*
 * Declares a predicate, extending IPredicate, that exposes an object type, an attribute
 * descriptor, an integer operation code and a user skill value.
 */
package com.seldevia.bpm.tasklist;

import com.seldevia.datalist.common.IAttrDescriptor;
import com.seldevia.datalist.common.IObjectType;
import com.seldevia.datalist.common.IPredicate;

public interface ISkillComparisonPredicate extends IPredicate
{
	public IObjectType getType();

	public IAttrDescriptor getAttribute();

	public int getOperation();

	public Object getUserSkillValue();
}
