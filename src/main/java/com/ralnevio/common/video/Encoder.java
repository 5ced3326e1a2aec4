/*
 * Buffers camera frames and feeds them on a background thread to a subclass's encoder through
 * onStart, onAddFrame and onStop. The constructor picks one of two modes. In fixed-size mode, each
 * frame is copied into an in-memory list. Otherwise each frame is resized and written to a temp
 * file by its own thread, and a reader thread loads it back into frameQueue. The encoding thread
 * takes frames from whichever source until the run is cancelled or drained, then posts the outcome
 * to the listener on the main looper. The state field is read and written by the caller, encoding,
 * reader and store threads, and it decides when each of them stops.
 */
package com.ralnevio.common.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralnevio.common.utils.CameraUtil;
import com.ralnevio.common.utils.FileUtil;
import com.ralnevio.common.utils.RegCommonLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Base video encoder
 */
abstract public class Encoder {
    /**
     * Copied into every frame built here; this class never assigns it, so it stays zero unless a
     * subclass sets it.
     */
    protected int colorFormat;

    /**
     * Input frame size from setInputSize, used as the source size when resizing and stored in
     * fixed-mode frames.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * Last output size computed by getOutputWidth/getOutputHeight, rewritten on each call.
     */
    private int width;
    private int height;

    /**
     * Holds the final mp4; its name also names the temp-frame subtree under the app files
     * directory.
     */
    private final File videoDir;
    public final static String RECORDINGS_PATH = "TEMP";

    /**
     * True selects the in-memory list path, false the write-to-disk and read-back path.
     */
    private final boolean isFixedVideoSize;

    protected final static int STATE_IDLE = 0;
    public final static int STATE_RECORDING = 1;
    public final static int STATE_CANCELED = 2;
    public final static int STATE_RECORDING_UNTIL_LAST_FRAME = 3;
    public final static int STATE_FINISHED = 4;
    /**
     * Moves IDLE to RECORDING in startEncode, to RECORDING_UNTIL_LAST_FRAME in finishEncode, then
     * to FINISHED; interruptEncode or an OutOfMemoryError sets CANCELED.
     */
    private int state = STATE_IDLE;

    public static final int VIDEO_DEFAULT = 0;
    public static final int VIDEO_INACTIVE = 3;
    public static final int VIDEO_ABORTED = 1;
    public static final int VIDEO_TIMEOUT = 2;
    /**
     * Code given to finishEncode, only stored and returned by getCurrentVideoStatus.
     */
    private int videoState = VIDEO_DEFAULT;

    protected int addedFrameCount = 0;

    private long startEncodeTime = 0;

    protected Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Encoding loop: takes frames from the current mode's source and hands them to onAddFrame
     * until cancelled or until isLastFrame reports the source drained.
     */
    private final Runnable mRunnableEncoder = new Runnable() {
        @Override
        public void run() {
            VideoFrame frame;
            while (state != STATE_CANCELED) {
                frame = getNextFrame();
                if (frame == null) {
                    // Counter starts at 0 and the test is post-increment, so the last-frame check
                    // first runs on the seventh empty poll in a row (6 > 5).
                    if (attempsToGetFrame++ > 5) {
                        RegCommonLog.D("Empty frame get, attempt: " + attempsToGetFrame);
                        if (isLastFrame()) {
                            RegCommonLog.D("Buffer is empty. Last frame added");
                            break;
                        }
                    }
                } else {
                    attempsToGetFrame = 0;
                    RegCommonLog.D("come new frame to store video");
                    try {
                        onAddFrame(frame);
                    } catch (OutOfMemoryError e1) {
                        // Cancelling makes the state check below end the loop; other exceptions
                        // only lose this frame.
                        state = STATE_CANCELED;
                        RegCommonLog.E(e1.getMessage());
                    } catch (Exception e) {
                        RegCommonLog.E(e.getMessage());
                    }
                    // Checked after every frame, so a drained source ends the loop without waiting
                    // for empty polls.
                    if (isLastFrame()) {
                        RegCommonLog.D("Last frame added");
                        break;
                    }
                    if (state == STATE_CANCELED) {
                        break;
                    }
                }
            }
            RegCommonLog.D("add Frame finished");
            // onStop runs before the notification, so the subclass has closed its output before
            // the listener gets the path.
            onStop();
            notifyEncodeFinish();
        }
    };

    private Thread encodingThread;
    private Thread frameReadRunnable;

