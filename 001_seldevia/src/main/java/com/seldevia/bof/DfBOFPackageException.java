/*
 * Defines the checked exception for the BOF packaging, code-generation and Ant-driven import
 * steps, built on DfException. A static block hands a resource bundle to DfException once, when
 * the class is first initialized. The public string constants are the message IDs that callers
 * pass to the constructors. Each constructor only forwards its arguments to the matching
 * DfException constructor and adds no state of its own.
 */
package com.seldevia.bof;

import com.seldevia.fc.common.DfException;

import java.util.PropertyResourceBundle;

/**
 * This class provides the exception handling mechanism for the BOF Packaging portion.
 */


public class DfBOFPackageException extends DfException
{
    static {
        // This runs once, before the first constructor or constant lookup that initializes the
        // class. If the bundle named "com.seldevia.bof.PackagingLogResource" is not on the
        // classpath, getBundle throws MissingResourceException. That surfaces as
        // ExceptionInInitializerError, and the class stays unusable for the rest of the JVM's
        // life.
        DfException.registerResourceBundle
            (PropertyResourceBundle.getBundle("com.seldevia.bof.PackagingLogResource"));
    }

    /**
     * The value of each ID constant is exactly its own field name. Adding an ID means adding a
     * field with the same text, and probably a key for it in the bundle above.
     */
    public static final String BOF_PACK_INVALID_SESSION = "BOF_PACK_INVALID_SESSION";
    public static final String BOF_PACK_INVALID_PRIMARY_CLASS = "BOF_PACK_INVALID_PRIMARY_CLASS";
    public static final String BOF_PACK_PRIMARY_CLASS_NOT_SPECIFIED = "BOF_PACK_PRIMARY_CLASS_NOT_SPECIFIED";
    public static final String BOF_PACK_PRIMARY_CLASS_NOT_FOUND = "BOF_PACK_PRIMARY_CLASS_NOT_FOUND";
    public static final String BOF_PACK_PRIMARY_CLASS_INSTANTIATE_FAIL = "BOF_PACK_PRIMARY_CLASS_INSTANTIATE_FAIL";
    public static final String BOF_PACK_PRIMARY_CLASS_ACCESS_FAIL = "BOF_PACK_PRIMARY_CLASS_ACCESS_FAIL";
    public static final String BOF_PACK_INCOMPATIBLE_INTERFACES = "BOF_PACK_INCOMPATIBLE_INTERFACES";
    public static final String BOF_PACK_MODULE_INTERFACE_MISSING = "BOF_PACK_MODULE_INTERFACE_MISSING";
    public static final String BOF_PACK_INVALID_BO_VERSION = "BOF_PACK_INVALID_BO_VERSION";
    public static final String BOF_PACK_INVALID_MODULE_TYPE = "BOF_PACK_INVALID_MODULE_TYPE";
    public static final String BOF_PACK_TECH_UNSUPPORTED = "BOF_PACK_TECH_UNSUPPORTED";
    public static final String BOF_PACK_NAME_NOT_SPECIFIED = "BOF_PACK_NAME_NOT_SPECIFIED";
    public static final String BOF_PACK_TYPE_NOT_SPECIFIED = "BOF_PACK_TYPE_NOT_SPECIFIED";
    public static final String BOF_PACK_QUERY_FAILED = "BOF_PACK_QUERY_FAILED";
    public static final String BOF_PACK_COLLECTION_CLOSE_FAILED = "BOF_PACK_COLLECTION_CLOSE_FAILED";
    public static final String BOF_PACK_LOAD_DOCBASE_IMPL_JAR_FAILED = "BOF_PACK_LOAD_DOCBASE_IMPL_JAR_FAILED";
    public static final String BOF_PACK_OBTAIN_OP_ERROR_FAILED = "BOF_PACK_OBTAIN_OP_ERROR_FAILED";
    public static final String BOF_PACK_JAVA_LIB_EXIST = "BOF_PACK_JAVA_LIB_EXIST";

