/*
 * Contract for profile rows stored as TimedFlags: insert returning the new id, update, lookup by
 * id, and bulk removal of unverified profiles. Every method is in Kotlin suspend form.
 */
package app.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ProfileDao {
    Object insertProfile(TimedFlags profile, Continuation<? super Long> $completion) throws Exception;

    Object updateProfile(TimedFlags profile, Continuation<? super Unit> $completion) throws Exception;

    Object getProfileById(long id, Continuation<? super TimedFlags> $completion) throws Exception;

    Object deleteUnverified(Continuation<? super Unit> $completion) throws Exception;
}
