// Stand-in for the document-reader SDK: the events of a Bluetooth reader device (the BTDevice
// manager, loaded by name, is not part of this build, so nothing raises them here).
package com.ralnevio.common.ble.callback;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

public interface BleManagerCallback {
    void onDeviceSearching();

    void onDeviceStopSearching();

    void onDeviceConnecting(BluetoothDevice device);

    void onDeviceConnected(BluetoothDevice device);

    void onDeviceReady();

    void onDeviceDisconnecting(BluetoothDevice device);

    void onDeviceDisconnected(BluetoothDevice device);

    void onLinkLossOccurred(BluetoothDevice device);

    void onServicesDiscovered(BluetoothDevice device);

    void onError(BluetoothDevice device, String message, int errorCode);

    void onBatteryValueReceived(int value);

    void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    void onCardStatusChanged(byte[] status, boolean present);

    void onReceivedAPDUResponse(byte[] response);

    void onMtuChanged(int mtu);

    void onReceivedATRResponse(byte[] response);

    void onParametersResponse(byte[] response);

    void onStartFlashing();

    void onStartFlashingWithDelay();

    void onStopBeforeFinishFlashing();

    void onStopFlashing();

    void onStopFlashingWithDelay();

    void onGotLicense(boolean valid, String identifier, byte[] license);
}
