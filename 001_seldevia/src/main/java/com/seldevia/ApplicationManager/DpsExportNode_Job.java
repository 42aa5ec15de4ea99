/*
 * Exports a job object: createSubgraph runs the parent's work, copies the job's scheduling and
 * method settings, including dates kept as strings, reads the repeating method_arguments and
 * method_data into arrays, and then links the node for the dm_method named by method_name. That
 * method node gets an overwrite upgrade option unless one was already set. Start and end messages
 * are logged at level 1 with the indent raised between them.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;

import java.io.Serializable;

public class DpsExportNode_Job extends DpsExportNode_SysObject implements Serializable	
{
	private String objectName;						//object_name (String)
	private String methodName;						//method_name (String)
	private boolean passStandardArguments;//pass_standard_arguments (Boolean)
	private String[] methodArguments;			//method_arguments (repeating string)
	private int maxIterations;						//max_iterations (int)
	private int runInterval;							//run_interval (int)
	private int runMode;									//run_mode (int)
	private int continuationInterval;			//a_continuation_interval (int)
	private boolean inactiveAfterFailure; //inactivate_after_failure (Boolean)
	private boolean isInactive;						//is_inactive (Boolean)
	private int traceLevel;								//method_trace_level (int)
	private String targetServer;					//target_server (String)
	private String[] methodData;					//method_data (repeating string)
	/**
	 * Read with getString, so the date is kept in the string form the object returns rather than
	 * as a date value.
	 */
	private String startDate;							//start_date (Date->String)
	private String expirationDate;				//expiration_date (Date->String)
	private boolean runNow;								//run_now (Boolean)
	
	private DpsExportNode_Method methodNode;// the method named by method_name
	static final long serialVersionUID = 1L;
	
	public String getObjectName()													{ return objectName; }
	public String getMethodName()													{ return methodName; }
	public boolean getPassStandardArguments()							{ return passStandardArguments; }
	/**
	 * methodArguments and methodData are created only in createSubgraph, so this and the other
	 * count and index getters need that call first; an empty repeating attribute gives a count of
	 * 0.
	 */
	public int getNumberOfArguments()											{ return methodArguments.length; }
	public String getArgumentAtIndex(int i)								{ return methodArguments[i]; }
	public int getMaxIterations()													{ return maxIterations; }
	public int getRunInterval()														{ return runInterval; }
	public int getRunMode()																{ return runMode; }
	public int getContinuationInterval()									{ return continuationInterval; }
	public boolean getInactiveAfterFailure()							{ return inactiveAfterFailure; }
	public boolean getIsInactive()												{ return isInactive; }
	public int getTraceLevel()														{ return traceLevel; }
	public String getTargetServer()												{ return targetServer; }
	public String getStartDate()													{ return startDate; }
	public String getExpirationDate()											{ return expirationDate; }
	public boolean getRunNow()														{ return runNow; }
	public int getNumberOfMethodData()										{ return methodData.length; }
	public String getMethodDataAtIndex(int i)							{ return methodData[i]; }
	public DpsExportNode_Method getMethodNode()						{ return methodNode; }

	DpsExportNode createSubgraph(DpsExportApplication app, IDfPersistentObject po)
																													throws DfException, DfDocAppException
	{

		DpsUtilities.writeOutput(1,"Archiving Dm_Job : " + po.getString("object_name"));
		// Raised before the parent call so any output written while the parent and the method node
		// run is indented under this job.
		DpsUtilities.increaseIndentLevel();

		// do what the parent does first
		super.createSubgraph(app, po);

		// po must be a sysobject; the attributes below are all read by name rather than through
		// typed accessors.
		IDfSysObject returnSysObject = (IDfSysObject)po;

		objectName = returnSysObject.getString("object_name");
		methodName = returnSysObject.getString("method_name");
		passStandardArguments = returnSysObject.getBoolean("pass_standard_arguments");
		maxIterations = returnSysObject.getInt("max_iterations");
		runInterval = returnSysObject.getInt("run_interval");
		runMode = returnSysObject.getInt("run_mode");
		continuationInterval = returnSysObject.getInt("a_continuation_interval");
		inactiveAfterFailure = returnSysObject.getBoolean("inactivate_after_failure");
		isInactive = returnSysObject.getBoolean("is_inactive");
		traceLevel = returnSysObject.getInt("method_trace_level");
		targetServer = returnSysObject.getString("target_server");
		startDate = returnSysObject.getString("start_date");
		expirationDate = returnSysObject.getString("expiration_date");
		runNow = returnSysObject.getBoolean("run_now");
		
		//
		// retrieve repeating values
		//
		int numValues = returnSysObject.getValueCount("method_arguments");
		// Arrays are sized from the value count, so a job with no arguments gets an empty array,
		// and values keep their repeating positions.
		methodArguments = new String[numValues];
		for(int i=0;i<numValues;i++)
			methodArguments[i] = returnSysObject.getRepeatingString("method_arguments", i);
		
		numValues = returnSysObject.getValueCount("method_data");
		methodData = new String[numValues];
		for(int i=0;i<numValues;i++)
			methodData[i] = returnSysObject.getRepeatingString("method_data", i);

		//
		// finally, set the reference to the method
		//
		methodNode = (DpsExportNode_Method)app.getOrCreateSubgraphByTypeAndName("dm_method", methodName);

		//
		// Ensure that the method has an upgrade option
		// if it hasn't been previously set
		//
		if (methodNode.getUpgradeOption() == IDfApplication.UPGOPTION_UNKNOWN)
		{
			// Only UPGOPTION_UNKNOWN is replaced by UPGOPTION_OVERWRITE; an option already set on
			// the method node keeps its value.
			methodNode.setUpgradeOption(IDfApplication.UPGOPTION_OVERWRITE);
		}
		
		DpsUtilities.decreaseIndentLevel();
		DpsUtilities.writeOutput(1,"Archived Dm_Job : " + po.getString("object_name"));
		
		return this;

	}	//end createSubgraph()			

	DpsExportNode_Job()
	{
	}

}		//end DpsExportNode_Job
