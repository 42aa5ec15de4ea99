/*
 * Installs a workflow process definition (a dm_process object) from an exported node into a
 * repository session and keeps the application's reference to it current. verifyObject looks up an
 * existing process by type, path and name, decides whether the object is new, detects a lock held
 * by someone else, and may uninstall an installed definition or switch the node to ignore. install
 * then either creates the object or checks it out and rewrites it, registers auditing, and pushes
 * the definition state up through validate and install. insertObjectData is the shared rewrite
 * step that copies attributes, rebuilds activities and links, and attaches content and related
 * templates, forms, schemas and relations. State is shared through fields, so verifyObject must
 * run before install.
 */
package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DfDocAppException;
import com.seldevia.ApplicationManager.DpsExportNode;
import com.seldevia.ApplicationManager.DpsExportNode_Activity;
import com.seldevia.ApplicationManager.DpsExportNode_AliasSet;
import com.seldevia.ApplicationManager.DpsExportNode_Process;
import com.seldevia.ApplicationManager.DpsExportNode_Relation;
import com.seldevia.ApplicationManager.DpsExportNode_SDTTypeInfo;
import com.seldevia.ApplicationManager.DpsExportNode_SysObject;
import com.seldevia.ApplicationManager.DpsUtilities;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfAppRefEnumeration;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfAuditTrailManager;
import com.seldevia.fc.client.IDfProcess;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.client.IDfUser;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;
import com.seldevia.bof.webservices.packager.SoftwareVersion;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Fields such as m_verification, m_actualObjID, m_context, m_dfApp, m_isCheckedOut and theEngine
 * are not declared here, so they come from the superclass chain. Helpers such as link, assignOwner
 * and applyPermissions come from there as well.
 */
