package com.seldevia.bpm.timer.event;

import com.seldevia.fc.bpm.IDfTimerState;
import com.seldevia.fc.common.DfException;

/**
 * TimerEvent implementation for timer related to posttask of the activity/activitygroup. 
 * All accessor methods are forwarding calls to provided IDfTimerState.
 * @see TimerEvent
 */
public final class PostTimerEvent implements TimerEvent
{
  /**
   * Name of the event for expiry of this timer.
   */
  public static final String POST_TIMER_EXPIRES = "Post Timer Expires";

  /**
   * Create an instance.
   * @param state timer state
   */
  public PostTimerEvent(IDfTimerState state)
  {     
    this.state = state;
  }

  /** 
   * TimerEvent#getEventName().
   * For post timer the event is <code>Post Timer Expires</code>
   */
  public String getEventName() throws DfException
  {
    return POST_TIMER_EXPIRES;
  }

  /** 
   * TimerEvent#getMessage.
   * For post timer the message is <br><b>The post warning timer(&lt;timer_name&gt;) for workflow(&lt;workflow_id&gt;) activity(&lt;activity_name/instance_id&gt;) at time &lt;post_time&gt; has expired.</b><br>
   * or <br><b>The post warning timer(&lt;timer_name&gt;) for workflow(&lt;workflow_id&gt;) activity group(&lt;activity_group_name/instance_id&gt;) at time &lt;post_time&gt; has expired.</b>
   */
  public String getMessage() throws DfException
  { 
    StringBuffer buffer = new StringBuffer();

    buffer.append("The post warning timer");
    buffer.append("(" + state.getTimerName() + ")");
    buffer.append(" for workflow");
    // The workflow is identified by its object id in parentheses, not by name.
    buffer.append("(" + state.getWorkflow().getObjectId().toString() + ")");
    int seqNum = state.getActivitySequenceNumber();
    // Sequence numbers of 10000 and above are labelled "activity group" and lower ones "activity".
    // The name in the next parentheses goes with that label.
    if(seqNum < 10000)
    {
      buffer.append(" activity");
    }
    else
    {
      buffer.append(" activity group");
    }
    buffer.append("(" + state.getActivityName() + ")");
    buffer.append(" at time ");
    // Unlike the pre timer message, the time is not set off by commas, e.g. "... activity(Review)
    // at time <expiry> has expired."
    buffer.append(state.getExpiryTime().toString());
    buffer.append(" has expired.");
    return buffer.toString();
  }

  /** 
   * TimerEvent#hasWorkitems. 
   * For post timer the workitems are dequeued hence <code>true</code> is returned 
   */
  public boolean hasWorkitems() throws DfException
  {
    // Post timer requires workitems to be dequeued.
    return true;
  }

  /**
   * The timer state for the related timer
   */
  private IDfTimerState state;
}
