package com.seldevia.bof.webservices.packager;

import com.seldevia.bof.DfBOFPackageException;
import com.seldevia.bof.Utils;
import com.seldevia.bof.webservices.deploy.DeployUtil;
import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLoginInfo;
import com.seldevia.fc.common.DfPreferences;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfLoginInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Ant task and command line tool that adds web service modules to, or
 * removes them from, web service war files in the repository.
 */

public class WebServicePackager extends Task
{
	/**
	 * Creates a new instance of WebServicePackager
	 */
	public WebServicePackager()
	{
		super();
	}

	/**
	 *
	 * @param args
	 *            flag (-a or -r), service name and war name
	 */
	public static void main(String[] args)
	{
		// Exactly three arguments are required; anything else prints usage and opens no session.
		if (args.length != 3)
		{
			System.out.println(helpUsage());
			return;
		}
		IDfSession session = null;

		try
		{
			String svcName = args[1];
			String warName = args[2];

			if (FLAG_ADD.equals(args[0]))
			{
				session = getSession();
				addWebServiceToWar(session, svcName, warName);
			}
			else if (FLAG_REMOVE.equals(args[0]))
			{
				session = getSession();
				removeWebServiceFromWar(session, svcName, warName);
			}
			else
			{
				System.out.println(helpUsage());
			}

		}
		catch (DfException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The session is released whether the operation succeeded, failed with DfException, or
			// the flag was unknown.
			if (session != null)
			{
				session.getSessionManager().release(session);
				session = null;
			}
		}
	}

	/**
	 *
	 * @return usage text
	 */
	private static String helpUsage()
	{
		StringBuffer helpMsg = new StringBuffer(256);
		helpMsg.append("Usage: java ").append(
				WebServicePackager.class.getName()).append(
				" [-a] [-r] <serviceName> <warName>");
		helpMsg.append("\n");
		helpMsg.append("a - add to master web service war file");
		helpMsg.append("\n");
		helpMsg
				.append("r - remove from master web service war file");
		helpMsg.append("\n");
		return helpMsg.toString();
	}

	/**
	 * Comma separated list of target war file names
	 */
	protected String targetWARs = null;
	/**
	 * Name of the web service module
	 */
	protected String serviceName = null;

	/**
	 * Repository folder containing the web service war files
	 */
	public static final String WS_WAR_DIR = "/System/Modules/SBO/";

	/**
	 * This set the list of Master Web Services war file name. e.g.
	 * MasterWebServices.war, CaptureWebServices.war
	 *
	 * @param targetWARs
	 *            list of Master Web Services war file name
	 */
	public void setTargetWARs(String targetWARs)
	{
		this.targetWARs = targetWARs;
	}

	/**
	 * This sets the name of web service.
	 *
	 * @param serviceName
	 *            name of the web service
	 */
	public void setServiceName(String serviceName)
	{
		this.serviceName = serviceName;
	}

	/**
	 * This method is invoked by Ant framework
	 */
	public void execute() throws BuildException
	{
		// Both attributes are required before a session is opened.
		if (targetWARs == null || serviceName == null)
			throw new BuildException(
					"The action or serviceName is not specified." + helpUsage());

		IDfSession session = null;
		try
		{
			session = getSession();
			exec(session, serviceName, targetWARs);
		}
		catch (DfException e)
		{
			throw new BuildException("Failed to update the web service war file.", e);
		}
		finally
		{
			if (session != null)
			{
				session.getSessionManager().release(session);
				session = null;
			}
		}
	}

	/**
	 * Opens a session to the global registry repository.
	 *
	 * @return new session
	 */
	private static IDfSession getSession() throws DfException
	{
		// Credentials and repository come from the global registry preferences, so the tool always
		// works on that repository.
		DfPreferences dfPref = DfPreferences.getInstance();

		IDfLoginInfo loginInfo = new DfLoginInfo();
		IDfSession session = null;

		loginInfo.setUser(dfPref.getGlobalRegistryUsername());
		loginInfo.setPassword(dfPref.getGlobalRegistryPassword());
		session = DfClient.getLocalClient().newSession(
				dfPref.getGlobalRegistryRepository(), loginInfo);

		return session;
	}

