package com.seldevia.bpm.timer.event;

import com.seldevia.fc.bpm.IDfModuleConfig;
import com.seldevia.fc.bpm.IDfTimerState;

/**
 *
 * Based on the type of timer fired create a respective event.
 *
 */
public final class TimerEventFactory 
{
  /**
   * Private constructor so this class can not be instantiated.
   */
  private TimerEventFactory()
  {}

  /**
   * Based on the type of state (pre or post) and config parameter passed to it 
   * returns the respective TimerEvent. TimerEvent interface provides methods to 
   * get various timer related information.
   * 
   * @param state
   * @param config
   * @return TimerEvent
   */
  public static TimerEvent newTimerEvent(IDfTimerState state, IDfModuleConfig config)
  {
    // Type 0 gives a pre timer event and 1 a post timer event. Every other type gives a custom
    // event built only from config, and state is not used.
    switch (state.getTimerType())
    {
    case 0: // pre timer
      return new PreTimerEvent(state);
    case 1: // post timer
      return new PostTimerEvent(state);
    default:
      break;
    }
    return new CustomTimerEvent(config);
  }

}
