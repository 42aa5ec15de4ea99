/*
 * An Ant task that creates, updates or removes a module object under /System/Modules in a
 * repository session, doing all of the work inside one transaction. execute connects a session if
 * none is set, begins the transaction and runs either uninstall or exec, then commits. Any failure
 * aborts the transaction and is rethrown as a BuildException, and the session is disconnected in
 * the finally block. exec builds a DfModuleFolder from the primary class, the jar lists and the
 * interfaces, saves it onto the module, and then applies the removal, VM-version and addition
 * steps. It can also generate and store web service code and config, and can register the module
 * and its related objects in a named application. Several cached fields are filled on first use
 * and reused for the rest of the run, so they reflect repository state as it was first read.
 */
package com.seldevia.bof.ant;

import com.seldevia.ApplicationManager.DfAppUtils;
import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.ant.AntUtils;
import com.seldevia.bof.AddUtils;
import com.seldevia.bof.DfBOFPackageException;
import com.seldevia.bof.DfModuleFolder;
import com.seldevia.bof.FileEntry;
import com.seldevia.bof.IAddPackage;
import com.seldevia.bof.IBOFPackager;
import com.seldevia.bof.IDfWebServiceConfig;
import com.seldevia.bof.IRemovePackage;
import com.seldevia.bof.LogFormatter;
import com.seldevia.bof.PrimaryClass;
import com.seldevia.bof.RemoveUtils;
import com.seldevia.bof.Utils;
import com.seldevia.bof.WebServiceConfig;
import com.seldevia.bof.ant.types.AddToPackage;
import com.seldevia.bof.ant.types.Attachment;
import com.seldevia.bof.ant.types.Attachments;
import com.seldevia.bof.ant.types.NamedDataType;
import com.seldevia.bof.ant.types.RemoveFromPackage;
import com.seldevia.bof.webservices.deploy.DeployUtil;
import com.seldevia.bof.webservices.packager.WebServicePackager;
import com.seldevia.com.DfClientX;
import com.seldevia.com.IDfClientX;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfService;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.DfValue;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.webservices.tools.generator.GeneratorFactory;
import com.seldevia.webservices.tools.generator.IContext;
import com.seldevia.webservices.tools.generator.IGenerator;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Ant creates one instance per task element, calls init, calls the setters and create* factories
 * for the attributes and nested elements, and then calls execute.
 */
