package com.seldevia.bps.outbound;

import com.seldevia.bps.ExecutionContext;
import com.seldevia.bps.ServiceDefinition;
import com.seldevia.bps.ServiceInitializationException;

/**
 * An outbound service module: initialized once from its service definition, then executed once
 * per workitem with that workitem's execution context.
 */
public interface Service {

	/**
	 * Receives the definition only once; execute gets just the per-workitem context, so anything
	 * needed from the definition must be kept here.
	 */
	public void init(ServiceDefinition serviceDefinition) throws ServiceInitializationException;

	/**
	 * @return the status of the execution
	 */
	public int execute(ExecutionContext context) throws Exception;

	public void destroy();
}
