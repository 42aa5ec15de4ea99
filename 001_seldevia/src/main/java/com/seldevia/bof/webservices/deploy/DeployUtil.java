package com.seldevia.bof.webservices.deploy;

import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.IDfId;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Utility methods for a wsdar file
 *
 *
 */
public class DeployUtil
{
    /**
     * Size of the copy buffer used for every stream in this class, and of the buffered stream
     * returned by getObjectIs.
     */
    private static final int BUFFER = 2048;
    private static final String WS_DIR = "Web Service";

    /**
     * Adds or replaces an entry in an existing zip file by rewriting it into a temporary file.
     *
     * @param zipPath Full path to the zip file to update.
     * @param newEntryName Name of the entry to add or modify in the zip file.
     * @param newEntryIs The stream of the modified entry.
     *  Setting to null will cause the entry to be just removed, not add or modified.
     * @throws java.io.IOException On I/O error.
     */
    public static void zipUpdate(String zipPath, String newEntryName, InputStream newEntryIs) throws IOException
    {
        // Only set once every entry, and the new one if given, has been written; it decides
        // whether the temporary file replaces the original or is deleted.
        boolean success = false;

        File zipFile = new File(zipPath);
        // The rewrite goes to a sibling file so the original stays intact until the copy is
        // complete.
        File tmpZipFile = new File(zipPath + ".tmp");
        ZipFile zip = new ZipFile(zipFile);
        try {
            ZipOutputStream zos = new ZipOutputStream (new FileOutputStream(tmpZipFile));
            byte[] buf = new byte[BUFFER];
            try
            {
                try
                {
                    for(Enumeration entries = zip.entries(); entries.hasMoreElements();)
                    {
                        ZipEntry zipEntry = (ZipEntry)entries.nextElement();
                        String zipEntryName = zipEntry.getName();

                        // Skipping the entry that has the new name is what makes this a replace
                        // rather than a duplicate entry, and what removes it when newEntryIs is
                        // null.
                        if (!zipEntryName.equals(newEntryName))
                        {
                            InputStream is = zip.getInputStream(zipEntry);
                            // The original ZipEntry is reused, so its name and other metadata
                            // carry over into the new archive.
                            zipEntry.setCompressedSize(-1);
                            zos.putNextEntry(zipEntry);
                            int count;
                            while((count = is.read(buf)) != -1) {
                                zos.write(buf, 0, count);

                            }
                        }
                    }

                    if (newEntryIs != null)
                    {
                        try
                        {
                            zos.putNextEntry(new ZipEntry(newEntryName));
                            int count;
                            while((count = newEntryIs.read(buf)) != -1) {
                                zos.write(buf, 0, count);
                            }
                        }
                        finally
                        {
                            // The caller's stream is always closed here, even if writing it fails.
                            newEntryIs.close();
                        }
                    }

                    success = true;
                }
                catch (Exception e) // IOException, ZipException, whatever else
                {
                    // Writes a placeholder entry so that closing the output does not fail on an
                    // archive with no entries; success stays false, so the temporary file is
                    // deleted and the original zip is left unchanged.
                    zos.putNextEntry(new ZipEntry("stub"));
                    throw (e instanceof IOException) ? (IOException) e : new IOException(e.getMessage(), e);
                }
            }
            finally
            {
                zos.close();
            }
        }
        finally
        {
            // The source zip must be closed before the original file can be deleted and replaced
            // below.
            zip.close();
            if (!success)
            {
                tmpZipFile.delete();
            }
        }

        if (success)
        {
            // The original is deleted first because renameTo may not overwrite an existing file on
            // some platforms.
            zipFile.delete();
            tmpZipFile.renameTo(zipFile);
        }
    }