	/**
	 * Removes the module from the wars that contain it and adds it to the
	 * target wars.
	 *
	 * @param sess
	 * @param moduleName
	 * @param targetWARs
	 *            comma separated list of war names
	 */
	public static void exec(IDfSession sess, String moduleName, String targetWARs)
			throws DfException
	{

		// Remove the module from existing wars
		List warList = getWarListWithService(sess, moduleName);
		int size = warList.size();
		// The module is first taken out of every war holding it, so after exec it sits only in the
		// listed target wars.
		for (int i = 0; i < size; i++)
		{
			String warName = (String) warList.get(i);
			removeWebServiceFromWar(sess, moduleName, warName);
		}

		// Empty entries from doubled commas are handled by Utils.toList; each remaining name gets
		// the module added.
		List wars = Utils.toList(targetWARs, ",", ",,");
		size = wars.size();
		for (int i = 0; i < size; i++)
		{
			String war = (String) wars.get(i);
			// Add the module to new wars
			addWebServiceToWar(sess, moduleName, war);
		}
	}

	/**
	 *
	 * @param session
	 *            IDfSession object
	 * @param svcName
	 *            web service name
	 * @return List of names of the wars which contain the web service; empty
	 *         if none is found.
	 * @throws DfException
	 */
	public static List getWarListWithService(IDfSession session, String svcName)
			throws DfException
	{
		List warListToReturn = new ArrayList(5);

		StringBuffer queryBuff = new StringBuffer(256);
		// The name is escaped so a quote in it cannot end the DQL string literal.
		queryBuff
				.append(
						"select w.object_name from dm_sysobject w, dmc_module m, dm_relation r where ")
				.append(
						"r.relation_name='dm_web_service_in_war' and m.a_module_type = 'SBO' and ")
				.append("m.object_name = '").append(
						DfUtil.escapeQuotedString(svcName)).append("' and ")
				.append(
						"r.child_id = m.r_object_id and r.parent_id = w.r_object_id");

		IDfCollection idfColl = null;

		try
		{
			IDfQuery svcQuery = new DfQuery();
			svcQuery.setDQL(queryBuff.toString());

			idfColl = svcQuery.execute(session, IDfQuery.DF_READ_QUERY);

			while (idfColl.next())
			{
				warListToReturn.add(idfColl.getString("object_name"));
			}
		}
		finally
		{
			// The collection is closed even when next() or getString() throws.
			if (idfColl != null)
			{
				idfColl.close();
				idfColl = null;
			}
		}
		return warListToReturn;

	}

	/**
	 *
	 * @param session
	 * @param serviceName
	 * @param war
	 */
	public static void addWebServiceToWar(IDfSession session, String serviceName, String war)
			throws DfException
	{
		// Get the war SYSOBJECT
		IDfSysObject warObj = (IDfSysObject) session.getObjectByPath(getWARPath(war));
		if (warObj == null)
	            throw new DfException("DFC_BOF_DEPLOY_CANNOT_FIND_WAR", new String[] { war });

		// Verify the service name is installed
		// in System/Modules/
		IDfId moduleId = Utils.getObjIdFromDbPath(session, "dmc_module",
				serviceName, "/System/Modules", true);
		if (moduleId == null || moduleId.isNull())
			throw new DfException("DFC_BOF_DEPLOY_CANNOT_FIND_WS_JAR", new String[] {
					serviceName, war });

		// The serviceName jar has been installed
		IDfId serviceJarId = DeployUtil.getWebServiceJarId(session, serviceName);
		if (serviceJarId == null || serviceJarId.isNull())
		{
			throw new DfException("DFC_BOF_DEPLOY_CANNOT_FIND_WS_JAR", new String[] {
					serviceName, war }, null);
		}

		// If the module is already in this war it is removed first, so a changed implementation
		// jar replaces the old copy.
		if (Utils.doesRelationExist(warObj, moduleId, "dm_web_service_in_war"))
		{
			// first remove old service jar
			// the implementation jar may be updated
			removeWebServiceFromWar(session, serviceName, war);
		}

		// fetch the war content to a local file
		File warFile = null;
		// Fetched again after the possible removal, which checks in a new version; the stale
		// warObj would hold old content.
		IDfSysObject warObjAfterUpdate = (IDfSysObject)session.getObjectByPath(getWARPath(war));
		String warFileLocation = warObjAfterUpdate.getFile(null);
		warFile = new File(warFileLocation);

		// The war's own version must meet the framework minimum before the service is added;
		// otherwise nothing is checked in.
		MinVersionVerifier mv = new MinVersionVerifier(warFile);
		if(mv.isSupported()){
			// add ws
			DeployUtil.addWebService(session, warFileLocation, serviceName);
		}
		else{
			throw new DfBOFPackageException("BOF_PACK_WAR_VERSION_UNSUPPORTED",
					new String[]{war, mv.getJarVersion()});
		}

		// check in the updated war
		IDfSysObject ci = DeployUtil.checkinWar(warObjAfterUpdate,warFileLocation);

		// save module war relation
		buildWSRelation(moduleId,ci);
	}

