/*
 * put finds a slot through indexOf, which does a binary search by hash and then scans neighbours
 * with equal hashes. On insert, put grows the arrays in fixed steps and shifts the tail right.
 * removeAt shifts entries back and may reallocate smaller arrays. hashes.length is the capacity
 * and is always half of array.length. Index calls such as setValueAt and removeAt expect 0 <=
 * index < size, as returned by indexOfKey.
 */
package com.mm.mmlocker.util;

import java.util.Map;

/**
 * Map storage kept in arrays sorted by hash, like ArraySet: hashes[i] is the hash of the key at
 * array[2*i], and its value sits at array[2*i+1]. Lookups use binary search, so there is no
 * per-entry object. ArrayMap adds the Map views on top.
 */
public class BaseArrayMap<K, V> {
    /**
     * Sorted ascending; slots from size onward are spare capacity, not keys.
     */
    int hashes[];
    /**
     * Two slots per entry: the key at an even index and its value at the next odd index.
     */
    Object array[];
    /**
     * Live entry count; only hashes[0, size) and array[0, 2*size) hold entries.
     */
    int size;

    public BaseArrayMap() {
        // Shared empty arrays. Their length 0 makes the first put allocate 4 slots.
        this.hashes = EmptyArrays.EMPTY_INTS;
        this.array = EmptyArrays.EMPTY_OBJECTS;
        this.size = 0;
    }

    public BaseArrayMap(int capacity) {
        // A capacity of 0 shares the empty arrays instead of allocating new ones.
        if (capacity == 0) {
            this.hashes = EmptyArrays.EMPTY_INTS;
            this.array = EmptyArrays.EMPTY_OBJECTS;
        } else {
            allocArrays(capacity);
        }
        this.size = 0;
    }

    /**
     * Replaces both arrays without copying; callers that keep entries copy from saved references,
     * as ensureCapacity and removeAt do.
     */
    private void allocArrays(int capacity) {
        this.hashes = new int[capacity];
        this.array = new Object[capacity << 1];
    }

    /**
     * Returns the index of the key, or ~insertion point if it is absent. Null is stored with
     * hash 0 and searched the same way. Keys with equal hashes sit next to each other, so the
     * search scans both ways from the hit until the hash changes.
     */
    private int indexOf(Object key, int hash) {
        int N = size;
        // An empty map answers insertion point 0 without searching.
        if (N == 0) {
            return ~0;
        }
        int index = ArrayBinarySearch.binarySearch(hashes, N, hash);
        if (index < 0) {
            return index;
        }
        // Fast path: the key at the binary-search hit is checked first.
        if (equal(key, array[index << 1])) {
            return index;
        }
        // end is declared outside the loop because its final value marks the first index past the
        // run.
        int end = index + 1;
        for (; end < N && hashes[end] == hash; end++) {
            if (equal(key, array[end << 1])) {
                return end;
            }
        }
        // Example: hashes {2,5,5,9}, an absent key with hash 5, and a hit at 1. end scans to 3,
        // the backward scan stops at 0, and ~3 inserts before 9.
        for (int i = index - 1; i >= 0 && hashes[i] == hash; i--) {
            if (equal(key, array[i << 1])) {
                return i;
            }
        }
        // For a missing key the insertion point is after the run of equal hashes.
        return ~end;
    }

    private static boolean equal(Object a, Object b) {
        // Calls equals on the probe key, not the stored one; a null probe matches only a null
        // slot.
        return a == null ? b == null : a.equals(b);
    }

    public int indexOfKey(Object key) {
        // Null uses hash 0, the same hash put stores, so it shares a run with keys whose hashCode
        // is 0.
        return key == null ? indexOf(null, 0) : indexOf(key, key.hashCode());
    }