    /**
     * Returns the directory used for extracted files: java.io.tmpdir, or dfc.data.dir if that
     * property is missing or empty, which may itself be null.
     */
    static String getWritablePath()
    {
        String writablePath = System.getProperty("java.io.tmpdir");
        if(writablePath == null || (writablePath.length() <= 0))
        {
            writablePath = System.getProperty("dfc.data.dir");
        }
        return writablePath;
    }

    /**
     * Checks the war out and back in, optionally with new content from warPath, and returns the
     * new version. Throws if the war is already checked out; returns null if the checkout did not
     * take effect.
     */
    public static IDfSysObject checkinWar(IDfSysObject war, String warPath) throws DfException
    {
        IDfSysObject newWar = null;
        //check out the War file
        if(war.isCheckedOut())
        {
            throw new DfException("DFC_BOF_DEPLOY_WAR_CO");
        }
        war.checkout();
        if(war.isCheckedOut())
        {
            if(warPath != null && warPath.length() > 0)
            {
                //now set the file
                war.setFile(warPath);
            }

            // If no id comes back, the checkout is cancelled so the object is not left locked.
            IDfId warID = war.checkin(false, null);
            if(warID == null || warID.isNull())
            {
                war.cancelCheckout();
                throw new DfException("DFC_BOF_DEPLOY_WAR_CO");
            }
            newWar = (IDfSysObject) war.getSession().getObject(warID);
        }
        return newWar;
    }

    /**
    * Adds the web service corresponding to the specified module to the war file
    * specified by remoteWarPath. If a web service is not defined for the module,
    * no update is done on the WAR file.
    * @param session The session being used to lookup the objects
    * @param remoteWarPath The server path of the war file to be updated
    * @param path_id The web service module path
    */
    public static void addWebService(IDfSession session, String remoteWarPath, String path_id) throws DfException
    {
        try
        {
            IDfId wsJarId = getWebServiceJarId(session, path_id);
            // A module without a web service jar leaves the war untouched.
            if(wsJarId != null && !wsJarId.isNull())
            {
                BufferedInputStream bis = getObjectIs(session, wsJarId);
                String wsPath = getWebServiceWarPath(path_id);
                DeployUtil.zipUpdate(remoteWarPath, wsPath, bis);
                // Interface jars are added with overWrite true, so each one replaces any copy
                // already in WEB-INF/lib.
                updateIfaceJarsToWar(remoteWarPath, session, path_id, true);
            }
        } catch(IOException ex)
        {
            ex.printStackTrace();
            throw new DfException("DFC_BOF_DEPLOY_WAR_ADD_ERROR", new String[]{path_id});
        }
    }

    /**
     * Copies every interface jar (jar_type 1) in the module's folder into WEB-INF/lib of the war.
     * With overWrite false the stream is null, so zipUpdate removes those entries instead. The war
     * is rewritten once per jar. Throws if no module with this name exists under /System/Modules.
     */
    public static void updateIfaceJarsToWar(String warPath, IDfSession session, String path_id, boolean overWrite) throws DfException, IOException
    {
        //first find the module
        IDfId modId = session.getIdByQualification("dmc_module where object_name = '" + DfUtil.escapeQuotedString(path_id) + "' and " +
                                                   "FOLDER ('/System/Modules', DESCEND)");
        if(modId == null || modId.isNull())
        {
            throw new DfException("DFC_BOF_DEPLOY_WAR_ADD_ERROR", new String[]{path_id});
        }

        String DQL = "select r_object_id, object_name from dmc_jar where jar_type=1 and FOLDER(ID('" + modId.getId() + "'))";
        IDfCollection collection = null;
        try
        {
            IDfQuery dqlQuery = new com.seldevia.fc.client.DfQuery();
            dqlQuery.setDQL(DQL);
            collection = dqlQuery.execute(session, IDfQuery.DF_READ_QUERY);
            //now loop thru the collection and get all the interface jars collection

            while(collection.next())
            {
                IDfId objectID = collection.getId("r_object_id");
                String objectName = collection.getString("object_name");
                // The entry name always ends in .jar; for example a jar named "api" becomes
                // WEB-INF/lib/api.jar.
                if(!objectName.endsWith(".jar")){
                    objectName = objectName+".jar";
                }
                BufferedInputStream bufferIs = null;
                if(overWrite)
                {
                    bufferIs = getObjectIs(session, objectID);
                }
                DeployUtil.zipUpdate(warPath, "WEB-INF/lib/" + objectName, bufferIs);

            }
        } finally
        {
            if(collection != null)
            {
                collection.close();
            }
        }
    }

