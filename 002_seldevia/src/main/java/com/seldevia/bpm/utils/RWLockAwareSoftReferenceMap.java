/*
 * Maps keys to soft references behind a read-write lock: get calls share the read lock, while put
 * and remove take the exclusive write lock, so lookups can overlap but writes run alone. Callers
 * wrap and unwrap the SoftReference themselves, and a returned reference may already have been
 * cleared by the garbage collector.
 */
package com.seldevia.bpm.utils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Thread-safe map with soft referenced values, guarded by a read-write lock.
 * 
 */
public final class RWLockAwareSoftReferenceMap<K, V>
{
  private Map<K, SoftReference<V>> map = new HashMap<K, SoftReference<V>>();
  private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
  private final ReentrantReadWriteLock.ReadLock readLock = rwLock.readLock();
  /**
   * Both views come from the same lock, so holding the write lock shuts out every reader and every
   * other writer.
   */
  private final ReentrantReadWriteLock.WriteLock writeLock = rwLock
      .writeLock();

  public SoftReference<V> get(K key)
  {
    try
    {
      readLock.lock();
      return map.get(key);
    } finally
    {
      readLock.unlock();
    }
  }

  public void put(K key, SoftReference<V> reference)
  {
    try
    {
      writeLock.lock();
      map.put(key, reference);
    } finally
    {
      writeLock.unlock();
    }
  }

  public SoftReference<V> remove(K key)
  {
    try
    {
      writeLock.lock();
      return map.remove(key);
    } finally
    {
      writeLock.unlock();
    }
  }

}
