package com.seldevia.bpm.method;

import com.seldevia.bpm.Utils.GenericJobMethod;
import com.seldevia.bpm.Utils.Util;
import com.seldevia.bpm.docbase.DocbaseClientFactory;
import com.seldevia.bpm.timer.TimerDocbaseClient;
import com.seldevia.fc.common.DfException;

import java.io.PrintWriter;
import java.util.Map;

/**
 * The orchestrator method that picks up the initiated timers from the 
 * Queue and processes them
 * 
 * Method arguments:
 *		 	 	- queueperson
 *		 	 	- max_timer_threads : Maximum number of concurrent threads to process; defaults to and is at least 10
 *		 	 	- window_interval
 *      	 
 */
public class Timer extends GenericJobMethod
{
	/**
	 * These three keys are registered as job method arguments; the docbase, job id and server
	 * config keys below are read from the standard job arguments.
	 */
	private static final String WINDOW_INTERVAL = "window_interval";
	private static final String QUEUE_PERSON = "queueperson";
	private final String MAX_TIMER_THREADS = "max_timer_threads";
	
	private final String DOCBASE = "docbase_name";	
	private final String JOBID = "job_id";
    private final String SERVER_CONFIG = "server_config_name"; 	
    
	public Timer()
	{
		super.addMethodArgs(WINDOW_INTERVAL);
		super.addMethodArgs(QUEUE_PERSON);
		super.addMethodArgs(MAX_TIMER_THREADS);
	}
	
    
    /**
     * @param standardJobArgs Arguments passed to server methods that do not
     * live in a job
     * @param jobMethodArgs Argument passed to this specific internal job
     * @throws Exception
     */
    @Override
    public int executeJob (Map standardJobArgs, Map jobMethodArgs,
        PrintWriter writer) throws Exception
    {					
    			String docbase = Util.getArgument (standardJobArgs, DOCBASE);
    			String jobId =   Util.getArgument (standardJobArgs, JOBID);
    			String serverConfig = Util.getArgument (standardJobArgs, SERVER_CONFIG);
    			
    			int maxThreadCount; 
    			try
    			{
    				// A missing or non-numeric value throws and falls back to 10, so at least 10
    				// threads are always used.
    				maxThreadCount = Integer.parseInt (Util.getArgument (jobMethodArgs, MAX_TIMER_THREADS));
    				if (maxThreadCount < 10)
    				{
    					maxThreadCount = 10;
    				}
    			}
    			catch(Exception ex){
    				maxThreadCount = 10;
    			}
    			
    			// Runs as the JVM's OS user with an empty password; the client's return value
    			// becomes the job result.
    			return getClient (). doTimerExpiry (System.getProperty ("user.name"), "", docbase, serverConfig,  maxThreadCount, jobId);    			
                
	}
    
    private TimerDocbaseClient getClient ()
    	throws DfException
	{
	    return DocbaseClientFactory.getInstance ().newTimerDocbaseClient ();
	}    
}
