/*
 * Guards that run before the reader's public operations: starting recognition, RFID reading,
 * showing the scanner, preparing or updating the database, creating a person and choosing a
 * camera. Most checks return true to let the caller go on; on failure they report an error through
 * the supplied completion and return false. isInvalidInputCheck works the other way round and
 * returns true when input is rejected. The checks read shared state from the DocumentReader
 * singleton: its readiness, its RFID capabilities and its process parameters. Some errors are
 * delivered directly on the calling thread, while scenario and online-configuration errors are
 * posted to the main looper and arrive after the method has returned.
 */
package com.ralnevio.documentreader.api.internal.helpers;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;

import com.ralnevio.common.enums.RegCameraType;
import com.ralnevio.common.utils.CameraUtil;
import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.completions.IBasePrepareCompletion;
import com.ralnevio.documentreader.api.completions.ICreatePersonCompletion;
import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.internal.core.CoreScenarioUtil;
import com.ralnevio.documentreader.api.params.FaceApiParams;
import com.ralnevio.documentreader.api.params.OnlineProcessingConfig;
import com.ralnevio.documentreader.api.params.ProcessParam;
import com.ralnevio.documentreader.api.params.face.FaceImage;
import com.ralnevio.documentreader.api.results.DocumentReaderScenario;

import java.util.List;

public class DocumentReaderValidator {
    public final static String NOT_INIT = "Initialization has not performed yet, or it passed with an error";
    private static final String WRONG_INPUT_DATA = "The input data is incorrect";
    private static final String WRONG_SCENARIO = "This scenario is not supported";
    private static final String IS_SHOWING_ALREADY = "Is started already";

    /**
     * Recognition check with no online configuration, so the reader must be ready and a scenario
     * must be set.
     */
    public static boolean performProcessingInputCheck(final IDocumentReaderCompletion completion, Object... inputData) {
        return performRecognizeProcessingInputCheck(completion, null, inputData);
    }

