/*
 * Adapter that answers MapCollections' callbacks from an ArrayMap's fields and methods, so the
 * shared view code runs on this map's storage.
 */
package com.mm.mmlocker.util;

import java.util.Map;

class ArrayMapCollections<K, V> extends MapCollections<K, V> {
    final ArrayMap<K, V> map;

    ArrayMapCollections(ArrayMap<K, V> arraymap) {
        map = arraymap;
    }

    @Override
    protected int colGetSize() {
        return map.size;
    }

    @Override
    protected Object colGetEntry(int index, int offset) {
        // Each entry takes two adjacent slots, so entry i starts at slot 2i and offset picks
        // within the pair, e.g. index 3 with offset 1 reads slot 7.
        return map.array[(index << 1) + offset];
    }

    @Override
    protected int colIndexOfKey(Object key) {
        return map.indexOfKey(key);
    }

    @Override
    protected int colIndexOfValue(Object value) {
        return map.indexOfValue(value);
    }

    @Override
    protected Map<K, V> colGetMap() {
        return map;
    }

    @Override
    protected void colPut(K key, V value) {
        map.put(key, value);
    }

    @Override
    protected V colSetValue(int index, V value) {
        return map.setValueAt(index, value);
    }

    @Override
    protected void colRemoveAt(int index) {
        map.removeAt(index);
    }

    @Override
    protected void colClear() {
        map.clear();
    }
}
