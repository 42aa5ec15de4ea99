package com.seldevia.bpm.model.docbase;

import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.model.dao.ProcessModelDAOException;
import com.seldevia.bpm.model.process.CorrelationSet;
import com.seldevia.bpm.model.process.DataLeafNode;
import com.seldevia.bpm.model.process.ProcessData;
import com.seldevia.bpm.model.process.ProcessFactory;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.common.DfLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * This class handles the loading and saving for Correlation Sets. 
 *
 */
public enum DmCorrelationSetHandler {

	/**
	 * Enumeration singleton instance
	 */
	instance;

	/**
	 * Loads the correlation sets of a process into model objects
	 * @param processObj - Documentum process object
	 * @param processData - process data
	 * @return list of correlation set models
	 * @throws ProcessModelDAOException
	 */
	public List<CorrelationSet> loadCorrelationSets(IDfProcessEx processObj, ProcessData processData) throws ProcessModelDAOException {
		// The returned list keeps the order of getCorrelationSetNames(); an empty name array gives
		// an empty list, never null.
		List<CorrelationSet> correlationSetList = new ArrayList<CorrelationSet>();
		String[] setNames = processObj.getCorrelationSetNames();
		for (String corrSetName : setNames) {
			CorrelationSet correlSetModel = ProcessFactory.eINSTANCE.createCorrelationSet();
			correlSetModel.setName(corrSetName);

			com.seldevia.bpm.CorrelationSet corrSet = processObj.getCorrelationSet(corrSetName);
			// Any failure while building members is wrapped, so the whole load stops at the first
			// bad set and no partial list is returned.
			try {
				correlSetModel.getMembers().addAll(createDataLeafNodes(processObj, processData, corrSet));
				correlationSetList.add(correlSetModel);
			} catch (Exception e) {
				throw new ProcessModelDAOException("Error while loading Correlation Sets ", e);
			}
		}
		return correlationSetList;
	}

	/**
	 * Replaces the correlation sets of a process with the given ones
	 * @param processObj - Documentum process object
	 * @param correlationSetList - correlation set models to save
	 * @throws ProcessModelDAOException
	 */
	public void saveCorrelationSets(IDfProcessEx processObj, List<CorrelationSet> correlationSetList) throws ProcessModelDAOException {
		try {
			// Every existing set is removed first, so saving is a full replace: a set left out of
			// the list is deleted, and an empty list clears them all.
			clearAllCorrelationSets(processObj);
	
			for(CorrelationSet correlSet : correlationSetList) {
				com.seldevia.bpm.CorrelationSet dmCorrSet = processObj.createCorrelationSet(correlSet.getName());
				for(DataLeafNode dataNode : correlSet.getMembers()) {
					// A member with no attribute is stored as the bare data item; otherwise it is
					// stored as item plus attribute, the two forms createDataLeafNode splits apart
					// on load.
					if (StringUtils.isEmpty(dataNode.getAttribute())) {
						dmCorrSet.addVariableMember(dataNode.getDataItem());
					} else {
						dmCorrSet.addVariableMember(dataNode.getDataItem(), dataNode.getAttribute());
					}
				}
			}
		}catch(Throwable t) {
			throw new ProcessModelDAOException("Error while saving existing correlation sets", t);
		}
	}

	/**
	 * Creates a list of data leaf nodes for a given correlation set
	 * @param dfProcess - process of the correlation set
	 * @param processData - process data
	 * @param correlationSet - correlation set
	 * @return list of data leaf nodes
	 */
	private List<DataLeafNode> createDataLeafNodes(IDfProcessEx dfProcess, ProcessData processData, com.seldevia.bpm.CorrelationSet correlationSet) throws Exception{
		List<DataLeafNode> dataLeafNodes = new ArrayList<DataLeafNode>();
		for (String member : correlationSet.getMembers()) {
			dataLeafNodes.add(createDataLeafNode(member, processData, correlationSet.getName()));
		}
		return dataLeafNodes;
	}

	/**
	 * Create a data leaf node for a correlation member variable
	 * @param variable - correlation member variable
	 * @param processData - process data
	 * @param correlationSetName - correlation set name
	 * @return data leaf node for the correlation member variable 
	 */
	private DataLeafNode createDataLeafNode(String variable, ProcessData processData, String correlationSetName) {
		// "po.amount" gives item "po" and attribute "amount"; "po" alone gives a null attribute;
		// "a.b.c" is rejected.
		String[] tokens = variable.split("\\.");
		String aliasName = tokens[0];
		String attribName = null;
		if (tokens.length == 2) {
			// This splits a second time; it yields the same value as tokens[1].
			attribName = variable.split("\\.")[1];
		} else if (tokens.length > 2){
			throw new IllegalArgumentException(variable + " not the right format (i.e. objectName.attributeName or objectName).");
		}
		
		DataLeafNode leafNode = ProcessFactory.eINSTANCE.createDataLeafNode();
		leafNode.setDataItem(aliasName);
		leafNode.setAttribute(attribName);

		DfLogger.debug(this, "Creating CorrelationModel for member: {0} for correlation set: {1}", new Object[]{variable, correlationSetName}, null);
		return leafNode;
	}

	/**
	 * Clear all existing correlation sets from a process
	 * @param processObj - Documentum process object
	 */
	private static void clearAllCorrelationSets(IDfProcessEx processObj) {
		for (String corrSetName : processObj.getCorrelationSetNames()) {
			processObj.removeCorrelationSet(corrSetName);
		}
	}
}