    /**
     * Caps both queue capacities and the number of live store threads; addFrame drops frames above
     * it.
     */
    private final static int MAX_THREADS_STORE_FRAMES = 15;

    private String outputFilePath = null;
    private EncoderListener encoderListener;

    private int totalSavedFrames = 0;
    private int actualTotalSavedFrames = 0;
    /**
     * Fixed mode removes the oldest frame when an add brings the list to 90, so at most 89 remain
     * after each addFrame.
     */
    private final int frameCount = 30 * 3;
    private final String tempFramesPath;
    /**
     * File-name time in ms of the last frame sent to the encoder; store threads can finish out of
     * order, so older files are skipped.
     */
    private long lastStoredTimeFrame = -1;

    /**
     * Store threads still alive. Each removes itself when done.
     */
    private final List<Thread> frameThreadList = new CopyOnWriteArrayList<>();
    /**
     * Paths of frame files already written and waiting for the reader.
     */
    private final BlockingQueue<String> storeQueue = new ArrayBlockingQueue<>(MAX_THREADS_STORE_FRAMES, true);
    private final List<VideoFrame> frameQueueList;
    /**
     * Frames read back from disk; put blocks while 15 are waiting, which holds back the reader.
     */
    private final BlockingQueue<VideoFrame> frameQueue = new ArrayBlockingQueue<>(MAX_THREADS_STORE_FRAMES, true);
    /**
     * Maps a frame file path to the timestamp given to addFrame.
     */
    private final Map<String, Long> presentationTimeList = Collections.synchronizedMap(new HashMap<String, Long>());

    private int attempsToGetFrame = 0;

    /**
     * Only values of 1 or more are accepted, so output is never larger than the input.
     */
    private float downscaleFactor = 1.0f;

    /**
     * Callback for encoding finish events
     */
    public interface EncoderListener {
        /**
         * Status is STATE_CANCELED or STATE_FINISHED.
         */
        void videoEncodingFinished(int Status, String videoPath);
    }

    public Encoder(Context context, boolean isFixedVideoSize, String videoDir) {
        SimpleDateFormat mTimeFormat = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss-SSS", Locale.getDefault());

        this.videoDir = new File(videoDir);
        this.videoDir.mkdirs();
        // Temp frames go under the app files directory in a folder made unique by the current time
        // in ms.
        File tempFramesDir = new File(context.getFilesDir(), this.videoDir.getName() + "/" + RECORDINGS_PATH + "/VideoFrames_" + System.currentTimeMillis());
        if (!tempFramesDir.exists()) {
            tempFramesDir.mkdirs();
        }
        tempFramesPath = tempFramesDir.getPath();

        frameQueueList = Collections.synchronizedList(new CopyOnWriteArrayList<VideoFrame>());

        this.isFixedVideoSize = isFixedVideoSize;

        File file = new File(this.videoDir, "recording_" + mTimeFormat.format(new Date(System.currentTimeMillis())) + ".mp4");
        // Default output path; setOutputFilePath can replace it.
        setOutputFilePath(file.getPath());
    }

    protected abstract void onStart();

    protected abstract void onStop();

    protected abstract void onAddFrame(VideoFrame data);

    /**
     * Disk mode waits up to 200 ms on frameQueue; fixed mode takes the list head at once. Null
     * means no frame or an interrupt. The catch covers the list emptying between the size check
     * and remove.
     */
    private VideoFrame getNextFrame() {
        RegCommonLog.D("Poll new frame for encoder, isFixedVideoSize: " + isFixedVideoSize);
        if (!isFixedVideoSize) {
            try {
                VideoFrame f = frameQueue.poll(200, TimeUnit.MILLISECONDS);
                RegCommonLog.D("New frame has polled for encoder");
                return f;
            } catch (InterruptedException e) {
                RegCommonLog.E(e);
            }
        } else if (frameQueueList.size() > 0) {
            try {
                VideoFrame f = frameQueueList.remove(0);
                RegCommonLog.D("New frame has polled for encoder");
                return f;
            } catch (IndexOutOfBoundsException e) {
                RegCommonLog.E(e);
            }
        }

        RegCommonLog.D("No next frames for encoder");

        return null;
    }

    /**
     * Only true after finish was requested. Fixed mode also needs an empty list. Disk mode also
     * needs the reader thread gone and frameQueue empty.
     */
    private boolean isLastFrame() {
        if (state == STATE_RECORDING_UNTIL_LAST_FRAME) {
            if (isFixedVideoSize) {
                return frameQueueList.isEmpty();
            } else {
                return (frameReadRunnable == null || !frameReadRunnable.isAlive()) && frameQueue.isEmpty();
            }

        }
        return false;
    }

