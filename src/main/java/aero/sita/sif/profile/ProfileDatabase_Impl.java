package aero.sita.sif.profile;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import app.ui.CaptureRecordDao;
import app.ui.FaceDaoImpl;
import app.ui.FrameRecordDao;
import app.ui.ProfileDao;
import app.ui.ProfileDaoImpl;
import app.ui.ProfileDetailLoader;
import app.ui.ProfileDetailSource;
import app.ui.ProfileStore;
import app.ui.TravelDocumentDaoImpl;
import app.ui.VerificationDaoImpl;

/**
 * Room's counterpart of ProfileDatabase in its plainest form: the schema of the tables its DAOs
 * use, and one DAO instance each.
 */
public final class ProfileDatabase_Impl extends ProfileDatabase {
    private volatile ProfileDao _profileDao;
    private volatile ProfileStore _visitDao;
    private volatile ProfileDetailSource _sessionDao;
    private volatile CaptureRecordDao _cacheDao;
    private volatile FrameRecordDao _documentDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `profile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isVerified` INTEGER NOT NULL, `isAuthenticated` INTEGER NOT NULL, `createdOn` INTEGER NOT NULL, `updatedOn` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `face` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isValid` INTEGER NOT NULL, `isCompliant` INTEGER NOT NULL, `score` TEXT, `scoreFrr` REAL, `decision` TEXT, `type` TEXT, `image` TEXT, `capturedOn` INTEGER NOT NULL, `metrics` TEXT, `exception` TEXT, `rawData` TEXT, `error` TEXT, `profileId` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `verification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `score` REAL, `percentage` REAL, `isPassed` INTEGER, `rawData` TEXT NOT NULL, `error` TEXT, `profileId` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ProfileDetail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isAuthenticated` INTEGER NOT NULL, `updatedOn` INTEGER NOT NULL, `documentId` TEXT, `givenName` TEXT, `familyName` TEXT, `sex` TEXT, `dateOfBirth` TEXT, `dateOfIssue` TEXT, `dateOfExpiry` TEXT, `nationality` TEXT, `nationalityCode` TEXT, `issuingStateName` TEXT, `issuingStateCode` TEXT, `vizImage` TEXT, `dg2Image` TEXT, `personalNumber` TEXT, `hasDTC` INTEGER NOT NULL, `rawDigitalPassport` TEXT, `travelDocumentType` TEXT NOT NULL, `image` TEXT, `profileId` INTEGER NOT NULL, `content` TEXT NOT NULL)");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `profile`");
                db.execSQL("DROP TABLE IF EXISTS `face`");
                db.execSQL("DROP TABLE IF EXISTS `verification`");
                db.execSQL("DROP TABLE IF EXISTS `ProfileDetail`");
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "profile-1", "profile-1");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "profile", "face", "verification", "ProfileDetail");
    }

    @Override
    public void clearAllTables() {
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            _db.execSQL("DELETE FROM `profile`");
            _db.execSQL("DELETE FROM `face`");
            _db.execSQL("DELETE FROM `verification`");
            _db.execSQL("DELETE FROM `ProfileDetail`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @NonNull
    @Override
    public ProfileDao getProfileDao() {
        if (_profileDao == null) {
            synchronized (this) {
                if (_profileDao == null) {
                    _profileDao = new ProfileDaoImpl(this);
                }
            }
        }
        return _profileDao;
    }

    @NonNull
    @Override
    public ProfileStore getVisitDao() {
        if (_visitDao == null) {
            synchronized (this) {
                if (_visitDao == null) {
                    _visitDao = new TravelDocumentDaoImpl(this);
                }
            }
        }
        return _visitDao;
    }

    @NonNull
    @Override
    public ProfileDetailSource getSessionDao() {
        if (_sessionDao == null) {
            synchronized (this) {
                if (_sessionDao == null) {
                    _sessionDao = new ProfileDetailLoader(this);
                }
            }
        }
        return _sessionDao;
    }

    @NonNull
    @Override
    public CaptureRecordDao getCacheDao() {
        if (_cacheDao == null) {
            synchronized (this) {
                if (_cacheDao == null) {
                    _cacheDao = new FaceDaoImpl(this);
                }
            }
        }
        return _cacheDao;
    }

    @NonNull
    @Override
    public FrameRecordDao getDocumentDao() {
        if (_documentDao == null) {
            synchronized (this) {
                if (_documentDao == null) {
                    _documentDao = new VerificationDaoImpl(this);
                }
            }
        }
        return _documentDao;
    }
}
