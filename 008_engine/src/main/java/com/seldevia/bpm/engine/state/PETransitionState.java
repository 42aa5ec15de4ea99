/*
 * Serves transition-time lookups against the engine's in-memory Workflow, Workitem and
 * ProcessData, wrapping the first two in adapters on each request. A package name resolves through
 * ProcessData to its first component id, then to an unsaved instance from DirtyObjectTracker or
 * else the session's copy. getPackageDocument builds on getPackageContent, which builds on
 * getPackageComponent: content is exported to a per-thread temporary directory and cached by
 * package name, and parsed XML is cached behind weak references. Parsers come from one shared
 * factory, one DocumentBuilder per thread.
 */
package com.seldevia.bpm.engine.state;

import com.seldevia.bpm.engine.adapters.WorkflowExAdapter;
import com.seldevia.bpm.engine.adapters.WorkitemExAdapter;
import com.seldevia.bpm.engine.utils.DirtyObjectTracker;
import com.seldevia.bpm.engine.utils.SessionUtils;
import com.seldevia.com.DfClientX;
import com.seldevia.com.IDfClientX;
import com.seldevia.fc.bpm.IDfTransitionState;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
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
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Represents the transition state of the Process Engine. Provides access to
 * the workflow, workitem and package data.
 */
public class PETransitionState implements IDfTransitionState {

    private Workflow workflow;

    private Workitem workitem;

    /** ref to this workflow's process data object */
    private ProcessData processData;

    private IDfSessionManager sessionManager;

    private String docbaseName;

    /** cached content files for current transition */
    private Map<String, File> files;

    /** cached xml documents (WeakRef) for current transition */
    private Map documents;

    /**
     * Both caches start empty and live as long as this instance, so a package's content is
     * exported at most once per package name while it stays cached.
     */
    public PETransitionState(Workflow workflow, Workitem workitem, ProcessData processData, IDfSessionManager sessionManager,
	    String docbaseName) {

	this.workflow = workflow;
	this.workitem = workitem;
	this.processData = processData;
	this.sessionManager = sessionManager;
	this.docbaseName = docbaseName;

	// init content file and document collections
	this.files = new HashMap<String, File>();
	// Raw map whose values are WeakReference objects wrapping a Document, keyed by package name.
	this.documents = new HashMap();
    }

    /**
     * Provides access to the activity that is used for this transition. Always returns null.
     */
    public IDfActivity getActivity() throws DfException {
	return null;
    }

    public IDfWorkflow getWorkflow() throws DfException {

	return new WorkflowExAdapter(workflow);
    }

    public IDfWorkitem getWorkitem() throws DfException {

	return new WorkitemExAdapter(workitem, workflow);
    }

    public IDfPersistentObject getPackageComponent(String packageName) throws DfException {

	// A name absent from ProcessData fails here with DfException rather than returning null.
	ProcessPackage pkg = processData.getPackage(packageName);

	if (pkg == null) {
	    throw new DfException("Package " + packageName + " does not exist");
	}

	// determine component id and return object
	IDfId pkgId = pkg.getComponentId(0);
	// Only component 0 is used, so for a package with several components the others are not
	// reachable through this method.
	IDfSession session = SessionUtils.getSession();

	// prefer a modified, not yet saved instance of the component
	if (DirtyObjectTracker.get(pkgId) != null) {
	    return DirtyObjectTracker.get(pkgId);
	} else {
	    return session.getObject(pkgId);
	}
    }

    public File getPackageContent(String packageName) throws DfException {

	File file = files.get(packageName);

	// check if file has already been retrieved
	if (file == null) {

	    // retrieve file from repository and add to file collection
	    IDfPersistentObject component = getPackageComponent(packageName);

	    // Components that are not IDfSysObject yield null and nothing is cached, so each later
	    // call looks the component up again.
	    if (component != null && component instanceof IDfSysObject) {
		file = exportDocument((IDfSysObject) component);
		files.put(packageName, file);
	    }
	}

	return file;
    }

    public Document getPackageDocument(String packageName) throws DfException {

	// Checked explicitly because HashMap accepts a null key and the lookup would otherwise go
	// ahead.
	if (packageName == null) {
	    throw new NullPointerException("packageName");
	}

	Document document = null;
	WeakReference weakRef = (WeakReference) documents.get(packageName);

	if (weakRef != null) {
	    // get() returns null once the collector has cleared the document, which falls through to a
	    // re-parse below.
	    document = (Document) weakRef.get();
	}

	if (document == null) {

	    File file = getPackageContent(packageName);
	    if (file != null) {
		document = getDomDocument(file);
		// Only the caller's reference keeps the new document alive; since the file stays cached, a
		// later re-parse reads it again without another export.
		documents.put(packageName, new WeakReference(document));
	    }
	}

	return document;
    }

