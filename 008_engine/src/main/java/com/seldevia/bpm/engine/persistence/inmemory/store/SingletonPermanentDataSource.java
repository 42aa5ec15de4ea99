/*
 * Provides one shared PermanentDataSource per class loader, reached through getInstance.
 */
package com.seldevia.bpm.engine.persistence.inmemory.store;

class SingletonPermanentDataSource extends PermanentDataSource {

	private static SingletonPermanentDataSource instance;

	static {
		// Built during class initialisation, so getInstance never returns null.
		instance = new SingletonPermanentDataSource();
	}
	
	private SingletonPermanentDataSource() {
		super();
	}
	
	public static SingletonPermanentDataSource getInstance() {
		return instance;
	}
}
