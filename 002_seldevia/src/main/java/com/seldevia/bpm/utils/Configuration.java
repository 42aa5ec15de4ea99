package com.seldevia.bpm.utils;

import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;
import com.seldevia.bof.webservices.packager.SoftwareVersion;

import java.lang.reflect.Method;

/**
 * This class contains methods that checks the support of specific versions and
 * features for the corresponding Content Servers.
 */
public class Configuration
{
    /**
     * Check if lightweight sysobject is supported.
     * @return always true
     */
    public static boolean isUseLightWeightSysObject()
    {
        // This is hard-coded, so callers never take a path that does without lightweight
        // sysobjects.
        return true;
    }

    public static boolean isServer66(IDfSession session) throws DfException
    {
        SoftwareVersion target_version = new SoftwareVersion("6.6.0.001");
        SoftwareVersion current_version =
                new SoftwareVersion(session.getServerVersion());
        return current_version.compareTo(target_version) > 0;
    }
    
    /**
     * This checks for a deployed ITaskListFactory module under /System/Modules rather than the
     * server version.
     */
    public static boolean isProcessEngine66(IDfSession session) throws DfException {
        DfQuery query = new DfQuery();
        query.setDQL("SELECT r_object_id FROM dmc_module WHERE object_name='ITaskListFactory' " +
        		"and FOLDER('/System/Modules')");
        IDfCollection collection = null;
        try
        {
            collection = query.execute(session, IDfQuery.DF_READ_QUERY);
            return collection.next();
        }
        finally
        {
            if(collection != null)
        	{
                collection.close();
        	}
        }
    }

    // check if server version is 6.5SP2 and above?
    public static boolean isServer65SP2(IDfSession session) throws DfException
    {
        SoftwareVersion target_version = new SoftwareVersion("6.5.0.200");
        SoftwareVersion current_version =
                new SoftwareVersion(session.getServerVersion());
        return current_version.compareTo(target_version) > 0;
    }

    /**
     * Checks if the content server version supports the process data model.
     * @return true if the content version supports PDM.
     * @throws DfException
     */
    public static boolean isServerSupportsPDM(IDfSession session) throws DfException
    {
        // Support is judged by the same version threshold as isServer60.
        SoftwareVersion target_version = new SoftwareVersion("6.0.0.001");
        SoftwareVersion current_version = new SoftwareVersion(session.getServerVersion());
       return current_version.compareTo(target_version) > 0;
    }

    /**
     * Checks if content server version is 6.0 or above
     * @return true if the content version is 6.0 or above
     * @throws DfException
     */
    public static boolean isServer60(IDfSession session) throws DfException
    {
        SoftwareVersion target_version = new SoftwareVersion("6.0.0.001");
        SoftwareVersion current_version =
                new SoftwareVersion(session.getServerVersion());
        return current_version.compareTo(target_version) > 0;
    }

    /**
     * Checks if content server version is 6.5 or above
     * @return true if the content version is 6.5 or above
     * @throws DfException
     */
    public static boolean isServer65(IDfSession session) throws DfException
    {
        SoftwareVersion target_version = new SoftwareVersion("6.5.0.001");
        SoftwareVersion current_version =
                new SoftwareVersion(session.getServerVersion());
        return current_version.compareTo(target_version) > 0;
    }

    public static void checkIfPDMSupported(IDfSession session) throws DfException
    {
        if(!isServerSupportsPDM(session))
        {
            throw new DfException("Content Server does not support process data model");
        }
    }

    /**
     * Checks if the content server version supports the process parameters.
     * @return true if content server version supports parameters
     * @throws DfException
     */
    public static boolean isServerSupportsProcessParameter(IDfSession session) throws DfException
    {
        IDfType processType = session.getType("dm_process");
        // Support is read from the dm_process type schema, not the version string; a negative
        // index means the attribute is missing.
        return processType.findTypeAttrIndex("parameter_name") >= 0;
    }


    /**
     * checks if the content version supports the process parameter and throws exception
     * on failure.
     * @throws DfException
     */
    public static void checkIfProcessParameterSupported(IDfSession session) throws DfException
    {
        if(!isServerSupportsProcessParameter(session))
        {
            throw new DfException("Content Server does not support process parameter");
        }
    }

    /**
     * Checks if the content server version supports sub-process behavior.
     * @return true if content server version supports sub-process
     * @throws DfException
     */
    public static boolean isServerSupportsSubProcess(IDfSession session) throws DfException
    {
        IDfType processType = session.getType("dm_process");
        return processType.findTypeAttrIndex("act_group_name") >= 0;
    }

    /**
     * checks if the content version supports sub-process and throws exception
     * on failure.
     * @throws DfException
     */
    public static void checkIfSubProcessSupported(IDfSession session) throws DfException
    {
        if(!isServerSupportsSubProcess(session))
        {
            throw new DfException("Content Server does not support sub-process");
        }
    }

    /**
     * Checks if the content server version supports timer name.
     * @return true if content server version supports timer name
     * @throws DfException
     */
    public static boolean isServerSupportsTimerName(IDfSession session) throws DfException
    {
        IDfType activityType = session.getType("dm_activity");
        return activityType.findTypeAttrIndex("pre_timer_name") >= 0;
    }

    /**
     * checks if the content version supports the timer name and throws exception
     * on failure.
     * @throws DfException
     */
    public static void checkIfTimerNameSupported(IDfSession session) throws DfException
    {
        if(!isServerSupportsTimerName(session))
        {
            throw new DfException("Content Server does not support timer name");
        }
    }

    /**
     * Checks if BPM Cache is supported by BPM services.
     * @return true if the BPM cache manager class can be loaded
     */
    public static boolean isBPMCacheSupported()
    {
        // The result is cached after the first probe. The field is not synchronized, so concurrent
        // first calls may each load the class, with the same outcome.
        if(isBPMCacheSupported == null)
        {
        	try
        	{
                Class.forName(Configuration.CACHEMANAGER);
                isBPMCacheSupported = true;
        	}
        	catch (Throwable t)
        	{
        		isBPMCacheSupported = false;
        	}
        }
        return isBPMCacheSupported;
    }

    /**
     * The argument is not used. Any failure while reflectively invoking the refresh returns false
     * instead of propagating.
     */
    public static boolean refreshAllCaches(final Throwable th)
    {
    	try
        {
    		if (isBPMCacheSupported())
    		{
    			final String CACHE_MANAGER_FACTORY = "com.emc.documentum.bpm.infra.cache.extension.CacheManagerFactory";
    			final Class<?> cacheManagerFactoryClass =
    				Class.forName(CACHE_MANAGER_FACTORY);
                final Method refreshMethod =
                	cacheManagerFactoryClass.getMethod("refreshAllCaches", (Class[])null);
                refreshMethod.invoke(null, (Object[])null);
    		}
            // When caching is unsupported this still returns true, since there is nothing to
            // refresh.
            return true;
        }
        catch (final Throwable t)
        {
            return false;
        }
    }
    
    private static Boolean isBPMCacheSupported = null;
    private static final String CACHEMANAGER = "com.emc.documentum.bpm.infra.cache.CacheManager";
    private Configuration()
    {
        //Hide the default constructor
    }
}
