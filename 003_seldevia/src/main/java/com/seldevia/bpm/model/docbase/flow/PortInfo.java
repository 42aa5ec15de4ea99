package com.seldevia.bpm.model.docbase.flow;

import com.seldevia.bpm.model.docbase.link.PortType;

import java.util.Set;

/**
 * 
 * Port information of one end of a flow
 * 
 */
public interface PortInfo {

	/**
	 * Gets port type
	 */
	public PortType getPortType();

	/**
	 * Gets a set of existing port names
	 */
	public Set<String> getExistingPortNames();
}
