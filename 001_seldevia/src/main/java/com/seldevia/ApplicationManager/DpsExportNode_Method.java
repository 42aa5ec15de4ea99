package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;

import java.io.File;
import java.io.Serializable;

/**
 * Export node for a method. When the method uses its content, that content is also written to a
 * file.
 */
public class DpsExportNode_Method extends DpsExportNode_SysObject implements Serializable
{
	// information about the method
	private String methodName;						//object_name (String)
	private String methodVerb;						//method_verb (String)
	private String methodType;						//method_type (String)
	private boolean useMethodContent;			//use_method_content (Boolean)
	private boolean launchAsync;					//launch_async (Boolean)
	private boolean launchDirect;					//launch_direct (Boolean)
	private boolean runAsServer;					//run_as_server (Boolean)
	private boolean traceLaunch;					//trace_launch (Boolean)
	private int timeoutMin;								//timeout_min (int)
	private int timeoutDefault;						//timeout_default (int)
	private int timeoutMax;								//timeout_max (int)
	/**
	 * Defaults to false so repositories without use_method_server export it as false.
	 */
	private boolean useMethodServer = false;	//use_method_server (Boolean) false if the attribute is missing

	// we also need a file name for this method's content
	private String filename;
	static final long serialVersionUID = 1L;

	public String getMethodName()	{ return methodName; }
	public String getMethodVerb()	{ return methodVerb; }
	public String getMethodType()	{ return methodType; }

	public boolean getUseMethodContent() { return useMethodContent; }
	public boolean getLaunchAsync()	{ return launchAsync; }
	public boolean getLaunchDirect() { return launchDirect; }
	public boolean getRunAsServer() { return runAsServer; }
	public boolean getTraceLaunch()	{ return traceLaunch; }

	public int getTimeoutMin() { return timeoutMin; }
	public int getTimeoutDefault() { return timeoutDefault; }
	public int getTimeoutMax() { return timeoutMax; }
	
	public String getFilename() { return filename; }
	
	public boolean getUseMethodServer()	{ return useMethodServer; }

	DpsExportNode createSubgraph(DpsExportApplication app, IDfPersistentObject po)
																													throws DfException, DfDocAppException
	{

		DpsUtilities.writeOutput(1,"Archiving Dm_Method : " + po.getString("object_name"));
		DpsUtilities.increaseIndentLevel();
		
		// do what the parent does first
		super.createSubgraph(app, po);

		IDfSysObject returnMethod = (IDfSysObject)po;
		
		methodName = returnMethod.getObjectName();
		methodVerb = returnMethod.getString("method_verb");
		methodType = returnMethod.getString("method_type");
		useMethodContent = returnMethod.getBoolean("use_method_content");
		launchAsync = returnMethod.getBoolean("launch_async");
		launchDirect = returnMethod.getBoolean("launch_direct");
		runAsServer = returnMethod.getBoolean("run_as_server");
		traceLaunch = returnMethod.getBoolean("trace_launch");
		timeoutMin = returnMethod.getInt("timeout_min");
		timeoutDefault = returnMethod.getInt("timeout_default");
		timeoutMax = returnMethod.getInt("timeout_max");

		//
		// test for usemethodserver
		//
		if(returnMethod.hasAttr("use_method_server"))
		{
			useMethodServer = returnMethod.getBoolean("use_method_server");
		}

		// ----------------------------------------------------------------
		//
		// if this method uses its content, let's go ahead and save it now!
		//
		if (useMethodContent)
		{
			// The content goes under a unique name in the export directory, and only the bare name
			// is stored. Readers must join it with the same directory.
			File dir = app.getDirectory();

			String tempFileName = app.getUniqueFilename();
			File outputFile = new File(dir,tempFileName);
			// The filename field is set only after getFile returns, so a failed write leaves it
			// null.
			returnMethod.getFile(outputFile.getPath());
			filename = tempFileName;
		}

		DpsUtilities.decreaseIndentLevel();
		DpsUtilities.writeOutput(1,"Archived Dm_Method : " + methodName);

		return this;
	}	//end createSubgraph()			

	DpsExportNode_Method()
	{
	}

	//
	// overridden methods
	//
	public int translateToDefaultUpgOption()
	{
		return 1;
	}

}		//end DpsExportNode_Method
