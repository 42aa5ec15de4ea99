/*
 * Collects the contents of a package from nested Ant elements (core jar filesets, Java libraries,
 * dependent modules, miscellaneous filesets, a javadoc zip and a runtime environment) and writes
 * them into the repository under a given package id when exec is called. exec runs a fixed
 * sequence of insert steps, and each add or checkin receives the integer form of the version
 * policy. For dependent modules it also records each module name and the comma-separated chronicle
 * ids of its objects in the package's parallel repeating attributes req_module_names and
 * a_req_module_interfaces. It then relates the package to the module. setPackager must be called
 * before exec.
 */
package com.seldevia.bof.ant.types;

import com.seldevia.bof.AddUtils;
import com.seldevia.bof.FileEntry;
import com.seldevia.bof.IAddPackage;
import com.seldevia.bof.IBOFPackager;
import com.seldevia.bof.Utils;
import com.seldevia.bof.ant.BOFAntUtils;
import com.seldevia.com.DfClientX;
import com.seldevia.com.IDfClientX;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.DfValue;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfValue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.tools.ant.types.DataType;

/**
 * Add contents to a package in Ant as a reference datatype.
 */
public class AddToPackage extends DataType implements IAddPackage
{
   /**
    * Read only through getVersionPolicyAsInt, where any string other than "major" or "same" (case
    * ignored) yields 1, so unknown values behave like the default "minor".
    */
   protected String versionPolicy = "minor";
   protected SimpleFile javadocZip = null;
   protected RuntimeEnv runtimeEnv = null;
   /**
    * Ant fills these lists by calling the matching add method once per nested element, in
    * build-file order; they hold JarFileSet, JavaLib, DepModuleFileSet and BOFFileSet objects
    * respectively.
    */
   protected List coreJarFileSets = new ArrayList();
   protected List javaLibs = new ArrayList();
   protected List depModuleFileSets = new ArrayList();
   protected List miscFileSets = new ArrayList();
   /**
    * Needed before exec because insertRuntimeEnv reads its minimum DFC version without a null
    * check.
    */
   protected IBOFPackager packager = null;
   /**
    * Used by getObjectInfoFromChronicleId and insertMiscDocbaseObjects, while the other insert
    * methods use the client passed into exec.
    */
   protected IDfClientX cx = new DfClientX();

   //constants used for adding various contents.
   private final static boolean LINK = true;          //link the file/object with the folder
   /**
    * LINK is true and COPY is false, so !LINK equals COPY; insertDocbaseObject chooses between
    * linking and copying by comparing its flag with LINK.
    */
   private final static boolean COPY = false;         //copy the file/object to the docbase
   private final static boolean DOWNLOADABLE = true;  //file/object can be downloaded from client
   private final static boolean ALLOW_DUPLICATE = true; //allow duplication for this object
   private final static boolean NO_DUPLICATE = false; //no duplication allowed for this object


   /**
    * Default constructor.
    */
   public AddToPackage()
   {
   }

   /**
    * Copies the configuration but not the packager, and assigns the source's list references, so a
    * nested element added to either instance appears in both.
    */
   protected AddToPackage(AddToPackage source)
   {
      this.versionPolicy = source.versionPolicy;
      this.javadocZip    = source.javadocZip;
      this.runtimeEnv    = source.runtimeEnv;
      this.coreJarFileSets = source.coreJarFileSets;
      this.javaLibs = source.javaLibs;
      this.depModuleFileSets = source.depModuleFileSets;
      this.miscFileSets = source.miscFileSets;
   }

   public void setVersionPolicy(String version)
   {
      this.versionPolicy = version;
   }

   public SimpleFile createJavadocZip()
   {
      this.javadocZip = new SimpleFile();
      return this.javadocZip;
   }

   public RuntimeEnv createRuntimeEnv()
   {
      this.runtimeEnv = new RuntimeEnv();
      return this.runtimeEnv;
   }

   public void addJarFileSet(JarFileSet coreJarFileSet)
   {
      this.coreJarFileSets.add(coreJarFileSet);
   }

   public void addJavalib(JavaLib javaLib)
   {
      this.javaLibs.add(javaLib);
   }

