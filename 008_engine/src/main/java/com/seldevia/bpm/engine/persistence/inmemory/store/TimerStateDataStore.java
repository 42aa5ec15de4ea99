/*
 * Typed store of timer states keyed by TimerKey, built on the store implementation handed to its
 * constructor.
 */
package com.seldevia.bpm.engine.persistence.inmemory.store;

import com.seldevia.bpm.engine.state.TimerKey;
import com.seldevia.bpm.engine.state.TimerState;

public class TimerStateDataStore extends DataStore<TimerKey, TimerState> {

	protected TimerStateDataStore(
			AbstractDataStoreImpl<TimerKey, TimerState> dataStoreImpl) {
		super(dataStoreImpl);
	}
}