    /**
     * Values are not sorted, so this is a linear scan over the odd slots.
     */
    public int indexOfValue(Object value) {
        // i walks the value slots 1, 3, 5 and so on; i >> 1 turns a slot into its entry index, so
        // slot 5 is entry 2. Only the first match is returned.
        for (int i = 1, n = size << 1; i < n; i += 2) {
            if (equal(value, array[i])) {
                return i >> 1;
            }
        }
        return -1;
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    @SuppressWarnings("unchecked")
    public V get(Object key) {
        int index = indexOfKey(key);
        // null is returned both for an absent key and for a key mapped to null; containsKey tells
        // them apart.
        return index >= 0 ? (V) array[(index << 1) + 1] : null;
    }

    @SuppressWarnings("unchecked")
    public V setValueAt(int index, V value) {
        // Turns the entry index into its value slot; index must be in [0, size).
        index = (index << 1) + 1;
        V old = (V) array[index];
        array[index] = value;
        return old;
    }

    public boolean isEmpty() {
        return size <= 0;
    }

    public int size() {
        return size;
    }

    public void ensureCapacity(int minCapacity) {
        // Only grows and never shrinks. Entries keep their sorted positions.
        if (hashes.length < minCapacity) {
            int[] ohashes = hashes;
            Object[] oarray = array;
            // allocArrays drops the old references, so they are saved first and copied back.
            allocArrays(minCapacity);
            if (size > 0) {
                System.arraycopy(ohashes, 0, hashes, 0, size);
                System.arraycopy(oarray, 0, array, 0, size << 1);
            }
        }
    }

    /**
     * Replaces the value of an existing key, or inserts the key at its sorted position.
     * Returns the old value, or null for a new key.
     */
    public V put(K key, V value) {
        // This must match the hash indexOfKey uses, 0 for null, or later lookups would miss the
        // entry.
        int hash = key == null ? 0 : key.hashCode();
        int index = indexOf(key, hash);
        if (index >= 0) {
            return setValueAt(index, value);
        }
        // ~ turns the negative result back into the insertion point.
        index = ~index;
        if (size >= hashes.length) {
            // Growth steps: 0→4, 4→8, then 1.5×, as in ArraySet.
            int n = size >= 8 ? (size + (size >> 1)) : (size >= 4 ? 8 : 4);
            // Example: a full map with size 12 grows to 12 + 6 = 18 slots.
            ensureCapacity(n);
        }
        if (index < size) {
            // Shifts the tail right by one to open a slot at index and keep hashes sorted.
            System.arraycopy(hashes, index, hashes, index + 1, size - index);
            System.arraycopy(array, index << 1, array, (index + 1) << 1, (size - index) << 1);
        }
        // Hash, key and value are written at the same entry index so the two arrays stay aligned.
        hashes[index] = hash;
        array[index << 1] = key;
        array[(index << 1) + 1] = value;
        size++;
        return null;
    }

    public V remove(Object key) {
        int index = indexOfKey(key);
        // An absent key returns null, the same as a key mapped to null.
        return index >= 0 ? removeAt(index) : null;
    }

    @SuppressWarnings("unchecked")
    public V removeAt(int index) {
        V old = (V) array[(index << 1) + 1];
        // Removing the only entry falls back to the shared empty arrays.
        if (size <= 1) {
            clear();
        } else if (hashes.length > 8 && size < hashes.length / 3) {
            // Shrinks to 1.5× the old size (at least 8) while copying around the removed slot.
            int n = size > 8 ? (size + (size >> 1)) : 8;
            int[] ohashes = hashes;
            Object[] oarray = array;
            // Example: capacity 30 holding 9 entries (9 < 10) reallocates to 9 + 4 = 13 slots, and
            // the removal then leaves 8.
            allocArrays(n);
            size--;
            // Copies the entries before index unchanged; the next block copies the ones after it
            // shifted one left, skipping the removed entry.
            if (index > 0) {
                System.arraycopy(ohashes, 0, hashes, 0, index);
                System.arraycopy(oarray, 0, array, 0, index << 1);
            }
            if (index < size) {
                System.arraycopy(ohashes, index + 1, hashes, index, size - index);
                System.arraycopy(oarray, (index + 1) << 1, array, index << 1, (size - index) << 1);
            }
        } else {
            // Capacity is kept, and only the tail moves left.
            size--;
            if (index < size) {
                System.arraycopy(hashes, index + 1, hashes, index, size - index);
                System.arraycopy(array, (index + 1) << 1, array, index << 1, (size - index) << 1);
            }
            // Nulls the freed last slot so its key and value can be collected.
            array[size << 1] = null;
            array[(size << 1) + 1] = null;
        }
        return old;
    }

    public void clear() {
        // An already empty map keeps any capacity it was built with; otherwise capacity is
        // released too, and the next put starts again at 4 slots.
        if (size != 0) {
            hashes = EmptyArrays.EMPTY_INTS;
            array = EmptyArrays.EMPTY_OBJECTS;
            size = 0;
        }
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Equality is defined against java.util.Map: the same size, and every entry is found in
        // the other map with an equal value.
        if (!(object instanceof Map)) {
            return false;
        }
        Map<?, ?> map = (Map<?, ?>) object;
        if (size != map.size()) {
            return false;
        }
        try {
            for (int i = 0; i < size; i++) {
                Object key = array[i << 1];
                Object value = array[(i << 1) + 1];
                Object other = map.get(key);
                // A null value needs containsKey, because get alone cannot tell a missing key from
                // a null mapping.
                if (value == null ? (other != null || !map.containsKey(key)) : !value.equals(other)) {
                    return false;
                }
            }
        } catch (NullPointerException | ClassCastException ignored) {
            // A map whose get or containsKey throws for these keys counts as not equal.
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Sum of key hash XOR value hash, which matches the Map hashCode contract.
        int result = 0;
        for (int i = 0; i < size; i++) {
            Object value = array[(i << 1) + 1];
            // hashes[i] is the key's stored hash, 0 for null, so the key's hashCode is not called
            // again.
            result += hashes[i] ^ (value == null ? 0 : value.hashCode());
        }
        return result;
    }
}
