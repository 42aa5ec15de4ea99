/*
 * Holds one shared thread pool that must be created through configure before getInstance will
 * return it. Keep-alive times are in seconds, and waiting tasks go into an unbounded linked queue.
 */
package com.seldevia.bpm.engine.runtime.pool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BPMThreadPoolExecutor extends ThreadPoolExecutor {

  private static BPMThreadPoolExecutor instance = null;
  
  private BPMThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, BlockingQueue<Runnable> workQueue) {
    super(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue);
  }

  /**
   * Each call builds a new pool with its own empty queue and replaces the stored one.
   */
  public static synchronized void configure(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
    BlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<Runnable>();
    instance = new BPMThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, blockingQueue);
  }

  public static BPMThreadPoolExecutor getInstance() {
    // A pool that has been shut down counts as unconfigured, so callers must call configure again
    // after shutdown.
    if (instance != null && ! instance.isShutdown()) {
      return instance;
    }
    
    throw new RuntimeException("Thread pool not yet configured");
  }

}
