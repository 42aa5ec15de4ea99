/*
 * Immutable holder for the four completion values of a workitem: return value, execution result
 * id, user time and user cost. The transition client parses them from its string arguments and
 * hands them to TransitionState, which passes them on when it wraps the fetched workitem.
 */
package com.seldevia.bpm.transition;

import com.seldevia.fc.common.IDfId;

final class CompleteParameters
{
    public CompleteParameters(int returnValue, IDfId execResultId, int userTime, double userCost)
    {
        this.returnValue = returnValue;
        this.execResultId = execResultId;
        this.userTime = userTime;
        this.userCost = userCost;
    }

    public int getReturnValue()
    {
        return returnValue;
    }

    public IDfId getExecResultId()
    {
        return execResultId;
    }

    public int getUserTime()
    {
        return userTime;
    }

    public double getUserCost()
    {
        return userCost;
    }

    /**
     * TransitionState.toString appends this text, so it ends every state description.
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(CompleteParameters.class.getName()).append(": ");
        buf.append("return_value=").append(getReturnValue()).append(" ");
        buf.append("exec_result_id=").append(getExecResultId()).append(" ");
        buf.append("user_time=").append(getUserTime()).append(" ");
        buf.append("user_cost=").append(getUserCost());
        return buf.toString();
    }

    private int returnValue;

    private IDfId execResultId;

    private int userTime;

    private double userCost;
}
