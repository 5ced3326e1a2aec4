/*
 * Adapts a BLE wrapper to the NFC tag interface by turning each asynchronous APDU exchange into a
 * blocking call. sendApduCommand transmits a command and waits on a latch, for at most 15 seconds,
 * until the wrapper's response listener or cardAbsent releases it. The volatile cardAbsent flag,
 * set by cardAbsent and reset by connect, makes sends return null while the card is away.
 */
package com.ralnevio.documentreader.api.nfc;

import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.internal.utils.ByteUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class BleNfcTag implements IUniversalNfcTag {
    private final BLEWrapper bleManager;
    private volatile boolean cardAbsent = false;
    private volatile CountDownLatch latch = new CountDownLatch(1);

    public BleNfcTag(BLEWrapper device) {
        bleManager = device;
    }

    public byte[] sendApduCommand(byte[] apdu) {
        DocumentReader.Instance().LOG.d("Command to BLE: " + ByteUtil.bytesToHex(apdu));

        if (cardAbsent)
            return null;
        // A one-slot array lets the listener hand back the response; if the wait times out with no
        // response, the initial one-element array is what gets returned.
        final byte[][] bleBytes = new byte[1][1];
        long startTime = System.currentTimeMillis();
        if (bleManager != null) {
            // Each command gets a fresh latch; rechecking the flag after the swap releases it at
            // once if cardAbsent ran against the previous latch.
            latch = new CountDownLatch(1);
            if (cardAbsent)
                latch.countDown();
            bleManager.transmitApdu(apdu, response -> {
                DocumentReader.Instance().LOG.d("Response from BLE: " + ByteUtil.bytesToHex(response));
                bleBytes[0] = response;
                // The listener removes itself after its first response so it does not receive
                // replies meant for later commands.
                bleManager.removeApduListener();
                latch.countDown();
            });
            try {
                // The await result is ignored, so a timeout carries on the same way as a response.
                latch.await(15, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                DocumentReader.Instance().LOG.d(e);
                Thread.currentThread().interrupt();
                return null;
            }
            DocumentReader.Instance().LOG.d("APDU to CORE (" + (System.currentTimeMillis() - startTime) + " ms): " + ByteUtil.bytesToHex(bleBytes[0]));
            // A card removal during the wait yields null even if a response arrived.
            return cardAbsent ? null : bleBytes[0];
        }
        return bleBytes[0];
    }

    public BLEWrapper getBleManager() {
        return bleManager;
    }

    public void connect() {
        cardAbsent = false;
    }

    /**
     * Setting the flag before counting down makes a woken sender see it and return null.
     */
    public void cardAbsent() {
        cardAbsent = true;
        latch.countDown();
    }


    @Override
    public void setTransceiveTimeout(int timeout) {
        // stub. does not support
    }

    @Override
    public int getTransceiveTimeout() {
        // stub. does not support
        return 0;
    }
}
