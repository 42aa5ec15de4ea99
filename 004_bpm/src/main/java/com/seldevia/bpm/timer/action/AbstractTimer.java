package com.seldevia.bpm.timer.action;

import com.seldevia.bpm.timer.action.internal.AbstractDynamicUserResolver;
import com.seldevia.bpm.timer.action.internal.ResolvedUserTasks;
import com.seldevia.bpm.timer.action.internal.ResolvedUsers;
import com.seldevia.bpm.timer.action.internal.WorkitemFetcher;
import com.seldevia.fc.bpm.IDfModuleConfig;
import com.seldevia.fc.bpm.IDfTimerAction;
import com.seldevia.fc.bpm.IDfTimerState;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfWorkflow;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;

import java.util.Iterator;

/**
 * Defines behavior common to all timers provided with the system.
 *
 */
abstract class AbstractTimer implements IDfTimerAction {

  /**
   * The constructor
   *
   * @param config
   *          the module config object, not <code>null</code>
   */
  protected AbstractTimer(IDfModuleConfig config) {
    // Assertions only run when enabled, so a null config is not rejected in normal runs and fails
    // later on first use.
    assert (config != null);

    this.config = config;
  }

  /**
   * The constructor
   *
   * @param config
   *          the module config object, not <code>null</code>
   * @param dynamicUserResolver
   *          resolver instance expected to have the logic to resolve
   *          performername expressions to list of user/group names. May be
   *          null.
   */
  protected AbstractTimer(IDfModuleConfig config,
                          AbstractDynamicUserResolver dynamicUserResolver) {
    assert (config != null);

    this.config = config;
    this.dynamicUserResolver = dynamicUserResolver;
  }

  /**
   * Called by derived class from within the implementation of the timerExpired
   * method
   *
   * @param session
   *          the session on which this timer was invoked, not <code>null</code>
   */
  protected void setSession(IDfSession session) {
    // Derived classes must call this before getSession or getComponent-style helpers rely on it;
    // until then the session stays null.
    assert (session != null);

    this.session = session;
  }

  /**
   * Fetches the session object save by derived class via setSession.
   * <p>
   * No need to call this method if your derived class already caches the
   * session.
   *
   * @return the session, <code>null</code> if setSession was not called yet
   * @see #setSession
   */
  protected IDfSession getSession() {
    return session;
  }

  /**
   * Provided for benefit of derived classes
   *
   * @return the saved config object given on construction, not
   *         <code>null</code>
   */
  protected IDfModuleConfig getConfig() {
    return config;
  }

  /**
   * Outputs to the system log a summary of the timer event and the notification
   * information.
   * <p>
   * Using this method is optional for derived classes.
   *
   * @param timerSummary
   *          the timer information, not <code>null</code>
   * @param resolvedUsers
   *          if provided, used to show in the log who will receive
   *          notifications; otherwise the user list is taken from the notify
   *          parameter if any (non-expanded)
   */
  protected void logTimerSummary(IDfTimerState timerSummary,
                                 ResolvedUsers resolvedUsers) {

    // A null resolvedUsers makes the helper log only the raw notify_list value instead of the
    // resolved recipients.
    logTimerSummaryHelper(timerSummary, (resolvedUsers == null ? null
        : resolvedUsers.toString()));
  }

  /**
   * Outputs to the system log a summary of the timer event and the notification
   * information.
   * <p>
   * Using this method is optional for derived classes.
   *
   * @param timerSummary
   *          the timer information, not <code>null</code>
   * @param resolvedUserTasks
   *          if provided, used to show in the log who will receive
   *          notifications and which tasks they can perform; otherwise the user
   *          list is taken from the notify parameter if any (non-expanded)
   */
  protected void logTimerSummaryForUserTasks(IDfTimerState timerSummary,
                                             ResolvedUserTasks resolvedUserTasks) {

    logTimerSummaryHelper(timerSummary, (resolvedUserTasks == null ? null
        : resolvedUserTasks.toString()));
  }

  // ---------- private methods

