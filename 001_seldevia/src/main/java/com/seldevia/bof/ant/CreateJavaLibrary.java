/*
 * Ant task that stores the configured Java libraries in the repository inside one transaction.
 * init optionally attaches a file logger and publishes it through a thread-local. Ant then calls
 * addJavalib for each nested element before execute runs. execute connects if needed, finds or
 * creates /System/Java Libraries, and inserts each library there. It then commits, or aborts and
 * fails the build.
 */
package com.seldevia.bof.ant;

import com.seldevia.ant.AntUtils;
import com.seldevia.bof.DfBOFPackageException;
import com.seldevia.bof.LogFormatter;
import com.seldevia.bof.Utils;
import com.seldevia.bof.ant.types.JavaLib;
import com.seldevia.com.DfClientX;
import com.seldevia.com.IDfClientX;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.IDfId;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class CreateJavaLibrary extends Task
{
  private Logger logger;
  /**
   * Lets other code on the same thread reach the logger that init created. It stays unset when no
   * bof.logfile property is given.
   */
  public static ThreadLocal loggerAccess = new ThreadLocal();
  protected IDfSession session;
  protected List javaLibs;
  private static final boolean NO_DUPLICATE = false;
  protected IDfClientX cx;

  public CreateJavaLibrary()
  {
    this.logger = null;
    this.session = null;
    this.javaLibs = new ArrayList();
    this.cx = new DfClientX();
  }

  /**
   * The log file is created only when the bof.logfile property exists. A failure to create it is
   * logged as a warning and the task still proceeds, without the file log.
   */
  public void init()
  {
    super.init();
    String str = getProject().getProperty("bof.logfile");
    try
    {
      if (str != null)
      {
        FileHandler localFileHandler = new FileHandler(str);
        LogFormatter localLogFormatter = new LogFormatter();
        localLogFormatter.showException(false);
        localFileHandler.setFormatter(localLogFormatter);
        // Log level ALL passes every record to the file handler.
        this.logger = Logger.getAnonymousLogger("com.seldevia.bof.PackagingLogResource");
        this.logger.addHandler(localFileHandler);
        this.logger.setLevel(Level.ALL);
        this.loggerAccess.set(this.logger);
        log("Log file location: " + str);
      }
    }
    catch (IOException localIOException)
    {
      DfLogger.warn(this, "BOF_PACK_CREATE_LOG_FAILED", new String[] { str }, localIOException);
    }
  }

  public void addJavalib(JavaLib paramJavaLib) {
    this.javaLibs.add(paramJavaLib);
  }

  public void execute() throws BuildException {
    try {
      // An existing session is reused. Otherwise one is opened from the project's settings, and a
      // null result stops the task before any transaction starts.
      if (this.session == null) {
        this.session = AntUtils.connectSession(getProject());
        if (this.session == null)
          throw new DfBOFPackageException("BOF_PACK_INVALID_SESSION");
      }
      IDfId localIDfId;
      this.session.beginTrans();
      localIDfId = this.session.getIdByQualification("dm_folder where any r_folder_path = '/System/Java Libraries'");
      if ((localIDfId == null) || (localIDfId.isNull())) {
        // The folder is created inside the same transaction, so an abort also removes it.
        localIDfId = Utils.createFolder(this.session, "dm_folder", "/System", "Java Libraries").getObjectId();
      }
      insertJavaLibraries(this.cx, this.session, localIDfId);
      this.session.commitTrans();
    } catch (Throwable localThrowable) {
      // Any failure, including an Error, aborts the transaction and is rethrown as a
      // BuildException. A failure of the abort itself is only logged, so the original cause is
      // kept.
      try {
        if (this.session != null)
          this.session.abortTrans();
      }
      catch (DfException localDfException1)
      {
        Utils.logThrowable("", null, localDfException1);
      }
      Utils.logThrowable("", null, localThrowable);
      throw new BuildException(localThrowable);
    }
    finally {
      try {
        if (this.session != null) {
          // The login ticket is stored as a project property before the session is disconnected.
          getProject().setProperty("dctm.loginTix", this.session.getLoginTicket());
          // A transaction still active at this point was neither committed nor aborted. It is
          // aborted and reported as a build failure, and a BuildException thrown in this finally
          // block replaces any exception from the try block.
          if (this.session.isTransactionActive()) {
            this.session.abortTrans();
            this.session.disconnect();
            throw new BuildException("BOF_PACK_TRANSACTION_ABORTED");
          }
          this.session.disconnect();
        }
      } catch (DfException localDfException2) {
        Utils.logThrowable("", null, localDfException2);
        throw new BuildException(localDfException2);
      }
    }
  }

  private void insertJavaLibraries(IDfClientX paramDfClientX, IDfSession paramSession, IDfId paramIDfId)
    throws DfException
  {
    int i = this.javaLibs.size();
    for (int j = 0; j < i; j++)
    {
      JavaLib localJavaLib = (JavaLib)this.javaLibs.get(j);
      // Every library's version policy is set before insertion, overriding whatever the build file
      // configured.
      localJavaLib.setVersionPolicy(1);
      localJavaLib.insertJavaLibrary(paramDfClientX, paramSession, paramIDfId);
    }
  }
}
