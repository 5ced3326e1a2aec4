/*
 * Persists 1:1 face comparison results (RatingEntry) in the verification table through Room, and
 * reads or clears them per profile. insertRecord binds each field to its column, writing NULL for
 * an absent number or flag and storing the error as Gson JSON; listRecords reverses that mapping,
 * finding columns by name. loadSession deletes a profile's rows through a shared prepared
 * statement. Writes run inside a transaction on Room's coroutine executor, and the list query is
 * cancellable.
 */
package app.ui;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements FrameRecordDao over the verification table (one row per 1:1 face comparison), in the
 * form of the other generated DAOs.
 */
public final class VerificationDaoImpl implements FrameRecordDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<RatingEntry> insertAdapter;

    /**
     * The compiled DELETE is reused across calls. Each use must pair acquire with release, as
     * loadSession does.
     */
    private final SharedSQLiteStatement deleteByProfileStatement;

    public VerificationDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<RatingEntry>(database) {
            @Override
            public final String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new row id.
                return "INSERT OR ABORT INTO `verification` (`id`,`score`,`percentage`,`isPassed`,`rawData`,`error`,`profileId`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public final void bind(final SupportSQLiteStatement statement, final RatingEntry entity) {
                // Fields map by position: id to id, minRating to score, maxRating to percentage,
                // favorite to isPassed, status to rawData, error to error and stamp to profileId.
                statement.bindLong(1, entity.id);
                if (entity.minRating == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindDouble(2, entity.minRating);
                }
                if (entity.maxRating == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindDouble(3, entity.maxRating);
                }
                if (entity.favorite == null) {
                    statement.bindNull(4);
                } else {
                    // The flag is stored as 1 or 0, or as NULL when absent; listRecords reads it
                    // back the same way.
                    statement.bindLong(4, entity.favorite ? 1 : 0);
                }
                // status has no NULL branch, so the entry must carry a value here.
                statement.bindString(5, entity.status);
                if (entity.error == null) {
                    statement.bindNull(6);
                } else {
                    // The error is stored as JSON text, which listRecords parses back into a
                    // ServiceError.
                    statement.bindString(6, new Gson().toJson(entity.error));
                }
                // stamp fills profileId, the key that listRecords and loadSession filter on.
                statement.bindLong(7, entity.stamp);
            }
        };
        this.deleteByProfileStatement = new SharedSQLiteStatement(database) {
            @Override
            public final String createQuery() {
                return "DELETE FROM verification WHERE profileId = ?";
            }
        };
    }

    @Override
    public final Object insertRecord(final RatingEntry rating, final Continuation<? super Long> $completion) throws Exception {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                database.beginTransaction();
                try {
                    // This returns the new row id. A duplicate id aborts the insert, and the
                    // exception skips setTransactionSuccessful, so the transaction rolls back.
                    final long _result = insertAdapter.insertAndReturnId(rating);
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /** Deletes every verification row of the profile and loads nothing, as FaceDaoImpl does. */
    @Override
    public final Object loadSession(final long sessionId, final Continuation<? super Unit> $completion) throws Exception {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared statement is bound before the transaction opens. The outer finally
                // releases it even if the delete throws.
                final SupportSQLiteStatement _stmt = deleteByProfileStatement.acquire();
                _stmt.bindLong(1, sessionId);
                try {
                    database.beginTransaction();
                    try {
                        // The count of deleted rows is ignored, so a profile with no rows
                        // completes normally.
                        _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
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

    @Override
    public final Object listRecords(final long sessionId, final Continuation<? super List<RatingEntry>> $completion) throws Exception {
        // With no ORDER BY, rows come back in whatever order SQLite returns them.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM verification WHERE profileId = ?", 1);
        _statement.bindLong(1, sessionId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<RatingEntry>>() {
            @Override
            public List<RatingEntry> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // SELECT * gives no fixed column positions, so each index is looked up by
                    // name; a missing column throws.
                    final int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _score = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
                    final int _percentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
                    final int _passed = CursorUtil.getColumnIndexOrThrow(_cursor, "isPassed");
                    final int _rawData = CursorUtil.getColumnIndexOrThrow(_cursor, "rawData");
                    final int _error = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
                    final int _profileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
                    final List<RatingEntry> _result = new ArrayList<RatingEntry>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // Nullable columns stay null: isPassed 1 becomes true, 0 becomes false and
                        // NULL becomes null. The error column goes through Gson only when it is
                        // not NULL.
                        _result.add(new RatingEntry(
                                _cursor.getLong(_id),
                                _cursor.isNull(_score) ? null : _cursor.getFloat(_score),
                                _cursor.isNull(_percentage) ? null : _cursor.getFloat(_percentage),
                                _cursor.isNull(_passed) ? null : _cursor.getInt(_passed) != 0,
                                _cursor.getString(_rawData),
                                _cursor.isNull(_error) ? null : new Gson().fromJson(_cursor.getString(_error), ServiceError.class),
                                _cursor.getLong(_profileId)));
                    }
                    return _result;
                } finally {
                    // Closing the cursor and releasing the query on every path returns the query
                    // object to Room's pool.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }
}
