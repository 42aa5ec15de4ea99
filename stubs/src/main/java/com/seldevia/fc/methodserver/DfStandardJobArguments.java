// Stands in for the method-server library's reader of the arguments every repository job gets: docbase_name, user_name, job_id, method_trace_level (read here, so that they count as supported).
package com.seldevia.fc.methodserver;

public class DfStandardJobArguments
{
    public DfStandardJobArguments(IDfMethodArgumentManager mam) throws DfMethodArgumentException
    {
        mam.getString("docbase_name");
        mam.getString("user_name");
        mam.getString("job_id");
        mam.getString("method_trace_level");
    }
}
