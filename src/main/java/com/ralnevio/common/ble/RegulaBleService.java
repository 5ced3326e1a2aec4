/*
 * Runs a bound and started Android service that owns one BLE wrapper and connects it to a device
 * chosen by name. Binding or starting stores the name from the intent extra, and scanDevice scans
 * for devices with the "Regula" prefix, connecting to the first whose name matches exactly. A
 * start request while disconnected tears the wrapper down and rebuilds it before scanning again;
 * onDestroy stops scanning and disconnects.
 */
package com.ralnevio.common.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ralnevio.common.utils.RegCommonLog;

public class RegulaBleService extends Service {

    public static final String DEVICE_NAME = "device_name";

    private final IBinder mBinder = new LocalBinder();
    /**
     * Replaced when onStartCommand finds the connection disconnected; null after onDestroy.
     */
    BLEWrapper bleManager;
    private String deviceName;

    @Override
    public void onCreate() {
        RegCommonLog.D("ble service created");
        super.onCreate();
        bleManager = new BLEWrapper(getApplicationContext());
        // The context-only constructor does not build the manager, so it is initialized here.
        bleManager.initializeBleManager();
    }

    public class LocalBinder extends Binder {
        public RegulaBleService getService() {
            return RegulaBleService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        RegCommonLog.D("ble service binded");
        if (intent != null)
            deviceName = intent.getStringExtra(DEVICE_NAME);
        scanDevice();
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RegCommonLog.D("called start command, flags: " + flags + ", startId: " + startId);
        if (intent != null)
            deviceName = intent.getStringExtra(DEVICE_NAME);
        // getConnectionState returns 0 on a null result, equal to STATE_DISCONNECTED, so that case
        // also triggers a rebuild.
        if (bleManager.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED) {
            bleManager.stopDeviceScan();
            bleManager.disconnect();
            bleManager.removeAllCallbacks();
            bleManager = new BLEWrapper(getApplicationContext());
            bleManager.initializeBleManager();
            scanDevice();
        }
        // A sticky restart may deliver a null intent, which the check above handles by keeping the
        // previous device name.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        RegCommonLog.D("ble service destroyed");
        super.onDestroy();
        bleManager.stopDeviceScan();
        bleManager.disconnect();
        bleManager.removeAllCallbacks();
        bleManager = null;
    }

    public BLEWrapper getBleManager() {
        return bleManager;
    }

    public void scanDevice() {
        if (deviceName == null || deviceName.isEmpty())
            return;

        RegCommonLog.D("Start scan device: " + deviceName);
        // Captured so the scan callback keeps using this scan's wrapper and name even if the
        // fields are replaced later.
        final BLEWrapper manager = bleManager;
        final String name = deviceName;
        manager.startDeviceScan(new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                // Besides the prefix, the name must match exactly; the first match stops the scan
                // and connects.
                if (device == null || !name.equals(device.getName()))
                    return;
                RegCommonLog.D("Connect from service to: " + device.getName());
                manager.stopDeviceScan();
                manager.connect(device);
            }
        }, "Regula");
    }
}
