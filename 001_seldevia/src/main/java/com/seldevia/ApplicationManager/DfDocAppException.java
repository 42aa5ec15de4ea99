/*
 * Holds the integer codes for the errors, warnings and status messages of the DocApp Manager, and
 * the exception that carries one of them. A caller picks a code from the constants below, adds up
 * to three text arguments, and throws. The constructor hands these to DfException together with
 * the resource bundle from DpsUtilities.getDocAppBundle(). DpsBagOfExportNodes shows the pattern:
 * a bad index is raised as BAD_INDEX with the index as the first argument and empty strings for
 * the rest.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.common.DfException;

/**
 *
 * This class defines error/warning codes and the exception raised
 * when errors/warnings return from the DocApp Manager.
 *
 * @see DfException
 *
 *
 */

public class DfDocAppException extends DfException
{
    /**
     * Codes run upward from 4224 and no two constants share a value, so each code picks out one
     * condition; a repeated value would make two conditions indistinguishable.
     */
    public static final int USER_NAME = 4224;
    public static final int DOCBASE = 4225;
    public static final int DOMAIN = 4226;
    public static final int DOC_APP_NAME = 4227;
    public static final int VERSION_RULE = 4228;
    public static final int DEPENDANCY_RULE = 4229;
    public static final int UPGRADE_RULE = 4230;
    public static final int CONFLICT_RULE = 4231;
    public static final int DOC_APP_INSTALLER_LOG = 4232;
    public static final int LOG_FILENAME = 4233;
    public static final int SUCCESSFUL_LOGIN = 4234;
    public static final int ENVIRONMENTAL_VERIFY = 4235;
    public static final int WARNING_DOCAPP_EXISTS = 4236;
    public static final int USER_CHOSE_NOT_CONTINUE = 4237;
    public static final int ERROR_DOCAPP_LOCKED = 4238;
    public static final int WARNING_DOCAPP_UPTODATE = 4239;
    public static final int FOLLOWING_USERS_LOGGED = 4240;
    public static final int INSTALLING = 4241;
    public static final int ERROR_FATAL_OCCURED = 4242;
    /**
     * Not every code is an error: the STATUS_ and WARNING_ codes and progress codes such as
     * INSTALLING and INSTALLATION_DONE share the same numbering as the failures.
     */
    public static final int STATUS_NO_ERROR = 4243;
    public static final int STATUS_SAME_NAME = 4244;
    public static final int STATUS_OBJECT_LOCKED = 4245;
    public static final int DOCAPP_ARCHIVE_NOTFOUND = 4246;
    public static final int LOGIN_FAILED = 4247;
    /**
     * Used by DpsBagOfExportNodes.getExportNodeByIndex, whose first argument is the rejected index
     * as text; for example, index 7 in a bag of 3 gives the arguments "7", "", "".
     */
    public static final int BAD_INDEX = 4248;
    public static final int STATUS_INSTALLED = 4249;
    public static final int OBJECT_VERIFY = 4250;
    public static final int INSTALLATION_START = 4251;
    public static final int VERIFYING = 4252;
    public static final int INSTALLATION_DONE = 4253;
    public static final int SUPERTYPE_NOTFOUND = 4254;
    public static final int TYPE_NOTFOUND = 4255;
    public static final int WORKFLOW_NOTVALID_INSTALLED = 4256;
    public static final int WORKFLOW_CANNOT_VALIDATE = 4257;
    public static final int WORKFLOW_CANNOT_INSTALL = 4258;
    public static final int WORKFLOW_INSTALLED = 4259;
    public static final int LOCATION_ALIAS_NOT_RESOLVED = 4260;
    public static final int PERMISSION_ALIAS_NOT_RESOLVED = 4261;
    public static final int PERMISSION_SET_BAD_DOMAIN = 4262;
    public static final int PERMISSION_SET_NOT_EXIST = 4263;
    public static final int POLICY_NOT_INSTALLED = 4264;
    public static final int POLICY_NO_STATE = 4265;
    public static final int STATE_NOT_ATTACHABLE = 4266;
    public static final int OBJ_IN_EXCEPTION_STATE = 4267;
    public static final int ERROR_ATTACH_FAILED = 4268;
    public static final int ALIAS_DOES_NOT_EXIST = 4269;
    public static final int LOCATION_PATH_NOT_PRESENT = 4270;
    public static final int OWNER_ALIAS_NOT_RESOLVED = 4271;
    public static final int USER_DOES_NOT_EXIST = 4272;
    public static final int PROCEDURE_EXECUTION_FAILED = 4273;
    /**
     * The sequence skips 4274 and 4275 here, so a code's value cannot be worked out by counting
     * constants; read the values directly.
     */
    public static final int LOCATION_FOR_ALIAS_DOES_NOT_EXIST = 4276;
    public static final int GROUP_FOR_ALIAS_DOES_NOT_EXIST = 4277;
    public static final int USER_FOR_ALIAS_DOES_NOT_EXIST = 4278;
    public static final int USERORGROUP_FOR_ALIAS_DOES_NOT_EXIST = 4279;
    public static final int ACL_FOR_ALIAS_DOES_NOT_EXIST = 4280;
    public static final int PROPERTIES_FILE_MISSING = 4281;
    public static final int PROCEDURE_LAUNCH_FAILED = 4282;
    public static final int INSTALLATION_ABORTED = 4283;
    /**
     * These constants have camelCase names but are plain int codes like the others, continuing the
     * same numbering.
     */
    public static final int errorDpsInstallerCannotExportObjectsOfThisType = 4284;
    public static final int errorDirectoryIsActuallyAFile = 4285;
    public static final int errorNoPermissionToCreateDirectory = 4286;
    public static final int errorWritingToFile = 4287;
    public static final int errorReadingFile = 4288;
    public static final int errorDpsInstallerDanglingTypeAndNameReference = 4289;
    public static final int DUPLICATE_XML_APPLICATION = 4290;
    public static final int LOCALE_MISSING_FROM_DOCBASE = 4291;
    public static final int DEFAULT_LOCALE_MISSING_FROM_DOCBASE = 4292;
    public static final int WORKFLOW_CANNOT_AUDIT = 4293;
    public static final int WORKFLOW_NO_AUDIT_PRIV = 4294;
    public static final int INVALID_FILE_STORE = 4295;
    public static final int INVALID_WQ_CATEGORY_ID = 4296;
    public static final int PRODUCT_VERSION = 4297;
    public static final int DUPLICATE_MODULE = 4298;
    public static final int OBJECT_NOT_IN_DOCAPP = 4299;
    public static final int ACTIVITY_CONDITION_PORT_CHANGE = 4300;
    public static final int NOT_INSTALL_DM_METHOD_IN_ACTIVITY = 4301;
    public static final int COMPOSITE_PREDICATE_CONDITION_NOT_SUPPORT = 4302;
    public static final int UNABLE_PROCEED = 4303;
    public static final int FORM_TEMPLATE_CANNOT_BE_INSTALLED = 4304;
    public static final int ACL_NOT_FOUND = 4305;
    public static final int APPLICATION_E_PROCESS_CANNOT_BE_INSTALLED = 4306;

    public static final int APPLICATION_E_SKILL_CANNOT_BE_INSTALLED = 4307;
    public static final int APPLICATION_M_RESET_SKILL_OPERATOR = 4308;
    public static final int APPLICATION_M_SDT_TYPE_INFO_EXISTS = 4309;
    public static final int APPLICATION_M_USER_SKILL_EXISTS = 4310;
    /**
     * 4311 is the highest value defined, so a new constant needs a value not used above, or it
     * will collide with an existing code.
     */
    public static final int APPLICATION_E_CALENDAR_NOT_FOUND = 4311;

    /**
     * Passes nothing to DfException, so this class attaches no code or arguments.
     */
    public DfDocAppException()
    {

    }

    /**
     * resID is meant to be one of the constants above, and each errorArg fills one argument slot;
     * DpsBagOfExportNodes passes empty strings, not null, for slots it does not use.
     */
    public DfDocAppException(int resID, String errorArg1,
                             String errorArg2, String errorArg3)
    {
        super(DpsUtilities.getDocAppBundle(),
              resID, errorArg1, errorArg2, errorArg3);
    }
}
