/*
 * Hands out one ReentrantLock per key for as long as a caller holds a strong reference to it. The
 * map stores only weak references, so an unused lock can be collected, and get later removes its
 * stale entry by draining the reference queue. Concurrent calls for the same key converge on one
 * live lock through putIfAbsent and replace.
 */
package com.taobao.message.kit.lock;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 *
 * A wrapper of ReentrantLock, with weak reference to dispose it.
 */
public class WeakHashLock<T> {


  public static class WeakLockRef<T, O> extends WeakReference<O> {

    /**
     * The key lets a queued reference find its own map entry.
     */
    public T key;

    public WeakLockRef(O referent, ReferenceQueue<? super O> q, T key) {
      super(referent, q);
      this.key = key;
    }
  }

  private static final int CAPACITY = 1;

  private ConcurrentHashMap<T, WeakLockRef<T, ReentrantLock>> lockMap = new ConcurrentHashMap<>();
  private ReferenceQueue<ReentrantLock> referenceQueue
          = new ReferenceQueue<>();

  public ReentrantLock get(T key) {

    // With CAPACITY at 1, the sweep runs whenever the map holds two or more entries.
    if (lockMap.size() > CAPACITY) {
      clearEmptyRef();
    }

    WeakLockRef<T, ReentrantLock> mutexRef = lockMap.get(key);
    if (mutexRef != null) {
      ReentrantLock innerMutex = mutexRef.get();
      if (innerMutex != null) {
        return innerMutex;
      }
    }

    ReentrantLock newMutex = new ReentrantLock();
    WeakLockRef<T, ReentrantLock> newMutexRef = new WeakLockRef<>(
            newMutex, referenceQueue, key);
    // If the stored lock has been collected, replace swaps in the new one only when the entry is
    // unchanged. Otherwise another thread won the race, so the loop retries.
    while (true) {
      WeakLockRef<T, ReentrantLock> existingRef = lockMap.putIfAbsent(key, newMutexRef);
      if (existingRef == null) {
        return newMutex;
      }
      ReentrantLock existingMutex = existingRef.get();
      if (existingMutex != null) {
        return existingMutex;
      }
      if (lockMap.replace(key, existingRef, newMutexRef)) {
        return newMutex;
      }
    }
  }

  @SuppressWarnings("unchecked")
  private void clearEmptyRef() {
    Reference<? extends ReentrantLock> ref;
    while ((ref = referenceQueue.poll()) != null) {
      WeakLockRef<T, ReentrantLock> mutexRef = (WeakLockRef<T, ReentrantLock>) ref;
      // The two-argument remove deletes the entry only if it still holds this reference, so a
      // newer lock for the same key is kept.
      lockMap.remove(mutexRef.key, mutexRef);

    }
  }

}
