package com.seldevia.bpm.rtutil;

import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfProperties;
import com.seldevia.fc.methodserver.IDfMethod;

import java.io.File;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * An abstract utility superclass for simple workflow methods.
 *
 * @see AbstractWorkflowMethod
 */
public abstract class SimpleWorkflowMethod implements IDfMethod, IDfWorkflowTask {

    /**
     * Default constructor for subclasses.
     */
    protected SimpleWorkflowMethod() {
    }

    /**
     * Delegates to {@link AbstractWorkflowMethod#execute(Map,PrintWriter)}.
     * <p>
     * Subclasses implement {@link #doTask} rather than this method.
     *
     * @param strArgs the arguments supplied to the method, as a <code>Map</code>
     * @param out the <code>PrintWriter</code>
     * @return the result of the delegated execution
     * @throws Exception if an error occurs
     * @see #doTask
     * @see #getPackage(String)
     * @see #setPackage(String,File)
     */
    public final int execute(Map strArgs, PrintWriter out)
            throws Exception {
        // Both entry points are final so that subclasses customise behaviour only through doTask.
        return delegate.execute(strArgs, out);
    }

    /**
     * Delegates to {@link AbstractWorkflowMethod#execute(IDfSessionManager,String,IDfId,PrintWriter)}.
     * <p>
     * Subclasses implement {@link #doTask} rather than this method.
     *
     * @param sm the {@link IDfSessionManager}
     * @param docbaseName the name of the repository
     * @param userId the id passed to the delegate
     * @param out the {@link PrintWriter}
     * @return the result of the delegated execution
     * @throws Exception if an error occurs
     * @see #doTask
     * @see #getPackage(String)
     * @see #setPackage(String,File)
     */
    public final int execute(IDfSessionManager sm,
                             String docbaseName,
                             IDfId userId,
                             PrintWriter out)
            throws Exception {
        return delegate.execute(sm, docbaseName, userId, out);
    }

    /**
     * Does the actual work for this workflow method.
     * <p>
     * Note that {@link #getPackageNames()}, {@link #getPackage} and {@link #setPackage}
     * may be used while this method is executing.
     *
     * @param arguments the arguments as a <code>Map</code>
     * @return the result of the task
     * @throws Exception if an error occurs
     * @see #getPackageNames
     * @see #getPackage(String)
     * @see #setPackage(String,File)
     */
    protected abstract int doTask(Map arguments)
            throws Exception;

    /**
     * Returns the names of all of the packages attached to the current task.
     *
     * @return the set of package names of the attached packages
     * @throws SimpleWorkflowMethodException if an error occurs
     * @see #getPackage(String packageName)
     */
    protected final Set getPackageNames()
            throws SimpleWorkflowMethodException {
        return delegate.getPackageNames();
    }

    /**
     * Returns a {@link File} with the content of the given attached package.
     *
     * @param packageName the name of the package you want to retrieve the contents for
     * @return a {@link File} object with the contents for the package
     * @throws NullPointerException if <code>packageName</code> is null
     * @throws IllegalArgumentException if <code>packageName</code> is not the name of
     * an accessible package
     * @throws SimpleWorkflowMethodException if an error occurs
     * @see #getPackageNames
     * @see #setPackage(String,File)
     */
    protected final File getPackage(String packageName)
            throws SimpleWorkflowMethodException {
        return delegate.getPackage(packageName);
    }

    /**
     * Imports the given file as a new document and sets it as the component
     * of the given package.
     * <p>
     * Will fail if:
     * <ul>
     * <li><code>packageName</code> is not the name of an accessible package
     * <li><code>file</code> pointed to an existing directory
     * <li><code>file</code> pointed to a file that does not exist
     * </ul>
     *
     * @param packageName the name of the package that should have its
     * content updated
     * @param file a file with the contents of the package
     * @throws NullPointerException if <code>packageName</code> or <code>file</code>
     * are null
     * @throws IllegalArgumentException if <code>file</code> pointed to an existing directory,
     * <code>file</code> pointed to a file that does not exist, or <code>packageName</code> is
     * not the name of an accessible package
     * @throws SimpleWorkflowMethodException if an error occurs
     * @see #getPackage(String)
     */
    protected final void setPackage(String packageName, File file)
            throws SimpleWorkflowMethodException {
        delegate.setPackage(packageName, file);
    }

