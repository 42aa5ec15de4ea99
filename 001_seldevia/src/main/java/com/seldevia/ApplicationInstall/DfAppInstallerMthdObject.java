package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfAppUtils;
import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DfDocAppException;
import com.seldevia.ApplicationManager.DpsExportNode_Method;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfAppRefEnumeration;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.File;
import java.io.IOException;

/**
 * Installer step for one dm_method. Runs verifyObject before install: verifyObject sets
 * m_dfMthdObj, m_actualObjID and m_object_new, and install reads all three.
 */
public class DfAppInstallerMthdObject extends DfAppInstallerObject {

  public IDfSysObject m_dfMthdObj = null; // Will hold the method object after the verification
                                          // phase.
  public DpsExportNode_Method m_theNode;
  private String m_acl = null;
  private String m_ownerName = null;

  @Override
  public void init() {
    m_type = "dm_method";

    // Starts as false until verifyObject runs. verifyObject sets it to true only when no dm_method
    // with the same object_name is found.
    m_object_new = false;     // It is safe to assume that the method is already in the
                              // docbase.
  }


  public DfAppInstallerMthdObject(String sName, DpsExportNode_Method theNode,
                                  IDfSession session, IDfApplication dfApp)
    throws DfException {

    init();
    m_name = sName;
    m_dfApp = dfApp;
    m_context = session;
    // Only stores the node. m_dfMthdObj stays null until verifyObject or install fills it.
    loadFromExternalApp(theNode);

  }


  public DfAppInstallerMthdObject(String sName, IDfId actualObjID,
                                  IDfSession session, IDfApplication dfApp)
    throws DfException {

    init();
    m_name = sName;
    m_dfApp = dfApp;
    m_context = session;
    m_actualObjID = actualObjID;
    // loadFromDocbase is empty, so m_dfMthdObj and m_theNode stay null after this constructor.
    // Calls that read them will throw until verifyObject sets the method object.
    loadFromDocbase();

  }


  public void checkin(IDfAppRef appRef) throws DfException, DfApplicationStateException {

    // Both locals are read and never used. m_actualObjID must be non-null or this line throws.
    String tempNameStr = m_dfMthdObj.getObjectName();
    String tempIDStr = m_actualObjID.getId();

    // New objects have no reference to check in. install adds them with addObjectById instead.
    if (!isObjectNew() && appRef != null) {

      // Save the method object, then check in the application reference
      // pointing to it.
      m_dfMthdObj.save();
      appRef.setApplicationObjectId(m_actualObjID);
      // Checking in the reference gives a new version with a new id. The new object is fetched by
      // that id so the application points at the current version.
      IDfId idNewAppRef = appRef.checkin(false, "");

      IDfAppRef newAppRef = (IDfAppRef) m_context.getObject(idNewAppRef);
      if (isObjectInDocApp(m_theNode))
        m_dfApp.addObjectReference(newAppRef);
    }
  }


  public void saveAsSameVersion(IDfAppRef appRef) throws DfException,
    DfApplicationStateException {

    // Unlike checkin, this saves without making a new version of the reference.
    if (!isObjectNew() && appRef != null) {
      m_dfMthdObj.save();
      appRef.save();
    }
  }


  // Checks out the application reference first and then the method object.
  public void checkout(IDfAppRef appRef) throws DfException {

    // With a null reference nothing is checked out and m_isCheckedOut stays false.
    if (appRef != null) {
      appRef.checkout();
      m_isCheckedOut = true;
      m_dfMthdObj.checkout();
    }
  }


  // Cancels the checkout of the application reference and of the method object.
  public void cancelCheckout(IDfAppRef appRef) throws DfException {

    // Neither argument is null-checked. The reference is cancelled before the method object, the
    // reverse of checkout.
    appRef.cancelCheckout();
    m_dfMthdObj.cancelCheckout();
    m_isCheckedOut = false;
  }


