package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfAppUtils;
import com.seldevia.ApplicationManager.DfDocAppException;
import com.seldevia.ApplicationManager.DpsExportNode;
import com.seldevia.ApplicationManager.DpsExportNode_SysObject;
import com.seldevia.ApplicationManager.DpsSetOfAttributes;
import com.seldevia.ApplicationManager.DpsUtilities;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.com.DfClientX;
import com.seldevia.com.IDfClientX;
import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfPersistentObjectInternal;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfUser;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.util.List;

/**
 * Base for one installable docbase object. m_verification holds the state: 0 ready, -4 installed,
 * other negatives are failures reported by verificationReporter.
 */
public class DfAppInstallerObject implements IDfAppInstallerObject {

  public String m_name;
  public String m_type;
  public boolean m_isCheckedOut = false;
  public String m_lockOwner;
  public boolean m_object_new = false;
  public int m_verification = 0;
  public IDfId m_actualObjID; // The handle of the docbase object after import has been
                              // done.
  public IDfAppRef m_app_ref; // The application reference object governing the current
                              // object.
  public IDfSession m_context; // Docbase session of the object.
  public DfAppInstaller theEngine = null; // The installer engine.
  public IDfApplication m_dfApp = null;
  public String m_version = "1.0";
  public String m_newVersion = "1.1";
  public String m_subject = "";
  public String m_versionLabel = "";

  // Client factory used for queries and time values.
  protected IDfClientX m_cx = new DfClientX();

  public DfAppInstallerObject() {

    init();

  }


  public void init() {

  } // DfAppInstallerObject::init


  /*
   * Doubles every occurrence of the escape character [anEscapeChar] in the given string
   * [aString] so that it survives the qualification. Note that this method isn't
   * Documentum specific and certainly can be useful elsewhere.
   */
  public String fixEscapeCharacters(String aString, String anEscapeChar) {

    String result = "";

    if (aString == null || anEscapeChar == null)
      return result;

    char[] aChr = aString.toCharArray();
    // Only the first char of anEscapeChar is used. For example, "it's" with "'" gives "it''s".
    // Building the string with += is quadratic on long input.
    for (int i = 0; i < aString.length(); i++) {
      result += aChr[i];
      if (aChr[i] == anEscapeChar.charAt(0))
        result += anEscapeChar.charAt(0);
    }

    return result;
  }


  /*
   * Drops all components of the type named by m_name.
   */
  public void removeAllQualComponents() throws DfException {
    IDfCollection aCol = null;
    try {
      // m_name goes into the DQL without any escaping.
      String tempStr = "alter type " + m_name + " drop components";
      IDfQuery aQuery = getDfClientX().getQuery();
      aQuery.setDQL(tempStr);
      // Query type 1 is passed as it stands. The collection is closed even when execute throws.
      aCol = aQuery.execute(m_context, 1);
    }

    finally {
      if (aCol != null) {
        aCol.close();
      }
    }
  }


  /*
   * Tells whether this object has been checked out by the installer.
   */
  public boolean ownLock() {
    return m_isCheckedOut;
  }


  /*
   * The import engine should remember to observe the return of this call.
   */
  public boolean isObjectNew() {
    return m_object_new;
  }


  public boolean checkObjectExistsInApp(IDfApplication app, int vFlags)
    throws DfException {
    return false;
  }


  public boolean remove() {
    return false;
  }


  public String getName() {
    return m_name;
  }


  public IDfId getObjectId() {
    return m_actualObjID;
  }