   public void addDepModule(DepModuleFileSet depModuleFileSet)
   {
      this.depModuleFileSets.add(depModuleFileSet);
   }

   public void addMisc(BOFFileSet miscFileSet)
   {
      this.miscFileSets.add(miscFileSet);
   }

   /**
    * Set a BOF Packager object.
    */
   public void setPackager(IBOFPackager packager)
   {
      this.packager = packager;
   }

   /**
    * Dereferences javadocZip, so it only works after createJavadocZip has run.
    */
   public String getJavaDocPath()
   {
      return javadocZip.getFullPath();
   }

   /**
    * jarType follows JarType's numbering (1 interface, 2 implementation) and is passed with the
    * core jar filesets and the Ant project to BOFAntUtils.
    */
   public List getCoreJarList(int jarType)
   {
      return BOFAntUtils.getJarFileEntryList(jarType, this.coreJarFileSets, getProject());
   }

   public List getDepModuleJarList()
   {
      //1 = interface jars
      return BOFAntUtils.getJarFileEntryList(1, depModuleFileSets, getProject());
   }

   /**
    * Concatenates each JavaLib's entries in declaration order; with no javalib elements the result
    * is an empty list.
    */
   public List getJavaLibsJarList()
   {
      List list = new ArrayList(10);

      int size = javaLibs.size();
      for (int i=0; i<size; i++)
         list.addAll(((JavaLib)javaLibs.get(i)).getJarFileEntryList());

      return list;
   }

   /**
    * Get an integer constant representing the currently set
    * version policy (0 = major, 1 = minor, 2 = same).
    */
   private int getVersionPolicyAsInt()
   {
      // Worked cases: "MAJOR" gives 0, "Same" gives 2, and "minor" or any other text such as
      // "patch" stays at 1.
      int vp = 1;

      if (this.versionPolicy.equalsIgnoreCase("major"))
         vp = 0;
      else if (this.versionPolicy.equalsIgnoreCase("same"))
         vp = 2;

      return vp;
   }

   private void insertCoreJars(IDfClientX cx, IDfSession session, IDfId packageId)
      throws DfException
   {
      // With no jarfileset elements nothing is added and no list is built.
      if (this.coreJarFileSets.size() <= 0)
         return;

      //interface jars first (1), then implementation jars (2)
      AddUtils.addFiles(cx, session, packageId,
         getCoreJarList(1), "dmc_jar", COPY, getVersionPolicyAsInt());

      // Second pass for implementation jars, into the same package with the same version policy as
      // the interface pass.
      AddUtils.addFiles(cx, session, packageId,
         getCoreJarList(2), "dmc_jar", COPY, getVersionPolicyAsInt());
   }

   private void insertJavaDoc(IDfClientX cx, IDfSession session, IDfId packageId)
      throws DfException
   {
      if (javadocZip == null)
         return;

      Map attrMap = new HashMap(1);
      // The object_name entry in the attribute map names the repository object javadoc.zip,
      // whatever the source file is called.
      attrMap.put("object_name", new DfValue("javadoc.zip", IDfValue.DF_STRING));
      AddUtils.addFiles(cx, session, packageId,
         Utils.asList(new FileEntry(javadocZip.getFullPath(), attrMap, COPY)),
         null, COPY, getVersionPolicyAsInt());

   }

   private void insertRuntimeEnv(IDfClientX cx, IDfSession session, IDfId packageId)
      throws DfException
   {
      // Skipped only when there is neither a runtimeenv element nor a packager minimum DFC
      // version; otherwise a default RuntimeEnv is created so a DFC version alone still produces
      // the XML.
      if (runtimeEnv == null && packager.getMinDFCVersion() == null)
         return;

      Map attrMap = new HashMap(1);
      if (runtimeEnv == null)
         runtimeEnv = new RuntimeEnv();

      String minDFCVersion = packager.getMinDFCVersion();

      // The packager's value replaces any minimum DFC version set on the nested element.
      if (minDFCVersion != null)
         runtimeEnv.setMinDFCVersion(minDFCVersion);

      // The XML is written to a local file first, and that file is then added under the name
      // RuntimeEnvironment.xml.
      File runtimeFile = runtimeEnv.generateXML();
      attrMap.put("object_name", new DfValue("RuntimeEnvironment.xml", IDfValue.DF_STRING));
      AddUtils.addFiles(cx, session, packageId,
         Utils.asList(new FileEntry(runtimeFile.getAbsolutePath(), attrMap, LINK)), null, COPY, getVersionPolicyAsInt());
   }

