/*
 * Timer module that forwards each expiry to a DelegateWorkitemsTimer created with this module,
 * during field initialization and before the empty constructor body runs.
 */
package com.seldevia.bpm.timer.aspect;

import com.seldevia.bpm.timer.action.DelegateWorkitemsTimer;
import com.seldevia.fc.bpm.DfModuleConfig;
import com.seldevia.fc.bpm.IDfTimerAction;
import com.seldevia.fc.bpm.IDfTimerState;
import com.seldevia.fc.common.DfException;

/**
 * Timer module that delegates workitems through a DelegateWorkitemsTimer.
 */
public class DelegateWorkitemsTimerAspect extends DfModuleConfig implements IDfTimerAction
{
  private IDfTimerAction timer = new DelegateWorkitemsTimer(this);

  public DelegateWorkitemsTimerAspect()
  {
  }

  public void timerExpired(IDfTimerState state) throws DfException
  {
    timer.timerExpired(state);
  }
}
