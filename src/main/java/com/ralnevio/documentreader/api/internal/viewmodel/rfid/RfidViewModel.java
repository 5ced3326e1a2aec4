/*
 * Drives an RFID chip read for the UI by turning DocumentReader callbacks into LiveData streams
 * that observers watch. Construction and clearState arm a main-thread timeout that signals
 * rfidTimeoutState unless readNfcTag cancels it first. During a read, group-start notifications
 * decide which message, if any, dataGroupState shows and whether progressState gets updates.
 * Certain completion actions publish the results and drop the stored tag. startBackendSession
 * raises the backend-session flags, and the callback from
 * getDocumentReaderBackendProcessingCallback lowers the in-progress flag.
 */
package com.ralnevio.documentreader.api.internal.viewmodel.rfid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralnevio.common.LocalizationCallbacks;
import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.R;
import com.ralnevio.documentreader.api.completions.IDocumentReaderBackendProcessing;
import com.ralnevio.documentreader.api.completions.rfid.IRfidCompletion;
import com.ralnevio.documentreader.api.completions.rfid.IRfidReaderRequest;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;
import com.ralnevio.documentreader.api.results.DocumentReaderNotification;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.lang.ref.Reference;

public class RfidViewModel extends ViewModel {
    private final MutableLiveData<Integer> dataGroupState = new MutableLiveData<>();
    private final MutableLiveData<DocumentReaderNotification> progressState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> readingState = new MutableLiveData<>();
    private final MutableLiveData<RfidProcessState> rfidProcessState = new MutableLiveData<>();
    private final MutableLiveData<DocumentReaderResults> finishReadingState = new MutableLiveData<>();
    private final MutableLiveData<Void> rfidTimeoutState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> createBackendSession = new MutableLiveData<>();
    private final MutableLiveData<Boolean> createBackendSessionInProgress = new MutableLiveData<>();
    private final MutableLiveData<DocumentReaderException> onStartBackendProcessingResult = new MutableLiveData<>();
    IUniversalNfcTag nfcTag;
    private final Handler HANDLER = new Handler(Looper.getMainLooper());
    private DocumentReader documentReader;
    private boolean isDisplayGroup;
    private LocalizationCallbacks localizationCallback;

    /**
     * Reads the localization callback once from the reader's reference; it stays null when no
     * reference is set or the reference has been cleared. The setValue call here means
     * construction must happen on the main thread.
     */
    public RfidViewModel(DocumentReader documentReader) {
        this.documentReader = documentReader;
        Reference reference = documentReader.getLocalizationCallback();
        if (reference != null) {
            localizationCallback = (LocalizationCallbacks) reference.get();
        }
        setupTimeout();
        createBackendSession.setValue(null);
    }

    /**
     * Drops the cached localization callback and cancels any pending timeout, so the posted
     * runnable does not fire after the model is gone.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        localizationCallback = null;
        stopTimeout();
    }

    public LiveData<RfidProcessState> getRfidProcessState() {
        return rfidProcessState;
    }

    public LiveData<Integer> getDataGroupState() {
        return dataGroupState;
    }

    public LiveData<DocumentReaderNotification> getProgressState() {
        return progressState;
    }

    public LiveData<DocumentReaderResults> getFinishReadingState() {
        return finishReadingState;
    }

    public LiveData<Void> getRfidTimeoutState() {
        return rfidTimeoutState;
    }

    public LiveData<Boolean> getCreateBackendSession() {
        return createBackendSession;
    }

    public LiveData<Boolean> getCreateBackendSessionInProgress() {
        return createBackendSessionInProgress;
    }

    public LiveData<DocumentReaderException> getOnStartBackendProcessingResult() {
        return onStartBackendProcessingResult;
    }

    /**
     * Uses postValue so the backend can report from any thread; the in-progress flag is lowered
     * before the result is posted.
     */
    public IDocumentReaderBackendProcessing getDocumentReaderBackendProcessingCallback(){
        return exception -> {
            createBackendSessionInProgress.postValue(false);
            onStartBackendProcessingResult.postValue(exception);
        };
    }

    public IUniversalNfcTag getNfcTag() {
        return nfcTag;
    }

    public void setNfcTag(IUniversalNfcTag nfcTag) {
        this.nfcTag = nfcTag;
    }

