/*
 * Holder class with a private constructor whose one method returns either a matching index or a
 * complemented insertion point.
 */
package com.mm.mmlocker.util;

/**
 * Binary search over the sorted hash arrays of ArraySet and BaseArrayMap.
 */
final class ArrayBinarySearch {

    private ArrayBinarySearch() {
    }

    /**
     * Searches hashes[0, size) for hash. Returns an index holding it, or ~insertionPoint when it
     * is absent. Example: hashes {3,5,9} with hash 7 gives ~2. With equal hashes any one of their
     * indexes may come back; callers scan the run on both sides.
     */
    static int binarySearch(int[] hashes, int size, int hash) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even when lo + hi overflows int.
            int mid = (lo + hi) >>> 1;
            int midVal = hashes[mid];
            if (midVal < hash) {
                lo = mid + 1;
            } else if (midVal > hash) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        // lo is where hash would go; ~lo is always negative, even for insertion point 0.
        return ~lo;
    }
}
