package com.seldevia.bpm.timer.action;

import com.seldevia.bpm.timer.action.internal.AbstractDynamicUserResolver;
import com.seldevia.bpm.timer.action.internal.Notifier;
import com.seldevia.bpm.timer.action.internal.ResolvedUserTasks;
import com.seldevia.bpm.timer.action.internal.ResolvedUsers;
import com.seldevia.bpm.timer.action.internal.WorkitemFetcher;
import com.seldevia.bpm.timer.action.internal.WorkitemFetcherImpl;
import com.seldevia.bpm.timer.event.TimerEvent;
import com.seldevia.bpm.timer.event.TimerEventFactory;
import com.seldevia.fc.bpm.IDfModuleConfig;
import com.seldevia.fc.bpm.IDfTimerAction;
import com.seldevia.fc.bpm.IDfTimerState;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.common.DfException;

import java.util.Iterator;

/**
 * The <tt>NotificationTimer</tt> class is a default timer event handler class for 
 * timer notification of processes, activities and task management activities
 * that have timed out or are about to time out.
 * This method will make use of the TimerEvent and TimerEventFactory classes to 
 * verify event type and provide notifications in DocApp for Business Process Manager (BPM),
 * email or both. This class implements the IDfTimerAction interface.
 */
public final class NotificationTimer extends AbstractTimer implements IDfTimerAction
{
   /**
    * Creates a timer implementation that sends notifications.
    * @param config must not be null and describe a dm_timer object
    */
   public NotificationTimer(IDfModuleConfig config) { this(config, null); }
   
   /**
    * Creates a timer implementation that uses the given work item fetcher.
    */
   NotificationTimer(IDfModuleConfig config, WorkitemFetcher fetcher)
   {
      super(config);
      // A null fetcher is allowed; getFetcher then builds a fresh default fetcher on each call.
      _fetcher = fetcher;
   }

   /**
    * Creates a timer implementation that sends notifications.
    * @param config must not be null and describe a dm_timer object
    * @param fetcher work item fetcher, or null to use the default one
    * @param resolver specifies a custom user resolver
    */
   public NotificationTimer(IDfModuleConfig config, WorkitemFetcher fetcher,
                            AbstractDynamicUserResolver resolver)
   {
      super(config, resolver);
      _fetcher = fetcher;
   }
   
   /**
    * The timerExpired method implements the IDfTimerAction interface and is called at 
    * work item expiration time. <p>
    *   
    * Notification timer module handles any type of timer event.
    * Notifications will be directed to any recipient that have been configured to receive them
    * by the means they are configured to receive them for an explicit state.
    *
    * @param   state a description of the expiring work item  
    * @throws DfException Object-related exceptions
    */
   public void timerExpired(IDfTimerState state) throws DfException
   {
      assert (state != null);

      setSession(state.getSession());

      TimerEvent event = TimerEventFactory.newTimerEvent(state, getConfig());

      // Determine the appropriate notification format and who's to be notified
      Notifier notifier = new Notifier(state.getWorkflow(),
                                       state.getActivitySequenceNumber());

      // Per-user task notifications take precedence; when they are sent the method returns and the
      // workflow-level notification is skipped.
      if (event.hasWorkitems()) {
         ResolvedUserTasks byActivityUsers =
            new ResolvedUserTasks(getConfig(), state.getWorkflow(),
                                  getFetcher(state.getWorkflow(),
                                             state.getActivitySequenceNumber()));
         Iterator it = byActivityUsers.iterator();
         // An event with work items but no resolved user tasks falls through to the workflow-level
         // notification below.
         if (it.hasNext()){
            logTimerSummaryForUserTasks(state, byActivityUsers);
            notifier.notifyUserWorkitemEvent(byActivityUsers, event.getEventName(),
                                            event.getMessage());
            return;
         }
      }

      // A second fetcher is obtained here; with no injected fetcher this is a new instance rather
      // than the one used above.
      WorkitemFetcher fetcher = getFetcher(state.getWorkflow(),
                                                state.getActivitySequenceNumber());
      ResolvedUsers recipients = getResolvedUsers(state.getWorkflow(),
                                                  fetcher);
      logTimerSummary(state, recipients);

      notifier.notifyWorkflowEvent(recipients, event.getEventName(),
                                  event.getMessage());
   }

   private WorkitemFetcher getFetcher(IDfWorkflow workflow, int sequence) {
      // An injected fetcher is reused for every workflow and sequence number, ignoring the
      // arguments.
      if (_fetcher != null)
         return _fetcher;
      return new WorkitemFetcherImpl(workflow, sequence);
   }

   private WorkitemFetcher _fetcher = null;
}
