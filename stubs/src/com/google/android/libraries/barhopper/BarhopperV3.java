// Stand-in for ML Kit's native barcode engine class: only its class is named (by the app's
// NativeBinder); barcodes are read by the ML Kit stand-in through ZXing.
package com.google.android.libraries.barhopper;

public final class BarhopperV3 {
    private BarhopperV3() {
    }
}
