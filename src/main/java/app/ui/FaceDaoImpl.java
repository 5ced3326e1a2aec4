/*
 * Room data access for the `face` table, which stores MediaEntry rows keyed by id and grouped by
 * the profileId column. The constructor builds reusable statements tied to one RoomDatabase.
 * insertRecord and loadSession each run one write inside a begin, mark-successful and end
 * transaction. listRecords runs a cancellable read and maps every cursor row back into a
 * MediaEntry. Each public method takes a Continuation and hands a Callable to CoroutinesRoom,
 * which returns either the result or a suspension marker. The error field crosses the database as
 * Gson JSON in both directions.
 */
package app.ui;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class FaceDaoImpl implements CaptureRecordDao {
    /**
     * Every adapter, shared statement and query below is bound to this database.
     */
    private final RoomDatabase database;

    private final Converters converters;

    /**
     * Compiled insert, reused across calls; its bind copies MediaEntry fields into the fourteen
     * columns in declared order.
     */
    private final EntityInsertionAdapter<MediaEntry> insertAdapter;

    private final EntityDeletionOrUpdateAdapter<MediaEntry> deleteAdapter;

    private final EntityDeletionOrUpdateAdapter<MediaEntry> updateAdapter;

    /**
     * Compiled once and shared; each acquire must be matched by a release so the statement can be
     * handed out again.
     */
    private final SharedSQLiteStatement deleteByProfileStatement;

    public FaceDaoImpl(final RoomDatabase database) {
        this.converters = new Converters();
        this.database = database;
        // Bind indices are 1-based and must follow the column list in createQuery exactly, since
        // moving one field shifts every later column.
        this.insertAdapter = new EntityInsertionAdapter<MediaEntry>(database) {
            @Override
            public final String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid: id 0
                // is stored under a new id, and id 42 is stored as 42. OR ABORT makes a constraint
                // clash, such as a duplicate id, throw instead of writing.
                return "INSERT OR ABORT INTO `face` (`id`,`isValid`,`isCompliant`,`score`,`scoreFrr`,`decision`,`type`,`image`,`capturedOn`,`metrics`,`exception`,`rawData`,`error`,`profileId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public final void bind(final SupportSQLiteStatement statement,
                    final MediaEntry entity) {
                statement.bindLong(1, entity.id);
                // Booleans are stored as 1 or 0; readFaces turns any nonzero value back into true.
                final int _tmp = entity.enabled ? 1 : 0;
                statement.bindLong(2, _tmp);
                final int _tmp_1 = entity.visible ? 1 : 0;
                statement.bindLong(3, _tmp_1);
                // Absent values go in as SQL NULL through bindNull rather than through bindString.
                if (entity.title == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.title);
                }
                // rating is a boxed Double; null is stored as NULL, otherwise it is unboxed into
                // the scoreFrr column.
                if (entity.rating == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindDouble(5, entity.rating);
                }
                if (entity.subtitle == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.subtitle);
                }
                if (entity.label == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.label);
                }
                if (entity.tag == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.tag);
                }
                // duration is a primitive long bound straight into capturedOn, so this column
                // never gets NULL from here.
                statement.bindLong(9, entity.duration);
                if (entity.note == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.note);
                }
                if (entity.category == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.category);
                }
                if (entity.details == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.details);
                }
                // error is serialized to JSON by Gson with the ServiceError type, and listRecords
                // parses it back with the same type.
                final String _tmp_2 = new Gson().toJson(entity.error, new TypeToken<ServiceError>() {
                }.getType());
                if (_tmp_2 == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, _tmp_2);
                }
                // version fills profileId, the column that loadSession and listRecords filter on.
                statement.bindLong(14, entity.version);
            }
        };
        // Delete adapter that selects its row only by the entity's id.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<MediaEntry>(database) {
            @Override
            public final String createQuery() {
                return "DELETE FROM `face` WHERE `id` = ?";
            }

            @Override
            public final void bind(final SupportSQLiteStatement statement,
                    final MediaEntry entity) {
                statement.bindLong(1, entity.id);
            }
        };
        // Update adapter whose bind repeats the insert bindings and adds the WHERE key.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<MediaEntry>(database) {
            @Override
            public final String createQuery() {
                // Rewrites every column, id included, of the row whose id matches. It has 15
                // placeholders, and the last one feeds the WHERE clause.
                return "UPDATE OR ABORT `face` SET `id` = ?,`isValid` = ?,`isCompliant` = ?,`score` = ?,`scoreFrr` = ?,`decision` = ?,`type` = ?,`image` = ?,`capturedOn` = ?,`metrics` = ?,`exception` = ?,`rawData` = ?,`error` = ?,`profileId` = ? WHERE `id` = ?";
            }

            @Override
            public final void bind(final SupportSQLiteStatement statement,
                    final MediaEntry entity) {
                statement.bindLong(1, entity.id);
                final int _tmp = entity.enabled ? 1 : 0;
                statement.bindLong(2, _tmp);
                final int _tmp_1 = entity.visible ? 1 : 0;
                statement.bindLong(3, _tmp_1);
                if (entity.title == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.title);
                }
                if (entity.rating == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindDouble(5, entity.rating);
                }
                if (entity.subtitle == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.subtitle);
                }
                if (entity.label == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.label);
                }
                if (entity.tag == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.tag);
                }
                statement.bindLong(9, entity.duration);
                if (entity.note == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.note);
                }
                if (entity.category == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.category);
                }
                if (entity.details == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.details);
                }
                final String _tmp_2 = new Gson().toJson(entity.error, new TypeToken<ServiceError>() {
                }.getType());
                if (_tmp_2 == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, _tmp_2);
                }
                statement.bindLong(14, entity.version);
                // Parameter 15 is bound from the same id as parameter 1, so the row keeps its key.
                // OR ABORT throws on a constraint clash.
                statement.bindLong(15, entity.id);
            }
        };
        // Shared delete that removes all face rows of one profile in a single statement.
        this.deleteByProfileStatement = new SharedSQLiteStatement(database) {
            @Override
            public final String createQuery() {
                final String _query = "DELETE FROM face WHERE profileId = ?";
                return _query;
            }
        };
    }

    /**
     * Inserts one MediaEntry and resolves to its row id. The true argument asks CoroutinesRoom for
     * a transaction-capable dispatch, and the Callable opens the transaction itself.
     */
    @Override
    public final Object insertRecord(final MediaEntry face,
            final Continuation<? super Long> $completion) throws Exception {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // The order matters: begin, write, mark successful, then end in finally. If the
                // insert throws, the mark is skipped and endTransaction rolls the insert back.
                database.beginTransaction();
                try {
                    final long _result = insertAdapter.insertAndReturnId(face);
                    // Without this mark, endTransaction below would discard the insert.
                    database.getOpenHelper().getWritableDatabase().setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Deletes every face row whose profileId equals the argument and resolves to Unit. Zero
     * matching rows is not an error.
     */
    @Override
    public final Object loadSession(final long profileId, final Continuation<? super Unit> $completion) throws Exception {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired and bound before the transaction starts. The outer
                // finally releases it even if the delete or the commit throws, so the shared
                // statement is never left checked out.
                final SupportSQLiteStatement _stmt = deleteByProfileStatement.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, profileId);
                try {
                    database.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        database.getOpenHelper().getWritableDatabase().setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    deleteByProfileStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Returns all face rows for one profile, as an empty list if none match. The read runs outside
     * a transaction (false) and carries a cancellation signal, so a cancelled coroutine can stop
     * the query.
     */
    @Override
    public final Object listRecords(final long profileId,
            final Continuation<? super List<MediaEntry>> $completion) throws Exception {
        // The bound long contains no wildcard characters, so LIKE matches rows whose profileId
        // reads the same as that number.
        final String _sql = "SELECT * FROM face WHERE profileId LIKE ?";
        // Pooled query with a single argument slot; readFaces releases it in its finally after
        // closing the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, profileId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<MediaEntry>>() {
            @Override
            public List<MediaEntry> call() throws Exception {
                return readFaces();
            }

            private List<MediaEntry> readFaces() {
                // The query runs when call executes on Room's executor, not when listRecords is
                // invoked.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column indices are looked up by name once, before the loop.
                    // getColumnIndexOrThrow throws when a column is missing, so a schema change
                    // fails here instead of yielding misplaced values.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfValid = CursorUtil.getColumnIndexOrThrow(_cursor, "isValid");
                    final int _cursorIndexOfCompliant = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompliant");
                    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
                    final int _cursorIndexOfScoreFR = CursorUtil.getColumnIndexOrThrow(_cursor, "scoreFrr");
                    final int _cursorIndexOfDecision = CursorUtil.getColumnIndexOrThrow(_cursor, "decision");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
                    final int _cursorIndexOfCapturedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "capturedOn");
                    final int _cursorIndexOfMetrics = CursorUtil.getColumnIndexOrThrow(_cursor, "metrics");
                    final int _cursorIndexOfException = CursorUtil.getColumnIndexOrThrow(_cursor, "exception");
                    final int _cursorIndexOfRawData = CursorUtil.getColumnIndexOrThrow(_cursor, "rawData");
                    final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
                    final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
                    // Presizing to the row count means adding the items never regrows the list.
                    final int _listSize = _cursor.getCount();
                    final List<MediaEntry> _result = new ArrayList<MediaEntry>(_listSize);
                    // Each step advances one row; an empty result skips the loop and returns the
                    // empty list.
                    while (_cursor.moveToNext()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final boolean _tmpValid;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfValid);
                        // Any nonzero stored value reads back as true, so 1 and 2 both give true.
                        _tmpValid = _tmp != 0;
                        final boolean _tmpCompliant;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfCompliant);
                        _tmpCompliant = _tmp_1 != 0;
                        final String _tmpScore;
                        // isNull is checked first so that an SQL NULL becomes a Java null rather
                        // than a default value.
                        if (_cursor.isNull(_cursorIndexOfScore)) {
                            _tmpScore = null;
                        } else {
                            _tmpScore = _cursor.getString(_cursorIndexOfScore);
                        }
                        final Double _tmpScoreFR;
                        if (_cursor.isNull(_cursorIndexOfScoreFR)) {
                            _tmpScoreFR = null;
                        } else {
                            // Read as a double and boxed, the mirror of bindDouble on the write
                            // side.
                            _tmpScoreFR = _cursor.getDouble(_cursorIndexOfScoreFR);
                        }
                        final String _tmpDecision;
                        if (_cursor.isNull(_cursorIndexOfDecision)) {
                            _tmpDecision = null;
                        } else {
                            _tmpDecision = _cursor.getString(_cursorIndexOfDecision);
                        }
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final String _tmpImage;
                        if (_cursor.isNull(_cursorIndexOfImage)) {
                            _tmpImage = null;
                        } else {
                            _tmpImage = _cursor.getString(_cursorIndexOfImage);
                        }
                        final long _tmpCapturedTime;
                        _tmpCapturedTime = _cursor.getLong(_cursorIndexOfCapturedTime);
                        final String _tmpMetrics;
                        if (_cursor.isNull(_cursorIndexOfMetrics)) {
                            _tmpMetrics = null;
                        } else {
                            _tmpMetrics = _cursor.getString(_cursorIndexOfMetrics);
                        }
                        final String _tmpException;
                        if (_cursor.isNull(_cursorIndexOfException)) {
                            _tmpException = null;
                        } else {
                            _tmpException = _cursor.getString(_cursorIndexOfException);
                        }
                        final String _tmpRawData;
                        if (_cursor.isNull(_cursorIndexOfRawData)) {
                            _tmpRawData = null;
                        } else {
                            _tmpRawData = _cursor.getString(_cursorIndexOfRawData);
                        }
                        final ServiceError _tmpError;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfError)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfError);
                        }
                        // Parses the stored JSON back with the same ServiceError type that was
                        // used when writing.
                        _tmpError = new Gson().fromJson(_tmp_2, new TypeToken<ServiceError>() {
                        }.getType());
                        final long _tmpProfileId;
                        _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
                        final MediaEntry _item;
                        // Arguments follow the table's column order: id, isValid, isCompliant,
                        // score, scoreFrr, decision, type, image, capturedOn, metrics, exception,
                        // rawData, error, profileId.
                        _item = new MediaEntry(_tmpId,_tmpValid,_tmpCompliant,_tmpScore,_tmpScoreFR,_tmpDecision,_tmpType,_tmpImage,_tmpCapturedTime,_tmpMetrics,_tmpException,_tmpRawData,_tmpError,_tmpProfileId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the pooled query is released, inside finally, so
                    // both happen on success and on failure.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Room needs no TypeConverter classes here, because error is converted inline with Gson.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }
}
