/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.seldevia.bpm.rtutil;

class SessionManagerCache$1 {}
