/*
 * Holds the current HTTP request for each thread through one shared ThreadLocal instance, so code
 * running on a request thread can reach that request.
 */
package com.seldevia.bpm.engine.persistence.inmemory.httpsession;

import javax.servlet.http.HttpServletRequest;

public class HTTPServletRequestThreadLocal extends
		ThreadLocal<HttpServletRequest> {

	private static HTTPServletRequestThreadLocal singleton = new HTTPServletRequestThreadLocal();

	// Private constructor
	private HTTPServletRequestThreadLocal() {
		super();
	}

	public static synchronized HTTPServletRequestThreadLocal getInstance() {
		return singleton;
	}

	@Override
	public HttpServletRequest get() {
		// Returns null on any thread where set has not been called, because a ThreadLocal's
		// initial value is null.
		return super.get();
	}

	@Override
	public void set(HttpServletRequest httpServletRequest) {
		super.set(httpServletRequest);
	}

}
