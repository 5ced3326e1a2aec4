/*
 * Wraps the document reader SDK behind DocumentReader2 so the app can initialise it, scan a
 * document and then read its chip. setReadyListener runs initialize when the reader is not ready.
 * initialize loads the license, adds PKD certificates and may start a database update check. The
 * update listeners then deinitialise the reader, run the update, publish progress into targetDb
 * and updateProgress, and initialise again without another check. read configures processParams
 * from ProcessConfig and stored extras, opens the scanner, and on completion stores the results
 * and passes text from field 51 to rfidScenario ahead of a later startReading call. getLabel and
 * getProgress expose reader state and the configured chip attempt limit.
 */
package app.ui

import android.content.Context
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.ralnevio.documentreader.api.DocumentReader
import com.ralnevio.documentreader.api.SIFAccessor
import com.ralnevio.documentreader.api.SIFCustomDocumentReader
import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion
import com.ralnevio.documentreader.api.completions.IDocumentReaderPrepareCompletion
import com.ralnevio.documentreader.api.completions.rfid.IRfidReaderCompletion
import com.ralnevio.documentreader.api.config.ScannerConfig
import com.ralnevio.documentreader.api.errors.DocumentReaderException
import com.ralnevio.documentreader.api.params.DocReaderConfig
import com.ralnevio.documentreader.api.params.rfid.PKDCertificate
import com.ralnevio.documentreader.api.results.DocumentReaderResults
import org.json.JSONObject

/**
 * Regula implementation of [DocumentReader2].
 *
 * Drives the Regula Document Reader SDK: initialises the reader, checks for and runs database updates,
 * scans documents and reads the RFID chip.
 *
 * The reader exposes a label composed of the current and the update-target Regula DB versions as well as the
 * download progress. The progress is reported as `-1` when no update takes place.
 *
 * @param config reader screen configuration
 * @param options reader options
 * @param items document rules
 */
