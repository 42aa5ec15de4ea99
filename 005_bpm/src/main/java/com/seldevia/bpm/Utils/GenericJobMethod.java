package com.seldevia.bpm.Utils;

import com.seldevia.bpm.Utils.report.IReportWriter;
import com.seldevia.bpm.Utils.report.ReportFactory;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.methodserver.DfMethodArgumentManager;
import com.seldevia.fc.methodserver.IDfMethod;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Map;

/**
 * Base for repository job methods: subclasses register custom argument names with addMethodArgs
 * and implement executeJob; execute is final so report setup and teardown always wrap the job.
 */
public abstract class GenericJobMethod implements IDfMethod
    {

    /**
     * Custom argument names in registration order; JobArgs reads each one and the report lists
     * them in this order.
     */
    private ArrayList m_argNames = new ArrayList();
    /**
     * Set by createJobReport; stays null if report creation fails, so the finally block and
     * writeToJobReport must check it.
     */
    private IReportWriter m_reportWriter = null;

    /**
     * Override this method for the subclass implementation.
     * 
     * @param args
     * @param methodArgs
     * @param writer
     * @return Job status code.
     * @throws Exception
     */
    protected abstract int executeJob(Map args, Map methodArgs,
	    PrintWriter writer) throws Exception;

    /**
     * Default constructor
     */
    public GenericJobMethod()
	{
	super();
	}

    /**
     * Must be called before execute, normally from the subclass constructor; names added later are
     * neither read nor reported.
     */
    public void addMethodArgs(String argName)
	{
	m_argNames.add(argName);
	}

    /**
     * Executes the job: reads the custom arguments, creates the job report
     * and delegates to <code>executeJob</code>.
     * 
     * @param args
     *            Job Argument List
     * @param printWriter
     *            PrintWriter stream where method trace will be
     * @throws Exception
     * 
     * @see com.seldevia.fc.methodserver.IDfMethod#execute(java.util.Map,
     *      java.io.PrintWriter)
     */
    public final int execute(Map args, PrintWriter printWriter)
	    throws Exception
	{
	// Any path that does not reach executeJob, or that throws, leaves status at 1, so the report
	// is closed as not completed.
	int status = 1; // Default is error
	try
	    {
	    // retrieve custom argument values.
	    JobArgs jobArgs = new JobArgs(
		    new DfMethodArgumentManager(args), m_argNames);

	    // create the job report
	    createJobReport(args, jobArgs.GetMethodArguments(),
		    printWriter);
	    
	    
	    //the docbase arg may come as docbasename.servername
	    //need to split and save those values
        String temp = Util.getArgument(args, "docbase_name");
        // The split uses a regex character class because a bare "." would match every character. A
        // null docbase_name throws NullPointerException here, which surfaces as the job's error.
        String[] tempArray = temp.split("[.]");
        // Only an exact "name.server" pair is rewritten; "a.b.c" or a plain name leaves the
        // arguments untouched. The report has already logged the unsplit value.
        if(tempArray.length == 2)
        {
            // Values are stored as one-element String arrays to match the shape Util.getArgument
            // reads.
            args.put("docbase_name", new String[] {tempArray[0]});
            args.put("server_config_name", new String[] {tempArray[1]});
        }

	    status = executeJob(args, jobArgs.GetMethodArguments(),
		    printWriter);

	    }
	catch (Throwable ex)
	    {
	    // The error is logged once here and then rethrown unchanged, so callers still see the
	    // original exception type.
	    DfLogger.error(this, "Error occured during processing the job "
		    + Util.getArgument(args, "job_id"), null, ex);
	    // Checked exceptions and Errors are rethrown as they are; any other Throwable is wrapped,
	    // because the method can only declare Exception.
	    if (ex instanceof Exception)
		throw (Exception) ex;
	    else if (ex instanceof Error)
		throw (Error) ex;
	    else
		throw new Exception(ex);
	    }
	finally
	    {
	    // closeOut runs before close so the final outcome (status 0 means completed) is written
	    // before the report is closed. Failures are swallowed so they cannot hide the job's own
	    // result or exception.
	    if (m_reportWriter != null)
		{
		try
		    {
		    m_reportWriter.closeOut(status == 0);
		    // close the report data
		    m_reportWriter.close();
		    }
		catch (Exception e)
		    {
		    }
		}
	    }
	return status;
	}

    /**
     * Does nothing if the report was never created, so subclasses can call it without checking.
     */
    public void writeToJobReport(String message)
	{
	if (m_reportWriter != null)
	    m_reportWriter.emitLineToReport(message);
	}

    /**
     * Initializes the Job Report object. Called in <code>execute(Map,
     * PrintWriter)</code>, after creating an instance of
     * <code>JobArgs</code> for the job arguments. It uses the 4 standard job
     * arguments (see <code>DfStandardJobArguments</code>):
     * <ul>
     * <li>docbase_name: will be used by the report object to obtain the
     * repository docbase,in order to get repository session.</li>
     * <li>user_name: will be used by the report object to obtain the user who
     * is executing current job, in order to get repository connection.</li>
     * <li>method_trace_level: will be used by the report object in order to add
     * DMCL method trace to the report (if supported).</li>
     * <li>job_id: will be used by the report object in order to obtain the
     * repository job that runs current job, in order to place the report object
     * inside it.</li>
     * </ul>
     * 
     * @param args
     * @param methodArgs
     * @param writer
     * 
     * @throws Exception
     */
    private void createJobReport(Map args, Map methodArgs,
	    PrintWriter writer) throws Exception
	{
	// retrieve the 4 standard arguments
	String docbase = Util.getArgument(args, "docbase_name");
	String user = Util.getArgument(args, "user_name");

	// A missing job_id or a missing or non-numeric method_trace_level fails here, before any
	// report exists.
	IDfId jobId = new DfId(Util.getArgument(args, "job_id"));
	int methodTraceLevel = Integer.parseInt(Util.getArgument(args,
		"method_trace_level"));

	// retrieve report instance
	ReportFactory rf = new ReportFactory();

	// The two empty strings are passed where ReportFactory.getReport expects further parameters
	// not taken from the job arguments.
	m_reportWriter = rf.getReport(docbase, user, "", "", methodTraceLevel,
		jobId, writer);

	// emit a nice line-separator
	m_reportWriter.emitLineToReport("---------------------------------------");
	// dump job arguments
	m_reportWriter.emitLineToReport(getArgsAsString(args, methodArgs));
	// emit a nice line-separator
	m_reportWriter.emitLineToReport("---------------------------------------");
	m_reportWriter
		.emitLineToReport("For execution results, please check the log file configured in the log4j.properties.");
	}

    /**
     * Formats the list of arguments into a string representation.
     * 
     * @param args
     *            the standard job arguments
     * @param methodArgs
     *            the custom method arguments to loop through
     * @return list of arguments concatenated
     * 
     * @see DfMethodArgumentManager
     */
    private String getArgsAsString(Map args, Map methodArgs)
	{
	// Uses the platform line separator, so the report text differs between Windows and Unix hosts.
	String EOL = System.getProperty("line.separator");

	StringBuffer sb = new StringBuffer();
	sb.append("Job Arguments:");
	sb.append(EOL);
	sb.append("(");
	sb.append("StandardJobArgs: ");
	sb
		.append("docbase_name: "
			+ Util.getArgument(args, "docbase_name")
			+ " ");
	sb.append("user_name: " + Util.getArgument(args, "user_name")
		+ " ");
	sb.append("job_id: " + Util.getArgument(args, "job_id") + " ");
	sb
		.append("method_trace_level: "
			+ Util.getArgument(args, "method_trace_level")
			+ " ");
	sb.append(")");

	sb.append(EOL);
	// loop throug each argument
	for (int i = 0; i < m_argNames.size(); i++)
	    {
	    // Values come from methodArgs, which JobArgs stores as one-element arrays, so getArgument
	    // returns the first element; absent values print as "null".
	    sb.append(m_argNames.get(i));
	    sb.append("=");
	    sb.append(Util.getArgument(methodArgs, (String) m_argNames
		    .get(i)));
	    sb.append(EOL);
	    }

	return sb.toString();
	}
    }