public class BOFPackaging extends Task
  implements IBOFPackager
{
  /**
   * May be set before execute runs; if it is still null there, execute connects one from the
   * project.
   */
  protected IDfSession session = null;

  protected IDfClientX cx = new DfClientX();
  protected String moduleName = null;
  protected String moduleType = null;
  protected String implTech = null;
  protected String contactInfo = null;
  protected String minDFCVersion = null;
  protected String description = null;
  protected boolean uninstall = false;
  protected String docAppName = null;
  protected String distModuleOption = null;
  protected String distJavaLibOption = null;
  /**
   * The nested primaryClass element; execute turns its name into primaryClassValue.
   */
  protected NamedDataType primaryClass = null;
  protected IAddPackage addToPackage = null;
  protected IRemovePackage removeFromPackage = null;
  private String namespace;
  private String minVMVersion;
  protected boolean generateWebService = false;
  protected String targetWARs = null;
  protected IDfWebServiceConfig m_wsConfig = null;
  /**
   * Tri-state cache: null means not computed yet; after that, isWebServiceConfigModified returns
   * the stored answer.
   */
  protected Boolean m_wsConfigModified = null;
  /**
   * Tri-state cache for isNewWebService, with null meaning not computed yet. It is first filled
   * from needGenerateWebService, before code generation adds any jars, so it keeps its value for
   * the rest of the run.
   */
  protected Boolean m_bIsNewWebService = null;
  /**
   * Set in execute from the nested element, or in exec from the existing module's stored
   * primary_class; getModuleFolder returns an empty folder while this is null.
   */
  private PrimaryClass primaryClassValue = null;
  private Logger logger = null;
  /**
   * Holds the file logger that init creates, per thread, for code that has no reference to this
   * task.
   */
  public static ThreadLocal loggerAccess = new ThreadLocal();

  /**
   * Static, so the webservice bundle lookup runs at most once per loaded class, and a missing
   * bundle is remembered as null.
   */
  private static boolean s_bundleChecked = false;
  private static ResourceBundle s_bundle = null;
  public static final String DEFAULT_NAMESPACE_PREFIX = "http://services.example/ws/2005/services/";
  private Attachments m_attachments;
  private static final String ASPECT_MODULE_TYPE = "Aspect";

  /**
   * Sets up file logging only when the bof.logfile project property is set; otherwise logger stays
   * null.
   */
  public void init()
  {
    super.init();
    String logFileName = getProject().getProperty("bof.logfile");
    try {
      if (logFileName != null) {
        // FileHandler opens the named file at once, so a bad path fails here and is only logged as
        // a warning; the build goes on without the file log.
        FileHandler fh = new FileHandler(logFileName);
        LogFormatter fmt = new LogFormatter();
        fmt.showException(false);
        fh.setFormatter(fmt);
        this.logger = Logger.getAnonymousLogger("com.seldevia.bof.PackagingLogResource");
        this.logger.addHandler(fh);
        this.logger.setLevel(Level.ALL);
        loggerAccess.set(this.logger);
        log("Log file location: " + logFileName);
      }
    }
    catch (IOException ex) {
      DfLogger.warn(this, "BOF_PACK_CREATE_LOG_FAILED", new String[] { logFileName }, ex);
    }
  }

  public void execute()
    throws BuildException
  {
    try
    {
      try
      {
        // Checked before any connection is made, so a missing name fails without opening a
        // session.
        if (this.moduleName == null) {
          throw new DfBOFPackageException("BOF_PACK_NAME_NOT_SPECIFIED");
        }

        if (this.session == null) {
          this.session = AntUtils.connectSession(getProject());
          if (this.session == null) {
            throw new DfBOFPackageException("BOF_PACK_INVALID_SESSION");
          }
        }

        // Install and uninstall run in one transaction so that a failure partway through can be
        // rolled back as a whole.
        this.session.beginTrans();
        if (this.uninstall) {
          uninstall();
        } else {
          // primaryClassValue must exist before exec, because exec's getModuleFolder call reads
          // it.
          if (this.primaryClass != null) {
            this.primaryClassValue = new PrimaryClass(this.implTech, this.primaryClass.getName());
          }
          if (this.addToPackage != null) {
            // Gives the nested elements a reference back to this packager before their exec
            // methods run.
            this.addToPackage.setPackager(this);
          }
          if (this.removeFromPackage != null) {
            this.removeFromPackage.setPackager(this);
          }
          exec();
        }
        this.session.commitTrans();
      } catch (Throwable th) {
        DfLogger.error(BOFPackaging.class, "execute failed", null, th);
        // A failure while aborting is only logged, so the BuildException below still carries the
        // original cause.
        try {
          if (this.session != null)
            this.session.abortTrans();
        }
        catch (DfException ignore) {
          Utils.logThrowable(this.moduleName, null, ignore);
        }
        Utils.logThrowable(this.moduleName, null, th);
        throw new BuildException(th);
      }
    }
    finally
    {
      try {
        if (this.session != null) {
          // Publishes the session's login ticket as a project property before the session is
          // disconnected.
          getProject().setProperty("dctm.loginTix", this.session.getLoginTicket());

          // A transaction that is still open here was neither committed nor aborted above; it is
          // aborted and reported as a build failure.
          if (this.session.isTransactionActive()) {
            this.session.abortTrans();
            this.session.disconnect();
            throw new BuildException("BOF_PACK_TRANSACTION_ABORTED");
          }
          this.session.disconnect();
        }
      } catch (DfException e) {
        Utils.logThrowable(this.moduleName, null, e);
        throw new BuildException(e);
      }
    }
  }

  /**
   * Ant factory for a nested attachments element; each call replaces the previous one, so only the
   * last element counts.
   */
  public Attachments createAttachments()
  {
    this.m_attachments = new Attachments();
    return this.m_attachments;
  }

  public void setModuleName(String moduleName)
  {
    this.moduleName = moduleName;
  }

  public void setModuleType(String moduleType)
  {
    this.moduleType = moduleType;
  }

  /**
   * Only "Java" is accepted, in any letter case; null or any other value throws with that value as
   * the message argument.
   */
  public void setImplTech(String implTech)
    throws DfBOFPackageException
  {
    if ((implTech == null) ||
      (!implTech.equalsIgnoreCase("Java"))) {
      String[] args = new String[1];
      args[0] = implTech;
      throw new DfBOFPackageException("BOF_PACK_TECH_UNSUPPORTED", args);
    }
    this.implTech = implTech;
  }

  public void setMinDFCVersion(String minDFCVersion)
  {
    this.minDFCVersion = minDFCVersion;
  }

  public void setContactInfo(String contactInfo)
  {
    this.contactInfo = contactInfo;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public void setUninstall(boolean uninstall)
  {
    this.uninstall = uninstall;
  }

  public void setDocAppName(String docAppName)
  {
    this.docAppName = docAppName;
  }

  /**
   * Stored as given; toIntModuleDistOption turns it into a number only when the module is added to
   * an application.
   */
  public void setDistModuleOption(String userDefined)
  {
    this.distModuleOption = userDefined;
  }

  /**
   * Stored as given; toIntJavaLibDistOption turns it into a number only when the module is added
   * to an application.
   */
  public void setDistJavaLibOption(String userDefined)
  {
    this.distJavaLibOption = userDefined;
  }

  public void setGenerateWebService(boolean generateWebService)
  {
    this.generateWebService = generateWebService;
  }

  public void setTargetWARs(String targetWars)
  {
    this.targetWARs = targetWars;
  }

  public void setNamespace(String namespace)
  {
    this.namespace = namespace;
  }

  public void setMinVMVersion(String minVMVersion)
  {
    this.minVMVersion = minVMVersion;
  }

  /**
   * Each call replaces the earlier element; execute reads only the name of the last one.
   */
  public NamedDataType createPrimaryClass()
  {
    this.primaryClass = new NamedDataType();
    return this.primaryClass;
  }

  /**
   * Kept through the IAddPackage field; the cast back is needed because Ant configures the
   * concrete nested type.
   */
  public AddToPackage createAddToPackage()
  {
    this.addToPackage = new AddToPackage();
    return (AddToPackage)this.addToPackage;
  }

  public RemoveFromPackage createRemoveFromPackage()
  {
    this.removeFromPackage = new RemoveFromPackage();
    return (RemoveFromPackage)this.removeFromPackage;
  }

  /**
   * The order of steps matters: folder data is saved first, then removals, the VM-version update,
   * additions, linking, web service work and finally application registration.
   */
  public void exec() throws DfException
  {
    // The base /System/Modules folders must exist before the module lookup below.
    initEnvCheck();
    if (this.moduleName == null) {
      throw new DfBOFPackageException("BOF_PACK_NAME_NOT_SPECIFIED");
    }

    IDfSysObject module = null;
    IDfId moduleId = null;
    module = (IDfSysObject)Utils.getObjFromDbPath(this.session, "dmc_module", this.moduleName, "/System/Modules", true);

    // Without a nested primaryClass, an existing module keeps its stored primary class; a new
    // module cannot be created without one.
    if (this.primaryClass == null) {
      if (module == null) {
        throw new DfBOFPackageException("BOF_PACK_PRIMARY_CLASS_NOT_SPECIFIED");
      }
      this.primaryClassValue = new PrimaryClass(this.implTech, module.getString("primary_class"));
    }

    DfModuleFolder moduleFolder = getModuleFolder(module == null ? null : module.getObjectId());

    // Only a new module takes its name from the task; an existing module keeps the name it already
    // has.
    if (module == null) {
      moduleFolder.setName(this.moduleName);
    }
    if (this.moduleType != null) {
      List interfaceNames = moduleFolder.getInterfaceNames();
      // An SBO module must list IDfService among the interfaces gathered by getModuleFolder; the
      // error names the primary class, or an empty string if there is none.
      if ((this.moduleType.equals("SBO")) && 
        (!interfaceNames.contains(IDfService.class.getName()))) {
        String primaryClassStr = moduleFolder.getPrimaryClass() == null ? "" : moduleFolder.getPrimaryClass().asString();

        throw new DfBOFPackageException("BOF_PACK_MODULE_INTERFACE_MISSING", new String[] { primaryClassStr });
      }

      // For a TBO module, the module name must equal the name of an existing type in the
      // repository.
      if ((this.moduleType.equals("TBO")) && 
        (this.session.getType(this.moduleName) == null)) {
        throw new DfBOFPackageException("BOF_PACK_INVALID_TBO_NAME", new String[] { this.moduleName });
      }

      moduleFolder.setType(this.moduleType);
    }

    // Only the attributes that were supplied overwrite the values loaded into the folder; null
    // leaves them unchanged.
    if (this.minDFCVersion != null) {
      moduleFolder.setMinDFCVersion(this.minDFCVersion);
    }
    if (this.contactInfo != null) {
      moduleFolder.setContactInfo(this.contactInfo);
    }
    if (this.description != null) {
      moduleFolder.setDesc(this.description);
    }
    boolean isNewModule = false;
    String containerDir = null;
    // Only a new module is created here. An Aspect type gets a dmc_aspect_type object and every
    // other type gets a dmc_module. The ACL is set only on creation.
    if (module == null) {
      isNewModule = true;
      String type = moduleFolder.getType();
      if ("Aspect".equals(type))
        module = (IDfSysObject)this.session.newObject("dmc_aspect_type");
      else {
        module = (IDfSysObject)this.session.newObject("dmc_module");
      }
      // containerDir stays null for existing modules, which skips the linking step further down.
      containerDir = Utils.getContainerDir(type);
      if (this.session.getObjectByPath(containerDir) == null) {
        // The missing container folder is created under /System/Modules, named after the module
        // type.
        Utils.createFolder(this.session, "dm_folder", "/System/Modules", moduleFolder.getType());
      }

      module.setACLName("BOF_acl");
      module.setACLDomain("dm_dbo");
    }

    // Writes the collected metadata onto the module; the following steps all work under
    // module.getObjectId().
    moduleFolder.save(module);

    DfClientX cx = new DfClientX();
    // Removals run first, and updateVMVersion runs before the additions, so jars added in this run
    // are not touched by the version update.
    if (this.removeFromPackage != null) {
      this.removeFromPackage.exec(this.session, module.getObjectId());
    }
    if (this.minVMVersion != null) {
      updateVMVersion(this.minVMVersion, module.getObjectId());
    }
    if (this.addToPackage != null) {
      this.addToPackage.exec(cx, this.session, module.getObjectId());
    }

    // A new module is linked into its type's container folder and saved again.
    if (containerDir != null) {
      module.link(containerDir);
      module.save();
    }
    // Code is regenerated only when asked, and only if the service is new, its config changed or
    // core jars were supplied.
    if ((this.generateWebService) && (needGenerateWebService())) {
      webServiceCodeGen(isNewModule, module);

      // Because isNewWebService was cached before generation, it still answers true here for a
      // service that was generated in this run.
      if ((isNewWebService()) || (isWebServiceConfigModified())) {
        updateWSConfigXML(module);
      }
    }
    if (this.targetWARs != null) {
      WebServicePackager.exec(this.session, this.moduleName, this.targetWARs);
    }
    // When generation is not requested and a service already existed, the module's Web Service
    // folder is removed.
    if ((!this.generateWebService) && (!isNewWebService())) {
      IDfId webServiceFolderId = Utils.getObjIdFromDbPath(this.session, "dm_folder", "Web Service", module.getObjectId().getId(), false);

      IDfPersistentObject webServiceFolder = this.session.getObject(webServiceFolderId);

      RemoveUtils.removeObjectFromId(this.session, webServiceFolderId, (IDfSysObject)webServiceFolder);
    }

    // Registration in an application happens last, after all content is in place.
    if ((this.docAppName != null) && (this.docAppName.length() > 0))
      addToDocApp(module, DfAppUtils.findFromApplicationName(this.session, this.docAppName));
  }

  /**
   * Walks req_module_names and adds each dependent module to the application, skipping blank
   * names, names not found in /System/Modules and modules already in the application. Because
   * addModuleToDocApp calls back here, dependencies of dependencies are added too. The
   * in-application check stops a module that was added once from being visited again.
   */
  private void addReqModulesToDocApp(IDfPersistentObject module, IDfApplication docApp, boolean bCheckedOutHere)
    throws DfException
  {
    String modName = null;
    IDfPersistentObject deptModule = null;
    for (int i = 0; i < module.getValueCount("req_module_names"); i++) {
      modName = module.getRepeatingString("req_module_names", i);
      if ((modName == null) || (modName.equals("")))
        continue;
      deptModule = Utils.getObjFromDbPath(this.session, "dmc_module", modName, "/System/Modules", true);
      if ((deptModule == null) || (docApp.isObjectInApplication(deptModule.getObjectId())))
      {
        continue;
      }
      System.out.println("******** Adding dep module : " + modName);
      addModuleToDocApp(deptModule, docApp, bCheckedOutHere);
    }
  }

  /**
   * Sets min_vm_version on every dmc_jar linked directly to the module folder whose value differs.
   * For example, with minVMVersion "1.4", a jar at "1.3" is updated and one already at "1.4" is
   * left alone. The value is quote-escaped before it goes into the query.
   */
  private void updateVMVersion(String minVMVersion, IDfId moduleId) throws DfException {
    IDfCollection coll = null;
    StringBuffer sb = new StringBuffer(128);
    sb.append("select r_object_id from ");

    sb.append("dmc_jar");
    sb.append(" where min_vm_version <> '");

    sb.append(DfUtil.escapeQuotedString(minVMVersion));
    sb.append("' and FOLDER (ID('");
    sb.append(moduleId.getId());
    sb.append("'))");
    String query = sb.toString();
    try {
      IDfQuery qry = new DfQuery();

      qry.setDQL(query);

      coll = qry.execute(this.session, 0);

      while (coll.next()) {
        IDfId jarId = coll.getId("r_object_id");

        IDfPersistentObject jar = this.session.getObject(jarId);

        jar.setString("min_vm_version", minVMVersion);
        jar.save();
      }
    }
    finally
    {
      // The collection is closed even when the query or a save throws.
      if (coll != null)
        coll.close();
    }
  }

  private boolean needGenerateWebService()
    throws DfException
  {
    // isCoreJarsModified treats a missing addToPackage element as no core jars supplied.
    return (isNewWebService()) || (isWebServiceConfigModified()) || (isCoreJarsModified());
  }

  /**
   * Serializes the config to a temporary file that is deleted on JVM exit, creates the module's
   * Web Service folder if needed, and adds the file there as wsconfig.xml.
   */
  private void updateWSConfigXML(IDfSysObject module) throws DfException
  {
    WebServiceConfig wsConfig = null;
    try {
      wsConfig = constructWebServiceConfig();
      File f = File.createTempFile("wsconfig", ".xml");
      f.deleteOnExit();
      wsConfig.serialize(new FileOutputStream(f));

      IDfId wsFolderId = Utils.getObjIdFromDbPath(this.session, "dm_folder", "Web Service", module.getObjectId().getId(), false);

      if ((wsFolderId == null) || (wsFolderId.isNull())) {
        wsFolderId = Utils.createFolder(this.session, "dm_folder", module.getObjectId().getId(), "Web Service").getObjectId();
      }

      Map attrs = new HashMap(1);
      attrs.put("object_name", new DfValue("wsconfig.xml", 2));
      List files = Utils.asList(new FileEntry(f.getAbsolutePath(), attrs, false));

      AddUtils.addFiles(this.cx, this.session, wsFolderId, files, null, false, 1);
    }
    catch (IOException ioe)
    {
      throw new DfException("BOF_PACK_WSCONFIG_SERIALIZE_FAILED", ioe);
    }
  }

  /**
   * Builds the config from the task's own values: the namespace, which may be null, and the
   * attachment type values in the order they were declared.
   */
  private WebServiceConfig constructWebServiceConfig() throws DfException {
    WebServiceConfig wsConfig = new WebServiceConfig();
    wsConfig.setNamespace(this.namespace);
    List list = this.m_attachments == null ? null : this.m_attachments.getAttachmentTypes();

    int size = list == null ? 0 : list.size();
    for (int i = 0; i < size; i++)
      wsConfig.addAttachment(((Attachment)list.get(i)).getValue());
    return wsConfig;
  }

  /**
   * Defaults to true. It is false only when the module exists, has a Web Service folder, and at
   * least one dmc_jar is filed in that folder.
   */
  private boolean isNewWebService()
    throws DfException
  {
    if (this.m_bIsNewWebService == null) {
      this.m_bIsNewWebService = Boolean.TRUE;
      IDfId moduleId = Utils.getObjIdFromDbPath(this.session, "dmc_module", this.moduleName, "/System/Modules", true);

      if ((moduleId != null) && (!moduleId.isNull())) {
        IDfId wsFolderId = Utils.getObjIdFromDbPath(this.session, "dm_folder", "Web Service", moduleId.getId(), false);

        if ((wsFolderId != null) && (!wsFolderId.isNull())) {
          IDfId modId = this.session.getIdByQualification("dmc_jar where any i_folder_id = '" + wsFolderId.getId() + "'");

          if ((modId != null) && (!modId.isNull())) {
            this.m_bIsNewWebService = Boolean.FALSE;
          }
        }
      }
    }
    return this.m_bIsNewWebService.booleanValue();
  }

  /**
   * True when either core jar list supplied through addToPackage is non-empty.
   */
  private boolean isCoreJarsModified()
  {
    if (this.addToPackage == null) {
      return false;
    }
    List currentImplJar = this.addToPackage.getCoreJarList(2);
    List currentAPIJar = this.addToPackage.getCoreJarList(1);

    return ((currentImplJar != null) && (currentImplJar.size() > 0)) || ((currentAPIJar != null) && (currentAPIJar.size() > 0));
  }

  /**
   * Compares the task's namespace and attachments with the stored config. Namespaces are compared
   * null-safely, so two nulls count as equal. Attachments are compared first by count and then
   * position by position, so order matters: [A, B] against stored [B, A] counts as changed.
   */
  private boolean isWebServiceConfigModified()
    throws DfException
  {
    if (this.m_wsConfigModified == null) {
      boolean nsChanged = false;
      boolean attChanged = false;

      String ns1 = this.namespace;
      String ns2 = getWebServiceConfigFromDocbase().getNamespace();

      nsChanged = !(((ns1 == null) && (ns2 == null)) || ((ns1 != null) && (ns2 != null) && (ns1.equals(ns2))));

      IDfList list2 = getWebServiceConfigFromDocbase().getAttachments();

      List list1 = this.m_attachments == null ? null : this.m_attachments.getAttachmentTypes();

      int size1 = list1 == null ? 0 : list1.size();
      int size2 = list2 == null ? 0 : list2.getCount();
      if (size1 != size2) {
        attChanged = true;
      } else {
        for (int i = 0; i < size1; i++) {
          String s1 = ((Attachment)list1.get(i)).getValue();
          Object s2 = list2.get(i);
          if (s1.equals(s2)) continue;
          attChanged = true;
          break;
        }
      }
      this.m_wsConfigModified = ((nsChanged) || (attChanged));
    }
    return this.m_wsConfigModified.booleanValue();
  }

  /**
   * Loaded from the repository once per task instance; later calls return the same object.
   */
  private IDfWebServiceConfig getWebServiceConfigFromDocbase()
    throws DfException
  {
    if (this.m_wsConfig != null) {
      return this.m_wsConfig;
    }
    this.m_wsConfig = new WebServiceConfig();
    this.m_wsConfig.loadFromDocbase(this.session, this.moduleName);
    return this.m_wsConfig;
  }

  /**
   * Creates a fresh working directory under the writable path, named module name plus the current
   * time in milliseconds. For example, "OrderSvc" at time 1000 gives "OrderSvc1000". It returns
   * null if there is no writable path or the directory could not be created.
   */
  private File getWebServiceRootPath()
  {
    String writablePath = Utils.getWritablePath();
    if ((writablePath != null) && (writablePath.length() > 0)) {
      Date time = new Date();
      File file = new File(writablePath, this.moduleName + time.getTime());

      file.mkdirs();
      if (file.exists()) {
        return file;
      }
    }
    return null;
  }

  /**
   * Collects the jars the generator needs, runs generation into a temporary directory, uploads the
   * result and then removes the directory.
   */
  private void webServiceCodeGen(boolean isNewModule, IDfPersistentObject module) throws DfException
  {
    String primaryClass = module.getString("primary_class");
    List libFiles = new ArrayList(5);

    List coreJarFiles = new ArrayList(10);
    // A new module has no stored jars yet, so the lists supplied through addToPackage are the only
    // source.
    if (isNewModule)
    {
      if (this.addToPackage != null) {
        libFiles.addAll(Utils.extractPathsFromFileEntries(this.addToPackage.getCoreJarList(1)));

        libFiles.addAll(Utils.extractPathsFromFileEntries(this.addToPackage.getCoreJarList(2)));

        coreJarFiles.addAll(Utils.extractPathsFromFileEntries(this.addToPackage.getDepModuleJarList()));

        coreJarFiles.addAll(Utils.extractPathsFromFileEntries(this.addToPackage.getJavaLibsJarList()));
      }

    }
    else
    {
      // For an existing module, every dmc_jar in the module's folder tree is read; DESCEND
      // includes its subfolders.
      StringBuffer sb = new StringBuffer(128);
      sb.append("select r_object_id, object_name, i_folder_id from ");

      sb.append("dmc_jar");
      sb.append(" where FOLDER(ID('");
      sb.append(module.getObjectId());
      sb.append("'), DESCEND)");
      String query = sb.toString();
      IDfCollection coll = null;
      try {
        IDfQuery qry = new DfQuery();

        qry.setDQL(query);

        coll = qry.execute(this.session, 0);

        while (coll.next()) {
          String fName = coll.getString("object_name");
          // Jars whose names start with "dctmgen_" are skipped, so output from an earlier
          // generation is not fed back to the generator.
          if (!fName.startsWith("dctmgen_"))
          {
            IDfId id = coll.getId("r_object_id");

            IDfSysObject f = (IDfSysObject)this.session.getObject(id);

            // Fetches the content to a local file and uses that path.
            String filePath = f.getFile(null);
            // findId looks for the module's id among the row's folder ids. A jar filed directly in
            // the module folder goes to libFiles, and one filed only in a subfolder goes to
            // coreJarFiles.
            int pos = coll.findId("i_folder_id", module.getObjectId());

            if (pos >= 0) {
              libFiles.add(filePath);
            }
            else
            {
              coreJarFiles.add(filePath);
            }
          }
        }
      } finally {
        if (coll != null)
          coll.close();
      }
    }
    File rootPath = getWebServiceRootPath();
    if (rootPath != null) {
      try {
        // The combined list puts library jars first, then core jars, then the jars from the build
        // environment.
        List jars = new ArrayList(libFiles);
        jars.addAll(coreJarFiles);

        jars.addAll(getEnvJars());
        generateWebServicesCode(jars, primaryClass, rootPath);
        // A DfException from generation or upload is passed to Utils.handleThrowable along with
        // the module name and its message.
        insertWebserviceToDocbase(module, rootPath); } catch (DfException ce) {
        Utils.handleThrowable("BOF_CODEGEN_ERROR", new String[] { this.moduleName, ce.getMessage() }, ce);
      }
      RemoveUtils.removeLocalDirectoryAndFile(rootPath);
    }
    else
      Utils.handleError("BOF_CODEGEN_DIR", new String[] { this.moduleName });
  }

  /**
   * Adds dfc.jar under the dctm.shared directory and every .jar file directly inside
   * dctm.devws.lib, without descending into subdirectories. If listFiles returns null, nothing is
   * added from that directory.
   */
  private List getEnvJars()
    throws DfException
  {
    ArrayList jarList = new ArrayList(15);

    String prop = "dctm.shared";
    String dctmShared = getProject().getProperty(prop);
    verifyFilePropExists(prop, dctmShared);
    jarList.add(new File(dctmShared, "dfc.jar").getAbsolutePath());

    prop = "dctm.devws.lib";
    String devWSLib = getProject().getProperty(prop);
    verifyFilePropExists(prop, devWSLib);

    File[] files = new File(devWSLib).listFiles(new JarFileFilter());

    int size = files == null ? 0 : files.length;
    for (int i = 0; i < size; i++) {
      jarList.add(files[i].getAbsolutePath());
    }
    return jarList;
  }

  /**
   * A missing or empty property fails with BOF_PACK_ANT_PROP_MISSING; a path that does not exist
   * fails with BOF_PACK_ANT_FILE_PROP_INVALID.
   */
  private void verifyFilePropExists(String propName, String filePath)
    throws DfException
  {
    if ((filePath == null) || (filePath.length() == 0)) {
      throw new DfBOFPackageException("BOF_PACK_ANT_PROP_MISSING", new String[] { propName });
    }

    File f = new File(filePath);
    if (!f.exists())
      throw new DfBOFPackageException("BOF_PACK_ANT_FILE_PROP_INVALID", new String[] { filePath });
  }

  /**
   * Feeds the generator's global context and then generates into rootPath. dctm.jdk.home is
   * required and is checked only after the earlier parameters are set.
   */
  private void generateWebServicesCode(List jars, String primaryClass, File rootPath) throws DfException
  {
    IGenerator generator = GeneratorFactory.getInstance().newGenerator();

    IContext globalContext = generator.getGlobalContext();
    globalContext.putParam("PrimaryClass", primaryClass);
    globalContext.putParam("Jars", jars);
    globalContext.putParam("nameSpace", getTargetNamespace(this.moduleName));

    globalContext.putParam("targetServiceName", getTargetServiceName(this.moduleName));

    String jdkHome = getProject().getProperty("dctm.jdk.home");
    if ((jdkHome == null) || (jdkHome.length() == 0)) {
      throw new DfBOFPackageException("BOF_PACK_ANT_PROP_MISSING", new String[] { "dctm.jdk.home" });
    }

    globalContext.putParam("JdkHome", jdkHome);
    if (this.m_attachments != null) {
      List list = this.m_attachments.getAttachmentTypes();

      // Each attachment type value becomes its own parameter, set to the string "True".
      for (int i = 0; i < list.size(); i++) {
        String type = ((Attachment)list.get(i)).getValue();
        globalContext.putParam(type, "True");
      }
    }
    generator.generate(this.moduleName, rootPath);
  }

  /**
   * Uploads build.xml into the module's Web Service folder, creating the folder if it is missing.
   * It then uploads the built jar and its Src jar as dmc_jar with jar_type 3.
   */
  private void insertWebserviceToDocbase(IDfPersistentObject module, File rootPath)
    throws DfException
  {
    IDfId webserviceFolderId = Utils.getObjIdFromDbPath(this.session, "dm_folder", "Web Service", module.getObjectId().getId(), false);

    if ((webserviceFolderId == null) || (webserviceFolderId.isNull())) {
      IDfPersistentObject folder = (IDfPersistentObject)Utils.createFolder(this.session, "dm_folder", module.getObjectId().getId(), "Web Service");

      webserviceFolderId = folder.getObjectId();
    }
    Map attrs = new HashMap();
    File buildXml = new File(rootPath, "build.xml");
    FileEntry build = new FileEntry(buildXml.getAbsolutePath(), attrs, false);
    List files = new ArrayList(2);
    files.add(build);
    AddUtils.addFiles(this.cx, this.session, webserviceFolderId, files, null, false, 1);

    // The list and the attribute map are reused, so they are cleared first; build.xml is added
    // with an empty map.
    files.clear();
    attrs.clear();
    attrs.put("jar_type", new DfValue(String.valueOf(3), 1));

    String jarPath = getWSJarPath(rootPath, this.moduleName, null);
    String srcPath = getWSJarPath(rootPath, this.moduleName, "Src");

    FileEntry jar = new FileEntry(jarPath, attrs, false);
    FileEntry src = new FileEntry(srcPath, attrs, false);
    files.add(jar);
    files.add(src);
    AddUtils.addFiles(this.cx, this.session, webserviceFolderId, files, "dmc_jar", false, 1);
  }

  /**
   * Example: for root /tmp/w and a jar name N from DeployUtil, a null type gives
   * /tmp/w/built/lib/N.jar and type "Src" gives /tmp/w/built/lib/NSrc.jar.
   */
  private String getWSJarPath(File rootPath, String moduleName, String type)
  {
    StringBuffer sb = new StringBuffer(64);
    sb.append(rootPath.getAbsolutePath());
    sb.append(File.separator);
    sb.append("built");
    sb.append(File.separator);
    sb.append("lib");
    sb.append(File.separator);
    sb.append(DeployUtil.getWebServiceJarName(moduleName));
    if ((type != null) && (type.length() > 0))
      sb.append(type);
    sb.append(".jar");
    return sb.toString();
  }

  /**
   * Only /System/Modules is checked; when it is missing, createBaseFolders makes it along with its
   * TBO and SBO subfolders.
   */
  private void initEnvCheck()
    throws DfException
  {
    IDfId modulesId = Utils.getObjIdFromDbPath(this.session, "dm_folder", "Modules", "/System", false);

    if ((modulesId == null) || (modulesId.isNull()))
      createBaseFolders(this.session);
  }

  /**
   * Creates the application if it does not exist. It returns false when the module is already in
   * it and no distribution option was given. Otherwise it checks the application out unless this
   * user already holds it, adds the module and its related objects, sets the upgrade option and
   * checks in.
   */
  private boolean addToDocApp(IDfPersistentObject module, IDfApplication docApp)
    throws DfException
  {
    if (docApp == null) {
      docApp = DfAppUtils.newApplication(this.session, this.docAppName);
      if (docApp == null)
        Utils.handleError("BOF_PACK_NEW_DOCAPP_FAILED", new String[] { this.docAppName });
    }
    if ((docApp.isObjectInApplication(module.getObjectId())) && (this.distModuleOption == null) && (this.distJavaLibOption == null))
    {
      return false;
    }

    boolean bCheckedOutHere = false;

    // An application checked out by another user is an error; one already held by this login user
    // is used as it is, and is not checked in or cancelled here.
    if (docApp.isCheckedOut()) {
      if (!docApp.getLockOwner().equals(this.session.getLoginUserName()))
        Utils.handleError("BOF_PACK_DOCAPP_CO", new String[] { this.docAppName });
    }
    else {
      docApp.checkout();
      bCheckedOutHere = true;
    }

    try
    {
      IDfAppRef added = addModuleToDocApp(module, docApp, bCheckedOutHere);
      if (added == null) {
        if (bCheckedOutHere) {
          docApp.cancelCheckout();
          bCheckedOutHere = false;
        }
        Utils.handleError("BOF_PACK_INSERT_MODULE_FAILED", new String[] { this.moduleName, this.docAppName });
      }
      else
      {
        // Example: distModuleOption "overwrite" with no Java library option gives 1 | 0 = 1; with
        // both options null the result is 4.
        int newUpgOpt = toCompleteUpgradeOption(this.distModuleOption, this.distJavaLibOption);

        docApp.setUpgradeOptionById(module.getObjectId(), newUpgOpt);

        docApp.checkin(false, null);
        bCheckedOutHere = false;
      }
    } catch (DfApplicationStateException ase) {
      Utils.handleThrowable("BOF_PACK_INVALID_APP_STATE", null, ase);
      return true;
    }
    finally
    {
      // Any checkout still held here, such as after an application state error, is cancelled.
      if (bCheckedOutHere) {
        docApp.cancelCheckout();
      }
    }
    return true;
  }

  /**
   * First ensures the application has a default alias set named after the application, reusing an
   * existing one with that name. It then adds the module, its TBO type, its WARs, its Java
   * libraries and its dependent modules. Only the module's own reference is returned.
   */
  private IDfAppRef addModuleToDocApp(IDfPersistentObject module, IDfApplication docApp, boolean bCheckedOutHere)
    throws DfException
  {
    IDfId defAliasSetId = docApp.getId("def_alias_set_id");
    if ((defAliasSetId == null) || (defAliasSetId.isNull())) {
      IDfPersistentObject defAliasSet = this.session.getObjectByQualification("dm_alias_set where object_name = '" + DfUtil.escapeQuotedString(this.docAppName) + "'");

      if (defAliasSet == null) {
        defAliasSet = this.session.newObject("dm_alias_set");
        defAliasSet.setString("object_name", this.docAppName);
        defAliasSet.save();
      }
      IDfAppRef asAdded = addObjectToDocApp(docApp, defAliasSet, bCheckedOutHere);
      if (asAdded != null)
      {
        // def_alias_set_id is set only when the alias set was actually added.
        docApp.setId("def_alias_set_id", defAliasSet.getObjectId());
      }
    }

    IDfAppRef ret = addObjectToDocApp(docApp, module, bCheckedOutHere);

    addTypeToDocApp(module, docApp, bCheckedOutHere);
    addWarToDocApp(module, docApp, bCheckedOutHere);
    addJavaLibToDocApp(module, docApp, bCheckedOutHere);
    
    addReqModulesToDocApp(module, docApp, bCheckedOutHere);

    return ret;
  }

  /**
   * Only TBO modules carry a type, which is looked up by the module's name. When the application
   * reports -1 for the newly added type, its upgrade option is set to 2.
   */
  private void addTypeToDocApp(IDfPersistentObject module, IDfApplication docApp, boolean bCheckedOutHere)
    throws DfException
  {
    if (!module.getString("a_module_type").equals("TBO")) {
      return;
    }

    IDfType typeObj = this.session.getType(module.getString("object_name"));
    if ((typeObj != null) && (!typeObj.getObjectId().isNull()) && 
      (!docApp.isObjectInApplication(typeObj.getObjectId())))
    {
      IDfAppRef asAdded = addObjectToDocApp(docApp, typeObj, bCheckedOutHere);
      if (asAdded != null) {
        int upgradeOption = docApp.getUpgradeOptionById(typeObj.getObjectId());
        if (upgradeOption == -1) {
          upgradeOption = 2;
        }
        docApp.setUpgradeOptionById(typeObj.getObjectId(), upgradeOption);
      }
    }
  }

  /**
   * Adds each related WAR that is not yet in the application; an upgrade option of -1 is replaced
   * with 3.
   */
  private void addWarToDocApp(IDfPersistentObject module, IDfApplication docApp, boolean bCheckedOutHere)
    throws DfException
  {
    IDfCollection warIds = null;
    try {
      warIds = getWarList(module);
      while (warIds.next()) {
        IDfId warId = warIds.getId("r_object_id");
        if ((warId == null) || (warId.isNull()) || 
          (docApp.isObjectInApplication(warId)))
        {
          continue;
        }
        IDfAppRef asAdded = addObjectToDocApp(docApp, this.session.getObject(warId), bCheckedOutHere);

        if (asAdded != null) {
          int upgradeOption = docApp.getUpgradeOptionById(warId);
          if (upgradeOption == -1) {
            upgradeOption = 3;
          }
          docApp.setUpgradeOptionById(warId, upgradeOption);
        }
      }
    } finally {
      if (warIds != null)
        warIds.close();
    }
  }

  /**
   * Adds each Java library linked directly to the module folder; an upgrade option of -1 is
   * replaced with 1.
   */
  private void addJavaLibToDocApp(IDfPersistentObject module, IDfApplication docApp, boolean bCheckedOutHere)
    throws DfException
  {
    IDfCollection ids = null;
    try {
      ids = getJavaLibList(module);
      while ((ids != null) && (ids.next())) {
        String libName = ids.getString("object_name");
        IDfPersistentObject libObj = Utils.getObjFromDbPath(this.session, "dmc_java_library", libName, module.getObjectId().getId(), false);
        if ((libObj == null) || (libObj.getObjectId().isNull()) || 
          (docApp.isObjectInApplication(libObj.getObjectId())))
        {
          continue;
        }
        IDfAppRef asAdded = addObjectToDocApp(docApp, libObj, bCheckedOutHere);

        if (asAdded != null) {
          int upgradeOption = docApp.getUpgradeOptionById(libObj.getObjectId());
          if (upgradeOption == -1) {
            upgradeOption = 1;
          }
          docApp.setUpgradeOptionById(libObj.getObjectId(), upgradeOption);
        }
      }
    } finally {
      if (ids != null)
        ids.close();
    }
  }

  /**
   * A null reference from addObject cancels this method's checkout, if it holds one, and reports
   * through Utils.handleError; the possibly null reference is returned to the caller.
   */
  private IDfAppRef addObjectToDocApp(IDfApplication docApp, IDfPersistentObject obj, boolean bCheckedOutHere)
    throws DfException
  {
    IDfAppRef asAdded = docApp.addObject(obj);
    if (asAdded == null) {
      if (bCheckedOutHere) {
        docApp.cancelCheckout();
        bCheckedOutHere = false;
      }
      Utils.handleError("BOF_PACK_INSERT_MODULE_FAILED", new String[] { this.moduleName, this.docAppName });
    }

    return asAdded;
  }

  /**
   * Lists only libraries linked directly to the module folder, not to its subfolders; the caller
   * must close the collection.
   */
  private IDfCollection getJavaLibList(IDfPersistentObject module) throws DfException
  {
    IDfQuery query = this.cx.getQuery();
    StringBuffer str = new StringBuffer();
    str.append("select object_name from ");

    str.append("dmc_java_library");
    str.append(" where FOLDER(ID('");
    str.append(module.getObjectId().getId());
    str.append("'))");
    query.setDQL(str.toString());
    return query.execute(this.session, 0);
  }

  /**
   * Does nothing when the application does not exist. The type and the WARs are removed before the
   * module itself, and the application is checked in only once the module is confirmed gone.
   */
  private void removeFromDocApp(IDfPersistentObject module)
    throws DfException
  {
    IDfApplication docApp = DfAppUtils.findFromApplicationName(this.session, this.docAppName);

    if (docApp == null) {
      return;
    }
    boolean bCheckedOutHere = false;

    if (docApp.isCheckedOut()) {
      if (!docApp.getLockOwner().equals(this.session.getLoginUserName()))
        Utils.handleError("BOF_PACK_DOCAPP_CO", new String[] { this.docAppName });
    }
    else {
      docApp.checkout();
      bCheckedOutHere = true;
    }

    removeTypeFromDocApp(module, docApp, bCheckedOutHere);
    removeWarFromDocApp(module, docApp, bCheckedOutHere);

    try
    {
      docApp.removeObject(module);
      if (!docApp.isObjectInApplication(module.getObjectId())) {
        docApp.checkin(false, null);
        bCheckedOutHere = false;
      }
      else {
        if (bCheckedOutHere) {
          docApp.cancelCheckout();
          bCheckedOutHere = false;
        }
        Utils.handleError("BOF_PACK_REMOVE_MODULE_FAILED", new String[] { this.moduleName, this.docAppName });
      }
    }
    catch (DfApplicationStateException ase) {
      Utils.handleThrowable("BOF_PACK_INVALID_APP_STATE", null, ase);
      return;
    } finally {
      if (bCheckedOutHere)
        docApp.cancelCheckout();
    }
  }

  /**
   * Mirrors addTypeToDocApp: only TBO modules have a type, found by the module's name.
   */
  private void removeTypeFromDocApp(IDfPersistentObject module, IDfApplication docApp, boolean bCheckedOutHere)
    throws DfException
  {
    if (!module.getString("a_module_type").equals("TBO"))
      return;
    IDfType typeObj = this.session.getType(module.getString("object_name"));

    if ((typeObj != null) && (!typeObj.getObjectId().isNull()))
      removeObjectFromDocApp(docApp, typeObj, bCheckedOutHere);
  }

  private void removeWarFromDocApp(IDfPersistentObject module, IDfApplication docApp, boolean bCheckedOutHere)
    throws DfException
  {
    IDfCollection warIds = null;
    try {
      warIds = getWarList(module);
      while (warIds.next()) {
        IDfId warId = warIds.getId("r_object_id");
        if ((warId == null) || (warId.isNull()))
          continue;
        removeObjectFromDocApp(docApp, this.session.getObject(warId), bCheckedOutHere);
      }
    }
    finally
    {
      if (warIds != null)
        warIds.close();
    }
  }

  private void removeJavaLibFromDocApp(IDfPersistentObject module, IDfApplication docApp, boolean bCheckedOutHere)
    throws DfException
  {
    IDfCollection ids = null;
    try {
      ids = getJavaLibList(module);
      while ((ids != null) && (ids.next())) {
        String libName = ids.getString("object_name");
        IDfPersistentObject libObj = Utils.getObjFromDbPath(this.session, "dmc_java_library", libName, module.getObjectId().getId(), false);

        if ((libObj == null) || (libObj.getObjectId().isNull()))
          continue;
        removeObjectFromDocApp(docApp, libObj, bCheckedOutHere);
      }
    }
    finally
    {
      if (ids != null)
        ids.close();
    }
  }

  /**
   * Finds objects that are the parent in a dm_web_service_in_war relation whose child is an SBO
   * module with this name, so for non-SBO modules the result is empty. The caller must close the
   * collection.
   */
  private IDfCollection getWarList(IDfPersistentObject module)
    throws DfException
  {
    String cols = "select w.object_name, w.r_object_id from dm_sysobject w, dmc_module m, dm_relation r where ";

    cols = cols + "r.relation_name='dm_web_service_in_war' and m.a_module_type = 'SBO' and ";
    cols = cols + "m.object_name = '" + DfUtil.escapeQuotedString(module.getString("object_name")) + "' and ";
    cols = cols + "r.child_id = m.r_object_id and r.parent_id = w.r_object_id";

    IDfQuery query = this.cx.getQuery();
    query.setDQL(cols);
    return query.execute(this.session, 0);
  }

  /**
   * Does nothing for objects not in the application; if the object is still present after removal,
   * this method's checkout is cancelled and an error is reported.
   */
  private void removeObjectFromDocApp(IDfApplication docApp, IDfPersistentObject obj, boolean bCheckedOutHere)
    throws DfException
  {
    if (!docApp.isObjectInApplication(obj.getObjectId())) {
      return;
    }
    docApp.removeObject(obj);

    if (docApp.isObjectInApplication(obj.getObjectId())) {
      if (bCheckedOutHere) {
        docApp.cancelCheckout();
        bCheckedOutHere = false;
      }
      Utils.handleError("BOF_PACK_INSERT_MODULE_FAILED", new String[] { this.moduleName, this.docAppName });
    }
  }

  public String getMinDFCVersion()
  {
    return this.minDFCVersion;
  }

  public String getModuleType() {
    return this.moduleType;
  }

  public String getModuleName() {
    return this.moduleName;
  }

  /**
   * First calls WebServicePackager with an empty target list, then returns early if the module is
   * not found. Otherwise it removes the dependent modules, Java libraries and folder content.
   * Application removal runs before destroy because it needs the module object.
   */
  private void uninstall() throws DfException {
    WebServicePackager.exec(this.session, this.moduleName, "");

    IDfId module = Utils.getObjIdFromDbPath(this.session, "dmc_module", this.moduleName, "/System/Modules", true);

    if ((module == null) || (module.isNull()))
      return;
    IDfPersistentObject moduleObj = this.session.getObject(module);

    // Dependent modules are removed from the last index down to the first.
    for (int i = moduleObj.getValueCount("req_module_names") - 1; i >= 0; i--) {
      RemoveUtils.removeDepModule(this.session, module, moduleObj.getRepeatingString("req_module_names", i));
    }

    IDfQuery query = this.cx.getQuery();
    query.setDQL("select object_name from dmc_java_library where FOLDER(ID('" + module.getId() + "'))");

    IDfCollection javalibObjs = null;
    try
    {
      javalibObjs = query.execute(this.session, 0);
      while ((javalibObjs != null) && (javalibObjs.next())) {
        String libName = javalibObjs.getString("object_name");

        RemoveUtils.removeJavaLib(this.session, module, libName);
      }
    }
    finally
    {
      if (javalibObjs != null) {
        javalibObjs.close();
      }
    }
    IDfId modulesFolderId = Utils.getObjIdFromDbPath(this.session, "dm_folder", "Modules", "/System", false);

    RemoveUtils.removeFolderAllVersionContent(this.session, modulesFolderId, (IDfSysObject)moduleObj);

    if ((this.docAppName != null) && (this.docAppName.length() > 0)) {
      removeFromDocApp(moduleObj);
    }

    moduleObj.destroy();
  }

  /**
   * Starts from the jars stored under the module, leaving out those marked for removal, and merges
   * in the supplied jars. A supplied jar replaces a stored one with the same file name: stored
   * /tmp/a/x.jar and supplied /build/x.jar leave only /build/x.jar, moved to the end.
   */
  private DfModuleFolder getModuleFolder(IDfId moduleId) throws DfException
  {
    DfModuleFolder moduleFolder = new DfModuleFolder();

    // Without a primary class value the folder is returned empty; exec takes the module's stored
    // primary class when no nested primaryClass element is given.
    if (this.primaryClassValue == null) {
      return moduleFolder;
    }
    List fileNames = new ArrayList();
    IDfPersistentObject module = null;
    if ((moduleId != null) && (!moduleId.isNull())) {
      fileNames.addAll(loadCoreJarsFromDocbase(moduleId.getId()));
      module = this.session.getObject(moduleId);
    }

    if (this.addToPackage != null) {
      List jarList = this.addToPackage.getCoreJarList(2);

      // The remaining lists are appended to the list returned for the first call, so all four
      // kinds of jar go through one merge loop.
      jarList.addAll(this.addToPackage.getCoreJarList(1));

      jarList.addAll(this.addToPackage.getJavaLibsJarList());

      jarList.addAll(this.addToPackage.getDepModuleJarList());

      int size = jarList.size();
      for (int i = 0; i < size; i++) {
        FileEntry entry = (FileEntry)jarList.get(i);
        int pos = indexInFilePathList(fileNames, entry.getFileName());
        if (pos >= 0) {
          fileNames.remove(pos);
        }
        fileNames.add(entry.filePath);
      }
    }
    // Interfaces come only from the stored module's a_interfaces; a new module starts with none.
    List interfaces = new ArrayList(5);
    if (module != null) {
      int count = module.getValueCount("a_interfaces");
      for (int i = 0; i < count; i++) {
        interfaces.add(module.getRepeatingString("a_interfaces", i));
      }
    }
    moduleFolder.loadData(this.primaryClassValue, fileNames, interfaces);
    return moduleFolder;
  }

  /**
   * Matches by the last path component and returns the first match; a null or empty name returns
   * -1.
   */
  private int indexInFilePathList(List fileNames, String fileName) {
    if ((fileName == null) || (fileName.length() == 0)) {
      return -1;
    }
    int size = fileNames.size();
    for (int i = 0; i < size; i++) {
      String filePath = (String)fileNames.get(i);
      File f = new File(filePath);
      if (fileName.equals(f.getName())) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Public and static, so it can be called without a task instance.
   */
  public static void createBaseFolders(IDfSession session)
    throws DfException
  {
    Utils.createFolder(session, "dm_folder", "/System", "Modules");
    Utils.createFolder(session, "dm_folder", "/System/Modules", "TBO");
    Utils.createFolder(session, "dm_folder", "/System/Modules", "SBO");
  }

  /**
   * A non-blank explicit namespace wins. Otherwise the prefix comes from namespace.prefix in the
   * "webservice" bundle, with a trailing slash added, or from DEFAULT_NAMESPACE_PREFIX. The
   * lowercased service name is appended, so "a.b.IOrderService" ends in "orderservice".
   */
  private String getTargetNamespace(String moduleName)
  {
    if ((this.namespace != null) && (this.namespace.trim().length() != 0)) {
      return this.namespace;
    }
    String s = "http://services.example/ws/2005/services/";

    if (!s_bundleChecked) {
      try {
        s_bundle = PropertyResourceBundle.getBundle("webservice");
      }
      catch (MissingResourceException mre) {
        s_bundle = null;
      }
      s_bundleChecked = true;
    }
    if (s_bundle != null) {
      String s1 = s_bundle.getString("namespace.prefix");
      if ((s1 != null) && (s1.length() > 0)) {
        s = s1;
        if (!s.endsWith("/")) {
          s = s + "/";
        }
      }
    }
    return s + getTargetServiceName(moduleName).toLowerCase();
  }

  /**
   * Keeps the text after the last dot (46 is the char code of '.') and then drops one leading 'I'.
   * For example, "a.b.IOrderService" gives "OrderService", while "a.b.Info" gives "nfo".
   */
  private String getTargetServiceName(String moduleName)
  {
    String targetServiceName = moduleName;
    if (targetServiceName.indexOf(".") > -1) {
      targetServiceName = targetServiceName.substring(targetServiceName.lastIndexOf(46) + 1);
    }

    if (targetServiceName.charAt(0) == 'I') {
      targetServiceName = targetServiceName.substring(1);
    }
    return targetServiceName;
  }

  /**
   * Fetches the content of every dmc_jar in the module's folder tree to local files and returns
   * their paths. Jars whose id or name is in the removal list are skipped. A query failure is
   * logged and rethrown as a BuildException, while a failure to close the collection is only
   * logged.
   */
  private List loadCoreJarsFromDocbase(String moduleId)
  {
    List objs = null;
    if (this.removeFromPackage != null)
      objs = this.removeFromPackage.getObjs();
    List files = new ArrayList();

    StringBuffer sb = new StringBuffer(128);
    sb.append("select r_object_id, object_name from ");

    sb.append("dmc_jar");
    sb.append(" where FOLDER(ID('");
    sb.append(moduleId);
    sb.append("'), DESCEND)");
    IDfQuery query = this.cx.getQuery();
    query.setDQL(sb.toString());
    IDfCollection coll = null;
    try {
      coll = query.execute(this.session, 0);
      String id = null;
      String fName = null;
      while ((coll != null) && (coll.next())) {
        id = coll.getString("r_object_id");
        fName = coll.getString("object_name");
        if ((objs != null) && ((objs.contains(id)) || (objs.contains(fName))))
          continue;
        IDfSysObject jar = (IDfSysObject)this.session.getObject(this.cx.getId(id));

        files.add(jar.getFile(null));
      }
    } catch (DfException e) {
      this.logger.log(Level.SEVERE, "BOF_PACK_LOAD_DOCBASE_IMPL_JAR_FAILED", e);
      throw new BuildException(e);
    } finally {
      if (coll != null)
        try {
          coll.close();
        } catch (DfException e) {
          this.logger.log(Level.SEVERE, "BOF_PACK_COLLECTION_CLOSE_FAILED", e);
        }
    }
    return files;
  }

  /**
   * Case-sensitive: "ignore" gives 2 and "overwrite" gives 1; null, "overwrite_if_newer" or any
   * other value gives 4.
   */
  private int toIntModuleDistOption(String distOption)
  {
    if (distOption == null) {
      return 4;
    }
    if (distOption.equals("ignore"))
      return 2;
    if (distOption.equals("overwrite"))
      return 1;
    if (distOption.equals("overwrite_if_newer")) {
      return 4;
    }
    return 4;
  }

  /**
   * Case-sensitive: only "rename" gives 16; null, "link" and anything else give 0.
   */
  private int toIntJavaLibDistOption(String distOption)
  {
    if (distOption == null) {
      return 0;
    }
    if (distOption.equals("link"))
      return 0;
    if (distOption.equals("rename")) {
      return 16;
    }
    return 0;
  }

  /**
   * Combines the two values with bitwise OR: "ignore" with "rename" gives 2 | 16 = 18.
   */
  private int toCompleteUpgradeOption(String distModuleOption, String javaLibOption)
  {
    return toIntModuleDistOption(distModuleOption) | toIntJavaLibDistOption(javaLibOption);
  }

  /**
   * Accepts by a case-sensitive ".jar" suffix only, so "lib.JAR" is skipped and a directory whose
   * name ends in .jar passes.
   */
  private static class JarFileFilter
    implements FileFilter
  {
    public boolean accept(File f)
    {
      return (f != null) && (f.getName().endsWith(".jar"));
    }
  }
}
