package com.seldevia.ant;

import com.seldevia.com.DfClientX;
import com.seldevia.com.IDfClientX;
import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfLoginInfo;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.FileSet;

/**
 * A collection of utilities for Ant plugins
 */
public class AntUtils
{
    ///////////////////////////////////////////////////////
    //                  Constants                        //
    ///////////////////////////////////////////////////////

    /**
     * Property keys that need to be set in the Ant Project
     */
    public static final String DOCBASE_NAME = "dctm.docbaseName";
    public static final String USER_NAME    = "dctm.userName";
    public static final String DOMAIN       = "dctm.domain";
    public static final String LOGIN_TICKET = "dctm.loginTix";

    public static final String DEF_FLAG = "-D";
    public static final String FILE_FLAG = "-f";


    ///////////////////////////////////////////////////////
    //                  Utilities                        //
    ///////////////////////////////////////////////////////

    /** Converts the given (possibly) relative path into a full path
     *
     * @param project the project whose baseDir is used if path is relative
     * @param path    the original (possibly) relative path
     * @return        the full path
     */
    public static String getFullPath (Project project, String path)  {
        // A null or empty path is returned unchanged, so callers get back exactly what they passed
        // in.
        if (path == null || path.length() <= 0)
            return path;

        String fullPath = null;
        File f = new File(path);
        // Absolute paths are returned as given, without canonicalisation, so ".." segments in them
        // are kept.
        if (f.isAbsolute()) {
            fullPath = path;
        }
        else {
            // try to create a full path using project.getBaseDir()
            File base = project.getBaseDir();
            // Relative paths resolve against the project's base directory, not the JVM working
            // directory; for example "out/app.dar" with base "/build" gives "/build/out/app.dar".
            File fullFile = new File(base, path);
            try {
                // Canonicalising removes "." and ".." segments; if it fails with an IOException
                // the method returns null instead of throwing.
                fullPath = fullFile.getCanonicalPath();
            }
            catch (IOException ioe) {
                // test with fullPath = null
            }
        }

        return fullPath;
    }

    /**
     * Connects to a new session
     * @param     docbaseName name of the docbase to connect to
     * @param     username    username to use
     * @param     passwd      password/ticket of the user
     * @param     domain      domain of the user
     * @return                a newly created session
     */
    public static IDfSession connectSession (String docbaseName,
                                             String username,
                                             String passwd,
                                             String domain)
    {
        // The ticket or password is passed straight into the login info; DFC decides whether it is
        // treated as a ticket or a password.
        IDfClientX clientX = new DfClientX();
        IDfLoginInfo login = clientX.getLoginInfo();
        login.setUser(username);
        login.setPassword(passwd);
        login.setDomain(domain);

        IDfSession sess = null;
        try {
            // A failed login or connection is swallowed and comes back as a null session, so
            // callers must check for null before using it.
            sess = DfClient.getLocalClient().newSession(docbaseName, login);
        }
        catch (DfException e) {
            // test with sess = null
        }
        return sess;
    }

    /**
     * Reads the four dctm.* project properties; a missing property arrives as null and is passed
     * through to the login unchanged.
     */
    public static IDfSession connectSession (Project project) {
        final String docbaseName = project.getProperty(DOCBASE_NAME);
        final String username    = project.getProperty(USER_NAME);
        final String domain      = project.getProperty(DOMAIN);
        final String ticket      = project.getProperty(LOGIN_TICKET);

        // The stored login ticket is passed in the password slot of the four-argument overload.
        return connectSession(docbaseName, username, ticket, domain);
    }

    /**
     * Builds the dctm.* property set from a live session, on top of any extra entries supplied by
     * the caller.
     */
    public static Properties buildProp (IDfSession sess, Map extraProp)
        throws DfException
    {
        Properties props = new Properties();
        if (extraProp != null) {
            props.putAll(extraProp);
        }

        // Session values are set after extraProp, so they override any dctm.* keys the caller
        // supplied; a null session leaves extraProp as is.
        if (sess != null) {
            props.setProperty(DOCBASE_NAME, sess.getDocbaseName());
            props.setProperty(USER_NAME, sess.getLoginInfo().getUser());
            props.setProperty(DOMAIN, sess.getLoginInfo().getDomain());
            props.setProperty(LOGIN_TICKET, sess.getLoginTicket());
        }

        return props;
    }

    /**
     * Returns paths relative to the fileset's dir, not full paths.
     */
    public static String[] fileSetToList (FileSet fs, Project project) {
        // ensure dir attribute is set
        if (fs.getDir(project) == null) {
            // Fails the build early, because the directory scanner needs a base directory.
            throw new BuildException("dir must be specified");
        }
        DirectoryScanner dscan = fs.getDirectoryScanner(project);
        return dscan.getIncludedFiles();
    }
}
