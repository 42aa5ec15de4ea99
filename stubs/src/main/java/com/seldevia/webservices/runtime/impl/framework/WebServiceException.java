// Stands in for the web-service runtime framework's exception. 001 (MinVersionVerifier) only names the class, to find
// the jar or folder that holds the framework.
package com.seldevia.webservices.runtime.impl.framework;

public class WebServiceException extends Exception {
}