    public int getActivitySequenceNumber() throws DfException {
	return 0;
    }

    // UTILS
    private File exportDocument(IDfSysObject component) throws DfException {

	assert component != null;

	IDfClientX client = new DfClientX();
	IDfExportOperation exportOperation = client.getExportOperation();

	exportOperation.setDestinationDirectory(getSafeExportDirectory());
	exportOperation.disableRegistryUpdates(true);
	exportOperation.add(component);

	DfLogger.debug(this, "Using export directory [{0}]", new String[] { exportOperation.getDestinationDirectory() }, null);

	long start = System.currentTimeMillis();
	boolean success = exportOperation.execute();

	if (success) {
	    DfLogger.debug(this, "Export of content took [{0}] milliseconds",
		    new String[] { Long.toString(System.currentTimeMillis() - start) }, null);
	    // Exactly one component was added, so node 0 is its exported file.
	    return new File(((IDfExportNode) exportOperation.getNodes().get(0)).getFilePath());
	} else {
	    if (exportOperation.getErrors().getCount() > 0) {
		IDfOperationError error = (IDfOperationError) exportOperation.getErrors().get(0);
		throw error.getException();
	    }
	}

	// Reached only when execute returns false with an empty error list.
	throw new DfException("Document source for XPath expression could not be parsed");
    }

    private String getSafeExportDirectory() {

	// one export directory per thread, named after the thread's hashCode
	File exportDir = new File(System.getProperty("java.io.tmpdir"), Integer.toString(Thread.currentThread().hashCode()));

	// Example: a thread whose hashCode is 12345 exports into <tmpdir>/12345, and the same thread
	// reuses that directory on later calls.
	if (!exportDir.exists()) {
	    exportDir.mkdir();
	}

	return exportDir.getAbsolutePath();
    }

    private Document getDomDocument(File file) throws DfException {

	assert file != null;

	Document document = null;

	// try-with-resources closes the stream on success and failure; any exception, including a
	// parser configuration failure from getDocumentBuilder, is logged and rewrapped as
	// DfException.
	try (FileInputStream reader = new FileInputStream(file)) {
	    // use the factory to get document builders
	    long start = System.currentTimeMillis();
	    document = getDocumentBuilder().parse(new InputSource(reader));

	    DfLogger.debug(this, "Parse of XML content took [{0}] milliseconds",
		    new String[] { Long.toString(System.currentTimeMillis() - start) }, null);
	} catch (Exception e) {
	    DfLogger.error(this, "Document source for XPath expression could not be parsed", null, e);
	    throw new DfException("Document source for XPath expression could not be parsed", e);
	}

	// remove the xmlns attribute from the document root element
	// before the document is used for XPath expressions
	document.getDocumentElement().removeAttribute("xmlns");
	return document;
    }

    private static DocumentBuilderFactory factory = null;
    /**
     * Raw ThreadLocal holding each thread's DocumentBuilder, since a builder must not be shared
     * between threads while the factory itself is shared.
     */
    private static ThreadLocal builders = new ThreadLocal();

    // Throws ParserConfigurationException if newDocumentBuilder() fails.
    private DocumentBuilder getDocumentBuilder() throws ParserConfigurationException {

	DocumentBuilder builder = (DocumentBuilder) builders.get();

	if (builder == null) {

	    DocumentBuilderFactory dbf = getDocumentBuilderFactory();
	    // The factory is locked while creating a builder because DocumentBuilderFactory is not
	    // guaranteed to be thread-safe.
	    synchronized (dbf) {
		builder = dbf.newDocumentBuilder();
	    }
	    builders.set(builder);
	}

	return builder;
    }

    private synchronized static DocumentBuilderFactory getDocumentBuilderFactory() {

	if (factory == null) {
	    factory = DocumentBuilderFactory.newInstance();
	    // do not resolve external entities or DTDs
	    try {
		// If one setFeature throws, the later ones in this block are skipped and only a warning is
		// logged, but XInclude and entity expansion are still switched off below.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    } catch (ParserConfigurationException e) {
		DfLogger.warn(PETransitionState.class, "Could not disable external entities", null, e);
	    }
	    factory.setXIncludeAware(false);
	    factory.setExpandEntityReferences(false);
	}
	return factory;
    }
}
