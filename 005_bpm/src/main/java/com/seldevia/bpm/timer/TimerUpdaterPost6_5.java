package com.seldevia.bpm.timer;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfTime;

/**
 * Resets the timer expiry.
 *
 */
public class TimerUpdaterPost6_5 implements TimerUpdater
{

    private BPMTimer timer;

    /**
     * TimerUpdaterPost6_5 constructor.
     *
     * @param timer
     * @throws DfException
     */
    public TimerUpdaterPost6_5(BPMTimer timer) throws DfException
    {
        this.timer = timer;
    } // eof TimerUpdaterPost6_5.

    /**
     * Unsets the timer expiry and saves the timer.
     *
     * @throws DfException
     */
    @Override
    public void update() throws DfException
    {

        // The null date takes the timer out of the expired-timer query. The save persists that
        // change.
        timer.setTimerExpiry(DfTime.DF_NULLDATE);
        timer.save();

    } // eof update.

} // eof TimerUpdaterPost6_5.
