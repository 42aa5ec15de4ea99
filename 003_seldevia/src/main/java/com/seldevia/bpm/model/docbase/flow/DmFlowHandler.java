/*
 * Converts between the repository's process links and the model's sequence flows.
 * loadSequenceFlows builds one flow per link: it resolves both end activities through the
 * ModelContext and copies the port names. When no process engine is installed, it also copies
 * package characteristics, and it derives the flow type from the port types. In the other
 * direction, resolvePortNames fills in empty or clashing port names, saveFlowObject writes each
 * flow back as a link with whatever port names it holds, and removeAllProcessLinks clears the
 * existing links. The get…Ports methods group an activity's flows by the port type that
 * InputPortInfo and OutputPortInfo derive from each flow type.
 */
package com.seldevia.bpm.model.docbase.flow;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.dao.ProcessModelDAOException;
import com.seldevia.bpm.model.dao.impl.ModelContext;
import com.seldevia.bpm.model.docbase.link.PortType;
import com.seldevia.bpm.model.factory.ModelFactory;
import com.seldevia.bpm.model.process.FlowType;
import com.seldevia.bpm.model.process.PackageCharacteristics;
import com.seldevia.bpm.model.process.ProcessFactory;
import com.seldevia.bpm.model.process.SequenceFlow;
import com.seldevia.bpm.model.process.impl.SequenceFlowImpl;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * Utility class to process flow related information
 * 
 */
public enum DmFlowHandler {
	instance;

	/**
	 * Package flag codes returned by getPackageFlag; each code combines visibility and
	 * mandatoriness, and isVisible and isMandatory decode them.
	 */
	private static final int DF_WF_NOT_VISIBLE_BUT_MANDATORY = 0;
	private static final int DF_WF_VISIBLE_MANDATORY = 1;
	private static final int DF_WF_NOT_VISIBLE_NOT_MANDATORY = 2;
	private static final int DF_WF_VISIBLE_NOT_MANDATORY = 3;

	public List<SequenceFlow> loadSequenceFlows(IDfSession session, IDfProcessEx dfProcess,
			com.seldevia.bpm.model.process.Process process, ModelContext modelContext,
			boolean processEngineInstalled) throws DfException {
		List<SequenceFlow> sequenceFlows = new ArrayList<SequenceFlow>();
		// The link count is read on every pass, and the flows come back in link index order.
		for (int i = 0; i < dfProcess.getProcessLinkCount(); i++) {
			SequenceFlow flow = loadSequenceFlow(session, process, dfProcess, modelContext, i, processEngineInstalled);
			sequenceFlows.add(flow);
		}
		return sequenceFlows;
	}