    /**
     * Each SimpleWorkflowMethod owns one delegate, and the delegate holds per-call state, so an
     * instance must not run two executions at once.
     */
    private final SimpleWorkflowMethodDelegate delegate = new SimpleWorkflowMethodDelegate();

    /**
     * Private implementation class to hide workflow implementation details.
     */
    private final class SimpleWorkflowMethodDelegate extends AbstractWorkflowMethod {

        /**
         * The work item passed to {@link #execute}.
         */
        private IDfWorkitem workitem;

        /**
         * The {@link WorkitemAdapter} wrapper for {@link #workitem}.
         */
        private WorkitemAdapter adapter;

        /* ===========================  IMPLEMENTATION FOR ABSTRACT METHODS  ========================== */

        /**
         * {@inheritDoc}
         */
        protected Set getPackageNames()
                throws SimpleWorkflowMethodException {
            try {
                // The adapter exists only during execute; calling this outside doTask fails the
                // assertion or throws NullPointerException.
                assert adapter != null;
                return adapter.getPackageNames();
            } catch (DfException ex) {
                DfLogger.error(this, "Unable to get package names for workitem", null, ex);
                throw new SimpleWorkflowMethodException(ex);
            }
        }

        /**
         * {@inheritDoc}
         */
        protected File getPackage(final String packageName)
                throws SimpleWorkflowMethodException {
            if (packageName == null) {
                throw new NullPointerException("packageName");
            }
            // The name check runs before any import so an unknown package never creates a
            // document.
            if (!getPackageNames().contains(packageName)) {
                throw new IllegalArgumentException(packageName + " is not an accessible package");
            }
            assert adapter != null;
            try {
                return adapter.getContent(packageName);
            } catch (DfException ex) {
                DfLogger.error(this, "Unable to get package content for package name [{0}]", new String[]{packageName}, ex);
                throw new SimpleWorkflowMethodException(ex);
            }
        }

        /**
         * {@inheritDoc}
         */
        protected void setPackage(final String packageName, final File file)
                throws SimpleWorkflowMethodException {
            if (packageName == null) {
                throw new NullPointerException("packageName");
            }
            if (!getPackageNames().contains(packageName)) {
                throw new IllegalArgumentException(packageName + " is not an accessible package");
            }
            // File checks come after the package check, so a null file with an unknown package
            // reports the package error.
            if (file == null) {
                throw new NullPointerException("file");
            }
            if (!file.exists()) {
                throw new IllegalArgumentException("File [" + file.getAbsolutePath() + "] for import does not exist");
            }
            if (file.isDirectory()) {
                throw new IllegalArgumentException("File [" + file.getAbsolutePath() + "] for import cannot be a directory");
            }
            assert adapter != null;
            assert workitem != null;
            // Create a document representing the new file content, and try to
            // import it as a new component in the package
            try {
                IDfSysObject component = OperationsHelper.importDocument(
                        workitem.getSession(),
                        file,
                        getDefaultImportFolderId(workitem.getSession()),
                        file.getName(),
                        adapter.getPackageType(packageName),
                        null
                );
                // The component is replaced only after the import succeeds; a failed import leaves
                // the package unchanged.
                adapter.setComponent(packageName, component);
            } catch (DfException ex) {
                DfLogger.error(this, "Unable to set package content for package name [{0}]", new String[]{packageName}, ex);
                throw new SimpleWorkflowMethodException(ex);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        @SuppressWarnings({"unchecked"})
        protected final int execute(final IDfWorkitem workitem, final IDfProperties props, PrintWriter out)
                throws Exception {
            assert workitem != null;
            assert out != null;
            assert props != null;
            try {
                this.workitem = workitem;
                this.adapter = new WorkitemAdapter(workitem);
                // Parameters are converted to a Map before doTask; the null check only matters
                // when assertions are disabled.
                final Map parameters = props != null ? JavaDfcConverter.dfPropertiesToMap(props) : new HashMap();
                return SimpleWorkflowMethod.this.doTask(parameters);
            } finally {
                // The adapter is destroyed even if doTask throws, but the fields still point at it
                // afterwards.
                if (this.adapter != null) {
                    this.adapter.destroy();
                }
            }
        }

    }

}