  /**
   * Common helper used by logTimerSummary and logTimerSummaryForUserTasks.
   * Arguments assumed valid.
   */
  private void logTimerSummaryHelper(IDfTimerState timerSummary,
                                     String userTasksSummary) {
    // Reading the workflow id and expiry time can throw DfException, which is swallowed below so
    // logging never aborts the timer action.
    assert (timerSummary != null);

    try {
      DfLogger
          .debug(this,
                 "Processing {0} timer [{1}] expiry @ [{2}] for workflow id [{3}], activity sequence number [{4}]",
                 new String[] {
                     getTimerTypeString(timerSummary.getTimerType()),
                     timerSummary.getTimerName(),
                     timerSummary.getExpiryTime().toString(),
                     timerSummary.getWorkflow().getObjectId().toString(),
                     Integer.toString(timerSummary
                         .getActivitySequenceNumber()) }, null);

      // The notify lines are only written when notify_list is present and non-empty; an empty
      // string is treated like an absent parameter.
      if (null != getConfig().getStringParameter("notify_list")
          && getConfig().getStringParameter("notify_list").length() > 0) {
        if (userTasksSummary != null) {
          DfLogger
              .debug(this,
                     "Notification explicitly requested for [{0}] which resolved to [{1}]",
                     new String[] {
                         getConfig().getStringParameter("notify_list"),
                         userTasksSummary }, null);

        }
        else {
          DfLogger
              .debug(this,
                     "Notification explicitly requested for [{0}]",
                     new String[] {
                         getConfig().getStringParameter("notify_list") },
                     null);
        }
      }
    }
    catch (DfException e) {
      // Returning here drops the rest of the summary, for example the notify line when reading the
      // workflow id fails.
      return; // Diagnostic stuff so swallow exception
    }
  }

  /**
   * Trivial helper.
   *
   * @param timerType
   *          the type of timer: 0 for pre, 1 for post, any other value is
   *          treated as custom
   * @return descriptive string, good for use in tracing and logging only
   */
  private String getTimerTypeString(int timerType) {
    // Example: 0 gives "pre", 1 gives "post", and 7 gives "custom (7)".
    switch (timerType) {
      case 0:
        return "pre";

      case 1:
        return "post";

      default:
        return "custom (" + timerType + ")";
    }
  }

  /**
   * Trivial helper.
   *
   * @param resolvedUsers
   *          the users, not <code>null</code>
   * @return comma-separated list of the users, not <code>null</code>
   */
  private String getResolvedUsers(ResolvedUsers resolvedUsers) {
    // Example: users a, b and c give "a,b,c"; no users give an empty string, never null.
    StringBuffer usersList = new StringBuffer();

    boolean first = true;
    Iterator iterator = resolvedUsers.iterator();
    while (iterator.hasNext()) {
      String user = (String) iterator.next();
      // The comma is written before every element except the first, so there is no leading or
      // trailing separator.
      if (!first) {
        usersList.append(",");
      }

      usersList.append(user);
      first = false;
    }

    return usersList.toString();
  }

  // ---------- fields
  private IDfModuleConfig config;
  private IDfSession session; // session object initialized by derived class

  /**
   * Dynamic user resolver object, null if resolution will be done using
   * existing logic.
   */
  private AbstractDynamicUserResolver dynamicUserResolver = null;

  /**
   * Return the dynamic user resolver if this was set via the public API
   * constructor.
   *
   * @return object implementing dynamic user resolution logic, without an
   *         instance default resolution logic should be applied, useful to test
   *         for null
   */
  public AbstractDynamicUserResolver getDynamicUserResolver() {
    return this.dynamicUserResolver;
  }

  /**
   * Construct a ResolvedUsers object into which additional user ids can be
   * added at the discretion of derived methods. May also be handed off to the
   * ActionHelper helper methods.
   * <p>
   * If the dynamicUserResolver is set it is handed to the ResolvedUsers
   * object; otherwise existing logic for resolving notification recipients is
   * applied.
   *
   * @param workflow
   *          the workflow within which expansion of the "notify list" and
   *          "delegate to" list (if any) should be performed, thus providing a
   *          performer context; not <code>null</code>
   * @param workitemFetcher
   *          if the list of performnames and groups to be expanded includes
   *          unmatched groups that correspond to activity names then the
   *          workitem that was used to get to that activity is used to identify
   *          the actual user, this parameter is used to get the workitem; not
   *          <code>null</code>
   * @throws DfException
   *           on errors in fetching/expanding the users or groups
   */
  protected ResolvedUsers getResolvedUsers(IDfWorkflow workflow,
                                           WorkitemFetcher workitemFetcher)
      throws DfException {

    ResolvedUsers resolvedUsers = null;
    // Without a resolver the default recipient resolution is used; with one, resolution is handed
    // to the resolver.
    if (null == this.dynamicUserResolver) {
      resolvedUsers = new ResolvedUsers(getConfig(), workflow, workitemFetcher);
    }
    else {
      resolvedUsers = new ResolvedUsers(getConfig(), workflow, workitemFetcher,
                                        this.dynamicUserResolver);
    }
    return resolvedUsers;
  }

}
