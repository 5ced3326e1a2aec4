/*
 * Prepares the capture workflow and starts it. createSetupFlow configures the shared AppHolder
 * with a document reader, its validation rules and a face capture launcher, and assigns the intro
 * and confirm screens. It then opens the profile database with a password from decodeString,
 * starts a background task and emits true. launchWorkflow reads the selected document type from an
 * activity's intent, starts WorkflowActivity with that type and the travel-document-only setting,
 * and finishes the caller. decodeString finds its two helper methods by reflection and reuses them
 * from ReflectionCache once they have been looked up.
 */
package app.ui

import aero.sita.ais.sif.ui.face.AISCaptureFaceIntroActivity
import aero.sita.ais.sif.ui.face.AISConfirmFaceActivity
import aero.sita.ais.sif.ui.other.AISSubmitActivity
import aero.sita.ais.sif.ui.traveldocument.AISConfirmDocumentActivity
import aero.sita.ais.sif.ui.traveldocument.AISReadDocumentIntroActivity
import aero.sita.ais.sif.ui.traveldocument.AISScanDocumentIntroActivity
import aero.sita.sif.profile.ProfileDatabase
import aero.sita.sif.profile.ui.WorkflowActivity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Process
import android.view.ViewConfiguration
import androidx.fragment.app.FragmentActivity
import java.io.Serializable
import java.lang.reflect.Method
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

object ProfileLauncher {

    private const val CIPHER_KEY = -6538220589131438780L

    private val METHOD_NAME_BYTES = byteArrayOf()

    @JvmStatic
    fun createSetupFlow(context: Context): Flow<Boolean> = callbackFlow {
        val scanSettings = ScanSettings(
            toggle = Toggle(enabled = false)
        )

        // Extras are loaded from the remote APP_CONFIG string before the holder is initialized.
        ExtrasStore.loadJson(RemoteConfigLoader.getString(RemoteConfigKey.APP_CONFIG.key))

        // The reader's rules all target passports, the face launcher logs in any non-release
        // build, the scan settings carry a disabled toggle, and the final boolean callback ignores
        // whatever it receives.
        AppHolder.initialize(
            AppHolder,
            context,
            "API KEY",
            RegulaDocumentReader(
                config = ScreenOptions(
                    buttonLabel = RemoteConfigLoader.getString(RemoteConfigKey.REGULA_DB.key),
                    subtitle = RemoteConfigLoader.getString(RemoteConfigKey.REGULA_CONFIG.key),
                    action = TextNormalizer(),
                    tag = "",
                ),
                options = FlagMessage(),
                items = listOf(
                    ChecksumPassedRule(DocumentType.PASSPORT),
                    DocTypeRule(DocumentType.PASSPORT),
                    ConfiguredRule("{\n" +
                            "\"Passport\":true\n" +
                            "}"),
                    DocumentFieldsRule(DocumentType.PASSPORT),
                    RuleSetValidator(DocumentType.PASSPORT, ExpiryTranslations.getExpiryMonthEntries()),
                    ValidAgeRule(DocumentType.PASSPORT)
                )
            ),
            FaceCaptureLauncher(
                options = CaptureOptions(
                    name = RemoteConfigLoader.getString(RemoteConfigKey.AWARE_CONFIG.key)
                ),
                provider = DefaultViewModel(),
                engine = FaceAnalyzer(
                    context = CaptureOptions()
                ),
                settings = ConfirmDialogPresenter(),
                enableLogs = !BuildEnvironment.getInstance().isRelease(),
            ),
            AnalyticsTracker,
            AISSubmitActivity::class.java,
            scanSettings.settings,
            ScanOptions(),
            BooleanIgnoreAction.IGNORE_FLAG,
        )
        // These screen classes are assigned after initialize, on objects reached through
        // AppHolder.
        AppHolder.tracker.introConfig = IntroConfig(
            scanActivity = AISScanDocumentIntroActivity::class.java,
            readActivity = AISReadDocumentIntroActivity::class.java,
            confirmActivity = AISConfirmDocumentActivity::class.java
        )
        AppHolder.store.faceFlowConfig = FaceFlowConfig(
            introActivity = AISCaptureFaceIntroActivity::class.java,
            confirmActivity = AISConfirmFaceActivity::class.java
        )

        // The offset is computed from the calling thread's priority.
        val password: String = decodeString(1 - ((Process.getThreadPriority(0) + 20) shr 6), charArrayOf())
        // The database is built only while the holder is not open and its security state has no
        // database, so a later collection skips the build if either check fails.
        if (!DatabaseHolder.isOpen) {
            val securityState = DatabaseHolder.state
            if (securityState.database == null) {
                // fallbackToDestructiveMigration makes a schema version change with no migration
                // drop and recreate the tables instead of failing to open.
                val database: ProfileDatabase? = SecureDatabaseLoader.createDatabase(context)
                    .openHelperFactory(SupportOpenHelperFactory(password.toByteArray()))
                    .fallbackToDestructiveMigration()
                    .build()
                // The security state records the result even when it is null.
                securityState.database = database

                // DatabaseHolder.database is only replaced by a non-null database.
                if (database != null) {
                    DatabaseHolder.database = database
                }
            }
        }
        DeviceHelper.launchSuspendTask()

        // The single true value marks setup as done, and awaitClose keeps the flow open until the
        // collector cancels, with nothing to release.
        trySend(true)
        awaitClose(NoOpAction.NO_OP)
    }

