/*
 * Bridges app code to a Bluetooth LE manager that is created by reflection, so the library builds
 * without it and fails only when the manager is first needed. Each command looks up a method on
 * that manager by name and invokes it through ReferenceManager, and value getters map a null
 * result to false, 0 or null. The manager receives this wrapper as its callback object, and each
 * event it raises is fanned out to the registered callback list, while APDU responses also go to
 * the single listener set by transmitApdu. disconnect drops the manager and all callbacks, and the
 * connect overloads rebuild the manager when it is absent.
 */
package com.ralnevio.common.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.ralnevio.common.ble.callback.BleManagerCallback;
import com.ralnevio.common.references.ReferenceManager;
import com.ralnevio.common.utils.RegCommonLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Forwards calls by reflection to com.ralnevio.btdevice.RegulaBleManager, looked up by name at run
 * time. It also passes that manager's events to every registered callback.
 */
public class BLEWrapper implements BleManagerCallback {

    private Context context;
    /**
     * Listeners notified on each manager event in insertion order; duplicates are kept and each
     * entry is notified separately.
     */
    private List<BleManagerCallback> mCallbacks;

    /**
     * Instance of the reflected manager class; null until initializeBleManager succeeds and again
     * after disconnect.
     */
    private Object bleManager;

    /**
     * Copied from the manager class's public static field of the same name on each initialization;
     * stays 0 if that field was never read.
     */
    public static int STATE_SEARCHING;

    /**
     * Passed to the manager constructor, so changing it affects only the next initialization.
     */
    private boolean isChangeMTU;
    /**
     * At most one pending APDU listener; replaced on each transmitApdu and kept until
     * removeApduListener.
     */
    private IBleNfcApduListener apduListener;

    /**
     * Builds the manager at once, so this constructor throws if the manager class is absent.
     */
    public BLEWrapper(Context context, boolean isChangeMTU, BleManagerCallback callback) {
        this.context = context;
        mCallbacks = new ArrayList<BleManagerCallback>();
        mCallbacks.add(callback);
        this.isChangeMTU = isChangeMTU;
        initializeBleManager();
    }

    /**
     * Sets neither the manager nor the MTU flag; the manager is built later by a connect call or
     * by calling initializeBleManager.
     */
    public BLEWrapper(Context context, BleManagerCallback callback) {
        this.context = context;
        mCallbacks = new ArrayList<BleManagerCallback>();
        mCallbacks.add(callback);
    }

    /**
     * Starts with no callbacks and no manager, so callers add listeners and call
     * initializeBleManager themselves.
     */
    public BLEWrapper(Context context) {
        this.context = context;
        mCallbacks = new ArrayList<BleManagerCallback>();
    }

    /**
     * Loads the manager class by name, calls its (Context, boolean, Object) constructor with this
     * wrapper as the event receiver, then reads its STATE_SEARCHING constant.
     */
    public void initializeBleManager() {
        Class<?> bleManagerClass;
        try {
            bleManagerClass = Class.forName("com.ralnevio.btdevice.RegulaBleManager");
        } catch (ClassNotFoundException e) {
            // A missing class surfaces as NullPointerException with a message, not as
            // ClassNotFoundException.
            throw new NullPointerException("BTDevice API is absent. You should include BTDevice API to your project for working with UV torch functionality in your project.");
        }

        try {
            Constructor<?> bleManagerConstructor = bleManagerClass.getConstructor(Context.class, boolean.class,
                    Object.class);
            // Reflection failures below are only logged, leaving bleManager at its previous value,
            // which is null on first use.
            bleManager = bleManagerConstructor.newInstance(context, isChangeMTU, this);
        } catch (InstantiationException e) {
            RegCommonLog.E(e);
        } catch (IllegalAccessException e) {
            RegCommonLog.E(e);
        } catch (InvocationTargetException e) {
            RegCommonLog.E(e);
        } catch (NoSuchMethodException e) {
            RegCommonLog.E(e);
        }

        try {
            // Read with a null receiver, so the field must be static; this lookup runs even when
            // construction failed.
            Field searching = bleManagerClass.getField("STATE_SEARCHING");
            STATE_SEARCHING = searching.getInt(null);
        } catch (NoSuchFieldException e) {
            RegCommonLog.E(e);
        } catch (IllegalAccessException e) {
            RegCommonLog.E(e);
        }
    }