  // Finds the application reference that points to this method object, if any.
  public IDfAppRef checkObjectExistsInApp() throws DfException {

    String tempNameStr = m_dfApp.getApplicationName();
    String tempIDStr = m_dfApp.getObjectId().getId();

    IDfAppRef tmpAppRef; // Will be used to return tmpRef.
    IDfAppRef tmpRef = null;
    // Flag 2 is passed as it stands to the enumeration.
    IDfAppRefEnumeration aRefEnum = m_dfApp.elements(IDfApplication.TYPE_METHOD);

    for (; aRefEnum.hasMoreElements();) {
      tmpAppRef = aRefEnum.nextElement();
      IDfId idDocbase = tmpAppRef.getApplicationObjectId();
      tempIDStr = idDocbase.getId();
      // Every referenced object is fetched just to read its name. A reference to an object that
      // isn't there, or isn't a sysobject, fails here before any match is found.
      IDfSysObject tempObj = (IDfSysObject) m_context.getObject(idDocbase);
      tempNameStr = tempObj.getObjectName();
      // m_dfMthdObj must already be set by verifyObject, or this throws.
      if (idDocbase.equals(m_dfMthdObj.getObjectId())) {
        tmpRef = tmpAppRef;
        m_object_new = false;
        break;
      }
    }

    return tmpRef;
  }


  // acl & owner: Applied to the method object when its data is inserted.
  public IDfAppRef verifyObject(String acl, String ownerName) throws DfException,
    DfApplicationStateException {

    m_acl = acl;
    m_ownerName = ownerName;
    return verifyObject();
  }


  public IDfAppRef verifyObject() throws DfException, DfApplicationStateException {

    IDfAppRef tmpRef = null;

    // Looks up the method object by its name.
    if (m_name != null) {
      // Single quotes in the name are escaped so the name can't end the DQL string early.
      IDfSysObject tmpObj = (IDfSysObject) m_context.getObjectByQualification("dm_method where ("
        + "object_name=" + "'" + DfAppUtils.insertEscapeChar(m_name, '\'') + "')");
      if (tmpObj != null) {
        m_dfMthdObj = tmpObj;
        m_actualObjID = tmpObj.getObjectId();
        m_object_new = false;

        // The caller will decide on what to do next.
        tmpRef = m_dfApp.getObjectReferenceById(tmpObj.getObjectId());

        // A reference locked by another user blocks install. Setting m_verification to -2 makes
        // install skip all changes and reports through verificationReporter.
        if (tmpRef != null && tmpRef.isCheckedOut() && !tmpRef.ownLock()) {
          m_isCheckedOut = true;
          m_lockOwner = "not us";
          m_verification = -2;
        }
      }
      else
        m_object_new = true;
    }

    return tmpRef;
  }


  // Changes are only made if the verification passes firstly.
  public void install(IDfAppRef appRef) throws DfException,
    DfApplicationStateException, DfDocAppException {

    // Engine-wide memo of nodes already installed. It stops a node shared by several parents from
    // being created twice.
    IDfId aInstalledObjID = theEngine.getSetOfPreviouslyVisitedNodes()
      .getDfInstallerNode_searchByDpsExportNode(m_theNode);

    if (aInstalledObjID == null) {

      // The object has not been installed before. It is only installed
      // when the verification succeeded.
      if (m_verification == 0) {
        if (isObjectNew()) {
          createNewObject();
          m_dfMthdObj.save();
          if (isObjectInDocApp(m_theNode))
            m_dfApp.addObjectById(getObjectId());
        }

        // Update the existing method object unless the upgrade option says to ignore it.
        else {
          // Upgrade option 2 means ignore, which setUpgradeOptionToIgnore gives to nodes outside
          // this bundle. The existing method is then left as it is.
          if (m_theNode.getUpgradeOption() != IDfApplication.UPGOPTION_IGNORE) {

            if (appRef != null) {
              checkout(appRef);
              insertObjectData();
              saveAsSameVersion(appRef);
            }

            // The caller has not checked out the object beforehand.
            else {
              // Re-fetched by id because m_dfMthdObj may still hold the object from the lookup
              // query.
              m_dfMthdObj = (IDfSysObject) m_context.getObject(m_actualObjID);
              m_dfMthdObj.checkout();
              insertObjectData();
              m_dfMthdObj.save();
              // Here the object is added to the application even when it isn't in this bundle,
              // unlike the checks elsewhere in install.
              m_dfApp.addObjectById(m_actualObjID);
            }
          }
        }

        // Update the application to include this version.
        if (isObjectInDocApp(m_theNode))
          m_dfApp.addObjectById(getObjectId());

        // -4 marks the node as installed. verificationReporter prints message 4249 for it.
        m_verification = -4;
      }
    }

    // The node has been installed before; reuse that object.
    else {
      m_actualObjID = aInstalledObjID;
      m_dfMthdObj = (IDfSysObject) m_context.getObject(m_actualObjID);
      m_object_new = false;
    }
  }