    /**
     * The IDs from here through the codegen group cover application state, workspace
     * configuration, logging, transactions and code generation rather than module validation.
     */
    public static final String BOF_PACK_INVALID_APP_STATE = "BOF_PACK_INVALID_APP_STATE";
    public static final String BOF_PACK_NEW_DOCAPP_FAILED = "BOF_PACK_NEW_DOCAPP_FAILED";
    public static final String BOF_PACK_INSERT_MODULE_FAILED = "BOF_PACK_INSERT_MODULE_FAILED";
    public static final String BOF_PACK_DOCAPP_CO = "BOF_PACK_DOCAPP_CO";
    public static final String BOF_PACK_REMOVE_MODULE_FAILED = "BOF_PACK_REMOVE_MODULE_FAILED";
    public static final String BOF_PACK_RUNTIME_ENV_ACCESS_FAILED = "BOF_PACK_RUNTIME_ENV_ACCESS_FAILED";
    public static final String BOF_PACK_WSCONFIG_ACCESS_FAILED = "BOF_PACK_WSCONFIG_ACCESS_FAILED";
    public static final String BOF_PACK_WSCONFIG_SERIALIZE_FAILED = "BOF_PACK_WSCONFIG_SERIALIZE_FAILED";
    public static final String BOF_PACK_CREATE_LOG_FAILED = "BOF_PACK_CREATE_LOG_FAILED";
    public static final String BOF_PACK_TRANSACTION_ABORTED = "BOF_PACK_TRANSACTION_ABORTED";
    public static final String BOF_PACK_INVALID_TBO_NAME = "BOF_PACK_INVALID_TBO_NAME";
    public static final String BOF_CODEGEN_FILE_CREATE_FAILED = "BOF_CODEGEN_FILE_CREATE_FAILED";
    public static final String BOF_CODEGEN_LOAD_BOF_IFACE_FAILED = "BOF_CODEGEN_LOAD_BOF_IFACE_FAILED";
    public static final String BOF_CODEGEN_CLASS_NOT_FOUND = "BOF_CODEGEN_CLASS_NOT_FOUND";
    public static final String BOF_CODEGEN_METHOD_MISSING = "BOF_CODEGEN_METHOD_MISSING";
    public static final String BOF_CODEGEN_NEED_INIT = "BOF_CODEGEN_NEED_INIT";
    public static final String BOF_CODEGEN_CREATE_ARTIFACTS_FAILED = "BOF_CODEGEN_CREATE_ARTIFACTS_FAILED";
    public static final String BOF_CODEGEN_DISALLOW_NO_PACKAGE = "BOF_CODEGEN_DISALLOW_NO_PACKAGE";
    public static final String BOF_CODEGEN_ERROR = "BOF_CODEGEN_ERROR";
    public static final String BOF_CODEGEN_DIR = "BOF_CODEGEN_DIR";
    public static final String DFC_BOF_CANNOT_INSTANTIATE_CLASS = "DFC_BOF_CANNOT_INSTANTIATE_CLASS";

    /**
     * These are the IDs for failed repository operations such as import, checkin, delete and copy.
     */
    public static final String BOF_PACK_IMPORT_FAILED = "BOF_PACK_IMPORT_FAILED";
    public static final String BOF_PACK_CHECKIN_FAILED = "BOF_PACK_CHECKIN_FAILED";
    public static final String BOF_PACK_DELETE_FAILED = "BOF_PACK_DELETE_FAILED";
    public static final String BOF_PACK_COPY_FAILED = "BOF_PACK_COPY_FAILED";

    /**
     * These are the IDs for missing or invalid properties supplied through Ant.
     */
    public static final String BOF_PACK_ANT_PROP_MISSING = "BOF_PACK_ANT_PROP_MISSING";
    public static final String BOF_PACK_ANT_FILE_PROP_INVALID = "BOF_PACK_ANT_FILE_PROP_INVALID";

    public static final String BOF_PACK_CANNOT_FIND_MIN_VERSION = "BOF_PACK_CANNOT_FIND_MIN_VERSION";
    public static final String BOF_PACK_WAR_VERSION_UNSUPPORTED = "BOF_PACK_WAR_VERSION_UNSUPPORTED";

    /**
     * Use this when the message ID alone describes the failure and there is no cause to chain.
     */
    public DfBOFPackageException(String pMessageID)
    {
        super(pMessageID);
    }

    /**
     * The values array travels with the ID to DfException unchanged, for example new
     * String[]{"dctm.userName"} with BOF_PACK_ANT_PROP_MISSING. This class does not check its
     * length or contents.
     */
    public DfBOFPackageException(String pMessageID, String[] values)
    {
        super(pMessageID, values);
    }

    /**
     * Chains the underlying cause, such as an IOException or reflection failure, behind a
     * packaging message ID so that callers see both.
     */
    public DfBOFPackageException(String pMessageID, Throwable exception)
    {
        super(pMessageID, exception);
    }

    /**
     * This is the fullest form, carrying the ID, its values and the chained cause together.
     */
    public DfBOFPackageException(String pMessageID, String[] values, Throwable exception)
    {
        super(pMessageID, values, exception);
    }

    /**
     * Wraps a cause without choosing any message ID from the constants above.
     */
    public DfBOFPackageException(Throwable exception)
    {
        super(exception);
    }
}
