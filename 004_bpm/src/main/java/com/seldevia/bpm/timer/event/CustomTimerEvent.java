package com.seldevia.bpm.timer.event;

import com.seldevia.fc.bpm.IDfModuleConfig;
import com.seldevia.fc.common.DfException;

class CustomTimerEvent implements TimerEvent
{
  public CustomTimerEvent(IDfModuleConfig config)
  {
    this.config = config;
  }

  /** 
   * TimerEvent#getEventName().
   */
  public String getEventName() throws DfException
  {
    return config.getStringParameter("event_name");
  }

  /** 
   * TimerEvent#getMessage
   */
  public String getMessage() throws DfException
  {
    return config.getStringParameter("event_message");
  }

  /** 
   * TimerEvent#hasWorkitems
   */
  public boolean hasWorkitems() throws DfException
  {
    // Only "true" in any letter case counts as true. A present value such as "yes" gives false,
    // while an absent parameter keeps the default of true.
    if(config.getStringParameter("event_has_workitems") != null)
    {
      return Boolean.parseBoolean(config.getStringParameter("event_has_workitems"));
    }

    //Default is that custom timers will have workitems
    return true;
  }


  /**
   * The module configuration we use to explore more options from
   */
  private IDfModuleConfig config;
}
