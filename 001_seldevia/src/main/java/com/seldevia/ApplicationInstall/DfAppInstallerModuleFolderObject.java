/*
 * Installs a dmc_module folder from an exported application node into the repository under
 * /System/Modules, building on the generic folder installer. install() registers the node with the
 * shared engine and runs the inherited sysobject install. When the verification result is -4 and
 * the engine's visited-node set has no entry for the node, it also rebuilds the module's contents
 * and relinks the module. That rebuild first removes target items the source lacks, then installs
 * required modules and their interface objects, then installs each folder item, and finally moves
 * the module under the folder for its module type. Every step works on the shared m_theNode,
 * m_dfObj and m_context fields and records installed objects in the engine's visited-node set so
 * repeat visits reuse them.
 */
package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DfDocAppException;
import com.seldevia.ApplicationManager.DpsExportNode;
import com.seldevia.ApplicationManager.DpsExportNode_Folder;
import com.seldevia.ApplicationManager.DpsExportNode_JavaLibrary;
import com.seldevia.ApplicationManager.DpsExportNode_Module;
import com.seldevia.ApplicationManager.DpsExportNode_SysObjectSubtype;
import com.seldevia.ApplicationManager.DpsReqModuleEntry;
import com.seldevia.ApplicationManager.DpsUtilities;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfAppRefEnumeration;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.bof.RemoveUtils;
import com.seldevia.bof.Version;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.util.Vector;

/**
 * This class include methods are for installing a dmc_module object
 */
public class DfAppInstallerModuleFolderObject extends DfAppInstallerFolderObject
{
    /**
     * Name of the subfolder whose documents cleanupTargetModule also prunes.
     */
    public static final String MISC = "Miscellaneous";

    /**
     * Sets the repository type to dmc_module and marks the object as not newly created before
     * installation starts.
     */
    public void init()
    {
        m_type = "dmc_module";
        m_object_new = false;
    }

    public DfAppInstallerModuleFolderObject()
    {
    }

    public DfAppInstallerModuleFolderObject(String s, DpsExportNode_Folder dpsexportnode_folder, IDfSession idfsession, IDfApplication idfapplication)
            throws DfException
    {
        // All setup is done by the folder installer; module-specific behaviour lives in the
        // overridden methods.
        super(s, dpsexportnode_folder, idfsession, idfapplication);
    }

    /**
     * This method is for finding all the sysobjects referenced by the DocApp object.
     */
    protected IDfAppRefEnumeration getObjectEnum()
            throws DfException
    {
        // Only references of module type are enumerated, so other application members are not
        // treated as modules.
        return m_dfApp.elements(IDfApplication.TYPE_MODULE);
    }

    /**
     * This method checks target and source location and
     * check for any modifications to target in case of install.
     */
    public IDfAppRef verifyObject(String s, String s1, String s2)
            throws DfException
    {
        // Looks up an existing module by name; fixEscapeCharacters keeps quotes in the name from
        // ending the DQL string literal.
        IDfFolder theTobj = (IDfFolder) m_context.getObjectByQualification("dmc_module where object_name = '" + fixEscapeCharacters(m_name, "'") + "'");
        if (theTobj != null)
        {
            String modT = null;
            // The source module type is the first value of the exported a_module_type attribute,
            // or null when the attribute is absent or empty.
            String modSrc[] = m_theNode.getSetOfAttributes().getStringAttributeData("a_module_type");
            if ((modSrc != null) && (modSrc.length > 0)) modT = modSrc[0];

            // The caller's path is replaced by the parent folder for the source type, but only
            // when a module with this name already exists; otherwise s passes through unchanged.
            s = buildModuleParentPath(modT);
            String modTT = theTobj.getString("a_module_type");
            // When the existing module's type differs and the upgrade option is not ignore, a
            // warning is sent and the target's own type folder is kept. Example: source "Aspect",
            // target "Service" gives /System/Modules/Service. A null source type never equals the
            // target type, so it also takes this branch.
            if (!modTT.equals(modT) && (m_theNode.getUpgradeOption() != IDfApplication.UPGOPTION_IGNORE))
            {
                String warning = DpsUtilities.getDocAppBundleString(4298, m_name, modTT, s);
                String theHtmlErrorMessage = "<P><FONT COLOR=\"#FF1D17\">" + warning + "</FONT></P>";
                theEngine.disseminateStatus(theHtmlErrorMessage);
                s = buildModuleParentPath(modTT);
            }

        }

        return super.verifyObject(s, s1, s2);
    }

