/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.seldevia.bpm.rtutil;

class SimpleWorkflowMethodClosure {}
