package com.seldevia.bpm.cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * JVM-wide registry of named cache regions; each region maps keys to cached objects.
 */
public enum CacheRegistry {
	INSTANCE;

	/**
	 * Regions are created on first use and never removed. clearCache only empties them.
	 */
	private final Map<String, Map<Object, Object>> regions = new ConcurrentHashMap<String, Map<Object, Object>>();

	private Map<Object, Object> getRegion(String region) {
		Map<Object, Object> cache = regions.get(region);
		if (cache == null) {
			// The second lookup under the lock lets two threads asking for a new region share one
			// map. Otherwise one thread's map, with its writes, could be replaced by the other's.
			synchronized (regions) {
				cache = regions.get(region);
				if (cache == null) {
					cache = Collections.synchronizedMap(new HashMap<Object, Object>());
					regions.put(region, cache);
				}
			}
		}
		return cache;
	}

	/**
	 * Stores value under key in the named region, creating the region on first use; a later write
	 * with the same key replaces the earlier value.
	 */
	public void writeToCache(String region, Object key, Object value) {
		getRegion(region).put(key, value);
	}

	/**
	 * Returns the object cached under key in the named region, or null if there is none; a cached
	 * object that is not of the given type throws ClassCastException.
	 */
	public <T> T getCachedObject(String region, Object key, Class<T> type) {
		return type.cast(getRegion(region).get(key));
	}

	/**
	 * Clearing a region that does not exist yet creates it empty.
	 */
	public void clearCache(String region) {
		getRegion(region).clear();
	}

	/**
	 * Empties every region.
	 */
	public void clearCache() {
		for (Map<Object, Object> cache : regions.values()) {
			cache.clear();
		}
	}
}
