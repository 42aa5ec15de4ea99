package com.seldevia.bof;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfProperties;

/**
 * This interface defines methods to be exposed by BOF Packaging Manager, which provides methods to inspect and
 * package business objects using Ant.
 * <p>
 */
public interface IDfBOFPackagingManager
{

  /**
   * Property names in the dctm. namespace for the docbase connection and the local environment,
   * suitable as names for setProperty.
   */
  public static final String DOCBASE_NAME = "dctm.docbaseName";
  public static final String USER_NAME = "dctm.userName";
  public static final String DOMAIN = "dctm.domain";
  public static final String LOGIN_TICKET = "dctm.loginTix";
  public static final String DCTM_SHARED = "dctm.shared";
  public static final String JDK_HOME = "dctm.jdk.home";
  public static final String DEVWS_LIB = "dctm.devws.lib";

  /**
   * The packaging manager sets these two on every run, overriding any values passed through
   * setProperty. VALIDATE_ONLY is "true" or "false", and LOG_FILE is an absolute path or "".
   */
  public static final String VALIDATE_ONLY = "bof.validateOnly";
  public static final String LOG_FILE = "bof.logfile";

  /**
   * Ant command-line options: -D defines a property as name=value, and -f names the build file to
   * run.
   */
  public static final String DEF_FLAG = "-D";
  public static final String FILE_FLAG = "-f";

  /**
   * Associates this instance with the IDfSession object supplied.
   * <p>
   * 
   * @param mysession
   *          the IDfSession object to be associated with
   */
  public void setSession(IDfSession mysession);

  /**
   * Specifies the implementation jars to be used in this operation.
   * <p>
   * 
   * @param jars
   *          the IDfList object of strings, each either an object ID or a jar file name
   */
  public void setImplJars(IDfList jars);

  /**
   * Specifies the interface jars to be used in this operation.
   * <p>
   * 
   * @param jars
   *          the IDfList object of strings, each either an object ID or a jar file name
   */
  public void setInterfaceJars(IDfList jars);

  /**
   * Returns the class names of each class in the implementation jars.
   * <p>
   * 
   * @return the list of class names in the implementation jars
   */
  public IDfList getListOfClasses() throws DfException;

  /**
   * Returns the interface names of the primary business object class.
   * <p>
   * 
   * @param primaryClass
   *          the class name of the primary business object class
   * @return the interface class names of the primary business object class
   */
  public IDfList getInterfacesForPrimaryClass(String primaryClass) throws DfException;

  /**
   * Returns the version of the business object.
   * <p>
   * 
   * @param primaryClass
   *          the class name of the primary business object class
   * @return the version of the business object
   */
  public String getBusinessObjectVersion(String primaryClass) throws DfException;

  /**
   * Associates the runtime environment requirement information with the given dm_dar_file from the docbase.
   * <p>
   * 
   * @param darId
   *          the ID of the dm_dar_file object
   * @throws DfException
   */
  public void setRuntimeEnv(IDfId darId) throws DfException;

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
  public IDfList getRuntimeEnvClassList() throws DfException;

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
  public IDfList getRuntimeEnvFileList() throws DfException;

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
  public IDfProperties getRuntimeEnvJavaProperties() throws DfException;

  /**
   * Returns a message for the runtime environment requirements.
   * <p>
   * 
   * @return a message
   * @throws DfException
   */
  public String getRuntimeEnvMessage() throws DfException;

  /**
   * Returns log level from metadata - valid values are SEVERE, CONFIG, INFO etc. These values are a subset of those of
   * java.util.logging.Level
   * <p>
   * 
   * @return the log level from metadata
   * @throws DfException
   */
  public String getRuntimeEnvLogLevel() throws DfException;

  /**
   * Returns the minimum DFC version.
   * <p>
   * 
   * @return the minimum DFC version
   */
  public String getRuntimeEnvMinDFCVersion();

  /**
   * Executes the operation specified in the given xml document file to package the business object.
   * <p>
   * 
   * @param xmlDocFile
   *          the xml document file to be used
   * @return the name of the log file that stores the deployment status. An empty string is returned if there was no
   *         log.
   * @throws DfException
   */
  public String deploy(String xmlDocFile) throws DfException;

  /**
   * Runs the same Ant target as deploy with bof.validateOnly set to "true". Like deploy, it
   * returns the log file path, or an empty string when there is no log.
   */
  public String validatePackage(String xmlDocFile) throws DfException;

  /**
   * Sets the specified property of the operation.
   * <p>
   * 
   * @param propName
   *          the name of the property
   * @param propValue
   *          the value to be set for the property
   */
  public void setProperty(String propName, String propValue);

  /**
   * Gets the webservice configuration object for the specified xml document file.
   * 
   * @param xmlDocFile
   *          the xml document in the associated docbase to be used.
   * @return the webservice configuration object for the specified xml document file.
   */
  public IDfWebServiceConfig getWebServiceConfig(String xmlDocFile) throws DfException;
}