  public void setSubtypeAttributes(DpsSetOfAttributes attrs,
                                   IDfPersistentObject dfObj) throws DfException {

    String attrName;
    int nBound;
    int attrType;

    if (attrs == null)
      return;

    int nCount = attrs.getNumOfAttributes();

    for (int i = 0; i < nCount; i++) {

      try {
        attrName = attrs.getAttributeNameAtIndex(i);
        attrType = attrs.getAttributeDataTypeAtIndex(i);

        // ACL, owner, permit and r_/i_ attributes are skipped. They are server managed or handled
        // by applyPermissions and assignOwner.
        if (!isAttributeInstallable(attrName))
          continue;

        nBound = attrs.getAttributeDataSizeAtIndex(i);

        switch (attrType) {
          case 0: // boolean
            // The new array is thrown away by the next line. Indexing goes by nBound, so a
            // returned array shorter than nBound throws ArrayIndexOutOfBounds.
            boolean[] bIns = new boolean[nBound];
            bIns = attrs.getBooleanAttributeDataAtIndex(i);
            for (int k = 0; k < nBound; k++) {
              dfObj.setRepeatingBoolean(attrName, k, bIns[k]);
            }

            break;
          case 1: // integer
            int[] iIns = new int[nBound];
            iIns = attrs.getIntAttributeDataAtIndex(i);
            for (int k = 0; k < nBound; k++) {
              dfObj.setRepeatingInt(attrName, k, iIns[k]);
            }

            break;
          case 2: // string
            String[] sIns = new String[nBound];
            sIns = attrs.getStringAttributeDataAtIndex(i);
            // If this is the storage type check perhaps the persistent store exists!
            // Otherwise, don't load anything in.
            if (attrName.equals("a_storage_type")) {
              if (sIns.length != 1)
                break;
              IDfPersistentObject aStore = m_context.getObjectByQualification("dm_store where name='"
                + DfAppUtils.insertEscapeChar(sIns[0], '\'') + "'");
              if (null == aStore)
                break;
            }
            for (int k = 0; k < nBound; k++) {
              dfObj.setRepeatingString(attrName, k, sIns[k]);
            }

            break;
          case 5: // double
            double[] dIns = new double[nBound];
            dIns = attrs.getDoubleAttributeDataAtIndex(i);
            for (int k = 0; k < nBound; k++) {
              dfObj.setRepeatingDouble(attrName, k, dIns[k]);
            }

            break;
          case 4: // time
            String[] tIns = new String[nBound];
            tIns = attrs.getTimeAttributeDataAtIndex(i);
            String tPat = attrs.getTimePatternAtIndex(i);

            for (int k = 0; k < nBound; k++) {
              dfObj.setRepeatingTime(attrName, k, getDfClientX().getTime(tIns[k], tPat));
            }

            break;
          default:
            break;
        }
      }

      catch (DfException e) {
        // Attributes the object doesn't have are skipped.
        if (-1 == e.getMessage().indexOf("DM_API_E_BADATTRNAME")) {
          throw e;
        }
      }
    }
  }


  // Copies the common sysobject attributes of the export node onto the docbase object.
  public void loadCommonAttributes(DpsExportNode_SysObject sysObj, IDfSysObject dfObj)
    throws DfException {

    dfObj.setHidden(sysObj.getIsHidden());
    dfObj.setIsVirtualDocument(sysObj.getIsVirtualDoc());
    dfObj.setSpecialApp(sysObj.getSpecialApp());
    dfObj.setResolutionLabel(sysObj.getResolutionLabel());

    // Authors
    int i, nCount = sysObj.getNumberOfAuthors();
    for (i = 0; i < nCount; i++) {
      // Values are set by index and never cleared first. Values already past nCount stay on the
      // object. Keywords work the same way.
      dfObj.setAuthors(i, sysObj.getAuthorAtIndex(i));
    }

    // Keywords
    nCount = sysObj.getNumberOfKeywords();
    for (i = 0; i < nCount; i++) {
      dfObj.setKeywords(i, sysObj.getKeywordAtIndex(i));
    }

    dfObj.setApplicationType(sysObj.getApplicationType());
    dfObj.setSubject(sysObj.getSubject());
    dfObj.setTitle(sysObj.getTitle());
    dfObj.setCompoundArchitecture(sysObj.getCompoundArchitecture());
  }


  /*
   * The routine here purely serves the purpose of printing out messages whenever
   * necessary. Some of the verification routines may need to call this as well.
   */
  public void verificationReporter(String argument) {

    if (theEngine == null)
      return;

    // Codes -7, -5, -2 and -1 also mark the whole verification as failed. -6 only prints a
    // warning.
    switch (m_verification) {

      case -7:
        theEngine.verificationFailed();
        theEngine.disseminateStatus("<P><FONT COLOR=\"#FF1D17\">"
          + DpsUtilities.getDocAppBundleString(4259, argument) + "</FONT></P>");
        break;

      case -6:
        theEngine.disseminateStatus("<P><FONT COLOR=\"#FF1D17\">"
          + DpsUtilities.getDocAppBundleString(4256, argument) + "</FONT></P>");
        break;

      case -5:
        theEngine.verificationFailed();
        theEngine.disseminateStatus("<P><FONT COLOR=\"#FF1D17\">"
          + DpsUtilities.getDocAppBundleString(4255) + "</FONT></P>");
        break;

      case -2:
        theEngine.verificationFailed();
        theEngine.disseminateStatus("<P><FONT COLOR=\"#FF1D17\">"
          + DpsUtilities.getDocAppBundleString(4245) + "</FONT></P>");
        break;

      case -1:
        theEngine.verificationFailed();
        theEngine.disseminateStatus("<P><FONT COLOR=\"#FF1D17\">"
          + DpsUtilities.getDocAppBundleString(4244) + "</FONT></P>");
        break;

      case 0:
        theEngine.disseminateStatus("<P>"
          + DpsUtilities.getDocAppBundleString(4243, argument) + "</P>");
        break;

      case -4:
        theEngine.disseminateStatus("<P>"
          + DpsUtilities.getDocAppBundleString(4249, argument) + "</P>");
        break;

      default:
        break;
    }

  }


