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

    private static final String SEND_EMAIL_CONTEXT = "SEND_EMAIL_CONTEXT";

    public static void sendEmail(String smtpHost, int smtpPort,
            String fromEmailAddress, List<String> recipientsEmailAddress,
            ServiceDefinition emailTemplateMapping, Workflow workflow, Workitem workitem)
            throws DfException {

        // With no template mapping nothing is sent and no session is opened.
        if (emailTemplateMapping != null) {
            IDfSessionManager sessMgr = ProcessEngineRegistry
                    .getInstance().getDocbaseSessionManager();
            String docbaseName = ProcessEngineRegistry.getInstance()
                    .getDocbaseName();
            IDfSession session = null;
            try {
                // The session comes from the engine registry's manager, not from the caller, and
                // is always released in the finally block, even when sending fails.
                session = sessMgr.newSession(docbaseName);
                EmailTemplateUtil.updateEmailTemplateParams(session,
                        emailTemplateMapping.getConfigParams());
                // Writes SMTP host and port into the mapping's own parameter map, so the change
                // stays on the passed service definition after this call returns.
                updateServiceDefinition(emailTemplateMapping.getConfigParams(),
                        smtpHost, smtpPort);
                ExecutionContext context = createExecutionContext(session,
                        workflow, workitem,fromEmailAddress, recipientsEmailAddress);
                sendMailNotification(session, emailTemplateMapping, context);
            } catch (Throwable t) {
      
               throw new DfException("Error in sending email notification", t);
  
            } finally {
                if (session != null) {
                    sessMgr.release(session);
                }
            }
        }
    }

    /**
     * Updates SMTP server name and port number to the service definition
     * parameters
     *
     * @param configParams : Service definition parameters.
     * @param smtpHost : SMTP host name.
     * @param smtpPort : Port number to be used for SMTP server.
     */
    private static void updateServiceDefinition(
            Map<String, String> configParams, String smtpHost, int smtpPort) {
        // Port is stored as text, e.g. 25 becomes "25".
        configParams.put("HOSTNAME", smtpHost);
        configParams.put("PORT_NUMBER", String.valueOf(smtpPort));
    }

    /**
     * Creates {@link ProcessEngineExecutionContext} for given workitem,
     * or for the workflow when no workitem is given.
     *
     * @param session
     * @param workflow
     * @param workitem
     * @param fromEmailAddress
     * @param recipientsEmailAddress
     * @return
     * @throws DfException
     */
    private static ExecutionContext createExecutionContext(IDfSession session,
            Workflow workflow, Workitem workitem, String fromEmailAddress,
            List<String> recipientsEmailAddress) throws DfException {
        try {
        	ExecutionContext execContext = null;
        	// A workitem takes precedence; the workflow is used only when no workitem is given,
        	// and one of the two is required.
        	if (workitem != null) {
        		execContext = new ProcessEngineExecutionContext(
                        session, workitem, null, false);
        	} else if (workflow != null) {
        		execContext = new ProcessEngineExecutionContext(
                        session, workflow, "");
    		} else {
    			throw new DfException("Both workflow and workitem objects are null objects");
    		}
            // Add the recipient and from email address to the context so that
            // the same can be used while substituting these variables in the
            // email template
            execContext.setExecutionData("from", fromEmailAddress);
            execContext.setExecutionData("recipients", recipientsEmailAddress);
            return execContext;
        } catch (Exception ex) {
            throw new DfException(ex);
        }
    }

    /**
     * Send the mail notification by using BPS mail service.
     *
     * @param session : IDFSession to be used by this method.
     * @param serviceDef : Service definition for the mail service.
     * @param context : Execution context for the mail service.
     * @throws Exception
     */
    private static int sendMailNotification(IDfSession session,
            ServiceDefinition serviceDef, ExecutionContext context)
            throws Exception {
        Service service = createServiceModule(serviceDef, session);
        return executeSMTPService(service, context);
    }

    private static Service createServiceModule(ServiceDefinition serviceDef,
            IDfSession session) throws DfException, ServiceDefinitionConfigError,
            ServiceInitializationException {
        String runTimeModule = serviceDef.getRuntimeModuleName();
        Service service = getServiceFromModuleName(runTimeModule, session);
        // The service is initialised before logging, so an init failure is not preceded by the
        // debug message.
        service.init(serviceDef);
        DfLogger.debug(null,
                "Initializing service {0}. Service configuration parameters\n{1}",
                new String[]{
            serviceDef.getName(), serviceDef.toString()
        }, null);

        return service;
    }

    private static Service getServiceFromModuleName(String runTimeModule,
            IDfSession session) throws DfException, ServiceDefinitionConfigError {

        DfLogger.debug(null, "Loading module {0}",
                new String[]{runTimeModule}, null);

        Object module = DocbaseUtils.newModule(session, runTimeModule);
        // A null module also fails this check and then throws NullPointerException when its class
        // name is read.
        if (!(module instanceof Service)) {
            throw new ServiceDefinitionConfigError(
                    "Service implementation class does not implement com.seldevia.bps.outbound.Service interface: "
                    + module.getClass().getName());
        }
        return (Service) module;
    }

    /**
     * Executes the mail service to send the mail.
     *
     * @param service : Service object for the mail service.
     * @param context : Execution context for the mail service.
     * @return
     * @throws Exception
     */
    private static int executeSMTPService(Service service,
            ExecutionContext context) throws Exception {
        int retValue;
        try {
            // Marks the context before execute so the service can tell this send apart from other
            // uses.
            context.setExecutionData(SEND_EMAIL_CONTEXT,
                    "DEBUGGER_EMAIL_NOTIFICATION_EVENT");
            retValue = service.execute(context);
            // Save runs only if execute returns; destroy always runs, so the context cannot be
            // used after this method.
            context.save();
        } finally {
            context.destroy();
        }
        return retValue;
    }
}
