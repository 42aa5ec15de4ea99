/*
 * Names a data item and one of its attributes, plus an integer index and an IndexType such as
 * First, Last or AbsoluteIndex.
 */
package com.seldevia.bpm.model.process;

import org.eclipse.emf.ecore.EObject;

public interface DataLeafNode extends EObject {
	String getDataItem();
	void setDataItem(String value);
	String getAttribute();
	void setAttribute(String value);
	int getAttributeIndex();
	void setAttributeIndex(int value);
	IndexType getAttributeIndexType();
	void setAttributeIndexType(IndexType value);
}
