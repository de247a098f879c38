package com.mm.mmlocker.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Map built on BaseArrayMap. The key, value and entry views share one lazily created
 * MapCollections.
 */
public class ArrayMap extends BaseArrayMap implements Map {
    MapCollections collections;

    public ArrayMap() {
    }

    public ArrayMap(int capacity) {
        super(capacity);
    }

    private MapCollections getCollections() {
        if (collections == null) {
            collections = new ArrayMapCollections(this);
        }
        return collections;
    }

    @Override
    public void putAll(Map map) {
        // Capacity is reserved once up front, so the put calls below do not regrow the arrays one
        // step at a time.
        ensureCapacity(size + map.size());
        Map.Entry entry;
        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); put(entry.getKey(), entry.getValue()))
            entry = (Map.Entry) iterator.next();

    }

    @Override
    public Set entrySet() {
        return getCollections().getEntrySet();
    }


    @Override
    public Set keySet() {
        return getCollections().getKeySet();
    }

    @Override
    public Collection values() {
        return getCollections().getValues();
    }

}
