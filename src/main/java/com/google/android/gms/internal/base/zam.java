/*
 * An LRU cache holding at most 10 entries, each counted as one by the default size measure.
 */
package com.google.android.gms.internal.base;

import androidx.collection.LruCache;

public final class zam extends LruCache {
    public zam() {
        super(10);
    }
}
