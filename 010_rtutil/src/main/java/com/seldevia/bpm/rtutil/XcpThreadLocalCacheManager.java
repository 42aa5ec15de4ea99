package com.seldevia.bpm.rtutil;

import com.seldevia.fc.common.DfLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Use this class to 
 * <ol><li>register your cache after you create a thread-local cache. Every cache implementation is expected to implement interface {@link IClearable}.</li>
 * <li>use {@link #getInstance()} to get a handle to the cache manager.</li>
 * <li>use {@link #clearAll()} to clear all the registered caches.</li></ol>
 */

public class XcpThreadLocalCacheManager
{
	/**
	 * One shared manager, but each thread sees only its own registered caches.
	 */
	private static XcpThreadLocalCacheManager INSTANCE = new XcpThreadLocalCacheManager();

	private ThreadLocal<List<IClearable>> clearableList = new ThreadLocal<List<IClearable>>()
	{
		@Override
		protected List<IClearable> initialValue()
		{
			// Each thread starts with its own empty list.
			return new ArrayList<IClearable>();
		}
	};

	public static XcpThreadLocalCacheManager getInstance()
	{
		return INSTANCE;
	}

	private XcpThreadLocalCacheManager()
	{
	}

	/**
	 * Adds a newly created cache
	 * 
	 * @param cache
	 */
	public void add(IClearable cache)
	{
		DfLogger.debug(this, "adding {0} to cache registry", new String[] { String.valueOf(cache) }, null);
		// Registration applies only to the calling thread; clearAll on another thread will not see
		// this cache.
		clearableList.get().add(cache);
	}

	/**
	 * Clears all registered caches
	 */
	public void clearAll()
	{
		DfLogger.debug(this, "Clearing all the registered caches {0} ...", new String[] { String.valueOf(clearableList.get()) }, null);
		List<IClearable> localCache = clearableList.get();
		for (IClearable clearable : localCache)
		{
			clearable.clear();
		}
		// Removing the list drops references to the cleared caches; the next add starts a fresh
		// list.
		clearableList.remove();
	}

}