   private void insertJavaLibraries(IDfClientX cx, IDfSession session, IDfId packageId)
      throws DfException
   {
      int size = this.javaLibs.size();
      // Each JavaLib is given the current integer version policy before it inserts itself, so
      // libraries follow the same policy as the other contents.
      for (int i=0; i<size; i++)
      {
         JavaLib javaLib = (JavaLib)javaLibs.get(i);
         javaLib.setVersionPolicy(getVersionPolicyAsInt());
         javaLib.insertJavaLibrary(cx, session, packageId);
      }
   }

   private int getRelatiiveCount(IDfPersistentObject folderObj, IDfId moduleId)
      throws DfException
   {
      if (folderObj == null || moduleId == null)
         return -1;

      int count = 0;
      IDfCollection relativesEntry = null;

      try
      {
         relativesEntry = folderObj.getChildRelatives("dm_bof_dependencies");
         while (relativesEntry != null && relativesEntry.next())
            count++;
      }
      catch (DfException e)
      {
         Utils.handleThrowable(moduleId.getId(), null, e);
      }
      finally
      {
         if (relativesEntry != null)
            relativesEntry.close();
      }

      return count;
   }

   private void insertDepModules(IDfClientX cx, IDfSession session, IDfId packageId)
      throws DfException
   {
      int size = depModuleFileSets.size();
      if (size <= 0)
         return;

      // Looks up the "External Interfaces" folder under the package and creates it only when
      // absent, so repeated runs reuse the same folder.
      IDfPersistentObject depObject =
         Utils.getObjFromDbPath(session, "dm_folder", "External Interfaces",
                                packageId.getId(), false);
      if (depObject == null)
      {
         depObject = Utils.createFolder(session, "dm_folder", packageId.getId(), "External Interfaces");
      }

      // Every dependent module is placed in that single folder, one module at a time in
      // declaration order.
      for (int j=0; j<size; j++)
      {
         DepModuleFileSet depModuleFileSet = (DepModuleFileSet)depModuleFileSets.get(j);
         insertDepModule(cx, session, packageId, depObject.getObjectId(), depModuleFileSet);
      }
   }

   /**
    * Gets an object's name and its r_object_id from the chronicle_id provided.
    */
   private ObjectInfo getObjectInfoFromChronicleId(IDfSession session, String chronicleId)
      throws DfException
   {
      ObjectInfo info = new ObjectInfo();

      StringBuffer query = new StringBuffer(128);
      query.append("select ");
      query.append("object_name, r_object_id ");
      query.append("from ");
      query.append("dm_sysobject");
      query.append(" where ");
      query.append("i_chronicle_id = '");
      // Doubling single quotes keeps the chronicle id inside the DQL string literal.
      query.append(chronicleId.replace("'", "''"));
      query.append("'");

      IDfQuery dqlQuery = cx.getQuery();
      dqlQuery.setDQL(query.toString());
      IDfCollection objEntry = null;

      try
      {
         objEntry = dqlQuery.execute(session, IDfQuery.DF_READ_QUERY);
         // Only the first row is read; when no object matches, the returned ObjectInfo keeps its
         // unset fields.
         if (objEntry != null && objEntry.next())
         {
            info.objectName = objEntry.getString("object_name");
            info.objectId = objEntry.getId("r_object_id");
         }
      }
      finally
      {
         // Errors on close are swallowed so they cannot replace the query's own result or
         // exception.
         try
         {
            if (objEntry != null)
               objEntry.close();
         }
         catch (DfException e) {}  //NOT REALLY AN ERROR
      }

      return info;
   }

