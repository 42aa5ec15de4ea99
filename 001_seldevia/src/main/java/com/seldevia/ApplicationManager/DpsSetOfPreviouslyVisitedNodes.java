package com.seldevia.ApplicationManager;

import com.seldevia.fc.common.IDfId;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Pairs each visited node with its export node. Searches return the first match in insertion
 * order, so the earliest duplicate wins.
 */
class DpsSetOfPreviouslyVisitedNodes {

	private/*
																										 * Vector of
																										 * (DpsPreviouslyVisitedNode)
																										 */Vector setOfPreviouslyVisitedNodes = new Vector();

	/**
	 * Returns the export node of the first node matching objectId, or null if none matches. A
	 * match stored with a null export node also returns null.
	 */
	DpsExportNode getExportNodeOrNull_searchByObjectId(IDfId objectId) {
		int i, n = setOfPreviouslyVisitedNodes.size();
		DpsPreviouslyVisitedNode previouslyVisitedNode;
		DpsExportNode exportNode;

		for (i = 0; i < n; ++i) {
			previouslyVisitedNode = (DpsPreviouslyVisitedNode) setOfPreviouslyVisitedNodes
					.elementAt(i);
			if (previouslyVisitedNode.hasMatchingObjectId(objectId)) {
				//A node with the same object id has been visited before.
				//Return the export node for this previously visited node.
				exportNode = previouslyVisitedNode.getExportNode();
				return exportNode;
			}
		}

		// If we get here, then no matching node has been visited before.
		return null;
	}

	/**
	 * The same lookup as the object id search, matched on type and name.
	 */
	DpsExportNode getExportNodeOrNull_searchByTypeAndName(String objectType,
			String objectName) {
		int i, n = setOfPreviouslyVisitedNodes.size();
		DpsPreviouslyVisitedNode previouslyVisitedNode;
		DpsExportNode exportNode;

		for (i = 0; i < n; ++i) {
			previouslyVisitedNode = (DpsPreviouslyVisitedNode) setOfPreviouslyVisitedNodes
					.elementAt(i);
			if (previouslyVisitedNode
					.hasMatchingTypeAndName(objectType, objectName)) {
				//A node with the same type and name has been visited before.
				//Return the export node for this previously visited node.
				exportNode = previouslyVisitedNode.getExportNode();
				return exportNode;
			}
		}

		return null;
	}

	/**
	 * Appends without a duplicate check.
	 */
	void addToSetOfPreviouslyVisitedNodes(IDfId objectId, String objectType,
			String objectName, DpsExportNode exportNode) {
		DpsPreviouslyVisitedNode previouslyVisitedNode;

		previouslyVisitedNode = new DpsPreviouslyVisitedNode(objectId,
				objectType, objectName, exportNode);
		setOfPreviouslyVisitedNodes.addElement(previouslyVisitedNode);
	}

	/*
	 * Get the set of Previously visited nodes table is populated with object id
	 * and corresponding previously visited node
	 */
	Hashtable getPreviouslyVisitedNodes() {
		DpsPreviouslyVisitedNode previouslyVisitedNode;
		// Keyed by the id string from getObjectId().getId(). A later node with the same id
		// replaces an earlier one here, which is the opposite of the search methods. Hashtable.put
		// throws NullPointerException on a null key.
		Hashtable previouslyVisitedNodesTable = new Hashtable();
		Enumeration elements = setOfPreviouslyVisitedNodes.elements();

		while (elements.hasMoreElements()) {
			previouslyVisitedNode = (DpsPreviouslyVisitedNode) elements
					.nextElement();
			previouslyVisitedNodesTable.put(previouslyVisitedNode
					.getObjectId().getId(), previouslyVisitedNode);
		}
		return previouslyVisitedNodesTable;

	}

}
