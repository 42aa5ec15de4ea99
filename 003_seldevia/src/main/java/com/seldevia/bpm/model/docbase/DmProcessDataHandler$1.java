/*
 * Declares a package-private class with no fields, constructors or methods, so it holds no state
 * or behavior.
 */
package com.seldevia.bpm.model.docbase;

class DmProcessDataHandler$1 {}