   /**
    * Retrieve object info (object name and object id) for every entry in the
    * required modules list, keyed by object name.
    */
   private Map getObjectInfoMap(IDfSession session, IDfPersistentObject packageObject, int index)
      throws DfException
   {
      // index selects the entry parallel to req_module_names; the value is a comma-separated
      // chronicle id list, so "A,B" leads to two lookups.
      String reqModuleArrayStr = packageObject.getRepeatingString("a_req_module_interfaces", index);
      List reqModuleList = Utils.toList(reqModuleArrayStr, ",");
      int size = reqModuleList.size();

      Map objMap = new HashMap();
      for (int j=0; j<size; j++)
      {
         String chronicleId = (String)reqModuleList.get(j);
         ObjectInfo info = getObjectInfoFromChronicleId(session, chronicleId);
         // Keyed by object name so insertDepModule can match jar file names; two objects with the
         // same name leave only the last one in the map.
         objMap.put(info.objectName, info);
      }

      return objMap;
   }

   private void insertDepModule(IDfClientX cx, IDfSession session, IDfId packageId, IDfId folderId, DepModuleFileSet depModuleFileSet)
      throws DfException
   {
      String depModuleName = depModuleFileSet.getName();
      //only jarTypes of 'interface' (1) are allowed in the required module category
      List jarList = BOFAntUtils.getJarFileEntryList(1,
         Utils.asList(depModuleFileSet), getProject());
      IDfPersistentObject depModuleObj = null;
      IDfPersistentObject packageObject = session.getObject(packageId);
      // A negative index means the module is not yet recorded on the package; the same index
      // addresses both repeating attributes.
      int index = packageObject.findString("req_module_names", depModuleName);
      List objList = new ArrayList();

      if (index >= 0)  //module already exists
      {
         Map objInfoMap = getObjectInfoMap(session, packageObject, index);
         int size = jarList.size();
         for (int j=0; j<size; j++)
         {
            FileEntry fileEntry = (FileEntry)jarList.get(j);
            List fileEntryList = Utils.asList(fileEntry);
            // Each jar's file name is matched against the object names already recorded for this
            // module.
            ObjectInfo info = (ObjectInfo)objInfoMap.get(fileEntry.getFileName());

            if (info != null)  //object already exists in docbase
            {
               // A matching object receives a new version by checkin instead of a second copy
               // being added.
               objList.addAll(AddUtils.checkinFiles(cx, session, fileEntryList,
                  Utils.asList(info.objectId), getVersionPolicyAsInt()));
            }
            else
            {
               // Jars with no recorded match are added to the External Interfaces folder as
               // dmc_jar objects, with duplicates allowed.
               objList.addAll(AddUtils.addFiles(cx, session, folderId, fileEntryList,
                  "dmc_jar", ALLOW_DUPLICATE, getVersionPolicyAsInt()));
            }
         }
         //update min_vm_version of the module's jars that don't match
         String minVMVersion = depModuleFileSet.getMinVMVersion();
         // Only modules already recorded get their jars' min_vm_version brought in line.
         updateDepModuleVMVersion(minVMVersion, packageObject, index);
      }
      else  //module doesn't exist so just add all files
      {
         // A module seen for the first time has all of its interface jars added.
         objList.addAll(AddUtils.addFiles(cx, session, folderId, jarList,
            "dmc_jar", ALLOW_DUPLICATE, getVersionPolicyAsInt()));
      }

      // Copy specs are collected only from the dependent module set being processed.
      List docbaseCopySpecList = BOFAntUtils.getBOFDocbaseSpecs(Utils.asList(depModuleFileSet), COPY, DOWNLOADABLE);
      // Copied repository objects for this module join objList so their chronicle ids are recorded
      // with the jars.
      int size = docbaseCopySpecList.size();
      for (int i=0; i<size; i++)
         objList.add(insertDocbaseObject(cx, session, folderId, (String)docbaseCopySpecList.get(i), COPY, DOWNLOADABLE));

      // The package attributes are saved before the module relation is built.
      populateDepModuleInfo(packageObject, objList, index, depModuleName);
      buildDepModuleRelation(session, packageId, depModuleName);
   }

