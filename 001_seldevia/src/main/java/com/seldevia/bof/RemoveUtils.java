package com.seldevia.bof;

import com.seldevia.com.DfClientX;
import com.seldevia.com.IDfClientX;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Defines multiple utility functions to help removing objects, types or
 * dependencies.
 * 
 * 
 */
public class RemoveUtils
{

	/**
	 * Recursively removes all objects from a folder. Subfolders will be removed
	 * afterwards too.
	 * 
	 * @param session
	 * @param targetFolderId
	 * @param currentFolder
	 * @throws DfException
	 */
	public static void removeFolderContent(IDfSession session, IDfId targetFolderId, IDfSysObject currentFolder) throws DfException
	{

		StringBuffer sQuery = new StringBuffer(128);
		sQuery.append("select r_object_id from dm_sysobject where FOLDER (ID('");
		sQuery.append(currentFolder.getObjectId().getId());
		sQuery.append("'))");

		IDfCollection col = null;
		List<IDfId> folders = new ArrayList<IDfId>();
		IDfQuery query = null;
		try
		{
			query = new DfClientX().getQuery();
			query.setDQL(sQuery.toString());
			col = query.execute(session, 0);

			IDfId objId;
			while (col != null && col.next())
			{
				objId = col.getId("r_object_id");
				// Folders are deferred; every other object is removed or unlinked at once.
				if (Utils.isFolder(objId))
				{
					folders.add(objId);
				}
				else
				{
					removeObjectFromId(session, targetFolderId, (IDfSysObject) session.getObject(objId));
				}
			}
		}
		finally
		{
			if (col != null)
			{
				col.close();
			}
		}

		// Folders are gathered first and handled only after the collection is closed, so no second
		// query runs while this one is still open, and each subfolder is entered only after the
		// plain objects at this level are done.
		for (int i = 0, n = folders.size(); i < n; i++)
		{
			removeObjectFromId(session, targetFolderId, (IDfSysObject) session.getObject(folders.get(i)));
		}
	}

	/**
	 * Recursively removes all objects from a folder. Subfolders will be removed
	 * afterwards too. All previous versions of the objects are also removed.
	 * 
	 * @param session
	 * @param targetFolderId
	 * @param currentFolder
	 * @throws DfException
	 */
	public static void removeFolderAllVersionContent(IDfSession session, IDfId targetFolderId, IDfSysObject currentFolder) throws DfException
	{

		StringBuffer sQuery = new StringBuffer(128);
		sQuery.append("select r_object_id from dm_sysobject where FOLDER (ID('");
		sQuery.append(currentFolder.getObjectId().getId());
		sQuery.append("'))");

		IDfCollection col = null;
		List<IDfId> folders = new ArrayList<IDfId>();
		IDfQuery query = null;
		try
		{
			query = new DfClientX().getQuery();
			query.setDQL(sQuery.toString());
			col = query.execute(session, 0);

			IDfId objId;
			while (col != null && col.next())
			{
				objId = col.getId("r_object_id");
				if (Utils.isFolder(objId))
				{
					folders.add(objId);
				}
				else
				{
					removeAllVersionObjectFromId(session, targetFolderId, (IDfSysObject) session.getObject(objId));
				}
			}
		}
		finally
		{
			if (col != null)
			{
				col.close();
			}
		}

		for (int i = 0, n = folders.size(); i < n; i++)
		{
			removeAllVersionObjectFromId(session, targetFolderId, (IDfSysObject) session.getObject(folders.get(i)));
		}
	}

