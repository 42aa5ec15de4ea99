/*
 * Names the two permanent data source kinds: singleton and HTTP session.
 */
package com.seldevia.bpm.engine.persistence.inmemory.store;

public enum PermanentDataSourceTypes {
	SINGLETON, HTTP_SESSION;
}
