/*
 * Data access methods in Kotlin's suspend style: each result arrives through the Continuation
 * argument, and the returned Object is the value or a suspension marker.
 */
package app.ui;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface CaptureRecordDao {
  Object insertRecord(MediaEntry mediaEntry, Continuation<? super Long> continuation) throws Exception;

  Object listRecords(long sessionId, Continuation<? super List<MediaEntry>> continuation) throws Exception;

  Object loadSession(long sessionId, Continuation<? super Unit> continuation) throws Exception;

}