   private void updateDepModuleVMVersion(String minVMVersion, IDfPersistentObject packageObject, int index)
      throws DfException
   {
      if (minVMVersion == null)
         return;

      String ids = packageObject.getRepeatingString("a_req_module_interfaces", index);
      // The stored comma list is passed through Utils.insertQuotesForIds to form the IN list of
      // the query.
      ids = Utils.insertQuotesForIds(ids);
      StringBuffer query = new StringBuffer(128);
      query.append("select r_object_id from ");
      query.append("dmc_jar");
      query.append(" where ");
      query.append("min_vm_version <> '");
      query.append(minVMVersion.replace("'", "''"));
      query.append("' and ");
      query.append("r_object_id");
      query.append(" in (");
      query.append(ids);
      query.append(")");

      IDfCollection objEntry = null;
      try
      {
         IDfSession session = packageObject.getSession();
         IDfQuery q = new DfQuery();
         q.setDQL(query.toString());
         objEntry = q.execute(session, IDfQuery.DF_READ_QUERY);
         // Each jar whose min_vm_version differs is loaded, updated and saved on its own; jars
         // already at that version are not touched.
         while (objEntry.next())
         {
            IDfId objId = objEntry.getId("r_object_id");
            IDfPersistentObject obj = session.getObject(objId);
            obj.setString("min_vm_version", minVMVersion);
            obj.save();
         }
      }
      finally
      {
         if (objEntry != null)
            objEntry.close();
      }
   }

   /**
    * Populate the dep module array with the module name and the chronicle ids of
    * the elements added to the docbase.
    */
   private void populateDepModuleInfo(IDfPersistentObject packageObject,
                                      List tempList, int index, String depModuleName)
      throws DfException
   {
      StringBuffer objList = new StringBuffer(128);

      int size = tempList.size();
      // The existing comma list is kept and only new chronicle ids are appended; for example
      // existing "A,B" with objects whose chronicle ids are B and C becomes "A,B,C".
      String existingString = (index < 0) ? "" :
         packageObject.getRepeatingString("a_req_module_interfaces", index);
      objList.append(existingString);

      for (int i=0; i<size; i++)
      {
         IDfSysObject obj = (IDfSysObject)tempList.get(i);
         String chronicleId = obj.getChronicleId().getId();
         if (existingString.indexOf(chronicleId) < 0)
         {
            // A comma is added only after existing text, so a new module with one object stores
            // "C" rather than ",C".
            if (objList.length() > 0)
               objList.append(",");
            objList.append(chronicleId);
         }
      }

      // An existing entry is overwritten in place; otherwise both attributes are appended together
      // so name and id list stay at the same position.
      if (index >= 0)
      {
         packageObject.setRepeatingString("req_module_names", index, depModuleName);
         packageObject.setRepeatingString("a_req_module_interfaces", index, objList.toString());
      }
      else
      {
         packageObject.appendString("req_module_names", depModuleName);
         packageObject.appendString("a_req_module_interfaces", objList.toString());
      }

      // One save covers both attribute updates.
      packageObject.save();
   }

   /**
    * Builds a relation between the package and dependent modules.
    */
   private void buildDepModuleRelation(IDfSession session, IDfId packageId, String depModuleName)
      throws DfException
   {
      // Looks for a dmc_module with the module's name under /System/Modules; if none exists, no
      // relation is created.
      IDfPersistentObject modulesObj = Utils.getObjFromDbPath(session, "dmc_module", depModuleName, "/System/Modules", true);
      if (modulesObj != null)
      {
         // The existence check stops repeated runs from adding duplicate dm_bof_dependencies
         // relations.
         if (!Utils.doesRelationExist(modulesObj, packageId, "dm_bof_dependencies"))
            modulesObj.addChildRelative("dm_bof_dependencies", packageId, null, true, null);
      }
   }

