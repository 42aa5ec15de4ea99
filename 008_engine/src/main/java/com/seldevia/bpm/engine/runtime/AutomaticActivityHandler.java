package com.seldevia.bpm.engine.runtime;

import com.seldevia.bpm.engine.persistence.PersistenceService;
import com.seldevia.bpm.engine.runtime.pool.BPMThreadPoolExecutor;
import com.seldevia.bpm.engine.services.ProcessEngineExecutionContext;
import com.seldevia.bpm.engine.state.Workitem;
import com.seldevia.bpm.engine.transaction.TransactionManager;

import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Polling thread that claims automatic workitems and hands each one to the pool for execution.
 */
public class AutomaticActivityHandler extends Thread {

    private static Logger logger = Logger.getLogger(AutomaticActivityHandler.class);
    /**
     * Not volatile, so the loop may not see a stop request promptly.
     */
    private boolean runAutomaticActivityHandler = true;
    private ProcessEngineExecutionContext.ExecutionEngineType execEngineType;

    public AutomaticActivityHandler(ProcessEngineExecutionContext.ExecutionEngineType execEngineType) {
        this.execEngineType = execEngineType;
    }

    @Override
    public void run() {
        // Stopping takes effect only between polls, after the current batch and the 5-second
        // sleep.
        while (runAutomaticActivityHandler) {
            PersistenceService persistSvc = ProcessEngineRegistry.getInstance().getPersistSvc();
            Workitem workitem;
            BPMThreadPoolExecutor threadPoolExec = BPMThreadPoolExecutor.getInstance();
            try {
                Set<String> automaticWorkitemIds = persistSvc.getWorkitemPersistentObjectApi().lookupAutomaticWorkitems();

                for (String workitemId : automaticWorkitemIds) {
                    // Each workitem is claimed in its own short transaction, so one failure leaves
                    // earlier claims committed.
                    TransactionManager.beginTransaction();
                    /*
                     * This workitem object will be used only for updation. Its not being passed to the
                     * request handler below since we want the automatic handler to handle its own workitem
                     * transaction
                     */
                    workitem = persistSvc.getWorkitemPersistentObjectApi().load(workitemId, true);

                    //When we 'acquire' the workitem. update the 'HeldBy' to this engine.. else another would pick
                    // this workitem up

                    workitem.setHeldBy(ProcessEngineRegistry.getInstance().getProcessEngineInstanceName());
                    // The held-by marker is committed before execution, which keeps other engines
                    // from picking up the same workitem.
                    persistSvc.getWorkitemPersistentObjectApi().update(workitem);
                    TransactionManager.commitTransaction();

                    AutomaticWorkitemHandler automaticWorkitemHandler =
                            new AutomaticWorkitemHandler(workitemId, execEngineType);

                    // Execution happens on the pool, outside this claim transaction.
                    threadPoolExec.execute(automaticWorkitemHandler);
                }

                //sleep so that we dont go into a tight loop of selects
                sleep();
            } catch (Exception e) {
                // A failure aborts the rest of the batch. Remaining workitems are picked up on the
                // next poll.
                rollbackTransaction();
                logger.warn("Automatic Activity", e);
                sleep();
            }
        }
    }

    public void stopAutomaticActivityHandler() {
        runAutomaticActivityHandler = false;
    }

    private void rollbackTransaction() {
        if (TransactionManager.isTransactionActive()) {
            try {
                TransactionManager.rollBackTransaction();
            } catch (Exception e) {
                logger.debug("Automatic Activity", e);
            }
        }
    }

    private void sleep() {
        try {
            //wait 5 seconds before polling again
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            //catch this and ignore
        }
    }
}
