package com.seldevia.bpm.model.activity;

import com.seldevia.bpm.model.process.DataLeafNode;

/**
 * Timer action that sets a process data value.
 */
public interface UpdateProcessDataAction extends EventAction {
	DataLeafNode getDataLeafNode();
	void setDataLeafNode(DataLeafNode value);
	/**
	 * The new value is a string, whatever the type of the target leaf node.
	 */
	String getNewValue();
	void setNewValue(String value);
}
