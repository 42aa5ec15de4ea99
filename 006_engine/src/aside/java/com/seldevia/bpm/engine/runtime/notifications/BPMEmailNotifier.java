/*
 * Sends an activity's email notification once the surrounding engine transaction finishes.
 * Construction registers the instance as a synchronization listener on the current transaction,
 * and afterCompletion uses the transaction outcome and the event type to decide whether to call
 * sendEmail. sendEmail turns user names into addresses through the identity service, then picks a
 * template: the activity-level binding, else the process-level one looked up from the cached
 * process model, else the engine's default notification path. If no transaction is active, nothing
 * is registered, so a caller must invoke sendEmail itself.
 */
package com.seldevia.bpm.engine.runtime.notifications;

import com.seldevia.bpm.engine.identity.IdentityService;
import com.seldevia.bpm.engine.identity.IdentityServiceException;
import com.seldevia.bpm.engine.identity.UserDoesNotExistException;
import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.bpm.engine.model.ProcessModelCache;
import com.seldevia.bpm.engine.model.activity.Activity;
import com.seldevia.bpm.engine.model.exceptions.ProcessModelRetrievingException;
import com.seldevia.bpm.engine.model.notifications.NotificationEventTypes;
import com.seldevia.bpm.engine.runtime.ProcessEngineConfiguration;
import com.seldevia.bpm.engine.runtime.ProcessEngineRegistry;
import com.seldevia.bpm.engine.runtime.WorkflowEventListeners;
import com.seldevia.bpm.engine.state.Workflow;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.engine.transaction.GlobalTransaction;
import com.seldevia.bpm.engine.transaction.TransactionManager;
import com.seldevia.bpm.engine.transaction.TransactionStatus;
import com.seldevia.bpm.engine.transaction.TransactionSynchronization;
import com.seldevia.bpm.engine.utils.SendEmailUsingTemplate;
import com.seldevia.bps.ServiceDefinition;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;

import java.util.ArrayList;
import java.util.List;

public class BPMEmailNotifier implements TransactionSynchronization{

    /**
     * Template binding for the event. Null means there is no activity-level template, and
     * sendEmail may then fill it from the process model, so a second send reuses that lookup.
     */
    private ServiceDefinition emailTemplateBinding;
    private NotificationEventTypes eventType;
    private Workflow workflow;
    private Workitem workitem;
    private String fromUser;
    private List<String> recipients;
    private String defaultMessage;
    private Activity activity;

    /**
     * Stores every argument as given and registers with the current transaction as its last step,
     * so all fields are set before the transaction holds a reference to this instance.
     */
    public BPMEmailNotifier(Activity activity, ServiceDefinition emailTemplateBinding, NotificationEventTypes eventType, Workflow workflow, Workitem workitem, String fromUser, List<String> recipients, String defaultMessage) {
        this.activity = activity;
        this.emailTemplateBinding = emailTemplateBinding;
        this.eventType = eventType;
        this.workflow = workflow;
        this.workitem = workitem;
        this.fromUser = fromUser;
        this.recipients = recipients;
        this.defaultMessage = defaultMessage;

        listenToCurrentTransaction();
    }

    public BPMEmailNotifier(Activity activity,  NotificationEventTypes eventType, Workflow workflow, Workitem workitem, String fromUser, List<String> recipientUsers) {
        // Takes the template from the activity's own notification settings for this event and
        // leaves the default message null. activity.getEmailNotifications() must return non-null
        // here, or construction fails with a NullPointerException.
        this(activity, activity.getEmailNotifications().getServiceDefinition(eventType), eventType, workflow, workitem, fromUser, recipientUsers, null);
    }

    /**
     * Reads the SMTP host and port from the engine configuration, then resolves the sender and
     * each recipient to an address, keeping recipient order. Lookup exceptions propagate to the
     * caller.
     */
    public void sendEmail() throws DfException, UserDoesNotExistException, IdentityServiceException {
        ProcessEngineConfiguration config = ProcessEngineRegistry.getInstance().getProcessEngineConfiguration();

        String smtpHost = config.getSmtpServer();
        int smtpPort = config.getSmtpPort();

        IdentityService identitySvc = ProcessEngineRegistry.getInstance().getIdentityService();

        // With no identity service registered, the method returns without sending anything.
        if (identitySvc != null) {
            String fromEmailAddress = identitySvc.getEmailAddress(fromUser);

            List<String> recipientsEmailAddress = new ArrayList<String>();
            for (String recipientUser : recipients) {
                String toEmailAddress = identitySvc.getEmailAddress(recipientUser);
                recipientsEmailAddress.add(toEmailAddress);
            }

            // Falls back to the process-level template only when the activity supplied none.
            if (emailTemplateBinding == null) {
                getProcessLevelEmailTemplateId();
            }

            // Still no template: the default notification gets the ids of the process, activity,
            // workflow and workitem, with null passed for a missing workflow or workitem.
            if (emailTemplateBinding == null) {
                String workflowId = (workflow == null) ? null : workflow.getKey();
                String workitemId = (workitem == null) ? null : workitem.getKey();

                WorkflowEventListeners.getInstance().sendDefaultEmailNotification(activity.getProcessId(), activity.getId(), workflowId, workitemId, eventType, fromEmailAddress, recipientsEmailAddress, defaultMessage);
            } else {
                SendEmailUsingTemplate.sendEmail(smtpHost, smtpPort, fromEmailAddress, recipientsEmailAddress, emailTemplateBinding, workflow, workitem);
            }
        }
    }

    /**
     * Sets emailTemplateBinding from the process model's notification settings for this event. If
     * the model has no settings, the field stays null. A retrieval failure is printed and also
     * leaves it null, so sendEmail takes the default path.
     */
    private void getProcessLevelEmailTemplateId() {
        ProcessModel processModel = null;
        try {
            processModel = ProcessModelCache.getInstance().getProcessModel(activity.getProcessId());
            if (processModel.getEmailNotifications() != null) {
                emailTemplateBinding = processModel.getEmailNotifications().getServiceDefinition(eventType);
            }
        } catch (ProcessModelRetrievingException e) {
            e.printStackTrace();
        }
    }

    private void listenToCurrentTransaction() {
        GlobalTransaction tx = TransactionManager.getCurrentTransaction();
        if (tx != null) {
            // Once registered, the transaction calls afterCompletion on this instance when it
            // ends.
            tx.addTransactionSynchronizationListener(this, 1);
        }
    }

    @Override
    public void beforeCommit() {
    }

    @Override
    public void afterCompletion(TransactionStatus txStatus) {
        try {
            // Normal events are mailed only after a commit, and TASK_FAILED only after a rollback.
            // For example, a TASK_FAILED notifier on a committed transaction sends nothing.
            if (((txStatus == TransactionStatus.TX_COMMITTED) && (eventType != NotificationEventTypes.TASK_FAILED)) ||
                    ((txStatus == TransactionStatus.TX_ROLLEDBACK) && (eventType == NotificationEventTypes.TASK_FAILED))) {
                sendEmail();
            }
        } catch (Exception e) {
            // An exception from sending is logged here rather than thrown out of transaction
            // completion.
            DfLogger.error(this, "Failed to send email for Activity {0} with Notification type {1}", new String[] { activity.getName(), eventType.toString() }, e);
        }
    }
}
