/*
 * Room data access for the `profile` table, mapping TimedFlags rows that hold an id, two boolean
 * flags, and createdOn and updatedOn longs. The constructor builds insert, update and delete
 * statements against one RoomDatabase. insertProfile, updateProfile and deleteUnverified each run
 * a single write inside a begin, mark-successful and end transaction. getProfileById runs a
 * cancellable read of at most one row. All four methods take a Continuation and return, through
 * CoroutinesRoom, either the result or a suspension marker.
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

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ProfileDaoImpl implements ProfileDao {
    /**
     * Every adapter and shared statement below is bound to this database.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<TimedFlags> __insertAdapterOfTimedFlags;

    private final EntityDeletionOrUpdateAdapter<TimedFlags> __deleteAdapterOfTimedFlags;

    private final EntityDeletionOrUpdateAdapter<TimedFlags> __updateAdapterOfTimedFlags;

    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    private final SharedSQLiteStatement __preparedStmtOfDeleteUnverified;

    public ProfileDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfTimedFlags = new EntityInsertionAdapter<TimedFlags>(__db) {
            @Override
            public final String createQuery() {
                // nullif turns an id of 0 into NULL so SQLite assigns a new id: a TimedFlags with
                // id 0 gets the next rowid, while id 5 is stored as 5. OR ABORT throws on a
                // duplicate id.
                return "INSERT OR ABORT INTO `profile` (`id`,`isVerified`,`isAuthenticated`,`createdOn`,`updatedOn`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public final void bind(final SupportSQLiteStatement statement,
                    final TimedFlags entity) {
                statement.bindLong(1, entity.id);
                // verified and authenticated are stored as 1 or 0, the form that getProfileById
                // reads back with a nonzero test.
                final int _tmp = entity.verified ? 1 : 0;
                statement.bindLong(2, _tmp);
                final int _tmp_1 = entity.authenticated ? 1 : 0;
                statement.bindLong(3, _tmp_1);
                statement.bindLong(4, entity.createdOn);
                statement.bindLong(5, entity.updatedOn);
            }
        };
        this.__deleteAdapterOfTimedFlags = new EntityDeletionOrUpdateAdapter<TimedFlags>(__db) {
            @Override
            public final String createQuery() {
                return "DELETE FROM `profile` WHERE `id` = ?";
            }

            @Override
            public final void bind(final SupportSQLiteStatement statement,
                    final TimedFlags entity) {
                statement.bindLong(1, entity.id);
            }
        };
        this.__updateAdapterOfTimedFlags = new EntityDeletionOrUpdateAdapter<TimedFlags>(__db) {
            @Override
            public final String createQuery() {
                // Rewrites all five columns of the row whose id matches. It has six placeholders,
                // and the last one feeds the WHERE clause.
                return "UPDATE OR ABORT `profile` SET `id` = ?,`isVerified` = ?,`isAuthenticated` = ?,`createdOn` = ?,`updatedOn` = ? WHERE `id` = ?";
            }

            @Override
            public final void bind(final SupportSQLiteStatement statement,
                    final TimedFlags entity) {
                statement.bindLong(1, entity.id);
                final int _tmp = entity.verified ? 1 : 0;
                statement.bindLong(2, _tmp);
                final int _tmp_1 = entity.authenticated ? 1 : 0;
                statement.bindLong(3, _tmp_1);
                statement.bindLong(4, entity.createdOn);
                statement.bindLong(5, entity.updatedOn);
                // The WHERE key is the same id as parameter 1, so an update never moves the row to
                // another key.
                statement.bindLong(6, entity.id);
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public final String createQuery() {
                final String _query = "DELETE FROM profile WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteUnverified = new SharedSQLiteStatement(__db) {
            @Override
            public final String createQuery() {
                // Removes every profile whose isVerified is 0, whatever its other columns hold.
                final String _query = "DELETE FROM profile WHERE isVerified = 0";
                return _query;
            }
        };
    }

    /**
     * Resolves to the id from insertAndReturnId. If the insert throws, the success mark is skipped
     * and endTransaction rolls it back.
     */
    @Override
    public final Object insertProfile(final TimedFlags profile, final Continuation<? super Long> $completion) throws Exception {
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    final long _result = __insertAdapterOfTimedFlags.insertAndReturnId(profile);
                    __db.getOpenHelper().getWritableDatabase().setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * handle matches the row by id. If no row has that id, nothing changes and no error is raised,
     * because the affected-row count is not checked.
     */
    @Override
    public final Object updateProfile(final TimedFlags profile, final Continuation<? super Unit> $completion) throws Exception {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __updateAdapterOfTimedFlags.handle(profile);
                    __db.getOpenHelper().getWritableDatabase().setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * The shared statement is acquired outside the transaction and released in the outer finally,
     * so it returns to the pool even if the delete fails.
     */
    @Override
    public final Object deleteUnverified(final Continuation<? super Unit> $completion) throws Exception {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUnverified.acquire();
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.getOpenHelper().getWritableDatabase().setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteUnverified.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public final Object getProfileById(final long id, final Continuation<? super TimedFlags> $completion) throws Exception {
        // The bound long has no wildcards, so LIKE matches rows whose id reads the same as that
        // number. LIMIT 1 caps the read at one row.
        final String _sql = "SELECT * FROM profile WHERE id LIKE ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false marks a plain read with no transaction; the cancellation signal lets the query
        // stop if the coroutine is cancelled.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TimedFlags>() {
            @Override
            public TimedFlags call() throws Exception {
                return readProfile();
            }

            private TimedFlags readProfile() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "isVerified");
                    final int _cursorIndexOfAuthenticated = CursorUtil.getColumnIndexOrThrow(_cursor, "isAuthenticated");
                    final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOn");
                    final int _cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedOn");
                    final TimedFlags _result;
                    // When moveToFirst returns false there is no matching row, and the result is
                    // null rather than an exception.
                    if (_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final boolean _tmpVerified;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfVerified);
                        // Any nonzero stored value reads as true.
                        _tmpVerified = _tmp != 0;
                        final boolean _tmpAuthenticated;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfAuthenticated);
                        _tmpAuthenticated = _tmp_1 != 0;
                        final long _tmpCreatedOn;
                        _tmpCreatedOn = _cursor.getLong(_cursorIndexOfCreatedOn);
                        final long _tmpUpdatedOn;
                        _tmpUpdatedOn = _cursor.getLong(_cursorIndexOfUpdatedOn);
                        _result = new TimedFlags(_tmpId,_tmpVerified,_tmpAuthenticated,_tmpCreatedOn,_tmpUpdatedOn);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the pooled query is released, both inside
                    // finally, so neither is leaked on error.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * No type converters are needed, because every column is bound and read as a plain integer.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }
}
