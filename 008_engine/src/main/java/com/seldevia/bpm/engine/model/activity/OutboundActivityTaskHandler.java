/*
 * Runs an automatic activity by calling an outbound service. On the first execution, the handler
 * reads the activity's service definition and loads the runtime module it names. It checks that
 * the module implements Service, initializes it, and caches it in the handler. Every execution
 * then passes the session, the cached service and the workitem context to InvokeOutboundService.
 */
package com.seldevia.bpm.engine.model.activity;

import com.seldevia.bpm.engine.runtime.activity.AutoTaskPerformer;
import com.seldevia.bpm.engine.services.ProcessEngineExecutionContext;
import com.seldevia.bpm.engine.state.ActivityExecutorContext;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.engine.utils.InvokeOutboundService;
import com.seldevia.bpm.engine.utils.SessionUtils;
import com.seldevia.bps.ServiceDefinition;
import com.seldevia.bps.ServiceDefinitionConfigError;
import com.seldevia.bps.ServiceInitializationException;
import com.seldevia.bps.outbound.Service;
import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;

public class OutboundActivityTaskHandler
		extends
		AbstractActivityTaskHandler {
	/**
	 * Null until the first executeWorkitem call. After that, every later execution of this handler
	 * reuses the same instance.
	 */
	private Service service;

	/**
	 * @param activity
	 * @throws ServiceInitializationException 
	 * @throws ServiceDefinitionConfigError 
	 * @throws DfException 
	 */
	public OutboundActivityTaskHandler(Activity activity)
			throws DfException, ServiceInitializationException, ServiceDefinitionConfigError {
		super(activity, new AutoTaskPerformer());
		}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.seldevia.bpm.engine.model.activity.AbstractActivityTaskHandler
	 * #executeWorkitem
	 * (com.seldevia.bpm.engine.state.ActivityExecutorContext, java.lang.String,
	 * com.seldevia.bpm.engine.services.ProcessEngineExecutionContext.ExecutionEngineType)
	 */
	@Override
	public void executeWorkitem(ActivityExecutorContext activityExecutorContext, String user,
			ProcessEngineExecutionContext.ExecutionEngineType execEngineType) throws Exception {
		Workitem workitem = activityExecutorContext.getWorkitem();
		Workflow workflow = activityExecutorContext.getWorkflow();
		InvokeOutboundService outboundSvc = new InvokeOutboundService();
		//The service module is created and initialized lazily on first execution
		IDfSession session = SessionUtils.getSession();
		// Locking on the handler lets only one thread create and initialize the service.
		// Concurrent first executions therefore do not build two modules.
		synchronized (this) {
			if (service == null) {
				ServiceDefinition serviceDefn = activity.getServiceDefinition(session);
				Service created = createServiceModule(serviceDefn, session);
				created.init(serviceDefn);
				// The field is set only after init succeeds. If creation or init throws, the field
				// stays null and the next execution tries again.
				this.service = created;
			}
		}
		outboundSvc.invokeService(session, this.service, activity, workitem, workflow, execEngineType);
	}

	private Service createServiceModule(ServiceDefinition serviceDef, IDfSession session) throws DfException,
			ServiceDefinitionConfigError {
		String runTimeModule = serviceDef.getRuntimeModuleName();
		Service service = getServiceFromModuleName(runTimeModule, session);
		DfLogger.debug(this, "Initializing service {0}. Service configuration parameters\n{1}", new String[] {
				serviceDef.getName(), serviceDef.toString() }, null);
		return service;
	}

	/**
	 * @param runTimeModule
	 * @param session
	 * @throws DfException
	 * @throws ServiceDefinitionConfigError
	 */
	private Service getServiceFromModuleName(String runTimeModule, IDfSession session) throws DfException,
			ServiceDefinitionConfigError {
		Service service;
		DfLogger.debug(this, "Loading module {0}",
				new String[] { runTimeModule }, null);
		// The module is loaded by its runtime module name through the session. Its type is unknown
		// until the check below.
		Object module = DocbaseUtils.newModule(session, runTimeModule);

		// A module of any other type is rejected with a configuration error that names its actual
		// class, instead of failing later on a cast.
		if (!(module instanceof Service))
			throw new ServiceDefinitionConfigError(
					"Service implementation class does not implement com.seldevia.bps.outbound.Service interface: "
							+ module.getClass().getName());

		service = (Service) module;
		return service;
	}

}
