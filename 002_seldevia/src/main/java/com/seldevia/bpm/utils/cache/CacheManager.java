package com.seldevia.bpm.utils.cache;

import com.seldevia.bpm.rtutil.cache.LRUCache;
import com.seldevia.bpm.rtutil.cache.LRUCacheEntryFactory;

import java.util.Date;

/**
 * A cache of objects by key, each kept with the version (a modification date) it was made for:
 * asking with another version makes the object anew. The least recently used objects are dropped
 * past MAX_SIZE.
 */
public class CacheManager {
    private static final int MAX_SIZE = 200;

    private final LRUCache<String, Versioned> cache = new LRUCache<String, Versioned>(16, MAX_SIZE, true);

    public Object getObjectFromCache(String key, final Date version, final ObjectCreator creator) throws Exception {
        return cache.getValue(key, new LRUCacheEntryFactory<String, Versioned>() {
            public boolean isEntryValid(String k, Versioned entry) {
                // A null version matches only an entry stored with a null version. Any other
                // version must be equal, so an older or a newer date both make the object anew.
                return version == null ? entry.version == null : version.equals(entry.version);
            }

            public Versioned createEntry(String k) throws Exception {
                // The new entry keeps the version that was asked for, so the next call with the
                // same date reuses it.
                return new Versioned(creator.createObject(k), version);
            }
        }).object;
    }

    private static final class Versioned {
        final Object object;
        final Date version;

        Versioned(Object object, Date version) {
            this.object = object;
            this.version = version;
        }
    }
}
