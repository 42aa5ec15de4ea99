/*
 * Installs or updates a work queue skill definition (dmc_wq_skill_info) from an export node.
 * verifyObject() must run before install(). It checks that the dmc_wq_user_skill type exists and
 * sets m_verification to -8 when it does not, and install() returns null for any nonzero
 * verification value. install() finds the skill by name or creates it, overwrites its name,
 * description, valid values, display text, operator and multiple-select flag, and saves it.
 */
package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DpsExportNode_SkillInfo;
import com.seldevia.ApplicationManager.DpsUtilities;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

public class DfAppInstallerSkillInfo extends DfAppInstallerObject
{
	// Static Members
	// Skill Info Attributes
	private final static String SKILL_NAME = "skill_name";

	private final static String SKILL_DESCRIPTION = "skill_description";

	private final static String SKILL_TYPE = "skill_type";

	private final static String VALID_VALUES_INT = "valid_values_int";

	private final static String VALID_VALUES_DOUBLE = "valid_values_double";

	private final static String VALID_VALUES_STRING = "valid_values_string";

	private final static String DISPLAY_TEXT = "display_text";

	private final static String SKILL_OPERATOR = "skill_operator";

	private final static String MULTIPLE_SELECT = "multiple_select";

	/**
	 * Export node supplying every value written to the skill object.
	 */
	private DpsExportNode_SkillInfo m_theNode;

	public DfAppInstallerSkillInfo(String objectName,
			DpsExportNode_SkillInfo theNode, IDfSession context,
			IDfApplication app)
	{
		init();
		m_name = objectName;
		m_dfApp = app;
		m_context = context;
		m_theNode = theNode;
	}

	public void init()
	{
		m_type = "dmc_wq_skill_info";
		m_object_new = false;
	}

	// ////////////////////////////////////////////////////
	// Verification Methods
	// ////////////////////////////////////////////////////

	public void verifyObject() throws DfException, DfApplicationStateException
	{
		// Objects of Type dmc_wq_user_skill are needed!
		String dql = "dm_type where name='dmc_wq_user_skill' ";
		IDfId skillId = m_context.getIdByQualification(dql);

		// A missing type sets -8, which makes install return null without touching the
		// repository.
		if (skillId == null || skillId.isNull())
		{
			m_verification = -8;
			theEngine.disseminateStatus("<P><FONT COLOR=\"#FF1D17\">"
					+ DpsUtilities.getDocAppBundleString(4307, m_theNode
							.getSkill_name()) + "</FONT></P>");
		}
	}

	// ////////////////////////////////////////////////////
	// Installation Methods
	// ////////////////////////////////////////////////////

	public IDfPersistentObject install() throws DfException
	{
		// Any nonzero value stops the install, not only the -8 set by verifyObject, and the
		// repository is left unchanged.
		if (m_verification != 0)
		{
			return null;
		}

		theEngine.disseminateStatus(4241, "dmc_wq_user_skill");

		// check for exists skill
		IDfPersistentObject skill = m_context.getObjectByQualification("dmc_wq_skill_info where skill_name='"
				+ escapeDqlLiteral(m_theNode.getSkill_name()) + "'");
		if (skill == null)
		{
			skill = m_context.newObject("dmc_wq_skill_info");

			// skill_type is written only on creation, so an existing skill keeps its stored type.
			skill.setInt(SKILL_TYPE, m_theNode.getSkill_type());
		}

		skill.setString(SKILL_NAME, m_theNode.getSkill_name());
		skill.setString(SKILL_DESCRIPTION, m_theNode.getSkill_description());

		DfAppInstallerUtilities.setRepeatingIntValues(skill, VALID_VALUES_INT,
				m_theNode.getValid_values_int());
		DfAppInstallerUtilities.setRepeatingDoubleValues(skill,
				VALID_VALUES_DOUBLE, m_theNode.getValid_values_double());
		DfAppInstallerUtilities.setRepeatingStringValues(skill,
				VALID_VALUES_STRING, m_theNode.getValid_values_string());
		DfAppInstallerUtilities.setRepeatingStringValues(skill, DISPLAY_TEXT,
				m_theNode.getDisplay_text());

		int search_operator = m_theNode.getSkill_operator();

		// On a DB2 repository, operators 6 and 7 are stored as 0 and status 4308 reports the
		// skill, the old operator and 0. For example, operator 7 becomes 0 on DB2, but stays 7
		// elsewhere.
		if (
		// check for DB2
				(((m_context.getDBMSName().contains("DB2"))
				// check for operator value
						&& ((search_operator == 6) || (search_operator == 7))))
		)
		{
			String contractName = DpsUtilities.getDocAppBundleString(4308,
					m_theNode.getSkill_name(), String.valueOf(search_operator),
					String.valueOf(0));
			theEngine.disseminateStatus(contractName);
			search_operator = 0;
		}

		skill.setInt(SKILL_OPERATOR, search_operator);
		skill.setInt(MULTIPLE_SELECT, m_theNode.getMultiple_select());

		// Both new and existing skills are saved with the overwritten values.
		skill.save();

		return skill;
	}

	// doubles single quotes so the value stays inside a DQL string literal
	private static String escapeDqlLiteral(String value)
	{
		// Only single quotes are altered, and a null value is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

}