    public void setInputSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void setOutputDownscaleFactor(float factor) {
        if (factor >= 1)
            downscaleFactor = factor;
    }

    /**
     * Returns the largest even divisor of width that is not above target, else width itself.
     * Example: width 1000, target 333 gives 250, the first i going down with 1000 % i == 0 and i
     * even.
     */
    private static int findNearestDivisibleEven(int width, int target) {
        for (int i = target; i >= 2; i--) {
            if (width % i == 0 && i % 2 == 0) {
                return i;
            }
        }
        return width;
    }

    public void startEncode(EncoderListener encoderListener) {
        RegCommonLog.D("start encode video");
        // Resets to IDLE and recreates the temp directory that a previous run's finish or
        // interrupt deleted.
        restart();
        if (state == STATE_CANCELED || state == STATE_RECORDING_UNTIL_LAST_FRAME) return;
        this.encoderListener = encoderListener;
        startEncodeTime = System.currentTimeMillis();
        // onStart runs before the state becomes RECORDING and before either thread starts.
        onStart();
        state = STATE_RECORDING;
        encodingThread = new Thread(mRunnableEncoder);
        encodingThread.setName("EncodeThread");
        encodingThread.start();

        // Started in both modes. In fixed mode it only sees empty polls and exits once the run is
        // finishing.
        frameReadRunnable = new Thread(new FrameReadRunnable());
        frameReadRunnable.start();
    }

    public void interruptEncode() {
        RegCommonLog.D("stop encode video");
        if (encodingThread != null && encodingThread.isAlive()) {
            // Interrupting ends any blocking queue wait in progress, and interrupt status is set
            // on the thread.
            encodingThread.interrupt();
        }
        if (frameThreadList.size() > 0) {
            // Stores may be in process of creation, so interrupt them as well
            for (Thread frameThread : frameThreadList) {
                if (frameThread != null && frameThread.isAlive()) {
                    frameThread.interrupt();
                }
            }
            frameThreadList.clear();
        }
        if (frameReadRunnable != null) {
            frameReadRunnable.interrupt();
        }
        // Ensure we won't get any more frames
        state = STATE_CANCELED;
        File f = new File(outputFilePath);
        boolean removed = f.delete();
        RegCommonLog.D("video file removed: " + removed);
        // Clean temp dir
        FileUtil.deleteDirectory(tempFramesPath);
        // If this runs before the posted completion callback, that callback finds no listener and
        // reports nothing.
        removeListener();
    }

    public void restart() {
        state = STATE_IDLE;
        File recordingsDir = new File(tempFramesPath);
        if (!recordingsDir.exists()) {
            recordingsDir.mkdir();
        }
    }

    public void finishEncode(int code) {
        RegCommonLog.D("finish video encode");
        // Only acts while RECORDING; later calls keep the first code.
        if (getCurrentState() != STATE_RECORDING || getCurrentState() == STATE_RECORDING_UNTIL_LAST_FRAME) {
            return;
        }
        videoState = code;

        // Switches to draining. The loop keeps encoding buffered frames until isLastFrame is true.
        notifyLastFrameAdded();
    }

