package com.seldevia.bps;

/**
 * Kinds of debug messages sent to service event listeners.
 */
public enum DebugMessage {
	/**
	 * Reordering these constants changes ordinal() and compareTo results.
	 */
	OUTPUT_MESSAGE, ERROR_MESSAGE
}
