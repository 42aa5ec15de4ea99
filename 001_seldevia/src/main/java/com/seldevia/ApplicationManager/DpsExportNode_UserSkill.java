/*
 * Builds the export node for a user skill object. It records the user name, the linked skill info
 * node, and three repeating value arrays of int, double and string values read through
 * DpsUtilities helpers. Unlike its sibling nodes, it writes its log line and raises indentation
 * before the inherited build runs.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.Serializable;

public class DpsExportNode_UserSkill extends DpsExportNode implements
		Serializable {

	private String user_name;

	private DpsExportNode_SkillInfo skillInfo = null;

	private int [] skill_values_int;
	private double [] skill_values_double;
	private String [] skill_values_string;

	/**
	 * Attribute names read from the source object.
	 */
	private static final String USER_NAME = "user_name";
	private static final String SKILL_INFO_ID = "skill_info_id";
	private static final String SKILL_VALUES_INT = "skill_values_int";
	private static final String SKILL_VALUES_DOUBLE = "skill_values_double";
	private static final String SKILL_VALUES_STRING = "skill_values_string";
	static final long serialVersionUID = 1L;

	@Override
	DpsExportNode createSubgraph(DpsExportApplication application,
			IDfPersistentObject sobj) throws DfException,
			DfDocAppException {

		DpsUtilities.writeOutput(1,
				"Archiving user skill : " + sobj.getString(USER_NAME));
		DpsUtilities.increaseIndentLevel();

		super.createSubgraph(application, sobj);

		this.user_name = sobj.getString(USER_NAME);

		IDfId id = sobj.getId(SKILL_INFO_ID);
		// Fetches or creates the node for skill_info_id; the cast requires that id to resolve to a
		// skill info node.
		skillInfo = (DpsExportNode_SkillInfo) application.getOrCreateSubgraphByObjectId(id);

		// Each repeating attribute is copied whole into its own array.
		skill_values_int = DpsUtilities.getRepeatingInt(sobj,SKILL_VALUES_INT);
		skill_values_double = DpsUtilities.getRepeatingDouble(sobj,SKILL_VALUES_DOUBLE);
		skill_values_string = DpsUtilities.getRepeatingString(sobj,SKILL_VALUES_STRING);

		DpsUtilities.decreaseIndentLevel();
		DpsUtilities.writeOutput(1,
				"Archived user skill : " + sobj.getString(USER_NAME));

		return this;
	}

	DpsExportNode_UserSkill() {
	}

	public String getUser_name() {
		return user_name;
	}

	public int [] getSkill_values_int() {
		return skill_values_int;
	}

	public double [] getSkill_values_double() {
		return skill_values_double;
	}

	public String [] getSkill_values_string() {
		return skill_values_string;
	}


	public DpsExportNode_SkillInfo getSkillInfo() {
		return skillInfo;
	}

}
