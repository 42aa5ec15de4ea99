package com.seldevia.bpm.timer;

import com.seldevia.fc.common.DfException;

/**
 * Interface for TimerUpdater implementations.
 *
 *
 */
public interface TimerUpdater
{

    /**
     * Updates the timer.
     *
     * @throws DfException
     */
    void update() throws DfException;

} // eof TimerUpdater.
