/*
 * Installs a packaged application archive into a repository, or checks it against the repository
 * and keeps nothing. startInstall logs in, checks the environment and runs the archive's
 * pre-install script, then opens the archive's node tree. installPassOne walks the node kinds in a
 * fixed order and hands each node to createObjectUsingNode, which builds an installer object for
 * that kind, verifies and installs it, and records the node-to-object-id pair in the visited-node
 * set that every later lookup uses. After the commit, the code reinstalls policies it uninstalled
 * earlier, attaches policies, applies type overrides and default policies, and runs the
 * post-install script. All steps share the session m_context, the application object
 * m_installToApp, the flag m_continueInstall, and several work lists that are filled during the
 * passes and drained afterwards; status goes out as HTML fragments to a log file and to a callback
 * or standard output.
 */
package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DfAppUtils;
import com.seldevia.ApplicationManager.DfApplicationStateException;
import com.seldevia.ApplicationManager.DfDocAppException;
import com.seldevia.ApplicationManager.DpsExportNode;
import com.seldevia.ApplicationManager.DpsExportNode_ACL;
import com.seldevia.ApplicationManager.DpsExportNode_AggrDomain;
import com.seldevia.ApplicationManager.DpsExportNode_AliasSet;
import com.seldevia.ApplicationManager.DpsExportNode_Application;
import com.seldevia.ApplicationManager.DpsExportNode_BusinessModule;
import com.seldevia.ApplicationManager.DpsExportNode_Cabinet;
import com.seldevia.ApplicationManager.DpsExportNode_Component;
import com.seldevia.ApplicationManager.DpsExportNode_Folder;
import com.seldevia.ApplicationManager.DpsExportNode_FormTemplate;
import com.seldevia.ApplicationManager.DpsExportNode_Format;
import com.seldevia.ApplicationManager.DpsExportNode_Group;
import com.seldevia.ApplicationManager.DpsExportNode_JavaLibrary;
import com.seldevia.ApplicationManager.DpsExportNode_Job;
import com.seldevia.ApplicationManager.DpsExportNode_Method;
import com.seldevia.ApplicationManager.DpsExportNode_Policy;
import com.seldevia.ApplicationManager.DpsExportNode_Procedure;
import com.seldevia.ApplicationManager.DpsExportNode_Process;
import com.seldevia.ApplicationManager.DpsExportNode_QualifiedComponent;
import com.seldevia.ApplicationManager.DpsExportNode_Relation;
import com.seldevia.ApplicationManager.DpsExportNode_RelationType;
import com.seldevia.ApplicationManager.DpsExportNode_Smartlist;
import com.seldevia.ApplicationManager.DpsExportNode_StateExtension;
import com.seldevia.ApplicationManager.DpsExportNode_StateType;
import com.seldevia.ApplicationManager.DpsExportNode_SysObject;
import com.seldevia.ApplicationManager.DpsExportNode_SysObjectSubtype;
import com.seldevia.ApplicationManager.DpsExportNode_Type;
import com.seldevia.ApplicationManager.DpsExportNode_WorkQueue;
import com.seldevia.ApplicationManager.DpsExportNode_WorkQueueDocProfile;
import com.seldevia.ApplicationManager.DpsExportNode_WorkQueuePolicy;
import com.seldevia.ApplicationManager.DpsExportNode_WorkQueueUserProfile;
import com.seldevia.ApplicationManager.DpsPolicyState;
import com.seldevia.ApplicationManager.DpsUtilities;
import com.seldevia.ApplicationManager.IDfAppRef;
import com.seldevia.ApplicationManager.IDfAppRefEnumeration;
import com.seldevia.ApplicationManager.IDfApplication;
import com.seldevia.com.DfClientX;
import com.seldevia.com.IDfClientX;
import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.DfDborNotFoundException;
import com.seldevia.fc.client.DfServiceNotFoundException;
import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.client.IDfAliasSet;
import com.seldevia.fc.client.IDfClient;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfDbor;
import com.seldevia.fc.client.IDfDborEntry;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfGroup;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfProcess;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.client.IDfTypedObject;
import com.seldevia.fc.client.IDfUser;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfList;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;
import com.seldevia.fc.common.IDfLoginInfo;
import com.seldevia.bof.webservices.packager.SoftwareVersion;

import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

public class DfAppInstaller implements IDfAppInstaller
{
    /**
     * Root node of the opened archive, set by createEnvironment. Every node enumeration in the
     * passes, the policy post-processing and containsObjectNode starts from it, so it is null
     * until createEnvironment has run.
     */
    private DpsExportNode           m_theAppRoot      = null;
    private String                  m_username        = null;
    private String                  m_password        = null;
    private String                  m_docbase         = null;
    private String                  m_domain          = null;
    private String                  m_packageName     = null;
    /**
     * Directory of the archive. It is the base for the pre- and post-install script files and for
     * the default alias properties file "<package>.properties".
     */
    private String                  m_DocAppArchivePath = null; 
    private String                  m_logFilename   = "AppInstallerLog.txt";
    /**
     * Static, so one registered callback serves every installer instance in the JVM. When it is
     * null, status text goes to standard output, and alias values come only from the properties
     * file, with no interactive prompt.
     */
    static IDfAppInstallerCallback  m_status  = null; 
    /**
     * Alias set currently being resolved. resolveAlias stores it so that a later setResolvedAlias
     * call, possibly made by the callback, writes the value into the right alias set.
     */
    private DfAppInstallerAliasSetObject m_theAlias    ;
    private IDfClientX              m_cx              = new DfClientX();
    private IDfSession              m_context         ;
    private IDfSession              m_contextFROM       ; 
   
    private int                     m_versionRule     ;
    private int                     m_dependencyRule  ;
    private int                     m_upgradeRule     ;
    private int                     m_conflictRule    ;
    /**
     * True when an application object with the package name already exists. It decides whether
     * rollbackChanges destroys the application object and its folder, and whether pass one ends
     * with a save or a check-in.
     */
    private boolean                 m_upgradeInstall    = false;

    static boolean                  m_trace           = false;
    private int                     m_traceLevel      = 6;
    private String                  m_traceFileName   = "DFC_AppInstallerTrace.txt";
    /**
     * Main go/no-go flag. fatalError, abortInstall, rollbackChanges and failed environment checks
     * clear it; node loops stop when it is false, and the next userInputNeeded call turns it into
     * a thrown DfDocAppException.
     */
    private boolean                 m_continueInstall   = true;
    /**
     * Set through the verificationFailed callback. In mode 4, installObjects and installPassOne
     * call abortInstall once it is true.
     */
    private boolean                 m_verificationFailed = false;
    static boolean                  m_once              = true;
    /**
     * When true, handleExceptionInTrans and a failed post-commit step end the JVM with exit status
     * 1.
     */
    private boolean                 m_UILessInstall     = false;
    private int                     m_installMode       = INSTALL_ONLY;
    
    private OutputStream            m_outStream         ;
    private String                  m_encoding          ;
    /**
     * Null until a log file is opened, and set back to null by logFiledone. disseminateStatus
     * writes to the file only while this and m_logFilename are both non-null.
     */
    private Writer                  m_fileWriter        = null;

    /**
     * Application object that receives references to installed objects. verifyDocApp finds an
     * existing one, createEnvironment creates one for a new install, and the post-commit code
     * fetches it again by name.
     */
    private IDfApplication          m_installToApp      = null;
    private IDfApplication          m_installFromApp    = null;
    /**
     * Type and name pairs kept in two parallel vectors. Components, procedures, methods and groups
     * whose pair is listed are skipped by createObjectUsingNode.
     */
    private DfAlreadyInstalled      m_listOfitemsInstalled = null;
    /**
     * Maps each export node to the repository id it was installed as. It is the shared lookup for
     * the post-commit steps, insertConfigOptionInfo and the duplicate check at the start of
     * createObjectUsingNode.
     */
    private DfSetOfPreviouslyVisitedNodes m_setOfPreviouslyVisitedNodes = null;
    /**
     * Nodes queued by installer objects through addToListOfObjectsToAttach. After the commit,
     * processPostCommitActions attaches, or detaches, the business policy described by each node.
     */
    private Vector   m_listOfObjectsToAttach = null;
    /**
     * Type nodes already verified in mode 4. The supertype walk in createObjectUsingNode stops at
     * the first listed node, so a shared ancestor is verified once.
     */
    private Vector   m_setOfVerifiedTypes    = null;
    /**
     * Ids of installed policies that referenced the archive's alias sets and were uninstalled
     * before those alias sets changed. installPolicyReferencedByAliases reinstalls them after the
     * commit.
     */
    private Vector   m_setOfPolicyUninstalled    = null;
    /**
     * Type name to policy node table. It is filled through getSetOfTypeNPolicy by other classes
     * and read by alterTypeToSetDefaultPolicy after the commit.
     */
    private Hashtable   m_setOfTypeNPolicy    = null;
    /**
     * Alias values from the properties file. It is loaded lazily and stays null while the file
     * cannot be read.
     */
    private PropertyResourceBundle  m_applicationAliasResource = null;
    private String  m_synchString   = new String("");
    private String  m_propertiesFile   = null; 
    /**
     * Workflow installer waiting for a user decision. getUserMessageForWf sets it and
     * setActionForWF passes the decision back to it.
     */
    private DfAppInstallerProcessObject m_currentWorkflow    = null;
    /**
     * Set once pass one reaches its transaction step. While it is true, rollbackChanges leaves the
     * package folder alone.
     */
    private boolean                 transactionOpen  = false;
    /**
     * Latch that startPublishJob checks at the end of startInstall to decide whether to request
     * the data dictionary publisher job.
     */
    private boolean  runDataDictionaryPublishJob           = false;
    private Vector  m_setOfAliasPath             = null;
    /**
     * Objects to link into their target folders after the passes, in link order: folders come
     * before non-folders, and a folder comes before the folders below it.
     */
    private Vector  m_setOfObjectToBeLinked             = null;
    /**
     * Locales read once from the repository configuration's dd_locales. It stays null when that
     * attribute is absent, and then every locale counts as available.
     */
    private Vector  m_availableLocales             = null;
    private boolean  m_localeWarningDisplayed     = false;
    /**
     * Cached answer of isSupportRole: -1 means not yet asked, 1 means supported, 0 means not
     * supported.
     */
    private int  m_isSupportRole   = -1; 
    private Vector   m_listOfPoliciesToProcess = null;
    /**
     * This flag and the two below start true and are cleared by verifyEnvironment when the
     * repository lacks the work queue type, the forms folder or the Java library type. Pass one
     * then skips those node kinds.
     */
    private boolean                 m_supportQueueManagement = true;
    private boolean                 m_supportFormTemplate = true;
    private boolean                 m_supportJavaLibrary = true;
    /**
     * Nodes whose installer object is still running, keyed by node. It lets a nested
     * createObjectUsingNode call for the same node return the in-progress id instead of installing
     * the node again.
     */
    private HashMap m_setOfInstallingNodes = new HashMap();
    /**
     * Alias set installer objects whose values were resolved before the transaction.
     * processAliasSets installs them, and the alias resolvers use them as a fallback lookup.
     */
    private Vector   m_listOfAliasSetToProcess = null;
    private SoftwareVersion  m_serverVersion = null;
    
    /**
     * Resets the flags and the tracking collections for a fresh run. The other work lists, such as
     * objects to attach and objects to link, are not cleared here.
     */
    public void init()
    {
        m_continueInstall        = true;
        m_upgradeInstall         = false;
        m_listOfitemsInstalled   = new DfAlreadyInstalled();
        m_setOfPreviouslyVisitedNodes = new DfSetOfPreviouslyVisitedNodes();
        m_setOfVerifiedTypes     = new Vector();
        m_setOfTypeNPolicy       = new Hashtable();
    }
    public DfSetOfPreviouslyVisitedNodes getSetOfPreviouslyVisitedNodes()
    {
        return m_setOfPreviouslyVisitedNodes;
    }
    public Hashtable getSetOfTypeNPolicy()
    {
        return m_setOfTypeNPolicy;
    }
    public DfAppInstaller()
    {
        init();
    }
    /**
     * Joins directory and file name with the platform separator, so for example "logs" and
     * "run.html" give "logs/run.html" on Unix.
     */
    public void logFile(String logName, String logPath)
    {
        setLogFile(logPath + File.separator + logName);
    }
    /**
     * Opens the log for writing with a new FileOutputStream, which replaces any existing file, and
     * writes the HTML header. The user, repository and domain in the header are the values current
     * at this call, so connectionInfo has to come first.
     */
    private void setLogFile(String logname)
    {
        m_logFilename = logname;
        try
        {
            if (logname != null)
            {
                File fileOut = new File(logname);
                m_outStream  = new FileOutputStream(fileOut);
                // The platform default encoding is kept in a field because
                // executeInstallationProcedure also uses it to decode script output.
                m_encoding   = System.getProperty("file.encoding");
                m_fileWriter  = new BufferedWriter(new OutputStreamWriter(m_outStream, m_encoding));
            }
        }
        catch (IOException e)
        {
            // A log file that cannot be opened is not thrown. fatalError clears m_continueInstall,
            // and the header still goes to the callback or standard output.
            fatalError(e.toString());
        }

        Date currentTime = new Date();
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG,
                                                       DateFormat.LONG);