	/**
	 * @param session
	 * @param serviceName
	 * @param war
	 */
	public static void removeWebServiceFromWar(IDfSession session, String serviceName, String war)
			throws DfException
	{
		// Get the war SYSOBJECT
		IDfSysObject warObj = (IDfSysObject) session.getObjectByPath(getWARPath(war));
		// A missing war is not an error here, unlike when adding.
		if (warObj == null)
            return;

		String warFileLocation = warObj.getFile(null);

		// Verify the service name is installed
		// in System/Modules/ and it has a supporting jar
		IDfId moduleId = Utils.getObjIdFromDbPath(session, "dmc_module",
				serviceName, "/System/Modules", true);
		if (moduleId == null || moduleId.isNull())
		{
			throw new DfException("DFC_BOF_DEPLOY_CANNOT_FIND_WS_JAR", new String[] {
					serviceName, war });
		}

		// The serviceName jar has been installed
		IDfId serviceJarId = DeployUtil.getWebServiceJarId(session, serviceName);
		// With no service jar there is nothing to strip, so the war and its relation are left
		// untouched.
		if (serviceJarId == null || serviceJarId.isNull())
		{
			return;	// The service jar is alreay deleted
		}
		// Delete the serviceName from war file
		java.io.InputStream updatedFileList = null;
		try
		{
			// A null stream makes zipUpdate drop the entry.
			DeployUtil.zipUpdate(warFileLocation, DeployUtil.getWebServiceWarPath(serviceName) , updatedFileList);
			DeployUtil.updateIfaceJarsToWar(warFileLocation, session, serviceName, false);

			// The relation is dropped before check-in, so a check-in failure can leave the war
			// without the relation but still holding the service.
			destroyWSRelation(moduleId,warObj);
			// update archive
			DeployUtil.checkinWar(warObj,warFileLocation);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw new DfException("DFC_BOF_DEPLOY_WAR_REMOVE_ERROR", new String[] {
					serviceName + ".jar", war });
		}
	}

	/**
	 * Add relation 'dm_web_service_in_war' between passed in object and
	 * module object
	 * @param moduleId module to add relation
	 * @param wsWarObj SysObject to add relation
	 * @throws DfException
	 */
	private static void buildWSRelation(IDfId moduleId, IDfSysObject wsWarObj)
		throws DfException
	{
		// Guarded so repeated adds never create a duplicate relation.
		if (!Utils.doesRelationExist(wsWarObj, moduleId, "dm_web_service_in_war"))
			wsWarObj.addChildRelative("dm_web_service_in_war", moduleId, null, true, null);
	}

	/**
	 * Delete relation 'dm_web_service_in_war' between passed in object and
	 * module object
	 * @param moduleId module to delete relation
	 * @param wsWarObj SysObject to delete relation
	 * @throws DfException
	 */
	private static void destroyWSRelation(IDfId moduleId, IDfSysObject wsWarObj)
		throws DfException
	{
		if (Utils.doesRelationExist(wsWarObj, moduleId, "dm_web_service_in_war"))
			wsWarObj.removeChildRelative("dm_web_service_in_war", moduleId, null);
	}

	protected static String getWARPath(String warName)
	{
		return WS_WAR_DIR + warName;
	}

	public static final String FLAG_ADD = "-a";
	public static final String FLAG_REMOVE = "-r";
}
