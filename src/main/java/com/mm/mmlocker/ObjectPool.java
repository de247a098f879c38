/*
 * Keeps up to a fixed number of spare objects in an array used as a stack, handing back the most
 * recently released one first; it has no locking of its own.
 */
package com.mm.mmlocker;

public class ObjectPool
{
  private final Object[] mPool;
  /**
   * Count of filled slots; every slot at or above it is null.
   */
  private int mPoolSize;

  public ObjectPool(int maxPoolSize)
  {
    if (maxPoolSize <= 0) {
      throw new IllegalArgumentException("The max pool size must be > 0");
    }
    this.mPool = new Object[maxPoolSize];
  }

  public Object acquire()
  {
    if (this.mPoolSize > 0)
    {
      int i = this.mPoolSize - 1;
      Object instance = this.mPool[i];
      // The slot is cleared so the pool holds no reference to an object it has handed out.
      this.mPool[i] = null;
      this.mPoolSize -= 1;
      return instance;
    }
    return null;
  }

  public boolean release(Object instance)
  {
    // Identity scan over the filled slots; a duplicate release throws so one object can't be
    // handed out twice.
    if (isInPool(instance)) {
      throw new IllegalStateException("Already in the pool!");
    }
    if (this.mPoolSize < this.mPool.length)
    {
      this.mPool[this.mPoolSize] = instance;
      this.mPoolSize += 1;
      return true;
    }

    // When full, the object is not kept and the pool is unchanged.
    return false;
  }

  private boolean isInPool(Object instance)
  {
    for (int i = 0; i < this.mPoolSize; i++) {
      if (this.mPool[i] == instance) {
        return true;
      }
    }
    return false;
  }
}
