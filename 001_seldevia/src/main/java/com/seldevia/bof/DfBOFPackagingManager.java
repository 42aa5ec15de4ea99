package com.seldevia.bof;

import com.seldevia.ant.AntUtils;
import com.seldevia.bof.ant.AntProjectRunner;
import com.seldevia.com.DfClientX;
import com.seldevia.com.IDfClientX;
import com.seldevia.fc.client.IDfBusinessObject;
import com.seldevia.fc.client.IDfService;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.internal.bof.util.EnvRequirement;
import com.seldevia.fc.client.internal.bof.util.IEnvRequirement;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.DfProperties;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Utility class to provide methods to inspect and package business objects using Ant. The jars to be inspected are
 * files on the operating system, given either as file paths or as IDs of docbase objects whose content is fetched.
 * <p>
 * 
 */
public class DfBOFPackagingManager implements IDfBOFPackagingManager
{
  /**
   * Used only to turn object ID strings into IDfId values when jar specs are resolved.
   */
  private IDfClientX cx = new DfClientX();
  private IDfSession session = null;
  private IDfList implJarSpecs = null; // DfList of String: either obj id or jar fname
  private IDfList ifaceJarSpecs = null; // DfList of String: either obj id or jar fname
  private java.util.List implJarPathList = null; // List of String: each file path of jar to be used as implementation
  private java.util.List ifaceJarPathList = null; // List of String: each file path of jar to be used as interface
  private IEnvRequirement runtimeEnv = null;
  /**
   * Passed to AntUtils.buildProp on every run; a later setProperty call with the same name
   * replaces the earlier value.
   */
  private Map properties = new HashMap(10);

  /**
   * Associates this instance with the IDfSession object supplied.
   * <p>
   * 
   * @param s
   *          the IDfSession object to be associated with
   */
  public void setSession(IDfSession s)
  {
    session = s;
  }

  /**
   * Specifies the implementation jars to be used in this operation.
   * <p>
   * 
   * @param jars
   *          the IDfList object of strings, each either an object ID or a jar file name
   */
  public void setImplJars(IDfList jars)
  {
    implJarSpecs = jars;
    // Dropping the cached paths makes the next lookup resolve the new specs instead of returning
    // paths for the previous list.
    implJarPathList = null;
  }

  /**
   * Specifies the interface jars to be used in this operation.
   * <p>
   * 
   * @param jars
   *          the IDfList object of strings, each either an object ID or a jar file name
   */
  public void setInterfaceJars(IDfList jars)
  {
    ifaceJarSpecs = jars;
    // Same as for implementation jars: the cached interface paths are dropped so the new specs are
    // resolved on next use.
    ifaceJarPathList = null;
  }

  /**
   * Returns the class names of each class in the implementation jars.
   * <p>
   * 
   * @return the list of class names in the implementation jars
   */
  public IDfList getListOfClasses() throws DfException
  {
    java.util.List list = null;
    // getImplJarPathList reads implJarSpecs when nothing is cached, so setImplJars must have been
    // given a non-null list first.
    URL[] urls = Utils.toURLArray(getImplJarPathList());
    list = Utils.getClassNames(urls);
    return Utils.toStringDfList(list);
  }

  /**
   * Returns the interface names of the primary business object class.
   * <p>
   * 
   * @param primaryClass
   *          the class name of the primary business object class
   * @return the interface class names of the primary business object class
   */
  public IDfList getInterfacesForPrimaryClass(String primaryClass) throws DfException
  {
    java.util.List ifaces = null;
    Class pc = null;
    // Both implementation and interface jars are searched, so interfaces held only in interface
    // jars can still be resolved.
    pc = Utils.getClassFromPaths(primaryClass, getJarPathList());
    ifaces = new ArrayList(10);
    Utils.getInterfaceNames(pc, ifaces);
    return Utils.toStringDfList(ifaces);
  }

  /**
   * Returns the version of the business object.
   * <p>
   * 
   * @param primaryClass
   *          the class name of the primary business object class
   * @return the version of the business object
   */
  public String getBusinessObjectVersion(String primaryClass) throws DfException 
  {
    String bizObjVersion = null;
    
    // A new class loader is built on each call. The class needs an accessible no-arg constructor,
    // because an instance is created only to read its version.
    ClassLoader classLoader = Utils.getClassLoaderFromJars(getJarPathList());
    Object objTest = null;
    try
    {
      Class testClass = classLoader.loadClass(primaryClass);
      objTest = testClass.newInstance();
      // A class that is neither an IDfBusinessObject nor an IDfService yields a null version.
      if (objTest instanceof IDfBusinessObject)
          bizObjVersion = ((IDfBusinessObject)objTest).getVersion();
      else if (objTest instanceof IDfService)
          bizObjVersion = ((IDfService)objTest).getVersion();
    }
    catch (ClassNotFoundException e)
    {
      String[] args = {primaryClass};
      throw new DfException("BOF_PACK_PRIMARY_CLASS_NOT_FOUND", args, e);
    }
    catch (InstantiationException e)
    {
      String[] args = {primaryClass};
      throw new DfBOFPackageException("BOF_PACK_PRIMARY_CLASS_INSTANTIATE_FAIL", args, e);
    }
    catch (IllegalAccessException e)
    {
      String[] args = {primaryClass};
      throw new DfBOFPackageException("BOF_PACK_PRIMARY_CLASS_ACCESS_FAIL", args, e);
    }

    return bizObjVersion;
  }

