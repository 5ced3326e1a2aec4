/*
 * Builds a ProfileDatabase through SecureDatabaseLoader with a SQLCipher open-helper factory,
 * installs it in DatabaseHolder and walks one enrolment through its DAOs. The test inserts a
 * profile, a passport ContentItem tied to it through createdAt, a MediaEntry and a RatingEntry,
 * and reads each one back. It then empties the records with loadSession and removes the profile
 * with deleteUnverified. Each test opens its own database and closes it afterwards.
 */
package aero.sita.sif.profile

import androidx.test.core.app.ApplicationProvider
import app.ui.ContentItem
import app.ui.DatabaseHolder
import app.ui.DocumentType
import app.ui.MediaEntry
import app.ui.RatingEntry
import app.ui.SecureDatabaseLoader
import app.ui.TimedFlags
import kotlinx.coroutines.runBlocking
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The enrolment store: a profile with its travel document, faces and 1:1 results, read back and cleared. */
@RunWith(RobolectricTestRunner::class)
class ProfileDatabaseTest {
    private lateinit var db: ProfileDatabase

    @Before
    fun open() {
        // fallbackToDestructiveMigration makes Room drop and recreate the tables on a schema
        // version mismatch instead of failing to open.
        db = SecureDatabaseLoader.createDatabase(ApplicationProvider.getApplicationContext())
            .openHelperFactory(SupportOpenHelperFactory("key".toByteArray()))
            .fallbackToDestructiveMigration()
            .build()
        // Both holder fields get the same instance, so code that reads either one uses this test's
        // database.
        DatabaseHolder.state.database = db
        DatabaseHolder.database = db
    }

    @After
    fun close() = db.close()

    @Test
    fun storesAndClearsAnEnrolment() = runBlocking {
        // insertProfile returns the new row id, which must be positive.
        val profileId = db.profileDao.insertProfile(TimedFlags())
        assertTrue(profileId > 0)
        assertTrue(DatabaseHolder.isOpen)

        // createdAt carries the profile id, which is how findItems(profileId) finds this document.
        val document = ContentItem(headline = "PA1234567", status = "JANE", name = "CITIZEN", body = "1990-01-31",
            state = DocumentType.PASSPORT, installed = true, createdAt = profileId, duration = 1_700_000_000_000L)
        val documentId = db.visitDao.insert(document)
        db.cacheDao.insertRecord(MediaEntry(0L, true, true, "10.0", 0.9, "LIVE", "face", "aW1n", 1L, "{}", null, "{}", null, profileId))
        db.documentDao.insertRecord(RatingEntry(0L, 0.8f, 80f, true, "{}", null, profileId))

        val documents = db.visitDao.findItems(profileId)
        assertEquals(1, documents.size)
        // The id returned by insert comes back in the item's timestamp field.
        assertEquals(documentId, documents[0].timestamp)
        assertEquals("PA1234567", documents[0].headline)
        val details = db.sessionDao.loadProfileDetails()
        // The profile details expose the passport number as accessNumber and the document type as
        // securityStatus.
        assertEquals("PA1234567", details.single().accessNumber)
        assertEquals(DocumentType.PASSPORT, details.single().securityStatus)
        assertEquals("LIVE", db.cacheDao.listRecords(profileId).single().subtitle)
        assertEquals(true, db.documentDao.listRecords(profileId).single().favorite)

        // Despite its name, loadSession on each DAO leaves no records for the profile, as the next
        // two checks show.
        db.cacheDao.loadSession(profileId)
        db.documentDao.loadSession(profileId)
        assertTrue(db.cacheDao.listRecords(profileId).isEmpty())
        assertTrue(db.documentDao.listRecords(profileId).isEmpty())
        // deleteUnverified removes this profile, which has never been verified.
        db.profileDao.deleteUnverified()
        assertNull(db.profileDao.getProfileById(profileId))
    }
}
