/*
 * Keeps a set in two parallel arrays, hashes kept sorted for binary search and each element at the
 * same position as its hash. A lookup runs a binary search on the hash, then a linear scan over
 * the run of equal hashes. add, removeAt and ensureCapacity grow or shrink these arrays. Arrays of
 * length 4 or 8 pass through allocArrays and recycleArrays to two static pools that every instance
 * shares under the class lock. Iteration goes through a MapCollections view built on first use.
 */
package com.mm.mmlocker.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class ArraySet<E> implements Collection<E>, Set<E> {
    /**
     * Head of a linked list of spare length-4 arrays: slot 0 of each pooled Object array points to
     * the next one and slot 1 holds its matching int array, and the size counter caps the list at
     * 10.
     */
    static Object cachePool4[];
     static int cachePool4Size;
     /**
      * Same pooling for length-8 arrays.
      */
     static Object cachePool8[];
     static int cachePool8Size;
    MapCollections<E, E> collections;
    /**
     * hashes[i] is the hash of array[i], 0 for null; only the first size slots are meaningful.
     */
    int hashes[];
    Object array[];
    int size;

    /**
     * Returns the element's index, or a negative value whose complement is its insertion slot: the
     * binary search result when no hash matches, or ~end, just past the run of equal hashes, so a
     * new element joins the end of its run. Example: hashes {3,5,5,9} and an absent key with hash
     * 5, the scan stops at end 3 and returns ~3.
     */
    private int indexOfHash(Object key, int hash) {
        int end, i;
        int N = size;
        if (N == 0) {
            return ~0;
        }
        int index = ArrayBinarySearch.binarySearch(hashes, N, hash);
        if (index < 0) {
            return index;
        }
        // Colliding hashes form one contiguous run and the probe may land anywhere in it, so the
        // scan goes both ways.
        if (key.equals(array[index])) {
            return index;
        }
        //按HASH值相加查找
        end = index + 1;
        for (; end < N && hashes[end] == hash; end++) {
            if (key.equals(array[end])) {
                return end;
            }
        }
        //按HASH值相减查找
        i = index - 1;
        for (; i >= 0 && hashes[i] == hash; i--) {
            if (key.equals(array[i])) {
                return i;
            }
        }
        return ~end;
    }

    /**
     * Same search as indexOfHash, for null stored with hash 0; non-null elements whose hash is 0
     * share that run and fail the null check.
     */
    private int indexOfNull() {
        int end, i;
        int N = size;
        if (N == 0) {
            return ~0;
        }
        int index = ArrayBinarySearch.binarySearch(hashes, N, 0);
        if (index < 0) {
            return index;
        }
        if (null == array[index]) {
            return index;
        }
        //按HASH值相加查找
        end = index + 1;
        for (; end < N && hashes[end] == 0; end++) {
            if (null == array[end]) {
                return end;
            }
        }
        //按HASH值相减查找
        i = index - 1;
        for (; i >= 0 && hashes[i] == 0; i--) {
            if (null == array[i]) {
                return i;
            }
        }
        return ~end;
    }

    /**
     * Sets hashes and array to the requested capacity, taking a pooled pair for 4 or 8 when one is
     * held; the link slots of the pooled Object array are cleared before use. Any other capacity,
     * or an empty pool, allocates fresh arrays, and callers copy old contents themselves.
     */
    private void allocArrays(int capacity) {
        if (capacity == 8) {
            synchronized (ArraySet.class) {
                if (cachePool8 != null) {
                    Object[] pooled = this.cachePool8;
                    this.array = pooled;
                    this.cachePool8 = ((Object[]) pooled[0]);
                    this.hashes = ((int[]) pooled[1]);
                    pooled[1] = null;
                    pooled[0] = null;
                    this.cachePool8Size -= 1;
                    return;
                }
            }

        } else if (capacity == 4) {
            synchronized (ArraySet.class) {
                if (this.cachePool4 != null) {
                    Object[] pooled = this.cachePool4;
                    this.array = pooled;
                    this.cachePool4 = ((Object[]) pooled[0]);
                    this.hashes = ((int[]) pooled[1]);
                    pooled[1] = null;
                    pooled[0] = null;
                    this.cachePool4Size -= 1;
                    return;
                }
            }
        }
        this.hashes = new int[capacity];
        this.array = new Object[capacity];
    }

    /**
     * Pushes a length-4 or length-8 pair onto its pool unless 10 are already held; other lengths
     * are simply dropped. Slots 0 and 1 are overwritten with the link and the int array, and slots
     * from size - 1 down to 2 are cleared so pooled arrays keep no element references. The caller
     * must stop using both arrays afterwards.
     */
    private static void recycleArrays(int[] hashes, Object[] array, int size) {
        if (hashes.length == 8) {
            synchronized (ArraySet.class) {
                if (cachePool8Size < 10) {
                    array[0] = cachePool8;
                    array[1] = hashes;
                    for (int i = size - 1; i >= 2; i--) {
                        array[i] = null;
                    }
                    cachePool8 = array;
                    cachePool8Size += 1;
                }
            }

        } else if (hashes.length == 4) {
            synchronized (ArraySet.class) {
                if (cachePool4Size < 10) {
                    array[0] = cachePool4;
                    array[1] = hashes;

                    for (int i = size - 1; i >= 2; i--) {
                        array[i] = null;
                    }
                    cachePool4 = array;
                    cachePool4Size += 1;
                }
            }
        }

    }

    public ArraySet() {
        this.hashes = EmptyArrays.EMPTY_INTS;
        this.array = EmptyArrays.EMPTY_OBJECTS;
        this.size = 0;
    }

    /**
     * A capacity of 0 shares the empty arrays; other values go through allocArrays, so 4 and 8 may
     * reuse pooled arrays.
     */
    public ArraySet(int initialCapacity) {
        if (initialCapacity == 0) {
            this.hashes = EmptyArrays.EMPTY_INTS;
            this.array = EmptyArrays.EMPTY_OBJECTS;
        } else {
            allocArrays(initialCapacity);
        }
        this.size = 0;
    }

    /**
     * Does nothing when size is 0, so an empty set keeps the arrays it has; otherwise the arrays
     * go to recycleArrays and the set falls back to the shared empty arrays.
     */
    @Override
    public void clear() {
        if (size != 0) {
            recycleArrays(hashes, array, size);
            hashes = EmptyArrays.EMPTY_INTS;
            array = EmptyArrays.EMPTY_OBJECTS;
            size = 0;
        }
    }

    /**
     * Grows to exactly minCapacity when the current length is smaller, copying the first size
     * entries and then recycling the old pair; it never shrinks.
     */
    public void ensureCapacity(int minCapacity) {
        if (this.hashes.length < minCapacity) {
            int ohashes[] = hashes;
            Object oarray[] = array;
            allocArrays(minCapacity);
            if (size > 0) {
                System.arraycopy(ohashes, 0, hashes, 0, size);
                System.arraycopy(oarray, 0, array, 0, size);
            }
            recycleArrays(ohashes, oarray, size);
        }
    }

    //Set methods
    @Override
    public boolean contains(Object key) {
        return indexOf(key) >= 0;
    }

    /**
     * Non-negative index when present, else the negative insertion code from the search helpers.
     */
    public int indexOf(Object key) {
        return ((key == null) ? indexOfNull() : indexOfHash(key, key.hashCode()));
    }

    /**
     * Only indexes below size are meaningful.
     */
    @SuppressWarnings("unchecked")
    public E valueAt(int index) {
        return (E) array[index];
    }

    @Override
    public boolean isEmpty() {
        return size <= 0;
    }

    /**
     * Returns false and changes nothing when the value is already present; otherwise inserts at
     * the complement of the search result, which keeps hashes sorted.
     */
    @Override
    public boolean add(E value) {
        int hash;
        int index;
        if (value == null) {
            hash = 0;
            index = indexOfNull();
        } else {
            hash = value.hashCode();
            index = indexOfHash(value, hash);
        }
        if (index >= 0) {
            return false;
        }
        index = ~index;
        if (size >= hashes.length) {
            // Growth: 0 to 4, 4 to 8, then by half again, e.g. 8 to 12 and 12 to 18.
            int n = size >= 8 ? (size + (size >> 1)) : (size >= 4 ? 8 : 4);
            int[] ohashes = hashes;
            Object[] oarray = array;
            allocArrays(n);
            // Copies the whole old length, which equals size here because the arrays were full.
            if (hashes.length > 0) {
                System.arraycopy(ohashes, 0, hashes, 0, ohashes.length);
                System.arraycopy(oarray, 0, array, 0, oarray.length);
            }
            recycleArrays(ohashes, oarray, size);
        }
        // Shifts the tail right by one to open the slot.
        if (index < size) {
            System.arraycopy(hashes, index, hashes, index + 1, size - index);
            System.arraycopy(array, index, array, index + 1, size - index);
        }
        hashes[index] = hash;
        array[index] = value;
        size++;
        return true;
    }

    /**
     * Into an empty set the other set's sorted arrays are copied wholesale, keeping their order
     * with no duplicate checks; otherwise each element goes through add. Capacity is reserved
     * first for the case of no overlap.
     */
    public void addAllSet(ArraySet<? extends E> array) {
        int N = array.size;
        ensureCapacity(size + N);
        if (size != 0) {
            for (int i = 0; i < N; i++) {
                add(array.valueAt(i));
            }
        } else if (N > 0) {
            System.arraycopy(array.hashes, 0, hashes, 0, N);
            System.arraycopy(array.array, 0, this.array, 0, N);
            size = N;
        }
    }

    @Override
    public boolean remove(Object key) {
        int index = indexOf(key);
        if (index >= 0) {
            removeAt(index);
            return true;
        }
        return false;
    }

    /**
     * Removes by position and returns the old element. With one element left, the arrays are
     * recycled and the set becomes empty. When the arrays are large and sparse (length above 8,
     * size below a third of it), smaller arrays are allocated and the rest copied around the gap,
     * e.g. length 30 and size 9 give capacity 9 + 4 = 13. Otherwise entries shift left in place
     * and the freed last slot is nulled.
     */
    @SuppressWarnings("unchecked")
    public E removeAt(int index) {
        E old = (E) array[index];
        if (size <= 1) {
            recycleArrays(hashes, array, size);
            hashes = EmptyArrays.EMPTY_INTS;
            array = EmptyArrays.EMPTY_OBJECTS;
            size = 0;
        } else if (hashes.length > 8 && size < hashes.length / 3) {
            int n = size > 8 ? (size + (size >> 1)) : 8;
            int[] ohashes = hashes;
            Object[] oarray = array;
            allocArrays(n);
            size--;
            if (index > 0) {
                System.arraycopy(ohashes, 0, hashes, 0, index);
                System.arraycopy(oarray, 0, array, 0, index);
            }
            if (index < size) {
                System.arraycopy(ohashes, index + 1, hashes, index, size - index);
                System.arraycopy(oarray, index + 1, array, index, size - index);
            }
        } else {
            size--;
            if (index < size) {
                System.arraycopy(hashes, index + 1, hashes, index, size - index);
                System.arraycopy(array, index + 1, array, index, size - index);
            }
            array[size] = null;
        }
        return old;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public Object[] toArray() {
        Object[] result = new Object[size];
        System.arraycopy(array, 0, result, 0, size);
        return result;
    }

    /**
     * Uses the caller's array when it is large enough, else a new one of the same component type;
     * a larger array gets null after the last element.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T[] toArray(T[] array) {
        T[] result = (array.length < size)
                ? (T[]) Array.newInstance(array.getClass().getComponentType(), size)
                        : array;
        System.arraycopy(this.array, 0, result, 0, size);
        if (result.length > size) {
            result[size] = null;
        }
        return result;
    }

    /**
     * Equal to any Set of the same size that contains each element; exceptions from the other
     * set's contains count as unequal.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof Set) {
            Set set = (Set) object;
            if (size() != set.size()) {
                return false;
            }
            try {
                for (int i = 0; i < size; i++) {
                    Object key = valueAt(i);
                    if (!set.contains(key)) {
                        return false;
                    }
                }
            } catch (NullPointerException ignored) {
                return false;
            } catch (ClassCastException ignored) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Sums the stored hashes, which equals the sum of element hash codes with null as 0, the same
     * value other Set implementations give.
     */
    @Override
    public int hashCode() {
        int[] hashes = this.hashes;
        int result = 0;
        for (int i = 0, v = size; i < v; i++) {
            result += hashes[i];
        }
        return result;
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }
        // Capacity hint of 14 characters per element; the builder grows if it needs more.
        StringBuilder buffer = new StringBuilder(size * 14);
        buffer.append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            Object value = valueAt(i);
            // Prints a placeholder for itself to avoid endless recursion.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Set)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }


    /**
     * Built once on first use and reused; it reads this set through ArraySetCollections.
     */
    private MapCollections<E, E> getCollections() {
        if (collections == null) {
            collections = new ArraySetCollections<E>(this);
        }
        return collections;
    }

    @Override
    public Iterator<E> iterator() {
        return getCollections().getKeySet().iterator();
    }

    /**
     * True for an empty collection; stops at the first missing element.
     */
    @Override
    public boolean containsAll(Collection<?> collection) {
        Iterator iterator = collection.iterator();
        do {
            if (!iterator.hasNext())
                break;
            Object next = iterator.next();
            if (!contains(next))
                return false;
        } while (true);
        return true;
    }

    /**
     * Reserves room for every incoming element before adding; returns true when at least one was
     * new.
     */
    @Override
    public boolean addAll(Collection<? extends E> collection) {
        ensureCapacity(size + collection.size());
        boolean modified = false;
        Iterator<? extends E> iterator = collection.iterator();
        while (iterator.hasNext()) {
            E next = iterator.next();
            modified |= add(next);
        }
        return modified;
    }

    /**
     * Removes each element of the collection once; a repeated element finds nothing on later
     * passes.
     */
    @Override
    public boolean removeAll(Collection<?> collection) {
        boolean modified = false;
        Iterator iterator = collection.iterator();
        do {
            if (!iterator.hasNext())
                break;
            Object next = iterator.next();
            modified |= remove(next);
        } while (true);
        return modified;
    }

    /**
     * Walks from the end so each removal shifts only entries already visited; removeAt may also
     * shrink the arrays mid-loop, and indexes below i stay valid.
     */
    @Override
    public boolean retainAll(Collection<?> collection) {
        boolean modified = false;
        for (int i = size - 1; i >= 0; i--) {
            if (!collection.contains(array[i])) {
                removeAt(i);
                modified = true;
            }
        }

        return modified;
    }


}