    protected boolean isSrcNewer()
            throws DfException
    {
        DpsExportNode_Module modNode = (DpsExportNode_Module) m_theNode;
        // Compares the exported BOF version with the a_bof_version of the installed module of the
        // same name.
        Version srcV = new Version(modNode.getBusinessObjVersion());
        Version targetV = null;

        IDfQuery query = getDfClientX().getQuery();
        query.setDQL("select a_bof_version from dmc_module where object_name = '" + fixEscapeCharacters(modNode.getObjectName(), "'") + "'");
        IDfCollection collection = null;
        try
        {
            collection = query.execute(m_context, 0);
            if (collection.next())
            {
                // targetV stays null when no module row is returned or its version string is null
                // or empty; that null is passed to Version.compareTo as is.
                String vStr = collection.getString("a_bof_version");
                if ((vStr != null) && (vStr.length() > 0))
                {
                    targetV = new Version(vStr);
                }
            }
        }
        finally
        {
            // Closed in finally so the collection is released even when execute or next throws.
            if (collection != null) collection.close();
        }
        return (srcV.compareTo(targetV) > 0) ? true : false;
    }

    public void install(IDfAppRef idfappref)
            throws DfException, DfApplicationStateException, DfDocAppException
    {
        // The node is registered as installing for the duration of this call and deregistered at
        // the end.
        theEngine.addToInstallingNodes(m_theNode, this);

        sysObjInstall(idfappref);
        // Contents and links are rebuilt only when verification returned -4 and this export node
        // was not already installed earlier in the run.
        if ((m_verification == -4) &&
          (theEngine.getSetOfPreviouslyVisitedNodes().getDfInstallerNode_searchByDpsExportNode(m_theNode) == null))
        {
          updateContents();

          updateModuleLinks();
        }

        theEngine.removeFromInstallingNodes(m_theNode);
    }

    private void updateModuleLinks() throws DfException
    {
      DpsExportNode_Module mNode = (DpsExportNode_Module) m_theNode;
      String mType = mNode.getModuleType();
      String mPath = buildModulePath(mType, mNode.getObjectName());

      // If a module already sits at the expected path for its type, nothing needs relinking.
      IDfId modID = m_context.getIdByQualification("dmc_module where any r_folder_path = '" + fixEscapeCharacters(mPath, "'") + "'");
      if ((modID != null) && (!modID.isNull())) return;

      // Otherwise the module is looked up by name anywhere under /System/Modules, and m_dfObj is
      // unlinked from every parent folder in that tree, so it is left only in the type folder
      // linked below.
      IDfFolder theTobj = (IDfFolder)m_context.getObjectByQualification("dmc_module where object_name = '" + fixEscapeCharacters(mNode.getObjectName(), "'") + "' and any r_folder_path like '" + "/System/Modules" + "/%'");
      if (theTobj != null)
      {
        int numPaths = theTobj.getFolderPathCount();
        for (int p = 0; p < numPaths; p++)
        {
          String fPath = theTobj.getFolderPath(p);
          if (fPath.startsWith("/System/Modules"))
          {
            // Example: "/System/Modules/Service/Foo" gives "/System/Modules/Service".
            String pPath = getParentPathFromFullPath(fPath);
            if (pPath != null)
              m_dfObj.unlink(pPath);
          }
        }
      }
      String pPath = buildModuleParentPath(mType);
      // A missing type folder is created directly under /System/Modules before linking; an empty
      // or null type links to /System/Modules itself.
      if ((mType != null) && (mType.length() > 0))
      {
        String parQual = "dm_folder where object_name = '" + fixEscapeCharacters(mType, "'") + "' and FOLDER ('" + "/System/Modules" + "')";
        IDfId modParId = m_context.getIdByQualification(parQual);
        if ((modParId == null) || (modParId.isNull()))
        {
          createFolder(m_context, "dm_folder", "/System/Modules", mType);
        }
      }
      m_dfObj.link(pPath);
      // Saving makes the unlink and link take effect together.
      m_dfObj.save();
    }

    public static IDfSysObject createFolder(IDfSession session, String fType, String fPath, String fName)
            throws DfException
    {
      // Creates an object of the given type named fName, links it under fPath and saves it; the
      // saved object is returned.
      IDfSysObject f = (IDfSysObject)session.newObject(fType);
      f.setObjectName(fName);
      f.link(fPath);
      f.save();
      return f;
    }

