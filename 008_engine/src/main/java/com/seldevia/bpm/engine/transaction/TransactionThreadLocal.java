/*
 * One ThreadLocal instance shared by all callers, holding each thread's current GlobalTransaction;
 * get and set only delegate to ThreadLocal.
 */
package com.seldevia.bpm.engine.transaction;

public class TransactionThreadLocal extends ThreadLocal<GlobalTransaction>{
	private static TransactionThreadLocal singleton = new TransactionThreadLocal();
	
	private TransactionThreadLocal() {
		
	}
	public synchronized static TransactionThreadLocal getInstance() {
		return singleton;
	}
	
	@Override
	public GlobalTransaction get() {
		return super.get();
	}
	
	@Override
	public void set(GlobalTransaction value) {
		super.set(value);
	}
	
	
	
	
}