  /**
   * Associates the runtime environment requirement information (runtime_environment.xml file) with the dm_dar_file
   * from the docbase.
   * <p>
   * 
   * @param darId
   *          the ID of the dm_dar_file object
   * @throws DfException
   */
  public void setRuntimeEnv(IDfId darId) throws DfException
  {
    IDfSysObject sobj = null;
    sobj = (IDfSysObject) session.getObject(darId);
    // assume file name is local file
    String runtimeEnvFile = sobj.getFile(null);
    InputStream in = null;
    try
    {
      in = new FileInputStream(runtimeEnvFile);
      runtimeEnv = new EnvRequirement(in);
      in.close();
    }
    catch (FileNotFoundException e)
    {
      // Clearing runtimeEnv makes the getRuntimeEnv* methods return null instead of data from an
      // earlier DAR.
      runtimeEnv = null;
      String[] args = {runtimeEnvFile};
      throw new DfException("BOF_PACK_RUNTIME_ENV_ACCESS_FAILED", args, e);
    }
    catch (IOException e)
    {
      runtimeEnv = null;
      String[] args = {runtimeEnvFile};
      throw new DfException("BOF_PACK_RUNTIME_ENV_ACCESS_FAILED", args, e);
    }
  }

  /**
   * Returns names of the Java classes that must be present for the business object.
   * <p>
   * 
   * @return the list of names of the Java classes that must be present for the business object. If there is no name
   *         matching, then a list with no elements is returned. This method returns null if no runtime environment has
   *         been set.
   * 
   * @throws DfException
   */
  public IDfList getRuntimeEnvClassList() throws DfException
  {
    IDfList list = null;
    // This is still null when setRuntimeEnv was never called or its last call failed.
    if (runtimeEnv != null)
    {
      list = Utils.toStringDfList(runtimeEnv.getClassNameList());
    }
    return list;
  }

  /**
   * Returns names of the additional files needed for the business object.
   * <p>
   * 
   * @return the list of names of additional files that must be present for the business object. If there is no name
   *         matching, then a list with no elements is returned. This method returns null if no runtime environment has
   *         been set.
   * 
   * @throws DfException
   */
  public IDfList getRuntimeEnvFileList() throws DfException
  {
    IDfList list = null;
    if (runtimeEnv != null)
    {
      list = Utils.toStringDfList(runtimeEnv.getFileNameList());
    }
    return list;
  }

  /**
   * Returns property values for Java system properties needed by the business object.
   * <p>
   * 
   * @return the map of keys and corresponding values for system properties that must be present for the business
   *         object. A properties list with no elements is returned if there are no system properties specified. This
   *         method returns null if no runtime environment has been set.
   * 
   * @throws DfException
   */
  public IDfProperties getRuntimeEnvJavaProperties() throws DfException
  {
    IDfProperties props = null;
    if (runtimeEnv != null)
    {
      props = new DfProperties();
      String[] propNames = runtimeEnv.getJavaSystemPropNames();
      // Each declared property name is copied with its value, so no names gives an empty, non-null
      // property list.
      for (int i = 0; i < propNames.length; i++)
      {
        String propName = propNames[i];
        props.putString(propName, runtimeEnv.getJavaSystemtProp(propName));
      }
    }
    return props;
  }

  /**
   * Returns a message for the runtime environment requirements.
   * <p>
   * 
   * @return a message
   * @throws DfException
   */
  public String getRuntimeEnvMessage() throws DfException
  {
    String message = null;
    if (runtimeEnv != null)
    {
      message = runtimeEnv.getMessage();
    }
    return message;
  }

  /**
   * Returns log level from metadata - valid values are SEVERE, CONFIG, INFO etc. These values are a subset of those of
   * java.util.logging.Level
   * <p>
   * 
   * @return the log level from metadata
   * @throws DfException
   */
  public String getRuntimeEnvLogLevel() throws DfException
  {
    String logLevel = null;
    if (runtimeEnv != null)
    {
      logLevel = runtimeEnv.getLogLevel();
    }
    return logLevel;
  }

  /**
   * Returns the minimum DFC version.
   * <p>
   * 
   * @return the minimum DFC version
   */
  public String getRuntimeEnvMinDFCVersion()
  {
    String version = null;
    if (runtimeEnv != null)
    {
      version = runtimeEnv.getMinDFCVersion();
    }
    return version;
  }

  /**
   * deploy and validatePackage run the same Ant target and differ only in the validateOnly flag.
   */
  public String deploy(String targetXMLDocFile) throws DfException
  {
    return exec(targetXMLDocFile, false);
  }

