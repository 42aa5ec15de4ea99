/*
 * Runs a workflow step against a workitem and gives subclasses checked access to its packages.
 * execute builds a WorkitemAdapter over the workitem, calls the subclass's doTask, then destroys
 * the adapter even when doTask throws. The package helpers are meant to be called from doTask:
 * each rejects a null name with NullPointerException and a name not among the workitem's packages
 * with IllegalArgumentException before delegating to the adapter. setContent imports a local file
 * into the repository and makes it the package's new component.
 */
package com.seldevia.bpm.rtutil;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfProperties;

import java.io.File;
import java.io.PrintWriter;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Workflow method that gives subclasses access to the packages of the
 * workitem being processed through a WorkitemAdapter.
 */
public abstract class WorkflowMethod extends AbstractWorkflowMethod {

  /**
   * Assigned only in execute, so the helpers fail with an assertion error or NullPointerException
   * if called before execute.
   */
  private WorkitemAdapter adapter;

  protected final Set getPackageNames() throws DfException {
    assert adapter != null;
    return adapter.getPackageNames();
  }

  protected final String getPackageType(String packageName)
                                                              throws DfException {
    if (packageName == null) {
      throw new NullPointerException("packageName");
    }

    // getPackageNames copies the adapter's names into a new set on every call, so each check sees
    // the packages found when execute started, plus any set later.
    if (! getPackageNames().contains(packageName)) {
      throw new IllegalArgumentException(packageName +
                                         " is not an accessible package");
    }

    assert adapter != null;
    // The adapter throws DfException if it recorded no type for the name.
    return adapter.getPackageType(packageName);
  }

  protected final IDfPersistentObject getComponent(String packageName)
                                                          throws DfException {
    if (packageName == null) {
      throw new NullPointerException("packageName");
    }

    if (! getPackageNames().contains(packageName)) {
      throw new IllegalArgumentException(packageName +
                                         " is not an accessible package");
    }

    assert adapter != null;
    // Returns the package's first component, or null when the package has no components.
    return adapter.getComponent(packageName);
  }

  protected final File getContent(String packageName) throws DfException {
    if (packageName == null) {
      throw new NullPointerException("packageName");
    }

    if (! getPackageNames().contains(packageName)) {
      throw new IllegalArgumentException(packageName +
                                          " is not an accessible package");
    }

    assert adapter != null;
    // Returns null when there is no component or it is not a sysobject; the exported file is
    // deleted when execute finishes, so it is only usable inside doTask.
    return adapter.getContent(packageName);
  }

  protected final Document getContentAsDocument(String packageName)
                                                               throws
                                                         DfException {
    if (packageName == null) {
      throw new NullPointerException("packageName");
    }

    if (! getPackageNames().contains(packageName)) {
      throw new IllegalArgumentException(packageName +
                                         " is not an accessible package");
    }

    assert adapter != null;
    // Content that does not parse as XML raises a DfException rather than returning null.
    return adapter.getContentAsDocument(packageName);
  }

  public final void setComponent(String packageName,
                                 IDfPersistentObject component)
                                                               throws DfException {
    if (packageName == null) {
      throw new NullPointerException("packageName");
    }

    if (! getPackageNames().contains(packageName)) {
      throw new IllegalArgumentException(packageName +
                                         " is not an accessible package");
    }

    if (component == null) {
      throw new NullPointerException("component");
    }

    assert adapter != null;
    // The adapter removes the package and adds it again with the same type and this component,
    // restoring its notes.
    adapter.setComponent(packageName, component);
  }

  /**
   * @param file Existing, non-directory file imported as the new package component.
   * @param folderPath Target folder; if null, the default import folder is used.
   */
  public final void setContent(String packageName, File file, String
                               folderPath) throws DfException {
    if (packageName == null) {
      throw new NullPointerException("packageName");
    }

    if (! getPackageNames().contains(packageName)) {
      throw new IllegalArgumentException(packageName +
                                         " is not an accessible package");
    }

    if (file == null) {
      throw new NullPointerException("file");
    }

    // A missing path or a directory is rejected before any repository work starts.
    if ((!file.exists()) || file.isDirectory()) {
      throw new IllegalArgumentException("file");
    }

    assert (adapter != null);
    // The file is imported as an object of the package's type, named after the file, into the
    // folder chosen by getFolderId; the package then points at that new object.
    IDfSysObject doc = OperationsHelper.importDocument(adapter.getWorkitem().getSession(),
                                                       file, getFolderId(folderPath), file.getName(),
                                                       adapter.getPackageType(packageName),
                                                       null);
        
    adapter.setComponent( packageName, doc);
  }

  protected final int execute(IDfWorkitem workitem, IDfProperties properties,
                              PrintWriter printWriter) throws Exception {
    assert workitem != null;
    assert printWriter != null;
    assert properties != null;

    try {
      // The adapter reads the workitem's packages once here, so package names used by the helpers
      // reflect the workitem at this moment.
      adapter = new WorkitemAdapter(workitem);
      return doTask(workitem, properties, printWriter);
    }
    finally {
      // Cleanup runs even when doTask throws, deleting every file exported through getContent.
      if (adapter != null) {
        adapter.destroy();
      }
    }
  }
  private IDfId getFolderId(String folderPath) throws DfException  {
  	assert adapter != null;
	// A given path is resolved in the workitem's session; without one the base class's default
	// import folder is used.
	if (folderPath != null) {
	    return adapter.getWorkitem()
    	  .getSession().getObjectByPath(folderPath)
      .getObjectId();
	}
	return getDefaultImportFolderId(adapter.getWorkitem().getSession());
  }
  /**
   * Subclass hook holding the step's work; execute returns its result unchanged.
   */
  protected abstract int doTask(IDfWorkitem workitem,
                                IDfProperties properties,
                                PrintWriter printWriter) throws Exception;
}