  protected IDfPersistentObject getObjectByTypeAndPath(String typestr, String pathstr,
                                                       String titlestr)
    throws DfException {
    IDfPersistentObject po;

    String pDqlStr = DfAppUtils.insertEscapeChar(typestr, '\'');
    pDqlStr += " WHERE object_name = '";
    pDqlStr += DfAppUtils.insertEscapeChar(titlestr, '\'');
    pDqlStr += "'";
    // An empty or null path drops the folder restriction and matches by name anywhere.
    if (pathstr != null && !pathstr.equals(""))
      pDqlStr += " and folder(" + "'"
        + DfAppUtils.insertEscapeChar(pathstr, '\'') + "')";

    po = m_context.getObjectByQualification(pDqlStr);

    return po;
  }


  /*
   * Looks up the named ACL and assigns it to the object. A missing ACL or an ACL in a
   * domain other than dm_dbo, the docbase owner or the login user is a fatal error.
   */
  public void applyPermissions(IDfSysObject dfObj, String aclStr)
    throws DfDocAppException, DfException {
    IDfACL aACL;
    if (aclStr == null || aclStr.equals(""))
      return;
    if (null == (aACL = (IDfACL) m_context
      .getObjectByQualification("dm_acl where object_name = '"
        + DfAppUtils.insertEscapeChar(aclStr, '\'') + "'")))
      throw new DfDocAppException(4263, aclStr, "", "");

    // The domain is compared by exact string. An ACL owned by the docbase owner is stored under
    // the dm_dbo alias.
    if (aACL.getDomain().equals("dm_dbo")
      || aACL.getDomain().equals(m_context.getDocbaseOwnerName())) {
      dfObj.setACLName(aclStr);
      dfObj.setACLDomain("dm_dbo");
    }

    // Otherwise the ACL must belong to the login user.
    else if (aACL.getDomain().equals(m_context.getLoginUserName())) {
      dfObj.setACLName(aclStr);
      dfObj.setACLDomain(m_context.getLoginUserName());
    }
    else {
      throw new DfDocAppException(4262, aclStr, m_context.getLoginUserName(), "");
    }
  }


  /*
   * Matches the given owner name against the user objects in the host docbase and sets
   * it as the owner of the object.
   */
  public void assignOwner(IDfSysObject dfObj, String ownerStr)
    throws DfException, DfDocAppException {

    IDfUser anUser;

    if (ownerStr == null || ownerStr.equals(""))
      return;

    if (null == (anUser = (IDfUser) m_context
      .getObjectByQualification("dm_user where user_name = '"
        + DfAppUtils.insertEscapeChar(ownerStr, '\'') + "'")))
      throw new DfDocAppException(4272, ownerStr, "", "");

    // The name is taken from the user object, not from ownerStr.
    dfObj.setOwnerName(anUser.getUserName());
  }


  public void setInstallerEngine(DfAppInstaller engine) {

    theEngine = engine;
  }


  public DfAppInstaller getInstallerEngine() {

    return theEngine;
  }


  public void setSession(IDfSession session) {

    this.m_context = session;
  }


  // Confirm whether the requested node is identified to live in this bundle.
  protected boolean isObjectInDocApp(DpsExportNode node) {

    // theEngine must be set first, or this throws NullPointerException.
    return theEngine.containsObjectNode(node);
  }


