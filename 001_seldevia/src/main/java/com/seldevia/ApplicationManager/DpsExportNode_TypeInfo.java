/*
 * Builds the export node for a type's dmi_type_info object: default owner, group and world
 * permits, default storage name, full-text index attributes, the ACL template and the type
 * override node. All rows matching the type name are read into memory, and the collection is
 * closed before further repository lookups. The first row supplies the single-valued settings,
 * while full-text attributes are gathered from every row. The ACL template and override links go
 * through DpsUtilities and the application, which may build further nodes.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.com.DfClientX;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfTypedObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.Serializable;
import java.util.Vector;

public class DpsExportNode_TypeInfo extends DpsExportNode implements
		Serializable {
	/**
	 * These stay 0 when no type info row is found.
	 */
	private int defaultOwnerPermit;
	private int defaultGroupPermit;
	private int defaultWorldPermit;
	/**
	 * Name of the object referenced by default_storage; null when that id is null.
	 */
	private String defaultStorage;
	private String[] ftindexAttrs;
	private DpsExportNode_ACL aclTemplate;

	private DpsExportNode_AggrDomain typeOverride;
	static final long serialVersionUID = 1L;

	/**
	 * Returns the default owner permission on Type
	 * 
	 * @return defaultOwnerPermission
	 */
	public int getDefaultOwnerPermit() {
		return this.defaultOwnerPermit;
	}

	/**
	 * Returns the default group permission on Type
	 * 
	 * @return defaultGroupPermission
	 */
	public int getDefaultGroupPermit() {
		return this.defaultGroupPermit;
	}

	/**
	 * Returns the default world permission on Type
	 * 
	 * @return defaultWorldPermission
	 */
	public int getDefaultWorldPermit() {
		return this.defaultWorldPermit;
	}

	public String[] getFtindexAttrs() {
		return this.ftindexAttrs;
	}

	public DpsExportNode_ACL getAclTemplate() {
		return this.aclTemplate;
	}

	public DpsExportNode_AggrDomain getTypeOverride() {
		return this.typeOverride;
	}

	public String getDefaultStorage() {
		return defaultStorage;
	}

	@Override
	DpsExportNode createSubgraph(DpsExportApplication application,
			IDfPersistentObject sobj) throws DfException,
			DfDocAppException {

		super.createSubgraph(application, sobj);

		String myQuery;
		String aclName = null;
		IDfId aggrDomainId = null;
		String typeName = sobj.getString("r_type_name");
		DpsUtilities.writeOutput(1,
				"Archiving Dmi_Type_Info : "
						+ sobj.getString("r_type_name"));
		DpsUtilities.increaseIndentLevel();

		// Rows are buffered so the collection can be closed before the storage object is loaded.
		Vector rows = new Vector();

		DfClientX test = new DfClientX();

		myQuery = "SELECT acl_name,type_override,default_owner_permit,default_group_permit,default_world_permit,default_storage,ftindex_attrs "
				+ " from " + "dmi_type_info" + " " + "WHERE "
				+ "r_type_name" + " = '"
				+ typeName + "'";

		IDfQuery qry = test.getQuery();
		qry.setDQL(myQuery);
		IDfCollection col = null;
		try {
			col = qry.execute(application.getSession(), 1);
			while (col.next()) {
				IDfTypedObject aRow = col.getTypedObject();
				rows.addElement(aRow);
			}
		} catch (DfException e) {
			throw e;
		} finally {
			if (col != null)
				col.close();
		}

		int nRows = rows.size();

		// Without rows, the permits stay 0 and aclName and aggrDomainId stay null, and they are
		// passed on as they are.
		if (nRows > 0) {
			IDfTypedObject anotherRow = (IDfTypedObject) rows.elementAt(0);

			defaultOwnerPermit = anotherRow
					.getInt("default_owner_permit");
			defaultGroupPermit = anotherRow
					.getInt("default_group_permit");
			defaultWorldPermit = anotherRow
					.getInt("default_world_permit");
			aclName = anotherRow.getString("acl_name");
			aggrDomainId = anotherRow
					.getId("type_override");

			IDfId id = anotherRow
					.getId("default_storage");
			// The stored value is an object id, so the object's name attribute is kept instead.
			if (id != null && !id.isNull()) {
				IDfSession session = application.getSession();
				IDfPersistentObject pobj = session.getObject(id);
				if (pobj != null) {
					defaultStorage = pobj.getString("name");
				}
			}

		}

		// Every full-text attribute of every row is collected, in row order.
		Vector ftAttrs = new Vector();

		// Example: two rows holding {title} and {subject, keywords} give {title, subject,
		// keywords}; no rows give an empty array.
		for (int i = 0; i < nRows; i++) {
			IDfTypedObject robj = (IDfTypedObject) rows.elementAt(i);
			int nRows2 = robj
					.getValueCount("ftindex_attrs");
			for (int j = 0; j < nRows2; j++) {
				ftAttrs.addElement(robj.getRepeatingString(
						"ftindex_attrs", j));
			}
		}
		ftindexAttrs = (String[]) ftAttrs.toArray(new String[ftAttrs.size()]);

		// The ACL template is resolved from its name through DpsUtilities rather than by id.
		this.aclTemplate = DpsUtilities.createSubgraphForAclTemplate(application,
				aclName);

		this.typeOverride = (DpsExportNode_AggrDomain) application
				.getOrCreateSubgraphByObjectId(aggrDomainId);

		DpsUtilities.decreaseIndentLevel();
		DpsUtilities.writeOutput(1,
				"Archived Dmi_Type_Info : "
						+ sobj.getString("r_type_name"));

		return this;
	}

	DpsExportNode_TypeInfo() {
	}

}