    private void notifyEncodeFinish() {
        // Status is read before state is forced to FINISHED, so a cancelled run still reports
        // CANCELED. FINISHED also lets the reader thread exit.
        int tmpState = state == STATE_CANCELED ? STATE_CANCELED : STATE_FINISHED;
        state = STATE_FINISHED;
        final int stateBackup = tmpState;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                RegCommonLog.D("Notify encoder finished");
                // Callback to a main thread
                if (Encoder.this.encoderListener != null) {
                    Encoder.this.encoderListener.videoEncodingFinished(stateBackup, getOutputFilePath());
                    Encoder.this.removeListener();
                }
            }
        });

        long endEncodeTime = System.currentTimeMillis();
        RegCommonLog.D("Encode video finished, ms: " + (endEncodeTime - startEncodeTime) + " frames: " + addedFrameCount);
        // Runs on the encoding thread right after posting, so temp files can be gone before the
        // listener runs.
        FileUtil.deleteDirectory(tempFramesPath);
    }

    public void addFrame(byte[] data, long timeStamp, int orientation, boolean backCamera) {
        // IDLE is not in this list, so frames are accepted before startEncode. Null data or 15
        // live store threads drop the frame.
        if (state == STATE_CANCELED || state == STATE_RECORDING_UNTIL_LAST_FRAME ||
                state == STATE_FINISHED ||
                data == null || frameThreadList.size() >= MAX_THREADS_STORE_FRAMES) {
            return;
        }

        byte[] yuvBytes = null;
        if (isFixedVideoSize) {
            try {
                // Copying keeps later writes to the caller's array out of the buffered frame.
                yuvBytes = new byte[data.length];
                System.arraycopy(data, 0, yuvBytes, 0, data.length);
            } catch (OutOfMemoryError e) {
                state = STATE_CANCELED;
                frameQueueList.clear();
                RegCommonLog.E(e.getMessage());
                return;
            }
            frameQueueList.add(new VideoFrame(yuvBytes, timeStamp, orientation, backCamera,
                    Encoder.this.getVideoWidth(),
                    Encoder.this.getVideoHeight(),
                    colorFormat));
            if (frameQueueList.size() >= frameCount) {
                frameQueueList.remove(0);
            }
        } else {
            long currentTime = System.currentTimeMillis();
            // The name carries wall-clock ms, orientation and camera flag, which FrameReadRunnable
            // parses back. Example: Live_5000_90_true.nv21.
            File tempFrame = new File(tempFramesPath + "/Live_" + currentTime + "_" + orientation + "_" + backCamera + ".nv21");
            // The FrameStoreRunnable constructor resizes on the calling thread; only the disk
            // write runs on the new thread.
            Thread frameStoreItem = new Thread(new FrameStoreRunnable(data, tempFrame, timeStamp));
            frameThreadList.add(frameStoreItem);
            frameStoreItem.start();
            RegCommonLog.D("Current thread count: " + frameThreadList.size());
        }
    }

    public void setOutputFilePath(String path) {
        outputFilePath = path;
    }

    public String getOutputFilePath() {
        return outputFilePath;
    }

    public void notifyLastFrameAdded() {
        state = STATE_RECORDING_UNTIL_LAST_FRAME;
    }

    /**
     * Extra divisor for disk frames from output width plus height: up to 3000 gives 1, up to 5000
     * gives 2, otherwise 4. Example: 1920x1080 sums to 3000, giving 1; 3840x2160 sums to 6000,
     * giving 4.
     */
    private int getVideoResize() {
        if (getOutputHeight() + getOutputWidth() <= 3000) {
            return 1;
        }
        if (getOutputHeight() + getOutputWidth() <= 5000) {
            return 2;
        }
        return 4;
    }

    public int getOutputHeight() {
        // Recomputed each call, so a later setInputSize or setOutputDownscaleFactor takes effect.
        // Example: 1080 with factor 2 gives target 540, which divides 1080 and is even.
        height = findNearestDivisibleEven(videoHeight, (int) (videoHeight / downscaleFactor));
        return height;
    }

    public int getOutputWidth() {
        width = findNearestDivisibleEven(videoWidth, (int) (videoWidth / downscaleFactor));
        return width;
    }

    int getVideoHeight() {
        return videoHeight;
    }

    int getVideoWidth() {
        return videoWidth;
    }

    /**
     * One of the states: STATE_IDLE, STATE_RECORDING, STATE_CANCELED, STATE_RECORDING_UNTIL_LAST_FRAME, STATE_FINISHED
     *
     * @return state
     */
    public int getCurrentState() {
        return state;
    }

    public int getCurrentVideoStatus() {
        return videoState;
    }

    public boolean getIsFixedVideoSize() {
        return isFixedVideoSize;
    }

    /**
     * Reader thread: turns stored frame files back into frames on frameQueue.
     */
    class FrameReadRunnable implements Runnable {
        private int attemps = 0;

        @Override
        public void run() {
            String tempAddress = null;
            while (true) {
                try {
                    RegCommonLog.D("Poll new frame for read");
                    tempAddress = storeQueue.poll(200, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    RegCommonLog.E(e);
                    tempAddress = null;
                }
                RegCommonLog.D("New frame has polled for read");
                if (tempAddress == null) {
                    // The reader exits only after seven empty polls in a row, about 1.4 s at 200
                    // ms each, once the recording is cancelled or finishing with no store pending.
                    // Any frame read resets the count.
                    if (attemps++ > 5 && (state == STATE_CANCELED || state == STATE_FINISHED
                            || (state == STATE_RECORDING_UNTIL_LAST_FRAME && frameThreadList.isEmpty() && storeQueue.isEmpty()))) {
                        RegCommonLog.D("Finish frameReadRunnable");
                        return;
                    }
                    continue;
                }
                attemps = 0;
                String[] path = tempAddress.split("/");
                // Example: Live_5000_90_true.nv21 becomes ["5000", "90", "true"], meaning time,
                // orientation and camera flag.
                String[] info = path[path.length - 1].replace("Live_", "").replace(".nv21", "").split("_");
                VideoFrame temp_frame = new VideoFrame();
                temp_frame.setOrientation(Integer.parseInt(info[1]));
                temp_frame.setFrontCamera(Boolean.parseBoolean(info[2]));
                int scale = getVideoResize();
                // Same formula as addW/addH in FrameStoreRunnable, so the size set here matches
                // the bytes that were written.
                temp_frame.setWidth(getOutputWidth() / scale + getOutputWidth() % 2);
                temp_frame.setHeight(getOutputHeight() / scale + getOutputHeight() % 2);
                temp_frame.setColorFormat(colorFormat);
                temp_frame.setPresentationTime(presentationTimeList.get(tempAddress));

                try {
                    long frameTime = Long.parseLong(info[0]);
                    // Strict less-than, so frames with the same ms are kept; only older ones are
                    // skipped.
                    if (frameTime < lastStoredTimeFrame) {
                        RegCommonLog.D("skip frame: " + tempAddress);
                        continue;
                    } else {
                        lastStoredTimeFrame = frameTime;
                    }
                } catch (NumberFormatException e) {
                    // A name whose time part is not a number is skipped.
                    continue;
                }


                RegCommonLog.D("read stored frame: " + tempAddress);
                if (tempAddress != null) {
                    temp_frame.setData(FileUtil.readFile(tempAddress));
                    // Deleted once read, so the temp directory only holds frames still waiting.
                    new File(tempAddress).delete();
                    try {
                        frameQueue.put(temp_frame);
                    } catch (InterruptedException e) {
                        RegCommonLog.E(e);
                    }
                    actualTotalSavedFrames++;
                    RegCommonLog.D("read stored frame: added to queue, count = " + actualTotalSavedFrames);
                }
            }
        }
    }

    /**
     * Resizes the frame in its constructor and writes it to file in run.
     */
    class FrameStoreRunnable implements Runnable {
        private final File file;
        private byte[] data;
        private final long presentationTime;

        FrameStoreRunnable(byte[] data, File file, long presentationTime) {
            this.file = file;
            this.presentationTime = presentationTime;

            try {
                int scale = Encoder.this.getVideoResize();

                int addW = Encoder.this.getOutputWidth() / scale + Encoder.this.getOutputWidth() % 2;
                int addH = Encoder.this.getOutputHeight() / scale + Encoder.this.getOutputHeight() % 2;

                this.data = CameraUtil.resizeYuv(data,
                        Encoder.this.getVideoWidth(),
                        Encoder.this.getVideoHeight(),
                        addW,
                        addH);
            } catch (OutOfMemoryError e) {
                // Null data makes run return at once; the cancel state stops the encoding loop.
                this.data = null;
                state = STATE_CANCELED;
                RegCommonLog.E(e.getMessage());
            }
        }

        @Override
        public void run() {
            if (data == null) return;

            RegCommonLog.D("store frame in disk: start");
            try {
                file.createNewFile();
                try (OutputStream os = new FileOutputStream(file)) {
                    os.write(data);
                }
                // Stored before the path is queued, so the reader always finds the timestamp for a
                // path it receives.
                presentationTimeList.put(file.getPath(), presentationTime);
                // Blocks while 15 paths are waiting for the reader.
                storeQueue.put(file.getPath());
                totalSavedFrames++;
                RegCommonLog.D("store frame in disk: finished, count:" + totalSavedFrames + " name: " + file.getName());
            } catch (Exception e) {
                RegCommonLog.E(e.getMessage());
            }
            // Frees a slot under addFrame's thread cap. The reader also waits for this list to
            // empty before exiting while draining.
            frameThreadList.remove(Thread.currentThread());
            RegCommonLog.D("Thread list count: " + frameThreadList.size());
        }
    }

    public void removeListener(){
        this.encoderListener = null;
    }

    public void clearTempFiles() {
        if (this.videoDir == null) return;

        // Deletes the TEMP subtree under videoDir; the temp frames themselves were created under
        // the app files directory.
        FileUtil.deleteDirectory(videoDir.getPath() + "/" + RECORDINGS_PATH);
    }
}
