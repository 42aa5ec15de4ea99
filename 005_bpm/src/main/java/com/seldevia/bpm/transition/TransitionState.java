/*
 * Supplies predicates with the data of one transition evaluation: the workflow, the workitem, the
 * activity and the contents of named workflow packages. Objects are fetched from the session on
 * first request and cached for the life of the instance. A package name resolves through a DQL
 * query to a package, then its first component, then an exported temporary file and finally a
 * parsed DOM document. Exported files remain until destroy deletes them, so the owner must call
 * destroy once evaluation ends, while parsed documents are held only weakly and XML parsing uses
 * one shared, entity-restricted factory with a builder per thread.
 */
package com.seldevia.bpm.transition;

import com.seldevia.com.DfClientX;
import com.seldevia.com.IDfClientX;
import com.seldevia.fc.bpm.IDfTransitionState;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPackage;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.IDfId;
import com.seldevia.operations.IDfExportNode;
import com.seldevia.operations.IDfExportOperation;
import com.seldevia.operations.IDfOperationError;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

final class TransitionState implements IDfTransitionState
{
    /**
     * Nothing is fetched here; the ids are only stored, and each getter loads its object on first
     * use.
     */
    public TransitionState(IDfSession session, IDfId workflowId, IDfId workitemId, IDfId activityId, int actseqno, CompleteParameters params)
    {
        this.session = session;
        this.workflowId = workflowId;
        this.workitemId = workitemId;
        this.activityId = activityId;
        this.activitySequenceNumber = actseqno;
        this.params = params;
        activity = null;
        workflow = null;
        workitem = null;
        components = new HashMap();
        files = new HashMap();
        documents = new HashMap();
    }
    

    public IDfActivity getActivity() throws DfException
    {
        if (activity == null)
        {
            long start = System.currentTimeMillis();
            activity = (IDfActivity)session.getObject(activityId);
            long duration = System.currentTimeMillis() - start;
            DfLogger.debug(this, "Fetching activity took [{0}] milliseconds", new String[] { Long.toString(duration) }, null);
        }
        return activity;
    }

    public int getActivitySequenceNumber() throws DfException
    {
        return activitySequenceNumber;
    }

    public IDfWorkflow getWorkflow() throws DfException
    {
        if (workflow == null)
        {
            long start = System.currentTimeMillis();
            workflow = (IDfWorkflow)session.getObject(workflowId);
            long duration = System.currentTimeMillis() - start;
            DfLogger.debug(this, "Fetching workflow took [{0}] milliseconds", new String[] { Long.toString(duration) }, null);
        }
        return workflow;
    }

    /**
     * The fetched workitem is wrapped in WorkitemAdapter together with the completion values, and
     * the wrapper is what gets cached and returned.
     */
    public IDfWorkitem getWorkitem() throws DfException
    {
        if (workitem == null)
        {
            long start = System.currentTimeMillis();
            workitem = new WorkitemAdapter((IDfWorkitem)session.getObject(workitemId), 
                    params.getReturnValue(), 
                    params.getExecResultId(), 
                    params.getUserTime(), 
                    params.getUserCost());
            long duration = System.currentTimeMillis() - start;
            DfLogger.debug(this, "Fetching workitem took [{0}] milliseconds", new String[] { Long.toString(duration) }, null);
        }
        return workitem;
    }

    /**
     * Resolves the name to a package id, then the package, then its first component. A missing
     * package throws NoSuchPackageException, and a null result (no component) is not cached, so
     * the lookup runs again on the next call.
     */
    public IDfPersistentObject getPackageComponent(String packageName) throws DfException
    {
        if (packageName == null)
        {
            throw new NullPointerException("packageName");
        }
        IDfPersistentObject component = (IDfPersistentObject)components.get(packageName);
        if (component == null)
        {
            component = getFirstComponent(getPackage(getPackageId(packageName)));
            if (component != null)
            {
                components.put(packageName, component);
            }
        }
        return component;
    }

    public File getPackageContent(String packageName) throws DfException
    {
        if (packageName == null)
        {
            throw new NullPointerException("packageName");
        }
        File file = (File)files.get(packageName);
        if (file == null)
        {
            IDfPersistentObject component = getPackageComponent(packageName);
            // Only sysobject components are exported; for any other component null is returned and
            // nothing is cached.
            if ((component != null) && ((component instanceof IDfSysObject)))
            {
                file = exportDocument((IDfSysObject)component);
                files.put(packageName, file);
            }
        }
        return file;
    }

