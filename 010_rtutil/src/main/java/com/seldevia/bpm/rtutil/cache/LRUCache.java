/*
 * Caches values per key up to a fixed size, building each value on demand through a
 * caller-supplied factory that also judges whether a cached value is still usable. Lookups run
 * under the read lock; a miss or stale entry falls through to createValue, which rechecks and
 * rebuilds under the write lock.
 */
package com.seldevia.bpm.rtutil.cache;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LRUCache<K, V> {

	private Map<K, V> map;
	private final Lock read;
	private final Lock write;
	
	public LRUCache(int minCacheSize, int maxCacheSize, boolean accessOrder) {		
		ReentrantReadWriteLock rwl = new ReentrantReadWriteLock(true);
		// In access order, get() reorders the map, so lookups need exclusive access
		this.read = accessOrder ? rwl.writeLock() : rwl.readLock();
		this.write = rwl.writeLock();
		
		// After each put that leaves more than maxCacheSize entries, the eldest entry is dropped;
		// minCacheSize only sets the initial capacity.
		map = new LinkedHashMap<K, V>(minCacheSize, 0.75f, accessOrder) {
			protected boolean removeEldestEntry (Map.Entry<K, V> eldest) {
				return size() > maxCacheSize;
			}
		};
	}

	public V getValue(K key, LRUCacheEntryFactory<K, V> lruCacheEntryFactory) throws Exception {
		read.lock();
		try {
			if (isEntryValid(key, lruCacheEntryFactory))
				return map.get(key);
		} finally {
			read.unlock();
		}
		// The read lock is released before this call because a ReentrantReadWriteLock cannot
		// upgrade a read lock to a write lock.
		return createValue(key, lruCacheEntryFactory);
	}
	
	private V createValue(K key, LRUCacheEntryFactory<K, V> lruCacheEntryFactory) throws Exception {
		write.lock();
		try {
			// Another thread may have created the entry while the lock was released
			if (!isEntryValid(key, lruCacheEntryFactory))
				map.put(key, lruCacheEntryFactory.createEntry(key));
			return map.get(key);
		} finally {
			write.unlock();
		}
		
	}

	private boolean isEntryValid(K key, LRUCacheEntryFactory<K, V> lruCacheEntryFactory) {
		if (!map.containsKey(key))
			return false;
		if (!lruCacheEntryFactory.isEntryValid(key, map.get(key)))
			return false;
		return true;
	}
	

}
