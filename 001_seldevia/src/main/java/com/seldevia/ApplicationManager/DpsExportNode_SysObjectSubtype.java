/*
 * Turns one repository object of type dm_sysobject, or of a subtype, into an export node. It
 * checks that the type is allowed and records the name, content type, lifecycle state names and
 * explicit version labels. It writes each unvisited content page to a uniquely named file in the
 * application's export directory and keeps the matching content nodes sorted by page number. For a
 * .war object stored under /System/Modules/SBO it also collects the related SBO module nodes.
 * createSubgraph fills this state, so the getters are meaningful only after it returns this node.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.com.DfClientX;
import com.seldevia.com.IDfClientX;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.File;
import java.io.Serializable;
import java.util.Vector;

public class DpsExportNode_SysObjectSubtype extends DpsExportNode_SysObject
		implements Serializable {

	/**
	 * createSubgraph sets this to zero and arrayOfNamesOfFiles to an empty array; content files
	 * are tracked through setOfContentObjectNodes instead.
	 */
	private int numberOfFiles;
	private String[] arrayOfNamesOfFiles;
	private String objectName;
	private String locationAliasName;

	private String permissionAliasName;
	private String permissionTemplateName;
	private String contentType;
	private String currentStateName;
	private String resumeStateName;

	private boolean bIsObjectInDocApp = false;

	private String[] explicitVersionLabels;
	private boolean bIsDataObject = false;

	/**
	 * Parallel vectors: element i of setOfContentObjectNodes is the content node whose page number
	 * is element i of pageNumberForCorrespondingNode, and both are kept in ascending page order.
	 */
	private Vector setOfContentObjectNodes;
	private Vector pageNumberForCorrespondingNode;
	/**
	 * Stays null unless the object is a .war in the SBO folder; it then holds the module nodes
	 * linked to it.
	 */
	private Vector referencedNodes = null;
	private boolean isWar = false;
	private DpsSetOfAttributes setOfObjectAttributes;
	static final long serialVersionUID = 1L;

	/**
	 * returns the explicitVersionLabels associated with this
	 * DpsExportNode_SysObjectSubtype
	 * 
	 * @return explicitVersionLabels, the version labels associated with this
	 *         DpsExportNode_SysObjectSubtype
	 */
	public String[] getExplicitVersionLabels() {
		return explicitVersionLabels;
	}

	/** returns the number of files associated with this SysObject */
	public int getNumberOfFiles() {
		return numberOfFiles;
	}

	/**
	 * Returns the file name for the file at the passed in index.
	 * 
	 * @param index
	 *            the index of the defined value.
	 * @return the name of the file at that index.
	 */
	public String getNameOfFileAtIndex(int index) {
		return arrayOfNamesOfFiles[index];
	}

	/**
	 * returns the object name of this DpsExportNode_SysObjectSubtype
	 * 
	 * @return objectName, the name associated with this
	 *         DpsExportNode_SysObjectSubtype
	 */
	@Override
	public String getObjectName() {
		return objectName;
	}

	@Override
	public String getContentType() {
		return contentType;
	}

	@Override
	public DpsSetOfAttributes getSetOfAttributes() {
		// Falls back to the inherited attribute set while this node has none of its own.
		if (setOfObjectAttributes == null) {
			return super.getSetOfAttributes();
		} else {
			return setOfObjectAttributes;
		}
	}

	/**
	 * returns the location AliasName associated with this
	 * DpsExportNode_SysObjectSubtype
	 * 
	 * @return locationAliasName, the location of this
	 *         DpsExportNode_SysObjectSubtype
	 */
	@Override
	public String getLocationAliasName() {
		// Only an inherited value of exactly "" is replaced by this node's own alias; null and
		// non-empty inherited values pass through unchanged.
		String aliasName = super.getLocationAliasName();
		if (aliasName != null && aliasName.equals(""))
			return locationAliasName;
		return aliasName;
	}

	@Override
	public String getPermissionAliasName() {
		// Same rule as getLocationAliasName: only an inherited "" is replaced.
		String aliasName = super.getPermissionAliasName();
		if (aliasName != null && aliasName.equals(""))
			return permissionAliasName;
		return aliasName;
	}

	public String getPermissionTemplateName() {
		return permissionTemplateName;
	}

	/**
	 * DpsExportNode_SysObjectSubtype Node type
	 * 
	 * @return the node type name
	 */
	@Override
	public String getType() {
		// Fixed node kind for this class; the repository type name comes from getCreationType,
		// which the log messages use.
		return "sysobject_subtype";
	}

	public String getCreationType() {
		return super.getType();
	}

	public String getCurrentStateName() {
		return currentStateName;
	}

	public String getResumeStateName() {
		return resumeStateName;
	}

	public boolean isObjectInDocApp() {
		return bIsObjectInDocApp;
	}

	public void setIsObjectInDocApp(boolean bValue) {
		this.bIsObjectInDocApp = bValue;
	}

	public boolean isDataObject() {
		return bIsDataObject;
	}

	public int getNumberOfContentObjectNodes() {
		// Returns 0 rather than failing when the vector is absent.
		int nResult = 0;
		if (setOfContentObjectNodes != null) {
			nResult = setOfContentObjectNodes.size();
		}
		return nResult;
	}

	public DpsExportNode getContentObjectNode_atThisIndex(int nIndex) {
		DpsExportNode result = null;
		if (setOfContentObjectNodes != null) {
			result = (DpsExportNode) setOfContentObjectNodes.elementAt(nIndex);
		}
		return result;
	}

	public int getPageNumberForContentNode_atThisIndex(int nIndex) {
		// Reads the page paired with getContentObjectNode_atThisIndex(nIndex); nIndex must be
		// below getNumberOfContentObjectNodes().
		return ((Integer) pageNumberForCorrespondingNode.elementAt(nIndex))
				.intValue();
	}

	// override to populate staging area
	@Override
	DpsExportNode createSubgraph(DpsExportApplication application,
			IDfPersistentObject sobj) throws DfException,
			DfDocAppException {

		IDfType sysObjectType = null;

		sysObjectType = sobj.getType();
		String strObjTypeName = sysObjectType.getName();

		// only dm_sysobject and its subtypes are archived here
		if ((strObjTypeName.equals("dm_sysobject") == false)
				&& (sysObjectType.isSubTypeOf("dm_sysobject") == false)) {
			DpsUtilities.writeOutput(1, "Unable to Archive "
					+ getCreationType()
					+ " : "
					+ sobj.getString("object_name")
					+ ". The type "
					+ strObjTypeName
					+ " is not a subtype of "
					+ "dm_sysobject" + ".");
			return null;
		}

		// check type is in DocApp.
		if (!strObjTypeName.startsWith("dm_")
				&& !strObjTypeName.startsWith("dmi_")
				&& !strObjTypeName.startsWith("dmc_")) {
			if (!application.isTypeInApplication(strObjTypeName)) {
				DpsUtilities.writeOutput(1, "Unable to Archive "
						+ getCreationType()
						+ " : "
						+ sobj.getString("object_name")
						+ ". The type " + strObjTypeName
						+ " is not a part of the DocApp.");
				return null;
			}
		}

		super.createSubgraph(application, sobj);

		messageBeginArchive(sobj);

		IDfSysObject sysobj = (IDfSysObject) sobj;

		IDfAppRef ref = null;
		// If the lookup throws DfApplicationStateException, ref stays null and the object is not
		// treated as a data object.
		try {
			ref = application.getObjectReferenceByID(sysobj
					.getId("r_object_id"));
		} catch (DfApplicationStateException appstateExc) {

		}
		locationAliasName = "";

		permissionAliasName = "";
		permissionTemplateName = "";

		DpsExportNode_Application parentAppNode;

		parentAppNode = (DpsExportNode_Application) application
				.getOrCreateSubgraphByTypeAndName(
						"dm_application",
						application.getApplicationName());

		{
			if (ref != null) {
				String str = ref.getSpecialApp();

				// Only a special-app value of exactly DATA marks a data object.
				if (str != null && str.equals("DATA")) {

					bIsDataObject = true;
				}
			}

			application.getSession();

			// Lifecycle state names are captured only when the node has a policy; otherwise they
			// stay null.
			if (getPolicy() != null) {
				currentStateName = sysobj.getCurrentStateName();
				resumeStateName = sysobj.getResumeStateName();
			}

			// get explicitVersionLabels
			int nLabels = sysobj.getValueCount("r_version_label");

			// Label 0 is skipped and the rest are copied in order. Example: labels 1.0, CURRENT,
			// draft give nLabels 3 and the array {CURRENT, draft}. A single label leaves the array
			// null.
			if (nLabels > 1) {
				explicitVersionLabels = new String[nLabels - 1];
				for (int j = 1; j < nLabels; j++) {
					explicitVersionLabels[j - 1] = sysobj
							.getRepeatingString(
									"r_version_label", j);
					// An explicit _NEW_ label ends the build with null before any content is read.
					if (explicitVersionLabels[j - 1].equals("_NEW_")) {
						return null;

					}

				}
			}

			objectName = sysobj.getObjectName();
			contentType = sysobj.getContentType();

			numberOfFiles = 0;

			arrayOfNamesOfFiles = new String[numberOfFiles];

			IDfClientX clientx = new DfClientX();
			IDfQuery query = clientx.getQuery();

			String name = sysobj.getObjectId().toString();

			// Selects every content object that lists this object among its parents, ordered by
			// content id.
			query.setDQL("SELECT r_object_id,page,rendition,parent_id,parent_count FROM dmr_content WHERE ANY parent_id = '"
					+ name + "'ORDER BY r_object_id");

			IDfCollection col = null;

			File tempDir = application.getDirectory();

			try {

				col = query.execute(application.getSession(), 1);

				while (col.next()) {
					IDfId objectId = col
							.getId("r_object_id");
					String strObjectId = objectId.toString();
					DpsExportNode_Content contentObj = (DpsExportNode_Content) application
							.getOrCreateSubgraphByObjectId(objectId);

					int renditionValue = contentObj.getRendition();

					int parentCount = col.getInt("parent_count");

					// index of this object among the content's parents
					int pageModifier = parentCount;

					// Finds this object's position in parent_id. page repeats in step with
					// parent_id, so the same position picks this object's page. Example: parent_id
					// {A, B, C} with this object as B gives pageModifier 1 and reads page[1].
					for (int i = 0; i < parentCount; i++) {
						String parentId = col.getRepeatingId("parent_id", i)
								.toString();

						if (name.equals(parentId)) {
							pageModifier = i;
							break;
						}

					}

					int pageNumber = col.getRepeatingInt("page", pageModifier);

					String format = contentObj.getFormatName();

					// Only unvisited content is written: the node stores the file name relative to
					// tempDir, and the page is written to the full path in the given format.
					if (contentObj.isVisited() == false) {
						// unique file name in the export directory
						String newPath = application.getUniqueFilename();
						String fileName = new File(tempDir, newPath).getPath();
						contentObj.setFileName(newPath);
						sysobj.getFileEx(fileName, format, pageNumber, false);
					}

					if (contentObj != null) {
						// Insertion in ascending page order, scanning from the end. The entry goes
						// after the last entry whose page is not greater, or at the front if every
						// page is greater. Example: pages {0, 2, 5} and a new page 2: index 2
						// holds 5, so the scan continues; index 1 holds 2, so the entry goes to
						// index 2, giving {0, 2, 2, 5}. Both vectors get the same insertion so
						// they stay paired.
						if (pageNumberForCorrespondingNode.size() == 0) {
							setOfContentObjectNodes.addElement(contentObj);
							pageNumberForCorrespondingNode.addElement(new Integer(
									pageNumber));
						} else {
							int lastElementIndex = pageNumberForCorrespondingNode
									.size() - 1;

							for (int i = lastElementIndex; i >= 0; i--) {
								Integer previousElementsIntegerPageNumber = (Integer) pageNumberForCorrespondingNode
										.elementAt(i);
								if (pageNumber >= previousElementsIntegerPageNumber
										.intValue()) {
									if (i == lastElementIndex) {
										setOfContentObjectNodes
												.addElement(contentObj);
										pageNumberForCorrespondingNode
												.addElement(new Integer(pageNumber));
										break;
									} else {
										Integer newPageInteger = new Integer(
												pageNumber);
										pageNumberForCorrespondingNode
												.insertElementAt(newPageInteger,
														i + 1);
										setOfContentObjectNodes
												.insertElementAt(contentObj,
														i + 1);
										break;
									}
								} else {
									if (pageNumber < previousElementsIntegerPageNumber
											.intValue()) {
										if (i == 0) {
											Integer newPageInteger = new Integer(
													pageNumber);
											pageNumberForCorrespondingNode
													.insertElementAt(
															newPageInteger, i);
											setOfContentObjectNodes
													.insertElementAt(
															contentObj, i);
										}
									}
								}
							}
						}
					}

				}

			} finally {
				// Closes the collection even when a read or file write throws.
				if (col != null)
					col.close();
			}

			// A .war name alone is not enough; the object must also lie in /System/Modules/SBO,
			// which is checked by a qualification on its own id.
			if (objectName != null && objectName.endsWith(".war")) {
				IDfId moduleId = application
						.getSession()
						.getIdByQualification(
								"dm_sysobject where r_object_id='" + name
										+ "' and folder ('/System/Modules/SBO')");
				if (!(moduleId == null || moduleId.isNull())) {
					isWar = true;
					// Filled only once per node; a later call keeps the existing vector.
					if (referencedNodes == null) {
						// populate the referenced Nodes Vector
						// get the associated module if it exists
						referencedNodes = new Vector();

						query = clientx.getQuery();
						StringBuffer query_str = new StringBuffer(512);
						// Finds SBO modules that are children of this object through
						// dm_web_service_in_war relations.
						query_str
								.append("select m.object_name, m.r_object_id from dm_sysobject w, dmc_module m, dm_relation r where ");
						query_str
								.append("r.relation_name='dm_web_service_in_war' and ");
						query_str.append("m.a_module_type = '"
								+ "SBO"
								+ "' and w.r_object_id = '");
						query_str
								.append(sysobj
										.getObjectId()
										.getId()
										+ "' and r.child_id = m.r_object_id and r.parent_id = w.r_object_id");
						query.setDQL(query_str.toString());
						col = null;
						try {
							col = query.execute(application.getSession(), 0);
							while (col.next()) {
								IDfId sboId = col
										.getId("r_object_id");
								// Rows with a null id are skipped, and so are ids for which the
								// application returns no node.
								if (sboId != null && !sboId.isNull()) {
									DpsExportNode moduleNode = application
											.getOrCreateSubgraphByObjectId(sboId);
									if (moduleNode != null) {
										referencedNodes.add(moduleNode);
									}
								}
							}
						} finally {
							if (col != null)
								col.close();
						}
					}
				}
			}
		}

		// Reached only on success; lowers the indentation raised by messageBeginArchive.
		messageFinishedArchive(sobj);

		return this;
	}

	public Vector getReferencedNodes() {
		return referencedNodes;
	}

	public boolean isWar() {
		return isWar;
	}

	DpsExportNode_SysObjectSubtype() {
		// Created here so the content-node getters and createSubgraph's insertions have vectors to
		// work on from the start.
		setOfContentObjectNodes = new Vector();
		pageNumberForCorrespondingNode = new Vector();
	}

	/**
	 * Scans the application node's default alias set for an exact name match and stops at the
	 * first hit. If there is no match, it logs and throws DfDocAppException, so a missing alias
	 * aborts the archive.
	 */
	private void checkAliasExists(DpsExportApplication application,
			String aliasName) throws DfException, DfDocAppException {
		DpsExportNode_Application parentAppNode = (DpsExportNode_Application) application
				.getOrCreateSubgraphByTypeAndName(
						"dm_application",
						application.getApplicationName());
		DpsExportNode_AliasSet aliasSet = parentAppNode
				.getDefaultAliasSet();
		int numberOfAliases = aliasSet.getNumberOfAliasName();
		boolean aliasFound = false;
		for (int i = 0; !aliasFound && i < numberOfAliases; i++) {
			if (aliasName.equals(aliasSet.getAliasNameAtIndex(i))) {
				aliasFound = true;
			}
		}
		if (!aliasFound) {
			String msg = "Unable to archive the DocApp since the following alias:"
					+ " " + aliasName + " does not exist in the default "
					+ "alias" + " set.";
			DpsUtilities.writeOutput(1, msg);
			throw new DfDocAppException(4269,
					aliasName, "", "");
		}
	}
	
	/**
	 * Raises the output indent level; messageFinishedArchive lowers it again.
	 */
	public void messageBeginArchive(IDfPersistentObject sobj) throws DfException {
		DpsUtilities.writeOutput(1, "Archiving "
				+ getCreationType()
				+ " : "
				+ sobj.getString("object_name"));
		DpsUtilities.increaseIndentLevel();
	}

	public void messageFinishedArchive(IDfPersistentObject sobj) throws DfException {
		DpsUtilities.decreaseIndentLevel();
		DpsUtilities.writeOutput(1, "Archived "
				+ getCreationType()
				+ " : "
				+ sobj.getString("object_name"));
	}
}
