package com.seldevia.bof;

import com.seldevia.com.IDfClientX;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.util.List;

/**
 * This interface defines methods to be exposed to add package operation.
 *  
 * 
 */
public interface IAddPackage
{
  /**
   * Version choices for an added package, compared by string value. SAME_VERSION keeps the version
   * of the existing module, while MINOR_VERSION and MAJOR_VERSION name the other two choices.
   */
  public static final String MINOR_VERSION = "minor";
  public static final String MAJOR_VERSION = "major";
  public static final String SAME_VERSION = "same"; // same as existing BOF module

  /**
   * Sets packager, which is needed for the add package operation.
   * <p>
   * @param packager The IBOFPackager object to be used.
   */
  public void setPackager(IBOFPackager packager);

  /**
   * Executes the add package operation.
   * @param cx The IDfClientX object to be used.
   * @param session The IDfSession object to the docbase
   * @param folderID The specified module folder ID.
   * @throws DfException
   */
  public void exec(IDfClientX cx, IDfSession session, IDfId folderID) throws DfException;

  /**
   * Returns List of the Java libraries in the project.
   * <p>
   * This method must be called after exec() to retrieve the result of the execution.
   * @return The List of the Java libraries in the project
   */
  public List getJavaLibsJarList();

  /**
   * Returns List of dependent module jars.
   * <p>
   * This method must be called after exec() to retrieve the result of the execution.
   * @return List of dependent module jars
   */
  public List getDepModuleJarList();

  /**
   * Returns the List of the core jars as the specified type.
   * <p>
   * This method must be called after exec() to retrieve the result of the execution.
   * @param jarType The type of the core jars to be retrieved. It can be one of the following:
   *   <ul>
   *   <li>IBOFPackager.JAR_TYPE_MIX.
   *   <li>IBOFPackager.JAR_TYPE_ALL.
   *   <li>IBOFPackager.JAR_TYPE_IMPL.
   *   <li>IBOFPackager.JAR_TYPE_UNDEFINED.
   *   <li>IBOFPackager.JAR_TYPE_INTERFACE.
   *   </ul>
   * @return the List of the core jars
   */
  public List getCoreJarList(int jarType);

}
