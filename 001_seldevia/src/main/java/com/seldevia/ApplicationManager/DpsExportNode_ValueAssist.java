/*
 * Copies five value-assistance attributes from the source object into an export node:
 * complete-list flag, domain type, object name, constraint flag and value estimate. Progress lines
 * and indentation appear only when the object's type is exactly dm_value_assist; subtypes are
 * built silently.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;

import java.io.Serializable;

public class DpsExportNode_ValueAssist extends DpsExportNode implements
		Serializable {

	private boolean completeList;
	private int domainType;
	private String objectName;
	private boolean useAsConstraint;
	private int valueEstimate;
	static final long serialVersionUID = 1L;

	public boolean getCompleteList() {
		return this.completeList;
	}

	public int getDomainType() {
		return this.domainType;
	}

	public String getObjectName() {
		return this.objectName;
	}

	public boolean getUseAsConstraint() {
		return this.useAsConstraint;
	}

	public int getValueEstimate() {
		return this.valueEstimate;
	}

	@Override
	DpsExportNode createSubgraph(DpsExportApplication application,
			IDfPersistentObject sobj) throws DfException,
			DfDocAppException {

		super.createSubgraph(application, sobj);

		// The log line and the indent change depend on the same exact-type test as the closing
		// block, so indentation is raised and lowered together.
		if (sobj.getType().getName().equals("dm_value_assist")) {
			DpsUtilities.writeOutput(2,
					"Archiving Value Assistance");
			DpsUtilities.increaseIndentLevel();
		}

		completeList = sobj.getBoolean("complete_list");
		domainType = sobj.getInt("domain_type");
		objectName = sobj.getString("object_name");
		useAsConstraint = sobj.getBoolean("use_as_constraint");
		valueEstimate = sobj.getInt("value_estimate");

		if (sobj.getType().getName().equals("dm_value_assist")) {
			DpsUtilities.decreaseIndentLevel();
			DpsUtilities.writeOutput(2,
					"Archived Value Assistance");
		}

		return this;
	}

	DpsExportNode_ValueAssist() {
	}

}
