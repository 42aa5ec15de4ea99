package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DpsExportNode_UserSkill;
import com.seldevia.ApplicationManager.DpsUtilities;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

/**
 * DfAppInstallerUserSkill extends the DfAppInstallerObject  class.
 */
public class DfAppInstallerUserSkill extends DfAppInstallerObject
{
    /**
     * Attribute names of dmc_wq_user_skill used when creating a new object.
     */
    private static final String USER_NAME = "user_name";
    private static final String SKILL_INFO_ID = "skill_info_id";
    private static final String SKILL_VALUES_INT = "skill_values_int";
    private static final String SKILL_VALUES_DOUBLE = "skill_values_double";
    private static final String SKILL_VALUES_STRING = "skill_values_string";

   /** Holds the node on the tree that represents this dfsysobject */
   private DpsExportNode_UserSkill m_theNode;

   /** Constructs the installer for a user skill node.
   */
   public DfAppInstallerUserSkill (String theNameVar,
                               DpsExportNode_UserSkill theExportNode,
                               IDfSession theContext,
                               IDfApplication theApp) {

      init();
      m_name = theNameVar;
      m_dfApp = theApp;
      m_context = theContext;
      m_theNode = theExportNode;

   }

   /**
    * Sets the object type and marks the object as not new.
    */
   @Override
   public void init() {
     // Called from the constructor, so a user skill never counts as new.
     m_type = "dmc_wq_user_skill";
     m_object_new = false;
   }

    /**
     * Verifies that the docbase type "dmc_wq_user_skill" has been created.
     *
     * @exception DfException             Server error during operation
     */
    public void verifyObject() throws DfException, DfApplicationStateException {
        IDfId typeId = m_context.getIdByQualification("dm_type where name='" +
            "dmc_wq_user_skill" + "'");
        // -8 makes install return null without touching the docbase.
        if (typeId == null || typeId.isNull()) {
            m_verification = -8;
            String errorString = "<P><FONT COLOR=\"#FF1D17\">" +
                DpsUtilities.getDocAppBundleString(4307, m_theNode.getUser_name() + "," +
                                                   m_theNode.getSkillInfo().getSkill_name()) + "</FONT></P>";

            theEngine.disseminateStatus(errorString);
        }

    }
   /**
    * Install a instance of the new object.
    * @return	Returns null if the verification did not succeed. Otherwise
    *			returns the existing user skill object, or the newly
    *			created one if it did not exist yet.
    * @exception DfException	Server error during operation
   */
   public IDfPersistentObject install()  throws DfException{
       // Any nonzero verification, including -8, returns null.
       if (m_verification != 0) {
           return null;
       }

      theEngine.disseminateStatus(4241, "dmc_wq_user_skill");

      IDfId skillInfoId = null;
      IDfId skillInfoObjId = null;

      //First install the skill_info node
      skillInfoId = theEngine.getSetOfPreviouslyVisitedNodes().getDfInstallerNode_searchByDpsExportNode(m_theNode.getSkillInfo());

      // A skill info installed earlier in this run is reused. Otherwise it is installed and
      // recorded, so later user skills with the same skill info share its id.
      if (skillInfoId == null) {
          //create new DfAppInstallSkillInfo
          DfAppInstallerSkillInfo skillInfoObj =
              new DfAppInstallerSkillInfo(m_theNode.getSkillInfo().getSkill_name(),
                                          m_theNode.getSkillInfo(),
                                          m_context,
                                          m_dfApp);
          skillInfoObj.theEngine = theEngine;

          // The skill info is verified before it is installed.
          skillInfoObj.verifyObject();
          skillInfoObjId = skillInfoObj.install().getObjectId();
          skillInfoId = skillInfoObjId;

          //add skill_info to the InstallerNodeTable
          theEngine.getSetOfPreviouslyVisitedNodes().addToSetOfPreviouslyVisitedNodes(skillInfoId, m_theNode.getSkillInfo());

      }

      IDfPersistentObject userSkillObj = null;
      //check if the UserSkill exist in the target docbase, user_name+skill_info_id is pk
      String sql_str = "dmc_wq_user_skill where user_name" + "='" +
          escapeQuotes(m_theNode.getUser_name()) + "' and skill_info_id" + "='" + skillInfoId.getId() +
          "'";
      // user_name together with skill_info_id identifies an existing object. When one is found,
      // its skill values are left unchanged and only a status message is sent.
      userSkillObj = m_context.getObjectByQualification(sql_str);

      if (userSkillObj == null) {
          //create the new dmc_wq_user_skill
          userSkillObj = m_context.newObject("dmc_wq_user_skill");

          userSkillObj.setString(USER_NAME, m_theNode.getUser_name());
          userSkillObj.setId(SKILL_INFO_ID, skillInfoId);
          DfAppInstallerUtilities.setRepeatingIntValues(userSkillObj, SKILL_VALUES_INT, m_theNode.getSkill_values_int());
          DfAppInstallerUtilities.setRepeatingDoubleValues(userSkillObj, SKILL_VALUES_DOUBLE, m_theNode.getSkill_values_double());
          DfAppInstallerUtilities.setRepeatingStringValues(userSkillObj, SKILL_VALUES_STRING, m_theNode.getSkill_values_string());

          userSkillObj.save();
      }
      else {
          String msg = DpsUtilities.getDocAppBundleString(4310, m_theNode.getUser_name(), m_theNode.getSkillInfo().getSkill_name(), null);
          theEngine.disseminateStatus(msg);

      }

      return userSkillObj;

   } //end of install

   // doubles single quotes so the value stays inside a DQL string literal
   private static String escapeQuotes(String value) {
       // For example, a'b becomes a''b. Null stays null.
       return value == null ? null : value.replace("'", "''");
   }

}
