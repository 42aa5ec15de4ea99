package com.seldevia.bps;

/**
 * Raised when a service cannot be initialized from its service definition; it names the service.
 */
public class ServiceInitializationException extends Exception {

	private String serviceName;

	public ServiceInitializationException(String serviceName, String message) {
		super("Service " + serviceName + ": " + message);
		this.serviceName = serviceName;
	}

	public String getServiceName() {
		return serviceName;
	}
}
