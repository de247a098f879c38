/*
 * Gives Map-style views over a container that keeps keys and values in index order and exposes
 * them only through the abstract col* hooks. Every read or write on a view becomes an index
 * lookup, a read of the key or value slot, or a removal by index. All three views share
 * IndexIterator, which walks the indexes and removes through colRemoveAt. The views are built on
 * first request and cached in fields, so repeated calls return the same object.
 */
package com.mm.mmlocker.util;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Live key, value and entry views over an array-backed container. Subclasses reach the storage
 * through the col* methods; entry i is read with colGetEntry(i, 0) for the key and
 * colGetEntry(i, 1) for the value. Each view is created once and reflects every later change.
 */
abstract class MapCollections<K, V> {
    /**
     * Null until the matching getter is first called. The getters do no locking, so two threads
     * can each build a view.
     */
    EntrySet entrySet;
    KeySet keySet;
    ValuesCollection values;

    protected abstract int colGetSize();

    protected abstract Object colGetEntry(int index, int offset);

    protected abstract int colIndexOfKey(Object key);

    protected abstract int colIndexOfValue(Object value);

    protected abstract Map<K, V> colGetMap();

    protected abstract void colPut(K key, V value);

    protected abstract V colSetValue(int index, V value);

    protected abstract void colRemoveAt(int index);

    protected abstract void colClear();

    public Set<Map.Entry<K, V>> getEntrySet() {
        if (entrySet == null) {
            entrySet = new EntrySet();
        }
        return entrySet;
    }

    public Set<K> getKeySet() {
        if (keySet == null) {
            keySet = new KeySet();
        }
        return keySet;
    }

    public Collection<V> getValues() {
        if (values == null) {
            values = new ValuesCollection();
        }
        return values;
    }

    private static boolean equal(Object a, Object b) {
        // Null-safe equality: two nulls match, and a null never matches a non-null.
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Walks indexes 0..size-1. remove() steps the index back, because colRemoveAt shifts the
     * later entries left by one.
     */
    abstract class IndexIterator<T> implements Iterator<T> {
        /**
         * The size is read once when the iterator is made, and only this iterator's remove()
         * lowers it. Changes made by other means during iteration are not tracked.
         */
        int size = colGetSize();
        int index;
        boolean canRemove;

        abstract T get(int index);

        @Override
        public boolean hasNext() {
            return index < size;
        }

        @Override
        public T next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            T result = get(index);
            index++;
            canRemove = true;
            return result;
        }

        @Override
        public void remove() {
            // remove() is allowed once per next(), and a second call without a new next() throws.
            if (!canRemove) {
                throw new IllegalStateException();
            }
            // Example: with entries A, B and C, next() returns A and leaves index at 1. remove()
            // then sets index back to 0 and size to 2 and deletes A, so B, now at index 0, comes
            // next.
            index--;
            size--;
            canRemove = false;
            colRemoveAt(index);
        }
    }

    /**
     * A key and value read at iteration time. setValue writes through to the container by key.
     */
    final class Entry extends AbstractMap.SimpleEntry<K, V> {
        private static final long serialVersionUID = 1L;

        Entry(K key, V value) {
            super(key, value);
        }

        @Override
        public V setValue(V value) {
            // The container is updated only if the key is still present. Either way the entry's
            // own copy takes the new value and returns its old one.
            int index = colIndexOfKey(getKey());
            if (index >= 0) {
                colSetValue(index, value);
            }
            return super.setValue(value);
        }
    }

    final class EntrySet extends AbstractSet<Map.Entry<K, V>> {
        @Override
        public int size() {
            return colGetSize();
        }

        @Override
        public Iterator<Map.Entry<K, V>> iterator() {
            // Each next() builds a fresh Entry holding the key and value read at that moment, so a
            // later change in the container does not show in an entry already returned.
            return new IndexIterator<Map.Entry<K, V>>() {
                @Override
                @SuppressWarnings("unchecked")
                Map.Entry<K, V> get(int index) {
                    return new Entry((K) colGetEntry(index, 0), (V) colGetEntry(index, 1));
                }
            };
        }

        @Override
        public boolean add(Map.Entry<K, V> entry) {
            int index = colIndexOfKey(entry.getKey());
            // Adding a pair that is already present returns false. Otherwise colPut either adds it
            // or replaces the value under that key.
            if (index >= 0 && equal(colGetEntry(index, 1), entry.getValue())) {
                return false;
            }
            colPut(entry.getKey(), entry.getValue());
            return true;
        }

        @Override
        public boolean contains(Object o) {
            if (!(o instanceof Map.Entry)) {
                return false;
            }
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o;
            int index = colIndexOfKey(entry.getKey());
            return index >= 0 && equal(colGetEntry(index, 1), entry.getValue());
        }

        @Override
        public boolean remove(Object o) {
            if (!contains(o)) {
                return false;
            }
            // contains() has already shown that the key is present, so this second lookup yields a
            // valid index.
            colRemoveAt(colIndexOfKey(((Map.Entry<?, ?>) o).getKey()));
            return true;
        }

        @Override
        public void clear() {
            colClear();
        }
    }

    final class KeySet extends AbstractSet<K> {
        @Override
        public int size() {
            return colGetSize();
        }

        @Override
        public Iterator<K> iterator() {
            return new IndexIterator<K>() {
                @Override
                @SuppressWarnings("unchecked")
                K get(int index) {
                    return (K) colGetEntry(index, 0);
                }
            };
        }

        @Override
        public boolean contains(Object o) {
            return colIndexOfKey(o) >= 0;
        }

        @Override
        public boolean containsAll(Collection<?> collection) {
            // Checks each key through the backing map's containsKey rather than through
            // colIndexOfKey.
            Map<K, V> map = colGetMap();
            for (Object o : collection) {
                if (!map.containsKey(o)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean remove(Object o) {
            int index = colIndexOfKey(o);
            if (index >= 0) {
                colRemoveAt(index);
                return true;
            }
            return false;
        }

        @Override
        public void clear() {
            colClear();
        }
    }

    final class ValuesCollection extends AbstractCollection<V> {
        @Override
        public int size() {
            return colGetSize();
        }

        @Override
        public Iterator<V> iterator() {
            return new IndexIterator<V>() {
                @Override
                @SuppressWarnings("unchecked")
                V get(int index) {
                    return (V) colGetEntry(index, 1);
                }
            };
        }

        @Override
        public boolean contains(Object o) {
            return colIndexOfValue(o) >= 0;
        }

        @Override
        public boolean remove(Object o) {
            // Only the single entry at the index colIndexOfValue gives is removed, even when
            // several keys hold an equal value.
            int index = colIndexOfValue(o);
            if (index >= 0) {
                colRemoveAt(index);
                return true;
            }
            return false;
        }

        @Override
        public void clear() {
            colClear();
        }
    }
}