    /**
     * Retrieves the jar file ID for the web service of the specified module. The web
     * service jar is retrieved from under the Web Service folder in the module object
     * repository.
     * @param session The session being used to retrieve the object
     * @param path_id Documentum path of the module whose web service jar is being   retrieved
     * @return The id of the web service jar of the module or null if not found.
     */
    public static IDfId getWebServiceJarId(IDfSession session,  String path_id) throws DfException
    {
        // Returns only one matching jar from the module's "Web Service" folder.
        return session.getIdByQualification("dmc_jar where FOLDER ('" + DfUtil.escapeQuotedString(getModuleWebServicePath(session, path_id)) +"')");
    }

    /**
     * Returns the object repository path for the web service of the specified module.
     * The path is of the form "/System/Modules/<a_module_type>/<object_name>/Web Service".
     * If the a_module_type is empty, the module will be under "/System/Modules/<object_name>/Web Service".
     * @param session The session that is used to look up the module data
     * @param path_id The repository path of the module.
     */
    static String getModuleWebServicePath(IDfSession session, String path_id) throws DfException
    {
        String a_module_type = "";
        //in case the module already has a default web service, the interface jar
        //will be found under that directory.
        String DQL = "select a_module_type from dmc_module where object_name = '" + DfUtil.escapeQuotedString(path_id) + "'";
        IDfCollection coll = null;
        try
        {
            IDfQuery dqlQuery = new com.seldevia.fc.client.DfQuery();
            dqlQuery.setDQL(DQL);
            coll = dqlQuery.execute(session, IDfQuery.DF_READ_QUERY);
            // If several modules share the name, the last row wins; if none match, the type stays
            // empty and the path omits it.
            while(coll.next())
            {
                a_module_type = coll.getString("a_module_type");
            }
        } finally
        {
            if(coll != null)
            {
                coll.close();
            }
        }

        StringBuffer wsPath = new StringBuffer(64);
        wsPath.append("/System/Modules/");
        // For example, type "T" and module "m" give /System/Modules/T/m/Web Service, while an
        // empty type gives /System/Modules/m/Web Service.
        if(a_module_type.length() > 0)
        {
            wsPath.append(a_module_type);
            wsPath.append("/");
        }
        wsPath.append(path_id);
        wsPath.append("/");
        wsPath.append(DeployUtil.WS_DIR);
        return wsPath.toString();
    }

    /**
     * Constructs the relative war path of the specified path_id
     * @param path_id The path_id of the module
     */
    public static String getWebServiceWarPath(String path_id)
    {
        // For example, module "m" gives WEB-INF/lib/dctmgen_m.jar.
        return "WEB-INF/lib/" + getWebServiceJarName(path_id) + ".jar";
    }
    /**
     * Constructs the Web Service jar file name of the specified module
     * @param path_id The path_id of the module
     */
    public static String getWebServiceJarName(String path_id)
    {
        return "dctmgen_" + path_id;
    }
    /**
     * Returns a buffered stream over the content of the given object, or null if the object is not found.
     */
    private static BufferedInputStream getObjectIs(IDfSession session, IDfId objectId) throws DfException
    {
        IDfSysObject sysObject = (IDfSysObject) session.getObject(objectId);
        if(sysObject == null)
            return null;
        ByteArrayInputStream bis = sysObject.getContent();
        return new BufferedInputStream(bis, BUFFER);
    }

}
