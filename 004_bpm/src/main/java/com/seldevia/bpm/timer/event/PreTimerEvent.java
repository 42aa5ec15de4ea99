package com.seldevia.bpm.timer.event;

import com.seldevia.fc.bpm.IDfTimerState;
import com.seldevia.fc.common.DfException;

/**
 * TimerEvent implementation for timer related to pretask of the activity/activitygroup. 
 * All accessor methods are forwarding calls to provided IDfTimerState.
 * @see TimerEvent
 */
public final class PreTimerEvent implements TimerEvent
{
  /**
   * Name of the event for expiry of this timer.
   */
  public static final String PRE_TIMER_EXPIRES = "Pre Timer Expires";

  /**
   * Create an instance.
   * @param state timer state
   */
  public PreTimerEvent(IDfTimerState state)
  {    
    this.state = state;
  }

  /** 
   * TimerEvent#getEventName().
   * For Pre timer event is <code>Pre Timer Expires</code>.
   */
  public String getEventName() throws DfException
  {
    return PRE_TIMER_EXPIRES;
  }

  /** 
   * TimerEvent#getMessage().
   * For Pre timer message is <br><b>The pre warning timer(&lt;timer_name&gt;) for workflow(&lt;workflow_id&gt;) activity(&lt;activity_name/instance_id&gt;) at time, &lt;pre_time&gt;, has expired.</b>
   * or <br><b>The pre warning timer(&lt;timer_name&gt;) for workflow(&lt;workflow_id&gt;) activity group(&lt;activity_group_name/instance_id&gt;) at time, &lt;pre_time&gt;, has expired.</b>
   */
  public String getMessage() throws DfException
  { 
    StringBuffer buffer = new StringBuffer();
    buffer.append("The pre warning timer");
    buffer.append("(" + state.getTimerName() + ")");
    buffer.append(" for workflow");
    // The workflow is identified by its object id in parentheses, not by name.
    buffer.append("(" + state.getWorkflow().getObjectId().toString() + ")");

    int seqNum = state.getActivitySequenceNumber();
    // This is the same split as the post timer: 10000 and above reads "activity group", lower
    // reads "activity".
    if(seqNum < 10000)
    {
      buffer.append(" activity");
    }
    else
    {
      buffer.append(" activity group");
    }
    buffer.append("(" + state.getActivityName() + ")");
    // The time is set off by commas ("at time, <expiry>, has expired."), which the post timer
    // message does not do.
    buffer.append(" at time, ");
    buffer.append(state.getExpiryTime().toString());
    buffer.append(", has expired.");
    return buffer.toString();
  }

  /** 
   * TimerEvent#hasWorkitems() 
   * For Pre timer no workitems are dequeued, hence returns <code>false</code>. 
   */
  public boolean hasWorkitems() throws DfException
  {
    // Pre timer does not require workitems to be dequeued.
    return false;
  }

  /**
   * The timer state for the related timer
   */
  private IDfTimerState state;
}
