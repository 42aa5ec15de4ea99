/*
 * Sends an email notification through a docbase-loaded service module described by a
 * ServiceDefinition, putting the sender and recipients into an execution context built from a
 * workitem or workflow. sendEmail opens its own session from the registry's session manager,
 * updates the template parameters, writes the SMTP host and port into the definition's config
 * parameters and builds the context. It then loads, initializes and executes the service. The
 * session is released in a finally block whether or not sending succeeds, and nothing happens when
 * the mapping is null.
 */
package com.seldevia.bpm.engine.utils;

import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.services.ProcessEngineExecutionContext;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bps.ExecutionContext;
import com.seldevia.bps.ServiceDefinition;
import com.seldevia.bps.ServiceDefinitionConfigError;
import com.seldevia.bps.ServiceInitializationException;
import com.seldevia.bps.outbound.Service;
import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.bps.utils.EmailTemplateUtil;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;

import java.util.List;
import java.util.Map;

public class SendEmailUsingTemplate {
	
	public static void sendEmail(
		final String smtpHost,
		final int smtpPort,
		final String fromEmailAddress,
		final List<String> recipientsEmailAddress,
		final ServiceDefinition emailTemplateMapping,
		final Workflow workflow,
		final Workitem workitem) throws DfException {
		if (emailTemplateMapping != null) {	
			IDfSessionManager sessMgr = ProcessEngineRegistry.getInstance().getDocbaseSessionManager();
			String docbaseName = ProcessEngineRegistry.getInstance().getDocbaseName();
			IDfSession session = null;
			try { 
				session = sessMgr.newSession(docbaseName);
				EmailTemplateUtil.updateEmailTemplateParams(session, emailTemplateMapping.getConfigParams());
				// The port is stored as text, so 25 becomes "25". These values go into the map
				// returned by getConfigParams before the service is initialized from the
				// definition.
				updateServiceDefinition(emailTemplateMapping.getConfigParams(), smtpHost, smtpPort);
				ExecutionContext context = createExecutionContext(session, workflow, workitem, 
						fromEmailAddress, recipientsEmailAddress);
				sendMailNotification(session, emailTemplateMapping, context);
			}
			finally {
				if (session != null) {
					sessMgr.release(session);
				}
			}			
			
		}
	}
	
	private static void updateServiceDefinition(Map<String, String> configParams, String smtpHost, int smtpPort) {
		configParams.put("HOSTNAME",smtpHost);
		configParams.put("PORT_NUMBER", String.valueOf(smtpPort));
	}
	
	/**
	 * The workitem takes precedence when both are given; the workflow path passes an empty string
	 * where the workitem path passes null. Every failure, including the both-null check, comes out
	 * wrapped in a new DfException.
	 */
	private static ExecutionContext createExecutionContext(IDfSession session,
				Workflow workflow, Workitem workitem,
				String fromEmailAddress,
				List<String> recipientsEmailAddress)
				throws DfException {
		ExecutionContext execContext = null;
		try {
				if (workitem != null) {
					execContext = new ProcessEngineExecutionContext(session, workitem, null );
				} else {
					if (workflow != null) {
						execContext = new ProcessEngineExecutionContext(session, workflow, "");
					} else {
						throw new DfException("Both workflow and workitem objects are null objects");
					}
				}
			execContext.setExecutionData("from", fromEmailAddress);
			execContext.setExecutionData("recipients", recipientsEmailAddress);
			return execContext;
		} catch (Exception e) {
			throw new DfException(e);
		}
	}

	
	/**
	 * Any exception from loading, initializing or executing the service is rethrown as a
	 * DfException with a fixed message. sendEmail does not use the returned execute status.
	 */
	private static int sendMailNotification(IDfSession session, ServiceDefinition serviceDef, ExecutionContext context)
			throws DfException {
		try {
			Service service = createServiceModule(serviceDef, session);
			return executeSMTPService(service, context);
		} catch (Exception e) {
			throw new DfException("Error in sending email notification", e);
		}
	}
	
	private static Service createServiceModule(ServiceDefinition serviceDef,
			IDfSession session) throws DfException, ServiceDefinitionConfigError,
			ServiceInitializationException {

		String runTimeModule = serviceDef.getRuntimeModuleName();
		Service service = getServiceFromModuleName(runTimeModule, session);
		service.init(serviceDef);
		DfLogger.debug(null,
				"Initializing service {0}. Service configuration parameters\n{1}",
				new String[]{serviceDef.getName(), serviceDef.toString()}, null);
		return service;
	}
	
	/**
	 * Rejects a module that does not implement Service with a configuration error naming the
	 * loaded class.
	 */
	private static Service getServiceFromModuleName(String runTimeModule, IDfSession session) throws DfException, ServiceDefinitionConfigError {
		DfLogger.debug(null,"Loading module {0}",
				new String[] { runTimeModule }, null);
		Object module = DocbaseUtils.newModule(session, runTimeModule);
		if (!(module instanceof Service))
			throw new ServiceDefinitionConfigError(
					"Service implementation class does not implement com.seldevia.bps.outbound.Service interface: "
							+ module.getClass().getName());

		return (Service) module;
	}

	
	/**
	 * save runs only when execute returns normally, while destroy runs in every case. The value
	 * returned is whatever the service reports.
	 */
	private static int executeSMTPService(Service service, ExecutionContext context) throws Exception {
		int retValue = 0; 
		try {
			retValue = service.execute(context);
			context.save();
		}
		finally {
			context.destroy();
		}	   
		return retValue;
	}

}