public class DfAppInstallerProcessObject
    extends DfAppInstallerObject
{
  /**
   * Bundle named after this class. verifyObject reads INSTALL_DRAFT_PROCESS_ALLOWED from it, and
   * getBundle fails at class load if no such bundle is on the classpath.
   */
  private static ResourceBundle s_resourceBundle = ResourceBundle.getBundle (DfAppInstallerProcessObject.class.getName ());
  /**
   * SDT element type names whose dmc_wfsd_type_info objects must already exist in the repository;
   * installSDTAttrsAndObjects looks them up instead of installing them. The list is filled once by
   * the static block below.
   */
  private static Collection<String> restrictedTypes = new ArrayList<String>();
  public IDfProcess m_dfProcessObj = null;
  public DpsExportNode_Process m_theNode;
  public String m_path;
  public String m_acl;
  public String m_ownerName;
  /**
   * Decides what verifyObject does with an already installed definition: true uninstalls it, false
   * switches the node's upgrade option to ignore. setActionForWF is the only setter.
   */
  private boolean m_workflowToBeInstalled = true;

  static
  {
    restrictedTypes.add("bpm_wfsdrp_date");
    restrictedTypes.add("dmc_wfsd_element_date");
    restrictedTypes.add("bpm_wfsdrp_string");
    restrictedTypes.add("dmc_wfsd_element_string");
    restrictedTypes.add("bpm_wfsdrp_int");
    restrictedTypes.add("dmc_wfsd_element_int");
    restrictedTypes.add("bpm_wfsdrp_boolean");
    restrictedTypes.add("dmc_wfsd_element_boolean");
    restrictedTypes.add("bpm_wfsdrp_double");
    restrictedTypes.add("dmc_wfsd_element_double");
  }
  /**
   * ACL name passed to createFolderIfNotExist when the SMTP email template folder has to be
   * created.
   */
  private static String BPM_USER_DEFAULT_ACL = "BPM User Default ACL";

  /**
   * Sets the type that createNewObject passes to newObject and starts each holder as not new. The
   * constructor calls this before anything else.
   */
  @Override
  public void init()
  {
    m_type = "dm_process";
    m_object_new = false;
  }

  /**
   * Only stores the node, session and application, with no repository lookup. m_path, m_acl and
   * m_ownerName stay null until verifyObject(path, acl, owner) is called.
   */
  public DfAppInstallerProcessObject(String this_name, DpsExportNode_Process this_theNode, IDfSession this_context, IDfApplication this_app)
    throws DfException
  {
    init();
    m_name = this_name;
    m_dfApp = this_app;
    m_context = this_context;
    loadFromExternalApp(this_theNode);
  }

  /**
   * Does nothing for a new object or a null reference. Otherwise it checks the process in as a new
   * version, points the reference at that version, checks the reference in, and adds the
   * checked-in reference to the application only when the node belongs to the doc app.
   */
  public void checkin(IDfAppRef myTmpRef)
    throws DfException, DfApplicationStateException
  {
    if (isObjectNew() || (myTmpRef == null))
    {
      return;
    }

    // check them in...
    m_actualObjID = (DfId)m_dfProcessObj.checkin(false, null);
    myTmpRef.setApplicationObjectId(m_actualObjID);
    // The checked-in version has its own object id, so the handle is fetched again. The state
    // checks, uninstall and save that install runs next then act on that version.
    m_dfProcessObj = (IDfProcess)m_context.getObject(m_actualObjID);
    IDfId refId = myTmpRef.checkin(false, "");
    IDfAppRef checkedInRef = (IDfAppRef)m_context.getObject(refId);
    if (isObjectInDocApp(m_theNode))
    {
      m_dfApp.addObjectReference(checkedInRef);
    }
  }

  /**
   * Saves without creating a new version, and only for an existing object that checkout has marked
   * as checked out. The reference is saved as well when one is given.
   */
  public void saveAsSameVersion(IDfAppRef myTmpRef)
    throws DfException, DfApplicationStateException
  {
    if ((!isObjectNew()) && (m_isCheckedOut))
    {
      m_dfProcessObj.save();
      if (myTmpRef != null)
      {
        myTmpRef.save();
      }
    }
  }

  /**
   * Checks out the reference first and then the process it points to, loaded by the reference's
   * application object id. With a null reference nothing is checked out and m_dfProcessObj keeps
   * its earlier value.
   */
  public void checkout(IDfAppRef myTmpRef)
    throws DfException
  {
    if (myTmpRef != null)
    {
      myTmpRef.checkout();
      m_isCheckedOut = true;
      DfId objID = (DfId)myTmpRef.getApplicationObjectId();
      objID.getId();
      m_dfProcessObj = (IDfProcess)m_context.getObject(objID);
      m_dfProcessObj.checkout();
      m_actualObjID = objID;
    }
  }

  /**
   * Expects a non-null reference and a loaded, checked-out m_dfProcessObj; a null reference throws
   * a NullPointerException before any state changes.
   */
  public void cancelCheckout(IDfAppRef myTmpRef)
    throws DfException
  {
    myTmpRef.cancelCheckout();
    m_dfProcessObj.cancelCheckout();
    m_isCheckedOut = false;
  }

  /**
   * Walks every process reference in the application and loads each referenced object. It returns
   * the first reference whose application object id equals this_obj's id and marks this holder as
   * not new. With no match it returns null and leaves m_object_new unchanged.
   */
  public IDfAppRef checkObjectExistsInApp(IDfSysObject this_obj)
    throws DfException
  {
    IDfAppRef ref = null;
    m_dfApp.getApplicationName();

    m_dfApp.getObjectId().getId();
    IDfAppRefEnumeration myTmpEnum = m_dfApp.elements(IDfApplication.TYPE_PROCESS);
    while (myTmpEnum.hasMoreElements())
    {
      IDfAppRef tmpRef = myTmpEnum.nextElement();
      DfId objID = (DfId)tmpRef.getApplicationObjectId();
      objID.getId();
      IDfSysObject tmpObj = (IDfSysObject)m_context.getObject(objID);
      tmpObj.getString("object_name");
      if (objID.equals(this_obj.getObjectId()))
      {
        ref = tmpRef;
        m_object_new = false;
        break;
      }
    }
    return ref;
  }

  public IDfAppRef verifyObject(String this_path, String this_acl, String this_ownerName)
    throws DfException, DfApplicationStateException
  {
    // A null or empty path falls back to the application's path; for example, "" places the object
    // under getApplicationPath().
    if ((this_path != null) && (!this_path.equals("")))
    {
      m_path = this_path;
    }
    else
    {
      m_path = m_dfApp.getApplicationPath();
    }
    m_acl = this_acl;
    m_ownerName = this_ownerName;

    return verifyObject();
  }

  public IDfAppRef verifyObject()
    throws DfException, DfApplicationStateException
  {
    // With a null m_name the lookup and upgrade handling are skipped, but the SDT type check below
    // still runs.
    IDfAppRef myTmpRef = null;
    if (m_name != null)
    {
      m_dfApp.getFolderId();

      //checks if this obj exist in dfapp...if not, then object is new
      IDfSysObject theObj = (IDfSysObject)getObjectByTypeAndPath(m_theNode.getType(), m_path, m_name);
      // An object found by path but with no reference in the application still counts as new, and
      // m_dfProcessObj stays bound to the found object.
      if (theObj != null)
      {
        m_dfProcessObj = (IDfProcess)theObj;
        m_actualObjID = (DfId)m_dfProcessObj.getObjectId();

        myTmpRef = m_dfApp.getObjectReferenceById(theObj.getObjectId());
        if (myTmpRef == null)
        {
          m_object_new = true;
        }
        else
        {
          // A reference locked by another user sets m_verification to -2. Because install only
          // works when m_verification is 0, this object is then left alone.
          if ((myTmpRef.isCheckedOut()) && (!myTmpRef.ownLock()))
          {
            m_isCheckedOut = true;
            m_lockOwner = "not us";
            m_verification = -2;
          }
        }

      }
      else
      {
        m_object_new = true;
      }

      // When upgrading, an existing definition whose r_definition_state is above 1 must be taken
      // out of that state before it is rewritten. The engine is handed this holder first, and
      // m_workflowToBeInstalled then decides between uninstalling now and downgrading the node to
      // ignore. The downgrade also changes the draft check below and the path that install takes.
      if (m_theNode.getUpgradeOption() != IDfApplication.UPGOPTION_IGNORE)
      {
        if (m_dfProcessObj != null)
        {
          int state = m_dfProcessObj.getInt("r_definition_state");
          if (state > 1)
          {
            theEngine.getUserMessageForWf(m_dfProcessObj.getObjectName(), this);

            if (isWorkflowToBeInstalled())
            {
              m_dfProcessObj.uninstall();
            }
            else
            {
              m_theNode.setUpgradeOption(IDfApplication.UPGOPTION_IGNORE);
            }
          }
        }
      }
      else if (!isObjectNew())
      {
        // For an existing object with the ignore option, the related template, schema and form
        // nodes are marked ignore so they are not reinstalled. Each exported activity is still
        // verified against the same-named activity in the existing process, or against null if
        // there is none.
        List theNodeEmailTemplates = m_theNode.getEmailTemplates();
        setUpgradeOptionsToIgnore(theNodeEmailTemplates);
        List packageSchemas = m_theNode.getPackageSchema();
        setUpgradeOptionsToIgnore(packageSchemas);
        List packageForms = m_theNode.getPackageForms();
        setUpgradeOptionsToIgnore(packageForms);
        List processForm = m_theNode.getProcessForms();
        setUpgradeOptionsToIgnore(processForm);

        for (int i = 0; i < m_theNode.getNumberOfActivities(); i++)
        {
          DpsExportNode_Activity tmpActivity = m_theNode.getActivityAtIndex(i);
          String activityName = tmpActivity.getObjectName();

          DfAppInstallerActivityObject tmpActHolder = new DfAppInstallerActivityObject(activityName, tmpActivity, m_context, m_dfApp);
          tmpActHolder.theEngine = theEngine;

          IDfActivity theAct = null;
          // Matches the activity by name within the stored process and stops at the first match.
          for (int index = 0; index < m_dfProcessObj.getActivityCount(); index++)
          {
            if (m_dfProcessObj.getActivityName(index).equals(activityName))
            {
              IDfId actID = m_dfProcessObj.getActivityDefId(index);
              theAct = (IDfActivity)m_context.getObject(actID);
              break;
            }
          }

          tmpActHolder.verifyObject(m_path, m_acl, m_ownerName, theAct, m_theNode.getUpgradeOption());
        }
      }

      // A draft node (definition state 0) that is going to be written is refused with -6 when the
      // property starts with "f" in any case, for example "False". A missing key makes getString
      // throw MissingResourceException.
      if ((m_theNode.getUpgradeOption() != IDfApplication.UPGOPTION_IGNORE)
              && (m_theNode.getDefinitionState() == 0))
      {
        String propValue = s_resourceBundle.getString("INSTALL_DRAFT_PROCESS_ALLOWED");
        if ((propValue == null) || (propValue.toLowerCase().startsWith("f")))
        {
          m_verification = -6;
        }
      }
    }
    // Activity types 3 and 4 are mapped to EXCEPTION and INITIATE in insertObjectData. Any such
    // activity requires the type dmc_wfsd_type_info in the repository, and the type query runs
    // only in that case.
    boolean needSdt = false;
    int[] actTypes = m_theNode.getActType();
    for (int actType : actTypes) {
      if ((actType == 3) || (actType == 4))
      {
        needSdt = true;
        break;
      }
    }
    IDfId sdtTypeId = needSdt ? m_context.getIdByQualification("dm_type where name='dmc_wfsd_type_info'") : null;
    // A missing type sets m_verification to -8, replacing any earlier value such as -2 or -6, and
    // posts a red status line.
    if ((needSdt) && ((sdtTypeId == null) || (sdtTypeId.isNull())))
    {
      m_verification = -8;

      String errStr = DpsUtilities.getDocAppBundleString(4306, m_name);
      theEngine.disseminateStatus("<P><FONT COLOR=\"#FF1D17\">"
              + errStr + "</FONT></P>");
    }
    // Non-null only when the object exists and the application holds a reference to it.
    return myTmpRef;
  }

  public void install(IDfAppRef myTmpRef)
    throws DfException, DfApplicationStateException, DfDocAppException
  {
    // Runs before the m_verification check, so even a refused install removes from the application
    // each type reference whose type name is a key in the node's implicitly archived relation
    // types.
    Hashtable relObjectTypes = m_theNode.getImplicitlyArchivedRelationTypes();
    if ((relObjectTypes != null) && (relObjectTypes.size() > 0))
    {
      IDfAppRefEnumeration myTmpEnum = m_dfApp.elements(IDfApplication.TYPE_TYPE);
      while (myTmpEnum.hasMoreElements())
      {
        IDfAppRef tmpRef = myTmpEnum.nextElement();
        IDfId objID = tmpRef.getApplicationObjectId();
        IDfType relObject = (IDfType)m_context.getObject(objID);
        if (relObjectTypes.containsKey(relObject.getName()))
        {
          m_dfApp.removeObjectReference(tmpRef);
        }
      }
    }
    // Every install step below depends on this check, and each branch that writes sets
    // m_verification to -4, so a second install call on the same holder does nothing.
    if (m_verification == 0)
    {
      if ((isObjectNew()) || (m_theNode.getUpgradeOption() != IDfApplication.UPGOPTION_IGNORE))
      {
        if (isObjectNew())
        {
          // createNewObject only fills the new object, so the first save happens here. The new id
          // is added to the application only for doc app nodes.
          createNewObject();

          m_dfProcessObj.save();
          if (isObjectInDocApp(m_theNode))
          {
            m_dfApp.addObjectById(getObjectId());
          }
          m_verification = -4;
        }
        else
        {
          // An existing object with no application reference is not rewritten, but its id is still
          // added to the application below.
          if (myTmpRef != null)
          {
            checkout(myTmpRef);

            // With the VERSION option, the check-in happens before any data is written, so the
            // rewrite is saved onto the new version with save(). Other options write into the
            // checked-out object and call saveAsSameVersion.
            if (m_theNode.getUpgradeOption() == IDfApplication.UPGOPTION_VERSION)
            {
              checkin(myTmpRef);
              // The state is read once and handled in two steps. For example, state 2 runs
              // uninstall and then invalidate, state 1 runs only invalidate, and state 0 runs
              // neither, so insertObjectData always works on an uninstalled definition.
              int state = m_dfProcessObj.getInt("r_definition_state");
              if (state > 1)
              {
                m_dfProcessObj.uninstall();
              }

              if (state > 0)
              {
                m_dfProcessObj.invalidate();
              }
              insertObjectData();
              m_dfProcessObj.save();
            }
            else
            {
              int state = m_dfProcessObj.getInt("r_definition_state");
              if (state > 1)
              {
                m_dfProcessObj.uninstall();
              }

              if (state > 0)
              {
                m_dfProcessObj.invalidate();
              }
              insertObjectData();
              saveAsSameVersion(myTmpRef);
            }
            m_verification = -4;
          }
          if (isObjectInDocApp(m_theNode))
          {
            m_dfApp.addObjectById(m_actualObjID);
          }
        }

        // Auditing is handled only for audit level "dm_all_workflow". If the event is audited
        // neither on this chronicle id nor for the dm_process type, it is registered on the
        // chronicle id. It is not registered when the login user is not found, or when the user
        // has a user_xprivileges attribute with bit 0x8 clear; in that second case two red status
        // lines are posted.
        String auditLevel = m_theNode.getAuditLevel();
        if ((auditLevel != null) && (auditLevel.equals("dm_all_workflow")))
        {
          IDfId chronicleId = m_dfProcessObj.getChronicleId();

          IDfAuditTrailManager auditTrailMgr = m_context.getAuditTrailManager();
          boolean isWorkflowAudited;
          boolean isWorkflowAudited1;
          if (!auditTrailMgr.isEventAudited(chronicleId, "dm_all_workflow"))
          {
            isWorkflowAudited1 = auditTrailMgr.isEventAuditedForType("dm_process", "dm_all_workflow", null, null, null);
          }
          else
          {
            isWorkflowAudited1 = true;
          }

          isWorkflowAudited = isWorkflowAudited1;

          if (!isWorkflowAudited)
          {
            boolean _canRegisterAuditEvent = true;

            IDfUser user = m_context.getUser(m_context.getLoginUserName());
            if (user != null)
            {
              if ((user.findAttrIndex("user_xprivileges") != -1) && ((user.getUserXPrivileges() & 0x8) == 0))
              {
                _canRegisterAuditEvent = false;

                String errStr = DpsUtilities.getDocAppBundleString(4293, m_theNode.getObjectName());
                theEngine.disseminateStatus("<P><FONT COLOR=\"#FF1D17\">"
                        + errStr + "</FONT></P>");

                errStr = DpsUtilities.getDocAppBundleString(4294, user.getUserName());
                theEngine.disseminateStatus("<P><FONT COLOR=\"#FF1D17\">"
                        + errStr + "</FONT></P>");
              }

              if (_canRegisterAuditEvent)
              {
                auditTrailMgr.registerEvent(chronicleId, "dm_all_workflow");
              }
            }
          }
        }
        // Validation makes at most two attempts. The first failure revalidates the activities and
        // loops again, and a second failure is reported and ends the loop without throwing. An
        // exception thrown inside the catch block, for example from act.validate, propagates out
        // of install.
        if (m_theNode.getDefinitionState() > 0)
        {
          boolean errorOccurred = false;
          do
          {
            try
            {
              if (m_dfProcessObj.getInt("r_definition_state") == 0)
              {
                m_dfProcessObj.validate();
              }

              errorOccurred = false;
            }
            catch (DfException e)
            {
              if (errorOccurred)
              {
                String errStr = DpsUtilities.getDocAppBundleString(4257, m_theNode.getObjectName(), e.getMessage(), null);
                theEngine.disseminateStatus("<P><FONT COLOR=\"#FF1D17\">"
                        + errStr + "</FONT></P>");
                errorOccurred = false;
              }
              else
              {
                // Covers activity indexes 0 to count minus 2; for example, with 3 activities only
                // indexes 0 and 1 are uninstalled, invalidated and revalidated.
                int activityCount = m_dfProcessObj.getActivityCount() - 1;

                for (int j = 0; j < activityCount; j++)
                {
                  IDfId actDefId = m_dfProcessObj.getActivityDefId(j);
                  if (actDefId != null)
                  {
                    IDfActivity act = (IDfActivity)m_context.getObject(actDefId);
                    int state = act.getInt("r_definition_state");
                    if (state > 1)
                    {
                      act.uninstall();
                    }

                    if (state > 0)
                    {
                      act.invalidate();
                    }
                    act.validate();

                  }
                }

                errorOccurred = true;
              }
            }
          }
          while (errorOccurred);
        }

        // Installation is reached only for a target state of 2 and only acts while the process is
        // at state 1. After a first failure, every activity at state 1 is installed from the last
        // index down, and the retry calls install(false, true) instead of install(true, true). A
        // second failure is reported the same way as in validation.
        if (m_theNode.getDefinitionState() == 2)
        {
          boolean errorOccurred = false;
          do
          {
            try
            {
              if (m_dfProcessObj.getInt("r_definition_state") == 1)
              {
                if (errorOccurred == false)
                {
                  m_dfProcessObj.install(true, true);
                }
                else
                {
                  m_dfProcessObj.install(false, true);
                }
              }

              errorOccurred = false;
            }
            catch (DfException e)
            {
              if (errorOccurred)
              {
                String errStr = DpsUtilities.getDocAppBundleString(4258, m_theNode.getObjectName(), e.getMessage(), null);
                theEngine.disseminateStatus("<P><FONT COLOR=\"#FF1D17\">"
                        + errStr + "</FONT></P>");
                errorOccurred = false;
              }
              else
              {
                int actCount = m_dfProcessObj.getActivityCount();

                for (int j = actCount - 1; j >= 0; j--)
                {
                  IDfId actDefId = m_dfProcessObj.getActivityDefId(j);
                  if (actDefId != null)
                  {
                    IDfActivity act = (IDfActivity)m_context.getObject(actDefId);
                    if (act.getInt("r_definition_state") == 1)
                    {
                      act.install();
                    }
                  }
                }

                errorOccurred = true;
              }
            }
          }
          while (errorOccurred);
        }
      }
      else
      {
        // Ignored upgrade of an existing object: nothing is rewritten, and only the existing id is
        // added for doc app nodes.
        if (isObjectInDocApp(m_theNode))
        {
          m_dfApp.addObjectById(m_actualObjID);
        }
      }
    }
  }

  /**
   * Marks the object new so that insertObjectData links it into m_path. The object stays unsaved
   * until install saves it.
   */
  public void createNewObject()
    throws DfException, DfApplicationStateException, DfDocAppException
  {
    IDfProcess tmpProcess = (IDfProcess)m_context.newObject(m_type);
    m_actualObjID = tmpProcess.getObjectId();
    m_actualObjID.getId();
    m_dfProcessObj = tmpProcess;
    m_object_new = true;

    insertObjectData();
  }

  /**
   * The node is registered as installing on entry and removed at the end. If an exception is
   * thrown in between, removeFromInstallingNodes is not reached.
   */
  public void insertObjectData()
    throws DfException, DfApplicationStateException, DfDocAppException
  {
    theEngine.addToInstallingNodes(m_theNode, this);

    super.insertObjectData(m_dfProcessObj, m_theNode);

    // Only new objects are linked into m_path; existing objects keep their folders.
    if (m_object_new)
    {
      link(m_dfProcessObj, m_path);
    }

    m_dfProcessObj.setObjectName(m_theNode.getObjectName());
    m_dfProcessObj.setBoolean("is_private", m_theNode.getIsPrivate());
    m_dfProcessObj.setPrivate(m_theNode.getIsPrivate());
    m_dfProcessObj.setSubject(m_theNode.getSubject());
    m_dfProcessObj.setTitle(m_theNode.getTitle());

    // Keywords and authors are cleared before being rewritten so that stale values do not remain.
    // Version labels are only added with mark and are never removed.
    m_dfProcessObj.removeAll("keywords");
    int numOfKeywords = m_theNode.getNumberOfKeywords();
    for (int i = 0; i < numOfKeywords; i++)
    {
      m_dfProcessObj.setKeywords(i, m_theNode.getKeywordAtIndex(i));
    }

    m_dfProcessObj.removeAll("authors");
    int numOfAuthor = m_theNode.getNumberOfAuthors();
    for (int i = 0; i < numOfAuthor; i++)
    {
      m_dfProcessObj.setAuthors(i, m_theNode.getAuthorAtIndex(i));
    }

    int numOfVersionLabels = m_theNode.getNumberOfVersionLabels();
    for (int i = 0; i < numOfVersionLabels; i++)
    {
      m_dfProcessObj.mark(m_theNode.getVersionLabelAtIndex(i));
    }

    IDfSysObject tmpSysObj = m_dfProcessObj;
    // Owner and ACL are the values stored by verifyObject and are applied before subtype
    // attributes and activities are set.
    assignOwner(tmpSysObj, m_ownerName);
    applyPermissions(tmpSysObj, m_acl);

    // The performer alias set is created through the engine one indent level deeper, and its
    // returned id is stored on the process.
    DpsExportNode_AliasSet tmpAlias = m_theNode.getPerformerAliasSet();
    if (tmpAlias != null)
    {
      theEngine.increaseIndentLevel();
      IDfId aliasId = theEngine.createObjectUsingNode(tmpAlias);
      theEngine.decreaseIndentLevel();

      m_dfProcessObj.setId("perf_alias_set_id", aliasId);
    }

    setSubtypeAttributes(m_theNode.getSetOfAttributes(), m_dfProcessObj);

    installSDTAttrsAndObjects();

    // Runs only when the process type has calendar_id. An unknown calendar name throws and aborts
    // the rest of this method.
    if (m_dfProcessObj.hasAttr("calendar_id"))
    {
      setUpCalendarId(theEngine, m_dfProcessObj,
              "calendar_id", m_theNode.getCalendarName());
    }

    // These are parallel arrays. The activity arrays are indexed by the same i as
    // getActivityAtIndex, and the link arrays must be at least as long as links, or an
    // ArrayIndexOutOfBoundsException is thrown.
    String[] activityNames = m_theNode.getActName();
    int[] activityPriority = m_theNode.getActPriority();
    int[] activityType = m_theNode.getActType();
    String[] links = m_theNode.getLinkName();
    String[] linkSrcActs = m_theNode.getLinkSrcAct();
    String[] linkSrcPorts = m_theNode.getLinkSrcPort();
    String[] linkDestActs = m_theNode.getLinkDestAct();
    String[] linkDestPorts = m_theNode.getLinkDestPort();

    setActivityChooseAttributes(m_theNode.getActivityChooseFor(),
            "act_choose_for");
    setActivityChooseAttributes(m_theNode.getActivityChooseBy(),
            "act_choose_by");
    setActivityChooseAttributes(m_theNode.getActivityChooseName(),
            "act_choose_name");

    if (m_dfProcessObj.hasAttr("act_performer_rule"))
    {
      DfAppInstallerUtilities.setRepeatingIntValues(m_dfProcessObj,
              "act_performer_rule",
              m_theNode.getActPerformerRule());
      DfAppInstallerUtilities.setRepeatingStringValues(m_dfProcessObj,
              "act_performer_from",
              m_theNode.getActPerformerFrom());
      DfAppInstallerUtilities.setRepeatingStringValues(m_dfProcessObj,
              "act_performer_to",
              m_theNode.getActPerformerTo());
    }

    // All links are removed before the activities they refer to. The loop runs from the last index
    // down so that each removal leaves the lower indexes valid.
    for (int i = m_dfProcessObj.getProcessLinkCount() - 1; i >= 0; --i)
    {
      String link = m_dfProcessObj.getLinkName(i);
      m_dfProcessObj.removeLink(link);
    }

    // Remember the existing activities so they can be reused, then remove them from the process.
    int i;
    int pactrCnt = m_dfProcessObj.getActivityCount();
    String[] pactivityNames = new String[pactrCnt];
    Object[] pactRefs = new Object[pactrCnt];
    for (i = 0; i < pactrCnt; i++)
    {
      pactRefs[i] = m_dfProcessObj.getActivityDefId(i);
      pactivityNames[i] = m_dfProcessObj.getActivityName(i);
    }

    // Removal runs backwards for the same reason. The ids and names captured above outlive the
    // removal and let same-named activities be reused below.
    for (i = pactrCnt - 1; i >= 0; --i)
    {
      String aname = m_dfProcessObj.getActivityName(i);
      m_dfProcessObj.removeActivity(aname);
    }

    // For each exported activity: verify it against the old activity of the same name, install it,
    // record it as visited, report on it, and then add it to the process.
    for (i = 0; i < m_theNode.getNumberOfActivities(); i++)
    {
      DpsExportNode_Activity tmpActivity = m_theNode.getActivityAtIndex(i);

      String activityName = tmpActivity.getObjectName();

      DfAppInstallerActivityObject tmpActHolder = new DfAppInstallerActivityObject(activityName, tmpActivity, m_context, m_dfApp);
      tmpActHolder.theEngine = theEngine;

      theEngine.disseminateStatus(4241, "dm_activity: " + activityName);

      IDfActivity actTmp = null;
      for (int actIndex = 0; actIndex < pactivityNames.length; actIndex++)
      {
        if (pactivityNames[actIndex].equals(activityName))
        {
          actTmp = (IDfActivity)m_context.getObject((IDfId)pactRefs[actIndex]);
          break;
        }
      }

      IDfAppRef appRef = tmpActHolder.verifyObject(m_path, m_acl,
              m_ownerName, actTmp, m_theNode.getUpgradeOption());
      tmpActHolder.install(appRef, 0, m_dfProcessObj.getInt("r_definition_state"));
      theEngine.getSetOfPreviouslyVisitedNodes()
              .addToSetOfPreviouslyVisitedNodes(tmpActHolder.getObjectId(), tmpActivity);
      tmpActHolder.verificationReporter(activityName);
      IDfId actObjId = tmpActHolder.getObjectId();

      String actTypeStr = "";
      // Values 0 to 4 map to the names below; any other value leaves an empty type string.
      switch (activityType[i])
      {
        case 0:
          actTypeStr = "STEP";
          break;
        case 1:
          actTypeStr = "BEGIN";
          break;
        case 2:
          actTypeStr = "END";
          break;
        case 3:
          actTypeStr = "EXCEPTION";
          break;
        case 4:
          actTypeStr = "INITIATE";
      }
      int this_actPriority = activityPriority[i];
      // A priority of -1 becomes 0 when the server is older than 5.3, and stays -1 on 5.3 or
      // later.
      if (this_actPriority == -1)
      {
        String serverVersion = m_context.getServerVersion();
        SoftwareVersion myversion = new SoftwareVersion(serverVersion);
        SoftwareVersion v53version = new SoftwareVersion("5.3");
        if (myversion.compareTo(v53version) < 0)
        {
          this_actPriority = 0;
        }
      }

      m_dfProcessObj.addActivity(activityNames[i], actObjId, actTypeStr, this_actPriority);

      // The process is saved after each addActivity, before the holder sets up transitions,
      // performer conditions and definition state from the process's current r_definition_state.
      m_dfProcessObj.save();

      tmpActHolder.setupTransCond();
      tmpActHolder.setUpPerformerConditions();
      tmpActHolder.setUpDefinitionState(m_theNode.getDefinitionState(),
              m_dfProcessObj.getInt("r_definition_state"));
    }

    // Links are added only after every activity exists, because they name source and destination
    // activities.
    for (i = 0; i < links.length; i++)
    {
      m_dfProcessObj.addLink(links[i], linkSrcActs[i], linkSrcPorts[i],
              linkDestActs[i], linkDestPorts[i]);
    }

    // File i is set as content page i. A file missing from the archive is skipped, which leaves
    // that page index unset.
    int numOfFileToSet = m_theNode.getNumberOfFiles();
    for (i = 0; i < numOfFileToSet; i++)
    {
      String fileName = m_theNode.getNameOfFileAtIndex(i);
      File archivePath = theEngine.getDocAppArchivePath();
      File myTmpFile = new File(archivePath, fileName);
      if (myTmpFile.exists())
      {
        m_dfProcessObj.setFileEx(myTmpFile.getPath(),
                m_theNode.getContentType(), i, null);
      }
    }

    // Secondary content goes to page 0 with format dm_internal, and only when the file exists
    // under the archive path.
    String secondaryFileName = m_theNode.getSecondaryContentFilename();
    if ((secondaryFileName != null) && (!secondaryFileName.equals("")))
    {
      File archivePath = theEngine.getDocAppArchivePath();
      if ((archivePath != null) && (!archivePath.equals("")))
      {
        File mySecondaryTmpFile = new File(archivePath, secondaryFileName);
        if (mySecondaryTmpFile.exists())
        {
          m_dfProcessObj.setFileEx(mySecondaryTmpFile.getPath(),
                  "dm_internal",
                  0, null);
        }
      }
    }

    // Written only when the type has package_control and the node supplies a value; otherwise the
    // current value is kept.
    Integer packageControl = m_theNode.getPackageControl();
    if ((m_dfProcessObj.hasAttr("package_control"))
            && (packageControl != null))
    {
      m_dfProcessObj.setInt("package_control", packageControl.intValue());
    }

    IDfId objectId2;
    String qualifyString2 = "dm_relation_type where relation_name='dm_wf_email_template'";

    // Each block below runs only when its relation type or type exists in the repository. It
    // deletes this process's existing relations of that kind and then recreates them from the
    // node, so repeated installs do not pile up duplicates.
    objectId2 = m_context.getIdByQualification(qualifyString2);
    if ((objectId2 != null) && (!objectId2.isNull()))
    {
      String destroyQueryForEmailTemplates = "select r_object_id from dm_relation where relation_name='dm_wf_email_template' and parent_id='" + m_dfProcessObj.getObjectId().getId() + "'";

      DfAppInstallerUtilities.destroyRelations(m_context, destroyQueryForEmailTemplates);

      // The single related email template is created before the template list is installed.
      DpsExportNode_SysObject nodeEmailTemplate = m_theNode.getRelatedEmailTemplate();
      if (nodeEmailTemplate != null)
      {
        theEngine.increaseIndentLevel();
        theEngine.createObjectUsingNode(nodeEmailTemplate);
        theEngine.decreaseIndentLevel();
      }

      List emailTemplates = m_theNode.getEmailTemplates();
      DfAppInstallerUtilities.installSysObjectNodes(theEngine, emailTemplates);
    }


    IDfId objectId3;
    String qualifyString3 = "dm_type where name='dmc_wf_package_schema'";

    objectId3 = m_context.getIdByQualification(qualifyString3);
    if ((objectId3 != null) && (!objectId3.isNull()))
    {
      String destroyQuery_packageSchemaRels = "select r_object_id from dmc_wf_package_schema where parent_id='" + m_dfProcessObj.getObjectId().getId() + "'";

      DfAppInstallerUtilities.destroyRelations(m_context, destroyQuery_packageSchemaRels);

      // For each schema relation, the child schema object is created first so that the relation's
      // install can link this process to it.
      List nodePackageSchemas = m_theNode.getPackageSchemas();
      DpsExportNode_Relation nodePackageSchema;
      if (nodePackageSchemas != null)
      {
        for (int kk = 0; kk < nodePackageSchemas.size(); kk++)
        {
          nodePackageSchema =
                  (DpsExportNode_Relation)nodePackageSchemas.get(kk);
          DfAppInstallerPackageSchemaRelationObj relObj = new DfAppInstallerPackageSchemaRelationObj(nodePackageSchema, m_context, m_dfApp);
          relObj.setInstallerEngine(theEngine);

          DpsExportNode schemaNode = nodePackageSchema.getChildNode();
          theEngine.createObjectUsingNode(schemaNode);

          relObj.install();
        }
      }
      List packageSchemas = m_theNode.getPackageSchema();
      DfAppInstallerUtilities.installSysObjectNodes(theEngine, packageSchemas);
    }

    IDfId objectId4;
    String qualifyString4 = "dm_relation_type where relation_name='dm_wf_package_form'";

    objectId4 = m_context.getIdByQualification(qualifyString4);
    if ((objectId4 != null) && (!objectId4.isNull()))
    {
      String destroyQuery_packageForm = "select r_object_id from dm_relation where relation_name='dm_wf_package_form' and parent_id='" + m_dfProcessObj.getObjectId().getId() + "'";

      DfAppInstallerUtilities.destroyRelations(m_context, destroyQuery_packageForm);

      List packageForms = m_theNode.getPackageForms();
      DfAppInstallerUtilities.installSysObjectNodes(theEngine, packageForms);
    }

    IDfId objectId5;
    String qualifyString5 = "dm_relation_type where relation_name='dm_process_form'";

    objectId5 = m_context.getIdByQualification(qualifyString5);
    if ((objectId5 != null) && (!objectId5.isNull()))
    {
      String destroyQuery_processForm = "select r_object_id from dm_relation where relation_name='dm_process_form' and parent_id='" + m_dfProcessObj.getObjectId().getId() + "'";

      DfAppInstallerUtilities.destroyRelations(m_context, destroyQuery_processForm);

      List processForms = m_theNode.getProcessForms();
      DfAppInstallerUtilities.installSysObjectNodes(theEngine, processForms);
    }

    IDfId correlationRelObjId;
    String correlationRelSetQuery = "dm_relation_type where relation_name='dmc_process_correlation_set'";

    correlationRelObjId = m_context.getIdByQualification(correlationRelSetQuery);

    if ((correlationRelObjId != null) && (!correlationRelObjId.isNull()))
    {
      String destroyQuery_processCorrelationRel = "select r_object_id from dm_relation where relation_name='dmc_process_correlation_set' and parent_id='" + m_dfProcessObj.getObjectId().getId() + "'";

      DfAppInstallerUtilities.destroyRelations(m_context, destroyQuery_processCorrelationRel);

      // Correlation set relations are created as relation nodes, not as sys-object nodes.
      List processCorrelationSetRels = m_theNode.getCorrelationSetRelation();
      installRelationObjectNodes(theEngine, processCorrelationSetRels);
    }

    IDfId objectId6;
    String qualifyString6 = "dm_relation_type where relation_name='dm_bpm_email_template'";

    objectId6 = m_context.getIdByQualification(qualifyString6);
    if ((objectId6 != null) && (!objectId6.isNull()))
    {
      String destroyQuery_bpmEmails = "select r_object_id from dm_relation where relation_name='dm_bpm_email_template' and parent_id='" + m_dfProcessObj.getObjectId().getId() + "'";

      DfAppInstallerUtilities.destroyRelations(m_context, destroyQuery_bpmEmails);

      // Each SMTP template is created through the engine and then moved into the shared email
      // template folder.
      List smtpEmailTemplates = m_theNode.getSmtpEmailTemplates();
      if (smtpEmailTemplates != null)
      {
        int count = smtpEmailTemplates.size();
        DpsExportNode_SysObject emailNode;
        IDfId emailObjId;
        IDfSysObject emailSysObj;
        for (i = 0; i < count; i++)
        {
          emailNode =
                  (DpsExportNode_SysObject)smtpEmailTemplates.get(i);
          theEngine.increaseIndentLevel();
          emailObjId = theEngine.createObjectUsingNode(emailNode);
          emailSysObj = (IDfSysObject)m_context.getObject(emailObjId);
          setUpSmtpEmailTemplateLocation(theEngine, emailSysObj);
          theEngine.decreaseIndentLevel();
        }
      }
    }

    theEngine.removeFromInstallingNodes(m_theNode);
  }

  /**
   * A null list does nothing. Each relation node is created through the engine one indent level
   * deeper, and its returned id is not kept.
   */
  private void installRelationObjectNodes(DfAppInstaller this_theEngine, List this_relObjectList)
          throws DfException
  {
    if (this_relObjectList != null)
    {
      DpsExportNode_Relation nodeRel;
      for (int i = 0; i < this_relObjectList.size(); i++)
      {
        nodeRel =
                (DpsExportNode_Relation)this_relObjectList.get(i);
        this_theEngine.increaseIndentLevel();
        this_theEngine.createObjectUsingNode(nodeRel);
        this_theEngine.decreaseIndentLevel();
      }
    }
  }

  /**
   * Does nothing when the process type lacks sd_element_name. A named ACL is looked up by name
   * with owner dm_dbo or the given domain. An ACL that is not found is reported and stored as the
   * null id instead of failing.
   */
  private void installSDTAttrsAndObjects()
          throws DfException
  {
    if (!m_dfProcessObj.hasAttr("sd_element_name"))
    {
      return;
    }

    int i;

    String aclName = m_theNode.getElementDefaultAclName();
    String aclDomain = m_theNode.getElementDefaultAclDomain();
    IDfACL theAcl = null;
    if ((aclName != null) && (aclName.length() > 0))
    {
      String qualification = "dm_acl where object_name='" + escapeQuotes(aclName) + "' and (owner_name='dm_dbo' or owner_name='" + escapeQuotes(aclDomain) + "')";

      theAcl = (IDfACL)m_dfProcessObj.getSession().getObjectByQualification(qualification);
      if (theAcl == null)
      {
        String tmpString = DpsUtilities.getDocAppBundleString(4305, aclName, aclDomain, null);
        theEngine.disseminateStatus(tmpString);
      }
    }
    IDfId defaultAclId;
    if (theAcl == null)
    {
      defaultAclId = DfId.DF_NULLID;
    }
    else
    {
      defaultAclId = theAcl.getObjectId();
    }
    m_dfProcessObj.setId("sd_element_default_acl", defaultAclId);

    DfAppInstallerUtilities.setRepeatingStringValues(m_dfProcessObj,
            "sd_element_name",
            m_theNode.getElementName());
    DfAppInstallerUtilities.setRepeatingIntValues(m_dfProcessObj,
            "sd_element_options",
            m_theNode.getElementOptions());
    DfAppInstallerUtilities.setRepeatingStringValues(m_dfProcessObj,
            "sd_element_default_value",
            m_theNode.getElementDefaultValue());

    // elemAclDomains is read at each index of elemAclNames, so it must be at least as long as
    // elemAclNames. sd_element_parent_id gets a null id at each of those indexes.
    String[] elemAclNames = m_theNode.getElementAclNames();
    String[] elemAclDomains = m_theNode.getElementAclDomains();
    if (elemAclNames != null)
    {
      for (i = 0; i < elemAclNames.length; i++)
      {
        String elemAclName = elemAclNames[i];
        String elemAclDomain = elemAclDomains[i];

        IDfACL elemAcl = null;
        if ((elemAclName != null) && (elemAclName.length() > 0))
        {
          String qualification = "dm_acl where object_name='" + escapeQuotes(elemAclName) + "' and (owner_name='dm_dbo' or owner_name='" + escapeQuotes(elemAclDomain) + "')";

          elemAcl = (IDfACL)m_dfProcessObj.getSession().getObjectByQualification(qualification);
          if (elemAcl == null)
          {
            String tmpString = DpsUtilities.getDocAppBundleString(4305, elemAclName, elemAclDomain, null);
            theEngine.disseminateStatus(tmpString);
          }
        }
        IDfId elemAclId;
        if (elemAcl == null)
        {
          elemAclId = DfId.DF_NULLID;
        }
        else
        {
          elemAclId = elemAcl.getObjectId();
        }
        m_dfProcessObj.setRepeatingId("sd_element_acl", i, elemAclId);
      }

      for (i = 0; i < elemAclNames.length; i++)
      {
        m_dfProcessObj.setRepeatingId("sd_element_parent_id", i,
                DfId.DF_NULLID);
      }
    }

    // Entry i fills sd_element_type at index i, so the order of sdTypes must follow the element
    // order.
    DpsExportNode_SDTTypeInfo[] sdTypes = (DpsExportNode_SDTTypeInfo[])m_theNode.getSdTypes();
    if (sdTypes != null)
    {
      for (i = 0; i < sdTypes.length; i++)
      {
        DpsExportNode_SDTTypeInfo sdtTypeInfoNode = sdTypes[i];
        String typeName = sdtTypeInfoNode.getElement_type_name();

        IDfId typeInfoId;
        // A restricted type that is not found posts a status line and calls abortInstall. The loop
        // then goes on and stores a null id at that index.
        if (isRestricted(typeName))
        {
          String qualification = "dmc_wfsd_type_info where element_type_name = '" + escapeQuotes(typeName) + "'";

          IDfId tmpTypeInfoId =
                  m_context.getIdByQualification(qualification);
          if ((tmpTypeInfoId == null) || (tmpTypeInfoId.isNull()))
          {
            theEngine.disseminateStatus(4255, "dm_type: " + typeName);
            theEngine.abortInstall();

            typeInfoId = null;
          }
          else
          {
            typeInfoId = tmpTypeInfoId;
          }
        }
        else
        {
          // check if the node with this id has previously been visited
          IDfId tmpTypeInfoId = theEngine.getSetOfPreviouslyVisitedNodes()
                  .getDfInstallerNode_searchByDpsExportNode(sdtTypeInfoNode);
          // The visited-node set means a type info node shared by several processes is installed
          // only once per engine. Later processes reuse the recorded id.
          if (tmpTypeInfoId == null)
          {
            DfAppInstallerSDTObject sdtObj = new DfAppInstallerSDTObject(typeName, sdtTypeInfoNode, m_context, m_dfApp);

            sdtObj.theEngine = theEngine;
            theEngine.disseminateStatus(4241, "dmc_wfsd_type_info: " + typeName);

            typeInfoId = sdtObj.install().getObjectId();

            theEngine.getSetOfPreviouslyVisitedNodes()
                    .addToSetOfPreviouslyVisitedNodes(typeInfoId, sdtTypeInfoNode);
          }
          else
          {
            typeInfoId = tmpTypeInfoId;
          }

        }
        m_dfProcessObj.setRepeatingId("sd_element_type", i, typeInfoId);
      }
    }
  }

  /**
   * Doubles single quotes so the value can sit inside a quoted DQL literal; for example, a'b
   * becomes a''b. Null passes through as null.
   */
  private static String escapeQuotes(String value)
  {
    return (value == null) ? null : value.replace("'", "''");
  }

  /**
   * Exact, case-sensitive match against the fixed list.
   */
  private static boolean isRestricted(String typeName)
  {
    if (restrictedTypes.contains(typeName))
    {
      return true;
    }
    return false;
  }

  private void loadFromExternalApp(DpsExportNode_Process this_theNode)
  {
    m_theNode = this_theNode;
  }

  public void setActionForWF(boolean this_action)
  {
    m_workflowToBeInstalled = this_action;
  }

  private boolean isWorkflowToBeInstalled()
  {
    return m_workflowToBeInstalled;
  }

  /**
   * A null or empty array leaves the attribute untouched. Otherwise all existing values are
   * replaced by the array entries, in order from index 0.
   */
  private void setActivityChooseAttributes(String[] strings, String attributeName)
          throws DfException
  {
    if ((strings != null) && (strings.length > 0))
    {
      if (m_dfProcessObj.getValueCount(attributeName) > 0)
      {
        m_dfProcessObj.removeAll(attributeName);
      }

      for (int j = 0; j < strings.length; j++)
      {
        String string = strings[j];
        m_dfProcessObj.setRepeatingString(attributeName, j, string);
      }
    }
  }

  /**
   * Returns silently when the engine, the object or the attribute name is missing. A null or empty
   * calendar name passes a null id to setId. A name that is not found in /System/Workflow/Calendar
   * is reported and then thrown as a DfException.
   */
  public static void setUpCalendarId(DfAppInstaller engine, IDfSysObject obj, String calendarIdAttrName, String calendarName) throws DfException
  {
    if ((engine == null) || (obj == null) ||
            (calendarIdAttrName == null) || (calendarIdAttrName.length() == 0))
    {
      return;
    }

    IDfSession session = obj.getSession();
    IDfId calendarId = null;
    if ((calendarName != null) && (calendarName.length() > 0))
    {
      calendarId = session.getIdByQualification("dmc_calendar where object_name='" + escapeQuotes(calendarName) + "' and folder('/System/Workflow/Calendar')");

      if ((calendarId == null) || (calendarId.isNull()))
      {
        String errStr = DpsUtilities.getDocAppBundleString(4311, calendarName, null, null);
        engine.disseminateStatus(errStr);
        throw new DfException(errStr);
      }
    }
    obj.setId(calendarIdAttrName, calendarId);
  }

  /**
   * Ensures the folder exists and then unlinks the object from every current folder, last index
   * first so the remaining indexes stay valid. It then links the object to the folder and saves
   * it.
   */
  public static void setUpSmtpEmailTemplateLocation(DfAppInstaller engine, IDfSysObject obj) throws DfException
  {
    if ((engine == null) || (obj == null))
    {
      return;
    }

    IDfSession session = obj.getSession();
    String folderPath = "/System/Workflow/EmailTemplates";
    createFolderIfNotExist(engine, session, folderPath, BPM_USER_DEFAULT_ACL);
    for (int i = obj.getFolderIdCount() - 1; i >= 0; i--)
    {
      String fid = obj.getFolderId(i).getId();
      obj.unlink(fid);
    }
    obj.link(folderPath);
    obj.save();
  }

  /**
   * Returns false for "" or a path with no '/', and a null path throws a NullPointerException.
   * When the folder is absent and createPathIfNotExists returns false, applyACLToFolders is called
   * with the ACL and /System/Workflow, and only its failure yields false.
   */
  static boolean createFolderIfNotExist(DfAppInstaller engine, IDfSession session, String folderPath, String defaultAclName)
          throws DfException
  {
    if ((folderPath.equals("")) || (folderPath.lastIndexOf("/") < 0))
    {
      return false;
    }
    if (session.getFolderByPath(folderPath) == null)
    {
      if (!engine.createPathIfNotExists(folderPath))
      {
        if (!DfAppInstallerUtilities.applyACLToFolders(defaultAclName, folderPath, "/System/Workflow"))
        {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Relation installer for package schemas. It aborts only when the parent id is null.
   */
  class DfAppInstallerPackageSchemaRelationObj
          extends DfAppInstallerRelationObject
  {
    public DfAppInstallerPackageSchemaRelationObj(DpsExportNode_Relation pNode, IDfSession pSession, IDfApplication pApp)
    {
      super(pNode, pSession, pApp);
    }

    @Override
    protected boolean testAbortInstall(IDfId parentId, IDfId childId)
    {
      if (parentId == null)
      {
        return true;
      }

      return false;
    }

    /**
     * Always returns null, so no existing relation is ever reported here.
     */
    @Override
    protected IDfId findRelationObjectId(IDfId parentId, IDfId childId,
                                         String relName, String parentType, String childType,
                                         boolean checkDuplicatedSystemRelation,
                                         int numBytesToBeCompared)
            throws DfException
    {
      return null;
    }
  }
}