	/**
	 * Removes only a specific folder link of an object, or deletes if it was
	 * the only link.
	 * 
	 * @param session
	 * @param targetFolderId
	 * @param currentObject
	 * @throws DfException
	 */
	public static void removeObjectFromId(IDfSession session, IDfId targetFolderId, IDfSysObject currentObject) throws DfException
	{
		if (currentObject == null)
		{
			return;
		}

		int n = currentObject.getFolderIdCount();
		// With zero or one folder link, unlinking would leave the object unfiled, so the object is
		// destroyed instead, with every version in its chronicle.
		if (n <= 1)
		{
			if (Utils.isFolder(currentObject.getObjectId()))
			{
				// Content is cleared before the folder is destroyed; each child that has other
				// links outside the target tree loses only its inner link and survives.
				removeFolderContent(session, targetFolderId, currentObject);
			}
			currentObject.destroyAllVersions();
		}
		else
		{

			IDfId folderId;
			IDfFolder folder;
			boolean oper = false;
			for (int i = 0; i < n; i++)
			{
				oper = false;
				folderId = currentObject.getFolderId(i);
				// A link counts when it is the target folder itself or any folder whose
				// i_ancestor_id list contains the target, so links to descendants of the target
				// are removed too.
				if (folderId.getId().equals(targetFolderId.getId()))
				{
					oper = true;
				}
				else
				{
					folder = (IDfFolder) session.getObject(folderId);
					String paths = folder.getAllRepeatingStrings("i_ancestor_id", ",");
					oper = Utils.containId(paths, targetFolderId);
				}
				if (oper)
				{
					currentObject.unlink(folderId.getId());
					currentObject.save();
					// the remaining folder links shift down by one
					i--;
					n--;
				}
			}
		}
	}

	/**
	 * Unlink all versions from a target folder.
	 * 
	 * @param obj
	 * @param targetFolderId
	 * @throws DfException
	 */
	private static void unlinkAllVersions(IDfSysObject obj, String targetFolderId) throws DfException
	{
		StringBuffer sQuery = new StringBuffer(128);
		sQuery.append("select r_object_id from dm_sysobject(all) where FOLDER (ID('");
		sQuery.append(targetFolderId);
		// The (all) qualifier includes non-current versions, and the chronicle id limits the match
		// to versions of this object. Single quotes in the name are doubled so it stays a valid
		// DQL literal, e.g. O'Hara becomes O''Hara.
		sQuery.append("')) and object_name='" + String.valueOf(obj.getObjectName()).replace("'", "''") + "' and i_chronicle_id = '" + obj.getChronicleId() + "'");

		IDfCollection col = null;
		IDfQuery query = null;
		IDfSysObject child;
		IDfSession session = obj.getSession();
		try
		{
			query = new DfClientX().getQuery();
			query.setDQL(sQuery.toString());
			col = query.execute(session, 0);

			IDfId objId;
			while (col != null && col.next())
			{
				objId = col.getId("r_object_id");
				child = (IDfSysObject) session.getObject(objId);
				if (child != null)
				{
					// Every version is unlinked and saved on its own, because each version keeps
					// its own folder links.
					child.unlink(targetFolderId);
					child.save();
				}
			}
		}
		finally
		{
			if (col != null)
			{
				col.close();
			}
		}
	}

	/**
	 * Removes only a specific folder link of an object (all versions), or
	 * deletes it if it was the only link.
	 * 
	 * @param session
	 * @param targetFolderId
	 * @param currentObject
	 * @throws DfException
	 */
	public static void removeAllVersionObjectFromId(IDfSession session, IDfId targetFolderId, IDfSysObject currentObject)
			throws DfException
	{
		if (currentObject == null)
		{
			return;
		}

		int n = currentObject.getFolderIdCount();
		if (n <= 1)
		{
			if (Utils.isFolder(currentObject.getObjectId()))
			{
				removeFolderAllVersionContent(session, targetFolderId, currentObject);
			}
			currentObject.destroyAllVersions();
		}
		else
		{

			IDfId folderId;
			IDfFolder folder;
			boolean oper = false;
			for (int m, i = 0; i < n; i++)
			{
				m = 0;
				oper = false;
				folderId = currentObject.getFolderId(i);
				if (folderId.getId().equals(targetFolderId.getId()))
				{
					oper = true;
				}
				else
				{
					folder = (IDfFolder) session.getObject(folderId);
					String paths = folder.getAllRepeatingStrings("i_ancestor_id", ",");
					oper = Utils.containId(paths, targetFolderId);
				}
				if (oper)
				{
					unlinkAllVersions(currentObject, folderId.getId());
					// the remaining folder links shift down by one
					i--;
					n--;
				}
			}
		}
	}

