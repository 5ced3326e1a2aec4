// Stand-in for CameraX's MlKitAnalyzer (camera-mlkit-vision, not on Maven Central here): runs each barcode
// scanner stand-in over every camera frame, maps the bounding boxes into the target coordinate system and
// hands the results to the consumer on its executor.
package androidx.camera.mlkit.vision;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.core.util.Consumer;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class MlKitAnalyzer implements ImageAnalysis.Analyzer {
    private final List<BarcodeScanner> detectors;
    private final int targetCoordinateSystem;
    private final Executor executor;
    private final Consumer<Result> consumer;
    private Matrix sensorToTarget;

    public MlKitAnalyzer(List<BarcodeScanner> detectors, int targetCoordinateSystem, Executor executor,
            Consumer<Result> consumer) {
        this.detectors = new ArrayList<>(detectors);
        this.targetCoordinateSystem = targetCoordinateSystem;
        this.executor = executor;
        this.consumer = consumer;
    }

    @Override
    public void analyze(ImageProxy image) {
        Map<BarcodeScanner, List<Barcode>> values = new HashMap<>();
        try {
            Matrix toTarget = null;
            if (targetCoordinateSystem != ImageAnalysis.COORDINATE_SYSTEM_ORIGINAL && sensorToTarget != null) {
                // buffer -> sensor -> target
                toTarget = new Matrix();
                if (image.getImageInfo().getSensorToBufferTransformMatrix().invert(toTarget)) {
                    toTarget.postConcat(sensorToTarget);
                } else {
                    toTarget = null;
                }
            }
            for (BarcodeScanner detector : detectors) {
                List<Barcode> found = new ArrayList<>();
                for (Barcode barcode : detector.process(image)) {
                    found.add(toTarget == null || barcode.getBoundingBox() == null ? barcode
                            : new Barcode(barcode.getRawValue(), map(toTarget, barcode.getBoundingBox())));
                }
                values.put(detector, found);
            }
        } finally {
            image.close();
        }
        Result result = new Result(values, image.getImageInfo().getTimestamp());
        executor.execute(() -> consumer.accept(result));
    }

    @Override
    public int getTargetCoordinateSystem() {
        return targetCoordinateSystem;
    }

    @Override
    public void updateTransform(Matrix matrix) {
        sensorToTarget = matrix == null ? null : new Matrix(matrix);
    }

    private static Rect map(Matrix matrix, Rect box) {
        RectF mapped = new RectF(box);
        matrix.mapRect(mapped);
        Rect out = new Rect();
        mapped.round(out);
        return out;
    }

    public static final class Result {
        private final Map<BarcodeScanner, List<Barcode>> values;
        private final long timestamp;

        Result(Map<BarcodeScanner, List<Barcode>> values, long timestamp) {
            this.values = values;
            this.timestamp = timestamp;
        }

        public List<Barcode> getValue(BarcodeScanner detector) {
            return values.get(detector);
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
