/*
 * Adapts an ArraySet to the MapCollections hooks. Size, entry reads and lookups go straight to the
 * set's fields and indexOf. Writes go to add, removeAt and clear, and the two map-only hooks throw
 * UnsupportedOperationException.
 */
package com.mm.mmlocker.util;

import java.util.Map;

/**
 * MapCollections over an ArraySet. Each element is both key and value, so either offset reads
 * array[index]. Only the key view is used, for ArraySet.iterator().
 */
class ArraySetCollections<E> extends MapCollections<E, E> {
    final ArraySet<E> set;

    ArraySetCollections(ArraySet<E> arrayset) {
        set = arrayset;
    }

    @Override
    protected int colGetSize() {
        return set.size;
    }

    @Override
    protected Object colGetEntry(int index, int offset) {
        return set.array[index];
    }

    @Override
    protected int colIndexOfKey(Object key) {
        return set.indexOf(key);
    }

    @Override
    protected int colIndexOfValue(Object value) {
        return set.indexOf(value);
    }

    @Override
    protected Map<E, E> colGetMap() {
        // An ArraySet has no Map form to hand back.
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    protected void colPut(E key, E value) {
        // value is ignored, since in a set the key is the whole entry.
        set.add(key);
    }

    @Override
    protected E colSetValue(int index, E value) {
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    protected void colRemoveAt(int index) {
        // The index is the one the view read from, passed to the set's own removeAt.
        set.removeAt(index);
    }

    @Override
    protected void colClear() {
        set.clear();
    }
}
