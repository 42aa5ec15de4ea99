/*
 * Builds the DQL that finds expired timers: dmi_wf_timer rows of type 0 or 1 whose due time lies
 * before a given moment. The rows are joined with their workflow and activity to add process_id
 * and a_application_type.
 */
package com.seldevia.bpm.timer;

import com.seldevia.bpm.docbase.AbstractQuery;
import com.seldevia.fc.common.IDfTime;

/**
 *
 * Timer query
 *
 */
final class TimerQuery
    extends AbstractQuery
{

    private static final String DATE_PATTERN = "yyyy/mm/dd hh:mi:ss";

    private IDfTime now;

    /**
     *
     * TimerQuery constructor
     *
     */
    public TimerQuery(IDfTime now)
    {
        // Rejects null at construction, so getDql can format now without a check.
        if(now == null)
        {
            throw new NullPointerException("now");
        }
        this.now = now;
    } // eof TimerQuery.

    @Override
    protected String getDql()
    {

        //create query to select all appropriate rows from dmi_wf_timer
        StringBuffer dql = new StringBuffer();
        dql.append("select t.r_object_id, t.r_timer_name, t.r_workflow_id, t.r_act_seqno, t.r_act_name, t.r_act_id, ");
        dql.append("t.r_timer, t.r_timer_type, t.r_action_id, t.r_action_index, w.process_id, a.a_application_type ");
        dql.append("from dmi_wf_timer t, dm_workflow w, dm_activity a ");
        // now is formatted and then parsed with the same pattern text, so the comparison happens
        // in the repository.
        dql.append("where t.r_timer < DATE('").append(now.asString(DATE_PATTERN)).append("', 'yyyy/mm/dd hh:mi:ss') ");
        // Null-date timers are excluded; this is how a timer set to DfTime.DF_NULLDATE by
        // TimerProcessing stops firing.
        dql.append("and t.r_timer IS NOT NULLDATE and t.i_calendar_status = 0 ");
        dql.append("and t.r_timer_type in (0, 1) ");
        dql.append("and t.r_workflow_id = w.r_object_id ");
        dql.append("and w.r_runtime_state in(1, 3) ");
        dql.append("and t.r_act_id = a.r_object_id");

        return dql.toString();
    } // eof getDql.

} // eof TimerQuery.
