/*
 * Describes the target end of a flow for port naming: a REJECTED flow enters through a REVERT
 * port, and any other flow through an INPUT port. The existing names are the non-empty input ports
 * of the other flows in the target activity's source flows. With no target activity, the set is
 * empty.
 */
package com.seldevia.bpm.model.docbase.flow;

import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.docbase.link.PortType;
import com.seldevia.bpm.model.process.FlowType;
import com.seldevia.bpm.model.process.SequenceFlow;
import com.seldevia.bpm.model.process.impl.SequenceFlowImpl;
import com.seldevia.bps.utils.StringUtils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 
 * Port information for the target side of a flow
 * 
 */
public class InputPortInfo implements PortInfo {

	private PortType portType;
	private SequenceFlow sf;

	public InputPortInfo(SequenceFlow sf) {
		this.portType = sf.getFlowType() == FlowType.REJECTED ? PortType.REVERT : PortType.INPUT;
		this.sf = sf;

	}

	@Override
	public PortType getPortType() {
		return this.portType;
	}

	@Override
	public Set<String> getExistingPortNames() {
		Activity act = sf.getTo();
		Set<String> portNames = new LinkedHashSet<String>();
		if (act == null) {
			return portNames;
		}
		for (SequenceFlow flow : act.getSourceFlows()) {
			// Skipping this flow by identity keeps its own current name from counting as a clash.
			if (flow == this.sf) {
				continue;
			}
			String portName = ((SequenceFlowImpl) flow).getToActInputPort();
			if (!StringUtils.isEmpty(portName)) {
				portNames.add(portName);
			}
		}

		return portNames;
	}

}