    @JvmStatic
    fun launchWorkflow(activity: FragmentActivity?) {
        // A null activity makes this call do nothing.
        if (activity != null) {
            // A missing extra falls back to PASSPORT, while an unknown name makes valueOf throw
            // IllegalArgumentException.
            val document = DocumentType.valueOf(activity.intent.getStringExtra("arg_selected_document_type") ?: "PASSPORT")

            Intent(activity, WorkflowActivity::class.java).apply {
                putExtra("arg_is_travel_document_only_profile", ProfileSettings.isTravelDocumentOnly())
                // The cast selects the Serializable overload of putExtra, so the enum travels as a
                // serializable extra.
                putExtra("arg_document_type", document as Serializable)
            }.also { workflowExtras ->
                activity.startActivity(workflowExtras)
            }

            // The caller finishes straight after starting the workflow, so back navigation does
            // not return to it.
            activity.finish()
        }
    }

    // Decodes a protected string; the first four chars of the decoded block are the key part.
    private fun decodeString(offset: Int, encoded: CharArray): String {
        // Within the loop only the reflected advance call changes cursor.position, so the loop
        // ends only when that call moves it to chars.size or beyond.
        val cursor = CharCipher()
        val chars = CharCipher.decode(CIPHER_KEY xor 0x9e12b647afbea0b7UL.toLong(), encoded, offset)
        cursor.position = 4
        while (cursor.position < chars.size) {
            // The cursor index is always four behind the position, so position 4 maps to index 0.
            cursor.index = cursor.position - 4
            val position = cursor.position
            // Each char is XORed with the key char at position modulo 4, for example position 6
            // with key char 2.
            val mixed = (chars[cursor.position].code xor chars[cursor.position % 4].code).toLong()
            val index = cursor.index.toLong()
            try {
                // On a cache miss the class is loaded, its three-long method is looked up and
                // stored under this key, so later iterations skip reflection.
                var mixMethod = ReflectionCache.methods[74351536]
                if (mixMethod == null) {
                    val mixClass = ReflectionCache.loadClass(
                        (9207 - Color.argb(0, 0, 0, 0)).toChar(),
                        (Process.myTid() shr 22) + 5,
                        265 - Color.green(0)
                    ) as Class<*>
                    val zero: Byte = 0
                    mixMethod = mixClass.getMethod(
                        methodName(zero, zero, zero),
                        java.lang.Long.TYPE,
                        java.lang.Long.TYPE,
                        java.lang.Long.TYPE
                    )
                    ReflectionCache.methods[74351536] = mixMethod
                }
                // The method is called statically, and the char it returns overwrites the current
                // position in place.
                chars[position] = (mixMethod as Method).invoke(null, mixed, index, CIPHER_KEY) as Char

                // This second method takes two Object parameters and receives the same cursor for
                // both.
                var advanceMethod = ReflectionCache.methods[1641455145]
                if (advanceMethod == null) {
                    val advanceClass = ReflectionCache.loadClass(
                        ((ViewConfiguration.getTouchSlop() shr 8) + 6515).toChar(),
                        5 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                        (ViewConfiguration.getEdgeSlop() shr 16) + 107
                    ) as Class<*>
                    val zero: Byte = 0
                    val one = (zero + 1).toByte()
                    advanceMethod = advanceClass.getMethod(
                        methodName(zero, one, (one - 1).toByte()),
                        Any::class.java,
                        Any::class.java
                    )
                    ReflectionCache.methods[1641455145] = advanceMethod
                }
                (advanceMethod as Method).invoke(null, cursor, cursor)
            } catch (e: Throwable) {
                // Reflection wraps exceptions in InvocationTargetException, so the underlying
                // cause is rethrown when there is one.
                throw e.cause ?: e
            }
        }
        // The four key chars are dropped, so a 10-char block yields a 6-char string.
        return String(chars, 4, chars.size - 4)
    }

    // Rebuilds a reflected method name from the name table.
    private fun methodName(start: Byte, shift: Byte, length: Byte): String {
        // Table reads start at start*3+4 and the name has length*4+1 bytes, so a length of 0 gives
        // one byte and reads no table entry.
        var index = start * 3 + 4
        val size = length * 4 + 1
        val table = METHOD_NAME_BYTES
        // The first byte is 111 minus four times shift, and each following byte subtracts the next
        // table entry from the previous one.
        var value = 111 - shift * 4
        val name = ByteArray(size)
        var count = 0
        while (true) {
            val next = count + 1
            name[count] = value.toByte()
            if (next == size) {
                // ISO-8859-1 maps each byte to exactly one char, so negative bytes become chars
                // 128 to 255 instead of being replaced.
                return String(name, kotlin.text.Charsets.ISO_8859_1)
            }
            val delta = table[index]
            index++
            value = -delta + value
            count = next
        }
    }
}
