package com.seldevia.bpm.method;

import com.seldevia.bpm.Utils.GenericJobMethod;
import com.seldevia.bpm.Utils.Util;
import com.seldevia.bpm.timer.TimerDocbaseClient;
import com.seldevia.bpm.timer.XCPTimerDocbaseClientImpl;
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
public class XCPTimer extends GenericJobMethod
{
	/**
	 * Same arguments as Timer; only the client implementation differs.
	 */
	private static final String WINDOW_INTERVAL = "window_interval";
	private static final String QUEUE_PERSON = "queueperson";
	private final String MAX_TIMER_THREADS = "max_timer_threads";
	
	private final String DOCBASE = "docbase_name";	
	private final String JOBID = "job_id";
    private final String SERVER_CONFIG = "server_config_name"; 	
    
	public XCPTimer()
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
    				// A missing or unparsable value falls back to 10, and smaller values are
    				// raised to 10.
    				maxThreadCount = Integer.parseInt (Util.getArgument (jobMethodArgs, MAX_TIMER_THREADS));
    				if (maxThreadCount < 10)
    				{
    					maxThreadCount = 10;
    				}
    			}
    			catch(Exception ex){
    				maxThreadCount = 10;
    			}
    			
    			// Authenticates as the process user with an empty password.
    			return getClient (). doTimerExpiry (System.getProperty ("user.name"), "", docbase, serverConfig,  maxThreadCount, jobId);    			
                
	}
    
    private TimerDocbaseClient getClient ()
    	throws DfException
	{
	    // Always uses the XCP client directly, bypassing the configurable DocbaseClientFactory.
	    return new XCPTimerDocbaseClientImpl();
	}    
}
