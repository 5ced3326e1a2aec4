/*
 * Suspending persistence contract for ContentItem: find the items for a long key, insert one item
 * (completing with a Long), and save one item (completing with Unit).
 */
package app.ui;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ProfileStore {
    public Object findItems(long itemKey, Continuation<? super List<ContentItem>> continuation) throws Exception;

    public Object insert(ContentItem contentItem, Continuation<? super Long> continuation) throws Exception;

    public Object save(ContentItem contentItem, Continuation<? super Unit> continuation) throws Exception;
}
