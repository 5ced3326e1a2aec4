// Stand-in for the document-reader SDK's reader (no camera, no NFC, no recognition engine here).
// The licence check stays in force: initializeReader refuses every licence, since this stand-in
// has no means to verify one, so the reader never becomes ready and scans and chip reads end with
// an error, as the real reader does before a successful initialisation. A scan opens the SDK's
// scanner screen (CaptureActivity3) only behind that check; the screen's frames are recognised by
// reading the named input.
// Input a user names: the directory in the system property "document.input" (or the environment
// variable DOCUMENT_INPUT) with mrz.txt (the MRZ lines), optional page.txt (the page's other printed
// fields, see DocumentReaderResults), face.jpg/face.png (the portrait),
// page.jpg/page.png (the data page) and chip/ holding the chip's files as read: DG1.bin..DG16.bin,
// SOD.bin, COM.bin and, for a PACE chip, CardAccess.bin.
package com.ralnevio.documentreader.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.ralnevio.common.LocalizationCallbacks;
import com.ralnevio.documentreader.api.completions.IDocumentReaderBackendProcessing;
import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion;
import com.ralnevio.documentreader.api.completions.IDocumentReaderInitCompletion;
import com.ralnevio.documentreader.api.completions.rfid.IRfidCompletion;
import com.ralnevio.documentreader.api.completions.rfid.IRfidReaderCompletion;
import com.ralnevio.documentreader.api.completions.IVideoEncoderCompletion;
import com.ralnevio.documentreader.api.completions.rfid.IRfidReaderRequest;
import com.ralnevio.documentreader.api.config.ScannerConfig;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.internal.core.InitializationResponse;
import com.ralnevio.documentreader.api.internal.helpers.DocumentReaderValidator;
import com.ralnevio.documentreader.api.internal.params.ImageInputParam;
import com.ralnevio.documentreader.api.internal.params.RecognizeParams;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;
import com.ralnevio.documentreader.api.params.Customization;
import com.ralnevio.documentreader.api.params.DocReaderConfig;
import com.ralnevio.documentreader.api.params.Functionality;
import com.ralnevio.documentreader.api.params.ProcessParam;
import com.ralnevio.documentreader.api.params.rfid.PKDCertificate;
import com.ralnevio.documentreader.api.params.rfid.RfidScenario;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class DocumentReader {
    public static final int ACTION_COMPLETE = 0;
    public static final int ACTION_CANCEL = 3;
    public static final int ACTION_PROCESS = 1;
    public static final int ACTION_ERROR = 4;

    private static final DocumentReader INSTANCE = new DocumentReader();
    private static final String TAG = "DocumentReader";

    public final Logger LOG = new Logger();
    public DocumentReaderResults documentReaderResults;
    /** Sees every click on the scanner screen's custom views. */
    public View.OnClickListener onClickListener;
    public final InitializationResponse initializationResponse = new InitializationResponse();
    /** The completion of the scan on the scanner screen. */
    public IDocumentReaderCompletion documentReaderCompletion;
    public WeakReference<IVideoEncoderCompletion> videoEncoderCompletion;
    public String processingVideoPath;
    public UUID videoCaptureSessionGuid;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ProcessParam processParam = new ProcessParam();
    private final Functionality functionality = new Functionality();
    private final Customization customization = new Customization();
    private final RfidScenario rfidScenario = new RfidScenario();
    private final List<PKDCertificate> pkdCertificates = new ArrayList<>();
    private boolean ready;
    private License license = new License(null);
    private IDocumentReaderCompletion registered;

    public static DocumentReader Instance() {
        return INSTANCE;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isRFIDAvailableForUse() {
        return ready;
    }

    /** No authenticator (a chip reader device) is attached here. */
    public boolean isAuthenticatorRFIDAvailableForUse() {
        return false;
    }

    /** Null until the reader is initialised. */
    public DocReaderVersion getVersion() {
        if (!ready) return null;
        DocReaderVersion version = new DocReaderVersion();
        version.api = "stand-in";
        version.core = "none";
        version.coreMode = "none";
        return version;
    }

    public License license() {
        return license;
    }

    public void initializeReader(Context context, DocReaderConfig config, IDocumentReaderInitCompletion completion) {
        byte[] bytes = config.getLicense();
        String reason = bytes == null || bytes.length == 0 ? "The licence is empty"
                : "The licence can't be verified";
        ready = false;
        LOG.d("initializeReader: " + reason);
        main.post(() -> completion.onInitCompleted(false, new DocumentReaderException(8, reason)));
    }

    public void deinitializeReader() {
        ready = false;
        documentReaderResults = null;
    }

    public void addPKDCertificates(List<PKDCertificate> certificates) {
        pkdCertificates.addAll(certificates);
    }

    public ProcessParam processParams() {
        return processParam;
    }

    public Functionality functionality() {
        return functionality;
    }

    public Customization customization() {
        return customization;
    }

    public RfidScenario rfidScenario() {
        return rfidScenario;
    }

    public void registerCompletion(IDocumentReaderCompletion completion) {
        registered = completion;
    }

    IDocumentReaderCompletion registeredCompletion() {
        return registered;
    }

    public void stopScanner(Context context) {
    }

    /** The scanner screen as the SDK's old UI shows it. */
    public void showScanner(Context context, ScannerConfig config, IDocumentReaderCompletion completion) {
        openScanner(context, config, completion, false);
    }

    /** The scanner screen in the SDK's new UI. */
    public void startScanner(Context context, ScannerConfig config, IDocumentReaderCompletion completion) {
        openScanner(context, config, completion, true);
    }

    /**
     * Opens the scanner screen (CaptureActivity3) behind the SDK's start check, which ends the scan with
     * an error while the reader isn't initialised (its licence is refused) or can't do the scenario.
     */
    private void openScanner(Context context, ScannerConfig config, IDocumentReaderCompletion completion, boolean newUi) {
        main.post(() -> {
            processParam.setScenario(config.getScenario());
            if (!DocumentReaderValidator.performActivityStartInputCheck(context, completion, false)) return;
            documentReaderCompletion = completion;
            Intent intent = new Intent(context, CaptureActivity3.class).putExtra("new_ui", newUi);
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    /** The screen's frames and pictures: the document in the named input, 1 (go on) while it holds none. */
    boolean recognizeImageFrame(Bitmap bitmap, ImageInputParam params, IDocumentReaderCompletion completion) {
        recognize(completion);
        return true;
    }

    void recognizeImageFrame(CoreImageData[] frames, ImageInputParam params, IDocumentReaderCompletion completion) {
        recognize(completion);
    }

    void recognizeVideoFrame(byte[] frame, ImageInputParam params, IDocumentReaderCompletion completion) {
        recognize(completion);
    }

    void recognizeVideoFrame(CoreImageData[] frames, ImageInputParam params, IDocumentReaderCompletion completion) {
        recognize(completion);
    }

    void recognizeScannerImage(Bitmap bitmap, RecognizeParams params, IDocumentReaderCompletion completion) {
        recognize(completion);
    }

    private void recognize(IDocumentReaderCompletion completion) {
        DocumentReaderResults results;
        try {
            results = readInput(processParam.dateFormat);
        } catch (IOException e) {
            completion.onCompleted(ACTION_ERROR, null, new DocumentReaderException(3, e.getMessage()));
            return;
        }
        documentReaderResults = results;
        completion.onCompleted(results == null ? ACTION_PROCESS : ACTION_COMPLETE, results, null);
    }

    /** Tells the app's completion of the scan's progress (or end) with the current results. */
    void notifyClient(int action, DocumentReaderException error) {
        if (documentReaderCompletion != null) {
            main.post(() -> documentReaderCompletion.onCompleted(action, documentReaderResults, error));
        }
    }

    void notifyClientAndFinishActivity(Activity activity, int action, DocumentReaderException error) {
        notifyClient(action, error);
        finishActivity(activity);
    }

    void finishActivity(Activity activity) {
        activity.finish();
    }

    /** A new scan of the same document: its results so far are dropped. */
    void startNewSessionInternal() {
        documentReaderResults = null;
    }

    /** The next page adds to the results so far. */
    void startNewPage() {
    }

    /** No backend is set up here (processParams().backendProcessingConfig), so no session starts. */
    void startBackendSession(IDocumentReaderBackendProcessing callback) {
        callback.onStartProcessing(new DocumentReaderException(500, "No backend processing is set up"));
    }

    void addDataToPackage(byte[] data, JSONObject metadata, String name, IPackageCompletion completion) {
        completion.onCompleted(ACTION_ERROR, new DocumentReaderException(500, "No backend processing is set up"));
    }

    /** The manual crop screen isn't part of this stand-in (ProcessParam.isManualCropAvailable). */
    void startManualCrop(Activity activity, IDocumentReaderCompletion completion) {
        completion.onCompleted(ACTION_COMPLETE, documentReaderResults, null);
    }

    /** The scanner registers no broadcast receiver here. */
    void unregisterReceiver() {
    }

    /** The document in the named input folder; null when it holds no MRZ. */
    static DocumentReaderResults readInput(String dateFormat) throws IOException {
        File dir = inputDir();
        File mrz = dir == null ? null : new File(dir, "mrz.txt");
        if (mrz == null || !mrz.isFile()) return null;
        File page = new File(dir, "page.txt");
        return DocumentReaderResults.fromMrz(new String(Files.readAllBytes(mrz.toPath()), StandardCharsets.UTF_8),
                page.isFile() ? new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8) : null,
                dateFormat, image(dir, "face"), image(dir, "page"), chipFiles(dir));
    }

    /** Reads the chip of the last scanned document with the access key set in rfidScenario(). */
    public void startRFIDReader(Context context, IRfidReaderCompletion completion) {
        readChip(completion);
    }

    /** Reads the chip through the given tag, as startRFIDReader does. */
    public void readRFID(IUniversalNfcTag tag, IRfidCompletion completion, IRfidReaderRequest request) {
        readChip(completion::onCompleted);
    }

    private void readChip(IDocumentReaderCompletion completion) {
        main.post(() -> {
            DocumentReaderResults results = readChip();
            if (results == null) {
                completion.onCompleted(ACTION_ERROR, null, new DocumentReaderException(4, "No chip was read"));
            } else {
                completion.onCompleted(ACTION_COMPLETE, results, null);
            }
        });
    }

    /** The app registers no localization callback here. */
    public Reference<LocalizationCallbacks> getLocalizationCallback() {
        return null;
    }

    /** The SDK's own text with the given id. */
    public String getRegString(Context context, LocalizationCallbacks callbacks, int id) {
        return context.getString(id);
    }

    /** Null when the reader isn't ready or no document was scanned. */
    DocumentReaderResults readChip() {
        return ready ? chipOfLastScan() : null;
    }

    /** Reads the chip of the last scan with the access key in rfidScenario(), else the scanned MRZ. */
    DocumentReaderResults chipOfLastScan() {
        if (documentReaderResults == null) return null;
        String mrz = rfidScenario.getMrz();
        documentReaderResults.readChip(mrz != null ? mrz : documentReaderResults.getTextFieldValueByType(51));
        return documentReaderResults;
    }

    static File inputDir() {
        String path = System.getProperty("document.input", System.getenv("DOCUMENT_INPUT"));
        return path == null ? null : new File(path);
    }

    private static String image(File dir, String name) {
        for (String ext : new String[]{".jpg", ".jpeg", ".png"}) {
            File f = new File(dir, name + ext);
            if (f.isFile()) return f.getAbsolutePath();
        }
        return null;
    }

    private static Map<String, byte[]> chipFiles(File dir) throws IOException {
        Map<String, byte[]> files = new TreeMap<>();
        File[] list = new File(dir, "chip").listFiles();
        if (list != null) {
            for (File f : list) {
                if (f.isFile() && f.getName().endsWith(".bin")) {
                    files.put(f.getName().substring(0, f.getName().length() - 4), Files.readAllBytes(f.toPath()));
                }
            }
        }
        return files;
    }

    public interface IPackageCompletion {
        void onCompleted(int action, DocumentReaderException error);
    }

    public static class Logger {
        public void d(Object message) {
            Log.d(TAG, String.valueOf(message));
        }

        public void e(Object message) {
            Log.e(TAG, String.valueOf(message));
        }
    }
}