  /*
   * Links the object to the given path unless an identical object already exists there.
   * When the folder doesn't exist yet, the link is recorded with the engine and the
   * object is linked to /Temp instead. Returns the path actually used.
   */
  protected String link(IDfSysObject object, String path) throws DfException,
    DfDocAppException {

    String path_valid = null;
    // Check if there's an object in the docbase with the same type, location, name,
    // locale and format.
    String my_name = object.getType().getName();
    String my_locale = object.getString("language_code");
    String my_format = object.getContentType();
    String my_title = object.getObjectName();

    IDfSysObject preexisting_object = (IDfSysObject) theEngine
      .getObjectByTypeAndPath(my_name, path, my_title, my_locale, my_format);

    // An object of the same type, name, locale and format at the path counts as already linked.
    // The path is returned without linking again.
    if (preexisting_object == null) {

      IDfFolder tmpFolder = m_context.getFolderByPath(path);
      if (tmpFolder == null) {
        // The desired folder doesn't exist; put this on the to do list.
        theEngine.setObjectToBeLinked(object, path);
        // /Temp must exist. The engine is expected to relink the object once the folder is
        // created.
        path = "/Temp"; // The desired directory doesn't exist yet so
        // we'll use Temp.
      }

      try {
        object.link(path);
        path_valid = path;
      }
      catch (DfException e) {
        // The original DfException is replaced by a DfDocAppException with message 4270.
        throw new DfDocAppException(4270, path, my_title, "");
      }
    }
    else
      path_valid = path;

    return path_valid;
  }


  /*
   * Skips attributes that are system managed or set elsewhere (ACL, owner and
   * permits).
   */
  protected boolean isAttributeInstallable(String aStr) {

    if (aStr.startsWith("acl") || aStr.startsWith("i_") || aStr.startsWith("r_")
      || aStr.equals("group_permit") || aStr.equals("owner_name")
      || aStr.equals("owner_permit") || aStr.equals("world_permit"))
      return false;
    else
      return true;

  }


  public static void setRepeatingStrings(IDfPersistentObject dfObject,
                                         String repeatingAttributeName,
                                         String[] repeatingAttributeValues)
    throws DfException {

    if (repeatingAttributeValues != null) {
      // Clear all values first.
      dfObject.removeAll(repeatingAttributeName);

      int attributeCount = repeatingAttributeValues.length;
      for (int i = 0; i < attributeCount; ++i) {
        // Append value to the end.
        dfObject.appendString(repeatingAttributeName, repeatingAttributeValues[i]);
      }
    }
  }


  protected void insertObjectData(IDfPersistentObject dfObj, DpsExportNode theNode)
    throws DfException {

    if (dfObj == null || theNode == null)
      return;

    DpsSetOfAttributes attrs = theNode.getSetOfAttributes();
    if (attrs == null)
      return;

    // Types without aspect support keep their aspects unchanged.
    if (!dfObj.hasAttr("r_aspect_name")) {
      return;
    }

    // detach all existing aspects.
    String aspectName;
    int nCount = dfObj.getValueCount("r_aspect_name");
    // Walks from the last value down, because each detach removes a value and shifts the ones
    // after it.
    for (int i = nCount - 1; i >= 0; i--) {
      aspectName = dfObj.getRepeatingString("r_aspect_name", i);
      ((IDfPersistentObjectInternal) dfObj).detachAspect(aspectName);
    }

    // Attach all new aspects.
    String[] strAttachAspect = attrs.getStringAttributeData("r_aspect_name");
    // A node with no aspect values ends with every aspect detached.
    if (strAttachAspect != null && strAttachAspect.length > 0) {
      nCount = strAttachAspect.length;
      for (int i = 0; i < nCount; i++) {
        aspectName = strAttachAspect[i];
        ((IDfPersistentObjectInternal) dfObj).attachAspect(aspectName);
      }
    }

  }


  protected IDfClientX getDfClientX() {

    return m_cx;
  }


  protected void setUpgradeOptionsToIgnore(List subObjects) {

    if (subObjects == null)
      return;

    for (int i = 0; i < subObjects.size(); i++) {
      DpsExportNode subNode = (DpsExportNode) subObjects.get(i);
      setUpgradeOptionToIgnore(subNode);
    }
  }


  protected void setUpgradeOptionToIgnore(DpsExportNode subNode) {

    if (subNode == null)
      return;

    // Sub-nodes that live outside this bundle are marked ignore (2), so install doesn't overwrite
    // them.
    if (!isObjectInDocApp(subNode)) {
      subNode.setUpgradeOption(IDfApplication.UPGOPTION_IGNORE);
    }
  }

}
