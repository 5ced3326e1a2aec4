// Stand-in for ML Kit's BarcodeScanner: decodes the barcodes of the requested formats in a camera frame
// (its luminance plane) with ZXing. Frames come from CameraX through the MlKitAnalyzer stand-in; a test can
// hand it an ImageProxy built from an image file of a printed barcode.
package com.google.mlkit.vision.barcode;

import android.graphics.Rect;

import androidx.camera.core.ImageProxy;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BarcodeScanner {
    private final MultiFormatReader reader = new MultiFormatReader();

    BarcodeScanner(BarcodeScannerOptions options) {
        List<BarcodeFormat> formats = new ArrayList<>();
        if ((options.getFormats() & Barcode.FORMAT_CODE_39) != 0) {
            formats.add(BarcodeFormat.CODE_39);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    /** Decodes the frame's Y plane; the bounding box is in the frame's own (buffer) coordinates. */
    public List<Barcode> process(ImageProxy image) {
        ImageProxy.PlaneProxy plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer().duplicate();
        buffer.rewind();
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        int rowStride = plane.getRowStride();
        return decode(data, rowStride, data.length / rowStride, image.getWidth(), image.getHeight());
    }

    /** Decodes a luminance image, one byte per pixel, rows rowStride bytes apart. */
    public List<Barcode> decode(byte[] luminance, int rowStride, int rows, int width, int height) {
        PlanarYUVLuminanceSource source =
                new PlanarYUVLuminanceSource(luminance, rowStride, rows, 0, 0, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return Collections.singletonList(new Barcode(result.getText(), bounds(result.getResultPoints())));
        } catch (NotFoundException e) {
            return Collections.emptyList();
        } finally {
            reader.reset();
        }
    }

    /** Releases the scanner; the ZXing reader holds no more than its decoding state. */
    public void close() {
        reader.reset();
    }

    private static Rect bounds(ResultPoint[] points) {
        if (points == null || points.length == 0) {
            return null;
        }
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (ResultPoint p : points) {
            left = Math.min(left, p.getX());
            top = Math.min(top, p.getY());
            right = Math.max(right, p.getX());
            bottom = Math.max(bottom, p.getY());
        }
        return new Rect((int) left, (int) top, (int) Math.ceil(right), (int) Math.ceil(bottom));
    }
}