        disseminateStatus("<HTML>");
        disseminateStatus("<BODY>");
        disseminateStatus("<H1 ALIGN=CENTER>" + DpsUtilities.getDocAppBundleString(4232) + "</H1>");
        disseminateStatus("<H1 ALIGN=CENTER>" + df.format(currentTime) + "</H1>");
        disseminateStatus(4233,            m_logFilename);
        disseminateStatus(4224,            m_username);
        disseminateStatus(4225,             m_docbase);
        disseminateStatus(4226,              m_domain);
    }

    /**
     * Command-line entry point. With no arguments, or arguments the parser rejects, it prints
     * usage; otherwise it sets the connection, the log, the archive and the properties file in
     * that order, then installs.
     */
    public static void main(String args[]) throws DfException, DfDocAppException
    {
        int                 length  =   args.length;
        DfAppInstaller      m_installer = new DfAppInstaller();
        
        if (length == 0)
        {
            m_installer.displayUsage();
        }
        else
        {
            // Process the command line arguments
            DfAppInstallerCommandLine commandLine = new DfAppInstallerCommandLine(args);
            if ( commandLine.processArgumentList() )
            {
               // Credentials are set before logFile because the log header prints the user,
               // repository and domain stored here.
               m_installer.connectionInfo(commandLine.getDocbaseName(), commandLine.getUserName(), commandLine.getUserPassword(), commandLine.getUserDomain());
               m_installer.logFile(commandLine.getLogFileName(), commandLine.getLogFileLocation());
               m_installer.appFile(commandLine.getApplicationFileName());
               m_installer.setPropertiesFile(commandLine.getPropertiesFile());
               // Passed false, but startInstall never reads its argument; a UI-less exit depends
               // only on m_UILessInstall.
               m_installer.startInstall(false);
               
            }
            else
            {
               m_installer.displayUsage();
            }
        }
    }
    
    public void displayUsage()
    {
        System.out.println(getUsageString());
    }
    /**
     * Builds the usage text, one line per appendLn call. Options -d, -n, -p and -a are listed as
     * required.
     */
    public static String getUsageString() {
        StringBuffer sb = new StringBuffer(1024);
        appendLn(sb, "Error in specifying the command line parameters");
        appendLn(sb, "Usage: [-options] paramN ");
        appendLn(sb, " ");
        appendLn(sb, "where options include:");
        appendLn(sb, "\t-d <Docbase Name>");
        appendLn(sb, "\t-n <User Name>");
        appendLn(sb, "\t-p <User Password>");
        appendLn(sb, "\t-m <User Domain>");

        appendLn(sb, "\t-a <DocApp Archive Path>");
        appendLn(sb, "\t-l <Install Log File Path and Name>");
        appendLn(sb, "\t-f <Property File Location>");

        appendLn(sb, " ");
        appendLn(sb, "\t-d -n -p -a are required");
        appendLn(sb, " ");
        appendLn(sb, "Note: Enclose the parameters in quotes if they contain white spaces");

        appendLn(sb, "\t  e.g. <DocApp Archive Path> \"C:\\DocApp Archive\\New Applications\\WebPublisher\" " );
        return sb.toString();
    }
    private static void appendLn(StringBuffer sb, Object o) {
        sb.append(o);
        sb.append("\n");
    }

    public void connectionInfo(String docbase, String username, String password, String domain)
    {
        this.m_username   = username;
        this.m_password   = password;
        this.m_docbase    = docbase;
        this.m_domain     = domain;
    }
    /**
     * Takes the package name from the part of the path after the last platform separator. For
     * example, "/opt/apps/WebPub" gives "WebPub", and a path ending in a separator gives an empty
     * name, which is not null and so passes the check in verifyEnvironment.
     */
    public void appFile(String DocAppArchivePath)
    {
        File dirToInstall = new File(DocAppArchivePath);
        // The package name is later used to look up the application object, the package folder and
        // the default properties file name.
        m_packageName     = DocAppArchivePath.substring(DocAppArchivePath.lastIndexOf(File.separatorChar) + 1);
        m_DocAppArchivePath = DocAppArchivePath;
        disseminateStatus(4227, DocAppArchivePath);
    }
    public void setPropertiesFile(String propFile)
    {
        m_propertiesFile = propFile;
    }
    /** VERIFY_ONLY checks the archive against the repository and commits nothing; INSTALL_ONLY installs it. */
    public void setInstallMode(int installMode)
    {
        m_installMode = installMode;
    }
    /**
     *  The main 'Manager' method.
     */
    public void startInstall(boolean isUILessInstall) throws DfException
    {
        try
        {
            // Logs in with the stored credentials. If the session is not connected, a message is
            // logged and the method returns before any transaction, script or log close.
            m_context = DfAppInstallerUtilities.login(m_username, m_password, m_docbase, m_domain);
            if (!(m_context.isConnected()))
            {
                disseminateStatus(4247, "");
                return;
            }

            /*
             * verifyEnvironment
             */
            // A verify run works in one transaction from here on, lookups included, and aborts it at the end.
            if ( m_installMode == VERIFY_ONLY )
                m_context.beginTrans();
            // When the checks fail, control skips to the publish job, the log close and the
            // disconnect, so nothing is installed.
            if ( verifyEnvironment() )
            {
                DpsExportNode xnode;
                // The archive is opened here only to read the pre-install procedure.
                // createEnvironment opens it again to set m_theAppRoot.
                if ( ( xnode = DfAppInstallerUtilities.openExternalApp(m_packageName, m_DocAppArchivePath)) == null )
                {
                    throw new DfDocAppException(4246, m_packageName, "", "");
                }
                DpsExportNode_Application xappRoot = (DpsExportNode_Application)xnode;
                DpsExportNode_Procedure  xprocedure  = xappRoot.getPreInstallProcedure();
                
                try
                {
                    // A non-zero exit code from the pre-install script stops the run before any
                    // repository object is created. installationAborted disconnects, and the
                    // thrown exception is logged by the catch blocks below.
                    if ( executeInstallationProcedure(xprocedure, "preInstall") != 0 )
                    {
                        // Procedure execution aborted. 
                        installationAborted();
                        throw new DfDocAppException(4283, "", "", "");
                    }
                }
                catch ( IOException ioe )
                {
                    installationAborted();
                    throw new DfDocAppException(4283, "", "", "");
                }

                /*
                 * createEnvironment
                 *         creates the IDfApplication object if needed and opens the imported application
                 */
                createEnvironment();

                /*
                 * installPassTwo
                 */
                installPassTwo();

                // Anything that called fatalError or abortInstall during the passes has cleared
                // m_continueInstall, and then the transaction is aborted instead of committed, as
                // it is in a verify run.
                if (m_continueInstall && m_installMode != VERIFY_ONLY)
                {
                    // Linking runs inside the transaction before the commit. It creates any
                    // missing folder for its own targets; processPathCreation then creates the
                    // alias paths recorded during the passes.
                    processObjectLinking();

                    // process path creation
                    processPathCreation();

                    disseminateStatus("<P>COMMIT TRANSACTION </P>");
                    // From here the installed objects are permanent; later failures only stop the
                    // post-commit steps.
                    m_context.commitTrans();

                    boolean Install_Committed = false;
                    try
                    {
                        // The application object is fetched again after the commit, and checked
                        // out unless this session already holds its lock, so the post-commit steps
                        // can change it.
                        m_installToApp = DfAppUtils.findFromApplicationName( m_context, m_packageName);
                        m_installToApp.elements(IDfApplication.TYPE_ALL);
                        if (!m_installToApp.ownLock())
                              m_installToApp.checkout();

                        // Order matters: policies uninstalled in pass one are reinstalled first,
                        // then objects get their policies, then type overrides from policy states,
                        // then each type's default policy.
                        installPolicyReferencedByAliases();
                        processPostCommitActions();
                        alterTypeForPolicy();
                        alterTypeToSetDefaultPolicy();
                        // The flag is set before save, so a failing save is logged by the catch
                        // block but still lets the post-install script run.
                        Install_Committed = true;
                        // Make sure the final changes are saved
                        m_installToApp.save();
                    }
                    catch (DfException e)
                    {
                        fatalError(e.toString());
                        StringWriter writer = new StringWriter();
                        PrintWriter out = new PrintWriter(writer);
                        e.printStackTrace(out);
                        fatalError(writer.toString());
                        out.close();
                    }
                    finally
                    {
                        // stop here if the post-commit steps did not complete
                        if (!Install_Committed)
                        {
                            // Post-commit failure path: it disconnects and returns, so the publish
                            // job, the log close and the post-install script are skipped.
                            if (m_context.isConnected())
                                m_context.disconnect();
                            if (m_UILessInstall)
                                System.exit(1);
                            return;
                        }
                    }

                    try
                    {
                        // The post-install script's exit code is not checked; only an IOException
                        // from launching or reading it is logged.
                        executeInstallationProcedure(xappRoot.getPostInstallProcedure(), "postInstall");
                    }
                    catch ( IOException ioe )
                    {
                        fatalError(ioe.toString());
                        StringWriter writer = new StringWriter();
                        PrintWriter out = new PrintWriter(writer);
                        ioe.printStackTrace(out);
                        fatalError(writer.toString());
                        out.close();
                    }
                }
                else
                {
                    disseminateStatus("<P>ABORT TRANSACTION </P>");
                    m_context.abortTrans();
                }
            }
            // Runs after a commit, after an abort and after a failed environment check alike; it
            // only acts when something called triggerDataDictionaryPublishJob.
            startPublishJob();
            logFiledone();
            m_context.disconnect();
        }
        catch (DfDocAppException e)
        {
            fatalError(e.toString());
            StringWriter writer = new StringWriter();
            PrintWriter out = new PrintWriter(writer);
            e.printStackTrace(out);
            fatalError(writer.toString());
            out.close();
        }

        catch(DfException e)
        {
            fatalError(e.toString());
            StringWriter writer = new StringWriter();
            PrintWriter out = new PrintWriter(writer);
            e.printStackTrace(out);
            fatalError(writer.toString());
            out.close();
        }
        catch(IOException e)
        {
            fatalError(e.toString());
            StringWriter writer = new StringWriter();
            PrintWriter out = new PrintWriter(writer);
            e.printStackTrace(out);
            fatalError(writer.toString());
            out.close();
        }
        catch (PropertyVetoException pve)
        {
            fatalError(pve.toString());
            StringWriter writer = new StringWriter();
            PrintWriter out = new PrintWriter(writer);
            pve.printStackTrace(out);
            fatalError(writer.toString());
            out.close();
        }
        catch(NullPointerException e)
        {
            fatalError(e.toString());
            StringWriter writer = new StringWriter();
            PrintWriter out = new PrintWriter(writer);
            e.printStackTrace(out);
            fatalError(writer.toString());
            out.close();
        }
        finally
        {
            // Runs on every exit from startInstall, including success, so a UI-less run always
            // reaches the exit in handleExceptionInTrans.
            handleExceptionInTrans();
        }
    }

    /**
     * Aborts and rolls back only when a transaction is still active. A committed or never-started
     * install leaves the repository as it is; a verify run's abort alone undoes all it did.
     */
    private void handleExceptionInTrans() throws DfException
    {
        if ( ( m_context != null ) && m_context.isConnected() )
        {
            if ( m_context.isTransactionActive() )
            {
                disseminateStatus("<P>ABORT TRANSACTION </P>");
                m_context.abortTrans();
                if ( m_installMode != VERIFY_ONLY )
                    rollbackChanges();
                m_context.disconnect();
            }
        }
        
        // Because this check is outside the transaction test and the method runs from the finally
        // block, a UI-less run always ends the process with status 1.
        if (m_UILessInstall)
        {
            System.exit(1);
        }
    }
    
    /**
     * Clears the continue flag and undoes the application side of a failed install. It cancels the
     * checkout, and for a new install it destroys the application object and then the package
     * folder.
     */
    public void rollbackChanges() throws DfException
    {
        m_continueInstall = false;
        
        if (m_installToApp != null)
        {
            if( m_installToApp.isCheckedOut() )
                m_installToApp.cancelCheckout();
            
            if ( !m_upgradeInstall )
            {
                m_installToApp.destroy();
            }
        }
        if ( !m_upgradeInstall )
        {
            String pkgName = m_packageName;
            // The package folder is found by object name, with single quotes in the package name
            // escaped by DfAppUtils.insertEscapeChar before it is put into the qualification.
            IDfFolder temp = (IDfFolder)m_context.getObjectByQualification("dm_folder WHERE object_name = '" + DfAppUtils.insertEscapeChar(pkgName, '\'') + "'");
            IDfCollection col = null;
            // Folder cleanup runs only when pass one never reached its transaction step.
            if ( !isTransactionOpen() )
            {
                try
                {
                    col = temp.getContents("r_object_id");
                    if ( col != null )
                    {
                        // The folder is destroyed only when its contents query returns no row, so
                        // a folder that still holds objects is kept.
                        if ( !col.next() ) { temp.destroy(); }
                    }
                }
                catch(DfException e)
                {
                    col.close();
                     throw e;
                }
                finally
                {
                    col.close();
                }
            }
        }
    }
    
    /*
    **  Iterate through all policies associated with this application
    **  
    */
    
    public void alterTypeForPolicy()
            throws DfException, DfDocAppException, DfApplicationStateException
    {
        DfExternalAppEnumeration  en = null;
        en = DfAppInstallerUtilities.getExternalAppEnumeration("dm_policy", m_theAppRoot);
        if ( en != null )
        {
            while ( en.hasMoreElements() )
            {
                DpsExportNode xnode = en.nextElement();
                if ( xnode != null )
                {
                    if ( xnode.getType().equals("dm_policy"))
                    {
                        // The policy id comes from the visited-node set, so it depends on pass one
                        // having installed this policy node.
                        IDfId policyId = m_setOfPreviouslyVisitedNodes.getDfInstallerNode_searchByDpsExportNode(xnode);
                        IDfSysObject policyObj = (IDfSysObject)m_context.getObject(policyId);
                        int definitionState = policyObj.getInt("r_definition_state");
                        // Policies in a definition state above 1 are uninstalled first and
                        // reinstalled at the end of this block.
                        if (definitionState > 1)
                        {
                            policyObj.apiExec("uninstall", null);
                        }
                        DpsExportNode_Policy xpolicyNode = (DpsExportNode_Policy) xnode;
                        int nStates = xpolicyNode.getNumberOfPolicyStates();
                        for ( int i=0; i < nStates; i++ )
                        {
                            DpsPolicyState xstate = xpolicyNode.getPolicyState_atThisIndex(i);
                            DpsExportNode_AggrDomain xarNode = xstate.getAggrDomainNode();
                            if ( xarNode != null )
                            {
                                // get the aggr state name index.
                                // check its exposed subtype to see if the override is needed
                                String exposedType = xpolicyNode.getNameOfSubtype_atThisIndex(0);
                                DfAppInstallerAggrDomain m_InstallAggDomain = new DfAppInstallerAggrDomain(xarNode, policyId, xstate.getName(), exposedType, m_context );
                                // A "dmc_" type always gets base type changes allowed. Another
                                // "dm" type gets them only when the properties file has a
                                // non-empty CreateDmType entry. For example, "dmc_workqueue"
                                // qualifies, while "dm_document" qualifies only with that entry,
                                // and a type not starting with "dm" never does.
                                if ( ((canCreateDmType() && exposedType.startsWith("dm")) || exposedType.startsWith("dmc_")) )
                                    setAllowCreateType(m_context,true);
                                m_InstallAggDomain.setInstallerEngine(this);
                                m_InstallAggDomain.processTypeAndAttributeOverride(); 
                                // Overrides change type metadata, so the data dictionary publisher
                                // job is requested for the end of the run.
                                triggerDataDictionaryPublishJob(); 
                                // The same test runs again to turn base type changes back off
                                // after the override.
                                if ( ((canCreateDmType() && exposedType.startsWith("dm")) || exposedType.startsWith("dmc_")) )
                                    setAllowCreateType(m_context,false);
                            }
                        }
                        // retreive again in order to validate
                        m_context.flushCache(true);
                        policyObj = (IDfSysObject)m_context.getObject(policyId);
                        // A policy that the overrides left at state 0 is validated again if it was
                        // at least 1 before. It is installed again if it was above 1.
                        if ((policyObj.getInt("r_definition_state") == 0) && definitionState >= 1 )
                        {
                            policyObj.apiExec("validate", null);
                        }
                        if (definitionState  > 1)
                        {
                            policyObj.apiExec("install", null);
                        }
                    }
                }
                
            }
        }
    }
    /*
   **    Iterate through all the Types and set the default policy set
   **      for that type.
     */
    public void alterTypeToSetDefaultPolicy()
            throws DfException, DfDocAppException,  DfApplicationStateException
    {
        IDfPersistentObject policyObj = null;
        if ( m_setOfTypeNPolicy != null )
        {
            for ( Enumeration e = m_setOfTypeNPolicy.keys(); e.hasMoreElements(); )
            {
                String typeName = (String) e.nextElement();
                DpsExportNode_Policy policy =(DpsExportNode_Policy) m_setOfTypeNPolicy.get(typeName);
                if ( policy != null )
                {
                    increaseIndentLevel();
                    // createObjectUsingNode returns the recorded id when the policy was installed
                    // in pass one, so this normally adds no new object.
                    IDfId policyId = createObjectUsingNode(policy);
                    decreaseIndentLevel();
                    if (policyId != null)
                    {
                        policyObj = (IDfSysObject)m_context.getObject(policyId);
                        if ( policyObj != null )
                        {
                            String versionLabel = ((IDfSysObject)policyObj).getVersionLabel(0);
                            // Uses the policy's first version label. For example, type "my_doc"
                            // with policy id X and label "1.0" gives: alter type my_doc set
                            // default business policy = 'X' version '1.0', followed by " publish"
                            // unless the server version starts with "4.1".
                            String dqlString = "alter type " + typeName + " set default business policy = '" + policyId.toString() + "' version '" + versionLabel + "'";
                            if (!m_context.getServerVersion().startsWith("4.1"))
                                dqlString += " publish"; 

                            createRunQuery(dqlString);
                            triggerDataDictionaryPublishJob();
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Runs DQL under a locale the repository lists. If the session locale is not among the stored
     * locales, it switches to the first stored locale for the query and then restores the old one.
     */
    protected void createRunQuery(String dqlString) throws DfException
    {
        boolean execQuery = true; 
        String newLocale = null;
        String oldLocale = null;
        IDfTypedObject cfg = m_context.getSessionConfig();
        oldLocale = cfg.getString("session_locale");
        // isLocaleAvailable answers true whenever no locale list is loaded, so getDefaultLocale is
        // reached only with a non-empty list and cannot throw here.
        if (! isLocaleAvailable(oldLocale))
        {
            newLocale = getDefaultLocale();
        }
        if (newLocale != null && newLocale.length() > 0)
        {
            cfg.setString("session_locale", newLocale);
        }
        if (execQuery)
        {
            DfAppInstallerUtilities.runQuery(dqlString, m_context);
        }
        if (newLocale != null && newLocale.length() > 0)
        {
            cfg.setString("session_locale", oldLocale);
        }
    }
    
    /**
     * Runs after the commit. It first validates and installs the queued policies, then, for each
     * queued sysobject node, attaches the policy the node names or detaches the current one when
     * the node names none.
     */
    void processPostCommitActions() throws DfException {
        processPolicyPostCommit();
        
        if  ( m_listOfObjectsToAttach == null ) return;  
        
        DpsExportNode xnode = null;
        for ( Enumeration e = m_listOfObjectsToAttach.elements(); e.hasMoreElements(); )
        {
            xnode = (DpsExportNode)e.nextElement();
        
            IDfId ObjId = getSetOfPreviouslyVisitedNodes().getDfInstallerNode_searchByDpsExportNode(xnode);
            
            // Nodes that were never installed, and objects whose type is not a dm_sysobject
            // subtype, are skipped.
            if ( ObjId == null ) continue; 
            
            IDfPersistentObject persistObj = m_context.getObject(ObjId);
            IDfType xType = persistObj.getType();
            if ( ! xType.isSubTypeOf("dm_sysobject"))
                continue;
            IDfSysObject sysObj = (IDfSysObject) persistObj;
            String objName = sysObj.getObjectName();
            String policyState = null;
            String resumeState = null;
            DpsExportNode_AliasSet aliasSetNode = null;
            DpsExportNode_Policy policyNode = null;
            // Only sysobject subtype, folder and cabinet nodes supply policy, state, resume state
            // and alias set. Any other node keeps all four null and falls into the detach branch.
            if ( xnode.getType().equals("sysobject_subtype") ) {
                DpsExportNode_SysObjectSubtype node = (DpsExportNode_SysObjectSubtype) xnode;
                policyNode = node.getPolicy();
                policyState = node.getCurrentStateName();
                resumeState = node.getResumeStateName();
                aliasSetNode = node.getAliasSet();
               
            }else if ( xnode.getType().equals("dm_folder") || xnode.getType().equals("dm_cabinet") ){
                DpsExportNode_Folder node = (DpsExportNode_Folder) xnode;
                policyNode = node.getPolicy();
                policyState = node.getCurrentStateName();
                resumeState = node.getResumeStateName();
                aliasSetNode = node.getAliasSet();
                
            }
            // The node names no policy, so any policy already on the object is detached.
            if ( policyNode == null ) {
                IDfId installedPolicyId = sysObj.getPolicyId();
                if ( installedPolicyId != null && !installedPolicyId.isNull() ) {
                    sysObj.detachPolicy();
                }
                continue; 
            }
            IDfId policyId = getSetOfPreviouslyVisitedNodes().getDfInstallerNode_searchByDpsExportNode(policyNode);
            if ( policyId == null ) continue; 
            
            // Nothing is done when the object already carries this policy id in the wanted state.
            if ( !(policyState.equals(sysObj.getCurrentStateName()) && (0 == (policyId.compareTo(sysObj.getPolicyId())))) ) { 
                IDfSysObject policyObject = (IDfSysObject) m_context.getObject(policyId);
                // Attachment needs the policy at definition state 2. Otherwise only a warning is
                // logged and the object keeps its current policy.
                if (policyObject.getInt("r_definition_state") != 2) {
                    String warning = DpsUtilities.getDocAppBundleString(4264, objName, policyObject.getObjectName(), "");
                    disseminateStatus("<P><FONT COLOR=\"#FF1D17\">" + warning + "</FONT></P>");
                } else {
                    
                    // The wanted state is kept only when there is no resume state and the policy
                    // has that state name with allow_attach set. In every other case a warning is
                    // logged and null is passed as the state. For example, a state found at index
                    // 0 whose allow_attach is false gives a warning and a null state.
                    if ( resumeState == null ) {
                        int index = policyObject.findString("state_name", policyState);
                        if ( index != -1 ) {
                            boolean allowAttach = policyObject.getRepeatingBoolean("allow_attach",index);
                            if ( !allowAttach )  {
                                String warning = DpsUtilities.getDocAppBundleString(4266, objName, policyObject.getObjectName(), policyState);
                                disseminateStatus("<P><FONT COLOR=\"#FF1D17\">" + warning + "</FONT></P>");
                                policyState = null; 
                            }
                        }else {
                            String warning = DpsUtilities.getDocAppBundleString(4266, objName, policyObject.getObjectName(), policyState);
                            disseminateStatus("<P><FONT COLOR=\"#FF1D17\">" + warning + "</FONT></P>");
                            policyState = null;
                        }
                    } else {
                        String warning = DpsUtilities.getDocAppBundleString(4267, objName, policyObject.getObjectName(), policyState);
                        disseminateStatus("<P><FONT COLOR=\"#FF1D17\">" + warning + "</FONT></P>");
                        policyState = null; 
                    }

                    // The alias list is the position of the node's alias set within the policy's
                    // alias_set_ids, as a string. For example, the second entry gives "1", a set
                    // not in the list gives "", and a missing or uninstalled alias set leaves
                    // null.
                    String aliasIdList = null;
                    if ( aliasSetNode != null ) {
                        IDfId id = getSetOfPreviouslyVisitedNodes().getDfInstallerNode_searchByDpsExportNode(aliasSetNode);
                        if ( id != null ) {
                            int index = policyObject.findId("alias_set_ids",id);
                            if ( index != -1 )
                                aliasIdList = String.valueOf(index);
                            else 
                                aliasIdList = "";
                        }
                    }
                    // An attach failure is reported with the server message as a warning and does
                    // not stop the loop or the install.
                    try {
                        sysObj.attachPolicy(policyId, policyState, aliasIdList);
                    } catch (DfException dfe) {
                        String errMsg = dfe.getMessage();
                        String warning = DpsUtilities.getDocAppBundleString(4268, objName, policyObject.getObjectName(), "");
                        disseminateStatus("<P><FONT COLOR=\"#FF1D17\">" + warning + "<br>" + errMsg + "</FONT></P>");                        
                    }
                }
            }
        }
    }
     
    /* Register a status callback 
     *
     *
     */
    public void addStatusListener(IDfAppInstallerCallback status)
    {
       // Assigns the static field, so the listener replaces any listener set by another installer
       // instance.
       m_status = status;
    }
    /* Set the rules that control the various behaviors of the engine
     *
     *
     */
    public void installRules(int versionRule, int dependencyRule, int upgradeRule, int conflictRule)
    {
            m_versionRule       = versionRule;
            m_dependencyRule    = dependencyRule;
            m_upgradeRule       = upgradeRule;
        m_conflictRule      = conflictRule;
        disseminateStatus(DfAppInstallerUtilities.toString(4228)+versionRule);
        disseminateStatus(DfAppInstallerUtilities.toString(4229)+dependencyRule);
        disseminateStatus(DfAppInstallerUtilities.toString(4230)+upgradeRule);
        disseminateStatus(DfAppInstallerUtilities.toString(4231)+conflictRule);
    }

    /**
     * Only clears the flag. The install stops at the next loop test or userInputNeeded call.
     */
    public void abortInstall()
    {
       m_continueInstall = false;
    }

    public void verificationFailed()
    {
       m_verificationFailed = true;
    }

    /**
     * Used when the pre-install step fails. When connected, it aborts the transaction and
     * disconnects, so the later cleanup in handleExceptionInTrans finds no session to act on.
     */
    public void installationAborted() throws DfException
    {
        if (m_context.isConnected())
        {
            m_context.abortTrans();
            m_context.disconnect();
        }
    }
    public void trace(boolean mode, int level)
    {
       m_trace      = mode;
       m_traceLevel = level;
    }
   /* Uninstall method
    *
    *
    */
    public void startUnInstall() throws DfException
    {
        try
        {
            m_context = DfAppInstallerUtilities.login(m_username, m_password, m_docbase, m_domain);
            if (!(m_context.isConnected()))
            {
                disseminateStatus(4247, "");
                return;
            }

            // verifyEnvironment also sets m_installToApp through verifyDocApp, and the reference
            // loops below use that object.
            if ( verifyEnvironment() )
            {
                // The application must lie under /System/Applications/<package>, and the name is
                // quote-escaped in both the name test and the folder path.
                IDfPersistentObject pobj = m_context.getObjectByQualification("dm_application where object_name='" +
                                                                              DfAppUtils.insertEscapeChar(m_packageName, '\'') + "' and " +
                                                                              "folder('/System/Applications/" + DfAppUtils.insertEscapeChar(m_packageName, '\'') +
                                                                              "', descend)");

                if ( pobj != null )
                {
                    disseminateStatus("<P>BEGIN TRANSACTION </P>");
                    m_context.beginTrans();

                    disseminateStatus("Begin Dropping objects...");

                    IDfAliasSet   iAliasSet = null;

                    IDfAppRefEnumeration appReferences = m_installToApp.elements(IDfApplication.TYPE_ALIAS_SET);

                    DfId appObj= null; 


                    // Only the first alias set reference whose name equals the package name is
                    // destroyed; the loop stops there.
                    while ( appReferences.hasMoreElements() )
                    {
                            IDfAppRef thisAppRef = appReferences.nextElement();

                            appObj    = (DfId)(thisAppRef.getApplicationObjectId());

                            iAliasSet= (IDfAliasSet)m_context.getObject(appObj);

                            if ( iAliasSet.getObjectName().equals( m_packageName ) )
                            {
                                iAliasSet.destroy();
                                break;
                            }
                    }

                    // The check-out comes after the alias set is destroyed and before the
                    // references are removed, and the check-in below saves the emptied
                    // application.
                    m_installToApp.checkout();


                    appReferences = m_installToApp.elements(IDfApplication.TYPE_ALL);

                    IDfAppRef appRef = null;

                    while ( appReferences.hasMoreElements() )
                    {
                       appRef = appReferences.nextElement();
                       m_installToApp.removeObjectReference(appRef);
                    }

                    m_installToApp.checkin(false, "");

                    disseminateStatus("Finished dropping objects...");

                    disseminateStatus("<P>COMMIT TRANSACTION </P>");
                    m_context.commitTrans();

                    m_context.disconnect();
                }
            }
        }
        finally
        {

            // Any failure before the commit leaves the transaction active, and this block aborts
            // it and disconnects; a finished run was already disconnected above.
            if ( m_context.isConnected() )
            {
               if ( m_context.isTransactionActive() )
               {
                   disseminateStatus("<P>ABORT TRANSACTION </P>");
                   m_context.abortTrans();
                   m_context.disconnect();
               }
            }
        }
    }

    /**
     * Opens a log like setLogFile but takes the full file name and also writes the application
     * manager version, which getAppMgrVersion reads from the AppMgrVersion resource bundle.
     */
    public void logFile(String logname)
    {
        m_logFilename = logname;
        try
        {
            if (logname != null)
            {
                m_outStream  = new FileOutputStream(logname);
                m_encoding   = System.getProperty("file.encoding");
                m_fileWriter  = new BufferedWriter(new OutputStreamWriter(m_outStream, m_encoding));
            }
        }
        catch (IOException e)
        {
            fatalError(e.toString());
        }

        Date currentTime = new Date();
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG,
                                                       DateFormat.LONG);

        disseminateStatus("<HTML>");
        disseminateStatus("<BODY>");
        disseminateStatus("<H1 ALIGN=CENTER>" + DpsUtilities.getDocAppBundleString(4232) + "</H1>");
        disseminateStatus("<H1 ALIGN=CENTER>" + df.format(currentTime) + "</H1>");
        // ResourceBundle.getBundle throws MissingResourceException when that bundle is not on the
        // class path, and nothing here catches it.
        disseminateStatus(4297, getAppMgrVersion());
        disseminateStatus(4233,      m_logFilename);
        disseminateStatus(4224,      m_username);
        disseminateStatus(4225,       m_docbase);
        disseminateStatus(4226,        m_domain);
    }

/*
 *  Utility class methods
 */
    public void disseminateStatus(int code, String s)
    {
        disseminateStatus("<P>" + DpsUtilities.getDocAppBundleString(code) + " " + s);
    }
    /**
     * Sends one status fragment to the log file, flushed right away so the file stays complete if
     * the run dies, and to the callback or, without one, to standard output.
     */
    public void disseminateStatus(String s)
    {
        if (m_logFilename != null && m_fileWriter != null)
        {
            try
            {
                m_fileWriter.write(s);
                m_fileWriter.flush();
            }
            catch(IOException e)
            {
                // A write failure is reported through fatalError, which clears the continue flag
                // and sends its message back through this same method.
                fatalError(e.toString());
            }
        }
        if (m_status != null)
            m_status.status(s);
        else
            System.out.print(s + "\n");
    }
    /**
     * Opens a nested list in the log file only; the callback does not see it. Callers pair it with
     * decreaseIndentLevel around each node so nested installs appear indented. Write errors are
     * ignored.
     */
    public void increaseIndentLevel()
    {
        if (m_fileWriter != null)
        {
            try
            {
                m_fileWriter .write("<UL>");
                m_fileWriter.flush();
            }
            catch(IOException e)
            {
            }
        }
    }
    public void decreaseIndentLevel()
    {
        if (m_fileWriter != null)
        {
            try
            {
                m_fileWriter.write("</UL>");
                m_fileWriter.flush();
            }
            catch(IOException e)
            {
            }
        }
    }


    /**
     * Checks that the run can proceed and records which optional features the repository has. Each
     * failed check clears the continue flag and returns false; the capability probes only switch
     * features off.
     */
    private boolean verifyEnvironment() throws DfException, DfApplicationStateException
    {
        disseminateStatus(4234, "");
        disseminateStatus("<H1 ALIGN=CENTER>" + DpsUtilities.getDocAppBundleString(4235) + "</H1>");

        // Valid archive->continue
        if ( m_packageName == null )
        {
            m_continueInstall = false;
            return false;
        }

        // Check server version
        if (!(DfAppInstallerUtilities.serverVersion(this, m_context)))
        {
            m_continueInstall = false;
            return false;
        }

        // Check permissions
        if (!(DfAppInstallerUtilities.hasPermissions(this, m_context, m_username, m_domain)))
        {
            m_continueInstall = false;
            return false;
        }

        // Check Queue Management
        IDfId typeId = m_context.getIdByQualification("dm_type where name='dmc_workqueue'");
        if (typeId == null || typeId.isNull())
        {
            m_supportQueueManagement = false;
        }

        // Check FormTemplate for compatible support
        IDfId formId = m_context.getIdByQualification("dm_folder where any r_folder_path='/System/Forms'");
        if (formId == null || formId.isNull())
        {
            m_supportFormTemplate = false;
        }

        // Check Java Library object type            
        typeId = m_context.getIdByQualification("dm_type where name='dmc_java_library'");
        if (typeId == null || typeId.isNull())
        {
            m_supportJavaLibrary = false;
        }
        
        // Check whether this is an upgrade of an installed DocApp
        return verifyDocApp();
    }

    /**
     * Decides between a new install and an upgrade by looking up the application object by package
     * name. For an upgrade, it stops when another user holds the application's lock. It returns
     * the continue flag.
     */
    private boolean verifyDocApp() throws DfException, DfApplicationStateException
    {
        // If the application is already installed this is an upgrade,
        // otherwise it is a new install
        m_installToApp  = DfAppUtils.findFromApplicationName(m_context, m_packageName);

        // DocApp is being upgraded
        if (m_installToApp != null && m_continueInstall)
        {
            if (!m_continueInstall)
            {
                disseminateStatus("<P><FONT COLOR=\"#FF1D17\">" + DpsUtilities.getDocAppBundleString(4237) + "</FONT></P>");
                return m_continueInstall;
            }
            else
            {
                // Marks the run as an upgrade, which changes how pass one finishes the application
                // and keeps rollbackChanges from destroying it.
                m_upgradeInstall = true;
               
                // DocApp is checked out by someone else
                if ( m_installToApp.isCheckedOut() )
                {
                    if ( !(m_installToApp.ownLock()) )
                    {
                        disseminateStatus("<P><FONT COLOR=\"#FF1D17\">" + 
                                          DpsUtilities.getDocAppBundleString(4238, m_packageName) +
                                          "</FONT></P>");
                        m_continueInstall = false;
                        return false;
                    }
                }

                // DocApp is up to date but user says cancel upgrade
                if (m_installToApp.upToDate() && !m_continueInstall)
                {
                    disseminateStatus("<P><FONT COLOR=\"#FF1D17\">" + DpsUtilities.getDocAppBundleString(4237) + "</FONT></P>");
                    return m_continueInstall;
                }
            }
        }
        return m_continueInstall;
    }

    /**
     * For a new install it creates the application object, then opens the archive into
     * m_theAppRoot; an archive that cannot be opened throws a DfDocAppException.
     */
    private void createEnvironment() throws DfException, DfDocAppException
    {
        if ( !m_upgradeInstall )
            m_installToApp = DfAppInstallerUtilities.createLivePackage(m_context, m_packageName);

        if ( ( m_theAppRoot = DfAppInstallerUtilities.openExternalApp(m_packageName, m_DocAppArchivePath)) == null )
        {
            throw new DfDocAppException(4246, m_packageName, "", "");
        }
    }
    private void registerApp() throws DfException
    {
    }


    /*
     * show a list of connected users
     * and returns user count
     */
    private int connectedUsers() throws DfException
    {
        IDfQuery query = null;
        IDfCollection c = null;
        int count = 0;

        try
        {
            query = m_cx.getQuery();
            query.setDQL("NULL,LIST_SESSIONS");
            c = query.execute( m_context, IDfQuery.DF_APPLY );

            if (c != null )
            {
                if (c.next())
                {
                    count = c.getValueCount("user_name");
                    String r = Integer.toString( count );
                    disseminateStatus(4240, "");

                    Vector user_list = new Vector();
                    for (int i = 0; i < count; i++ )
                    {
                        String name = c.getRepeatingString("user_name", i);
                        if ( name != null && !user_list.contains(name) )
                        {
                            user_list.addElement(name);
                            disseminateStatus("<P>" + name);
                        }
                    }
                }
            }
        }
        finally
        {
            if ( c!= null )
               c.close();
        }
        return count;
    }

    /**
     * Shorthand for the full form with no location, permission or owner given, so each is resolved
     * from the node's own alias names.
     */
    public IDfId createObjectUsingNode(DpsExportNode nodeToInstall) throws DfException, DfDocAppException,
                                                                   DfApplicationStateException
    {
    
        return createObjectUsingNode(nodeToInstall, null, null, null);
                                                                       
    }
    
    /**
     * Installs, or in mode 4 verifies, one archive node and returns its repository id. It picks an
     * installer class by node type, resolves the location, permission and owner aliases the caller
     * did not supply, and records the result in the visited-node set. Installer objects may call
     * back into this method for the nodes they depend on.
     */
    public IDfId createObjectUsingNode(DpsExportNode nodeToInstall, String location, String perm, String owner) throws DfException, DfDocAppException,
                                                                   DfApplicationStateException
    {
        IDfId objectId  = null; 
        // 4 = verify mode, 5 = install mode
        int installMode = m_installMode;
       
        if (nodeToInstall != null) {
            // A recorded id means the node was handled earlier in this run.
            objectId  = m_setOfPreviouslyVisitedNodes.getDfInstallerNode_searchByDpsExportNode(nodeToInstall);
            // The node is still being installed higher up the call stack, so its in-progress id is
            // returned. This stops a dependency cycle from installing the same node twice.
            if ( objectId == null && m_setOfInstallingNodes.containsKey(nodeToInstall) )
            {
                return ((DfAppInstallerObject)m_setOfInstallingNodes.get(nodeToInstall)).getObjectId();
            }
            // Sysobject subtypes and folders are processed again even when already recorded. Every
            // other kind runs only when no id is recorded, and otherwise the recorded id is
            // returned unchanged.
            if ((nodeToInstall.getType().equals("sysobject_subtype")) ||
                  nodeToInstall.getType().equals("dm_folder") ||
                  objectId == null){
                String type = nodeToInstall.getType();
                if ( type.equals("dm_component") )
                {
                    DpsExportNode_Component node = (DpsExportNode_Component)nodeToInstall;
                    String componentName = node.getObjectName();
                    // A component already in the installed-items list is skipped, and objectId
                    // stays null because no id was recorded for it.
                    if (doesItExistInListOfItemsInstalled("dm_component", componentName) == false)
                    {
                        DfAppInstallerComponentObject componentToInstall = new DfAppInstallerComponentObject(componentName, node, m_context, m_installToApp);
                        componentToInstall.theEngine = this;
                        disseminateStatus(4241, "dm_component: " + componentName);
                        // Caller-supplied values win; only null arguments are resolved from the
                        // node's alias names.
                        if (location == null)
                        {
                            location = resolveLocationAlias(node.getLocationAliasName());
                        }
                        if ( perm == null )
                        {
                            perm = resolvePermissionAlias(node.getPermissionAliasName());
                        }
                        if (owner == null)
                        {
                            owner = resolveOwnerAlias(node.getOwnerAliasName());
                        }
                        IDfAppRef obj = componentToInstall.verifyObject(location, perm, owner);
                        componentToInstall.install(obj);

                        m_setOfPreviouslyVisitedNodes.addToSetOfPreviouslyVisitedNodes(componentToInstall.getObjectId(), node);
                        componentToInstall.verificationReporter(componentName);
                        objectId = componentToInstall.getObjectId(); 
                    }
                } else if ( type.equals("dm_alias_set") )
                {
                    DpsExportNode_AliasSet node = (DpsExportNode_AliasSet)nodeToInstall;
                    String aliasSetName = node.getObjectName();
                    DfAppInstallerAliasSetObject aliasSetToInstall = new DfAppInstallerAliasSetObject(aliasSetName, node, m_context, m_installToApp);
                    aliasSetToInstall.theEngine = this;
                    // Verify mode only checks the alias set and records nothing. The id is read
                    // from the installer object in both modes.
                    if ( installMode == 4 )
                    {
                        disseminateStatus(4252 , "dm_alias_set: " + aliasSetName);
                        IDfAppRef obj = aliasSetToInstall.verifyObject();
                    }
                    else
                    {
                        disseminateStatus(4241, "dm_alias_set: " + aliasSetName);
                        IDfAppRef obj = aliasSetToInstall.verifyObject();
                        aliasSetToInstall.install(obj);
                        m_setOfPreviouslyVisitedNodes.addToSetOfPreviouslyVisitedNodes( aliasSetToInstall.getObjectId(), node);
                    }
                    objectId = aliasSetToInstall.getObjectId();
                    aliasSetToInstall.verificationReporter(aliasSetName);
                } else if (type.equals("dm_folder"))
                {
                    DpsExportNode_Folder node = (DpsExportNode_Folder)nodeToInstall;
                    String folderName = node.getObjectName();
                    DfAppInstallerFolderObject folderToInstall = null;
                    
                    // The installer is chosen from the folder's creation type. Subtypes of
                    // dm_xml_application and dmc_module are treated as those base types; for
                    // example, a type derived from dmc_module gets the module folder installer.
                    String folderType = node.getCreationType();
                    IDfType dfType = m_context.getType(folderType);
                    // getType returns null for a type unknown to the repository, and then the
                    // creation type name is used as given.
                    if ( dfType != null ) {
                        if ( dfType.isSubTypeOf("dm_xml_application") )
                            folderType = "dm_xml_application";
                        else if ( dfType.isSubTypeOf("dmc_module") )
                            folderType = "dmc_module";
                    }
                    if ( folderType.equals("dm_xml_application") )
                    {
                        folderToInstall = new DfAppInstallerXMLFolderObject(folderName, node, m_context, m_installToApp);
                    }else if ( folderType.equals("dmc_module") )
                    {
                        folderToInstall = new DfAppInstallerModuleFolderObject(folderName, node, m_context, m_installToApp);
                       
                        // Module folders default to the "BOF_acl" permission when the caller
                        // passed none, instead of resolving the node's permission alias.
                        if(perm == null)
                            perm = "BOF_acl";
                    }
                    else
                    {
                        folderToInstall = new DfAppInstallerFolderObject(folderName, node, m_context, m_installToApp);
                    }
                    folderToInstall.theEngine = this;
                    // In verify mode folders are only reported, not verified.
                    if (installMode == 4 )
                    {
                        disseminateStatus(4252, "dm_folder: " + folderName);
                    }
                    else
                    {
                        disseminateStatus(4241, "dm_folder: " + folderName);
                        if (location == null)
                        {
                            location      = resolveLocationAlias   (node.getLocationAliasName());
                        }
                        if ( perm == null )
                        {
                            perm       = resolvePermissionAlias(node.getPermissionAliasName());
                        }
                        if (owner == null )
                        {
                            owner         = resolveOwnerAlias      (node.getOwnerAliasName());
                        }
                        IDfAppRef obj = folderToInstall.verifyObject(location, perm, owner);
                        folderToInstall.install(obj);
                        m_setOfPreviouslyVisitedNodes.addToSetOfPreviouslyVisitedNodes(folderToInstall.getObjectId(), node);
                    }

                    objectId = folderToInstall.getObjectId();
                    folderToInstall.verificationReporter(folderName);
                } else if (type.equals("sysobject_subtype"))
                {
                    DpsExportNode_SysObjectSubtype node = (DpsExportNode_SysObjectSubtype)nodeToInstall;
                    String objectName = node.getObjectName();
                    DfAppInstallerSysObjectSubtype objectToInstall = null;
                    
                    String creationObjectType = node.getCreationType();
                    // Two creation types get their own installer classes; every other sysobject
                    // subtype uses the general one.
                    if ( creationObjectType.equals("dmc_tcf_activity") )
                    {
                        objectToInstall = new DfAppInstallerTCFActivityObject(objectName, node, m_context, m_installToApp);
                    }else if ( "dmc_xfm_adaptor_config".equals(node.getCreationType()))
                    {
                        objectToInstall = new DfAppInstallerAdaptorConfigObject(objectName, node, m_context, m_installToApp);
                    }
                    else
                    {
                        objectToInstall = new DfAppInstallerSysObjectSubtype(objectName, node, m_context, m_installToApp);
                    }
                    objectToInstall.theEngine = this;
                    if ( installMode == 4 )
                    {
                        disseminateStatus(4252, "Object: " + objectName);
                    }
                    else
                    {
                        disseminateStatus(4241, "Object: " + objectName);
                        if (location == null)
                        {
                            location      = resolveLocationAlias   (node.getLocationAliasName());
                        }
                        if ( perm == null )
                        {
                            perm       = resolvePermissionAlias(node.getPermissionAliasName());
                        }
                        if (owner == null )
                        {
                            owner         = resolveOwnerAlias      (node.getOwnerAliasName());
                        }
                        IDfAppRef obj = objectToInstall.verifyObject(location, perm, owner);
                        objectToInstall.install(obj);
                        // The visited set records the actual object id from the installer, while
                        // the method returns getObjectId; callers and later lookups can therefore
                        // see different ids for the same node.
                        IDfId actualId = objectToInstall.getActualObjId();
                        m_setOfPreviouslyVisitedNodes.addToSetOfPreviouslyVisitedNodes(actualId, node);
                    }
                    objectId = objectToInstall.getObjectId();
                    objectToInstall.verificationReporter(objectName);
                } else if (type.equals( "dm_relation" )){
                    DpsExportNode_Relation node = (DpsExportNode_Relation)nodeToInstall;
                    DfAppInstallerRelationObject relToInstall = new DfAppInstallerRelationObject(node, m_context, m_installToApp);
                    relToInstall.theEngine = this;
                    if ( installMode == 4 )
                    {
                        disseminateStatus(4252 , "dm_relation: ");
                    }
                    else
                    { 
                        disseminateStatus(4241, "dm_relation: ");
                        // Relations have no verify step here; install is called directly.
                        relToInstall.install();
                        m_setOfPreviouslyVisitedNodes.addToSetOfPreviouslyVisitedNodes( relToInstall.getObjectId(), node);
                    }
                    objectId = relToInstall.getObjectId();
                    relToInstall.verificationReporter("Relation");
                }else if ( type.equals( "dm_state_extension" ))
                {
                    DpsExportNode_StateExtension node = (DpsExportNode_StateExtension)nodeToInstall;
                    DfAppInstallerStateExtensionObject stateExtToInstall = new DfAppInstallerStateExtensionObject(node, m_context, m_installToApp);
                    stateExtToInstall.theEngine = this;
                    if ( installMode == 4 )
                    {
                        disseminateStatus(4252 ,"dm_state_extension: " + node.getRelationName());
                    }
                    else
                    {
                        disseminateStatus(4241, "dm_state_extension: " + node.getRelationName());
                        stateExtToInstall.install();
                        m_setOfPreviouslyVisitedNodes.addToSetOfPreviouslyVisitedNodes( stateExtToInstall.getObjectId(), node );
                    }
                    objectId = stateExtToInstall.getObjectId();
                    stateExtToInstall.verificationReporter("State Extension");
                }else if ( type.equals("dm_relation_type") )
                {
                    DpsExportNode_RelationType node = (DpsExportNode_RelationType)nodeToInstall;
                    String relationTypeName = node.getRelationName();
                    DfAppInstallerRelationTypeObject relTypeToInstall = new DfAppInstallerRelationTypeObject(relationTypeName, node, m_context, m_installToApp);
                    relTypeToInstall.theEngine = this;
                    if ( installMode == 4 )
                    {
                        disseminateStatus(4252 , "dm_relation_type: " + relationTypeName);
                    }
                    else
                    {
                        disseminateStatus(4241, "dm_relation_type: " + relationTypeName);
                        IDfAppRef obj = relTypeToInstall.verifyObject();
                        relTypeToInstall.install(obj);
                        m_setOfPreviouslyVisitedNodes.addToSetOfPreviouslyVisitedNodes(relTypeToInstall.getObjectId(), node);
                    }
                    objectId = relTypeToInstall.getObjectId();
                    relTypeToInstall.verificationReporter( relationTypeName);
                }else if (type.equals("dm_cabinet"))
                {
                    DpsExportNode_Cabinet node = (DpsExportNode_Cabinet)nodeToInstall; 
                    String cabinetName = node.getObjectName();
                    DfAppInstallerCabinetObject cabinetToInstall = new DfAppInstallerCabinetObject(cabinetName, node, m_context, m_installToApp);
                        cabinetToInstall.theEngine = this;
                    if ( installMode == 4 )
                    {
                        disseminateStatus(4252, "dm_cabinet: " + cabinetName);
                        IDfAppRef obj = cabinetToInstall.verifyObject(null,null,null);
                    }
                    else 
                    {
                        disseminateStatus(4241, "dm_cabinet: " + cabinetName);
                        if ( perm == null )
                        {
                            perm       = resolvePermissionAlias(node.getPermissionAliasName());
                        }
                        if (owner == null )
                        {
                            owner         = resolveOwnerAlias      (node.getOwnerAliasName());
                        }
                        IDfAppRef obj = cabinetToInstall.verifyObject("", perm, owner);
                        cabinetToInstall.install(obj);
                        m_setOfPreviouslyVisitedNodes.addToSetOfPreviouslyVisitedNodes( cabinetToInstall.getObjectId(), node);
                    }
                    objectId = cabinetToInstall.getObjectId();
                    cabinetToInstall.verificationReporter(cabinetName);
                }else if ( type.equals("dm_acl") )
                {
                    DpsExportNode_ACL node = (DpsExportNode_ACL)nodeToInstall; 
                    // The ACL name may be null, and it is used as is in status text and as the
                    // installer's name.
                    String ACLName = node.getNameOfACLOrNull();
                    DfAppInstallerACLObject ACLToInstall = new DfAppInstallerACLObject(ACLName, node, m_context, m_installToApp);
                       ACLToInstall.theEngine = this;
                    if ( installMode == 4 )
                    {
                        disseminateStatus(4252, "dm_acl: " + ACLName);
                        IDfAppRef obj = ACLToInstall.verifyObject();
                    }else
                    {
                        disseminateStatus(4241, "dm_acl: " + ACLName);
                        IDfAppRef obj = ACLToInstall.verifyObject();
                        ACLToInstall.install(obj);
                        m_setOfPreviouslyVisitedNodes.addToSetOfPreviouslyVisitedNodes( ACLToInstall.getObjectId(), node);
                    }
                    objectId = ACLToInstall.getObjectId();
                    ACLToInstall.verificationReporter(ACLName);
                }else if ( type.equals("dm_procedure") )
                {
                    DpsExportNode_Procedure node = (DpsExportNode_Procedure)nodeToInstall; 
                    String procedureName = node.getObjectName();
                    if (doesItExistInListOfItemsInstalled("dm_procedure", procedureName) == false)
                    {
                        DfAppInstallerProcedureObject procToInstall = new DfAppInstallerProcedureObject(procedureName, node, m_context, m_installToApp);
                        procToInstall.theEngine = this;
                        if ( installMode == 4 )
                        {
                            disseminateStatus(4252, "dm_procedure: " + procedureName);
                            IDfAppRef obj = procToInstall.verifyObject(null,null,null);
                        }
                        else 
                        {
                            disseminateStatus(4241, "dm_procedure: " + procedureName);
                            if (location == null)
                            {
                                location = resolveLocationAlias(node.getLocationAliasName());
                            }
                            if ( perm == null )
                            {
                                perm  = resolvePermissionAlias(node.getPermissionAliasName());
                            }
                            if (owner == null )
                            {
                                owner = resolveOwnerAlias(node.getOwnerAliasName());
                            }
                            IDfAppRef obj = procToInstall.verifyObject(location, perm, owner);
                            procToInstall.install(obj);
                            m_setOfPreviouslyVisitedNodes.addToSetOfPreviouslyVisitedNodes( procToInstall.getObjectId(), node);
                        }
                        procToInstall.verificationReporter(procedureName);
                        objectId = procToInstall.getObjectId();
                    }
                }else if ( type.equals("dm_format" ))
                {
                    DpsExportNode_Format node = (DpsExportNode_Format)nodeToInstall; 
                    String formatName = node.getFormatName();
                    DfAppInstallerFormatObject formatToInstall = new DfAppInstallerFormatObject(formatName, node, m_context, m_installToApp);
                    formatToInstall.theEngine = this;
                    if ( installMode == 4 )
                    {
                        disseminateStatus(4252, "dm_format: " + formatName);
                        IDfAppRef obj = formatToInstall.verifyObject();
                    }
                    else 
                    {
                        disseminateStatus(4241, "dm_format: " + formatName);
                        IDfAppRef obj = formatToInstall.verifyObject();
                        formatToInstall.install(obj);
                        m_setOfPreviouslyVisitedNodes.addToSetOfPreviouslyVisitedNodes( formatToInstall.getObjectId(), node);
                    }
                    formatToInstall.verificationReporter(formatName);
                    objectId = formatToInstall.getObjectId();
                }else if ( type.equals("dm_method") )
                {
                    DpsExportNode_Method node = (DpsExportNode_Method)nodeToInstall;
                    String methodName     = node.getMethodName();
                    // Methods already in the installed-items list are skipped. Methods take only
                    // permission and owner, not a location.
                    if (doesItExistInListOfItemsInstalled("dm_method", methodName) == false)
                    {
                        DfAppInstallerMthdObject methodToInstall = new DfAppInstallerMthdObject(methodName, node, m_context, m_installToApp);
                        methodToInstall.theEngine = this;
                        if ( installMode == 4 )
                        {
                            disseminateStatus(4252, "dm_method: " + methodName);
                            IDfAppRef obj = methodToInstall.verifyObject();
                        }
                        else 
                        {
                            disseminateStatus(4241, "dm_method: " + methodName);
                            if ( perm == null )
                            {
                                perm          = resolvePermissionAlias(node.getPermissionAliasName());
                            }
                            if (owner == null )
                            {
                                owner         = resolveOwnerAlias(node.getOwnerAliasName());
                            }
                            IDfAppRef obj = methodToInstall.verifyObject(perm, owner);
                            methodToInstall.install(obj);
                            m_setOfPreviouslyVisitedNodes.addToSetOfPreviouslyVisitedNodes( methodToInstall.getObjectId(), node);
                        }
                        methodToInstall.verificationReporter(methodName);
                        objectId = methodToInstall.getObjectId();
                    }
                }else if ( type.equals("dm_type"))
                {
                    Vector parentNode = new Vector();
                    DpsExportNode_Type node = (DpsExportNode_Type)nodeToInstall;
                    IDfType superTypeInMem = null;
                    
                    if ( installMode == 4 )
                    {
                        while(true)
                        {
                            if( m_setOfVerifiedTypes.contains(node) == true) break;
                            parentNode.addElement(node);
                            node = node.getSuperType();
                            if (node == null) break;
                        }
                    }
                    else
                    {
                        while (true)
                        {
                        if ( m_setOfPreviouslyVisitedNodes.getDfInstallerNode_searchByDpsExportNode(node) != null )
                            break;
                        parentNode.addElement(node);
                        node = node.getSuperType();
                        if (node == null) break;
                        }
                    }
                       // Walks the chain from the top down. For example, my_sub with supertype
                       // my_base, neither handled yet, gives the list [my_sub, my_base], so
                       // my_base goes first.
                       for (int i = (parentNode.size() - 1) ; i >= 0 ; --i )
                    {
                        node = (DpsExportNode_Type)parentNode.elementAt(i);
                        String superTypeName = "";
                         if (null != node.getSuperType()) 
                               superTypeName = node.getSuperName();
                        // The supertype is looked up in the repository. When a node has no
                        // supertype, superTypeInMem keeps the previous value, which is then not
                        // used.
                        if ( null != node.getSuperType() )
                               superTypeInMem   = DfAppInstallerUtilities.getTypeObject(m_context, superTypeName);
                        if ( installMode == 4 )
                        {
                            String typeName = node.getName();
                            disseminateStatus(4252, "dm_type: " + typeName);
                            DfAppInstallerTypeObject objectToInstall = new DfAppInstallerTypeObject(typeName, node, m_context, m_installToApp, this);
                            objectToInstall.theEngine = this;
                            IDfAppRef obj = objectToInstall.verifyObject();
                            objectToInstall.verificationReporter(typeName);                            
                            // Remembered so the next supertype walk in verify mode stops here.
                            m_setOfVerifiedTypes.addElement(node);
                        }
                        else if ( installMode == 5 )
                        {
                            String typeName = node.getName();
                            disseminateStatus(4241, "dm_type: " + typeName);
                            // If the supertype does not exist in the repository, the run is
                            // stopped. The loop still goes on and reports the remaining types.
                            if (((null != node.getSuperType()) && (superTypeInMem == null)))
                            {
                                disseminateStatus(4254, "dm_type: " + typeName);
                                m_continueInstall = false;
                            }                           
                            else
                            {
                                DfAppInstallerTypeObject objectToInstall = new DfAppInstallerTypeObject(typeName, node, m_context, m_installToApp, this);
                                objectToInstall.theEngine = this;
                                IDfAppRef obj = objectToInstall.verifyObject();
                                objectToInstall.install(obj);
                                    m_setOfPreviouslyVisitedNodes.addToSetOfPreviouslyVisitedNodes( objectToInstall.getObjectId(), node);
                            }
                        }   
                    }
                }else if (type.equals("dm_smart_list"))
                {
                    DpsExportNode_Smartlist node = (DpsExportNode_Smartlist)nodeToInstall;
                    String smartListName = node.getObjectName();
                    DfAppInstallerSmartlistObject objectToInstall = new DfAppInstallerSmartlistObject(smartListName, node, m_context, m_installToApp);
                    objectToInstall.theEngine = this;
                    if ( installMode == 4 )
                    {
                        disseminateStatus(4252, "dm_smart_list: " + smartListName);
                        objectToInstall.verifyObject();
                    }
                    else
                    {
                        disseminateStatus(4241, "dm_smart_list: " + smartListName);
                        IDfAppRef obj = objectToInstall.verifyObject();
                        objectToInstall.install(obj);
                        m_setOfPreviouslyVisitedNodes.addToSetOfPreviouslyVisitedNodes(objectToInstall.getObjectId(), node);
                    }
                    objectToInstall.verificationReporter(smartListName);
                    objectId = objectToInstall.getObjectId();
                }else if (type.equals("dm_job"))
                {
                    DpsExportNode_Job node = (DpsExportNode_Job)nodeToInstall;
                    String jobName = node.getObjectName();
                    DfAppInstallerJobObject objectToInstall = new DfAppInstallerJobObject(jobName, node, m_context, m_installToApp);
                    objectToInstall.theEngine = this;
                    if ( installMode == 4 )
                    {
                        disseminateStatus(4252, "dm_job: " + jobName);
                        objectToInstall.verifyObject();
                    }
                    else
                    {
                        disseminateStatus(4241, "dm_job: " + jobName);
                        if (location == null)
                        {
                            location      = resolveLocationAlias   (node.getLocationAliasName());
                        }
                        if ( perm == null )
                        {
                            perm       = resolvePermissionAlias(node.getPermissionAliasName());
                        }
                        if (owner == null )
                        {
                            owner         = resolveOwnerAlias      (node.getOwnerAliasName());
                        }
                        IDfAppRef obj = objectToInstall.verifyObject(location, perm, owner);
                        objectToInstall.install(obj);
                        m_setOfPreviouslyVisitedNodes.addToSetOfPreviouslyVisitedNodes(objectToInstall.getObjectId(), node);
                    }
                    objectToInstall.verificationReporter(jobName);
                    objectId = objectToInstall.getObjectId();
                }else if (type.equals("dm_group"))
                {
                    DpsExportNode_Group node = (DpsExportNode_Group)nodeToInstall;
                    String groupName = node.getGroupName();
                    if (doesItExistInListOfItemsInstalled("dm_group", groupName) == false)
                    {
                        DfAppInstallerGroupObject objectToInstall = new DfAppInstallerGroupObject(groupName, node, m_context, m_installToApp);
                        objectToInstall.theEngine = this;
                        IDfAppRef obj = null;
                        
                        String objectType = null;
                        
                        // When dm_group has a group_class attribute and this group is a role, the
                        // log label includes the group class.
                        boolean isRole = this.isSupportRole(); 
                        if ( isRole && objectToInstall.isRole() )
                            objectType = "dm_group (" +  node.getGroupClass() + "): ";
                        else
                            objectType = "dm_group: ";

                        if ( installMode == 4 )
                        {
                            disseminateStatus(4252, objectType + groupName);
                            obj = objectToInstall.verifyObject();
                            // In verify mode the installer's m_verification is reset to 0 only
                            // while the run is still going; in install mode a value of -1 is reset
                            // to 0.
                            if (m_continueInstall)
                                objectToInstall.m_verification = 0;
                        }
                        else
                        {
                            disseminateStatus(4241, objectType + groupName);
                            obj = objectToInstall.verifyObject();
                            if (objectToInstall.m_verification == -1)
                                objectToInstall.m_verification = 0;

                            // Gives the callback a chance to act before each group is installed,
                            // and throws if the run was cancelled.
                            userInputNeeded(6);
                            objectToInstall.install(obj);
                            m_setOfPreviouslyVisitedNodes.addToSetOfPreviouslyVisitedNodes(objectToInstall.getObjectId(), node);
                        }
                        objectToInstall.verificationReporter(groupName);
                        objectId = objectToInstall.getObjectId();
                    }
                }else if (type.equals("dm_java"))
                {
                    DpsExportNode_BusinessModule node = (DpsExportNode_BusinessModule)nodeToInstall;
                    String className = node.getFullName();
                    DfAppInstallerBusinessModuleObject objectToInstall = new DfAppInstallerBusinessModuleObject(className, node, m_context, m_installToApp);
                    objectToInstall.theEngine = this;
                    if ( installMode == 4 )
                    {
                        disseminateStatus(4252, "dm_java: " + className);
                        objectToInstall.verifyObject();
                    }
                    else
                    {
                        disseminateStatus(4241, "dm_java: " + className);
                        IDfAppRef obj = objectToInstall.verifyObject();
                        objectToInstall.install(obj);
                        m_setOfPreviouslyVisitedNodes.addToSetOfPreviouslyVisitedNodes(objectToInstall.getObjectId(), node);
                    }
                    objectToInstall.verificationReporter(className);
                    objectId = objectToInstall.getObjectId();
                }else if (type.equals("dm_application"))
                {
                    // Application nodes are only logged; objectId stays null.
                    disseminateStatus("<P>TYPE COMPONENT");
                }else if (type.equals("dm_qual_comp"))
                {
                    // Registers the dm_qual_comp entry in the client registry first, if it is
                    // missing, before any qualified component is built.
                    registerQualCompInDbor();
                    DpsExportNode_QualifiedComponent node = (DpsExportNode_QualifiedComponent)nodeToInstall;
                    String qualName = node.getObjectName();
                    DfAppInstallerQualCompObject objectToInstall = new DfAppInstallerQualCompObject(qualName, m_context, m_installToApp, node);
                    objectToInstall.theEngine = this;
                    if ( installMode == 4 )
                    {
                        disseminateStatus(4252, "dm_qual_comp: " + qualName);
                        objectToInstall.verifyObject();
                    }
                    else
                    {
                        disseminateStatus(4241, "dm_qual_comp: " + qualName);
                        IDfAppRef obj = objectToInstall.verifyObject();
                        objectToInstall.install(obj);
                        m_setOfPreviouslyVisitedNodes.addToSetOfPreviouslyVisitedNodes(objectToInstall.getObjectId(), node);
                    }
                    objectToInstall.verificationReporter(qualName);
                    objectId = objectToInstall.getObjectId();
                }else if (type.equals("dm_process"))
                {
                    DpsExportNode_Process node = (DpsExportNode_Process)nodeToInstall;
                    String procName = node.getObjectName();
                    DfAppInstallerProcessObject objectToInstall = new DfAppInstallerProcessObject(procName, node, m_context, m_installToApp);
                    objectToInstall.theEngine = this;
                    if ( installMode == 4 )
                    {
                        disseminateStatus(4252, "dm_process: " + procName);
                        objectToInstall.verifyObject();
                    }
                    else
                    {
                        disseminateStatus(4241, "dm_process: " + procName);
                        if (location == null)
                        {
                            location      = resolveLocationAlias   (node.getLocationAliasName());
                        }
                        if ( perm == null )
                        {
                            perm       = resolvePermissionAlias(node.getPermissionAliasName());
                        }
                        if (owner == null )
                        {
                            owner         = resolveOwnerAlias      (node.getOwnerAliasName());
                        }
                        IDfAppRef obj = objectToInstall.verifyObject(location, perm, owner);
                        objectToInstall.install(obj);
                        m_setOfPreviouslyVisitedNodes.addToSetOfPreviouslyVisitedNodes(objectToInstall.getObjectId(), node);
                    }
                    objectToInstall.verificationReporter(procName);
                    objectId = objectToInstall.getObjectId();
                }else if (type.equals("dm_policy"))
                {
                    DpsExportNode_Policy node = (DpsExportNode_Policy)nodeToInstall;
                    String policyName = node.getName();
                    // PropertyVetoException and IOException from the policy installer are caught
                    // and ignored, which leaves objectId null.
                    try
                    {
                            DfAppInstallerBPolicyObject objectToInstall = new DfAppInstallerBPolicyObject(policyName, node, m_context, m_installToApp);
                            objectToInstall.theEngine = this;
                            if ( installMode == 4 )
                            {
                                disseminateStatus(4252, "dm_policy: " + policyName);
                                objectToInstall.verifyObject();
                            }
                            else
                            {
                                disseminateStatus(4241, "dm_policy: " + policyName);
                                if (location == null)
                                {
                                    location      = resolveLocationAlias   (node.getLocationAliasName());
                                }
                                if ( perm == null )
                                {
                                    perm       = resolvePermissionAlias(node.getPermissionAliasName());
                                }
                                if (owner == null )
                                {
                                    owner         = resolveOwnerAlias      (node.getOwnerAliasName());
                                }
                                IDfAppRef obj = objectToInstall.verifyObject(location, perm, owner);
                                objectToInstall.install(obj);
                                m_setOfPreviouslyVisitedNodes.addToSetOfPreviouslyVisitedNodes(objectToInstall.getObjectId(), node);
                            }
                            objectToInstall.verificationReporter(policyName);
                            objectId = objectToInstall.getObjectId();
                    }
                    catch(PropertyVetoException e)
                    {
                    } catch (IOException ioe)
                    {
                    }
                }else if (type.equals("dm_state_type"))
                {
                    DpsExportNode_StateType node = (DpsExportNode_StateType)nodeToInstall;
                    String stateTypeName = node.getStateTypeName();

                    DfAppInstallerStateTypeObject objectToInstall = new DfAppInstallerStateTypeObject(stateTypeName, node, m_context, m_installToApp);
                    objectToInstall.theEngine = this;
                    if ( installMode == 4 )
                    {
                        disseminateStatus(4252, "dm_state_type: " + stateTypeName);
                        objectToInstall.verifyObject();
                    }
                    else
                    {
                        disseminateStatus(4241, "dm_state_type: " + stateTypeName);
                        objectToInstall.verifyObject();
                        // State types, work queue items and forms install with a null reference;
                        // their verifyObject result is not passed on.
                        objectToInstall.install(null);
                        m_setOfPreviouslyVisitedNodes.addToSetOfPreviouslyVisitedNodes(objectToInstall.getObjectId(), node);
                    }
                    objectToInstall.verificationReporter(stateTypeName);
                    objectId = objectToInstall.getObjectId();
                }else if (type.equals("dmc_workqueue"))
                {
                    DpsExportNode_WorkQueue node = (DpsExportNode_WorkQueue)nodeToInstall;
                    String objectName = node.getName();

                    DfAppInstallerWorkQueueObject objectToInstall = new DfAppInstallerWorkQueueObject(objectName, node, m_context, m_installToApp);
                    objectToInstall.theEngine = this;
                    if ( installMode == 4 )
                    {
                        disseminateStatus(4252, "dmc_workqueue: " + objectName);
                        objectToInstall.verifyObject();
                    }
                    else
                    {
                        disseminateStatus(4241, "dmc_workqueue: " + objectName);
                        objectToInstall.verifyObject();
                        objectToInstall.install(null);
                        m_setOfPreviouslyVisitedNodes.addToSetOfPreviouslyVisitedNodes(objectToInstall.getObjectId(), node);
                    }
                    objectToInstall.verificationReporter(objectName);
                    objectId = objectToInstall.getObjectId();
                }else if (type.equals("dmc_workqueue_policy"))
                {
                    DpsExportNode_WorkQueuePolicy node = (DpsExportNode_WorkQueuePolicy)nodeToInstall;
                    String policyName = node.getPolicyName();

                    DfAppInstallerWorkQueuePolicyObject objectToInstall = new DfAppInstallerWorkQueuePolicyObject(policyName, node, m_context, m_installToApp);
                    objectToInstall.theEngine = this;
                    if ( installMode == 4 )
                    {
                        disseminateStatus(4252, "dmc_workqueue_policy: " + policyName);
                        objectToInstall.verifyObject();
                    }
                    else
                    {
                        disseminateStatus(4241, "dmc_workqueue_policy: " + policyName);
                        objectToInstall.verifyObject();
                        objectToInstall.install(null);
                        m_setOfPreviouslyVisitedNodes.addToSetOfPreviouslyVisitedNodes(objectToInstall.getObjectId(), node);
                    }
                    objectToInstall.verificationReporter(policyName);
                    objectId = objectToInstall.getObjectId();
                }else if (type.equals("dmc_workqueue_doc_profile"))
                {
                    DpsExportNode_WorkQueueDocProfile node = (DpsExportNode_WorkQueueDocProfile)nodeToInstall;
                    String objectName = node.getName();

                    DfAppInstallerWorkQueueDocProfileObject objectToInstall = new DfAppInstallerWorkQueueDocProfileObject(objectName, node, m_context, m_installToApp);
                    objectToInstall.theEngine = this;
                    if ( installMode == 4 )
                    {
                        disseminateStatus(4252, "dmc_workqueue_doc_profile: " + objectName);
                        objectToInstall.verifyObject();
                    }
                    else
                    {
                        disseminateStatus(4241, "dmc_workqueue_doc_profile: " + objectName);
                        objectToInstall.verifyObject();
                        objectToInstall.install(null);
                        m_setOfPreviouslyVisitedNodes.addToSetOfPreviouslyVisitedNodes(objectToInstall.getObjectId(), node);
                    }
                    objectToInstall.verificationReporter(objectName);
                    objectId = objectToInstall.getObjectId();
                }else if (type.equals("dmc_workqueue_user_profile"))
                {
                    DpsExportNode_WorkQueueUserProfile node = (DpsExportNode_WorkQueueUserProfile)nodeToInstall;
                    String objectName = node.getUserName();

                    DfAppInstallerWorkQueueUserProfileObject objectToInstall = new DfAppInstallerWorkQueueUserProfileObject(objectName, node, m_context, m_installToApp);
                    objectToInstall.theEngine = this;
                    if ( installMode == 4 )
                    {
                        disseminateStatus(4252, "dmc_workqueue_user_profile: " + objectName);
                        objectToInstall.verifyObject();
                    }
                    else
                    {
                        disseminateStatus(4241, "dmc_workqueue_user_profile: " + objectName);
                        objectToInstall.verifyObject();
                        objectToInstall.install(null);
                        m_setOfPreviouslyVisitedNodes.addToSetOfPreviouslyVisitedNodes(objectToInstall.getObjectId(), node);
                    }
                    objectToInstall.verificationReporter(objectName);
                    objectId = objectToInstall.getObjectId();
                }else if (type.equals("dm_xfm_form"))
                {
                    DpsExportNode_FormTemplate node = (DpsExportNode_FormTemplate)nodeToInstall;
                    String objectName = node.getObjectName();
                    DfAppInstallerFormTemplateObject objectToInstall = new DfAppInstallerFormTemplateObject(objectName, node, m_context, m_installToApp);
                    objectToInstall.theEngine = this;
                    if ( installMode == 4 )
                    {
                        disseminateStatus(4252, "dm_xfm_form: " + objectName);
                        objectToInstall.verifyObject();
                    }
                    else
                    {
                        disseminateStatus(4241, "dm_xfm_form: " + objectName);
                        if ( perm == null )
                        {
                            perm       = resolvePermissionAlias(node.getPermissionAliasName());
                        }
                        if (owner == null )
                        {
                            owner         = resolveOwnerAlias      (node.getOwnerAliasName());
                        }
                        objectToInstall.verifyObject(perm, owner);
                        objectToInstall.install(null);
                        m_setOfPreviouslyVisitedNodes.addToSetOfPreviouslyVisitedNodes(objectToInstall.getObjectId(), node);
                    }
                    objectToInstall.verificationReporter(objectName);
                    objectId = objectToInstall.getObjectId();
                }else if (type.equals("dmc_java_library"))
                {
                    DpsExportNode_JavaLibrary node = (DpsExportNode_JavaLibrary)nodeToInstall;
                    String objectName = node.getObjectName();
                    DfAppInstallerJavaLibraryObject objectToInstall = new DfAppInstallerJavaLibraryObject(objectName, node, m_context, m_installToApp);
                    objectToInstall.theEngine = this;
                    // Java libraries resolve location and owner in both modes and default to the
                    // "BOF_acl" permission instead of resolving the node's permission alias.
                    if (location == null)
                    {
                        location      = resolveLocationAlias   (node.getLocationAliasName());
                    }
                    if ( perm == null )
                    {
                        perm       = "BOF_acl";
                    }
                    if (owner == null )
                    {
                        owner         = resolveOwnerAlias      (node.getOwnerAliasName());
                    }
                    
                    if ( installMode == 4 )
                    {
                        disseminateStatus(4252, "dmc_java_library: " + objectName);
                        objectToInstall.verifyObject(location, perm, owner);
                    }
                    else
                    {
                        disseminateStatus(4241, "dmc_java_library: " + objectName);
                        objectToInstall.verifyObject(location, perm, owner);
                        objectToInstall.install(null);
                        m_setOfPreviouslyVisitedNodes.addToSetOfPreviouslyVisitedNodes(objectToInstall.getObjectId(), node);
                    }
                    objectToInstall.verificationReporter(objectName);
                    objectId = objectToInstall.getObjectId();
                }
            }
        }
        return objectId;
    }
    /**
     * Feeds each node of one enumeration to createObjectUsingNode, indenting the log around each
     * node.
     */
    private void installObjects(DfExternalAppEnumeration e, int installMode)
        throws DfException, DfApplicationStateException,
                IOException, PropertyVetoException, DfDocAppException
    {
        if ( e != null )
        {
            while ( e.hasMoreElements() && m_continueInstall == true)
            {
                DpsExportNode xnode = e.nextElement();
                // Lets the callback intervene before each node; userInputNeeded throws when the
                // run has been cancelled, and that ends the loop.
                userInputNeeded(99);
                increaseIndentLevel();
                IDfId objId = createObjectUsingNode(xnode);
                decreaseIndentLevel();
                // In verify mode the first reported verification failure stops the loop once the
                // current node is done.
                if ( installMode == 4 && m_verificationFailed == true )
                {
                    abortInstall();
                }
            }
        }
    }

    /**
     * Builds an installer object for each alias set node and resolves its alias values, possibly
     * by prompting through the callback. This happens before the transaction begins; the objects
     * are kept for processAliasSets and for alias fallback lookups.
     */
    private void getAllAliasSetObjects(DfExternalAppEnumeration e)
        throws DfException, DfApplicationStateException, DfDocAppException
    {
        if ( e != null ) {
            while ( e.hasMoreElements() && m_continueInstall == true) {
                DpsExportNode xnode = e.nextElement();
                userInputNeeded(99);
                if (xnode.getType().equals("dm_alias_set")) { 
                    if ( m_listOfAliasSetToProcess == null ) {
                        m_listOfAliasSetToProcess = new Vector();
                    }
                    DpsExportNode_AliasSet  tempNode = (DpsExportNode_AliasSet)xnode;
                    String aliasSetName = tempNode.getObjectName();
                    DfAppInstallerAliasSetObject tempObj = new DfAppInstallerAliasSetObject(aliasSetName, tempNode, m_context, m_installToApp);
                    // theEngine must be set before resolveAliasValues because alias resolution
                    // calls back into this engine.
                    tempObj.theEngine = this; 
                    tempObj.resolveAliasValues();
                    m_listOfAliasSetToProcess.add(tempObj);
                    tempObj.theEngine = this; 
                }
            }
        }
    }
    /**
     * Looks up "%set.alias" style names in the collected alias set objects. The characters from
     * index 1 up to the first dot give the set name, and the rest gives the alias. For example,
     * "%MyApp.loc" gives set "MyApp" and alias "loc". The name needs a dot after its first
     * character, or the substring call throws.
     */
    private String resolveAliasFromAliasSetObjects(String name){
        int aliasSetLoc = 1;
        String aliasSetName = name.substring(aliasSetLoc,name.indexOf(".")); 
        String value = null; 
        // No alias set was collected, so there is nothing to resolve against.
        if ( m_listOfAliasSetToProcess == null )
            return null;
        int aliasSetPerManifest = m_listOfAliasSetToProcess.size();
        DfAppInstallerAliasSetObject aliasSetObj = null;
        // The loop does not stop at a match, so when several collected sets share a name, the last
        // one wins.
        for (int i = 0; i < aliasSetPerManifest; i++){
            aliasSetObj = (DfAppInstallerAliasSetObject)m_listOfAliasSetToProcess.get(i);
            if ( aliasSetObj != null && aliasSetObj.getName().equals(aliasSetName)) {
                value = aliasSetObj.getAliasResolvedValue(name.substring(name.indexOf(".")+1));
            } 
        }
        return value;
    }
    /**
     * Resolves a location alias on the server first and falls back to the collected alias sets
     * when the server fails or returns "". If both fail, it throws DfDocAppException. A null or
     * empty alias means the application's own path.
     */
    public String resolveLocationAlias(String path) throws DfException, DfDocAppException
    {
        String r       = null;
        
        if ( path != null && !path.equals("") ) {
            try {
                r = m_context.resolveAlias(null, path);
            } catch ( DfException  e ) {
                r = "";
            }
            String errMsg = m_context.getMessage(3);
            if (r.equals(""))
            {
                r = resolveAliasFromAliasSetObjects(path); 
                if ( r == null )
                throw new DfDocAppException(4260, path, "", "");
            }
        }else {
               r = m_installToApp.getApplicationPath();
        }
        return r;
    }

    /**
     * Same lookup order as resolveLocationAlias, but an unresolved or empty alias gives "" instead
     * of an exception.
     */
    public String resolvePermissionAlias(String path) throws DfException
    {
        String r       = null;
        
        if ( path != null && !path.equals("") ) {
            try {
                r = m_context.resolveAlias(null, path);
            } catch ( DfException  e ) {
                r = "";
            }
            String errMsg = m_context.getMessage(3);
            if (r.equals(""))
            {
                r = resolveAliasFromAliasSetObjects(path);
            }
            if ( r == null){
                r = ""; 
            }
        } else {
            r = "";
        }
        return r;
    }

    /**
     * Owner alias resolution. "dm_dbo" is passed through as is, a null or empty alias means the
     * logged-in user, and otherwise the server is tried before the collected alias sets. The
     * fallback result, which may be null, is returned as is.
     */
    public String resolveOwnerAlias(String path) throws DfException, DfDocAppException
    {
        String r       = null;

        if ( path != null && !path.equals("") ) {
            if ( !path.equals("dm_dbo") ){
                try {
                    r = m_context.resolveAlias(null, path);
                } catch ( DfException  e ) {
                    r = "";
                }
                String errMsg = m_context.getMessage(3);
                if (r.equals(""))
                {
                    r = resolveAliasFromAliasSetObjects(path);

                    if ( path == null){
                        throw new DfDocAppException(4271, path, "", "");
                    }
                }
            }else{
                r = path;
            }
        } else {
            r = m_context.getLoginUserName();
        }
        return r;
    }
    /*
     * execute preInstall and postInstall procedure
     */
    private int executeInstallationProcedure(DpsExportNode_Procedure procNode, String installPhase) throws DfException, DfDocAppException, IOException
    {
        int exitCode = 0;
        if ( procNode != null )
        {
            String filename = procNode.getNameOfFileAtIndex(0);
            String fileName = m_DocAppArchivePath + File.separator + filename;
            String seperator  = System.getProperty("file.separator"); 
            try
            {
                Runtime runTime = Runtime.getRuntime();
                String[] argList;
                Process process;
                String commandLine = "";
                String stageToExecute = null;
                // A known phase adds an entry point and, after "--", the repository, user and a
                // login ticket. Any other phase string runs the file with only the three leading
                // arguments.
                if ( installPhase.equals("preInstall") )
                {
                    stageToExecute = "PreInstall";
                }
                else if ( installPhase.equals("postInstall") )
                {
                    stageToExecute = "PostInstall";
                }
                if ( stageToExecute != null )
                {
                    argList = new String[9];
                    argList[0] = "dmbasic";
                    argList[1] = "-f";
                    argList[2] = fileName;
                    argList[3] = "-e";
                    argList[4] = stageToExecute;
                    argList[5] = "--";
                    argList[6] = m_docbase;
                    argList[7] = m_username;
                    argList[8] = m_context.getLoginTicket();
                }
                else
                {
                    argList = new String[3];
                    argList[0] = "dmbasic";
                    argList[1] = "-f";
                    argList[2] = fileName;
                }
                for ( int i = 0; i < argList.length; i++ )
                {
                    // the login ticket is not written to the log
                    if ( stageToExecute != null && i == 8 )
                        commandLine += "********";
                    else
                        commandLine += argList[i];
                    if ( i != (argList.length -1) ) 
                        commandLine += " ";
                }
                disseminateStatus("<br>Commandline: " +  commandLine);
                // The argument array is passed to Runtime.exec as separate arguments, so spaces
                // inside the archive path need no quoting.
                process = runTime.exec(argList);
                InputStream pStream = process.getInputStream();
                
                // Script output is decoded with the encoding captured when the log file was
                // opened.
                InputStreamReader ins = new InputStreamReader(pStream, m_encoding);
                
                BufferedReader reader = new BufferedReader(ins);
                
                String line = null;
                
                // All of standard output is copied to the log before waitFor; only standard output
                // is read.
                while ((line = reader.readLine()) != null )
                {
                    disseminateStatus(line);
                }
                try
                {
                    // If the wait is interrupted, exitCode keeps its initial 0.
                    exitCode = process.waitFor();
                    if (exitCode != 0 )
                    {
                        String errMsg = DpsUtilities.getDocAppBundleString(4273, procNode.getObjectName());
                        disseminateStatus(errMsg);
                    }
                } catch (InterruptedException ie) { }

            }
            catch (IOException ioe)
            {
                String errMsg = DpsUtilities.getDocAppBundleString(4282, procNode.getObjectName());
                disseminateStatus(errMsg);
                disseminateStatus(ioe.getMessage());
                // A launch or read failure is logged with the procedure name and then rethrown, so
                // startInstall aborts the run.
                throw ioe;
            }
        }
        return exitCode;
    }
    /**
     * Before the archive's alias sets change, it uninstalls every installed policy, in any
     * version, that references one of the repository alias sets the archive names. The ids are
     * kept so they can be reinstalled after the commit. Alias set nodes whose upgrade option is
     * UPGOPTION_IGNORE are left out.
     */
    private void unInstallPolicyReferencedByAliases() throws DfException, DfDocAppException
    {
        Vector     aliasSetInTheDoc  = new Vector();
        DfExternalAppEnumeration en = DfAppInstallerUtilities.getExternalAppEnumeration("dm_alias_set", m_theAppRoot);
        if ( en != null )
        {
            while ( en.hasMoreElements() )
            {
                DpsExportNode xnode = en.nextElement();
                DpsExportNode_AliasSet aliasSetNode = (DpsExportNode_AliasSet) xnode;
                if ( xnode.getUpgradeOption() != IDfApplication.UPGOPTION_IGNORE )
                {
                    String aliasSetName = aliasSetNode.getObjectName();
                    if ( aliasSetName != null )
                    {
                        IDfAliasSet aliasSetIf =(IDfAliasSet) m_context.getObjectByQualification("dm_alias_set where (object_name='" + DfAppUtils.insertEscapeChar(aliasSetName, '\'') + "')");
                        if ( aliasSetIf != null )
                        {
                            IDfId aliasSetId = aliasSetIf.getObjectId();
                            checkObjectExistsInApp(aliasSetId);
                            aliasSetInTheDoc.addElement(aliasSetId.toString());
                        }
                    }
                }
            }
        }
        int j = 0;
        int size = aliasSetInTheDoc.size();
        // The collected ids become a quoted IN list. For example, ids a and b give 'a','b'.
        StringBuffer aliasString = new StringBuffer(j*17);
        aliasString.append("'");
        for ( Enumeration e = aliasSetInTheDoc.elements(); e.hasMoreElements(); )
        {
            aliasString.append(e.nextElement());
            if ( j != (size - 1) )
                aliasString.append("','");
            j++;
        }
        aliasString.append("'");
        IDfQuery query                  = m_cx.getQuery();
        IDfCollection collection        = null;
        query.setDQL("SELECT r_object_id,r_definition_state FROM dm_policy(ALL) WHERE ANY alias_set_ids IN (" + aliasString + ")");
        collection                      = query.execute(m_context, IDfQuery.DF_QUERY);
        m_setOfPolicyUninstalled = new Vector();

        IDfId policyId = null;
        IDfSysObject policyObject = null;
        try
        {
            while (collection.next())
            {
               policyId    = collection.getId("r_object_id");
                // Only policies at definition state 2 are uninstalled and remembered.
                if ( collection.getInt("r_definition_state") == 2 ){
                    policyObject = (IDfSysObject)m_context.getObject(policyId);

                    if ( policyObject != null )
                    {
                        policyObject.apiExec("uninstall", null );
                        m_setOfPolicyUninstalled.addElement(policyId);
                    }
                }
            }
        }
    
        catch (DfException e)
        {
            collection.close();
            throw e;
        }
        finally
        {
            collection.close();
        }
    }
    /**
     * Single alias set form of the method above. It adds to the existing remembered list, creating
     * it when absent, so several calls accumulate policies for reinstall.
     */
    public void unInstallPolicyReferencedByAliases(IDfId aliasSetId) throws DfException, DfDocAppException {
        if ( aliasSetId != null && !aliasSetId.isNull() ) {
            StringBuffer aliasString = new StringBuffer();
            aliasString.append("'");
            aliasString.append(aliasSetId.toString());
            aliasString.append("'");
            IDfQuery query                  = m_cx.getQuery();
            IDfCollection collection        = null;
            query.setDQL("SELECT r_object_id,r_definition_state FROM dm_policy(ALL) WHERE ANY alias_set_ids IN (" + aliasString + ")");
            collection                      = query.execute(m_context, IDfQuery.DF_QUERY);
            if ( m_setOfPolicyUninstalled == null )
                m_setOfPolicyUninstalled = new Vector();
            IDfId policyId = null;
            IDfSysObject policyObject = null;
            try {
                while (collection.next()) {
                   policyId    = collection.getId("r_object_id");
                    if ( collection.getInt("r_definition_state") == 2 ){
                        policyObject = (IDfSysObject)m_context.getObject(policyId);
                        if ( policyObject != null ){
                            policyObject.apiExec("uninstall", null );
                            m_setOfPolicyUninstalled.addElement(policyId);
                        }
                    }
                }
            } catch (DfException e) {
                collection.close();
                throw e;
            }
            finally
            {
                collection.close();
            }
        }
    }
    /**
     * Tells whether the id is among the application's alias set references, by scanning them in
     * order.
     */
    private boolean checkObjectExistsInApp(IDfId objId) throws DfException
    {
        boolean flag =false;
        IDfId appObjId      = null;    
        IDfAppRefEnumeration appReferences = m_installToApp.elements(IDfApplication.TYPE_ALIAS_SET);
        while ( appReferences.hasMoreElements() )
        {
            IDfAppRef thisAppRef = appReferences.nextElement();
            appObjId             = (DfId)thisAppRef.getApplicationObjectId();
            if ( appObjId != null ) {
                if ( objId.equals(appObjId) ) {
                    flag = true;
                    break;
                }
            }
        }
        return flag; 
    }

    /**
     * Reinstalls the remembered policies that are now at definition state 1. Policies at any other
     * state are left as they are.
     */
    private void installPolicyReferencedByAliases() throws DfException
    {
        if ( m_setOfPolicyUninstalled != null )
        {
            for ( Enumeration e = m_setOfPolicyUninstalled.elements(); e.hasMoreElements(); )
            {
                IDfId policyId = (IDfId) e.nextElement();
                IDfSysObject policyObject = (IDfSysObject)m_context.getObject(policyId);
                if ( policyObject != null ){
                    if ( policyObject.getInt("r_definition_state") == 1 )
                        policyObject.apiExec("install", null );
                }
            }
        }
    }
    /**
     * Stores the workflow so that setActionForWF can deliver the user's answer later, and passes
     * the message to the callback. Without a callback the message goes nowhere.
     */
    public void getUserMessageForWf(String xmlMessage, DfAppInstallerProcessObject processObj) throws DfException
    {
          m_currentWorkflow = processObj;
          if ( m_status != null )
          {
              m_status.displayActionNeededForWF(xmlMessage, this);
          }
    }
    /**
     * Runs the whole install or verify pass over the archive, in a fixed order of node kinds, and
     * then finishes the application object. In mode 5 the application is checked out at the start
     * and saved, checked in or released at the end.
     */
    private void installPassOne(int installMode) throws DfException,
                                                       DfApplicationStateException,
                                                       IOException,
                                                       PropertyVetoException,
                                                       DfDocAppException
    {
        // installMode: 4 = verify mode, 5 = install mode
        if ( m_installToApp != null &&  m_continueInstall == true )
        {
            if ( installMode == 4 )
                disseminateStatus("<H1 ALIGN=CENTER>" + DpsUtilities.getDocAppBundleString(4250) + "</H1>");
            else
            {
                disseminateStatus("<H1 ALIGN=CENTER>" + DpsUtilities.getDocAppBundleString(4251) + "</H1>") ;
                // The check-out at the start is matched by the save, check-in or cancelCheckout at
                // the end of this method.
                m_installToApp.checkout(); 
            }
            userInputNeeded(99);
            // Locales are loaded before any locale-dependent query in the pass runs.
            storeAvailableLocales(); 
            disseminateStatus("<P>Resolving all the aliases...</P>");
            DfExternalAppEnumeration en  = null;
            en = DfAppInstallerUtilities.getExternalAppEnumeration("dm_alias_set", m_theAppRoot);

            // Alias sets are resolved first, and before the transaction, so that any prompts
            // happen before repository changes and so that later alias lookups can fall back to
            // them.
            getAllAliasSetObjects(en);
            en = DfAppInstallerUtilities.getExternalAppEnumeration("dm_type", m_theAppRoot);

            // Types are handled before the transaction is begun and before every other node kind.
            installObjects(en, installMode);
            // Value mappings for qualified component class names are written only when the server
            // is detected as version 5.2.
            if ( DpsUtilities.isServerVersion52(m_context) ) {
                DpsExportNode_Application xnode = (DpsExportNode_Application)m_theAppRoot;
                installValueMappingForGlobalComponents(xnode);
            }
            disseminateStatus("<P>BEGIN TRANSACTION </P>");
            // In mode 4 no transaction is begun here; a verify run began its own transaction in
            // startInstall.
            if ( installMode != 4 )
                m_context.beginTrans();
            // Marked even in mode 4, which keeps rollbackChanges from touching the package folder.
            setTransactionOpen();

            // Policies that depend on the archive's alias sets are uninstalled before
            // processAliasSets changes those sets.
            unInstallPolicyReferencedByAliases();
            
            processAliasSets();

            // Kinds are installed in the order that follows: ACLs, formats, procedures, methods,
            // jobs, application, Java modules, groups, policies, smart lists, components,
            // qualified components, work queue items, forms, processes, Java libraries, modules,
            // cabinets, folders, sysobject subtypes, relation types, relations and state
            // extensions. A node installed earlier as a dependency returns its recorded id when
            // its own turn comes.
            en = DfAppInstallerUtilities.getExternalAppEnumeration("dm_acl", m_theAppRoot);
            installObjects(en, installMode);

            en = DfAppInstallerUtilities.getExternalAppEnumeration("dm_format", m_theAppRoot);
            installObjects(en, installMode);

            en = DfAppInstallerUtilities.getExternalAppEnumeration("dm_procedure", m_theAppRoot);
            installObjects(en, installMode);

            en = DfAppInstallerUtilities.getExternalAppEnumeration("dm_method", m_theAppRoot);
            installObjects(en, installMode);

            en = DfAppInstallerUtilities.getExternalAppEnumeration("dm_job", m_theAppRoot);
            installObjects(en, installMode);

            en = DfAppInstallerUtilities.getExternalAppEnumeration("dm_application", m_theAppRoot);

            installObjects(en, installMode);

            en = DfAppInstallerUtilities.getExternalAppEnumeration("dm_java", m_theAppRoot);
            installObjects(en, installMode);

            en = DfAppInstallerUtilities.getExternalAppEnumeration("dm_group", m_theAppRoot);
            installObjects(en, installMode);

            // install all the policies 
            en = DfAppInstallerUtilities.getExternalAppEnumeration("dm_policy", m_theAppRoot);
            installObjects(en, installMode);

            // install the smartlist
            en = DfAppInstallerUtilities.getExternalAppEnumeration("dm_smart_list", m_theAppRoot);

            installObjects(en, installMode);

            en = DfAppInstallerUtilities.getExternalAppEnumeration("dm_component", m_theAppRoot);
            installObjects(en, installMode);


            en = DfAppInstallerUtilities.getExternalAppEnumeration("dm_qual_comp", m_theAppRoot);
            installObjects(en, installMode);
            
            // queue management
            if ( m_supportQueueManagement )
            {
                en = DfAppInstallerUtilities.getExternalAppEnumeration("dmc_workqueue_doc_profile", m_theAppRoot);
                installObjects(en, installMode);

                en = DfAppInstallerUtilities.getExternalAppEnumeration("dmc_workqueue", m_theAppRoot);
                installObjects(en, installMode);

                en = DfAppInstallerUtilities.getExternalAppEnumeration("dmc_workqueue_user_profile", m_theAppRoot);
                installObjects(en, installMode);
            }
            
            // Forms
            if ( m_supportFormTemplate ) {
                en = DfAppInstallerUtilities.getExternalAppEnumeration("dm_xfm_form", m_theAppRoot);
                installObjects(en, installMode);
            }

            en = DfAppInstallerUtilities.getExternalAppEnumeration("dm_process", m_theAppRoot);
            installObjects(en, installMode);

            if ( m_supportJavaLibrary ) {
                en = DfAppInstallerUtilities.getExternalAppEnumeration("dmc_java_library", m_theAppRoot);
                installObjects(en, installMode);
            }
            
            // Modules
            en = DfAppInstallerUtilities.getExternalAppEnumeration("dmc_module", m_theAppRoot);
            installObjects(en, installMode);

            en = DfAppInstallerUtilities.getExternalAppEnumeration("dm_cabinet", m_theAppRoot);
            installObjects(en, installMode);

            en = DfAppInstallerUtilities.getExternalAppEnumeration("dm_folder", m_theAppRoot);
            installObjects(en, installMode);
            
            en = DfAppInstallerUtilities.getExternalAppEnumeration("sysobject_subtype", m_theAppRoot);
            installObjects(en, installMode);

            en = DfAppInstallerUtilities.getExternalAppEnumeration("dm_relation_type", m_theAppRoot);

            installObjects(en, installMode);

            en = DfAppInstallerUtilities.getExternalAppEnumeration("dm_relation", m_theAppRoot);
            installObjects(en, installMode);

            en = DfAppInstallerUtilities.getExternalAppEnumeration("dm_state_extension", m_theAppRoot);
            installObjects(en, installMode);

            // In verify mode any failed verification stops the run here, even if it came from the
            // last kind.
            if ( installMode == 4 &&  m_verificationFailed == true )
            {
                abortInstall();
            }
            if (installMode != 4)
            {
                DpsExportNode_Application xnode = (DpsExportNode_Application)m_theAppRoot;

                // The application's own permission and owner come from the root node's aliases and
                // are applied to the application object.
                String perm    = resolvePermissionAlias(xnode.getPermissionAliasName());
                String owner   = resolveOwnerAlias(xnode.getOwnerAliasName());

                DfAppInstallerObject xobj = new DfAppInstallerObject();
                xobj.setSession(m_context);
                xobj.applyPermissions(m_installToApp, perm);

                xobj.assignOwner(m_installToApp, owner);
                // Finish Installation
                if (!m_upgradeInstall && m_continueInstall == true)
                {
                    m_installToApp.setString("app_version", xnode.getAppVersion());
                    m_installToApp.setString("copyright_string", xnode.getCopyrightString());
                    m_installToApp.setBoolean("user_runnable", xnode.getUserRunnable());
                    m_installToApp.setApplicationType(xnode.getApplicationType());
                    m_installToApp.setSpecialApp(xnode.getSpecialApp());

                    DpsExportNode_AliasSet theNode =   xnode.getDefaultAliasSet();
                    if ( theNode != null )
                    {
                       String theName = theNode.getObjectName();
                       DfAppInstallerAliasSetObject aliasSetToInstall = new DfAppInstallerAliasSetObject(theName, theNode, m_context, m_installToApp);
                       aliasSetToInstall.theEngine = this;
                        // The default alias set id is stored only when that alias set is already
                        // among the application's references.
                        if ( aliasSetToInstall.checkObjectExistsInApp() != null )
                        {
                            m_installToApp.setId("def_alias_set_id", aliasSetToInstall.getObjectId());
                        }
                    }
                    insertConfigOptionInfo();
                    m_installToApp.save();
                }
                else if (m_continueInstall == true)
                {
                    m_installToApp.setString("app_version", xnode.getAppVersion());
                    m_installToApp.setString("copyright_string", xnode.getCopyrightString());
                    m_installToApp.setBoolean("user_runnable", xnode.getUserRunnable());
                    m_installToApp.setApplicationType(xnode.getApplicationType());
                    m_installToApp.setSpecialApp(xnode.getSpecialApp());

                    DpsExportNode_AliasSet theNode =   xnode.getDefaultAliasSet();
                    if ( theNode != null )
                    {
                       String theName = theNode.getObjectName();
                       DfAppInstallerAliasSetObject aliasSetToInstall = new DfAppInstallerAliasSetObject(theName, theNode, m_context, m_installToApp);
                        aliasSetToInstall.theEngine = this;
                        if ( aliasSetToInstall.checkObjectExistsInApp() != null )
                        {
                            m_installToApp.setId("def_alias_set_id", aliasSetToInstall.getObjectId());
                        }
                    }
                    insertConfigOptionInfo();
                    m_installToApp.checkin(false, "");
                }
                else if ( m_continueInstall == false )
                {
                        m_installToApp.cancelCheckout();
                }
            }
        }
    }

    /**
     * For each locale in the archive's mapping table, the archive's class name mappings are laid
     * over the current mappings that other packages own, and the merged table is written in one
     * ALTER TYPE statement under that locale.
     */
    private void installValueMappingForGlobalComponents(DpsExportNode_Application xappNode) throws DfException{
        Hashtable locales = xappNode.getNlsValueMappingTable();
        Hashtable valueMaps = null;
        Hashtable currentValueMaps = null;
        if ( locales != null && locales.size() > 0 ) {
            for ( Enumeration et=locales.keys(); et.hasMoreElements(); ) {
                String nlsLoc = (String)et.nextElement();
                valueMaps = (Hashtable)locales.get(nlsLoc);
                currentValueMaps = generateCurrentValueMapForLocalse(nlsLoc);
                valueMaps = mergeTables(valueMaps,  currentValueMaps);
                executeValueMappingQuery(valueMaps, nlsLoc);
            }
        }
    }
    /**
     * Builds and runs one mapping statement. For example, the single pair A to B gives: ALTER TYPE
     * dm_qual_comp MODIFY class_name ( MAPPING TABLE (VALUE = 'A' DISPLAY = 'B' ) ). Further pairs
     * are joined with commas, and both strings are quote-escaped.
     */
    private void executeValueMappingQuery(Hashtable valueMaps, String nlsLoc) throws DfException{
        if ( valueMaps != null && valueMaps.size() > 0 ) {
            String query = "ALTER TYPE dm_qual_comp MODIFY class_name ";
            String key = null; 
            String elem = null;
            StringBuffer mappingTableString = new StringBuffer();
            for ( Enumeration eg=valueMaps.keys(); eg.hasMoreElements(); ) {
                key = (String)eg.nextElement();
                elem = (String)valueMaps.get(key);
                if ( mappingTableString.length()> 0 )
                    mappingTableString.append(",");
                else
                    mappingTableString.append("( MAPPING TABLE (");
                mappingTableString.append("VALUE = '");
                mappingTableString.append(DfUtil.escapeQuotedString(key));
                mappingTableString.append("'");
                mappingTableString.append(" DISPLAY = '");
                mappingTableString.append(DfUtil.escapeQuotedString(elem));
                mappingTableString.append("'");
            }
            mappingTableString.append(" ) )");
            query = query + mappingTableString.toString();
            executeQuery(query, nlsLoc);
        }
    }
    
    /**
     * Runs a query under a chosen locale. An explicit locale that the repository does not list
     * causes the query to be skipped. With no locale given, the session locale is replaced by the
     * default only when it is not listed. Any switched locale is restored afterwards.
     */
    public void executeQuery(String query, String locale)  throws DfException {
        String desiredSessionLocale = null;
        boolean issueQuery = true;
        IDfTypedObject pCfg =  m_context.getSessionConfig();
        String currentLocale = pCfg.getString("session_locale");
        if ( locale != null ) {
            if ( isLocaleAvailable(locale) ) {
                desiredSessionLocale = locale;
            } else {
                issueQuery = false;
            }
        } else {
            if (! isLocaleAvailable(currentLocale)) {
                desiredSessionLocale = getDefaultLocale();
            }
        }
        if (desiredSessionLocale != null && desiredSessionLocale.length() > 0) {
            pCfg.setString("session_locale", desiredSessionLocale);
        }
        if ( issueQuery ) {
            DfAppInstallerUtilities.runQuery(query, m_context);
        }
        if (desiredSessionLocale != null && desiredSessionLocale.length() > 0) {
            pCfg.setString("session_locale", currentLocale);
        }
    }

    /**
     * Copies every entry of the first table into the second and returns the second, so archive
     * values replace current values on equal keys.
     */
    private Hashtable mergeTables(Hashtable upgradeTable, Hashtable originialTable ){
        String key, value;
        for ( Enumeration e=upgradeTable.keys(); e.hasMoreElements(); ) {
            key = (String)e.nextElement();
            value = (String)upgradeTable.get(key);
            originialTable.put(key, value);
        }
        return originialTable;
    }
    
    /**
     * Reads the distinct current value and display pairs for dm_qual_comp.class_name under the
     * given locale and the null business policy id. Pairs whose value's first colon-separated
     * token equals this package name are dropped, because the archive supplies its own. For
     * example, "MyApp:Comp" is dropped for package MyApp, and "Other:Comp" is kept.
     */
    private Hashtable generateCurrentValueMapForLocalse(String nlsLoc) throws DfException
    {
        IDfQuery q = null;
        IDfCollection col = null;

        StringBuffer dql = null;
        String value, display;
        Hashtable currentValueMapForLocale = null;

        q = m_cx.getQuery();
        dql = new StringBuffer(); 
        dql.append("SELECT distinct map_data_string,map_display_string FROM dmi_dd_attr_info");
        dql.append(" WHERE attr_name='class_name' and type_name = 'dm_qual_comp'");
        dql.append(" and business_policy_id = '0000000000000000' and nls_key='");
        dql.append(nlsLoc);
        dql.append("'");
        
        q.setDQL(dql.toString());
        try
        {
            // A query failure is swallowed, and the method returns whatever map exists at that
            // point: null if execute failed, or the rows read before a failing next.
            col = q.execute(m_context, IDfQuery.DF_READ_QUERY);
            if ( col != null ) {
                currentValueMapForLocale = new Hashtable();
                while (col.next()) {
                    value = col.getString("map_data_string");
                    display = col.getString("map_display_string");
                    if ( value != null && value.length() > 0 ) {
                        StringTokenizer st = new StringTokenizer (value, ":" );
                        if ( st.hasMoreTokens() ) {
                            if ( !st.nextToken().equals(m_packageName) ) 
                                currentValueMapForLocale.put(value, display);
                        }
                    }
                }
            }
        } catch ( DfException e ) {
            // Cannot generate current value map for locale.
        } finally {
            if ( col != null )
                col.close();
        }
        
        return currentValueMapForLocale;
    }
    /**
     * The only pass that startInstall calls; it runs installPassOne in the configured mode.
     */
    private void installPassTwo() throws DfException,
                                         DfApplicationStateException,
                                         IOException,
                                         PropertyVetoException,
                                         DfDocAppException
    {
        installPassOne(m_installMode);
    }
    /**
     * Writes per-object configuration into the application object for every recorded node that
     * belongs to the application. For sysobjects this is the upgrade option, alias names and, for
     * folders, the transfer option; other objects get the upgrade option only. It also records the
     * pre- and post-install procedures and the application's own permission and owner aliases.
     */
    private void insertConfigOptionInfo() throws DfException, DfApplicationStateException
    {
        if (   m_setOfPreviouslyVisitedNodes != null )
        {
            Enumeration e  = m_setOfPreviouslyVisitedNodes.getEnumerationOfPreviouslyVisitedNodes();
            if ( e!= null )
            {
                while(e.hasMoreElements())
                {
                    DpsExportNode xnode = (DpsExportNode) e.nextElement();
                    IDfId objId = m_setOfPreviouslyVisitedNodes.getDfInstallerNode_searchByDpsExportNode(xnode);
                    if ( objId != null && m_installToApp.isObjectInApplication(objId) == true)
                    {
                        String type = xnode.getType();
                        // Sysobject subtype nodes are looked up as dm_sysobject, since their node
                        // type is not a repository type name.
                        if ( type.equals("sysobject_subtype") )
                            type = "dm_sysobject";
                         IDfType xtype = DfAppInstallerUtilities.getTypeObject(m_context,type);
                         if ( xtype.isSubTypeOf("dm_sysobject") || xtype.getName().equals("dm_sysobject"))
                         {
                             if ( type.equals("dm_folder") || type.equals("dm_cabinet") ){
                                 DpsExportNode_Folder fXNode = (DpsExportNode_Folder)xnode;
                                 m_installToApp.setContentTransferOptionById(objId, fXNode.getContentTransferOption());
                             }
                             // This cast applies to every sysobject-derived node, folders
                             // included.
                             DpsExportNode_SysObject xNode = (DpsExportNode_SysObject)xnode;
                             m_installToApp.setUpgradeOptionById(objId, xNode.getUpgradeOption());
                             m_installToApp.setLocationAliasById(objId, constructAliasName(xNode.getLocationAliasName()));
                             m_installToApp.setPermissionAliasById(objId, constructAliasName(xNode.getPermissionAliasName()));
                             m_installToApp.setOwnerAliasById(objId, constructAliasName(xNode.getOwnerAliasName()));
                         }else 
                             m_installToApp.setUpgradeOptionById(objId, xnode.getUpgradeOption());
                    }
                }
            }
            DpsExportNode_Application xappNode = (DpsExportNode_Application)m_theAppRoot;
            DpsExportNode_Procedure xpNode = null;
            xpNode = xappNode.getPreInstallProcedure();

            if ( xpNode != null )
            {
                IDfId objId = m_setOfPreviouslyVisitedNodes.getDfInstallerNode_searchByDpsExportNode(xpNode);
                if ( objId != null )
                {
                    IDfSysObject sysObj = (IDfSysObject)m_context.getObject(objId);
                    IDfId chronicleId = null;
                    String version = null;
                    // The procedure is recorded by chronicle id with the label "CURRENT" when it
                    // is the latest version, and with its first version label otherwise.
                    if ( sysObj.getLatestFlag() )
                        version = "CURRENT";
                    else
                    version = sysObj.getVersionLabel(0);
                    chronicleId  = sysObj.getChronicleId();
                    m_installToApp.setPreInstallProcIdAndLabel(chronicleId, version);
                }
            }
            xpNode = xappNode.getPostInstallProcedure();
            if ( xpNode != null )
            {
                IDfId objId = m_setOfPreviouslyVisitedNodes.getDfInstallerNode_searchByDpsExportNode(xpNode);
                if ( objId != null )
                {
                    IDfSysObject sysObj = (IDfSysObject)m_context.getObject(objId);
                    IDfId chronicleId = null;
                    String version = null;
                    if ( sysObj.getLatestFlag() )
                        version = "CURRENT";
                    else
                    version = sysObj.getVersionLabel(0);
                    
                    chronicleId  = sysObj.getChronicleId();
                    
                    m_installToApp.setPostInstallProcIdAndLabel(chronicleId, version);
                }
            }
        }
        DpsExportNode_Application xnode = (DpsExportNode_Application)m_theAppRoot;
        m_installToApp.setPermissionAliasById(m_installToApp.getObjectId(), constructAliasName(xnode.getPermissionAliasName()));
        m_installToApp.setOwnerAliasById(m_installToApp.getObjectId(), constructAliasName(xnode.getOwnerAliasName()));
    }
    /**
     * Tells the callback about a decision point, then throws if the run has been cancelled. A
     * cancel from the callback, or any earlier fatalError, therefore surfaces here as
     * DfDocAppException.
     */
    public void userInputNeeded(int event_id) throws DfDocAppException
    {

        if ( m_status != null )
        {
            m_status.uiActionEvent(event_id, this);
        }
        if ( m_continueInstall == false )
        {
            disseminateStatus("<P><FONT COLOR=\"#FF1D17\">" + DpsUtilities.getDocAppBundleString(4237) + "</FONT></P>");
            throw new DfDocAppException(4237, "", "", "");
        }
    }

    /**
     * Logs a red error banner and the message, then clears the continue flag. It does not throw,
     * so callers continue until the next flag check.
     */
    private void fatalError(String s)
    {
        disseminateStatus("<P><FONT COLOR=\"#FF1D17\">" + DpsUtilities.getDocAppBundleString(4242) + "</FONT></P>");
        disseminateStatus("<P>" + s + "</P>");
        m_continueInstall = false;
    }

    public File getDocAppArchivePath()
    {
        return DfAppInstallerUtilities.docAppArchivePath(m_DocAppArchivePath);
    }
    /**
     * Closes the HTML log and sets the writer to null, so later status goes only to the callback
     * or standard output. Outside verify mode the log file is then copied into the repository with
     * the application.
     */
    private void logFiledone() throws DfException
    {
        disseminateStatus("**** INSTALLATION DONE ****");
        disseminateStatus("</BODY>");
        disseminateStatus("</HTML>");
        try
        {
            if (m_logFilename != null && m_fileWriter != null)
            {
                m_fileWriter.flush();

                m_fileWriter.close();
                m_fileWriter = null;
            }

            if ( m_installMode != VERIFY_ONLY )
                DfAppInstallerUtilities.copyLog(m_logFilename, m_installToApp, m_context);
        }
        catch(IOException e)
        {
            fatalError(e.toString());
        }
    }

    /**
     * Opens a second session with the stored credentials. A session that is not connected becomes
     * a plain DfException.
     */
    public IDfSession getNewConnection() throws DfException
    {
        IDfSession createdSession = null;
        IDfClient localClient = null;
        localClient = DfClient.getLocalClient();

        IDfLoginInfo loginInfoObj = m_cx.getLoginInfo();

        loginInfoObj.setUser(m_username);
        loginInfoObj.setPassword(m_password);
        loginInfoObj.setDomain(m_domain);

        createdSession =  localClient.newSession(m_docbase, loginInfoObj);
        if( !(createdSession.isConnected()) )
            throw new DfException();
        
        return createdSession; 
    }
    /*
     *
     *   Call back inorder to resolve the alias
     *
     *
     */
    public void resolveAlias (String aliasName,
                              int    tokenType,
                              String tokenValue,
                              int    iCount,
                              String defaultTokens,
                              DfAppInstallerAliasSetObject theAlias
                             ) throws DfException, DfDocAppException
    {
        m_theAlias = theAlias;
        if(m_status != null)
        {
            String resourceKeyName = m_theAlias.getName() + "." + aliasName;
            String aliasValue = null;
            try
            {
               // With a callback present, a failure while reading the properties file is ignored,
               // and the callback prompt takes over.
               aliasValue = getAliasResourceString(resourceKeyName);
            }catch(DfDocAppException e)
            {
            }

            if(aliasValue == null || aliasValue.equals("") )
                m_status.resolveAliasCallback(aliasName, tokenType, tokenValue, iCount, defaultTokens);
            else
            {
                checkAliasValue(aliasValue, resourceKeyName, tokenType);
                setResolvedAlias(aliasName, tokenType, tokenValue, iCount, aliasValue);
            }

        } else
        {
            String resourceKeyName   = m_theAlias.getName() + "." + aliasName;
            String aliasValue        = getAliasResourceString(resourceKeyName);
            checkAliasValue(aliasValue, resourceKeyName, tokenType);
            setResolvedAlias(aliasName, tokenType, tokenValue, iCount, aliasValue);
        }
    }
    /**
     * Stores a resolved value into the alias set remembered by the last resolveAlias call; it does
     * nothing when none is remembered.
     */
    public void setResolvedAlias(String alias_name, int tokenType, String tokenValue, int iCount, String decomposedAlias  ) throws DfException
    {
        if ( m_theAlias != null )
        {
            m_theAlias.setAliasValuesInObject(alias_name,  tokenType, tokenValue, iCount, decomposedAlias);
        }
    }

    /**
     * Loads the alias properties once, from the configured file or else from
     * "<archive>/<package>.properties". A failed load leaves the bundle null, so the next call
     * tries again. The warning is printed only when no callback is registered.
     */
    public ResourceBundle getAliasResourceBundle() throws DfDocAppException
    {
        if ( m_applicationAliasResource == null )
        {
            if ( m_applicationAliasResource == null )
            {
                File  aliasProperties = null;
                try
                {
                    String fileName;
                    if (m_propertiesFile == null || m_propertiesFile.length() == 0)
                        fileName = new String(m_DocAppArchivePath + File.separator + m_packageName + ".properties");
                    else
                        fileName = new String(m_propertiesFile);
                    aliasProperties = new File(fileName);
                    InputStream fis =  new FileInputStream(aliasProperties);
                    m_applicationAliasResource = new PropertyResourceBundle(fis);
                }catch ( IOException e)
                {
                    if ( m_status == null )
                        disseminateStatus("WARNING : Properties File for the DocApp could not be found. This may cause problems in setting the alias values.");
                 }
            }
        }
        return m_applicationAliasResource;
    }
    /**
     * Returns null for a null key, "" when the bundle or the key is missing, and the stored string
     * otherwise.
     */
    public String getAliasResourceString(String keyName) throws DfDocAppException
    {
        String resultString = null;
        if ( keyName != null )
        {
            try
            {
                PropertyResourceBundle aliasResourceBundle = (PropertyResourceBundle)getAliasResourceBundle();
                if ( aliasResourceBundle != null )
                {
                    resultString = aliasResourceBundle.getString(keyName);
                }else
                    resultString = "";
            }catch(MissingResourceException mre)
            {
                resultString = "";
            }
        }
        return resultString;
    }
    /**
     * Checks that a resolved alias value names something that exists, based on the token type. 1
     * needs a user, 2 a group, 3 a group or a user, 4 and 5 a folder path, and 6 an ACL owned by
     * dm_dbo or else by the repository owner. Other token types pass unchecked, and each failure
     * throws its own DfDocAppException.
     */
    public void checkAliasValue(String resultString, String aliasName, int tokenType) throws DfException, DfDocAppException
    {
        String gropName = null;
        String username = null;
        String aclname = null;
        switch (tokenType)
        {
            case 1:
                IDfUser user = m_context.getUser(resultString);
                if ( user == null )
                {
                    throw new DfDocAppException(4278, resultString, aliasName, "");
                }
                break;

            case 2:
                IDfGroup group = m_context.getGroup(resultString);
                if ( group == null )
                {
                    throw new DfDocAppException(4277, resultString, aliasName, "");
                }
                break;
            case 3:
                group = m_context.getGroup(resultString);
                if ( group == null && m_context.getUser(resultString) == null )
                {
                    throw new DfDocAppException(4279, resultString, aliasName, "");
                }
                break;

            case 4:
            case 5:
                IDfFolder   dmCabinet = m_context.getFolderByPath(resultString);
                if ( dmCabinet == null )
                {
                    throw new DfDocAppException(4276, resultString, aliasName, "");
                }
                break;

            case 6:
                aclname = resultString;
                gropName = "dm_dbo";
                IDfACL aclObj = m_context.getACL(gropName, aclname);
                
                if ( aclObj == null )
                {
                        username = m_context.getDocbaseOwnerName();
                        aclObj = m_context.getACL(username, aclname);

                    if ( aclObj == null )
                    {
                        throw new DfDocAppException(4280, aclname, aliasName, "");
                    }
                }
                break;
       }
    }
    /*
     * installObjectTypeNeededFromPolicy()
     */

    public void installObjectTypeNeededFromPolicy(String typeNeeded) throws DfException, DfApplicationStateException
    {

        IDfType superTypeInMem = null;
        try
        {
                DfExternalAppEnumeration en = DfAppInstallerUtilities.getExternalAppEnumeration("dm_type", m_theAppRoot);
                if ( en != null )
                {
                        DpsExportNode xnode = null;
                        String type = null;
                        while ( en.hasMoreElements() && m_continueInstall == true)
                        {
                                xnode = en.nextElement();

                                type = "";
                                if (xnode != null )
                                {
                                        type = xnode.getType();
                                }
                                if ( type.equals("dm_type") )
                                {
                                    DpsExportNode_Type  node = (DpsExportNode_Type )xnode;
                                    if ( typeNeeded.equals(node.getName()) ){
                                            Vector parentNode = new Vector();
                                            int i;
                                            i = 0;
                                            // The requested type goes at index 0 and each
                                            // supertype at the next index. For example, my_sub
                                            // with supertype my_base gives [my_sub, my_base] with
                                            // i = 1, so j = 1 installs my_base first.
                                            parentNode.insertElementAt(node, i);
                                            while(true)
                                            {
                                                    node = node.getSuperType();
                                                    if ( node == null ) break;
                                                    i++;
                                                    parentNode.insertElementAt(node, i);
                                            }
                                            for ( int j = i; j >= 0 ; j-- )
                                           {
                                                node = (DpsExportNode_Type)parentNode.elementAt(j);
                                                String superTypeName = "";
                                                if (null != node.getSuperType()) 
                                                    superTypeName = node.getSuperName();
                                                if ( null != node.getSuperType() )
                                                    superTypeInMem   = DfAppInstallerUtilities.getTypeObject(m_context, superTypeName);

                                                String typeName = node.getName();

                                                disseminateStatus(4241, "dm_type: " + typeName);
                                                // A supertype missing from the repository stops the
                                                // run, but the remaining chain is still reported.
                                                if (((null != node.getSuperType()) && (superTypeInMem == null)))
                                                {
                                                    disseminateStatus(4254, "dm_type: " + typeName);
                                                    m_continueInstall = false;
                                                } else
                                                {
                                                    DfAppInstallerTypeObject objectToInstall = new DfAppInstallerTypeObject(typeName, node, m_context, m_installToApp, this);
                                                    objectToInstall.theEngine = this;

                                                    IDfAppRef obj = objectToInstall.verifyObject();

                                                        objectToInstall.install(obj);
                                                }
                                        }
                                    }
                                }
                        }
                }
        } catch (DfDocAppException dfde)
        {
                // A DfDocAppException is turned into a fatal error that names the package; it is
                // not rethrown.
                fatalError( DpsUtilities.getDocAppBundleString(4236) + m_packageName );
        }

    }
    /*
     * doesThisTypeExist()
     */
    public boolean doesThisTypeExist(String typeNeeded) throws DfException
    {
        boolean typeExistsInDocApp = false;

        try
        {
                DfExternalAppEnumeration en = DfAppInstallerUtilities.getExternalAppEnumeration("dm_type", m_theAppRoot);
                if ( en != null )
                {
                        DpsExportNode xnode = null;
                        String type = null;
                        while ( en.hasMoreElements() && m_continueInstall == true)
                        {
                                xnode = en.nextElement();
                                type = "";
                                if (xnode != null )
                                {
                                        type = xnode.getType();
                                }
                                if ( type.equals("dm_type") )
                                {
                                            DpsExportNode_Type  node = (DpsExportNode_Type )xnode;
                                            if ( typeNeeded.equals(node.getName()) )
                                            {
                                                typeExistsInDocApp = true;
                                                break;
                                            }
                                }
                        }
                }
        } catch (DfDocAppException dfde)
        {
                fatalError( DpsUtilities.getDocAppBundleString(4236) + m_packageName );
        }
        return typeExistsInDocApp;
    }
    /**
     * Appends to both vectors together, so the same index in each holds one type and name pair.
     */
    public void addToListOfItemsInstalled(String objectType, String objectName)
    {
        m_listOfitemsInstalled.objectType.addElement( objectType);
        m_listOfitemsInstalled.objectName.addElement(objectName);
    }
    public void addToListOfObjectsToAttach(DpsExportNode node)
    {
        if  ( m_listOfObjectsToAttach  == null ) m_listOfObjectsToAttach = new Vector(); 
        m_listOfObjectsToAttach.addElement(node); 
    }
    public void addToListOfPoliciesToProcess(DpsExportNode_Policy node)
    {
        if  ( m_listOfPoliciesToProcess  == null ) m_listOfPoliciesToProcess = new Vector(); 
        m_listOfPoliciesToProcess.addElement(node);
    }
    /**
     * Linear scan for an exact type and name match across the parallel vectors.
     */
    public boolean doesItExistInListOfItemsInstalled( String objectType, String objectName )
    {
        boolean objectExistsInApp = false;

        int listSize = m_listOfitemsInstalled.objectType.size();
        String   strObjectType = null;
        String   strObjectName = null;

        for ( int i = 0 ; i < listSize; i++ )
        {
                strObjectType = (String)m_listOfitemsInstalled.objectType.elementAt(i);
                strObjectName = (String)m_listOfitemsInstalled.objectName.elementAt(i);
                if ( objectType.equals(strObjectType) )
                {
                    if ( objectName.equals(strObjectName) )
                    {
                        objectExistsInApp = true;
                        break;
                    }
                }
        }
        return objectExistsInApp;
    }
    /**
     * Removes the job, method, policy, component, business module and procedure references from
     * the application found by package name. Other reference kinds are kept.
     */
    private void removeObjectReferenceFromApplication() throws DfException,
                                                                                                                        DfApplicationStateException
    {
        IDfApplication installApplicationObj  = DfAppUtils.findFromApplicationName(m_context, m_packageName);
       if ( installApplicationObj != null )
       {
           IDfAppRefEnumeration appReferences = installApplicationObj.elements(IDfApplication.TYPE_JOB);
           IDfAppRef appRef   = null;

           while ( appReferences.hasMoreElements() )
           {
               appRef = appReferences.nextElement();
               installApplicationObj.removeObjectReference(appRef);
           }
           appReferences = installApplicationObj.elements(IDfApplication.TYPE_METHOD);

           while ( appReferences.hasMoreElements() )
           {
               appRef = appReferences.nextElement();
               installApplicationObj.removeObjectReference(appRef);
           }
           appReferences = installApplicationObj.elements(IDfApplication.TYPE_POLICY);

           while ( appReferences.hasMoreElements() )
           {
               appRef = appReferences.nextElement();
               installApplicationObj.removeObjectReference(appRef);
           }
           appReferences = installApplicationObj.elements(IDfApplication.TYPE_COMPONENT);

           while ( appReferences.hasMoreElements() )
           {
               appRef = appReferences.nextElement();
               installApplicationObj.removeObjectReference(appRef);
           }

           appReferences = installApplicationObj.elements(IDfApplication.TYPE_BUSINESS_MODULE);
           while ( appReferences.hasMoreElements() )
           {
               appRef = appReferences.nextElement();
               installApplicationObj.removeObjectReference(appRef);
           }
           appReferences = installApplicationObj.elements(IDfApplication.TYPE_PROCEDURE);
           while ( appReferences.hasMoreElements() )
           {
               appRef = appReferences.nextElement();
               installApplicationObj.removeObjectReference(appRef);
           }
       }

    }
    /**
     * Turns a "%set.alias" name into "%alias". For example, "%MyApp.owner" gives "%owner". A name
     * with no dot, or a dot only at index 0, is returned unchanged, and a null or empty name gives
     * null.
     */
    public String constructAliasName( String xpath )
    {
        String name = null;
        if ( xpath != null && !xpath.equals("") )
        {
            int pos = xpath.indexOf('.');
            if ( pos > 0 )
            {
                name = "%" + xpath.substring(pos+1);
            }else
            name = xpath;
        }
        return name;
    }
    public boolean containsObjectNode(DpsExportNode node) {
        return ((DpsExportNode_Application)m_theAppRoot).containsObjectNode(node);
    }

    /**
     * Passes the user's decision to the workflow stored by getUserMessageForWf; without one it
     * does nothing.
     */
    public void setActionForWF(boolean action)
    {
        if ( m_currentWorkflow != null )
        {
           m_currentWorkflow.setActionForWF(action);
        }
    }
    public void setTransactionOpen()
    {
        transactionOpen = true;
    }
    public boolean isTransactionOpen()
    {
        return transactionOpen;
    }
    /**
     * Latch only; the job itself is requested once at the end by startPublishJob.
     */
    public void triggerDataDictionaryPublishJob()
    {
        if ( !runDataDictionaryPublishJob )
            runDataDictionaryPublishJob = true;
    }
    public boolean isPublishJobSet()
    {
        return runDataDictionaryPublishJob;
    }
    /**
     * Requests the data dictionary publisher job by setting run_now on the dm_job of that name. A
     * missing job or a failure is only logged, so it never fails the install.
     */
    public void startPublishJob()
    {
        if ( isPublishJobSet() )
        {
            try
            {
                IDfSysObject jobObj = (IDfSysObject)m_context.getObjectByQualification("dm_job where object_name = 'dm_DataDictionaryPublisher'");
                if ( jobObj != null )
                {
                    jobObj.setBoolean("run_now", true);
                    jobObj.save();
                }else
                {
                    disseminateStatus("<P>Error Running Data Dictionary Publisher Job. Could not find the job: " + "dm_DataDictionaryPublisher" + "</P>");
                }
            }catch(DfException e)
            {
                disseminateStatus("<P>Error Running Data Dictionary Publisher Job. Please run the Job Manually</P>");
                disseminateStatus("<P>" + e.getMessage() + "</P>");
            }
        }
    }
    public void setAliasPathToBeCreated(String path)
    {
        if ( m_setOfAliasPath == null ) {
            m_setOfAliasPath = new Vector();
        }
        m_setOfAliasPath.addElement(path);
    }
    public void setObjectToBeLinked(IDfSysObject object, String path) throws DfException
    {
        setObjectToBeLinked(object, path, null);
    }
    /**
     * Queues an object to be linked into path after the passes. Non-folders go to the end of the
     * queue; folders are placed by sortObjectToBeLinked so that their parents are linked first.
     */
    public void setObjectToBeLinked(IDfSysObject object, String path, String pathToBeUnlinked) throws DfException
    {
        if ( m_setOfObjectToBeLinked == null ) {
            m_setOfObjectToBeLinked = new Vector();
        } 
        DfAppInstallerObjectWrapper temp = new DfAppInstallerObjectWrapper(object, path, pathToBeUnlinked);
        if ( !temp.isFolder() ) m_setOfObjectToBeLinked.addElement(temp);
        else sortObjectToBeLinked(temp);
    }
    /**
     * Inserts a folder before the first queued non-folder, or before the first queued folder it is
     * a parent of, and otherwise appends it. For example, folder "/A" + "B" is placed ahead of a
     * queued folder whose complete path is "/A/B/C".
     */
    private void sortObjectToBeLinked(DfAppInstallerObjectWrapper current) throws DfException {
        if ( m_setOfObjectToBeLinked == null ) return;
        int size = m_setOfObjectToBeLinked.size(); 
        if ( size == 0 ) {
            m_setOfObjectToBeLinked.addElement(current);
            return;
        }
        DfAppInstallerObjectWrapper temp = null;
        boolean flag = false;
        for ( int i = 0; i < size; i++ ) {
            temp = (DfAppInstallerObjectWrapper)m_setOfObjectToBeLinked.elementAt(i);
            if ( !temp.isFolder() ) {
                m_setOfObjectToBeLinked.insertElementAt(current, i);
                flag = true;
                break;
            }else if ( current.isParentOf(temp.getCompletePath()) ) {
                m_setOfObjectToBeLinked.insertElementAt(current, i);
                flag = true;
                break;
            }
        }
        if ( !flag ) m_setOfObjectToBeLinked.addElement(current);
    }
    /**
     * Validates queued policies that are still at state 0 when their node asks for state 1 or
     * more, and installs those whose node asks for a state above 1. Policies with no recorded id
     * are skipped.
     */
    public void processPolicyPostCommit() throws DfException {
        if ( m_listOfPoliciesToProcess == null ) return;

        DpsExportNode_Policy xnode = null;
        for ( Enumeration e = m_listOfPoliciesToProcess.elements(); e.hasMoreElements(); )
        {
            xnode = (DpsExportNode_Policy)e.nextElement();
            IDfId policyId = getSetOfPreviouslyVisitedNodes().getDfInstallerNode_searchByDpsExportNode(xnode);
            if ( policyId == null ) continue;
            IDfSysObject policyObj = (IDfSysObject)m_context.getObject(policyId);
            if ((policyObj.getInt("r_definition_state") == 0) && xnode.getDefinitionState() >= 1 )
            {
                policyObj.apiExec("validate", null);
            }
            if (xnode.getDefinitionState() > 1)
            {
                policyObj.apiExec("install", null);
            }
        }
    }
    /**
     * Installs, inside the transaction, the alias set objects resolved before it, and records each
     * one in the visited-node set.
     */
    public void processAliasSets() throws DfException {
        DfAppInstallerAliasSetObject obj = null;

        if ( m_listOfAliasSetToProcess == null ) return;
        for ( Enumeration e = m_listOfAliasSetToProcess.elements(); e.hasMoreElements(); ) {
            obj = (DfAppInstallerAliasSetObject) e.nextElement();
            if ( obj != null ) {
                disseminateStatus(4241, "dm_alias_set: " + obj.getName());
                IDfAppRef theObj = obj.verifyObject();
                obj.install(theObj);
                m_setOfPreviouslyVisitedNodes.addToSetOfPreviouslyVisitedNodes( obj.getObjectId(), obj.getNode());
            }
            obj.verificationReporter(obj.getName());
        }
    }
    /**
     * Creates every alias path recorded through setAliasPathToBeCreated, cabinets and folders
     * included.
     */
    public void processPathCreation() throws DfException {
        if ( m_setOfAliasPath == null ) return;
        for ( Enumeration e = m_setOfAliasPath.elements(); e.hasMoreElements(); )
        {
           createPathIfNotExists((String)e.nextElement());
        }
    }
    /**
     * Links each queued object into its target folder, unless an object of the same type, name,
     * locale and content type is already there. Missing folders are created first. Policies and
     * processes are uninstalled around the move and reinstalled afterwards, and a failed link
     * becomes DfDocAppException 4270 with the path and name.
     */
    public void processObjectLinking() throws DfException, DfDocAppException {
        if ( m_setOfObjectToBeLinked == null ) return;      
        
        DfAppInstallerObjectWrapper tempObjWrapper = null;
        IDfSysObject  obj =  null;
        String subType = null;
        String locale = null;
        String contentType = null;
        String objName = null;
        String pathName = null;
        String pathToBeUnlinked = null;
        for ( Enumeration e = m_setOfObjectToBeLinked.elements(); e.hasMoreElements(); ) {
            tempObjWrapper = (DfAppInstallerObjectWrapper) e.nextElement();
            obj       = tempObjWrapper.getObject();
            subType = obj.getType().getName();
            locale = obj.getString("language_code");
            contentType = obj.getContentType();
            objName   = obj.getObjectName();
            pathName  = tempObjWrapper.getPath();
            IDfSysObject existObj = (IDfSysObject)getObjectByTypeAndPath(subType, pathName, objName, locale, contentType);
            if ( existObj != null ) continue; 
            IDfFolder f = m_context.getFolderByPath(pathName);
            if ( f == null ) createPathIfNotExists(pathName);
            boolean inUse = false; 
            if ( subType.equals("dm_policy") ){
                if ( obj.getInt("r_definition_state") > 1 ){
                    // A policy above definition state 1 is uninstalled so it can be moved out of
                    // /Temp, and installed again after the save.
                    obj.apiExec("uninstall", null);
                    inUse = true; 
                }
                try {
                    obj.link(pathName);
                }
                catch ( DfException dfe ) {
                    throw new DfDocAppException(4270, pathName, objName, "");
                }
                obj.unlink("/Temp");
                obj.save();
                if (inUse ) 
                    obj.apiExec("install", null);
            }else if ( subType.equals("dm_process") ){
                IDfProcess workflow = (IDfProcess) obj;
                // The process is fetched again before its definition state is read; state 2 means
                // it is uninstalled for the move and installed again afterwards.
                workflow.fetch(null);
                if ( workflow.getDefinitionState() == 2 ) {
                    workflow.uninstall();
                    inUse = true; 
                }
                try {
                    workflow.link(pathName);
                }
                catch ( DfException dfe ) {
                    throw new DfDocAppException(4270, pathName, objName, "");
                }
                workflow.unlink("/Temp");
                workflow.save();
                if ( inUse ) 
                    workflow.install(false, true);
            }else if ( tempObjWrapper.isFolder() ) {
                try {
                    obj.link(pathName);
                 }
                 catch ( DfException dfe ) {
                    throw new DfDocAppException(4270, pathName, objName, "");
                }
                pathToBeUnlinked = tempObjWrapper.getPathToBeUnlinked();
                IDfFolder tempFolder = null;
                // A folder is unlinked from its given unlink path, or else from /Temp, but only
                // when it is actually linked there.
                String unlinkFrom = ( pathToBeUnlinked == null ) ? "/Temp" : pathToBeUnlinked;
                String pathToCompare = unlinkFrom + "/" + obj.getObjectName();
                if ( DfAppInstallerUtilities.isLink(m_context, pathToCompare, obj) ){
                    obj.unlink(unlinkFrom);
                }
                obj.save();
                if ( pathToBeUnlinked != null )
                {
                    // A holding folder whose object name equals the moved folder's id is
                    // destroyed; a failure there is only printed.
                    String q = "dm_folder where object_name='" + obj.getObjectId().getId() + "'";
                    tempFolder = (IDfFolder)m_context.getObjectByQualification(q);
                    if ( tempFolder != null )
                        try { tempFolder.destroy(); } catch ( DfException dfe){ dfe.printStackTrace(System.out);} 
                }
            } else {
                try {
                    obj.link(pathName);
                }
                catch ( DfException dfe ) {
                    throw new DfDocAppException(4270, pathName, objName, "");
                }
                if ( DfAppInstallerUtilities.isLink(m_context, "/Temp", obj) )
                    obj.unlink("/Temp");
                obj.save();
            }
        }
    }
    
    /**
     * Creates the missing tail of an absolute path. It walks up until it finds an existing folder,
     * then creates the missing parts from the top down, making the first part a cabinet when no
     * ancestor exists. For example, "/Apps/X/Y" with only "/Apps" present creates folder X, then
     * folder Y. It returns true when the final folder's first path equals the input, and false for
     * a null or empty path.
     */
    public boolean createPathIfNotExists( String pathName ) throws DfException {
        if ( pathName == null || pathName.equals("") ) return false;
        String orginalPath = pathName; 
        String aCabinetPath = pathName;
        IDfFolder dmCabinet = m_context.getFolderByPath(pathName); 
        Vector cabinetArray = new Vector();
        int lastSlashIndex = 0; 
        String parent = null; 
        String child = null; 
        while ( dmCabinet == null && aCabinetPath != null) {
            lastSlashIndex = aCabinetPath.lastIndexOf('/');
            parent = null; 
            child = null; 
            if ( lastSlashIndex > 0 ){
                parent = aCabinetPath.substring(0,lastSlashIndex);
                child = aCabinetPath.substring(lastSlashIndex + 1);
            }
            if ( parent != null && !parent.equals("") ){
                cabinetArray.addElement(child);
                dmCabinet = m_context.getFolderByPath(parent);
                aCabinetPath = parent;
            }else{
                // With no slash after index 0 the remaining segment is the cabinet name. For
                // example, "/Top" gives "Top".
                cabinetArray.addElement(aCabinetPath.substring(1));
                aCabinetPath = null;
            }
        }
        
        IDfSysObject  dmCabinetObj = null;
        for ( int i = cabinetArray.size() - 1; i >= 0; i-- ){
            if ( dmCabinet == null ) {
                dmCabinetObj= (IDfSysObject) m_context.newObject("dm_cabinet");
                dmCabinetObj.setString("object_name", (String)cabinetArray.elementAt(i));
                dmCabinetObj.save();
                dmCabinet =  (IDfFolder)dmCabinetObj;
            }else {
                dmCabinetObj= (IDfSysObject) m_context.newObject("dm_folder");
                dmCabinetObj.setString("object_name", (String)cabinetArray.elementAt(i));
                dmCabinetObj.link(dmCabinet.getFolderPath(0));
                dmCabinetObj.save();
                dmCabinet =  (IDfFolder)dmCabinetObj;
            }
        }
        if ((dmCabinet.getFolderPath(0)).equals(orginalPath) ) return true;
        else return false;
        
    }
    /**
     * Makes sure the client registry has a dm_qual_comp entry. If the lookup reports it missing,
     * it registers a non-service entry with the Java class name and version "1.0".
     */
    static void registerQualCompInDbor() throws DfException{
        boolean alreadyRegistered = true;
        IDfClientX clientx = new DfClientX();
        IDfClient dctm = clientx.getLocalClient();
        IDfDbor m_dbor = dctm.getDbor();

        try {
            m_dbor.lookupObject("dm_qual_comp");
        } catch ( DfDborNotFoundException dne ) {
            alreadyRegistered = false;
        }
        catch( DfServiceNotFoundException sne ){
            alreadyRegistered = false;
        }
        if ( !alreadyRegistered ) {
            
            IDfDborEntry dborEntry = clientx.getDborEntry();

            if ( dborEntry != null ) {
                dborEntry.setName("dm_qual_comp");
                dborEntry.setJavaClass("com.seldevia.dart.DfQualComp");
                dborEntry.setServiceBased(false);
                dborEntry.setVersion("1.0");
                m_dbor.register(dborEntry);
            }
        }
    }
    /**
     * Builds a qualification for an object of this type and name, with the language code equal to
     * the locale or, for an empty locale, IS NULLSTRING. A content type and folder test are added
     * only when given. For example, dm_document, "a", empty locale, "pdf" and "/X" give:
     * dm_document WHERE object_name = 'a' and language_code IS NULLSTRING and a_content_type =
     * 'pdf' and folder('/X').
     */
    public IDfPersistentObject getObjectByTypeAndPath(String objType, String path, String objName, String locale, String contentType) throws DfException{
        objType   = DfAppUtils.insertEscapeChar(objType, '\'');
        String q =  objType + " WHERE object_name = '" + DfAppUtils.insertEscapeChar(objName, '\'') + "'";
        String localeWhere    = " and language_code ";
        String contentTypeWhere  = " and a_content_type ";
        String pathWhere          = " and folder(";

        if (locale != null && !locale.equals(""))
            q = q + localeWhere + "= '" + DfAppUtils.insertEscapeChar(locale, '\'') + "'";
        else
            q = q + localeWhere + "IS NULLSTRING";

        if (contentType != null && !contentType.equals(""))
            q = q + contentTypeWhere + "= '" + DfAppUtils.insertEscapeChar(contentType, '\'') + "'";

        if (path != null && !path.equals(""))
            q = q + pathWhere + "'" + DfAppUtils.insertEscapeChar(path, '\'') + "')";

        return m_context.getObjectByQualification(q);
    }
    /**
     * Reads dd_locales from the repository configuration once per installer. When the attribute is
     * absent the list stays null, and then every locale counts as available.
     */
    private void storeAvailableLocales() throws DfException {
        if ( m_availableLocales != null ) return; 
        IDfTypedObject dbCfg = (IDfTypedObject) m_context.getObjectByQualification("dm_docbase_config");
        if ( dbCfg.hasAttr("dd_locales") ) {
            m_availableLocales = new Vector();
            int cnt = dbCfg.getValueCount("dd_locales");
            String locale = null;
            for ( int i = 0; i < cnt; i++ ){
                locale = dbCfg.getRepeatingString("dd_locales", i);
                m_availableLocales.addElement(locale);
            }
        }
    }
    private Vector getAvailableLocales() throws DfException {
        return m_availableLocales;
    }
    public boolean isLocaleAvailable(String localeToBeChecked) {
        if ( m_availableLocales != null &&  m_availableLocales.size() > 0 ) 
            return m_availableLocales.contains(localeToBeChecked);
        return true; 
    }
    /**
     * Returns the first stored locale. With none stored it logs a warning and throws
     * DfDocAppException.
     */
    public String getDefaultLocale() throws DfDocAppException {
        String locale= null;
        if (m_availableLocales == null || m_availableLocales.size() <= 0) {

            String message = DpsUtilities.getDocAppBundleString(4292);
            disseminateStatus("<P><FONT COLOR=\"#FF1D17\">" + message + "</FONT></P>");
            throw new DfDocAppException(4292, "", "", "" );

        }else {
                    locale = (String) m_availableLocales.elementAt(0); 
        }
        return locale;
    }
    /**
     * Raises the locale warning event to the callback at most once per installer. If the run was
     * cancelled, userInputNeeded throws before the flag is set.
     */
    public void displayLocaleWarning() throws DfDocAppException {
        if ( !m_localeWarningDisplayed ) {
            userInputNeeded(50);
            m_localeWarningDisplayed = true;
        } 
     
    }
    /**
     * Asks once whether dm_group has a group_class attribute and caches the answer. If the query
     * throws, the cache stays -1 and the next call asks again.
     */
    private boolean isSupportRole() throws DfException
    {
        if ( m_isSupportRole == -1 ) {
            IDfCollection c               = null;
            try {
                IDfQuery q                    = m_cx.getQuery();
                String query = "select name from dm_type where name=\'dm_group\' and any attr_name=\'group_class\'";
                q.setDQL ( query );
                c        = q.execute( m_context, IDfQuery.DF_READ_QUERY );
                while (c.next()) {
                    m_isSupportRole = 1;
                }
            }finally {
                if ( c!= null )
                    c.close();
            }
            if (m_isSupportRole == -1)
                m_isSupportRole = 0;
        }
        return m_isSupportRole == 1;
    }
    /**
     * Read the application manager version from the AppMgrVersion resource bundle.
     * @return application manager version
     */
    private static String getAppMgrVersion()
    {
        ResourceBundle  bundle = PropertyResourceBundle.getBundle("AppMgrVersion");
        return bundle.getString("Version");
    }
   
    /**
     * Installer objects register here while they run, so that nested lookups for the same node get
     * the in-progress id.
     */
    public void addToInstallingNodes(DpsExportNode node, DfAppInstallerObject object) {
        m_setOfInstallingNodes.put(node, object);
    }
    public void removeFromInstallingNodes(DpsExportNode node) {
        m_setOfInstallingNodes.remove(node);
    }
    public IDfId getInstallingNodeId(DpsExportNode node) {
        IDfId objectId = null;
        if ( m_setOfInstallingNodes.containsKey(node) ) {
            objectId = ((DfAppInstallerObject)m_setOfInstallingNodes.get(node)).getObjectId();
        }
        return objectId;
    }
    /**
     * Parses the server version string once per installer and caches it.
     */
    public SoftwareVersion getServerVersion() throws DfException
    {
        if(m_serverVersion == null) {
            m_serverVersion = new SoftwareVersion(m_context.getServerVersion());
        }
        return m_serverVersion;
    }
    /**
     * True when the properties file has a non-empty CreateDmType entry. A missing file gives
     * false.
     */
    public boolean canCreateDmType() throws DfException {
        // getAliasResourceBundle may try to load the properties file again on each call while it
        // is missing, and a missing CreateDmType key is caught below.
        boolean result = false; 
        String createDmType = null; 
        try {
            ResourceBundle bundle = getAliasResourceBundle();
            if ( bundle != null )
                createDmType = bundle.getString("CreateDmType");
        } catch (MissingResourceException mre){
             
        }
        if ( createDmType != null && createDmType.length() > 0 ) 
            result = true; 
        return result;
    }
    /**
     * Turns base type changes on or off for the session through the ALLOW_BASE_TYPE_CHANGES apply
     * method, with one boolean argument set to "T" or "F". The returned collection is closed even
     * when apply fails.
     */
    public static void setAllowCreateType(IDfSession session, boolean flag) throws DfException
    {
        IDfList methodList = new DfList();
        IDfList aFlagTypeList = new DfList();
        IDfList aFlagValueList = new DfList();
        
        methodList.appendString("ALLOW_CHANGE_FLAG");
        aFlagTypeList.appendString("B");
        String strFlag = "T";
        if ( !flag )
            strFlag = "F";
        aFlagValueList.appendString(strFlag);

        IDfCollection coll = null;

        try {
            coll = session.apply(null, "ALLOW_BASE_TYPE_CHANGES", methodList, aFlagTypeList, aFlagValueList);
        } finally {
            if (coll != null)
            {
                coll.close();
            }
        }
    }
   /**
    * Pairs an object with the folder path it should be linked into and an optional path to unlink
    * it from, and answers the folder questions that link ordering needs.
    */
   private class DfAppInstallerObjectWrapper {
        private IDfSysObject m_object = null;
        private String m_path = null;
        private String m_unlinkPath = null; 
        public DfAppInstallerObjectWrapper(IDfSysObject object, String path, String unlinkPath) {
            m_object = object; 
            m_path = path;
            m_unlinkPath = unlinkPath;
        }
        public IDfSysObject getObject() {
            return m_object;
        }
        public String getPath() {
            return m_path;
        }
        public String getPathToBeUnlinked() {
            return m_unlinkPath;
        }
        /**
         * True for dm_folder and for any of its subtypes.
         */
        public boolean isFolder() throws DfException {
            boolean flag = false; 
            IDfType dmType = m_object.getType();
            if ( dmType.getName().equals("dm_folder") ) flag = true; 
            else if ( dmType.isSubTypeOf("dm_folder") ) flag= true;
            return flag;
       }
        /**
         * For folders with a non-empty target path, returns that path plus "/" plus the object
         * name; otherwise "".
         */
        public String getCompletePath() throws DfException {
            String path = "";
            if ( isFolder() ) {
                if ( m_path != null && !m_path.equals("") )
                    path = m_path + "/" + m_object.getObjectName();
            }
            return path;
        }
        /**
         * True when this folder's complete path is a leading part of the given path but not equal
         * to it. The test is a plain prefix match, so "/A/B" also counts as a parent of "/A/BC".
         */
        public boolean isParentOf(String path) throws DfException {
            boolean flag = false; 
            
            String xpath = getCompletePath();
            
            if ( xpath == null || xpath.equals("") ) {
                flag = false;   
            }else if ( xpath.equals(path))
                flag = false; 
            else if ( xpath.regionMatches(false, 0, path, 0, xpath.length()) ) 
                flag = true;
            return flag;
        }
   }
   /**
    * Two parallel vectors of object types and object names; the same index in each describes one
    * installed item.
    */
   class DfAlreadyInstalled
   {
      public Vector objectType;
      public Vector objectName;

      public void init()
      {
            objectType = new Vector();
            objectName = new Vector();
      }

      public DfAlreadyInstalled()
      {
        init();
      }
   }
}
