package com.seldevia.bpm.utils.cache;

/**
 * Makes the object for a cache key when the cache has none, or only an older version.
 */
public interface ObjectCreator {
    /**
     * The result is cached with the version the caller asked for.
     */
    Object createObject(String key) throws Exception;
}
