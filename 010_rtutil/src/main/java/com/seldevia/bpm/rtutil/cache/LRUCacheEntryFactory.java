/*
 * Callback through which LRUCache checks cached values and builds replacements.
 */
package com.seldevia.bpm.rtutil.cache;

public interface LRUCacheEntryFactory<K, V> {

	public boolean isEntryValid (K key, V lruCacheEntry);
	
	public V createEntry (K key) throws Exception;
	
}
