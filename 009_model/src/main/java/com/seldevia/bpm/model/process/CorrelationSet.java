package com.seldevia.bpm.model.process;

import java.util.List;

/**
 * A named set of data leaf members kept as a list.
 */
public interface CorrelationSet {
	String getName();
	void setName(String value);
	List<DataLeafNode> getMembers();
}
