// Stand-in for the document-reader SDK: a Bluetooth reader device listener that ignores every event it
// doesn't override.
package com.ralnevio.common.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.ralnevio.common.ble.callback.BleManagerCallback;

public abstract class BleWrapperCallback implements BleManagerCallback {
    @Override
    public void onDeviceSearching() {
    }

    @Override
    public void onDeviceStopSearching() {
    }

    @Override
    public void onDeviceConnecting(BluetoothDevice device) {
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {
    }

    @Override
    public void onDeviceReady() {
    }

    @Override
    public void onDeviceDisconnecting(BluetoothDevice device) {
    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice device) {
    }

    @Override
    public void onLinkLossOccurred(BluetoothDevice device) {
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device) {
    }

    @Override
    public void onError(BluetoothDevice device, String message, int errorCode) {
    }

    @Override
    public void onBatteryValueReceived(int value) {
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
    }

    @Override
    public void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
    }

    @Override
    public void onCardStatusChanged(byte[] status, boolean present) {
    }

    @Override
    public void onReceivedAPDUResponse(byte[] response) {
    }

    @Override
    public void onMtuChanged(int mtu) {
    }

    @Override
    public void onReceivedATRResponse(byte[] response) {
    }

    @Override
    public void onParametersResponse(byte[] response) {
    }

    @Override
    public void onStartFlashing() {
    }

    @Override
    public void onStartFlashingWithDelay() {
    }

    @Override
    public void onStopBeforeFinishFlashing() {
    }

    @Override
    public void onStopFlashing() {
    }

    @Override
    public void onStopFlashingWithDelay() {
    }

    @Override
    public void onGotLicense(boolean valid, String identifier, byte[] license) {
    }
}
