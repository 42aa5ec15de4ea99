/*
 * Runs a background thread that keeps polling storage for automatic workitems and dispatches each
 * one to a thread pool. For every workitem id found, it claims the item by setting its holder to
 * this engine instance's name in its own transaction, commits, and only then queues an
 * AutomaticWorkitemHandler for it. After each pass, or after any exception, the thread rolls back
 * an open transaction if there is one, logs the exception, and pauses for 5 seconds. The loop
 * continues until stopAutomaticActivityHandler clears the run flag.
 */
package com.seldevia.bpm.engine.runtime;

import com.seldevia.bpm.engine.persistence.PersistenceService;
import com.seldevia.bpm.engine.runtime.pool.BPMThreadPoolExecutor;
import com.seldevia.bpm.engine.services.ProcessEngineExecutionContext;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.engine.transaction.TransactionManager;

import java.util.Set;

import org.apache.log4j.Logger;

public class AutomaticActivityHandler extends Thread
{
	private static Logger logger = Logger.getLogger(AutomaticActivityHandler.class);
	private final BPMThreadPoolExecutor threadPoolExecutor;
	/**
	 * Loop flag, cleared only by stopAutomaticActivityHandler; the loop ends only after the
	 * current pass and its sleep have finished.
	 */
	private boolean runAutomaticActivityHandler = true;
	private ProcessEngineExecutionContext.ExecutionEngineType execEngineType;
	
	public AutomaticActivityHandler(BPMThreadPoolExecutor bpmThreadPoolExecutor,ProcessEngineExecutionContext.ExecutionEngineType execEngineType) {
		this.execEngineType = execEngineType;
		this.threadPoolExecutor = bpmThreadPoolExecutor;
	}
	
	@Override
	public void run()
	{
		while( runAutomaticActivityHandler )
		{
			PersistenceService persistSvc = ProcessEngineRegistry.getInstance().getPersistSvc();
			try
			{
				Set<String> automaticWorkitemIds = persistSvc.getWorkitemPersistentObjectApi().lookupAutomaticWorkitems();
				
                for( String workitemId: automaticWorkitemIds )
                {
                	// Committing the holder change before execute means the claim is stored before
                	// the pool thread starts working on the item.
                	TransactionManager.beginTransaction();
                	
                	Workitem workitem = persistSvc.getWorkitemPersistentObjectApi().load(workitemId, true);
                	workitem.setHeldBy(ProcessEngineRegistry.getInstance().getProcessEngineInstanceName());
                	persistSvc.getWorkitemPersistentObjectApi().update(workitem);
                	
                	TransactionManager.commitTransaction();
                	
                	AutomaticWorkitemHandler automaticWorkitemHandler = new AutomaticWorkitemHandler(workitemId,execEngineType);
                	threadPoolExecutor.execute(automaticWorkitemHandler);
                }
                sleep();
			} catch (Exception e)
			{
				// An exception part way through the loop leaves the remaining ids of this batch
				// undispatched in this pass.
				rollbackTransaction();
				logger.warn("Automatic Activity", e);
				sleep();
			}
		}
	}
	
	public void stopAutomaticActivityHandler() 
	{
		runAutomaticActivityHandler = false;
	}
	
	private void rollbackTransaction()
	{
		if( TransactionManager.isTransactionActive() )
		{
			try
			{
				TransactionManager.rollBackTransaction();
			}
			catch (Exception e) {
				logger.debug("Automatic Activity",e);
			}
		}
	}
	
	private void sleep()
	{
		try
		{
			// Pauses for 5000 ms; an interrupt only cuts the pause short, and the loop keeps
			// running.
			Thread.sleep(5000);
		} catch (InterruptedException e1)
		{
		}
	}
}
