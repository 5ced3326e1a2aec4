/*
 * Suspending contract for loading DocumentData records; ProfileDetailLoader implements it over
 * Room.
 */
package app.ui;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface ProfileDetailSource {
    public Object loadProfileDetails(Continuation<? super List<DocumentData>> continuation) throws Exception;
}
