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

import java.util.ArrayList;
import java.util.List;

/**
 * This class performs email notification that are defined at activity
 * or process level.
 */
public class BPMEmailNotifier implements TransactionSynchronization{
	/**
	 * Notification email for a single activity event, sent after the surrounding transaction ends.
	 */
	private Activity activity;
	private ServiceDefinition emailTemplateBinding;
	private NotificationEventTypes eventType;
	private Workflow workflow;
	private Workitem workitem;
	private String fromUser;
	private List<String> recipients;
	private String defaultMessage;
	/**
	 *
	 * @param activity an activity to get event email notifications
	 * @param emailTemplateBinding send with given email template id
	 * @param eventType the notification type
	 * @param workflow an workflow to be used
	 * @param workitem an workitem to be used
	 * @param fromUser a user sends the mail
	 * @param recipients a list of user recipients
	 * @param defaultMessage the email body message when there is no template id is given.
     */
    public BPMEmailNotifier(Activity activity, ServiceDefinition emailTemplateBinding, 
    		                             NotificationEventTypes eventType,
    								  Workflow workflow, Workitem workitem, 
    								  String fromUser, 
    								  List<String> recipients, String defaultMessage){
		this.activity = activity;
		this.emailTemplateBinding = emailTemplateBinding;
		this.eventType = eventType;
		this.workflow = workflow;
		this.workitem = workitem;
		this.fromUser = fromUser;
		this.recipients = recipients;
		this.defaultMessage = defaultMessage;
		
		// Registers this instance before it is fully in use; when there is no current transaction,
		// nothing triggers sending automatically.
		listenToCurrentTransaction();
	}
	/**
	 *
	 * @param activity an activity to get event email notifications
	 * @param eventType the notification type
	 * @param workflow an workflow to be used
	 * @param workitem an workitem to be used
	 * @param fromUser a user sends the mail
	 * @param recipientUsers a list of user recipients
	 */
	public BPMEmailNotifier(Activity activity, NotificationEventTypes eventType, 
			                 Workflow workflow, Workitem workitem, String fromUser, 
			                 List<String> recipientUsers){
		// Uses the activity's template for this event; activity.getEmailNotifications() must be
		// non-null. No default message is set.
		this(activity, activity.getEmailNotifications().getServiceDefinition(eventType), eventType,
				workflow, workitem, fromUser, recipientUsers, null);		
	}
		
	/**
	 * Does nothing when there is no identity service. Recipients are resolved one by one, so a
	 * single unknown user aborts the whole send.
	 */
	public void sendEmail() throws DfException, UserDoesNotExistException, IdentityServiceException{
		ProcessEngineConfiguration  config = ProcessEngineRegistry.getInstance().getProcessEngineConfiguration();
		String smtpHost = config.getSmtpServer();
		int smtpPort = config.getSmtpPort();
		
		String toEmailAddress = "";
        IdentityService  identitySvc = ProcessEngineRegistry.getInstance().getIdentityService();
        if(identitySvc != null){
		String fromEmailAddress = identitySvc.getEmailAddress(fromUser);
		List<String> recipientsEmailAddress = new ArrayList<String>();
		for(String recipientUser : recipients){
			toEmailAddress = identitySvc.getEmailAddress(recipientUser);
			recipientsEmailAddress.add(toEmailAddress);
		}
		
		// Falls back to the process-level template only when the activity defines none; this
		// overwrites the field for later calls.
		if (emailTemplateBinding == null) {
		    // try to get the process level email notification for this event
		    getProcessLevelEmailTemplateId();
		}

        // Still null: the default notification is sent through the event listeners rather than
        // SMTP.
        if (emailTemplateBinding == null) {
			// no template at activity or process level: send the default notification
            
            String workflowId = (workflow == null ? null : workflow.getKey());
            String workitemId = (workitem == null ? null : workitem.getKey());
        
			WorkflowEventListeners.getInstance().sendDefaultEmailNotification(
		            activity.getProcessId(),
		            activity.getId(), workflowId, workitemId, 
					eventType,
					fromEmailAddress,
					recipientsEmailAddress, 
					defaultMessage);
		}
		else{
        // The template path uses the configured SMTP host and port.
        SendEmailUsingTemplate.sendEmail(smtpHost, smtpPort, fromEmailAddress, recipientsEmailAddress, emailTemplateBinding, workflow,workitem);
		}
	}
    }
	
	/**
	 * try to get the process level email notification for this event
	 */
    private void getProcessLevelEmailTemplateId() {

        ProcessModel processModel = null;
        try {
            processModel = ProcessModelCache.getInstance().getProcessModel(
                    activity.getProcessId());
            // A model without notifications leaves the binding null.
            if (processModel.getEmailNotifications() != null) {
                emailTemplateBinding = processModel.getEmailNotifications()
                        .getServiceDefinition(eventType);
            }
        } catch (ProcessModelRetrievingException e) {
            // A retrieval failure leaves the binding null, so the default notification is used.
            e.printStackTrace();
        }
    }
	
	/**
	 * registers this notifier with the current transaction so the email
	 * is sent once the transaction completes
	 */
	private void listenToCurrentTransaction() {
		GlobalTransaction tx = TransactionManager.getCurrentTransaction();
		// Outside a transaction, this is a no-op.
		if (tx != null) {
			tx.addTransactionSynchronizationListener(this,
					1);
		}
	}
	
	@Override
	public void beforeCommit() {
		
	}
	@Override
	public void afterCompletion(TransactionStatus txStatus) {
		try {
			// Sends normal events only on commit, and TASK_FAILED only on rollback, because a
			// failure notice should go out when the work was undone. Because && binds tighter than
			// ||, this groups as two pairs.
			if(txStatus == TransactionStatus.TX_COMMITTED
					&& eventType != NotificationEventTypes.TASK_FAILED
					|| txStatus == TransactionStatus.TX_ROLLEDBACK
					&& eventType == NotificationEventTypes.TASK_FAILED){
				sendEmail();
			}
		} catch (Exception e) {
			// Send failures are logged only and do not affect the already-finished transaction.
			e.printStackTrace();
		}
	}
}