	/**
	 * Deletes a jar from a folder path, and unregisters the dependency entry
	 * from the module.
	 * 
	 * @param session
	 * @param moduleId
	 * @param javaPath
	 * @throws DfException
	 */
	public static void removeJavaLib(IDfSession session, IDfId moduleId, String javaPath) throws DfException
	{
		IDfPersistentObject dmc_java_library = Utils.getObjFromDbPath(session, "dmc_java_library", javaPath, moduleId.getId(), false);
		if (dmc_java_library != null)
		{
			// The dependency relation to the module is dropped before the library is unlinked or
			// destroyed.
			dmc_java_library.removeChildRelative("dm_bof_dependencies", moduleId, null);
			removeObjectFromId(session, moduleId, (IDfSysObject) dmc_java_library);
		}
	}

	/**
	 * Removes a module dependency entry from the registry.
	 * 
	 * @param session
	 * @param moduleId
	 * @param moduleName
	 * @throws DfException
	 */
	public static void removeDepModule(IDfSession session, IDfId moduleId, String moduleName) throws DfException
	{
		IDfPersistentObject dm_bof_dependencies = Utils
				.getObjFromDbPath(session, "dmc_module", moduleName, Utils.getContainerDir(""), true);
		if (dm_bof_dependencies != null)
		{
			dm_bof_dependencies.removeChildRelative("dm_bof_dependencies", moduleId, null);
		}

		IDfPersistentObject dmc_module = session.getObject(moduleId);
		List<String> values;

		IDfClientX clientx;
		IDfId id;
		IDfSysObject currentObject;

		int i = -1;
		int n;
		// req_module_names and a_req_module_interfaces are parallel repeating attributes, so the
		// same index i addresses both; a name that is not found leaves the module unchanged.
		if ((i = dmc_module.findString("req_module_names", moduleName)) >= 0)
		{
			// The entry holds a comma-separated list of object ids, e.g. "id1,id2" gives two
			// objects, and each one is unlinked from the module or destroyed.
			values = Utils.toList(dmc_module.getRepeatingString("a_req_module_interfaces", i), ",");
			n = values.size();
			for (int j = 0; j < n; j++)
			{
				clientx = new DfClientX();
				id = clientx.getId(values.get(j));
				currentObject = (IDfSysObject) session.getObject(id);
				if (currentObject != null)
				{
					removeObjectFromId(session, moduleId, currentObject);
				}
			}
			// The same index is removed from both attributes so they stay aligned.
			dmc_module.remove("req_module_names", i);
			dmc_module.remove("a_req_module_interfaces", i);
			dmc_module.save();
		}
	}

	/**
	 * Removes a folder and all its content on the local File System.
	 * 
	 * @param fileOrDir
	 * @return true if the file or folder itself was deleted
	 */
	public static boolean removeLocalDirectoryAndFile(File fileOrDir)
	{
		if (fileOrDir == null)
		{
			return false;
		}
		if (fileOrDir.isDirectory())
		{
			// listFiles returns null when the directory cannot be read; its children are then
			// skipped and the delete below returns false for a non-empty directory.
			File[] files = fileOrDir.listFiles();
			if (files != null)
			{
				for (int i = 0; i < files.length; i++)
				{
					removeLocalDirectoryAndFile(files[i]);
				}
			}
		}
		// A directory can be deleted only once it is empty, so its children are deleted first;
		// failures on children are not reported back.
		return fileOrDir.delete();
	}

}
