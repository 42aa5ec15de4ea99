/*
 * Builds the DQL that returns each timer's object id with its activity's application type, for
 * timers that have a due time and either calendar status 1 or are not initialized. Results are
 * restricted to timer types 0 and 1 and to workflows in runtime states 1 or 3.
 */
package com.seldevia.bpm.timer;

import com.seldevia.bpm.docbase.AbstractQuery;

final class UnInitializedTimerQuery extends AbstractQuery {
	protected String getDql() {
		StringBuffer dql = new StringBuffer();

		dql.append("select t.r_object_id, a.a_application_type ");
		dql.append("from dmi_wf_timer t, dm_workflow w, dm_activity a ");
		dql.append("where t.r_timer IS NOT NULLDATE and (t.i_calendar_status = 1 or t.r_is_initialized = 0) ");
		dql.append("and t.r_timer_type in (");
		dql.append(0);
		dql.append(", ");
		dql.append(1);
		dql.append(") ");
		dql.append("and t.r_workflow_id = w.r_object_id ");
		dql.append("and w.r_runtime_state in(");
		dql.append(1);
		dql.append(", ");
		dql.append(3);
		dql.append(") ");
		dql.append("and t.r_act_id = a.r_object_id");

		return dql.toString();
	}
}