    private String getParentPathFromFullPath(String fPath)
    {
      String parPath = null;
      int lastPos = fPath.lastIndexOf('/');
      // lastPos > 0 excludes the root slash, so "/Foo" or a path with no slash yields null and
      // nothing is unlinked.
      if (lastPos > 0)
        parPath = fPath.substring(0, lastPos);
      return parPath;
    }

    private String buildModulePath(String mType, String objName)
    {
      return buildModuleParentPath(mType) + "/" + objName;
    }

    private String buildModuleParentPath(String mType)
    {
      String mp = "/System/Modules";
      // A null or empty type maps to "/System/Modules"; "Service" maps to
      // "/System/Modules/Service".
      if ((mType == null) || (mType.length() <= 0)) return mp;
      mp = mp + "/" + mType;
      return mp;
    }

    private void updateContents() throws DfException, DfApplicationStateException, DfDocAppException
    {
      DpsExportNode_Module m_dpsNode = (DpsExportNode_Module)m_theNode;

      // Stale target items are removed before anything is installed, so objects installed below
      // are never cleaned up in the same pass.
      cleanupTargetModule();

      installDepModules();

      int numObjsInMod = m_dpsNode.getNumberOfItemsInFolder();

      // Items are installed inside the module folder itself, that is, its parent path plus its
      // name.
      String mPath = m_path + "/" + m_name;
      for (int i = 0; i < numObjsInMod; i++)
      {
        DpsExportNode nodeObj = m_dpsNode.getItemInFolder_atThisIndex(i);
        String tobjType = nodeObj.getType();

        // Folders whose creation type is dmc_java_library get the Java library installer; all
        // other folders use installObj.
        if (tobjType.equals("dm_folder"))
        {
          DpsExportNode_Folder node_folder = (DpsExportNode_Folder)nodeObj;
          String ftype = node_folder.getCreationType();
          if (ftype.equals("dmc_java_library"))
          {
            installJavaLib(node_folder, mPath);
          }
          else
          {
            installObj(node_folder, mPath);
          }
        }
        else if ((tobjType.equals("dm_sysobject")) || (tobjType.equals("dmc_jar")) || ((!tobjType.startsWith("dm_")) && (!tobjType.startsWith("dmi_")) && (!tobjType.startsWith("dmr_"))))
        {
          // dm_sysobject, dmc_jar and custom types not prefixed dm_, dmi_ or dmr_ are installed;
          // other built-in types are skipped.
          DpsExportNode_SysObjectSubtype node_obj = (DpsExportNode_SysObjectSubtype)nodeObj;
          installObj(node_obj, mPath);
        }
      }
    }

    private void installDepModules() throws DfException, DfApplicationStateException, DfDocAppException
    {
      DpsExportNode_Module m_dpsNode = (DpsExportNode_Module)m_theNode;
      Vector depModules = m_dpsNode.getReqModuleEntries();
      int depmSize = depModules.size();

      String iPath = m_path + "/" + m_name + "/External Interfaces";
      for (int d = 0; d < depmSize; d++)
      {
        DpsReqModuleEntry entry = (DpsReqModuleEntry)depModules.get(d);

        // Each required module's own export node, when present, is created through the engine
        // before its interfaces are installed.
        DpsExportNode theMar = entry.getNode();
        if (theMar != null) {
          theEngine.createObjectUsingNode(theMar);
        }

        Vector vInts = entry.getInterfaceExpNode();
        int vSize = vInts.size();

        StringBuffer iStr = new StringBuffer(64);
        // Interface objects are installed under the module's "External Interfaces" folder, and
        // their chronicle ids are joined with commas, e.g. two interfaces give "id1,id2". Installs
        // that return no id are left out.
        for (int i = 0; i < vSize; i++)
        {
          DpsExportNode_SysObjectSubtype node_int = (DpsExportNode_SysObjectSubtype)vInts.get(i);

          IDfId aInt = installObj(node_int, iPath);
          if ((aInt == null) || (aInt.isNull()))
            continue;
          if (iStr.length() > 0) iStr.append(",");
          iStr.append(((IDfSysObject)m_context.getObject(aInt)).getChronicleId().getId());
        }

        // The id list is stored at the same index as the required module's name; entries whose
        // name is not in req_module_names are skipped.
        int depIx = m_dfObj.findString("req_module_names", entry.getName());
        if (depIx < 0) {
          continue;
        }
        m_dfObj.setRepeatingString("a_req_module_interfaces", depIx, iStr.toString());
      }

      // Saved once after all required modules so every a_req_module_interfaces value is written
      // together.
      m_dfObj.save();

      // WAR objects are created through the engine afterwards; a null list ends the method and
      // null entries are skipped.
      depModules = m_dpsNode.getWarObjects();
      if (depModules == null) return;
      int warmSize = depModules.size();
      for (int w = 0; w < warmSize; w++)
      {
        DpsExportNode theMar = (DpsExportNode)depModules.get(w);
        if (theMar == null)
          continue;
        theEngine.createObjectUsingNode(theMar);
      }
    }

