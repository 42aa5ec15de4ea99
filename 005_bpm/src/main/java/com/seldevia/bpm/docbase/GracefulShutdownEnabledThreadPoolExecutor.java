package com.seldevia.bpm.docbase;

import com.seldevia.fc.common.DfLogger;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Subclass of ThreadPoolExecutor to provide <code><b>Graceful Shutdown</b></code>
 * properly in the presence of a queue of tasks. <br/>
 * 
 * The same time limits are used to decide when to stop accepting new tasks.
 * 
 * <pre><blockquote>
 * terminationTime = input termination time in milliseconds; <br/>
 * startTime = input start time of the executor in milliseconds; <br/>
 * timeElapsed = system current time - start time; <br/>
 * awaitTermination = terminationTime - timeElapsed; <br/>
 * cooldownTime = terminationTime / 2 (no new tasks are accepted after it);
 * </blockquote></pre>
 * 
 */
public class GracefulShutdownEnabledThreadPoolExecutor extends ThreadPoolExecutor 
{
	private long terminationTime;
	private long cooldownTime;
	private long startTime;
	
	/**
	 * Creates a timed graceful shutdown enabled thread pool executor.
	 * Core and maximum pool size are both set to <i>concurrentThreads</i>,
	 * the queue holds three times as many tasks.
	 * 
	 * @param concurrentThreads the number of threads to keep in the pool, even
	 * if they are idle.
	 * @param strtTime Start time of executor in milliseconds
	 * @param finishTime Time window in milliseconds in which to process tasks;
	 * a value of zero or less disables the time limit
	 * 
     * @see ThreadPoolExecutor
	 */
    public GracefulShutdownEnabledThreadPoolExecutor (int concurrentThreads, long strtTime, long finishTime) 
	{
        // Fixed-size pool; the bounded queue holds 3 tasks per thread, e.g. 10 threads give room
        // for 30 queued tasks before execute is rejected.
        super (concurrentThreads, concurrentThreads, 3600, TimeUnit.SECONDS, 
        	new LinkedBlockingQueue<Runnable>(concurrentThreads*3)); 
        
        DfLogger.debug(this, "Threads pool Executor Size = " + concurrentThreads, null, null);

        startTime = strtTime;
        terminationTime = finishTime;
        if (terminationTime > 0)
        {
            DfLogger.debug(this, "Termination in  = {0} min {1} sec",
       			 new String[]{ 		            
        				 		String.valueOf (terminationTime/(1000*60)),        		            
        		            	String.valueOf (terminationTime/(1000) % 60)
       			 }, null );            
            
           // Submissions stop at half the window, e.g. a 600000 ms window stops accepting tasks
           // after 300000 ms, leaving the other half to drain the queue.
           cooldownTime = terminationTime/2;
           
           DfLogger.debug(this, "Begin cooldown in = {0} min {1} sec",
        			 new String[]{ 		            
            		            String.valueOf (cooldownTime/(1000*60)),
        		            	String.valueOf (cooldownTime/(1000) % 60)
        			 }, null );            
            
        }
        else
        {
        	// -1 marks "no limit" for both hasTimeToProcess and shutdown.
        	terminationTime = -1;
        	cooldownTime = -1;
        }
	}    
    
    
    ///////////////////////////////////////////////
    
    public boolean hasTimeToProcess ()
    {
    	// return true if job queue processing has not exceeded time limit
    	return cooldownTime == -1 || System.currentTimeMillis () - startTime < cooldownTime;
    }
    
    
    //////////////////////////////////////////////////
	