	private SequenceFlow loadSequenceFlow(IDfSession session, com.seldevia.bpm.model.process.Process process,
			IDfProcessEx dfProcess, ModelContext modelContext, int flowIndex, boolean processEngineInstalled)
			throws DfException {
		SequenceFlow flow = ProcessFactory.eINSTANCE.createSequenceFlow();
		String linkName = dfProcess.getLinkName(flowIndex);
		// Each activity is resolved in several steps: the link's activity name gives an id, the id
		// gives the repository activity, and that activity's object name gives the model activity;
		// modelContext.getActivity(fromAct) then maps the model activity back to its repository
		// object.
		Activity fromAct = process.getActivity(modelContext.getActivity(session,
				dfProcess.getActivityIdByName(dfProcess.getLinkSrcActivity(flowIndex))).getObjectName());
		Activity toAct = process.getActivity(modelContext.getActivity(session,
				dfProcess.getActivityIdByName(dfProcess.getLinkDestActivity(flowIndex))).getObjectName());
		IDfActivityEx srcDfAct = modelContext.getActivity(fromAct);
		IDfActivityEx destDfAct = modelContext.getActivity(toAct);
		flow.setName(linkName);
		flow.setFrom(fromAct);
		flow.setTo(toAct);
		// The link's position in r_link_name selects the matching entries of the parallel
		// r_link_src_port and r_link_dest_port attributes.
		int linkPortIndex = dfProcess.findString("r_link_name", linkName);
		String srcPortName = dfProcess.getRepeatingString("r_link_src_port", linkPortIndex);
		String destPortName = dfProcess.getRepeatingString("r_link_dest_port", linkPortIndex);
		// These indexes into each activity's r_port_name are used later to read the port types
		// that decide the flow type.
		int srcPortIndexInDfAct = srcDfAct.findString("r_port_name", srcPortName);
		int destPortIndexInDfAct = destDfAct.findString("r_port_name", destPortName);
		((SequenceFlowImpl) flow).setFromActOutputPort(srcPortName);
		((SequenceFlowImpl) flow).setToActInputPort(destPortName);
		if (!processEngineInstalled) {
			Map<String, PackageCharacteristics> visiblePkgs = new HashMap<String, PackageCharacteristics>();
			// The destination activity's r_port_name, r_package_name and package flags are read by
			// the same index; each row for the destination port that names a package yields one
			// entry. For example, flag 1 gives mandatory and visible, and flag 2 gives neither; a
			// report flag of 1 gives true.
			for (int i = 0; i < destDfAct.getValueCount("r_port_name"); i++) {
				if (destDfAct.getRepeatingString("r_port_name", i).equals(destPortName)
						&& !StringUtils.isEmpty(destDfAct.getRepeatingString("r_package_name", i))) {
					visiblePkgs.put(destDfAct.getRepeatingString("r_package_name", i),
							ModelFactory.INSTANCE.createPackageCharacteristics(
									isMandatory(destDfAct.getPackageFlag(i)),
									isVisible(destDfAct.getPackageFlag(i)),
									destDfAct.getPackageReportFlag(i) == 1, destDfAct.getPackageLabel(i), null, false));
				}
			}
			// Only packages declared in the process data receive an entry, so an activity package
			// name with no matching process package is dropped.
			for (com.seldevia.bpm.model.process.Package pkg : process.getProcessData().getPackages()) {
				if (visiblePkgs.keySet().contains(pkg.getName())) {
					flow.getWfmStylePkgCharacteristics().put(pkg, visiblePkgs.get(pkg.getName()));

				}
			}
		}
		// An exception source port is checked first, so a link that has both an exception source
		// and a revert destination becomes FAULT.
		if (PortType.EXCEPTION.getTypeName().equals(srcDfAct.getPortType(srcPortIndexInDfAct))) {
			flow.setFlowType(FlowType.FAULT);
		} else if (PortType.REVERT.getTypeName().equals(destDfAct.getPortType(destPortIndexInDfAct))) {
			flow.setFlowType(FlowType.REJECTED);
		} else {
			flow.setFlowType(FlowType.NORMAL);
		}
		return flow;

	}

	/**
	 * Removes all the flows
	 */
	public void removeAllProcessLinks(IDfProcessEx dfProcess) throws ProcessModelDAOException {
		// All names are collected before any removal, so the index-based read never sees a
		// shifting link list; the first failure stops the loop, and links removed before it stay
		// removed.
		Set<String> linkNames = getAllExistingLinks(dfProcess);
		for (String linkName : linkNames) {
			try {
				dfProcess.removeLink(linkName);
			} catch (Throwable t) {
				throw new ProcessModelDAOException("Error occured while removing link: " + linkName, t);
			}
		}
	}

	private Set<String> getAllExistingLinks(IDfProcessEx dfProcess) throws ProcessModelDAOException {
		try {
			// LinkedHashSet keeps the link order and collapses duplicate names.
			Set<String> linkNames = new LinkedHashSet<String>();
			for (int i = 0; i < dfProcess.getProcessLinkCount(); i++) {
				linkNames.add(dfProcess.getLinkName(i));
			}
			return linkNames;
		} catch (DfException e) {
			throw new ProcessModelDAOException("Error ocurred while getting existing links", e);
		}
	}

	public void saveFlowObject(IDfProcessEx dfProcess, com.seldevia.bpm.model.process.Process process)
			throws DfException {
		for (SequenceFlow sflow : process.getFlows()) {
			String fromActOutputPort = ((SequenceFlowImpl) sflow).getFromActOutputPort();
			String toActInputPort = ((SequenceFlowImpl) sflow).getToActInputPort();
			// A flow missing either end activity is logged and skipped instead of failing the
			// whole save.
			if (sflow.getFrom() == null || sflow.getTo() == null) {
				DfLogger.warn(this, "Flow {0} cannot be added, because one of it's link is not connected to an activity",
						new String[] { sflow.getName() }, null);
				continue;
			}
			dfProcess.addLink(sflow.getName(), sflow.getFrom().getName(), fromActOutputPort,
					sflow.getTo().getName(), toActInputPort);
		}
	}

