/*
 * Two timer kinds, pre and post; Java allows the trailing comma after the last constant.
 */
package com.seldevia.bpm.engine.model.timers;

public enum TimerType {
    PRE_TIMER,
    POST_TIMER,
}
