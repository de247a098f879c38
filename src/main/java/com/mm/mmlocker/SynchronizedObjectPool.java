/*
 * Makes ObjectPool usable from several threads by running acquire and release, including release's
 * duplicate check, under one private lock.
 */
package com.mm.mmlocker;

public class SynchronizedObjectPool extends ObjectPool {

    /**
     * Kept private, so outside code that synchronizes on the pool object can't hold this lock.
     */
    private final Object mLock;

    public SynchronizedObjectPool(int maxPoolSize) {
        super(maxPoolSize);
        this.mLock = new Object();
    }

    @Override
    public Object acquire() {
        synchronized (this.mLock) {
            return super.acquire();
        }
    }

    @Override
    public boolean release(Object instance) {
        synchronized (this.mLock) {
            return super.release(instance);
        }
    }

}