    /**
     * Returns true when input is rejected, the opposite of the other checks. A null completion
     * counts as invalid with no callback. A null input array passes, but any null element reports
     * code 400.
     */
    public static boolean isInvalidInputCheck(final IDocumentReaderCompletion completion, Object... inputData) {
        if (completion == null) return true;

        if (inputData != null) {
            for (Object o : inputData) {
                if (o == null) {
                    completion.onCompleted(4, null, new DocumentReaderException(400, WRONG_INPUT_DATA));
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean performRecognizeProcessingInputCheck(final IDocumentReaderCompletion completion, OnlineProcessingConfig onlineProcessingConfig, Object... inputData) {
        return performRecognizeProcessingInputCheck(completion, false, onlineProcessingConfig, inputData);
    }

    /**
     * Checks in this order: the completion is present; the reader is ready unless an online
     * configuration is given; no input element is null. It then runs either the online
     * configuration checks or, unless isRfid is set, the local scenario check. A null completion
     * returns false with nothing reported, since there is nowhere to send the error.
     */
    public static boolean performRecognizeProcessingInputCheck(final IDocumentReaderCompletion completion, boolean isRfid, OnlineProcessingConfig onlineProcessingConfig, Object... inputData) {
        if (completion == null) return false;

        // When an online configuration is given, the local readiness check is skipped here;
        // performOnlineProcessingScenarioCheck repeats it only for mode 1.
        if (!DocumentReader.Instance().isReady() && onlineProcessingConfig == null) {
            DocumentReader.Instance().LOG.d(NOT_INIT);
            completion.onCompleted(4, null, new DocumentReaderException(500, NOT_INIT));
            return false;
        }

        if (inputData != null) {
            for (Object o : inputData) {
                if (o == null) {
                    completion.onCompleted(4, null, new DocumentReaderException(400, WRONG_INPUT_DATA));
                    return false;
                }
            }
        }

        // When a configuration is present, the local scenario check is left to the online checks,
        // so a missing local scenario is accepted for modes other than 1.
        if (onlineProcessingConfig != null) {
            return performOnlineProcessingScenarioCheck(completion, onlineProcessingConfig);
        }

        // isRfid skips performScenarioCheck and the error callback it might post.
        if (isRfid || performScenarioCheck(completion)) {
            return true;
        }
        return false;
    }

    /**
     * Runs the common checks with isRfid true, then requires at least one of the two RFID
     * capabilities. The completion cannot be null when the capability error is reported, because a
     * null completion already fails the first check.
     */
    public static boolean performProcessingRfidInputCheck(IDocumentReaderCompletion completion, Object... inputData) {
        if (!performRecognizeProcessingInputCheck(completion, true, null, inputData)) {
            return false;
        }
        if (!DocumentReader.Instance().isRFIDAvailableForUse()
                && !DocumentReader.Instance().isAuthenticatorRFIDAvailableForUse()) {
            DocumentReader.Instance().LOG.d("RFID not init");
            completion.onCompleted(4, null, new DocumentReaderException(500, "This RFID capability is false"));
            return false;
        }
        return true;
    }

    public static boolean performActivityStartInputCheck(Context context, IDocumentReaderCompletion completion, boolean isShowing) {
        return performActivityStartInputCheck(context, completion, isShowing, null);
    }

    public static boolean performActivityStartInputCheck(Context context, IDocumentReaderCompletion completion, boolean isShowing, OnlineProcessingConfig onlineProcessingConfig) {
        return performActivityStartInputCheck(context, completion, isShowing, false, onlineProcessingConfig);
    }

    /**
     * No input objects are passed, so the null-element loop sees an empty array. Only readiness
     * and scenario are checked before the context and the isShowing flag.
     */
    public static boolean performActivityStartInputCheck(Context context, IDocumentReaderCompletion completion, boolean isShowing, boolean isRfid, OnlineProcessingConfig onlineProcessingConfig) {
        if (!performRecognizeProcessingInputCheck(completion, isRfid, onlineProcessingConfig)) {
            return false;
        }

        if (context == null) {
            DocumentReader.Instance().LOG.d("Show scanner failed: Context cannot be null");
            completion.onCompleted(4, null, new DocumentReaderException(400, "Context cannot be null"));
            return false;
        }

        // The caller supplies and keeps the isShowing flag; this check only rejects a start while
        // the flag is set, reporting code 25.
        if (isShowing) {
            DocumentReader.Instance().LOG.d(IS_SHOWING_ALREADY);
            completion.onCompleted(4, null, new DocumentReaderException(25, IS_SHOWING_ALREADY));
            return false;
        }

        return true;
    }

    /**
     * The && stops at the first failure, so only one error is reported, and the RFID capability
     * check runs only after the activity checks pass.
     */
    public static boolean performRfidActivityStartInputCheck(Context context, IDocumentReaderCompletion completion, boolean isShowing) {
        return performActivityStartInputCheck(context, completion, isShowing, true, null) &&
                performProcessingRfidInputCheck(completion);
    }

    /**
     * Passes only when the current process parameters name a scenario and a default scenario is
     * resolved. The completion may be null here. The error is posted to the main looper, so it
     * arrives after false has been returned.
     */
    public static boolean performScenarioCheck(IDocumentReaderCompletion completion) {
        DocumentReaderScenario defaultScenario = CoreScenarioUtil.getDefaultScenario();
        DocumentReader.Instance().LOG.d("performScenarioCheck, scenario is " + (defaultScenario == null ? "null" : defaultScenario.name));
        if (!DocumentReader.Instance().processParams().getScenario().isEmpty() && defaultScenario != null) {
            return true;
        }
        if (completion != null) {
            new Handler(Looper.getMainLooper()).post(() -> completion.onCompleted(4, null, new DocumentReaderException(2, WRONG_SCENARIO)));
        }
        return false;
    }

    private static boolean performOnlineProcessingScenarioCheck(IDocumentReaderCompletion completion, OnlineProcessingConfig onlineProcessingConfig) {
        if (onlineProcessingConfig == null) {
            completion.onCompleted(4, null, new DocumentReaderException(800, "Online processing configuration is null"));
            return false;
        }

        // Every error after the null check is posted to the main thread rather than called
        // directly.
        Handler handler = new Handler(Looper.getMainLooper());
        // Mode 1 also depends on the local reader, so it repeats the readiness and local scenario
        // checks that were skipped earlier.
        if (onlineProcessingConfig.getMode() == 1) {
            if (!DocumentReader.Instance().isReady()) {
                DocumentReader.Instance().LOG.d("DocumentReader not init");
                handler.post(() -> completion.onCompleted(4, null, new DocumentReaderException(500, NOT_INIT)));
                return false;
            }
            if (!performScenarioCheck(completion)) {
                return false;
            }
        }

        // The configuration carries its own process parameters, whose scenario must be non-empty,
        // and the service URL must be neither null nor empty.
        if (onlineProcessingConfig.getProcessParam().getScenario().isEmpty()) {
            handler.post(() -> completion.onCompleted(4, null, new DocumentReaderException(800, "The Online Processing scenario is incorrect")));
            return false;
        }
        if (onlineProcessingConfig.getUrl() == null || onlineProcessingConfig.getUrl().isEmpty()) {
            handler.post(() -> completion.onCompleted(4, null, new DocumentReaderException(800, "The service URL is empty")));
            return false;
        }
        return true;
    }

    /**
     * Validates the database arguments, then refuses the call with code 500 if the caller's
     * isRunning flag says an update is already in progress.
     */
    public static boolean runAutoUpdateCheck(Context context, String databasePath, IBasePrepareCompletion completion, boolean isRunning) {
        if (databaseCheck(context, databasePath, completion)) {
            if (isRunning) {
                completion.onPrepareCompleted(false, new DocumentReaderException(500, "runAutoUpdate already in progress"));
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Same order as runAutoUpdateCheck but for database preparation; the refusal of a second
     * concurrent run is also logged as an error.
     */
    public static boolean prepareDatabaseCheck(Context context, String databasePath, IBasePrepareCompletion completion, boolean isRunning) {
        if (databaseCheck(context, databasePath, completion)) {
            if (isRunning) {
                completion.onPrepareCompleted(false, new DocumentReaderException(500, "prepareDatabase already in progress"));
                DocumentReader.Instance().LOG.e("prepareDatabase already in progress");
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Shared by both database guards. A null completion returns false with no callback; a null
     * context or database path is then reported with code 400.
     */
    private static boolean databaseCheck(Context context, String databasePath, IBasePrepareCompletion completion) {
        if (completion == null) {
            DocumentReader.Instance().LOG.d("Completion is null, ignore");
            return false;
        }
        if (context == null) {
            DocumentReader.Instance().LOG.d("Show scanner failed: Context cannot be null");
            if (completion != null) {
                completion.onPrepareCompleted(false, new DocumentReaderException(400, "Context cannot be null"));
            }
            return false;
        }
        if (databasePath == null) {
            DocumentReader.Instance().LOG.d("Completion is null, ignore");
            if (completion != null) {
                completion.onPrepareCompleted(false, new DocumentReaderException(400, "Database cannot be null"));
            }
            return false;
        }
        return true;
    }

    /**
     * Checks the completion first, then that the process parameters carry FaceApiParams with a
     * face-create entry, then that at least one face image is given. The string passed to the
     * completion names whichever field is missing.
     */
    public static boolean createPerson(List<FaceImage> faceImages, ProcessParam processParam, ICreatePersonCompletion completion) {
        if (completion == null) {
            DocumentReader.Instance().LOG.d("Completion is null, ignore");
            return false;
        }
        FaceApiParams faceApiParams = processParam.faceApiParams;
        if (faceApiParams == null
                || faceApiParams.getFaceCreate() == null) {
            DocumentReader.Instance().LOG.d("FaceCreate field cannot be empty");
            if (completion != null) {
                completion.onCompleted(faceApiParams == null ? "FaceApiParams field cannot be empty" : "faceApiParams.getFaceCreate() field cannot be empty");
            }
            return false;
        }
        if (faceImages == null || faceImages.isEmpty()) {
            DocumentReader.Instance().LOG.d("FaceImages field cannot be empty");
            if (completion != null) {
                completion.onCompleted("FaceImages field cannot be empty");
            }
            return false;
        }
        return true;
    }

    /**
     * Returns whether the camera may be used for the scenario. cameraID -1 and any scenario other
     * than "FullAuth" pass at once; otherwise the camera must not be front-facing.
     */
    public static boolean isCameraAvailableForUse(Context context, DocumentReaderScenario scenario, int cameraID, int preferableCameraAPI) {
        if ( cameraID == -1 )
            return true;

        if ( !scenario.name.equals("FullAuth") )
            return true;
        // When preferableCameraAPI is 2, the camera's facing is read through the Camera2
        // CameraManager. It falls back to CameraUtil.getCameraType when there is no context or no
        // manager.
        if (preferableCameraAPI == 2) {
            CameraManager cameraManager = context != null ? (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE) : null;
            return (cameraManager != null ? CameraUtil.getCamera2Type(cameraManager, cameraID) : CameraUtil.getCameraType(cameraID)) != RegCameraType.FRONT;
        } else {
            return CameraUtil.getCameraType(cameraID) != RegCameraType.FRONT;
        }
    }
}
