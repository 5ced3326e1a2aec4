// Stand-in for the document-reader SDK's base of its scanner screen: the Bluetooth torch device and the
// start check. A screen starts only behind the licence check: while the reader isn't ready (its
// licence is refused) the screen tells the app's completion so and closes before it sets anything up.
// The torch device is looked for only when the screen asks for one (shouldUseBleDevice).
package com.ralnevio.documentreader.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.ralnevio.common.VideoRecordingActivity;
import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.common.ble.callback.BleManagerCallback;
import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.internal.helpers.DocumentReaderValidator;

public abstract class BTDeviceActivity extends VideoRecordingActivity {
    protected static final Handler HANDLER = new Handler(Looper.getMainLooper());

    protected BLEWrapper bleManager;
    protected DialogFragment btDeviceHelpFragment;
    /** Set when the screen may not start: onCreate of the subclass stops there. */
    protected boolean isFinishCreationActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isAllowToStartActivity()) {
            isFinishCreationActivity = true;
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFinishCreationActivity && shouldUseBleDevice() && bleManager == null) {
            bleManager = new BLEWrapper(this, getBleManagerCallbacks());
            bleManager.connect();
        }
    }

    /** The SDK's own language setting: none, the app's is kept. */
    @Override
    protected String getLocale() {
        return null;
    }

    /** Only a ready reader (one whose licence was accepted) may start its screen. */
    protected boolean isAllowToStartActivity() {
        if (DocumentReader.Instance().isReady()) return true;
        IDocumentReaderCompletion completion = DocumentReader.Instance().documentReaderCompletion;
        if (completion != null) {
            completion.onCompleted(DocumentReader.ACTION_ERROR, null, new DocumentReaderException(500, DocumentReaderValidator.NOT_INIT));
        }
        return false;
    }

    protected boolean shouldUseBleDevice() {
        return false;
    }

    protected BleManagerCallback getBleManagerCallbacks() {
        return null;
    }

    protected void completeUsingBleDevice() {
        if (bleManager != null) {
            bleManager.disconnect();
            bleManager = null;
        }
    }

    public void performCustomization() {
    }

    /** The device manager is not part of this build, so no search runs. */
    protected boolean isSearchBTDevice() {
        return false;
    }

    /** Whether the user lets the screen turn with the device. */
    protected boolean isDeviceRotationEnabled() {
        return Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /** A plain dialog in place of the SDK's torch help; shown once at a time. */
    protected void showBTDeviceHelpDialog() {
        HANDLER.post(() -> {
            if (isFinishing() || btDeviceHelpFragment != null && btDeviceHelpFragment.isAdded()) return;
            btDeviceHelpFragment = new DialogFragment();
            btDeviceHelpFragment.show(getSupportFragmentManager(), "btDeviceHelp");
        });
    }

    /** The battery's percentage as the image's level. */
    protected void updateBatteryLevel(int value, ImageView imageView) {
        if (imageView != null) imageView.setImageLevel(value);
    }
}
