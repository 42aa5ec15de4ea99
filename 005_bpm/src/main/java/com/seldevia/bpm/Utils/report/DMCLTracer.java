package com.seldevia.bpm.Utils.report;

import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.IDfClient;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfTypedObject;
import com.seldevia.fc.common.DfException;

import java.io.File;
import java.io.PrintWriter;

/**
 * 
 * Enables DMCL tracing on a repository session to generate a DMCL trace
 * file, and disables it again on close.
 * 
 */
public class DMCLTracer
{
    private int m_methodTraceLevel;

    private String m_traceFileName;

    private File m_traceFile;

    private String m_docbaseName;

    private String m_loginUserName;

    private String m_loginDomainName;

    private String m_loginPassword;

    private boolean m_iEnabledTracing;

    private ConnectionManager m_connMgr;

    /**
     * Connects to the docbase and enables tracing if requested.
     * 
     * @param methodTraceLevel
     */
    public DMCLTracer(String docbaseName, String loginUserName,
            String loginDomainName, String loginPassword,
            int methodTraceLevel, String traceFilename) throws Exception
    {
       
        m_docbaseName = docbaseName;
        m_loginUserName = loginUserName;
        m_loginDomainName = loginDomainName;
        m_loginPassword = loginPassword;
        m_methodTraceLevel = methodTraceLevel;
        m_traceFileName = traceFilename;

        // connect to docbase
        m_connMgr = new ConnectionManager(m_docbaseName, m_loginUserName,
                m_loginDomainName, m_loginPassword);

        // Stays false when tracing is skipped, so both close methods do nothing.
        m_iEnabledTracing = enableTrace();
    }

    public String getTraceFilename()
    {
        return m_traceFileName;
    }

    /**
     * 
     * @throws DfException
     */
    public void close() throws DfException
    {
        // Only tracing this object turned on is turned off; tracing already set up on the client
        // is left alone.
        if (!m_iEnabledTracing)
        {
            return;
        }

        try
        {
            if (m_traceFile == null)
            {
                return;
            }

            // disable dmcl tracing as it will close existing trace file
            closeDmclTrace();
        }
        catch (Exception e)
        {
            throw new DfException("Failed to close DMCL trace. Error: "
                    + e.getMessage());
        }
    }

    /**
     * Prepares the trace file and enables DMCL tracing on it.
     * 
     * @return true if tracing was enabled
     * @throws Exception
     */
    private boolean enableTrace() throws Exception
    {
        // do nothing if trace needs to be skipped
        if (m_methodTraceLevel <= 0)
        {
            return false;
        }

        try
        {
            // find the client
            IDfClient c = DfClient.getLocalClient();

            // get client config object
            IDfTypedObject apiConfig = c.getClientConfig();

            // skip if tracing is already configured on the client
            String tracePath = apiConfig.getString("r_trace_file");
            // An existing client trace file takes priority; this object then does nothing, and
            // close does nothing as well.
            if (tracePath != null && tracePath.trim().length() > 0)
            {
                // do nothing
                return false;
            }

            if (m_traceFileName != null && m_traceFileName.trim().length() > 0)
            {
                m_traceFile = new File(m_traceFileName);
                if (m_traceFile.exists())
                {
                    // A caller-named file is cleared first so the trace holds only this run.
                    m_traceFile.delete();
                }
            }
            else
            {
                // get trace file location
                File dir = getTempPath(m_docbaseName, m_loginUserName,
                        m_loginDomainName, m_loginPassword);

                // prepare temporary file for dmcl trace
                m_traceFile = File.createTempFile("dmcl", ".trc", dir);
                // Temp traces are also removed when the JVM exits, even if close is never called
                // with deleteTraceFile.
                m_traceFile.deleteOnExit();

            }

            // set tracing on the session
            setDmclTrace(m_traceFile);

            return true;
        }
        catch (Exception e)
        {
            // Only the message is kept; the original stack trace is dropped.
            throw new DfException("Failed to enable DMCL trace. Error: "
                    + e.getMessage());
        }
    }

    /**
     * <ul>
     * <li>Get the file system path of the server's temp_location.</li>
     * </ul>
     * 
     * @param docbaseName
     * @return
     * @throws Exception
     */
    public File getTempPath(String docbaseName, String loginUserName,
            String loginDomainName, String loginPassword) throws Exception
    {

        // fetch cached connection and session to work with
        IDfSession s = m_connMgr.getSession(docbaseName);
        try
        {
            // get server config object to find "temp_location"
            IDfTypedObject serverConfig = s.getServerConfig();
            String tLocName = serverConfig.getString("temp_location");
            if (tLocName == null)
            {
                // A null directory makes createTempFile use the JVM default temp directory.
                return null;
            }

            // get log temp_location object to find file system path
            IDfPersistentObject loc = s
                    .getObjectByQualification("dm_location where object_name = '"
                            + tLocName + "'");
            String logLocPath = loc.getString("file_system_path");
            if (logLocPath == null)
            {
                return null;
            }

            String mountPointName = loc.getString("mount_point_name");
            String mountPointPath = null;
            if (mountPointName != null)
            {
                // get mount point IDfPersistentObject to find base path
                IDfPersistentObject mountPoint = s
                        .getObjectByQualification("dm_mount_point where object_name = '"
                                + mountPointName + "'");
                if (mountPoint != null)
                {
                    mountPointPath = mountPoint.getString("file_system_path");
                }
            }

            // A null mount point path leaves logLocPath as given, resolved on its own.
            return new File(mountPointPath, logLocPath);

        }
        finally
        {
            m_connMgr.release(s);
        }
    }
    
    private void setDmclTrace(File dmclTraceFile) throws Exception
    {
        // fetch cached connection and session to work with
        IDfSession s = m_connMgr.getSession(m_docbaseName);
        try
        {
            // Setting level 0 first stops any trace already running on the session before the new
            // level starts.
            s.traceDMCL(0, dmclTraceFile.getPath());
            s.traceDMCL(m_methodTraceLevel, dmclTraceFile.getPath());
        }
        finally
        {
            m_connMgr.release(s);
        }
    }

    public void close(PrintWriter writer, boolean deleteTraceFile)
            throws Exception
    {
        if (!m_iEnabledTracing)
        {
            return;
        }

        // disable dmcl tracing as it will close existing trace file
        closeDmclTrace();

        // Copies the trace contents into the writer after tracing stops, so the file is complete.
        Utility.copy(m_traceFile != null ? m_traceFile.getPath() : m_traceFileName, writer);

        if (deleteTraceFile)
        {
            // m_traceFile is null in this path only if tracing was not enabled, which returned
            // earlier.
            m_traceFile.delete();
            m_traceFile = null;
        }

    }

    public boolean isTracingEnabled()
    {
        return m_iEnabledTracing;
    }

    private void closeDmclTrace() throws Exception
    {
        // Without login details no session can be opened, so tracing is left as it is.
        if (m_loginUserName == null || m_docbaseName == null)
            return;

        // fetch cached connection and session to work with
        IDfSession s = m_connMgr.getSession(m_docbaseName);
        try
        {
            // Level 0 turns tracing off and closes the current trace file.
            s.traceDMCL(0, "");
        }
        finally
        {
            m_connMgr.release(s);
        }
    }

}
