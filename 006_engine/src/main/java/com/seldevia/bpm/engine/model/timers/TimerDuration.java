/*
 * Describes a timer duration as a unit plus an expression whose runtime value gives the amount. It
 * also offers a helper that converts an amount in any unit to minutes.
 */
package com.seldevia.bpm.engine.model.timers;

import com.emc.xcp.runtime.model.impl.runtimemodel.ExpressionRuntime;

public class TimerDuration {

    public enum DurationType {
        DAYS, MINUTES, HOURS;
        
        /**
         * For example, 2 DAYS gives 2 * 60 * 24 = 2880 and 3 HOURS gives 180. A null type throws
         * NullPointerException at the switch.
         */
        public static long convertDurationToMinutes(long duration, DurationType durationType) {
            switch (durationType) {

                case DAYS:
                    return duration * 60 * 24;
                case MINUTES:
                    return duration;

                case HOURS:
                    return duration * 60;

                default:
                    return 0;

            }
        }
    };

    private DurationType durationType;

    private ExpressionRuntime expressionRuntime;

    public TimerDuration(DurationType durationType,
            ExpressionRuntime expressionRuntime) {
        this.durationType = durationType;
        this.expressionRuntime = expressionRuntime;
    }

    public DurationType getDurationType() {
        return durationType;
    }

    public ExpressionRuntime getExpressionRuntime() {
        return expressionRuntime;
    }

}
