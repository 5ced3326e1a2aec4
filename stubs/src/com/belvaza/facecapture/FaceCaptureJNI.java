// Stand-in for the face-capture SDK's main class (a native library in the real SDK): the "camera"
// is a face image file the user names, in the system property facecapture.image or else the
// environment variable FACE_CAPTURE_IMAGE (JPEG or PNG). A capture session reads that file, crops
// and scales it to the chosen resolution and orientation, and hands it out as its frames (15 a
// second). Each frame is checked in the capture region: a near-uniform region holds no face, a dark
// one is badly lit, one without edges is blurred; otherwise the face counts as compliant. With
// auto-capture on, three compliant frames in a row complete the capture, and the server package is
// a JSON object holding the captured frame in Base64 and the region checks (preface_metrics_result).
package com.belvaza.facecapture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Base64;
import java.util.EnumMap;
import java.util.Map;

public class FaceCaptureJNI implements IFaceCapture {
    static final int[][] RESOLUTIONS = {{640, 480}, {1280, 720}, {1440, 1080}, {1920, 1080}};
    static final long FRAME_MILLIS = 1000 / 15;
    static final int COMPLIANT_FRAMES_TO_CAPTURE = 3;

    private Session session;

    public FaceCaptureJNI() throws FaceCaptureException {
    }

    /** The image file named by the user, or null if none is named. */
    static File imageFile() {
        String name = System.getProperty("facecapture.image");
        if (name == null || name.isEmpty()) name = System.getenv("FACE_CAPTURE_IMAGE");
        return name == null || name.isEmpty() ? null : new File(name);
    }

    @Override public String getVersionString() { return "1.0.0"; }

    @Override public int getVersion() { return 0x010000; }

    @Override public String getErrorDetails(ErrorCode errorCode) throws FaceCaptureException {
        return errorCode.getDescription();
    }

    @Override public void destroy() {
        session = null;
    }

    @Override public ICamera[] getCameraList(CameraPosition cameraPosition) throws FaceCaptureException {
        if (cameraPosition == null) throw new FaceCaptureException(ErrorCode.AW_FACE_CAPTURE_E_INVALID_CAMERA_POSITION);
        File file = imageFile();
        if (file == null || !file.isFile()) throw new FaceCaptureException(ErrorCode.AW_FACE_CAPTURE_E_NO_INITIALIZABLE_CAMERAS);
        return new ICamera[] {new Camera(cameraPosition, file)};
    }

    @Override public IWorkflow workflowCreate(String workflowName) throws FaceCaptureException {
        if (workflowName == null) throw new FaceCaptureException(ErrorCode.AW_FACE_CAPTURE_E_INVALID_WORKFLOW);
        if (!workflowName.equals(CHARLIE) && !workflowName.equals(FOXTROT))
            throw new FaceCaptureException(ErrorCode.AW_FACE_CAPTURE_E_UNKNOWN_WORKFLOW);
        return new Workflow(workflowName);
    }

    @Override public synchronized void startCaptureSession(IWorkflow workflow, ICamera camera) throws FaceCaptureException {
        if (!(workflow instanceof Workflow)) throw new FaceCaptureException(ErrorCode.AW_FACE_CAPTURE_E_INVALID_WORKFLOW);
        if (!(camera instanceof Camera)) throw new FaceCaptureException(ErrorCode.AW_FACE_CAPTURE_E_INVALID_CAMERA);
        if (session != null && !session.status.isTerminal()) throw new FaceCaptureException(ErrorCode.AW_FACE_CAPTURE_E_CAPTURE_IN_PROGRESS);
        Object profile = ((Workflow) workflow).properties.get(WorkflowProperty.CAPTURE_PROFILE);
        if (profile == null || profile.toString().isEmpty()) throw new FaceCaptureException(ErrorCode.AW_FACE_CAPTURE_E_NO_CAPTURE_PROFILE);
        session = new Session((Workflow) workflow, (Camera) camera);
    }

    @Override public synchronized void stopCaptureSession() throws FaceCaptureException {
        if (session == null) throw new FaceCaptureException(ErrorCode.AW_FACE_CAPTURE_E_CAPTURE_SESSION_UNAVAILABLE);
        if (!session.status.isTerminal()) session.status = Status.STOPPED;
    }