    /**
     * The timeout is cancelled before reading so a long read is not cut off. The passed tag is
     * used for the read, while the stored nfcTag field is only cleared on completion.
     */
    public void readNfcTag(IUniversalNfcTag nfcTag, IRfidReaderRequest request) {
        stopTimeout();
        readingState.setValue(true);

        documentReader.readRFID(nfcTag, new IRfidCompletion() {
            @Override
            public void onProgress(DocumentReaderNotification notification) {

                //region null checks

                if (notification == null)
                    return;

                //endregion

                readingState.postValue(true);

                // new data group started
                if (notification.getNotificationCode() == 196608) {
                    //region progress dialogs init
                    documentReader.LOG.d("New group: " + notification.getDataFileType());
                    // Group types not listed below keep this default message and leave
                    // isDisplayGroup as the previous group set it: after type 2 sets it true, an
                    // unlisted type still shows strReadingChipDetails, while before any listed
                    // type the flag stays false and null is posted.
                    int msgId = R.string.strReadingChipDetails;
                    switch (notification.getDataFileType()) {
                        case 21:
                        case 23:
                        case 150:
                        case 165:
                            isDisplayGroup = false;
                            msgId = R.string.strEstablishingConnection;
                            break;
                        case 2:
                        case 102:
                        case 152:
                            isDisplayGroup = true;
                            msgId = R.string.strReadingPortrait;
                            break;
                        case 3:
                        case 103:
                        case 153:
                            isDisplayGroup = true;
                            msgId = R.string.strReadingFingerprints;
                            break;
                    }
                    // Posting null hides the group message; the same flag later decides whether
                    // progress notifications reach progressState.
                    dataGroupState.postValue(isDisplayGroup ? msgId : null);
                    return;
                    //endregion
                }

                // reading progress of the current data group
                if (notification.getNotificationCode() == 65547) {
                    // Progress is forwarded only for groups marked for display, yet every progress
                    // notification is logged.
                    if (isDisplayGroup) {
                        progressState.postValue(notification);
                    }
                    documentReader.LOG.d("Progress: " + notification.getProgress() + " code: " + notification.getNotificationCode() + " type: " + notification.getDataFileType());
                }
            }

            @Override
            public void onCompleted(int action, DocumentReaderResults results, DocumentReaderException error) {
                // Only these two actions publish results and clear the stored tag, and other
                // actions change no state here; setValue means this callback is expected on the
                // main thread.
                if (action == 0 || action == 4) {
                    finishReadingState.setValue(results);
                    RfidViewModel.this.nfcTag = null;
                }
            }
        }, request);
    }

    /**
     * Converts seconds to milliseconds in int arithmetic, so 30 becomes a 30000 ms delay. A null,
     * zero or negative timeout arms nothing, and intValue truncates a fractional Number.
     */
    void setupTimeout() {
        Number rfidTimeout = documentReader.functionality().getRfidTimeout();
        if (rfidTimeout != null && rfidTimeout.intValue() > 0) {
            HANDLER.postDelayed(
                    () -> rfidTimeoutState.setValue(null),
                    rfidTimeout.intValue() * 1000);
        }
    }

    /**
     * Removing everything with a null token is enough because this handler is private and only
     * setupTimeout posts to it.
     */
    void stopTimeout() {
        HANDLER.removeCallbacksAndMessages(null);
    }

    public MutableLiveData<Boolean> getReadingState() {
        return readingState;
    }

    /**
     * Resets the read-progress streams but not the backend-session streams, isDisplayGroup or the
     * stored tag, then arms a new timeout for the next attempt.
     */
    public void clearState() {
        dataGroupState.setValue(null);
        progressState.setValue(null);
        readingState.setValue(null);
        rfidProcessState.setValue(null);
        finishReadingState.setValue(null);
        setupTimeout();
    }

    /**
     * Both flags are set synchronously, so this must run on the main thread; only the backend
     * processing callback lowers the in-progress flag.
     */
    public void startBackendSession() {
        createBackendSession.setValue(true);
        createBackendSessionInProgress.setValue(true);
    }

    /**
     * Passes the cached callback, which is null after onCleared or when the reader had none.
     */
    public String getLocalizedString(Context context, int stringId){
        return documentReader.getRegString(context, localizationCallback, stringId);
    }
}
