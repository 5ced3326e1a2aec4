/*
 * Stores ContentItem travel documents in the ProfileDetail table through Room. Each item is turned
 * into a Gson JSON tree and then spread over fixed columns. insert and save share bindItem, so
 * both bind the id, the 21 property columns and the full JSON in the same order; save adds the
 * WHERE id as the last argument. findItems rebuilds items only from the id and content columns.
 * Writes run in a transaction on Room's coroutine executor, and the read is cancellable.
 */
package app.ui;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements ProfileStore over the ProfileDetail table, in the form of the other generated DAOs.
 * A row holds the travel-document columns ProfileDetailLoader reads, the profile it belongs to
 * (the item's createdAt) and the whole item as JSON, which findItems gives back; the row id is the
 * item's timestamp.
 */
public final class TravelDocumentDaoImpl implements ProfileStore {
    /**
     * COLUMNS and PROPERTIES are paired by position: property i fills column i. "content" comes
     * last and has no property, so COLUMNS has 22 entries and PROPERTIES has 21; adding a column
     * means adding its property at the same index.
     */
    private static final String[] COLUMNS = {"isAuthenticated", "updatedOn", "documentId", "givenName",
            "familyName", "sex", "dateOfBirth", "dateOfIssue", "dateOfExpiry", "nationality", "nationalityCode",
            "issuingStateName", "issuingStateCode", "vizImage", "dg2Image", "personalNumber", "hasDTC",
            "rawDigitalPassport", "travelDocumentType", "image", "profileId", "content"};

    /** The ContentItem property behind each column before "content", in COLUMNS order. */
    private static final String[] PROPERTIES = {"sponsored", "duration", "headline", "status", "name",
            "caption", "body", "group", "subtitle", "extra", "description", "url", "videoUrl", "imageFallback",
            "imageData", "author", "rated", "hint", "state", "label", "createdAt"};

    private final RoomDatabase database;

    /**
     * One Gson instance is used both to write rows and to read them back.
     */
    private final Gson gson = new Gson();

    private final EntityInsertionAdapter<ContentItem> insertAdapter;

    private final EntityDeletionOrUpdateAdapter<ContentItem> updateAdapter;

    public TravelDocumentDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<ContentItem>(database) {
            @Override
            public final String createQuery() {
                // With 22 columns this gives 23 placeholders: the id plus one for each column.
                // nullif(?, 0) turns a timestamp of 0 into NULL, so SQLite assigns a new row id.
                return "INSERT OR ABORT INTO `ProfileDetail` (`id`,`" + String.join("`,`", COLUMNS)
                        + "`) VALUES (nullif(?, 0)" + ",?".repeat(COLUMNS.length) + ")";
            }

            @Override
            public final void bind(final SupportSQLiteStatement statement, final ContentItem entity) {
                bindItem(statement, entity);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ContentItem>(database) {
            @Override
            public final String createQuery() {
                // This sets the id and all 22 columns (23 placeholders) and leaves the WHERE id as
                // placeholder 24.
                return "UPDATE OR ABORT `ProfileDetail` SET `id` = ?,`" + String.join("` = ?,`", COLUMNS)
                        + "` = ? WHERE `id` = ?";
            }

            @Override
            public final void bind(final SupportSQLiteStatement statement, final ContentItem entity) {
                bindItem(statement, entity);
                // The WHERE id is COLUMNS.length + 2 = 24 and gets the same timestamp as the SET
                // id. The row keeps its id, and a timestamp that matches no row updates nothing.
                statement.bindLong(COLUMNS.length + 2, entity.getTimestamp());
            }
        };
    }

    /** Binds the id at 1 and the columns after it; booleans as 1 or 0, a missing value as NULL. */
    private void bindItem(final SupportSQLiteStatement statement, final ContentItem entity) {
        // PROPERTIES is looked up by the JSON names Gson writes. A property Gson leaves out, as it
        // does for nulls by default, comes back null and binds NULL.
        final JsonObject json = gson.toJsonTree(entity).getAsJsonObject();
        statement.bindLong(1, entity.getTimestamp());
        for (int i = 0; i < PROPERTIES.length; i++) {
            final JsonElement value = json.get(PROPERTIES[i]);
            // Placeholder 1 is the id, so property i goes to placeholder i + 2, which covers 2 to
            // 22.
            final int index = i + 2;
            if (value == null || value.isJsonNull()) {
                statement.bindNull(index);
            } else if (value.getAsJsonPrimitive().isBoolean()) {
                statement.bindLong(index, value.getAsBoolean() ? 1 : 0);
            } else if (value.getAsJsonPrimitive().isNumber()) {
                // Numbers bind through getAsLong, so a fractional value such as 2.5 is stored as
                // 2.
                statement.bindLong(index, value.getAsLong());
            } else {
                statement.bindString(index, value.getAsString());
            }
        }
        // Placeholder 23 gets the whole tree, including the timestamp; findItems replaces that
        // timestamp with the row id.
        statement.bindString(COLUMNS.length + 1, gson.toJson(json));
    }

    @Override
    public final Object insert(final ContentItem contentItem, final Continuation<? super Long> $completion) throws Exception {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                database.beginTransaction();
                try {
                    // The result is the row id: the one SQLite assigned when the timestamp is 0,
                    // otherwise the timestamp itself. A duplicate id aborts the insert, and the
                    // thrown exception skips setTransactionSuccessful, so endTransaction rolls
                    // back.
                    final long _result = insertAdapter.insertAndReturnId(contentItem);
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public final Object save(final ContentItem contentItem, final Continuation<? super Unit> $completion) throws Exception {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // If the update throws, setTransactionSuccessful is never reached and
                    // endTransaction rolls the transaction back.
                    updateAdapter.handle(contentItem);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /** The travel documents of a profile, in insertion order, each with its row id as timestamp. */
    @Override
    public final Object findItems(final long itemKey, final Continuation<? super List<ContentItem>> $completion) throws Exception {
        // ORDER BY id returns rows in ascending id, which is ascending item timestamp.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id, content FROM ProfileDetail WHERE profileId = ? ORDER BY id", 1);
        _statement.bindLong(1, itemKey);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<ContentItem>>() {
            @Override
            public List<ContentItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final List<ContentItem> _result = new ArrayList<ContentItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // Column 0 is id and column 1 is content, following the SELECT list.
                        final ContentItem _item = gson.fromJson(_cursor.getString(1), ContentItem.class);
                        _item.setTimestamp(_cursor.getLong(0));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing the cursor and releasing the query on every path returns the query
                    // object to Room's pool, even after a parse failure.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }
}
