package com.seldevia.bpm.timer.event;

import com.seldevia.fc.common.DfException;

/**
 * Timer events are fired by Timer Manager when timer has expired. 
 * Various timer related information is passed to the dispatcher from this event.
 * Based on the return value of hasWorkitems() boolean, dispatcher releases the 
 * workitems for activity.
 */
public interface TimerEvent
{   
  /**
   * Get name of the timer for which timer event is generated.
   * @return name of event
   * @exception DfException 
   */
  public String getEventName() throws DfException;
  
  /**
   * Get descriptive message of the timer expired.
   * @return message
   * @exception DfException 
   */
  public String getMessage() throws DfException;
  
  /**
   * Return true if dequeueing of workitems is required on expiry of this timer.
   * @return true if workitems are to be dequeued
   * @exception DfException 
   */
  public boolean hasWorkitems() throws DfException;
}