    public void connect() {
        // Only the connect overloads rebuild the manager after disconnect; the other commands use
        // whatever bleManager holds.
        if (bleManager == null)
            initializeBleManager();

        Method connectWithoutParameters = ReferenceManager.getExecutionCallbackMethod(bleManager, "connect");
        ReferenceManager.executeCallback(bleManager, connectWithoutParameters);
    }

    public void connect(String deviceName) {
        if (bleManager == null)
            initializeBleManager();

        Method connect = ReferenceManager.getExecutionCallbackMethod(bleManager, "connect", String.class);
        ReferenceManager.executeCallback(bleManager, connect, deviceName);
    }

    public void connect(BluetoothDevice bluetoothDevice) {
        if (bleManager == null)
            initializeBleManager();

        Method connect = ReferenceManager.getExecutionCallbackMethod(bleManager, "connect", BluetoothDevice.class);
        ReferenceManager.executeCallback(bleManager, connect, bluetoothDevice);
    }

    public void disconnect() {
        RegCommonLog.D("disconnect");
        // The disconnect call reaches the manager before it is dropped; clearing the callbacks
        // afterwards means later events from it reach no listener.
        Method connectWithoutParameters = ReferenceManager.getExecutionCallbackMethod(bleManager, "disconnect");
        ReferenceManager.executeCallback(bleManager, connectWithoutParameters);
        mCallbacks.clear();
        bleManager = null;
    }

