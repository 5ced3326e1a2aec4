// Stand-in for CameraX's MlKitAnalyzer (camera-mlkit-vision, not on Maven Central here): runs each barcode
// scanner stand-in over every camera frame, maps the bounding boxes into the target coordinate system and
// hands the results to the consumer on its executor. The camera is a device: without one, the frames are the
// barcode image file that the user names in the system property barcode.image or else the environment
// variable BARCODE_IMAGE (JPEG or PNG, in view pixels), 15 a second, fed to the analyzer last created while, as
// CameraX needs, a camera controller (the one that a preview view on screen shows) binds it to a lifecycle: they
// stop for good when the controller's unbind() clears that lifecycle or the lifecycle ends.
package androidx.camera.mlkit.vision;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.inspector.WindowInspector;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.view.CameraController;
import androidx.camera.view.LifecycleCameraController;
import androidx.camera.view.PreviewView;
import androidx.core.util.Consumer;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.common.Barcode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class MlKitAnalyzer implements ImageAnalysis.Analyzer {
    static final long FRAME_MILLIS = 1000 / 15;
    /** The analyzer that the one camera feeds. */
    private static MlKitAnalyzer fed;

    private final List<BarcodeScanner> detectors;
    private final int targetCoordinateSystem;
    private final Executor executor;
    private final Consumer<Result> consumer;
    private Matrix sensorToTarget;
    /** The controller that binds this analyzer, once one does. */
    private LifecycleCameraController controller;

    public MlKitAnalyzer(List<BarcodeScanner> detectors, int targetCoordinateSystem, Executor executor,
            Consumer<Result> consumer) {
        this.detectors = new ArrayList<>(detectors);
        this.targetCoordinateSystem = targetCoordinateSystem;
        this.executor = executor;
        this.consumer = consumer;
        String name = System.getProperty("barcode.image");
        if (name == null || name.isEmpty()) name = System.getenv("BARCODE_IMAGE");
        if (name != null && !name.isEmpty()) {
            fed = this;
            feed(new File(name));
        }
    }

    /** Hands the image file to the detectors as the next camera frame, then waits for the one after. */
    private void feed(File image) {
        if (fed != this) return;
        for (View root : WindowInspector.getGlobalWindowViews()) if (controller == null) controller = find(root);
        LifecycleOwner owner = controller == null ? null
                : (LifecycleOwner) read(LifecycleCameraController.class, "mLifecycleOwner", controller);
        // As CameraX does, the camera stops when the controller unbinds it or its lifecycle ends.
        if (controller != null
                && (owner == null || owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)) return;
        Bitmap bitmap = controller == null ? null : BitmapFactory.decodeFile(image.getPath());
        if (bitmap != null) {
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            byte[] luminance = new byte[pixels.length];
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                luminance[i] = (byte) ((Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000);
            }
            Map<BarcodeScanner, List<Barcode>> values = new HashMap<>();
            for (BarcodeScanner detector : detectors) {
                values.put(detector, detector.decode(luminance, width, height, width, height));
            }
            Result result = new Result(values, SystemClock.elapsedRealtimeNanos());
            executor.execute(() -> consumer.accept(result));
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> feed(image), FRAME_MILLIS);
    }

    /** The controller in the view's tree that a preview view shows and that holds this analyzer. */
    private LifecycleCameraController find(View view) {
        if (view instanceof PreviewView) {
            CameraController shown = ((PreviewView) view).getController();
            if (shown instanceof LifecycleCameraController
                    && read(CameraController.class, "mAnalysisAnalyzer", shown) == this) {
                return (LifecycleCameraController) shown;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            LifecycleCameraController found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** A field that the controller keeps to itself. */
    private static Object read(Class<?> type, String name, Object of) {
        try {
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(of);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
