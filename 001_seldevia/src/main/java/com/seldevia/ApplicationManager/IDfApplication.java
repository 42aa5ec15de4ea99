/*
 * Declares an application, itself an IDfSysObject, that groups repository objects through
 * IDfAppRef references. Its int constants form code groups for object types, upgrade options,
 * content transfer options and alias categories. Its methods add, remove, check out and check in
 * references, read and set per-object aliases and options by id, and hold pre- and post-install
 * procedures. Every method declares DfException, and the reference-membership methods also declare
 * DfApplicationStateException.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

public interface IDfApplication extends IDfSysObject

{

	/**
	 * Object type codes run from 1 to 26 with no gaps; TYPE_ALL, TYPE_UNKNOWN and TYPE_ILLEGAL are
	 * negative, so they never collide with a positive type code.
	 */
	public static final int TYPE_ACL = 1;

	public static final int TYPE_METHOD = 2;

	public static final int TYPE_TYPE = 3;

	public static final int TYPE_ALIAS_SET = 4;

	public static final int TYPE_COMPONENT = 5;

	public static final int TYPE_QUAL_COMP = 6;

	public static final int TYPE_POLICY = 7;

	public static final int TYPE_PROCESS = 8;

	public static final int TYPE_JOB = 9;

	public static final int TYPE_PROCEDURE = 10;

	public static final int TYPE_GROUP = 11;

	public static final int TYPE_APPLICATION = 12;

	public static final int TYPE_SMARTLIST = 13;

	public static final int TYPE_BUSINESS_MODULE = 14;

	public static final int TYPE_ACTIVITY = 15;

	public static final int TYPE_FOLDER = 16;

	public static final int TYPE_CABINET = 17;

	public static final int TYPE_FORMAT = 18;

	public static final int TYPE_RELATION_TYPE = 19;

	public static final int TYPE_XML_APP = 20;

	public static final int TYPE_MODULE = 21;

	public static final int TYPE_WORKQUEUE = 22;

	public static final int TYPE_WORKQUEUE_DOC_PROFILE = 23;

	public static final int TYPE_WORKQUEUE_USER_PROFILE = 24;

	public static final int TYPE_FORM_TEMPLATE = 25;

	public static final int TYPE_JAVA_LIBRARY = 26;

	public static final int TYPE_ALL = -1;

	public static final int TYPE_UNKNOWN = -2;

	public static final int TYPE_ILLEGAL = -42;

	/**
	 * The values 1 to 4 fit inside UPGOPTION_MASK (binary 1111), while
	 * MODULE_UPGOPTION_RENAME_JAVALIB is bit 16, outside it; for example, 16 | 3 = 19, and 19 & 15
	 * gives back 3.
	 */
	public static final int UPGOPTION_OVERWRITE = 1;

	public static final int UPGOPTION_IGNORE = 2;

	public static final int UPGOPTION_VERSION = 3;

	public static final int UPGOPTION_OVERWRITE_IF_NEWER = 4;

	public static final int MODULE_UPGOPTION_RENAME_JAVALIB = 16;

	public static final int UPGOPTION_MASK = 15;

	/**
	 * UPGOPTION_UNKNOWN shares -1 with TYPE_ALL and CTO_UNKNOWN, and UPGOPTION_DEFAULT shares 0
	 * with CTO_ALLCONTENTS, so a bare int does not show which group it belongs to.
	 */
	public static final int UPGOPTION_UNKNOWN = -1;

	public static final int UPGOPTION_DEFAULT = 0;

	public static final int CTO_ALLCONTENTS = 0;

	public static final int CTO_HIERARCHY = 1;

	public static final int CTO_OBJECTONLY = 2;

	public static final int CTO_TOPLEVELCONTENTS = 3;

	public static final int CTO_UNKNOWN = -1;

	public static final String PREINSTALL = "preInstall";

	public static final String POSTINSTALL = "postInstall";

	/**
	 * PropertiesFileAccessor switches on these categories to word the prompt it writes above each
	 * alias; 0 asks for an appropriate value, and any value outside 0 to 6 adds no ending to the
	 * text.
	 */
	public static final int ALIAS_CATEGORY_UNKNOWN = 0;

	public static final int ALIAS_CATEGORY_USER = 1;

	public static final int ALIAS_CATEGORY_GROUP = 2;

	public static final int ALIAS_CATEGORY_USERORGROUP = 3;

	public static final int ALIAS_CATEGORY_CABINET = 4;

	public static final int ALIAS_CATEGORY_FOLDER = 5;

	public static final int ALIAS_CATEGORY_ACL = 6;

	public static final int DM_APPMGR_E_NO_SYSTEM_FOLDER = 0x1081;

	public static final int DM_APPMGR_E_NO_APPLICATION_FOLDER = 0x1082;

	/**
	 * Returns the member references as an IDfAppRefEnumeration, chosen by an int argument.
	 */
	public abstract IDfAppRefEnumeration elements(int i)
			throws DfException;

	public abstract String getApplicationName() throws DfException;

	public abstract String getApplicationPath() throws DfException;

	public abstract IDfId getFolderId() throws DfException;

	public abstract boolean ownLock() throws DfException;

	public abstract IDfApplicationEnumeration getOwnerApplications()
			throws DfException;

	public abstract boolean upToDate() throws DfException;

	public abstract void refresh() throws DfException;

	/**
	 * addObjectReference takes an existing IDfAppRef and returns nothing, while addObject and
	 * addObjectById return an IDfAppRef, so a caller that needs the reference uses those two.
	 */
	public abstract void addObjectReference(IDfAppRef idfappref)
			throws DfException, DfApplicationStateException;

	public abstract IDfAppRef addObject(IDfPersistentObject idfpersistentobject)
			throws DfException, DfApplicationStateException;

	public abstract IDfAppRef addObjectById(IDfId idfid)
			throws DfException, DfApplicationStateException;

	/**
	 * Removal mirrors adding: removeObjectReference is void and removeObject returns an IDfAppRef;
	 * there is no remove-by-id method.
	 */
	public abstract void removeObjectReference(IDfAppRef idfappref)
			throws DfException, DfApplicationStateException;

	public abstract IDfAppRef removeObject(IDfPersistentObject idfpersistentobject)
			throws DfException, DfApplicationStateException;

	public abstract void makeExternalApplication(String s)
			throws DfException, DfDocAppException;

	public abstract IDfId checkin(boolean flag, String s) throws DfException;

	public abstract boolean isObjectInApplication(IDfId idfid)
			throws DfException, DfApplicationStateException;

	public abstract IDfId getLatestVersionInApplication(IDfId idfid,
			boolean flag) throws DfException, DfApplicationStateException;

	/**
	 * Reference check-out, cancel and check-in are keyed by object id; check-in also takes a
	 * second id, a string and a flag.
	 */
	public abstract void checkOutObjectReference(IDfId idfid)
			throws DfException, DfApplicationStateException;

	public abstract void cancelCheckOutObjectReference(IDfId idfid)
			throws DfException, DfApplicationStateException;

	public abstract void checkInObjectReference(IDfId idfid,
			IDfId idfid1, String s, boolean flag) throws DfException,
			DfApplicationStateException;

	public abstract IDfApplicationEnumeration getAllApplicationsContaining(IDfId idfid)
			throws DfException;

	public abstract IDfAppRef getObjectReferenceById(IDfId idfid)
			throws DfException, DfApplicationStateException;

	/**
	 * Per-object settings are read and written by object id in matching getter and setter pairs;
	 * upgrade and content transfer options are passed as ints.
	 */
	public abstract String getLocationAliasById(IDfId idfid)
			throws DfException;

	public abstract String getPermissionAliasById(IDfId idfid)
			throws DfException;

	public abstract String getOwnerAliasById(IDfId idfid)
			throws DfException;

	public abstract int getUpgradeOptionById(IDfId idfid)
			throws DfException;

	public abstract int getContentTransferOptionById(IDfId idfid)
			throws DfException;

	public abstract void setLocationAliasById(IDfId idfid, String s)
			throws DfException;

	public abstract void setPermissionAliasById(IDfId idfid, String s)
			throws DfException;

	public abstract void setOwnerAliasById(IDfId idfid, String s)
			throws DfException;

	public abstract void setUpgradeOptionById(IDfId idfid, int i)
			throws DfException;

	public abstract void setContentTransferOptionById(IDfId idfid, int i)
			throws DfException;

	/**
	 * Each install procedure is stored as an id plus a label, and each setter writes both
	 * together, so this interface offers no way to change one without the other.
	 */
	public abstract IDfId getPreInstallProcId() throws DfException;

	public abstract IDfId getPostInstallProcId() throws DfException;

	public abstract String getPreInstallProcLabel() throws DfException;

	public abstract String getPostInstallProcLabel() throws DfException;

	public abstract void setPreInstallProcIdAndLabel(IDfId idfid, String s)
			throws DfException;

	public abstract void setPostInstallProcIdAndLabel(IDfId idfid, String s)
			throws DfException;

}
