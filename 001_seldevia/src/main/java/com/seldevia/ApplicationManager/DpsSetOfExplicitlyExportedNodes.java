package com.seldevia.ApplicationManager;

import com.seldevia.fc.common.IDfId;

import java.util.Vector;

/**
 * Records the nodes exported explicitly so far. Lookups scan in insertion order, and nothing stops
 * the same node from being added twice.
 */
class DpsSetOfExplicitlyExportedNodes {

	private/*
																										 * Vector of
																										 * (DpsExplicitlyExportedNode
																										 * )
																										 */Vector setOfExplicitlyExportedNodes = new Vector();

	/**
	 * Returns true as soon as any recorded node matches objectId. An empty set returns false.
	 */
	boolean nodeIsExplicitlyExported_searchByObjectId(IDfId objectId) {
		int i, n = setOfExplicitlyExportedNodes.size();
		DpsExplicitlyExportedNode explicitlyExportedNode;

		for (i = 0; i < n; ++i) {
			explicitlyExportedNode = (DpsExplicitlyExportedNode) setOfExplicitlyExportedNodes
					.elementAt(i);
			if (explicitlyExportedNode.hasMatchingObjectId(objectId)) {
				//A node with the same object id has been explicitly exported
				//before.
				//If that node is in the same application, its files will have
				//been copied
				//to the FILES sub-directory of this application.
				return true;
			}
		}

		// If we get here, then no matching node has been explicitly exported.
		return false;
	}

	/**
	 * The same scan as the object id search, matched on type and name instead.
	 */
	boolean nodeIsExplicitlyExported_searchByTypeAndName(String objectType,
			String objectName) {
		int i, n = setOfExplicitlyExportedNodes.size();
		DpsExplicitlyExportedNode explicitlyExportedNode;

		for (i = 0; i < n; ++i) {
			explicitlyExportedNode = (DpsExplicitlyExportedNode) setOfExplicitlyExportedNodes
					.elementAt(i);
			if (explicitlyExportedNode.hasMatchingTypeAndName(objectType,
					objectName)) {
				//A node with the same type and name has been explicitly
				//exported before.
				//If that node is in the same application, its files will have
				//been copied
				//to the FILES sub-directory of this application.
				return true;
			}
		}

		return false;
	}

	/**
	 * Appends without checking for an existing match.
	 */
	void addExplicitlyExportedNode(IDfId objectId, String objectType,
			String objectName) {
		DpsExplicitlyExportedNode explicitlyExportedNode;

		explicitlyExportedNode = new DpsExplicitlyExportedNode(objectId,
				objectType, objectName);
		setOfExplicitlyExportedNodes.addElement(explicitlyExportedNode);
	}

}