   private void insertMiscObjects(IDfClientX cx, IDfSession session, IDfId packageId)
      throws DfException
   {
      if (miscFileSets.size() <= 0)
         return;

      // The "Miscellaneous" folder under the package is found or, if absent, created.
      IDfPersistentObject miscObj = Utils.getObjFromDbPath(session, "dm_folder",
                                                           "Miscellaneous", packageId.getId(), false);
      if (miscObj == null)
      {
         miscObj = Utils.createFolder(session, "dm_folder", packageId.getId(), "Miscellaneous");
      }

      // Misc files are added with no object type and without duplicates allowed.
      AddUtils.addFiles(cx, session, miscObj.getObjectId(),
                        BOFAntUtils.getBOFFileEntryList(miscFileSets, getProject()),
                        null, NO_DUPLICATE, getVersionPolicyAsInt());

      // The four calls cover every combination of the link and downloadable flags, each pair
      // passed both to BOFAntUtils.getBOFDocbaseSpecs and to insertDocbaseObject.
      insertMiscDocbaseObjects(session, miscObj.getObjectId(), LINK, DOWNLOADABLE);
      insertMiscDocbaseObjects(session, miscObj.getObjectId(), LINK, !DOWNLOADABLE);
      insertMiscDocbaseObjects(session, miscObj.getObjectId(), !LINK, DOWNLOADABLE);
      insertMiscDocbaseObjects(session, miscObj.getObjectId(), !LINK, !DOWNLOADABLE);
   }

   private void insertMiscDocbaseObjects(IDfSession session, IDfId folderId, boolean linkType, boolean downloadable)
      throws DfException
   {
      List miscDocbaseSpecList =
         BOFAntUtils.getBOFDocbaseSpecs(miscFileSets, linkType, downloadable);
      int size = miscDocbaseSpecList.size();

      for (int i=0; i<size; i++)
      {
         String objIdOrDqlPath = (String)miscDocbaseSpecList.get(i);
         insertDocbaseObject(cx, session, folderId, objIdOrDqlPath, linkType, downloadable);
      }
   }

   private IDfSysObject insertDocbaseObject(IDfClientX cx, IDfSession session, IDfId folderId,
                                            String objIdOrDqlPath, boolean linkType, boolean downloadable)
      throws DfException
   {
      IDfSysObject docbaseObj = null;
      IDfSysObject newObj = null;

      // A spec is either an object id or a repository path, and DfUtil.isObjectId decides which
      // lookup is used.
      if (DfUtil.isObjectId(objIdOrDqlPath))
         docbaseObj = (IDfSysObject)session.getObject(cx.getId(objIdOrDqlPath));
      else
         docbaseObj = (IDfSysObject)session.getObjectByPath(objIdOrDqlPath);

      if (docbaseObj != null)
      {
         // Linking happens only when the folder holds no sysobject of the same name; otherwise
         // newObj stays null and no aspect is attached.
         if (linkType == LINK)
         {
            //check if there's an object with the same name - if so it's assumed to be the same object.
            IDfId id = Utils.getObjIdFromDbPath(session, "dm_sysobject",
                                                docbaseObj.getObjectName(), folderId.getId(), false);
            if (id == null || id.isNull())
            {
               docbaseObj.link(folderId.getId());
               docbaseObj.save();
               newObj = docbaseObj;
            }
         }
         else
         {
            // The copy path places a new object in the folder through Utils.copyObject.
            newObj = Utils.copyObject(cx, docbaseObj, folderId);
         }

         // Only a linked or copied object receives the aspect with the downloadable flag.
         if (newObj != null)
            AddUtils.attachAspect(session, newObj, downloadable);
      }

      // Returns null when the spec resolves to no object or when linking was skipped because of a
      // name match.
      return newObj;
   }

   /**
    * Adds all configured contents to the package.
    * @param cx - the client object.
    * @param session - the authenticated session.
    * @param packageId - the package ID into which the contents are to be added.
    */
   public void exec(IDfClientX cx, IDfSession session, IDfId packageId)
      throws DfException
   {
      // Order of steps: core jars, javadoc and runtime environment go directly under the package,
      // then Java libraries, then the External Interfaces and Miscellaneous folders.
      insertCoreJars(cx, session, packageId);
      insertJavaDoc(cx, session, packageId);
      insertRuntimeEnv(cx, session, packageId);

      insertJavaLibraries(cx, session, packageId);

      //create the external-interfaces folder
      insertDepModules(cx, session, packageId);

      //create the misc folder
      insertMiscObjects(cx, session, packageId);
   }
}
