// Stands in for the outside xCP model and runtime library (com.emc): the runtime model element "timer duration"; holds the values put in and hands them back. A duration is days, hours and minutes, or an expression giving a number of days.
package com.emc.xcp.runtime.model.impl.runtimemodel;

import java.io.Serializable;

public class TimerDuration implements Serializable {
    private int days;
    private int hours;
    private int minutes;
    private ExpressionRuntime expression;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public ExpressionRuntime getExpression() {
        return expression;
    }

    public void setExpression(ExpressionRuntime expression) {
        this.expression = expression;
    }
}