    /**
     * Documents are cached through WeakReference so memory pressure can free them. A cleared
     * reference leads to a new parse from the file kept in files, without a new export.
     */
    public Document getPackageDocument(String packageName) throws DfException
    {
        if (packageName == null)
        {
            throw new NullPointerException("packageName");
        }
        Document document = null;
        WeakReference ref = (WeakReference)documents.get(packageName);
        if (ref != null)
        {
            document = (Document)ref.get();
        }
        if (document == null)
        {
            File file = getPackageContent(packageName);
            if (file != null)
            {
                document = getDomDocument(file);
                // Only the document is weakly held; the File it came from stays strongly held in
                // files.
                documents.put(packageName, new WeakReference(document));
            }
        }
        return document;
    }

    /**
     * Deletes only the exported files; the cached objects and the export directory are left as
     * they are.
     */
    public void destroy() throws DfException
    {
        deleteExportedFiles();
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(TransitionState.class.getName()).append(": ");
        buf.append("workflow_id=").append(workflowId.toString()).append(" ");
        buf.append("workitem_id=").append(workitemId.toString()).append(" ");
        buf.append("act_id=").append(activityId.toString()).append(" ");
        buf.append("act_seqno=").append(activitySequenceNumber).append(" ");
        buf.append(params.toString());
        return buf.toString();
    }

    /**
     * Runs NamedPackageQuery and takes r_object_id from the first row only. The collection is
     * closed in the finally whether the lookup succeeds or throws.
     */
    private IDfId getPackageId(String packageName) throws DfException
    {
        assert (packageName != null);
        IDfCollection collection = null;
        try
        {
            NamedPackageQuery query = new NamedPackageQuery(workflowId, activitySequenceNumber, packageName);
            collection = query.execute(session);
            if (!collection.next())
            {
                throw new NoSuchPackageException(packageName);
            }
            return collection.getId(R_OBJECT_ID);
        }
        finally
        {
            if (collection != null)
            {
                collection.close();
            }
        }
    }

    private IDfPackage getPackage(IDfId packageId) throws DfException
    {
        assert (packageId != null);
        assert (!packageId.isNull());
        long start = System.currentTimeMillis();
        IDfPackage pkg = (IDfPackage)session.getObject(packageId);
        long duration = System.currentTimeMillis() - start;
        DfLogger.debug(this, "Fetching package took [{0}] milliseconds", new String[] { Long.toString(duration) }, null);
        return pkg;
    }

    /**
     * Returns null when the package has no component ids or its first id is a null id; only
     * component 0 is ever fetched.
     */
    private IDfPersistentObject getFirstComponent(IDfPackage pkg) throws DfException
    {
        assert (pkg != null);
        long start = System.currentTimeMillis();
        try
        {
            return ((pkg.getComponentIdCount() > 0) && (!pkg.getComponentId(0).isNull()) ? session.getObject(pkg
                    .getComponentId(0)) : null);
        }
        finally
        {
            long duration = System.currentTimeMillis() - start;
            DfLogger.debug(this, "Fetching first package component took [{0}] milliseconds", new String[] { Long.toString(duration) }, null);
        }
    }

    /**
     * Walks only the files in the cache, that is, the successful exports made by this instance.
     */
    private void deleteExportedFiles()
    {
        Iterator iterator = files.values().iterator();
        while (iterator.hasNext())
        {
            File file = (File)iterator.next();
            file.delete();
        }
    }

    /**
     * Exports one sysobject into the per-thread directory and returns the file path of the first
     * export node. On failure it throws the exception of the first operation error, or a
     * DfException when the operation records none.
     */
    private File exportDocument(IDfSysObject component) throws DfException
    {
        assert (component != null);
        IDfClientX client = new DfClientX();
        IDfExportOperation exportOperation = client.getExportOperation();
        exportOperation.setDestinationDirectory(getSafeExportDirectory());
        exportOperation.disableRegistryUpdates(true);
        exportOperation.add(component);
        DfLogger.debug(this, "Using export directory [{0}]", new String[] {exportOperation.getDestinationDirectory() }, null);
        long start = System.currentTimeMillis();
        if (exportOperation.execute())
        {
            DfLogger.debug(this, "Export of content took [{0}] milliseconds", new String[] { Long.toString(System.currentTimeMillis() - start) }, null);
            return new File(((IDfExportNode)exportOperation.getNodes().get(0)).getFilePath());
        }
        if (exportOperation.getErrors().getCount() > 0)
        {
            IDfOperationError error = (IDfOperationError)exportOperation.getErrors().get(0);
            throw error.getException();
        }
        else
        {
            throw new DfException("Document source for XPath expression could not be parsed");
        }
    }