    private IDfId installObj(DpsExportNode_SysObjectSubtype theNode, String path)
            throws DfException
    {
      String name = theNode.getObjectName();
      boolean isFolder = theNode instanceof DpsExportNode_Folder;
      String type = isFolder ? "Folder" : "Object";
      theEngine.disseminateStatus(4241, type + ": " + name);

      String ftype = theNode.getCreationType();
      IDfType bofType = m_context.getType(ftype);
      // dmc_jar and its subtypes are installed as new versions; every other type, including one
      // the repository does not know (bofType null), is overwritten.
      if ((!ftype.equals("dmc_jar")) && ((bofType == null) || (!bofType.isSubTypeOf("dmc_jar"))))
      {
        theNode.setUpgradeOption(IDfApplication.UPGOPTION_OVERWRITE);
      }
      else
      {
        theNode.setUpgradeOption(IDfApplication.UPGOPTION_VERSION);
      }

      // Folders get a folder installer and other nodes a sysobject-subtype installer; both share
      // this installer's engine.
      DfAppInstallerSysObjectSubtype theInst = isFolder ? new DfAppInstallerFolderObject(name, (DpsExportNode_Folder)theNode, m_context, m_dfApp) : new DfAppInstallerSysObjectSubtype(name, theNode, m_context, m_dfApp);

      IDfAppRef idfappref = null;
      IDfId objId = null;

      theInst.theEngine = theEngine;

      // Objects belonging to the application resolve their own permission and owner aliases;
      // others reuse the module's permission and owner names.
      if (theNode.isObjectInDocApp())
      {
        String permissionName = theEngine.resolvePermissionAlias(theNode.getPermissionAliasName());

        String ownerName = theEngine.resolveOwnerAlias(theNode.getOwnerAliasName());

        idfappref = theInst.verifyObject(path, permissionName, ownerName);
      }
      else
      {
        idfappref = theInst.verifyObject(path, m_permissionName, m_ownerName);
      }

      theInst.install(idfappref);

      objId = theInst.getActualObjId();
      if (objId != null)
      {
        // Recording the installed id lets later visits of the same node skip reinstalling it.
        theEngine.getSetOfPreviouslyVisitedNodes().addToSetOfPreviouslyVisitedNodes(objId, theNode);
      }

      theInst.verificationReporter(name);

      return objId;
    }

    private IDfId installJavaLib(DpsExportNode_SysObjectSubtype theNode, String path) throws DfException
    {
      // A Java library already installed in this run is reused rather than installed again.
      IDfId objId = theEngine.getSetOfPreviouslyVisitedNodes().getDfInstallerNode_searchByDpsExportNode(theNode);

      if ((objId == null) || (objId.isNull()))
      {
        DfAppInstallerJavaLibraryObject theInst = new DfAppInstallerJavaLibraryObject(theNode.getObjectName(), (DpsExportNode_Folder)theNode, m_context, m_dfApp);
        theInst.setInstallerEngine(theEngine);

        int upgradeoption = m_theNode.getFullUpgradeOption();
        // A negative full upgrade option leaves the library installer's option unset. The rename
        // bit selects option 1; otherwise nodes that are not DpsExportNode_JavaLibrary get option
        // 2.
        if (upgradeoption >= 0)
        if ((upgradeoption & IDfApplication.MODULE_UPGOPTION_RENAME_JAVALIB) > 0)
        {
          theInst.setJavaLibraryInstallationOption(1);
        }
        else if (!(theNode instanceof DpsExportNode_JavaLibrary))
        {
          theInst.setJavaLibraryInstallationOption(2);
        }

        String permissionName = theEngine.resolvePermissionAlias(theNode.getPermissionAliasName());

        String ownerName = theEngine.resolveOwnerAlias(theNode.getOwnerAliasName());

        IDfAppRef idfappref = theInst.verifyObject(path, permissionName, ownerName);

        theInst.install(idfappref);

        theEngine.getSetOfPreviouslyVisitedNodes().addToSetOfPreviouslyVisitedNodes(theInst.getObjectId(), theNode);

        objId = theInst.getObjectId();
      }
      else
      {
        // For a reused library, only a link to this module's path is added, and only if it is not
        // already there.
        IDfSysObject theObj = (IDfSysObject)m_context.getObject(objId);
        if (!DfAppInstallerUtilities.isLink(m_context, path, theObj))
        {
          theObj.link(path);
          theObj.save();
        }
      }
      return objId;
    }