    /** Waits for the next frame, as a camera does, then gives the session's state. */
    @Override public ICaptureState getCaptureSessionState() throws FaceCaptureException {
        try {
            Thread.sleep(FRAME_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Session s = session;
        if (s == null) throw new FaceCaptureException(ErrorCode.AW_FACE_CAPTURE_E_CAPTURE_SESSION_UNAVAILABLE);
        synchronized (this) {
            return s.next();
        }
    }

    @Override public synchronized void captureSessionEnableAutocapture(boolean enable) throws FaceCaptureException {
        if (session == null) throw new FaceCaptureException(ErrorCode.AW_FACE_CAPTURE_E_CAPTURE_SESSION_UNAVAILABLE);
        session.autocapture = enable;
    }

    @Override public byte[] getCapturedImage(IWorkflow workflow) throws FaceCaptureException {
        return capturedBy(workflow).captured;
    }

    /** The stand-in records no video: the recording is empty. */
    @Override public byte[] getRecordedVideo(IWorkflow workflow) throws FaceCaptureException {
        capturedBy(workflow);
        return new byte[0];
    }

    @Override public String getServerPackage(IWorkflow workflow, PackageType packageType) throws FaceCaptureException {
        return serverPackage(capturedBy(workflow), packageType).toString();
    }

    @Override public String getCombinedServerPackage(IWorkflow[] workflows, PackageType packageType) throws FaceCaptureException {
        if (workflows == null || workflows.length == 0) throw new FaceCaptureException(ErrorCode.AW_FACE_CAPTURE_E_INVALID_NUMBER_OF_WORKFLOWS);
        JsonArray list = new JsonArray();
        for (IWorkflow workflow : workflows) list.add(serverPackage(capturedBy(workflow), packageType));
        JsonObject combined = new JsonObject();
        combined.add("workflows", list);
        return combined.toString();
    }

    /** The stand-in has no encryption: encrypted packages are refused. */
    @Override public String getEncryptedServerPackage(EncryptionType encryptionType, String publicKey, IWorkflow workflow, PackageType packageType) throws FaceCaptureException {
        throw new FaceCaptureException(ErrorCode.AW_FACE_CAPTURE_E_INVALID_ENCRYPTION_TYPE);
    }

    @Override public String getEncryptedCombinedServerPackage(EncryptionType encryptionType, String publicKey, IWorkflow[] workflows, PackageType packageType) throws FaceCaptureException {
        throw new FaceCaptureException(ErrorCode.AW_FACE_CAPTURE_E_INVALID_ENCRYPTION_TYPE);
    }

    @Override public synchronized Rectangle captureSessionGetCaptureRegion() throws FaceCaptureException {
        if (session == null) throw new FaceCaptureException(ErrorCode.AW_FACE_CAPTURE_E_CAPTURE_SESSION_UNAVAILABLE);
        return session.region;
    }

    private synchronized Session capturedBy(IWorkflow workflow) throws FaceCaptureException {
        if (!(workflow instanceof Workflow)) throw new FaceCaptureException(ErrorCode.AW_FACE_CAPTURE_E_INVALID_WORKFLOW);
        Session s = ((Workflow) workflow).lastSession;
        if (s == null || s.captured == null) throw new FaceCaptureException(ErrorCode.AW_FACE_CAPTURE_E_NO_FRAME_AVAILABLE);
        return s;
    }

    private static JsonObject serverPackage(Session s, PackageType packageType) throws FaceCaptureException {
        if (packageType == null) throw new FaceCaptureException(ErrorCode.AW_FACE_CAPTURE_E_INVALID_PACKAGE_TYPE);
        JsonObject frame = new JsonObject();
        frame.addProperty("image", Base64.getEncoder().encodeToString(s.captured));
        frame.addProperty("width", s.frameWidth);
        frame.addProperty("height", s.frameHeight);
        frame.addProperty("timestamp", s.capturedAt);
        JsonArray frames = new JsonArray();
        frames.add(frame);
        JsonObject pkg = new JsonObject();
        pkg.addProperty("workflow", s.workflow.name);
        pkg.addProperty("username", String.valueOf(s.workflow.properties.get(WorkflowProperty.USERNAME)));
        pkg.addProperty("package_type", packageType.name());
        pkg.addProperty("camera", s.camera.getName());
        pkg.add("frames", frames);
        JsonArray metrics = new JsonArray();
        String[] names = {"face_present", "lighting", "sharpness"};
        for (int i = 0; i < names.length; i++) {
            JsonObject metric = new JsonObject();
            metric.addProperty("name", names[i]);
            metric.addProperty("score", Math.round(s.metrics[i] * 10) / 10.0);
            metric.addProperty("complianceStatus", s.metricPassed[i] ? "OK" : "FAIL");
            metrics.add(metric);
        }
        pkg.add("preface_metrics_result", metrics);
        return pkg;
    }

    /** Status values with a terminal flag. */
    enum Status {
        STARTING(CaptureSessionStatus.STARTING), CAPTURING(CaptureSessionStatus.CAPTURING),
        POST_CAPTURE_PROCESSING(CaptureSessionStatus.POST_CAPTURE_PROCESSING), COMPLETED(CaptureSessionStatus.COMPLETED),
        STOPPED(CaptureSessionStatus.STOPPED), TIMED_OUT(CaptureSessionStatus.TIMED_OUT), ABORTED(CaptureSessionStatus.ABORTED);

        final CaptureSessionStatus sdk;

        Status(CaptureSessionStatus sdk) { this.sdk = sdk; }

        boolean isTerminal() {
            return this == COMPLETED || this == STOPPED || this == TIMED_OUT || this == ABORTED;
        }
    }

    /** One capture session over the named image file. */
    static final class Session {
        final Workflow workflow;
        final Camera camera;
        final long startedAt = System.currentTimeMillis();
        Status status = Status.STARTING;
        boolean autocapture = true;
        int compliantRun;
        final byte[] frame;
        final int frameWidth, frameHeight;
        final Rectangle region;
        final AutoCaptureFeedback feedback;
        /** Region standard deviation, mean and sharpness, and whether each passed. */
        final double[] metrics = new double[3];
        final boolean[] metricPassed = new boolean[3];
        byte[] captured;
        long capturedAt;

        Session(Workflow workflow, Camera camera) throws FaceCaptureException {
            this.workflow = workflow;
            this.camera = camera;
            Bitmap image;
            try {
                byte[] bytes = java.nio.file.Files.readAllBytes(camera.file.toPath());
                image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (java.io.IOException e) {
                image = null;
            }
            if (image == null) throw new FaceCaptureException(ErrorCode.AW_FACE_CAPTURE_E_CAMERA_INITIALIZATION);
            boolean portrait = camera.orientation == CameraOrientation.PORTRAIT;
            frameWidth = portrait ? camera.height : camera.width;
            frameHeight = portrait ? camera.width : camera.height;
            Bitmap scaled = cropAndScale(image, frameWidth, frameHeight);
            // The guide region: centred, 3/5 of the frame's width, 4:3 tall.
            int w = frameWidth * 3 / 5;
            int h = Math.min(frameHeight, w * 4 / 3);
            region = new Rectangle((frameWidth - w) / 2, (frameHeight - h) / 2, w, h);
            feedback = analyse(scaled, region, metrics, metricPassed);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
            frame = out.toByteArray();
            workflow.lastSession = this;
        }

        /** Moves the session on by one frame. */
        CaptureState next() {
            Object timeout = workflow.properties.get(WorkflowProperty.CAPTURE_TIMEOUT);
            double timeoutSeconds = timeout instanceof Double ? (Double) timeout : 0.0;
            if (!status.isTerminal() && timeoutSeconds > 0
                    && System.currentTimeMillis() - startedAt > timeoutSeconds * 1000) {
                status = Status.TIMED_OUT;
            } else if (status == Status.STARTING) {
                status = Status.CAPTURING;
            } else if (status == Status.CAPTURING) {
                compliantRun = feedback == AutoCaptureFeedback.FACE_COMPLIANT ? compliantRun + 1 : 0;
                if (autocapture && compliantRun >= COMPLIANT_FRAMES_TO_CAPTURE) {
                    captured = frame;
                    capturedAt = System.currentTimeMillis();
                    status = Status.POST_CAPTURE_PROCESSING;
                }
            } else if (status == Status.POST_CAPTURE_PROCESSING) {
                status = Status.COMPLETED;
            }
            return new CaptureState(status.sdk, feedback, status == Status.CAPTURING || status == Status.POST_CAPTURE_PROCESSING ? frame : null);
        }

        /** Centre crop to the frame's aspect, then scale to the frame's size. */
        static Bitmap cropAndScale(Bitmap image, int width, int height) {
            int w = image.getWidth(), h = image.getHeight();
            int cropW = w, cropH = h;
            if ((long) w * height > (long) h * width) cropW = (int) ((long) h * width / height);
            else cropH = (int) ((long) w * height / width);
            Bitmap cropped = Bitmap.createBitmap(image, (w - cropW) / 2, (h - cropH) / 2, Math.max(1, cropW), Math.max(1, cropH));
            return Bitmap.createScaledBitmap(cropped, width, height, true);
        }

        /**
         * Luminance statistics in the capture region: a standard deviation under 12 (of 255) is a
         * blank region with no face, a mean under 50 is too dark, and a mean absolute difference
         * between neighbouring pixels under 1.5 is a blurred picture.
         */
        static AutoCaptureFeedback analyse(Bitmap frame, Rectangle r, double[] metrics, boolean[] passed) {
            int[] pixels = new int[r.width * r.height];
            frame.getPixels(pixels, 0, r.width, r.x, r.y, r.width, r.height);
            double sum = 0, sumSq = 0, edges = 0;
            double[] lum = new double[pixels.length];
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                lum[i] = 0.299 * ((p >> 16) & 0xff) + 0.587 * ((p >> 8) & 0xff) + 0.114 * (p & 0xff);
                sum += lum[i];
                sumSq += lum[i] * lum[i];
                if (i % r.width != 0) edges += Math.abs(lum[i] - lum[i - 1]);
            }
            double mean = sum / lum.length;
            double sd = Math.sqrt(Math.max(0, sumSq / lum.length - mean * mean));
            metrics[0] = sd;
            metrics[1] = mean;
            metrics[2] = edges / lum.length;
            passed[0] = sd >= 12;
            passed[1] = mean >= 50;
            passed[2] = edges / lum.length >= 1.5;
            if (sd < 12) return AutoCaptureFeedback.NO_FACE_DETECTED;
            if (mean < 50) return AutoCaptureFeedback.INSUFFICIENT_LIGHTING;
            if (edges / lum.length < 1.5) return AutoCaptureFeedback.BLUR_DETECTED;
            return AutoCaptureFeedback.FACE_COMPLIANT;
        }
    }

    /** A camera: the named image file seen from one position. */
    public static class Camera implements ICamera {
        final CameraPosition position;
        final File file;
        int width = RESOLUTIONS[0][0], height = RESOLUTIONS[0][1];
        CameraOrientation orientation = CameraOrientation.PORTRAIT;

        Camera(CameraPosition position, File file) {
            this.position = position;
            this.file = file;
        }

        @Override public void setResolution(IResolution resolution) throws FaceCaptureException {
            if (resolution == null) throw new FaceCaptureException(ErrorCode.AW_FACE_CAPTURE_E_INVALID_RESOLUTION);
            width = resolution.width();
            height = resolution.height();
        }

        @Override public void setOrientation(CameraOrientation cameraOrientation) throws FaceCaptureException {
            if (cameraOrientation == null) throw new FaceCaptureException(ErrorCode.AW_FACE_CAPTURE_E_INVALID_CAMERA_ORIENTATION);
            orientation = cameraOrientation;
        }

        @Override public void destroy() {
        }

        @Override public IResolution[] getResolutions() {
            IResolution[] list = new IResolution[RESOLUTIONS.length];
            for (int i = 0; i < list.length; i++) list[i] = new Resolution(RESOLUTIONS[i][0], RESOLUTIONS[i][1]);
            return list;
        }

        @Override public String getName() {
            return position.name() + ":" + file.getName();
        }
    }

    public static class Resolution implements IResolution {
        private final int width, height;

        Resolution(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override public int width() { return width; }

        @Override public int height() { return height; }

        @Override public void destroy() {
        }
    }

    public static class CaptureState implements ICaptureState {
        private final CaptureSessionStatus status;
        private final AutoCaptureFeedback feedback;
        private final byte[] frame;

        CaptureState(CaptureSessionStatus status, AutoCaptureFeedback feedback, byte[] frame) {
            this.status = status;
            this.feedback = feedback;
            this.frame = frame;
        }

        @Override public CaptureSessionStatus getStatus() { return status; }

        @Override public AutoCaptureFeedback getFeedback() { return feedback; }

        @Override public byte[] getFrame() throws FaceCaptureException {
            if (frame == null) throw new FaceCaptureException(ErrorCode.AW_FACE_CAPTURE_E_NO_FRAME_AVAILABLE);
            return frame;
        }

        @Override public void destroy() {
        }
    }

    public static class Workflow implements IWorkflow {
        final String name;
        final Map<WorkflowProperty, Object> properties = new EnumMap<>(WorkflowProperty.class);
        Session lastSession;

        Workflow(String name) {
            this.name = name;
        }

        @Override public void setPropertyString(WorkflowProperty workflowProperty, String string) throws FaceCaptureException {
            if (workflowProperty == null) throw new FaceCaptureException(ErrorCode.AW_FACE_CAPTURE_E_INVALID_WORKFLOW_PROPERTY);
            if (workflowProperty == WorkflowProperty.CAPTURE_TIMEOUT)
                throw new FaceCaptureException(ErrorCode.AW_FACE_CAPTURE_E_WORKFLOW_PROPERTY_TYPE_MISMATCH);
            if (workflowProperty == WorkflowProperty.CAPTURE_PROFILE && (string == null || !string.contains("<profile")))
                throw new FaceCaptureException(ErrorCode.AW_FACE_CAPTURE_E_INVALID_CAPTURE_PROFILE);
            properties.put(workflowProperty, string);
        }

        @Override public void setPropertyDouble(WorkflowProperty workflowProperty, double val) throws FaceCaptureException {
            if (workflowProperty != WorkflowProperty.CAPTURE_TIMEOUT)
                throw new FaceCaptureException(ErrorCode.AW_FACE_CAPTURE_E_WORKFLOW_PROPERTY_TYPE_MISMATCH);
            if (val < 0) throw new FaceCaptureException(ErrorCode.AW_FACE_CAPTURE_E_INVALID_PROPERTY_VALUE);
            properties.put(workflowProperty, val);
        }

        @Override public void destroy() {
        }
    }
}
