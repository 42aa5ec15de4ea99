/*
 * Runs an automatic activity's workflow method. The constructor records the method verb and works
 * out, once, the directories searched for custom classes. Each executeWorkitem call hands the
 * workitem, its workflow, the verb and those directories to a new InvokeWfMethodService, which it
 * runs with the current session.
 */
package com.seldevia.bpm.engine.model.activity;

import com.seldevia.bpm.engine.runtime.activity.AutoTaskPerformer;
import com.seldevia.bpm.engine.services.ProcessEngineExecutionContext;
import com.seldevia.bpm.engine.state.ActivityExecutorContext;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.engine.utils.InvokeWfMethodService;
import com.seldevia.bpm.engine.utils.SessionUtils;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

import java.util.ArrayList;
import java.util.List;

public class WorkflowMethodActivityTaskHandler extends AbstractActivityTaskHandler {
	
	private String methodVerb;
	/**
	 * Static, so it is set before the instance fields below that build paths with it.
	 */
	private static final String fileSeperator = System.getProperty("file.separator");
	private final String CUSTOM_DIRECTORY = "custom";
	private final String DBA_JAVA_METHODS_DIRECTORY = "dba" + fileSeperator + "java_methods";
	private String[] baseDirectoryForCustomClasses;

	public WorkflowMethodActivityTaskHandler(Activity activity, String methodVerb) throws DfException {
		super(activity, new AutoTaskPerformer());
		this.methodVerb = methodVerb;
		initializeBaseDirsForCustomClasses();
	}

	@Override
	public void executeWorkitem(ActivityExecutorContext activityExecutorContext, String user, ProcessEngineExecutionContext.ExecutionEngineType execEngineType) throws Exception {

		Workflow workflow = activityExecutorContext.getWorkflow();
		Workitem workitem = activityExecutorContext.getWorkitem();
		IDfSession session = SessionUtils.getSession();

		InvokeWfMethodService wfMethodService = new InvokeWfMethodService(workitem, workflow, methodVerb);
		wfMethodService.setBaseDirectory(baseDirectoryForCustomClasses);
		wfMethodService.execute(session);

	}
	
	/**
	 * The list order is fixed: the custom folder under the working directory comes first. The
	 * folder under the DOCUMENTUM install location follows, and only when that variable is set and
	 * non-empty. With user.dir /opt/app and DOCUMENTUM /dctm on Unix, the result is
	 * {/opt/app/custom, /dctm/dba/java_methods}.
	 */
	private void initializeBaseDirsForCustomClasses() throws DfException {
		List<String> baseDirsList = new ArrayList<String>();
		baseDirsList.add(System.getProperty("user.dir") + fileSeperator + CUSTOM_DIRECTORY);
		String dctmInstallLoc = System.getenv("DOCUMENTUM");
    	if(!StringUtils.isEmpty(dctmInstallLoc)) {
    		baseDirsList.add(dctmInstallLoc + fileSeperator + DBA_JAVA_METHODS_DIRECTORY);
    	}
		baseDirectoryForCustomClasses = baseDirsList.toArray(new String[baseDirsList.size()]);
	}

}