    private void cleanupTargetModule()
      throws DfException
    {
      DpsExportNode_Module mNode = (DpsExportNode_Module)m_theNode;

      // Cleanup runs against the target module's own id: documents first, then Java libraries,
      // then required-module entries, then the Miscellaneous subfolder.
      IDfId tModId = m_dfObj.getObjectId();

      cleanupObjs(mNode, tModId);
      cleanupJavaLibs(mNode, tModId);
      cleanupReqModules(mNode, tModId);
 
      DpsExportNode_Folder miscFolder = (DpsExportNode_Folder)mNode.getSysObjectInFolderByNameAndType("Miscellaneous", "dm_folder");

      // The Miscellaneous subfolder is cleaned only when both the target module and the source have one.
      IDfId matchingId = m_context.getIdByQualification("dm_folder where object_name = 'Miscellaneous' and FOLDER(ID('" + m_dfObj.getObjectId() + "'))");
      if ((matchingId == null) || (matchingId.isNull()) || (miscFolder == null)) return;
      cleanupObjs(miscFolder, matchingId);
    }

    private void cleanupObjs(DpsExportNode_Folder nodeFolder, IDfId vFolderId)
      throws DfException
    {
      IDfQuery query = getDfClientX().getQuery();
      // Selects dm_document objects filed directly in the folder; each is matched against the
      // source by name and object type.
      query.setDQL("select object_name, r_object_id, r_object_type from dm_document where FOLDER(ID('" + vFolderId.getId() + "'))");
      IDfCollection collection = null;
      try
      {
        collection = query.execute(m_context, 0);
        while ((collection != null) && (collection.next()))
        {
          String obj_name = collection.getString("object_name");
          IDfId obj_id = collection.getId("r_object_id");

          DpsExportNode tobjNode = nodeFolder.getSysObjectInFolderByNameAndType(obj_name, collection.getString("r_object_type"));
          if (tobjNode == null)
          {
            IDfSysObject tobj1 = (IDfSysObject)m_context.getObject(obj_id);
            // Target documents with no source match are removed relative to this folder.
            RemoveUtils.removeObjectFromId(m_context, vFolderId, tobj1);
          }
        }
      }
      finally
      {
        if (collection != null) collection.close();
      }
    }

    private void cleanupJavaLibs(DpsExportNode_Folder nodeFolder, IDfId vFolderId) throws DfException
    {
      IDfQuery query = getDfClientX().getQuery();
      // Java libraries are matched by name and type the same way but removed by name.
      query.setDQL("select object_name, r_object_id, r_object_type from dmc_java_library where FOLDER(ID('" + vFolderId.getId() + "'))");
      IDfCollection collection = null;
      try
      {
        collection = query.execute(m_context, 0);
        while ((collection != null) && (collection.next()))
        {
          String obj_name = collection.getString("object_name");
          DpsExportNode tobjNode = nodeFolder.getSysObjectInFolderByNameAndType(obj_name, collection.getString("r_object_type"));
          if (tobjNode == null)
          {
            RemoveUtils.removeJavaLib(m_context, vFolderId, obj_name);
          }
        }
      }
      finally
      {
        if (collection != null) collection.close();
      }
    }

    private void cleanupReqModules(DpsExportNode_Module nodeFolder, IDfId vFolderId)
      throws DfException
    {
      // The required-module list is read from a freshly fetched copy of the target module.
      IDfSysObject tobj1 = (IDfSysObject)m_context.getObject(vFolderId);

      int depIx = tobj1.getValueCount("req_module_names");
      for (int i = 0; i < depIx; i++)
      {
        String rModName = tobj1.getRepeatingString("req_module_names", i);

        // Required modules named on the target but absent from the source are removed from the
        // module.
        if (!nodeFolder.containsReqModule(rModName)) {
          RemoveUtils.removeDepModule(m_context, vFolderId, rModName);
        }
      }
    }

}