	/**
	 * Resolves port names in the flow object (if they are not already resolved)
	 */
	public void resolvePortNames(List<SequenceFlow> seqFlows) {
		// Flows are handled in list order, output port first, and each chosen name is stored on
		// the flow at once, so later flows of the same activity count it as taken.
		for (SequenceFlow flow : seqFlows) {
			SequenceFlowImpl flowImpl = (SequenceFlowImpl) flow;
			flowImpl.setFromActOutputPort(generatePortNameInternal(flowImpl.getFromActOutputPort(),
					new OutputPortInfo(flow)));
			flowImpl.setToActInputPort(generatePortNameInternal(flowImpl.getToActInputPort(), new InputPortInfo(flow)));
		}
	}

	/**
	 * Generates valid port name (in case the port name is not already set). The port name is generated from the
	 * "portType" which is obtained from "portInfo"
	 */
	private String generatePortNameInternal(String existingPortName, PortInfo portInfo) {
		// Exception ends take the bare prefix without an index, even when another flow already
		// uses that name.
		PortType portType = portInfo.getPortType();
		String portPrefix = portType.getPrefix();
		if (portType == PortType.EXCEPTION) {
			return portPrefix;
		}
		Set<String> existingPorts = portInfo.getExistingPortNames();
		// An existing name is kept only when it is set and no other flow on the same activity end
		// uses it; otherwise the lowest free index is appended. For example, with prefix P and
		// other ports P0 and P2, the result is P1, and a clashing name P0 is also replaced by P1.
		if (StringUtils.isEmpty(existingPortName) || existingPorts.contains(existingPortName)) {
			int index = 0;
			while (existingPorts.contains(portPrefix + index)) {
				index++;
			}
			return portPrefix + index;
		} else {
			return existingPortName;
		}
	}

	/**
	 * Returns the input ports for the given activity model. The map key is the flow model object and the value is the
	 * port name
	 */
	public Map<SequenceFlow, String> getInputPorts(Activity actModel) {
		Map<SequenceFlow, String> inputPortsMap = new HashMap<SequenceFlow, String>();
		// Scans getSourceFlows, the list InputPortInfo treats as flows whose target is this
		// activity; REJECTED flows are left out because they map to REVERT.
		for (SequenceFlow sf : actModel.getSourceFlows()) {
			if (new InputPortInfo(sf).getPortType() == PortType.INPUT) {
				inputPortsMap.put(sf, ((SequenceFlowImpl) sf).getToActInputPort());
			}
		}
		return inputPortsMap;
	}

	/**
	 * Returns the output ports for the given activity model. The map key is the flow model object and the value is the
	 * port name
	 */
	public Map<SequenceFlow, String> getOutputPorts(Activity actModel) {
		Map<SequenceFlow, String> outputPorts = new HashMap<SequenceFlow, String>();
		// Scans getDestFlows; FAULT flows are left out because they map to EXCEPTION.
		for (SequenceFlow sf : actModel.getDestFlows()) {
			if (new OutputPortInfo(sf).getPortType() == PortType.OUTPUT) {
				outputPorts.put(sf, ((SequenceFlowImpl) sf).getFromActOutputPort());
			}
		}
		return outputPorts;
	}

	/**
	 * Returns the reject ports for the given activity model. The map key is the flow model object and the value is the
	 * port name
	 */
	public Map<SequenceFlow, String> getRevertPorts(Activity actModel) {
		Map<SequenceFlow, String> revertPortList = new HashMap<SequenceFlow, String>();
		// Keeps only REJECTED flows, keyed to their target-side port name.
		for (SequenceFlow sf : actModel.getSourceFlows()) {
			if (new InputPortInfo(sf).getPortType() == PortType.REVERT) {
				revertPortList.put(sf, ((SequenceFlowImpl) sf).getToActInputPort());
			}
		}
		return revertPortList;
	}

	/**
	 * Returns the exception port for the given activity model
	 */
	public String getExceptionPort(Activity actModel) {
		// Returns the output port of the first FAULT flow, or null when the activity has none.
		for (SequenceFlow sf : actModel.getDestFlows()) {
			if (new OutputPortInfo(sf).getPortType() == PortType.EXCEPTION) {
				return ((SequenceFlowImpl) sf).getFromActOutputPort();
			}
		}
		return null;
	}

	private boolean isVisible(int flag) {
		return flag == DF_WF_VISIBLE_MANDATORY || flag == DF_WF_VISIBLE_NOT_MANDATORY;
	}

	private boolean isMandatory(int flag) {
		return flag == DF_WF_VISIBLE_MANDATORY || flag == DF_WF_NOT_VISIBLE_BUT_MANDATORY;
	}

}