  public void createNewObject() throws DfException, DfDocAppException {

    // All changes are being done upon the local [in-memory] copy.
    IDfSysObject tempObj = (IDfSysObject) m_context.newObject(m_type);
    // The id is given before the object is saved. install saves it right after this returns.
    m_actualObjID = tempObj.getObjectId();

    String tempIDStr = m_actualObjID.getId();

    m_dfMthdObj = tempObj;
    m_object_new = true;

    insertObjectData();
  }


  public void insertObjectData() throws DfException, DfDocAppException {

    // Runs first so aspects are attached before attributes are set. Attributes that only exist
    // through an aspect can then be set.
    super.insertObjectData(m_dfMthdObj, m_theNode);

    loadCommonAttributes(m_theNode, m_dfMthdObj); // Common sysobject attributes first.

    m_dfMthdObj.setObjectName(m_theNode.getMethodName());
    // assignOwner and applyPermissions return at once on a null or empty name, so a plain
    // verifyObject() call leaves owner and ACL untouched.
    assignOwner(m_dfMthdObj, m_ownerName);

    applyPermissions(m_dfMthdObj, m_acl);

    // Other subtype attributes that may not or may have been defined in
    // [dpsexportnodesysobject].
    setSubtypeAttributes(m_theNode.getSetOfAttributes(), m_dfMthdObj);

    m_dfMthdObj.setString("method_type", m_theNode.getMethodType());
    m_dfMthdObj.setString("method_verb", m_theNode.getMethodVerb());
    m_dfMthdObj.setInt("timeout_max", m_theNode.getTimeoutMax());
    m_dfMthdObj.setInt("timeout_min", m_theNode.getTimeoutMin());
    m_dfMthdObj.setInt("timeout_default", m_theNode.getTimeoutDefault());
    m_dfMthdObj.setBoolean("launch_async", m_theNode.getLaunchAsync());
    m_dfMthdObj.setBoolean("launch_direct", m_theNode.getLaunchDirect());
    m_dfMthdObj.setBoolean("run_as_server", m_theNode.getRunAsServer());
    m_dfMthdObj.setBoolean("trace_launch", m_theNode.getTraceLaunch());
    m_dfMthdObj.setBoolean("use_method_content", m_theNode.getUseMethodContent());

    // Only set when the docbase type has this attribute, so the install also works on docbases
    // that lack it.
    if (m_dfMthdObj.hasAttr("use_method_server") == true) {
      m_dfMthdObj.setBoolean("use_method_server", m_theNode.getUseMethodServer());
    }

    // Load the method content from the archive when the file is there.
    if (m_theNode.getUseMethodContent()
      && m_theNode.getFilename() != null) {
      File scriptDir = theEngine.getDocAppArchivePath();
      File filename = new File(scriptDir, m_theNode.getFilename());
      // Canonical paths resolve ".." and symbolic links. A filename like "../x" therefore can't
      // reach outside the archive directory. A missing file is silently skipped.
      if (isInsideDirectory(scriptDir, filename) && filename.exists()) {
        m_dfMthdObj.setContentType(m_theNode.getContentType());
        m_dfMthdObj.setFile(filename.getPath());
      }
    }

  }


  private static boolean isInsideDirectory(File dir, File file) {

    try {
      // A null directory is treated as the current working directory.
      File base = (dir != null ? dir : new File("")).getCanonicalFile();
      // Walks up from the file's parent. The file itself never counts, so the directory path alone
      // gives false.
      for (File p = file.getCanonicalFile().getParentFile(); p != null; p = p.getParentFile()) {
        if (p.equals(base))
          return true;
      }
      return false;
    }
    catch (IOException e) {
      // Any error resolving a path counts as outside.
      return false;
    }
  }


  private void loadFromExternalApp(DpsExportNode_Method theNode) {

    m_theNode = theNode;
  }


  public void loadFromDocbase() throws DfException {

  }
}
