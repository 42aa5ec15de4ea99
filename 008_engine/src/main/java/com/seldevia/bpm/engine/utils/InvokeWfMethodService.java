/*
 * Runs a workflow method class for one workitem and reports to debug listeners what the method
 * printed and where its class was loaded from. Build the object with the workitem, workflow and
 * class name, optionally set base directories and an output stream, then call execute. execute
 * wraps the session in adapters, registers the workflow, workitem and activity packages on the
 * adapted session, resolves the class through getMethodObj and invokes it. Class lookup tries a
 * loader over the base directories and their jars, then the thread context loader, then a docbase
 * module, and stops at the first source that creates an instance.
 */
package com.seldevia.bpm.engine.utils;

import com.seldevia.bpm.engine.adapters.SessionAdapter;
import com.seldevia.bpm.engine.adapters.SessionManagerAdapter;
import com.seldevia.bpm.engine.adapters.WorkflowExAdapter;
import com.seldevia.bpm.engine.adapters.WorkitemExAdapter;
import com.seldevia.bpm.engine.model.exceptions.NotAWorkflowMethodException;
import com.seldevia.bpm.engine.runtime.ProcessEngineManager;
import com.seldevia.bpm.engine.state.ProcessData;
import com.seldevia.bpm.engine.state.ProcessPackage;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.rtutil.WorkflowMethod;
import com.seldevia.bps.DebugMessage;
import com.seldevia.bps.services.DebugEventContext;
import com.seldevia.bps.services.ServiceEventListenerRegistry;
import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.client.IDfWorkitem;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class InvokeWfMethodService {
	private Workitem workitem;
	private Workflow workflow;
	private String implClassName;
	/**
	 * Used by getMethodObj when no base directories were set or the array is empty.
	 */
	public static final String DEFAULT_BASE_DIRECTORY = "R:\\bpm_classes";
	/**
	 * Directories searched first for the method class; each one contributes itself and the .jar
	 * files directly inside it.
	 */
	private String[] baseDirectory;
	/**
	 * When null at execute time, this is replaced by a stream that fills the output buffer. A
	 * caller-supplied stream leaves that buffer empty and is closed by execute through the
	 * PrintWriter.
	 */
	private OutputStream outStream;
	
	public InvokeWfMethodService(Workitem workitem, Workflow workflow, String implClassName) {
		this.workitem = workitem;
		this.workflow = workflow;
		this.implClassName = implClassName;
	}
	
	public void setBaseDirectory(String[] baseDirectory) {
		this.baseDirectory = baseDirectory;
	}
	
	public void setOutputStream(OutputStream outStream) {
		this.outStream = outStream;
	}
	
	public void execute(IDfSession session) throws Exception {
		IDfSessionManager sessionMgrDecorator = new SessionManagerAdapter(session);
		PrintWriter pw = null;
		// Holds the method's printed output only when execute installs its own stream; its
		// contents are sent to listeners in the finally block.
		final StringBuffer buffer = new StringBuffer();
		DebugEventContext eventContext = null;
		try {
			IDfSession sessionDecorator = sessionMgrDecorator.getSession(session.getDocbaseName());
			WorkflowExAdapter workflowAdapter = new WorkflowExAdapter(workflow, sessionDecorator);
			WorkitemExAdapter workitemAdapter = new WorkitemExAdapter(workitem,workflow,sessionDecorator);

			eventContext = new DebugEventContext(workflow.getProcessId(), workitem.getActivityId(), workflow.getKey(), workitem.getKey());
			if (outStream == null) {				
				outStream = new OutputStream() {
					@Override
					public void write(int i) throws IOException {
						// Each byte written becomes one char in the buffer, with no charset
						// decoding.
						buffer.append(String.valueOf((char)i));
					}
				};
			}
			
			pw = new PrintWriter(outStream);
			// This runs before the method is invoked, so the adapted session already holds the
			// workflow, workitem and package objects when the method uses it.
			addObjectsToSession(sessionDecorator, (IDfWorkflow)workflowAdapter, (IDfWorkitem)workitemAdapter, workitem);
			// The cast assumes the manager adapter hands out a SessionAdapter. The underlying
			// docbase session is passed on because getMethodObj uses it for the docbase module
			// lookup.
			final WorkflowMethod wfMethod = this.getMethodObj(((SessionAdapter)sessionDecorator).getDocbaseSession(), eventContext, this.implClassName, this.baseDirectory);
			wfMethod.execute(sessionMgrDecorator, session.getDocbaseName(), ((IDfWorkitem)workitemAdapter).getObjectId(), pw);
		} catch (Exception e) {
			// eventContext is still null if the failure happened before it was built. The
			// exception is rethrown unchanged after it is reported.
			ServiceEventListenerRegistry.getInstance().sendOutboundMessage(DebugMessage.ERROR_MESSAGE,
					eventContext, e);
			throw e;
		}
		finally
		{
			// pw is null only if execution failed before the writer was created, and then no
			// output message is sent. Closing pw also closes outStream.
			if (pw != null) {
				pw.flush();
				pw.close();	
				ServiceEventListenerRegistry.getInstance().sendWorkflowMethodMessage(DebugMessage.OUTPUT_MESSAGE, eventContext, buffer.toString());
			}
		}		
	}
	
	/**
	 * Registers the workflow and workitem adapters on the session adapter, then every package in
	 * the process data for this workitem's activity.
	 */
	private void addObjectsToSession(IDfSession sessionDecorator, IDfWorkflow workflowDecorator, IDfWorkitem workitemDecorator, Workitem workitem) throws Exception {
		((SessionAdapter)sessionDecorator).addObject(workflowDecorator);
		((SessionAdapter)sessionDecorator).addObject(workitemDecorator);
		ProcessData processData = ProcessEngineManager.getProcessEngineApi().getActivityProcessData(workitem.getKey());
		Collection<ProcessPackage> processPackages = processData.getAllPackages();
		for (ProcessPackage processPackage : processPackages){
			((SessionAdapter)sessionDecorator).addObject(processPackage);
		}
	}

	/**
	 * Returns the first instance created from the three sources in order; methodLocationInfo stays
	 * empty when the context class loader supplies it. Throws RuntimeException if no source yields
	 * an instance. Throws NotAWorkflowMethodException if the instance is not a WorkflowMethod,
	 * after the location message has already been sent.
	 */
	private WorkflowMethod getMethodObj(IDfSession session, DebugEventContext eventContext, String implClassName, String[] baseDirectories) throws Exception {
		if (baseDirectories == null || baseDirectories.length == 0) {
			baseDirectories = new String[]{DEFAULT_BASE_DIRECTORY};
		}
		URL[] urls = getJarFileURLsFromBaseDirectories(baseDirectories);
		// A URLClassLoader built this way delegates to the system class loader first, so classes
		// visible there resolve before the base directories are consulted.
		ClassLoader classLoader = new URLClassLoader(urls);
		
		//try custom folder first.
		Object obj = null;
		String methodLocationInfo = "";
		try {
			Class cl = classLoader.loadClass(implClassName);
			obj = cl.newInstance();
			methodLocationInfo = "Class '" + implClassName + "' loaded from " +
			cl.getClassLoader().getResource(implClassName.replace(".", "/") + ".class").getPath();
		}
		catch(Throwable t) {
			// Catching Throwable also covers linkage errors, instantiation failures and the
			// resource-path lookup, so any failure here falls through to the next source.
			obj = null;
			DfLogger.debug(this, "Could not find method {0} in Custom and dba/java_methods folder", new String[]{implClassName}, t);
		}
		
		//try the current thread's associated classloader
		if (obj == null) {
			try {
				ClassLoader cld = Thread.currentThread().getContextClassLoader();
				Class cl = cld.loadClass(implClassName);
				obj = cl.newInstance();
			}
			catch(Throwable t) {
				obj = null;
				DfLogger.debug(this, "Could not find method {0}", new String[]{implClassName}, t);
			}		
		}
		
		if (obj == null) {		
			try {
				obj = DocbaseUtils.newModule(session, implClassName);
				methodLocationInfo = "Class '" + implClassName + "' loaded from Docbase";
			}
			catch(DfException e) {
				DfLogger.debug(this, "Could not find method business object {0} in Docbase", new String[]{implClassName}, e);
			}
		}
		if (obj == null) {
    		throw new RuntimeException("Class '" + implClassName + "' does not exist in custom or dba/java_methods directory or in docbase ");
    	}
		
		ServiceEventListenerRegistry.getInstance().sendWorkflowMethodMessage(DebugMessage.OUTPUT_MESSAGE, eventContext, methodLocationInfo);

		if (!(obj instanceof WorkflowMethod)) {
			throw new NotAWorkflowMethodException("Cannot debug the method as class does not extend from WorkflowMethod" , implClassName);
		}
		return (WorkflowMethod) obj;
	}
	
    /**
     * Each base directory is added as a URL, followed by the .jar files directly in it but not in
     * its subdirectories. For a directory holding a.jar and notes.txt, the result is the directory
     * and a.jar. A missing path or a non-directory gives null from listFiles and contributes only
     * its own URL.
     */
    private URL[] getJarFileURLsFromBaseDirectories(String[] baseDirectories) throws MalformedURLException {
        	List<URL> urlList = new ArrayList<URL>();
        	for (String baseDirectory : baseDirectories) {
	            	urlList.add(new File(baseDirectory).toURL());
	            	File f = new File(baseDirectory);
	            File files[] = f.listFiles();
	            if (files != null) {
	            	for (File eachFile : files) {
	            		if (eachFile.getName().endsWith(".jar")) {
	            			urlList.add(eachFile.toURL());
	            		}
	            	}
	            } 
        	}
        	return urlList.toArray(new URL[urlList.size()]);      
    }
   }
