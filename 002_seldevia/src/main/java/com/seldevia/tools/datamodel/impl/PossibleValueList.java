/*
 * Holds the ordered list of values a data item may take, built from the item's data type and
 * schema. The constructor calls reset to fill it. Editing methods find a value by its first
 * matching position and then rename, delete or swap it in place; reset drops those edits and
 * rebuilds the list.
 */
package com.seldevia.tools.datamodel.impl;

import com.seldevia.tools.datamodel.util.DataUtility;
import com.seldevia.tools.datamodel.util.SchemaUtility;

import java.util.ArrayList;

import org.exolab.castor.xml.schema.ElementDecl;
import org.exolab.castor.xml.schema.Facet;
import org.exolab.castor.xml.schema.SimpleType;

public class PossibleValueList extends ArrayList<String> {
	private DataItemControl dataControl;

	public PossibleValueList(DataItemControl dataControl) {
		this.dataControl = dataControl;
		reset();
	}
	
	public String getDataAt(int index) {
		return (index >= 0 && index < size()) ? get(index) : null;
	}

	/**
	 * Returns the first position whose entry equals value, or -1; null entries never match.
	 */
	public int getIndexForValue(String value) {
		for (int i = 0; i < size(); i++) {
			String data = get(i);
			if (data != null && data.equals(value)) {
				return i;
			}
		}
		return -1;
	}

	public void update(String old, String value) {
		if (contains(old)) {
			set(getIndexForValue(old), value);
		}
	}

	public void remove(String value) {
		if (contains(value)) {
			remove(getIndexForValue(value));
		}
	}

	/**
	 * Swaps the value with the entry before it, so [a, b, c] with c becomes [a, c, b]; the first
	 * entry or a missing value leaves the list unchanged.
	 */
	public void moveUp(String value) {
		int index = getIndexForValue(value);
		if (index > 0 && index < size()) {
			int newIndex = index - 1;
			String value1 = get(index);
			String value2 = get(newIndex);
			set(newIndex, value1);
			set(index, value2);
		}
	}

	public void moveDown(String value) {
		int index = getIndexForValue(value);
		if (index >= 0 && index + 1 < size()) {
			int newIndex = index + 1;
			String value1 = get(index);
			String value2 = get(newIndex);
			set(newIndex, value1);
			set(index, value2);
		}
	}

	public void reset() {
		clear();
		String dataType = dataControl.getDataType();
		// Booleans get the fixed pair true, false; any other type gets its enumeration facets in
		// schema order, with dateTime values normalized by formatValue.
		if ("boolean".equals(dataType)) {
			add("true");
			add("false");
		} else {
			ElementDecl elementDecl = dataControl.getElementDecl();
			if (SchemaUtility.hasFacet(elementDecl, "enumeration")) {
				for (Facet facet : SchemaUtility.getFacets((SimpleType) elementDecl.getType(), "enumeration")) {
					add(DataUtility.formatValue(facet.getValue(), dataType));
				}
			}
		}
	}
}
