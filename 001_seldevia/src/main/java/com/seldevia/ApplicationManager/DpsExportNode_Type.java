/*
 * Builds the export node for a dm_type. It records the type's name, supertype name, start position
 * and, per attribute, the name, repeating flag, type and length. It then links nodes for the
 * supertype and the type info object. A type whose name matches a TBO module that is neither in
 * the application nor already in the export graph is refused with DfDocAppException. The supertype
 * link calls back into the application, so user supertypes are built recursively until
 * DpsUtilities.isNullOrEmptyOrSystemType accepts the supertype name.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.com.DfClientX;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.Serializable;

public class DpsExportNode_Type extends DpsExportNode implements Serializable {

	private String name;
	private String superName;
	private DpsExportNode_Type superType;

	private int startPos;

	private DpsExportNode_TypeInfo typeInfo;

	/**
	 * Parallel arrays indexed by attribute, sized by attr_count and filled in the order of the
	 * query rows.
	 */
	private String[] attrName;
	private boolean[] attrRepeating;
	private int attrType[];
	private int attrLength[];
	static final long serialVersionUID = 1L;

	public String getName() {
		return this.name;
	}

	public String getSuperName() {
		return superName;
	}

	public DpsExportNode_Type getSuperType() {
		return superType;
	}

	public int getStartPos() {
		return startPos;
	}

	public DpsExportNode_TypeInfo getTypeInfo() {
		return typeInfo;
	}

	public String[] getAttrNames() {
		return attrName;
	}

	public boolean[] getAttrRepeating() {
		return attrRepeating;
	}

	public int[] getAttrType() {
		return attrType;
	}

	public int[] getAttrLength() {
		return attrLength;
	}

	@Override
	DpsExportNode createSubgraph(DpsExportApplication application,
			IDfPersistentObject sobj) throws DfException,
			DfDocAppException {

		super.createSubgraph(application, sobj);
		this.name = sobj.getString("name");

		DpsUtilities.writeOutput(1,
				"Archiving a Dm_Type : " + this.name);

		DpsUtilities.increaseIndentLevel();

		// Check that we do not archive types for the modules if they are not
		// found in the Docapp

		IDfQuery qry;
		String myQuery;
		IDfCollection col;
		IDfId moduleId;

		// check that the dmc_module type exists in the Docbase
		myQuery = "dm_type where name='" + "dmc_module" + "'";

		moduleId = application.getSession().getIdByQualification(myQuery);
		// The module check is skipped when the repository has no dmc_module type.
		if (moduleId == null || moduleId.isNull()) {
			// no dmc_module type in the docbase, so there is no module to check
		} else {
			// Check whether the type is a TBO and, if so, that the module is a
			// part of the docapp
			myQuery = "dmc_module where a_module_type='TBO' and object_name='"
					+ name + "'";
			moduleId = application.getSession().getIdByQualification(myQuery);
			// Throws only when a same-named TBO exists, is not an application member and has no
			// node in the graph yet.
			if (!(moduleId == null || moduleId.isNull())
					&& !application.isObjectInApplication(moduleId)
					&& application.findSubgraphByObjectId(moduleId) == null) {
				String msg = "Unable to archive type: "
						+ name
						+ "."
						+ " "
						+ "The module "
						+ name
						+ " is not a part of the DocApp.";
				DpsUtilities
						.writeOutput(1, msg);
				throw new DfDocAppException(4299, "TBO", name,
						null);
			}
		}

		DfClientX test = new DfClientX();

		// Rows come highest i_position first, and the attribute arrays keep that order.
		myQuery = "SELECT i_position, start_pos,super_name,attr_count,attr_name,"
				+ "attr_type,attr_repeating,attr_length"
				+ " from "
				+ "dm_type"
				+ " "
				+ "WHERE name = '" + name + "' ORDER BY i_position desc";

		qry = test.getQuery();
		qry.setDQL(myQuery);

		int cnt = 0;

		col = qry.execute(application.getSession(), 1);

		try {
			while (col.next()) {
				// The first row sizes the arrays and supplies start_pos and super_name; every row
				// then fills the next slot from repeating index 0.
				if (cnt == 0) {
					int count = col.getInt("attr_count");
					attrName = new String[count];
					attrRepeating = new boolean[count];
					attrType = new int[count];
					attrLength = new int[count];
					startPos = col.getInt("start_pos");
					superName = col.getString("super_name");
				}

				attrName[cnt] = col.getRepeatingString("attr_name", 0);
				attrRepeating[cnt] = col.getRepeatingBoolean("attr_repeating",
						0);
				attrType[cnt] = col.getRepeatingInt("attr_type", 0);
				attrLength[cnt] = col.getRepeatingInt("attr_length", 0);
				cnt++;
			}
		} catch (DfException e) {
			throw e;
		} finally {
			col.close();
		}

		// With no rows, superName stays null and the type gets no supertype node.
		if (DpsUtilities.isNullOrEmptyOrSystemType(superName)) {
			superType = null;
		} else {
			superType = (DpsExportNode_Type) application
					.getOrCreateSubgraphByTypeAndName(
							"dm_type", superName);
		}

		// create TypeInfo
		typeInfo = (DpsExportNode_TypeInfo) application
				.getOrCreateSubgraphByObjectId(sobj
						.getId("info"));

		DpsUtilities.decreaseIndentLevel();
		DpsUtilities.writeOutput(1,
				"Archived a Dm_Type : " + this.name);

		return this;
	}

	DpsExportNode_Type() {
	}

}