	/**
	 * Creates an executor without a time limit; <tt>shutdown</tt> then
	 * behaves like the one of ThreadPoolExecutor.
	 * 
	 * @param concurrentThreads the number of threads in the pool
	 * 
     * @see ThreadPoolExecutor
	 */
	public GracefulShutdownEnabledThreadPoolExecutor (int concurrentThreads)
	{
        super (concurrentThreads, concurrentThreads, 3600, TimeUnit.SECONDS, 
        			new LinkedBlockingQueue<Runnable>(concurrentThreads*3));
        
        DfLogger.debug(this, "Threads pool Executor Size = " + concurrentThreads, null, null);

        // startTime stays 0, which is harmless because the -1 limits bypass every time check.
        terminationTime = -1;
        cooldownTime = -1;		
	}
	
	
	/**
	 * Shuts down the pool. Without a time limit this is a plain shutdown.
	 * Otherwise the remaining time is computed as
	 * 
	 * <blockquote>timeToTermination = terminationTime - (current time - startTime);</blockquote>
	 * 
	 * <p>If that time is already used up, {@link #shutdownNow()} is called and the
	 * number of unprocessed tasks is logged; otherwise the pool is shut down and
	 * {@link #awaitTermination(long, TimeUnit)} waits for the remaining time.
	 * 
	 * @see #shutdownNow
	 */
    public void shutdown() 
    {
    	DfLogger.debug(this, "Calling shutdown", new String[]{}, null);
    	if (terminationTime == -1)
    	{
    		super.shutdown();
    	}
    	else
    	{
    		long timeElapsed =   (System.currentTimeMillis () - startTime);
    		// Despite the name, the value is in milliseconds, matching the unit passed to
    		// awaitTermination.
    		long timeToTerminationInSeconds = terminationTime - timeElapsed;
    		DfLogger.debug(this, "awiting shutdown in {0}min {1}sec ",
       			 new String[]{ 		            
    				String.valueOf (timeToTerminationInSeconds/(1000*60)),
    		        String.valueOf (timeToTerminationInSeconds/(1000) % 60)
       			 }, null );            		    
      		
    		// Window already spent: queued tasks are dropped and counted instead of waiting.
    		if (timeToTerminationInSeconds <= 0)
    		{
		    	DfLogger.warn(this, "Calling ShutDownNow()" +
		    			"as termination time exceeded.", new String[]{}, null);
		    	List<Runnable> outstandingJobs = super.shutdownNow();
		    	long numOutstandingJobs = outstandingJobs.size();
		    	DfLogger.warn(this, "{0} timers were not processed", 
		    			new String[]{Long.toString(numOutstandingJobs)}, null);		    	
    		}
    		else
    		{
        		
		        DfLogger.debug(this, "Calling shutdown with timeout", new String[]{}, null);
		        // Stops new submissions first so awaitTermination only covers work already queued
		        // or running.
		        super.shutdown();
		        try 
		        {
		        	// Blocks the caller for at most the remaining window; tasks still running
		        	// afterwards are not interrupted.
		        	super.awaitTermination (timeToTerminationInSeconds, TimeUnit.MILLISECONDS);
		        	
		        } 
		        catch (InterruptedException e) 
		        {		        	
		        }
    		}
    	}
    	DfLogger.debug(this, "Shutdown Complete.", new String[]{}, null);
    }

    //-----------------------------------------------------------//

    
    /**
     * Submits the task only while there is time left to process; if the queue
     * is full, waits and tries again.
     * @param instance runnable queued to be part of threadpool
     */
    @Override
    public void execute(Runnable instance) 
    {
    	try
    	{
    		// Once past cooldown, tasks are silently dropped rather than rejected.
    		if(this.hasTimeToProcess())
    		{
    			super.execute(instance);
    		}
    		
    	}
    	catch(RejectedExecutionException rex)
    	{
            DfLogger.debug(this, "Thread pool queue reached max capacity. Sleeping for 500 ms",
            		new String [] {}, null);
    		//If queue size reached, keep trying in a while
            try 
            {
                Thread.sleep(500);
            }
            catch (InterruptedException ex) {}
            // Retries recursively every 500 ms until the queue accepts the task or cooldown
            // passes, blocking the submitting thread meanwhile.
            this.execute(instance);
    	}        
    }
    
}
