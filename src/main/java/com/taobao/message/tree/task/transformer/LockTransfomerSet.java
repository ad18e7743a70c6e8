/*
 * Lets an RxJava chain take and release a Lock, or the read or write half of a ReadWriteLock, as a
 * side effect of map stages that pass each item on unchanged. Locking and unlocking are separate
 * transformers, so a chain needs a matching unlock stage after each lock stage, reached by the
 * same number of items. For locks such as ReentrantLock, both stages must also run on the same
 * thread. A null lock turns any of these stages into a plain pass-through.
 */
package com.taobao.message.tree.task.transformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;

public class LockTransfomerSet {

    /**
     * Locks once per item, so N items passing before any unlock leave a reentrant lock with a hold
     * count of N.
     */
    public static class LockTransformer<T> implements ObservableTransformer<T, T>{
        /**
         * The field is public and is read on every item, so assigning it after apply changes which
         * lock later items take.
         */
        public Lock mLock;

        public LockTransformer(Lock lock){
            this.mLock = lock;
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.map(new Function<T, T>() {
                @Override
                public T apply(T t) throws Exception {
                    if(mLock != null){
                        // lock() blocks the thread delivering the item until the lock is free,
                        // which stalls this stream's emissions meanwhile.
                        mLock.lock();
                    }
                    return t;
                }
            });
        }
    }

    public static class UnlockTransformer<T> implements ObservableTransformer<T, T>{
        public Lock mLock;

        public UnlockTransformer(Lock lock){
            this.mLock = lock;
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.map(new Function<T, T>() {
                @Override
                public T apply(T t) throws Exception {
                    if(mLock != null){
                        // For ReentrantLock, unlocking on a thread that does not hold the lock
                        // throws IllegalMonitorStateException, and map turns that into onError.
                        mLock.unlock();
                    }
                    return t;
                }
            });
        }
    }

    /**
     * Many holders of the read lock can proceed at once; it waits only while a writer holds the
     * write lock.
     */
    public static class LockReadTransformer<T> implements ObservableTransformer<T, T>{
        public ReadWriteLock mReadWriteLock;

        public LockReadTransformer(ReadWriteLock readWriteLock){
            this.mReadWriteLock = readWriteLock;
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.map(new Function<T, T>() {
                @Override
                public T apply(T t) throws Exception {
                    if(mReadWriteLock != null){
                        mReadWriteLock.readLock().lock();
                    }
                    return t;
                }
            });
        }
    }

    public static class UnlockReadTransformer<T> implements ObservableTransformer<T, T>{
        public ReadWriteLock mReadWriteLock;

        public UnlockReadTransformer(ReadWriteLock readWriteLock){
            this.mReadWriteLock = readWriteLock;
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.map(new Function<T, T>() {
                @Override
                public T apply(T t) throws Exception {
                    if(mReadWriteLock != null){
                        // Releases one read hold per item; it has to pair with an earlier
                        // LockReadTransformer item on the same lock.
                        mReadWriteLock.readLock().unlock();
                    }
                    return t;
                }
            });
        }
    }

    /**
     * The write lock is exclusive, so this waits until every reader and any other writer has
     * released it.
     */
    public static class LockWriteTransformer<T> implements ObservableTransformer<T, T>{
        public ReadWriteLock mReadWriteLock;

        public LockWriteTransformer(ReadWriteLock readWriteLock){
            this.mReadWriteLock = readWriteLock;
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.map(new Function<T, T>() {
                @Override
                public T apply(T t) throws Exception {
                    if(mReadWriteLock != null){
                        mReadWriteLock.writeLock().lock();
                    }
                    return t;
                }
            });
        }
    }

    public static class UnlockWriteTransformer<T> implements ObservableTransformer<T, T>{
        public ReadWriteLock mReadWriteLock;

        public UnlockWriteTransformer(ReadWriteLock readWriteLock){
            this.mReadWriteLock = readWriteLock;
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.map(new Function<T, T>() {
                @Override
                public T apply(T t) throws Exception {
                    if(mReadWriteLock != null){
                        // Releases one write hold per item, pairing with a LockWriteTransformer
                        // stage earlier in the chain.
                        mReadWriteLock.writeLock().unlock();
                    }
                    return t;
                }
            });
        }
    }
}