class RegulaDocumentReader(
    private val config: ScreenOptions,
    private var options: IntroBase,
    items: List<Rule>,
) : DocumentReader2(config, options, items, false) {

    companion object {
        /**
         * Reads the raw license resource into a buffer sized by available(). A read failure is
         * logged and the buffer is still returned, and the stream is closed in either case.
         */
        private fun getLicense(): ByteArray {
            val context = AppHolder.applicationContext
            val inputStream = context.resources.openRawResource(R.raw.regula)
            val byteArray = ByteArray(inputStream.available())
            try {
                inputStream.read(byteArray)
            } catch (e: Exception) {
                Logger.e(e)
            } finally {
                inputStream.close()
            }

            return byteArray
        }
    }

    val multipage = false

    private var rfidEnabled = true // whether chip reading is enabled

    /**
     * Results of the last completed document scan. Cleared after the chip has been read.
     */
    private var results: DocumentReaderResults? = null

    /**
     * Set from the outcome of initialize, or to true when setReadyListener finds the reader
     * already ready.
     */
    private var initialized: Boolean = false

    /**
     * Regula DB target version if a database update is in progress.
     */
    var targetDb: String? = null // target version of the Regula DB being updated

    /**
     * DB update progress, or `-1` when no update takes place.
     */
    var updateProgress = -1 // db update progress

    // image quality check keys mapped to the Regula image quality check types
    private val visualizationKeys = hashMapOf(
        "VIZ_IMAGE_GLARES" to 0,
        "VIZ_IMAGE_FOCUS" to 1,
        "VIZ_IMAGE_RESOLUTION" to 2,
        "VIZ_IMAGE_COLORNESS" to 3,
        "VIZ_PERSPECTIVE" to 4,
        "VIZ_BOUNDS" to 5,
        "VIZ_SCREEN_CAPTURE" to 6,
        "VIZ_PORTRAIT" to 7,
        "VIZ_HANDWRITTEN" to 8,
        "VIZ_BRIGHTNESS" to 9
    )

    /**
     * Initialises the SDK with the license and calls setup with the success flag. On success it
     * adds the PKD certificates listed by PkdCertificateLoader when RFID is usable, and an empty
     * list is not passed on. It then sets the default scenario and, when download is true, asks
     * SIFCustomDocumentReader whether the database needs an update. setup is called right after
     * that request is made, without waiting on RequireUpdateListener, so readiness is reported
     * whatever the update check decides.
     */
    private fun initialize(
        setup: (Boolean) -> Unit,
        download: Boolean
    ) {
        val context = AppHolder.applicationContext
        // ProcessConfig is reloaded from config.subtitle on every initialisation, including the
        // one that follows a database update.
        ProcessConfig.load(config.subtitle.orEmpty())
        Logger.d("initialise started isReady - ${DocumentReader.Instance().isReady}, database - ${DocumentReader.Instance().version?.database?.version}, isRequiredDBCheck - $download")
        DocumentReader
            .Instance()
            .initializeReader(context, DocReaderConfig(getLicense())) { success, error ->
                Logger.d("Regula initializeReader completed success $success\n${DocumentReaderInfo()}")
                if (success) {
                    if (DocumentReader.Instance().isRFIDAvailableForUse) {
                        val certificates = mutableListOf<PKDCertificate>()
                        certificates.addAll(
                            PkdCertificateLoader.listCertificates("Regula/certificates/pkd")
                        )
                        if (certificates.size > 0) {
                            DocumentReader.Instance().addPKDCertificates(certificates)
                        }
                    }
                    DocumentReader.Instance().processParams().scenario = "FullProcess"

                    // download is false on the re-initialisation after an update, which keeps the
                    // update check from running again in a loop.
                    if (download) {
                        // check whether the Regula database needs an update
                        val context = AppHolder.applicationContext
                        Logger.d("checkRegulaDB isReady - ${DocumentReader.Instance().isReady}, database - ${DocumentReader.Instance().version?.database?.version}")
                        // A null buttonLabel is passed to the update check as an empty string.
                        val url = config.buttonLabel ?: ""
                        val updater = SIFCustomDocumentReader()
                        updater.isRequireUpdate(
                            context,
                            url,
                            RequireUpdateListener(this, updater, context, url)
                        )
                    }
                } else {
                    Logger.e(Throwable(error))
                }
                // initialized mirrors success on both branches, so a failed initialisation leaves
                // it false.
                initialized = success
                setup(success)
            }
    }

    /**
     * Skips initialisation and the database check when the reader is already ready and reports
     * true at once; otherwise initialize runs with the update check enabled.
     */
    override fun setReadyListener(setup: (Boolean) -> Unit) {
        if (!DocumentReader.Instance().isReady) {
            initialize(setup, true)
        } else {
            initialized = true
            setup(true)
        }
    }

    /**
     * Reads document data. Queries the optional security chip (RFID) for print-protected resources if available and enabled.
     *
     * @param documentType scanned type like document/barcode/etc.
     * @param callback called with the result
     */
    override fun read(documentType: DocumentType, callback: (ContentItem) -> Unit) {
        val ctx = AppHolder.applicationContext

        // Stops any running scanner before the functionality, customization and processParams are
        // changed for this read.
        DocumentReader.Instance().stopScanner(ctx)

        DocumentReader.Instance().functionality().edit()
            .setOrientation(0)
            .setShowCameraSwitchButton(false)
            .setShowTorchButton(false)
            .setShowSkipNextPageButton(false)
            .apply()

        DocumentReader.Instance().customization().edit()
            .setShowBackgroundMask(true)
            .setBackgroundMaskAlpha(1.0f)
            .apply()


        // processParams is edited in place, so each value set below stays until a later read sets
        // it again. Fields that are only set under a condition keep their earlier values
        // otherwise.
        DocumentReader.Instance().processParams().dateFormat = "yyyy-MM-dd"
        DocumentReader.Instance().processParams().timeout = ProcessConfig.mrzTimeout
        DocumentReader.Instance().processParams().timeoutFromFirstDetect = 0.0
        DocumentReader.Instance().processParams().timeoutFromFirstDocType = 0.0
        DocumentReader.Instance().processParams()
            .customParams = JSONObject(ProcessConfig.processParams)
        // Multipage processing is off for BARCODE, VISA and PASSPORT and on for every other type,
        // NATIONAL_ID included.
        DocumentReader.Instance().processParams().multipageProcessing =
            when (documentType) {
                DocumentType.BARCODE -> false
                DocumentType.VISA -> false
                DocumentType.PASSPORT -> false
                else -> true
            }

        val scenario = if (documentType == DocumentType.BARCODE) "Barcode" else "FullProcess"

        if (documentType == DocumentType.NATIONAL_ID) {
            val filter = IntArray(1)
            filter[0] = 12
            DocumentReader.Instance().processParams().documentGroupFilter = filter
        } else {
            // The filter is cleared for other types so a filter set by an earlier NATIONAL_ID read
            // does not remain.
            DocumentReader.Instance().processParams().documentGroupFilter = null
        }


        // The stored config JSON is parsed as a map of key to Int. Only keys whose value is 1 and
        // that exist in visualizationKeys survive mapNotNull. For example
        // {"VIZ_IMAGE_GLARES":1,"VIZ_BOUNDS":1,"VIZ_PORTRAIT":0} yields [0, 5]: strict image
        // quality is turned on, glaresCheck is set because 0 is present, and expectedPass becomes
        // [0, 5].
        val json = ExtrasStore.getValue(ConfigKey.configJson).toString()
        val type = object : TypeToken<LinkedTreeMap<String, Int>>() {}.type
        val result: LinkedTreeMap<String, Int> = Gson().fromJson(json, type)
        val imageQa = result.entries.mapNotNull { (key, value) ->
            if (value == 1) visualizationKeys[key] else null
        }

        // When no key is enabled, strictImageQuality, glaresCheck and expectedPass are not touched
        // here and keep whatever processParams already holds.
        if (imageQa.isNotEmpty()) {
            DocumentReader.Instance().processParams().strictImageQuality = true

            imageQa.forEach {
                if (it == 0) {
                    DocumentReader.Instance().processParams().imageQA.glaresCheck = true
                }
            }

            DocumentReader.Instance().processParams().imageQA.expectedPass = imageQa.toIntArray()
        }

        DocumentReader.Instance().processParams().scenario = scenario
        // The start time is passed with every action to ResultReporter before the action is
        // handled below.
        val started = System.currentTimeMillis()
        val reader = IDocumentReaderCompletion { action, result, error ->
            ResultReporter.reportOcrResult(action, result, error, started, documentType)
            when (action) {
                // Logged as COMPLETE: results are kept for the chip step even when null. When RFID
                // is usable and enabled, chipPage is non-zero and field 51 is not empty, its text
                // is stripped of "^" and newlines and handed to rfidScenario with PACE password
                // type 1. For example "AB^C\nD" becomes "ABCD".
                0 -> {
                    Logger.d("Regula DocReaderAction.COMPLETE - action $action")
                    this@RegulaDocumentReader.results = result
                    if (result != null) {
                        if (DocumentReader.Instance().isRFIDAvailableForUse && rfidEnabled) {
                            if (result.chipPage != 0) {
                                var mrz = result.getTextFieldValueByType(51)
                                if (!mrz.isNullOrEmpty()) { // force RFID reading
                                    mrz = result.getTextFieldValueByType(51)
                                        ?.replace("^", "")
                                        ?.replace("\n", "")
                                    DocumentReader.Instance().rfidScenario().setMrz(mrz ?: "")
                                    DocumentReader.Instance().rfidScenario()
                                        .setPacePasswordType(1)
                                }
                            }
                        }
                    }
                    // If building the result throws, the callback still gets an error item
                    // carrying the action code, and the exception goes to AppHolder.settings when
                    // present.
                    try {
                        callback(DocumentResultMapper.buildResult(result))
                    } catch (e: Exception) {
                        callback(ContentItem(owner = ServiceError("", action.toString())))
                        val settings = AppHolder.settings
                        if (settings != null) {
                            settings.onError(e)
                        }
                    }
                }

                // Cancel and error both return an error item with an empty first argument and the
                // action code; only the error branch also forwards the exception to settings.
                3 -> {
                    Logger.d("Regula DocReaderAction.CANCEL - action $action")
                    callback(
                        ContentItem(owner = ServiceError("", action.toString()))
                    )
                }

                4 -> {
                    Logger.d("Regula DocReaderAction.ERROR - action $action")
                    callback(
                        ContentItem(owner = ServiceError("", action.toString()))
                    )
                    val settings = AppHolder.settings
                    if (settings != null) {
                        settings.onError(RuntimeException(error))
                    }
                }

                // A timeout still yields a normal result, flagged by the second argument, when the
                // MRZ timeout option is on, field 51 has text and chipPage is non-zero. A
                // non-empty code implies result is non-null, so result!! cannot throw there;
                // otherwise an error item is returned.
                6 -> {
                    Logger.d("Regula DocReaderAction.TIMEOUT - action $action")
                    val code = result?.getTextFieldByType(51)?.value ?: ""
                    if (ProcessConfig.isMrzTimeoutEnabled && code.isNotEmpty() && result?.chipPage != 0) {
                        // reading timed out but MRZ has been read successfully data is valid and RFID is supported
                        callback(DocumentResultMapper.buildResult(result!!, true))
                    } else {
                        callback(
                            ContentItem(owner = ServiceError("", action.toString()))
                        )
                    }
                }

                else -> {
                    // Other actions only log, so the callback is called only for the handled
                    // actions.
                    Logger.d("Regula other action - action $action")
                }
            }
        }

        // The new UI uses startScanner with the back button image, the old UI uses showScanner
        // with its own frame colours and close image; both receive the same scenario and
        // completion.
        if (ProcessConfig.isNewUI) {
            DocumentReader.Instance().customization().edit()
                .setCloseButtonImage(
                    ctx.getDrawable(R.drawable.back_btn)
                ).apply()
            DocumentReader.Instance()
                .startScanner(
                    ctx,
                    ScannerConfig.Builder(scenario).build(),
                    reader
                )
        } else {
            DocumentReader.Instance().customization().edit()
                .setCameraFrameDefaultColor("#ffce0000")
                .setCameraFrameActiveColor("#ff008564")
                .setCameraFrameBorderWidth(3)
                .setCameraFrameShapeType(0)
                .setResultStatusTextColor("#ffffffff")
                .setCloseButtonImage(
                    ctx.getDrawable(R.drawable.x_red)
                ).apply()
            DocumentReader.Instance()
                .showScanner(
                    ctx,
                    ScannerConfig.Builder(scenario).build(),
                    reader
                )
        }
    }

    /**
     * Switches orientation and starts the chip reader with RfidCompletion; viewModel is not used,
     * and the rfidScenario values set by read's completion are not reset here. When RFID is not
     * usable, the callback gets an error item at once and no reader starts.
     */
    override fun startReading(
        viewModel: AbstractBase,
        callback: (ContentItem) -> Unit
    ) {
        val ctx = AppHolder.applicationContext
        // AccessChip
        DocumentReader.Instance().functionality().edit()
            .setOrientation(1)
            .apply()

        // AccessChip
        if (DocumentReader.Instance().isRFIDAvailableForUse) {
            val reader = RfidCompletion(callback, this)
            DocumentReader.Instance().startRFIDReader(ctx, reader)
        } else {
            callback(ContentItem(owner = ServiceError("", "Instance().isRFIDAvailableForUse == false")))
        }
    }

    // create an empty no-op view model because processing is already completed
    override fun createSession(data: ContentItem): AbstractBase {
        // the json needs to be used
        val json = data.hint
        return EmptyViewModel()
    }

    /**
     * Builds the result from SIFAccessor.getResults(), not from the stored results field.
     */
    override fun getResult(): ContentItem {
        return DocumentResultMapper.buildResult(SIFAccessor.getResults())
    }

    /**
     * Holds the caller's callback and the owning reader so a completed chip read can clear that
     * reader's stored scan results.
     */
    private class RfidCompletion(
        private val callback: (ContentItem) -> Unit,
        private val reader: RegulaDocumentReader,
    ) : IRfidReaderCompletion() {
        override fun onCompleted(
            action: Int,
            result: DocumentReaderResults?,
            error: DocumentReaderException?
        ) {
            when (action) {
                // Actions 0, 3 and 4 are handled. Stored scan results are cleared once the chip has been
                // read; a cancel produces the ignored code 1000 and an error an error item.
                0 -> {
                    callback(DocumentResultMapper.buildResult(result))
                    reader.results = null
                }

                3 -> {
                    callback(ContentItem(owner = ServiceError("1000", action.toString())))
                }

                4 -> {
                    callback(ContentItem(owner = ServiceError("", action.toString())))
                }
            }
        }

    }

    // call reader ready status
    override fun isReady(): Boolean {
        // Reports the SDK's own readiness, not the initialized field.
        return DocumentReader.Instance().isReady
    }

    /**
     * Returns the chip attempt limit. When the override flag is stored as true in encrypted
     * preferences, AppSettings.chipReadMaxAttempt is used. Otherwise the value comes from
     * ExtrasStore, and the cast throws if that value is not an Int.
     */
    override fun getProgress(): Int {
        return if (EncryptedPreferencesProvider.encryptedPreferences.getBoolean(
                OverridePrefs.overrideKey(PrefKey.CHIP_READ_MAX_ATTEMPT.key), false)) AppSettings.chipReadMaxAttempt else (ExtrasStore.getValue(ConfigKey.chipReadMaxAttempt) as Int)
    }

    /**
     * Builds a multi-line status text in which the target and progress lines appear only while
     * set. With the reader ready, database "A", targetDb "B" and updateProgress 40 it reads
     * "Initialized: true\nCurrent DB: A\nTarget DB: B\nUpdate Progress: 40". With targetDb null
     * and progress -1 it ends after "Current DB: A\n", and a null database version prints as
     * "null".
     */
    override fun getLabel() : String {
        val version = DocumentReader.Instance().version?.database?.version
        return "Initialized: ${DocumentReader.Instance().isReady}\nCurrent DB: ${version}\n${if (targetDb == null) "" else "Target DB: ${targetDb}\n"}${if (updateProgress == -1) "" else "Update Progress: $updateProgress"}"
    }

    /**
     * First step of the update flow: reacts to the isRequireUpdate result with the reader,
     * updater, context and URL that initialize captured.
     */
    private class RequireUpdateListener(
        private val reader: RegulaDocumentReader,
        private val documentReader: SIFCustomDocumentReader,
        private val context: Context,
        private val server: String,
    ) : IDocumentReaderPrepareCompletion {
        override fun onPrepareProgressChanged(p0: Int) {
            Logger.d("isRequireUpdate progress - $p0 , isReady - ${DocumentReader.Instance().isReady}, database - ${DocumentReader.Instance().version?.database?.version}")
        }

        override fun onPrepareCompleted(p0: Boolean, p1: DocumentReaderException?) {
            // On true, targetDb takes p1's message, or an empty string when p1 is null, so
            // getLabel shows a target line. The reader is then deinitialised and runAutoUpdate
            // starts with the same URL; AutoUpdateProgressListener later initialises it again.
            if (p0) {
                // database update available (default action)
                reader.targetDb = p1?.message ?: ""
                DocumentReader.Instance().deinitializeReader()

                documentReader.runAutoUpdate(
                    context,
                    server,
                    AutoUpdateProgressListener(reader)
                )
                return
            }
            // On false the reader stays initialised and nothing else changes; the error, if any,
            // is only logged.
            Logger.d("onPrepareCompleted status - $p0, error - $p1")
            if (p1 != null) {
                Logger.e(p1)
            }
        }

        /**
         * Second step of the update flow: mirrors update progress into updateProgress, where
         * getLabel shows it, and reinitialises the reader when the update ends.
         */
        private class AutoUpdateProgressListener(
            private val reader: RegulaDocumentReader
        ) : IDocumentReaderPrepareCompletion {
            override fun onPrepareProgressChanged(p0: Int) {
                Logger.d("runAutoUpdate progress - $p0 , isReady - ${DocumentReader.Instance().isReady}, database - ${DocumentReader.Instance().version?.database?.version}")
                reader.updateProgress = p0
            }

            override fun onPrepareCompleted(p0: Boolean, p1: DocumentReaderException?) {
                // database update finished
                Logger.d("onPrepareCompleted status - $p0, error - $p1")
                // Progress is reset and the reader reinitialised after success and failure alike.
                // download false prevents a new update check, and the empty setup means no caller
                // is notified of this initialisation. targetDb is not cleared here, so getLabel
                // keeps showing the target afterwards.
                reader.updateProgress = -1
                reader.initialize(
                    {},
                    false
                )
                if (p1 != null) {
                    Logger.e(p1)
                }
            }
        }

    }

}
