// Stand-in for ML Kit's BarcodeScanning: hands out ZXing-backed BarcodeScanner stand-ins.
package com.google.mlkit.vision.barcode;

public final class BarcodeScanning {
    private BarcodeScanning() {}

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScanner(options);
    }
}
