package com.seldevia.ant;

import com.seldevia.ApplicationInstall.DfAppInstaller;
import com.seldevia.ApplicationInstall.DfAppInstallerCommandLine;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Installs the specified DocApplication Archive
 */
public class DocAppInstall extends Task
{
    ///////////////////////////////////////////////////////
    //                    Variables                      //
    ///////////////////////////////////////////////////////

    protected String archivePath = "";
    /**
     * Empty defaults pass through getFullPath unchanged, so an unset attribute reaches the
     * installer as an empty argument.
     */
    protected String logFilePath = "";
    protected String propFilePath = "";
    protected boolean verifyOnly = false;

    ///////////////////////////////////////////////////////
    //                  Ant Task Implementation          //
    ///////////////////////////////////////////////////////

    public void execute ()
        throws BuildException
    {
        try {
            DfAppInstaller pAppInstall = new DfAppInstaller();

            // convert relative paths into full paths
            String archive = AntUtils.getFullPath(getProject(), archivePath);
            String log = AntUtils.getFullPath(getProject(), logFilePath);
            String prop = AntUtils.getFullPath(getProject(), propFilePath);

            // The settings are sent as a command-line array so that DfAppInstallerCommandLine
            // parses and validates them the same way the standalone installer does. The flags and
            // values must alternate in pairs.
            final String args[] = {
                "-d",
                getProject().getProperty(AntUtils.DOCBASE_NAME),
                "-n",
                getProject().getProperty(AntUtils.USER_NAME),
                "-p",
                getProject().getProperty(AntUtils.LOGIN_TICKET),
                "-m",
                getProject().getProperty(AntUtils.DOMAIN),
                "-a",
                archive,
                "-l",
                log,
                AntUtils.FILE_FLAG,
                prop
            };

            // Only the parsed values below are used; the raw paths computed above are not passed
            // to the installer directly.
            DfAppInstallerCommandLine mdf = new DfAppInstallerCommandLine(args);
            // process command line parameters
            if (!mdf.processArgumentList()) {
                // The log array needs a non-null string, so an unset archive path is shown as
                // "null".
                String p = (archivePath == null) ? "null" : archivePath;
                DfLogger.fatal(this, "DocAppInstall for archive {0} failed. Invalid arguments.", new String[]{p}, null);
                // The message of the thrown exception is the installer usage text, so the build
                // output shows the expected arguments.
                throw new BuildException(DfAppInstaller.getUsageString());
            }

            // using the command line parameters to install the archive
            pAppInstall.connectionInfo(
                mdf.getDocbaseName(),
                mdf.getUserName(),
                mdf.getUserPassword(),
                mdf.getUserDomain());

            // The log name and location are taken from the parsed "-l" value, which the
            // command-line parser splits into name and location.
            pAppInstall.logFile(mdf.getLogFileName(),
                                mdf.getLogFileLocation());
            pAppInstall.appFile(mdf.getApplicationFileName());
            pAppInstall.setPropertiesFile(mdf.getPropertiesFile());
            // When verifyOnly is true, the installer is asked only whether the archive can be
            // installed.
            if (verifyOnly)
                pAppInstall.setInstallMode(DfAppInstaller.VERIFY_ONLY);
            pAppInstall.startInstall(false);
        }
        catch (DfException e) {
            String p = (archivePath == null) ? "null" : archivePath;
            DfLogger.fatal(this, "DocAppInstall for archive {0} failed", new String[]{p}, e);
            throw new BuildException(e);
        }
    }

    ///////////////////////////////////////////////////////
    //                 Ant Attribute Setters             //
    ///////////////////////////////////////////////////////

    /**
     * Specifies the path to an existing DocApplication archive
     * @param str the path to an existing DocApplication archive
     */
    public void setArchivePath (String str) {
        archivePath = str;
    }

    /**
     * Specifies the full path to the log file
     * @param str the path to the log file
     */
    public void setLogFilePath (String str) {
        logFilePath = str;
    }

    /**
     * Specifies the full path to the user defined property file
     * @param str the path to the user defined property file
     */
    public void setPropFilePath (String str) {
        propFilePath = str;
    }

    /**
     * Specifies whether to only ascertain if the dar is installable
     * @param b true to only verify the installation
     */
    public void setVerifyOnly (boolean b) {
        verifyOnly = b;
    }

}
