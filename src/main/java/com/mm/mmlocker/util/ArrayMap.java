/*
 * Map built on BaseArrayMap's array storage, adding bulk insertion and the entry, key and value
 * views. All three views come from one ArrayMapCollections object, created on first request and
 * kept in collections, which sends each view operation back to this map, so edits through a view
 * change the map.
 */
package com.mm.mmlocker.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ArrayMap<K, V> extends BaseArrayMap<K, V> implements Map<K, V> {
    MapCollections<K, V> collections;

    public ArrayMap() {
    }

    public ArrayMap(int capacity) {
        super(capacity);
    }

    private MapCollections<K, V> getCollections() {
        if (collections == null) {
            collections = new ArrayMapCollections<K, V>(this);
        }
        return collections;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        // Reserves room for every incoming entry first, as if no keys overlap, so the puts that
        // follow do not regrow the arrays step by step.
        ensureCapacity(size + map.size());
        Map.Entry<? extends K, ? extends V> entry;
        for (Iterator<? extends Map.Entry<? extends K, ? extends V>> iterator = map.entrySet().iterator(); iterator.hasNext(); put(entry.getKey(), entry.getValue()))
            entry = iterator.next();

    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return getCollections().getEntrySet();
    }


    @Override
    public Set<K> keySet() {
        return getCollections().getKeySet();
    }

    @Override
    public Collection<V> values() {
        return getCollections().getValues();
    }

}
