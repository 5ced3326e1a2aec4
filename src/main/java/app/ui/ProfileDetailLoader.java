/*
 * Loads every row of the ProfileDetail table into DocumentData objects through Room.
 * loadProfileDetails acquires the SELECT query and hands a Callable to CoroutinesRoom.execute,
 * which runs it and resumes the given continuation with the result. The Callable resolves column
 * indices by name, walks the cursor and maps each row. It converts the stored document-type text
 * through documentTypeOf. The cursor and the acquired query are both released when the Callable
 * finishes, whether it returns or throws.
 */
package app.ui;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileDetailLoader implements ProfileDetailSource {
    private final RoomDatabase database;

    public ProfileDetailLoader(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public final Object loadProfileDetails(Continuation<? super List<DocumentData>> continuation) throws Exception {
        // The query has no placeholders, so it takes zero bind arguments. The acquired object is
        // released in the finally block of queryDocuments, so each call of loadProfileDetails
        // acquires its own.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM ProfileDetail", 0);
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // The false argument runs the Callable outside a transaction. As with any Kotlin
        // suspending call seen from Java, the returned Object may be a suspension marker rather
        // than the list.
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<List<DocumentData>>() {
            @Override
            public final List<DocumentData> call() {
                return queryDocuments();
            }

            private List<DocumentData> queryDocuments() {
                RoomDatabase db = database;
                RoomSQLiteQuery query = acquire;
                Intrinsics.checkNotNull(db, "");
                Intrinsics.checkNotNull(query, "");
                Cursor query2 = db.query(query, null /* CancellationSignal */);
                try {
                    // Indices are resolved once, by column name, before iterating. A table lacking
                    // any of these columns therefore fails with IllegalArgumentException before
                    // any row is read.
                    int id = CursorUtil.getColumnIndexOrThrow(query2, "id");
                    int isAuthenticated = CursorUtil.getColumnIndexOrThrow(query2, "isAuthenticated");
                    int updatedOn = CursorUtil.getColumnIndexOrThrow(query2, "updatedOn");
                    int documentId = CursorUtil.getColumnIndexOrThrow(query2, "documentId");
                    int givenName = CursorUtil.getColumnIndexOrThrow(query2, "givenName");
                    int familyName = CursorUtil.getColumnIndexOrThrow(query2, "familyName");
                    int sex = CursorUtil.getColumnIndexOrThrow(query2, "sex");
                    int dateOfBirth = CursorUtil.getColumnIndexOrThrow(query2, "dateOfBirth");
                    int dateOfIssue = CursorUtil.getColumnIndexOrThrow(query2, "dateOfIssue");
                    int dateOfExpiry = CursorUtil.getColumnIndexOrThrow(query2, "dateOfExpiry");
                    int nationality = CursorUtil.getColumnIndexOrThrow(query2, "nationality");
                    int nationalityCode = CursorUtil.getColumnIndexOrThrow(query2, "nationalityCode");
                    int issuingStateName = CursorUtil.getColumnIndexOrThrow(query2, "issuingStateName");
                    int issuingStateCode = CursorUtil.getColumnIndexOrThrow(query2, "issuingStateCode");
                    int vizImage = CursorUtil.getColumnIndexOrThrow(query2, "vizImage");
                    int dg2Image = CursorUtil.getColumnIndexOrThrow(query2, "dg2Image");
                    int personalNumber = CursorUtil.getColumnIndexOrThrow(query2, "personalNumber");
                    int hasDTC = CursorUtil.getColumnIndexOrThrow(query2, "hasDTC");
                    int rawDigitalPassport = CursorUtil.getColumnIndexOrThrow(query2, "rawDigitalPassport");
                    int travelDocumentType = CursorUtil.getColumnIndexOrThrow(query2, "travelDocumentType");
                    int image = CursorUtil.getColumnIndexOrThrow(query2, "image");
                    int i = travelDocumentType;
                    // The row count is used only as the initial capacity. An empty table yields an
                    // empty list, not null.
                    ArrayList arrayList = new ArrayList(query2.getCount());
                    while (query2.moveToNext()) {
                        long j = query2.getLong(id);
                        // Booleans are stored as integers: any non-zero value reads as true.
                        boolean z = query2.getInt(isAuthenticated) != 0;
                        long j2 = query2.getLong(updatedOn);
                        // Each text column maps SQL NULL to Java null through isNull before
                        // calling getString.
                        String string = query2.isNull(documentId) ? null : query2.getString(documentId);
                        String string2 = query2.isNull(givenName) ? null : query2.getString(givenName);
                        String string3 = query2.isNull(familyName) ? null : query2.getString(familyName);
                        String string4 = query2.isNull(sex) ? null : query2.getString(sex);
                        String string5 = query2.isNull(dateOfBirth) ? null : query2.getString(dateOfBirth);
                        String string6 = query2.isNull(dateOfIssue) ? null : query2.getString(dateOfIssue);
                        String string7 = query2.isNull(dateOfExpiry) ? null : query2.getString(dateOfExpiry);
                        String string8 = query2.isNull(nationality) ? null : query2.getString(nationality);
                        String string9 = query2.isNull(nationalityCode) ? null : query2.getString(nationalityCode);
                        String string10 = query2.isNull(issuingStateName) ? null : query2.getString(issuingStateName);
                        String string11 = query2.isNull(issuingStateCode) ? null : query2.getString(issuingStateCode);
                        String string12 = query2.isNull(vizImage) ? null : query2.getString(vizImage);
                        String string13 = query2.isNull(dg2Image) ? null : query2.getString(dg2Image);
                        String string14 = query2.isNull(personalNumber) ? null : query2.getString(personalNumber);
                        boolean z2 = query2.getInt(hasDTC) != 0;
                        String string15 = query2.isNull(rawDigitalPassport) ? null : query2.getString(rawDigitalPassport);
                        // The travelDocumentType column must hold one of the five names that
                        // documentTypeOf accepts. Any other text makes the whole load fail with
                        // IllegalArgumentException.
                        String string16 = query2.getString(i);
                        DocumentType documentType2 = documentTypeOf(string16);
                        arrayList.add(new DocumentData(j, z, j2, string, string2, string3, string4, string5, string6, string7, string8, string9, string10, string11, string12, string13, string14, z2, string15, documentType2, query2.isNull(image) ? null : query2.getString(image)));
                    }
                    return arrayList;
                } finally {
                    // Closing the cursor and releasing the query happen even when mapping throws,
                    // for example on an unknown document type.
                    query2.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Maps stored text to DocumentType by switching on String.hashCode and then confirming the
     * match with equals. A different string that shares a listed hash therefore still ends at
     * null. Example: "VISA" hashes to 2634817, passes equals, and returns VISA. Any other string,
     * such as "visa", ends with null, and the method throws IllegalArgumentException naming the
     * value. Only the five exact upper-case names succeed.
     */
    static DocumentType documentTypeOf(String value) {
        DocumentType enumToCheck;
        switch (value.hashCode()) {
            case -2049137976:
                if (value.equals("NATIONAL_ID")) {
                    enumToCheck = DocumentType.NATIONAL_ID;
                    break;
                }
                enumToCheck = null;
                break;
            case -1302291702:
                if (value.equals("DRIVER_LICENSE")) {
                    enumToCheck = DocumentType.DRIVER_LICENSE;
                    break;
                }
                enumToCheck = null;
                break;
            case 2634817:
                if (value.equals("VISA")) {
                    enumToCheck = DocumentType.VISA;
                    break;
                }
                enumToCheck = null;
                break;
            case 384398432:
                if (value.equals("BARCODE")) {
                    enumToCheck = DocumentType.BARCODE;
                    break;
                }
                enumToCheck = null;
                break;
            case 1999404050:
                if (value.equals("PASSPORT")) {
                    enumToCheck = DocumentType.PASSPORT;
                    break;
                }
                enumToCheck = null;
                break;
            default:
                enumToCheck = null;
                break;
        }
        if (enumToCheck != null) {
            return enumToCheck;
        }
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(String.valueOf(value)));
    }

    /**
     * Returns the shared immutable empty list from Collections, so callers cannot add to it.
     */
    public static final List<Class<?>> getEmptyClassList() {
        return Collections.emptyList();
    }
}
