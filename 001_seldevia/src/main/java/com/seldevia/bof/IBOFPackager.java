package com.seldevia.bof;

import com.seldevia.fc.client.IDfBusinessObject;
import com.seldevia.fc.client.IDfService;
import com.seldevia.fc.common.DfException;

/**
 * This interface defines constants for use when packaging business object.
 * 
 */
public interface IBOFPackager
{
  public static final String TECH_JAVA = "Java";

  /**
   * MIX is 3, the same number as INTERFACE | IMPL. ALL is -1 rather than a bit combination, so it
   * cannot be told apart by masking.
   */
  public static final int JAR_TYPE_UNDEFINED = 0;
  public static final int JAR_TYPE_INTERFACE = 1; // all interface jars
  public static final int JAR_TYPE_IMPL = 2; // all impl jars
  public static final int JAR_TYPE_MIX = 3;
  public static final int JAR_TYPE_ALL = -1; // all impl and interface jars

  public static final String MODULES = "Modules";
  public static final String TBO = "TBO";
  public static final String SBO = "SBO";
  public static final String SYSTEM_DIR = "/System";
  /**
   * TBO_DIR and SBO_DIR are MODULE_DIR plus "/TBO" and "/SBO". DfModuleFolder.save builds type
   * folders as MODULE_DIR + "/" + type, so these paths must stay consistent with that.
   */
  public static final String MODULE_DIR = "/System/Modules";
  public static final String TBO_DIR = "/System/Modules/TBO";
  public static final String SBO_DIR = "/System/Modules/SBO";
  public static final String EXT_IFACE = "External Interfaces";
  public static final String MISC = "Miscellaneous";
  public static final String WEB_SERVICE = "Web Service";
  public static final String BOF_RELATION_NAME = "dm_bof_dependencies";
  public static final String BOF_WS_RELATION_NAME = "dm_web_service_in_war";
  public final static String WS_CODEGEN_BUILD_FILE = "build.xml";

  public static final String RUNTIME_ENV_JAR = "RuntimeEnvironment.jar";
  public static final String RUNTIME_ENV_XML = "RuntimeEnvironment.xml";

  // primary classes must implement these interfaces
  public static final String IF_TBO = IDfBusinessObject.class.getName();
  /**
   * Class names are taken from the interface classes, so they follow any rename of those classes.
   */
  public static final String IF_SBO = IDfService.class.getName();

  /**
   * The module options are distinct bits (1, 2, 4), and RENAME sits above them at 0x10, so a
   * module option and RENAME fit in one int: OVERWRITE | RENAME = 0x11 = 17. LINK is 0, which is
   * the same as no RENAME bit.
   */
  public static final int DIST_OPT_UNKNOWN_I = -1;
  public static final int MODULE_DIST_OPT_OVERWRITE_I = 1;
  public static final int MODULE_DIST_OPT_IGNORE_I = 2;
  public static final int MODULE_DIST_OPT_OVERWRITE_IF_NEWER_I = 4;
  public static final int JAVALIB_DIST_OPT_LINK_I = 0;
  public static final int JAVALIB_DIST_OPT_RENAME_I = 0x00000010;

  /**
   * String forms of the MODULE_DIST_OPT_*_I and JAVALIB_DIST_OPT_*_I values above.
   */
  public static final String MODULE_DIST_OPT_OVERWRITE = "overwrite";
  public static final String MODULE_DIST_OPT_IGNORE = "ignore";
  public static final String MODULE_DIST_OPT_OVERWRITE_IF_NEWER = "overwrite_if_newer";
  public static final String JAVALIB_DIST_OPT_LINK = "link";
  public static final String JAVALIB_DIST_OPT_RENAME = "rename";

  /**
   * Ant target name that DfBOFPackagingManager runs for both deploy and validatePackage.
   */
  public final static String TARGET = "bofpack";

  /**
   * Executes the packaging operation. This method must be called after all parameters have been set.
   * 
   * @throws DfException
   */
  public void exec() throws DfException;

  /**
   * Returns the module type representing whether it is a TBO module or an SBO module.
   * <p>
   * 
   * @return {IBOFPackager.TBO} if it is a TBO module; {IBOFPackager.SBO} if it is a SBO module
   */
  public String getModuleType();

  /**
   * Returns the minimum Documentum Foundation Class (DFC) version that this business object requires.
   * <p>
   * 
   * @return a minimum DFC version string
   */
  public String getMinDFCVersion();

  /**
   * Returns the name of the business object module.
   * <p>
   * @return The name of the business object module.
   */
  public String getModuleName();
}