    public boolean isConnected() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "isConnected");
        Object result = ReferenceManager.executeCallback(bleManager, getCallback);
        // A null result reads as false; a non-null result must be a Boolean or the cast throws.
        if (result != null)
            return (boolean) result;
        return false;
    }

    public boolean isDeviceReady() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "isDeviceReady");
        Object result = ReferenceManager.executeCallback(bleManager, getCallback);
        if (result != null)
            return (boolean) result;
        return false;
    }

    public int getConnectionState() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "getConnectionState");
        Object result = ReferenceManager.executeCallback(bleManager, getCallback);
        // Null maps to 0, the value of BluetoothProfile.STATE_DISCONNECTED, so no answer looks
        // like a disconnected state.
        if (result != null)
            return (int) result;
        return 0;
    }

    public int getBatteryValue() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "getBatteryValue");
        Object result = ReferenceManager.executeCallback(bleManager, getCallback);
        // Null maps to 0, so a zero battery value cannot be told apart from no answer.
        if (result != null)
            return (int) result;
        return 0;
    }

    public void readBatteryLevel() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "readBatteryLevel");
        ReferenceManager.executeCallback(bleManager, getCallback);
    }

    public boolean isCommandWriting() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "isCommandWriting");
        Object result = ReferenceManager.executeCallback(bleManager, getCallback);
        if (result != null)
            return (boolean) result;
        return false;
    }

    public boolean isFlashing() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "isFlashing");
        Object result = ReferenceManager.executeCallback(bleManager, getCallback);
        if (result != null)
            return (boolean) result;
        return false;
    }

    public boolean isMtuValueMax() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "isMtuValueMax");
        Object result = ReferenceManager.executeCallback(bleManager, getCallback);
        if (result != null)
            return (boolean) result;
        return false;
    }

    public void requestMaxMtu() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "requestMaxMtu");
        ReferenceManager.executeCallback(bleManager, getCallback);
    }

    public void requestFlashing() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "requestFlashing");
        ReferenceManager.executeCallback(bleManager, getCallback);
    }

    public void requestFlashingLeftIR() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "requestFlashingLeftIR");
        ReferenceManager.executeCallback(bleManager, getCallback);
    }

    public void requestFlashingRightIR() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "requestFlashingRightIR");
        ReferenceManager.executeCallback(bleManager, getCallback);
    }

    public void requestFlashingFullIR() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "requestFlashingFullIR");
        ReferenceManager.executeCallback(bleManager, getCallback);
    }

    public void requestFlashingLeftWhite() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "requestFlashingLeftWhite");
        ReferenceManager.executeCallback(bleManager, getCallback);
    }

    public void requestFlashingRightWhite() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "requestFlashingRightWhite");
        ReferenceManager.executeCallback(bleManager, getCallback);
    }

    public void requestFlashingFullWhite() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "requestFlashingFullWhite");
        ReferenceManager.executeCallback(bleManager, getCallback);
    }

    public void requestTurnOffAll() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "requestTurnOffAll");
        ReferenceManager.executeCallback(bleManager, getCallback);
    }

    public void startPolling() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "startPolling");
        ReferenceManager.executeCallback(bleManager, getCallback);
    }

    public void stopPolling() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "stopPolling");
        ReferenceManager.executeCallback(bleManager, getCallback);
    }

    public void powerOn() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "powerOn");
        ReferenceManager.executeCallback(bleManager, getCallback);
    }

    public void powerOff() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "powerOff");
        ReferenceManager.executeCallback(bleManager, getCallback);
    }

    public void transmitApdu(byte[] apdu, IBleNfcApduListener apduListener) {
        // Stored before the command is sent so a response arriving through onReceivedAPDUResponse
        // finds the listener.
        this.apduListener = apduListener;
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "transmitApdu", byte[].class);
        // The APDU is wrapped so it reaches the reflected transmitApdu(byte[]) as its single
        // argument.
        ReferenceManager.executeCallback(bleManager, getCallback, new Object[]{apdu});
    }

    public void startDeviceScan(BluetoothAdapter.LeScanCallback callback) {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "startDeviceScan", BluetoothAdapter.LeScanCallback.class);
        ReferenceManager.executeCallback(bleManager, getCallback, callback);
    }

    public void startDeviceScan(BluetoothAdapter.LeScanCallback callback, String deviceNamePrefix) {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "startDeviceScan",
                BluetoothAdapter.LeScanCallback.class, String.class);
        // Both the scan callback and the name prefix are passed through to the manager's
        // two-argument scan method.
        ReferenceManager.executeCallback(bleManager, getCallback, callback, deviceNamePrefix);
    }

    public void stopDeviceScan() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "stopDeviceScan");
        ReferenceManager.executeCallback(bleManager, getCallback);
    }

    public void readLicense() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "readLicense");
        ReferenceManager.executeCallback(bleManager, getCallback);
    }

    public BluetoothDevice getConnectedDevice() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "getConnectedDevice");
        Object result = ReferenceManager.executeCallback(bleManager, getCallback);
        // A null result stays null, so callers must check before using the device.
        if (result != null)
            return (BluetoothDevice) result;
        return null;
    }

    public void addCallback(BleManagerCallback callback) {
        // The list is iterated directly during event dispatch, so listeners should be added and
        // removed outside a callback.
        mCallbacks.add(callback);
    }

    public void removeCallback(BleManagerCallback callback) {
        // Removes only the first matching entry if the same callback was added twice.
        mCallbacks.remove(callback);
    }

    public void removeAllCallbacks() {
        mCallbacks.clear();
    }

    public void removeApduListener() {
        this.apduListener = null;
    }

    public void setChangeMTU(boolean changeMTU) {
        // Takes effect only on the next initializeBleManager call, since the flag is read when the
        // manager is constructed.
        isChangeMTU = changeMTU;
    }

    public String getManufacturerName() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "getManufacturerName");
        // Cast directly, so a null result comes back as null rather than a default value.
        return (String) ReferenceManager.executeCallback(bleManager, getCallback);
    }

    public String getModelNumber() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "getModelNumber");
        return (String) ReferenceManager.executeCallback(bleManager, getCallback);
    }

    public String getSerialNumber() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "getSerialNumber");
        return (String) ReferenceManager.executeCallback(bleManager, getCallback);
    }

    public String getHardwareRevision() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "getHardwareRevision");
        return (String) ReferenceManager.executeCallback(bleManager, getCallback);
    }

    public String getFirmwareRevision() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "getFirmwareRevision");
        return (String) ReferenceManager.executeCallback(bleManager, getCallback);
    }

    public String getSoftwareRevision() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "getSoftwareRevision");
        return (String) ReferenceManager.executeCallback(bleManager, getCallback);
    }

    public Long getHardwareId() {
        Method getCallback = ReferenceManager.getExecutionCallbackMethod(bleManager, "getHardwareId");
        // Boxed Long, so callers must handle null before unboxing.
        return (Long) ReferenceManager.executeCallback(bleManager, getCallback);
    }

    // <editor-fold desc="BLE Manager callbacks">
    @Override
    public void onDeviceSearching() {
        // Each event below is forwarded unchanged to every listener in the order they were added.
        for (BleManagerCallback callback : mCallbacks) callback.onDeviceSearching();
    }

    @Override
    public void onDeviceStopSearching() {
        for (BleManagerCallback callback : mCallbacks) callback.onDeviceStopSearching();
    }

    @Override
    public void onDeviceConnecting(BluetoothDevice bluetoothDevice) {
        for (BleManagerCallback callback : mCallbacks) callback.onDeviceConnecting(bluetoothDevice);
    }

    @Override
    public void onDeviceConnected(BluetoothDevice bluetoothDevice) {
        for (BleManagerCallback callback : mCallbacks) callback.onDeviceConnected(bluetoothDevice);
    }

    @Override
    public void onDeviceReady() {
        for (BleManagerCallback callback : mCallbacks) callback.onDeviceReady();
    }

    @Override
    public void onDeviceDisconnecting(BluetoothDevice bluetoothDevice) {
        for (BleManagerCallback callback : mCallbacks) callback.onDeviceDisconnecting(bluetoothDevice);
    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice bluetoothDevice) {
        for (BleManagerCallback callback : mCallbacks) callback.onDeviceDisconnected(bluetoothDevice);
        // Read once into a local so the null check and the call see the same listener.
        IBleNfcApduListener callback = apduListener;
        if (callback != null)
            callback.onResponseApduAvailable(new byte[]{0});
    }

    @Override
    public void onLinkLossOccurred(BluetoothDevice bluetoothDevice) {
        for (BleManagerCallback callback : mCallbacks) callback.onLinkLossOccurred(bluetoothDevice);
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice bluetoothDevice) {
        for (BleManagerCallback callback : mCallbacks) callback.onServicesDiscovered(bluetoothDevice);
    }

    @Override
    public void onError(BluetoothDevice bluetoothDevice, String message, int i) {
        // Message and code are forwarded as received, including a null device.
        for (BleManagerCallback callback : mCallbacks) callback.onError(bluetoothDevice, message, i);
    }

    @Override
    public void onBatteryValueReceived(int i) {
        for (BleManagerCallback callback : mCallbacks) callback.onBatteryValueReceived(i);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        for (BleManagerCallback callback : mCallbacks) callback.onCharacteristicWrite(bluetoothGatt, bluetoothGattCharacteristic);
    }

    @Override
    public void onCharacteristicNotified(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        for (BleManagerCallback callback : mCallbacks) callback.onCharacteristicNotified(bluetoothGatt, bluetoothGattCharacteristic);
    }

    @Override
    public void onCardStatusChanged(byte[] bytes, boolean b) {
        for (BleManagerCallback callback : mCallbacks) callback.onCardStatusChanged(bytes, b);
    }

    @Override
    public void onReceivedAPDUResponse(byte[] bytes) {
        // Listeners get the raw response first, then the pending APDU listener, which stays set
        // for later responses.
        for (BleManagerCallback callback : mCallbacks) callback.onReceivedAPDUResponse(bytes);
        IBleNfcApduListener callback = apduListener;
        if (callback != null)
            callback.onResponseApduAvailable(bytes);
    }

    @Override
    public void onMtuChanged(int mtu) {
        for (BleManagerCallback callback : mCallbacks) callback.onMtuChanged(mtu);
    }

    @Override
    public void onReceivedATRResponse(byte[] bytes) {
        for (BleManagerCallback callback : mCallbacks) callback.onReceivedATRResponse(bytes);
    }

    @Override
    public void onParametersResponse(byte[] bytes) {
        for (BleManagerCallback callback : mCallbacks) callback.onParametersResponse(bytes);
    }

    @Override
    public void onStartFlashing() {
        for (BleManagerCallback callback : mCallbacks) callback.onStartFlashing();
    }

    @Override
    public void onStartFlashingWithDelay() {
        for (BleManagerCallback callback : mCallbacks) callback.onStartFlashingWithDelay();
    }

    @Override
    public void onStopBeforeFinishFlashing() {
        for (BleManagerCallback callback : mCallbacks) callback.onStopBeforeFinishFlashing();
    }

    @Override
    public void onStopFlashing() {
        for (BleManagerCallback callback : mCallbacks) callback.onStopFlashing();
    }

    @Override
    public void onStopFlashingWithDelay() {
        for (BleManagerCallback callback : mCallbacks) callback.onStopFlashingWithDelay();
    }

    @Override
    public void onGotLicense(boolean b, String identifier, byte[] bytes) {
        for (BleManagerCallback callback : mCallbacks) callback.onGotLicense(b, identifier, bytes);
    }
    // </editor-fold>

    public interface IBleNfcApduListener {
        /**
         * Receives each APDU response, or the one-byte array {0} when the device disconnects.
         */
        void onResponseApduAvailable(byte[] response);
    }

    /**
     * Returns the raw reflected manager, null before initialization or after disconnect.
     */
    public Object getBleManager() {
        return bleManager;
    }
}