  public String validatePackage(String targetXMLDocFile) throws DfException
  {
    return exec(targetXMLDocFile, true);
  }

  /**
   * Sets the specified property of the operation.
   * <p>
   * 
   * @param propName
   *          the name of the property
   * @param propValue
   *          the value to be set for the property
   */
  public void setProperty(String propName, String propValue)
  {
    properties.put(propName, propValue);
  }

  public IDfWebServiceConfig getWebServiceConfig(String xmlDocFile) throws DfException
  {
    IDfWebServiceConfig config = new WebServiceConfig();
    config.loadFromDocbase(session, xmlDocFile);
    return config;
  }

  /**
   * Runs the IBOFPackager.TARGET target of the given build file. Returns the absolute log path, or
   * "" when no log could be created or the run wrote nothing to it.
   */
  private String exec(String targetXMLDocFile, boolean validateOnly) throws DfException
  {
    File xmlDocFile = new File(targetXMLDocFile);
    String targetName = IBOFPackager.TARGET;
    // The log file is created before the run so that its path can be handed to Ant as the
    // bof.logfile property.
    File logFile = createLogFile();
    String logFileName = (logFile == null) ? "" : logFile.getAbsolutePath();
    Properties propsForTarget = buildProp(validateOnly, logFileName);
    AntProjectRunner apr = new AntProjectRunner(xmlDocFile, targetName, propsForTarget);
    apr.run();
    // An empty log is deleted and reported as "", which matches the "no log" result promised by
    // the interface.
    if (logFile != null && logFile.length() == 0)
    {
      logFileName = "";
      logFile.delete();
    }
    return logFileName;
  }

  /**
   * Builds Ant properties.
   * <p>
   * 
   * @param validateOnly
   *          the flag indicating if validation is needed only
   * @param logFileName
   *          the name of a log file
   * @return the Ant properties
   * @throws DfException
   */
  private Properties buildProp(boolean validateOnly, String logFileName) throws DfException
  {
    // VALIDATE_ONLY and LOG_FILE are set after the base properties, so they override any values
    // with the same key supplied through setProperty.
    Properties prop = AntUtils.buildProp(session, properties);
    prop.setProperty(IDfBOFPackagingManager.VALIDATE_ONLY, Boolean.toString(validateOnly));
    prop.setProperty(IDfBOFPackagingManager.LOG_FILE, logFileName);
    return prop;
  }

  /**
   * Creates a log file.
   * <p>
   * 
   * @return the created log file, or null if one cannot be created
   */
  private File createLogFile()
  {
    String path = Utils.getWritablePath();
    File dir = new File(path);
    String prefix = "bof";
    String suffix = ".log";
    File logFile = null;
    try
    {
      // createTempFile gives a unique name such as bof123.log. Because of deleteOnExit, the
      // returned path is only valid until the JVM exits. On failure a warning is logged and null
      // is returned.
      logFile = File.createTempFile(prefix, suffix, dir);
      logFile.deleteOnExit();
    }
    catch (IOException e)
    {
      DfLogger.warn(this, "BOF_PACK_CREATE_LOG_FAILED", new String[] {path}, e);
    }
    return logFile;
  }

  /**
   * Implementation paths come before interface paths. A null or empty spec list is skipped, so
   * with neither list set the result is empty.
   */
  private java.util.List getJarPathList() throws DfException
  {
    java.util.List jarPathList = new ArrayList(5);
    if (implJarSpecs != null && implJarSpecs.getCount() > 0)
    {
      jarPathList.addAll(getImplJarPathList());
    }
    if (ifaceJarSpecs != null && ifaceJarSpecs.getCount() > 0)
    {
      jarPathList.addAll(getInterfaceJarPathList());
    }
    return jarPathList;
  }

  private java.util.List getImplJarPathList() throws DfException
  {
    if (implJarPathList == null)
    {
      // Resolved lazily and cached until the next setImplJars call, so docbase content is fetched
      // only on first use.
      implJarPathList = new ArrayList(implJarSpecs.getCount());
      addJarsToList(implJarSpecs, implJarPathList);
    }
    return implJarPathList;
  }

  private java.util.List getInterfaceJarPathList() throws DfException
  {
    if (ifaceJarPathList == null)
    {
      ifaceJarPathList = new ArrayList(ifaceJarSpecs.getCount());
      addJarsToList(ifaceJarSpecs, ifaceJarPathList);
    }
    return ifaceJarPathList;
  }

  private void addJarsToList(IDfList jarSpecList, java.util.List pathList) throws DfException
  {
    int count = jarSpecList.getCount();
    for (int i = 0; i < count; i++)
    {
      String value = jarSpecList.getString(i);
      // Object ID entries need a session, and their content is fetched to a local file whose path
      // is used. Any other string is taken as a file path as it stands.
      if (DfUtil.isObjectId(value))
      {
        IDfId id = cx.getId(value);
        IDfSysObject obj = (IDfSysObject) session.getObject(id);
        String path = obj.getFile(null);
        pathList.add(path);
      }
      else
      {
        pathList.add(value);
      }
    }
  }
}
