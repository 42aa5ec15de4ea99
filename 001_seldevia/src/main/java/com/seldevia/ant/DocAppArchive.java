package com.seldevia.ant;

import com.seldevia.ApplicationManager.DfAppUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Archives the specified DocApplication
 */
public class DocAppArchive extends Task
{
    ///////////////////////////////////////////////////////
    //                    Variables                      //
    ///////////////////////////////////////////////////////

    protected String archivePath = null;
    protected String docAppName = null;

    ///////////////////////////////////////////////////////
    //               Ant Task Implementation             //
    ///////////////////////////////////////////////////////

    public void execute ()
        throws BuildException
    {
        // The session can be null if the connection failed; that case is not caught here, so it
        // surfaces from the lookup call instead of as a logged DfException.
        IDfSession sess = AntUtils.connectSession(getProject());
        try {
            // A relative archive path resolves against the project base directory.
            String archive = AntUtils.getFullPath(getProject(), archivePath);
            DfAppUtils.findFromApplicationName(sess, docAppName)
                      .makeExternalApplication(archive);
        }
        catch (DfException e) {
            // The substitution array needs a non-null string, so an unset name is shown as "null".
            String p = (docAppName == null) ? "null" : docAppName;
            DfLogger.fatal(this, "DocAppArchive for application {0} failed", new String[]{p}, e);
            // Wraps the DFC error so that Ant reports the task as failed and stops the build.
            throw new BuildException(e);
        }
    }

    ///////////////////////////////////////////////////////
    //                 Ant Attribute Setters             //
    ///////////////////////////////////////////////////////

    /**
     * Specifies the path to an existing DocApplication
     * @param str the path to an existing DocApplication
     */
    public void setArchivePath (String str) {
        archivePath = str;
    }

    /**
     * Specifies the name of the application to be archived
     * @param str the name of the application (import the application)
     */
    public void setDocAppName (String str) {
        docAppName = str;
    }
}