    /**
     * Uses a directory under java.io.tmpdir named after the current thread's hash code, so a hash
     * of 12345 gives tmpdir/12345. The directory is created when absent and reused by later
     * exports on the same thread.
     */
    private String getSafeExportDirectory()
    {
        File exportDir = new File(System.getProperty("java.io.tmpdir"), Integer.toString(Thread.currentThread().hashCode()));
        if (!exportDir.exists())
        {
            exportDir.mkdir();
        }
        return exportDir.getAbsolutePath();
    }

    /**
     * Parses the exported file into a DOM. Any parse or I/O error is logged and rethrown as
     * DfException, so document is never null when it reaches the namespace step.
     */
    private Document getDomDocument(File file) throws DfException
    {
        assert (file != null);
        Document document = null;
        try
        {
            long start = System.currentTimeMillis();
            FileInputStream reader = new FileInputStream(file);
            try
            {
                document = getDocumentBuilder().parse(new InputSource(reader));
            }
            finally
            {
                // Release the file so it can be deleted later
                reader.close();
            }
            DfLogger.debug(this, "Parse of XML content took [{0}] milliseconds", new String[] { Long.toString(System.currentTimeMillis() - start) }, null);
        }
        catch (Exception e)
        {
            DfLogger.error(this, "Document source for XPath expression could not be parsed", null, e);
            throw new DfException("Document source for XPath expression could not be parsed", e);
        }
        // Only the root element's xmlns attribute is dropped. The factory is not set
        // namespace-aware, so xmlns is an ordinary attribute in this DOM.
        document.getDocumentElement().removeAttribute("xmlns");
        return document;
    }

    /**
     * DocumentBuilder instances are not thread-safe, so each thread keeps its own in builders.
     * Creating one locks the shared factory, which is not thread-safe either.
     */
    private DocumentBuilder getDocumentBuilder() throws ParserConfigurationException
    {
        DocumentBuilder builder = (DocumentBuilder)builders.get();
        if (builder == null)
        {
            DocumentBuilderFactory dbf = getDocumentBuilderFactory();
            synchronized (dbf)
            {
                builder = dbf.newDocumentBuilder();
            }
            builders.set(builder);
        }
        return builder;
    }

    /**
     * Creates the single shared factory on first use under the class lock, and configures it once
     * before any builder is made from it.
     */
    private static synchronized DocumentBuilderFactory getDocumentBuilderFactory()
    {
        if (factory == null)
        {
            factory = DocumentBuilderFactory.newInstance();
            // Keep external entities and DTDs from being resolved
            trySetFeature(factory, "http://xml.org/sax/features/external-general-entities", false);
            trySetFeature(factory, "http://xml.org/sax/features/external-parameter-entities", false);
            trySetFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            factory.setExpandEntityReferences(false);
        }
        return factory;
    }

    // Parsers that do not know a feature are left as they are
    private static void trySetFeature(DocumentBuilderFactory dbf, String feature, boolean value)
    {
        try
        {
            dbf.setFeature(feature, value);
        }
        catch (ParserConfigurationException e)
        {
            DfLogger.debug(TransitionState.class, "XML parser feature [{0}] not supported", new String[] { feature }, null);
        }
    }

    private IDfSession session;

    private IDfActivity activity;

    private IDfWorkflow workflow;

    private IDfWorkitem workitem;

    private CompleteParameters params;

    /**
     * Maps each package name to its exported file; destroy deletes these files.
     */
    private Map files;

    /**
     * Maps each package name to a WeakReference of its parsed Document.
     */
    private Map documents;

    /**
     * Maps each package name to its first component; only non-null components are stored.
     */
    private Map components;

    private IDfId workflowId;

    private IDfId workitemId;

    private IDfId activityId;

    private int activitySequenceNumber;

    /**
     * Shared by all instances and threads, and only accessed through the synchronized
     * getDocumentBuilderFactory.
     */
    private static DocumentBuilderFactory factory = null;

    /**
     * Holds the DocumentBuilder of each thread, filled on that thread's first parse.
     */
    private static ThreadLocal builders = new ThreadLocal();

    private static final String R_OBJECT_ID = "r_object_id";
}
