/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.seldevia.bof.webservices.deploy;

class DeploymentPreprocessorClosure {}
