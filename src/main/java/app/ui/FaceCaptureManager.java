/*
 * Process-wide wrapper around the native face capture library. getInstance builds the single
 * manager and its JNI binding, createWorkflow then builds a workflow, and the property setters and
 * getServerPackage act on it. Camera resolutions are read by loadResolutions from
 * cameras[cameraIndex], then checked, looked up and selected by the resolution helpers, so cameras
 * must be set first. A CaptureSession's poller reads the native session state in a loop, passes
 * each update to callback, and shuts down the executor when the session ends. Library failures are
 * caught and not rethrown, so callers see a null field, -1 or an empty string instead.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.belvaza.facecapture.AutoCaptureFeedback;
import com.belvaza.facecapture.CameraOrientation;
import com.belvaza.facecapture.CameraPosition;
import com.belvaza.facecapture.CaptureSessionStatus;
import com.belvaza.facecapture.ErrorCode;
import com.belvaza.facecapture.FaceCaptureException;
import com.belvaza.facecapture.FaceCaptureJNI;
import com.belvaza.facecapture.IFaceCapture;
import com.belvaza.facecapture.PackageType;
import com.belvaza.facecapture.Rectangle;
import com.belvaza.facecapture.WorkflowProperty;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.internal.Intrinsics;

public class FaceCaptureManager
{

    static String logTag = "FaceCaptureApi";

    /**
     * Created lazily by getInstance under the class lock and then shared by every caller.
     */
    private static FaceCaptureManager instance;  //实例

    /**
     * Cleared by destroyWorkflow once the workflow has been destroyed.
     */
    public AtomicBoolean workflowRunning = new AtomicBoolean(false); //workflow会话状态  是bool类型，初始化为false

    public IFaceCapture.IWorkflow workflow;

    /**
     * Null until getInstance manages to construct it; the capture poller also stops looping while
     * it is null.
     */
    public FaceCaptureJNI jni; //FaceCaptureJNI类 调用库图像识别库

    public Context context; //Context类 应用程序环境中的全局信息接口

    public ExecutorService executor;
//    执行送入的 Runnable 任务到新线程（全局变量）

    public View mView;

    public PackageType packageType = PackageType.HIGH_USABILITY;

    private CameraPosition cameraPosition = CameraPosition.FRONT; //相机位置为前置相机

    /**
     * Mirror the resolution most recently chosen by setResolutionIndex.
     */
    public int width, height;

    public CameraOrientation cameraOrientation = CameraOrientation.PORTRAIT; //相机方向为纵向

    public CaptureCallback callback;

    public CaptureSession captureSession;

    /**
     * Selects the entry of cameras that loadResolutions and setResolutionIndex act on.
     */
    public int cameraIndex = 0;

    private AtomicInteger frameCount = new AtomicInteger(0);

    public IFaceCapture.IResolution[] resolutions;

    public double captureTimeout = 0, recordedLength = 0; //录制长度

    public Handler handler = null;

    private Runnable fpsReporter; //fpsReporter 异步  fps(frames per second):每秒传送帧数(fps)或者说帧率表示图像在屏幕上出现的频率。  每5秒重置一次帧计数

    /**
     * The no-argument Handler constructor binds to the constructing thread's Looper, so the
     * manager must be built on a thread that has one; otherwise construction throws, and
     * getInstance rethrows that as a RuntimeException.
     */
    Handler pollHandler = new Handler();

    public IFaceCapture.ICamera[] cameras = null; //cameras 相机

    private boolean paused = false;

    /**
     * Written only by setResolutionIndex, which keeps it inside the bounds of resolutions at the
     * time it is set.
     */
    private int resolutionIndex = 0;  //分辨率索引

    public FaceCaptureManager()
    {

        fpsReporter = new Runnable()
        {
            public void run()
            {
                // Averages the count over the 5000 ms period; for example 150 frames gives 30, and
                // integer division drops any remainder.
                int fps = frameCount.get() / 5; //fps(frames per second):每秒传送帧数

                frameCount.set(0);

                // Reposts itself, so once it has been posted it repeats every five seconds until
                // it is removed from pollHandler.
                pollHandler.postDelayed(this, 5000);
            }
        };
    }

    /**
     * The poller reaches the executor through getExecutor to shut it down when a session ends, so
     * an executor must be set before any session can finish.
     */
    public static ExecutorService setExecutor(FaceCaptureManager m, ExecutorService s)
    {
        return m.executor = s;
    }
    public static ExecutorService getExecutor(FaceCaptureManager m)
    {
        return m.executor;
    }

    /**
     * onSessionUpdate is called by CaptureSessionPoller on the thread that runs it, with the
     * latest polled status, frame and feedback.
     */
    public static interface CaptureCallback
    {
        /**
         * 回调方法使用包含标记状态的捕获帧
         *
         * @param frame 捕获的图像
         */
        void onSessionUpdate(CaptureSessionStatus status, byte[] frame, AutoCaptureFeedback feedback);

        // Callback Method 回调方法
        void onFaceBounds(Rectangle bounds);

    }

    /**
     * An out-of-range index falls back to 0, so loadResolutions must already have produced a
     * non-empty array; with 4 resolutions, i = 7 selects index 0. If setResolution throws, the
     * error is swallowed and width and height already hold the new values.
     */
    public void setResolutionIndex(int i)
    {
        if (i < 0 || i >= resolutions.length)
            i = 0;

        resolutionIndex = i;

        IFaceCapture.IResolution r = resolutions[resolutionIndex];

        try
        {
            width = r.width();
            height = r.height();
            cameras[cameraIndex].setResolution(r);
        } catch (FaceCaptureException e)
        {
            Intrinsics.checkNotNullParameter(new RuntimeException(e), "");
        }
    }

    /**
     * Returns -1 when the library throws; an index outside resolutions is not caught and throws
     * ArrayIndexOutOfBoundsException.
     */
    public int widthAt(int i)
    {
        try
        {
            return resolutions[i].width();
        } catch (FaceCaptureException e)
        {
            return -1;
        }
    }

    /**
     * Same contract as widthAt, applied to the height.
     */
    public int heightAt(int i)
    {
        try
        {
            return resolutions[i].height();
        } catch (FaceCaptureException e)
        {
            return -1;
        }
    }

    public static FaceCaptureManager getInstance()
    {
        // Runs wholly under the class lock, so concurrent first calls still build only one
        // manager.
        synchronized (FaceCaptureManager.class)
        {
            if (instance == null)
            {
                try
                {
                    instance = new FaceCaptureManager();
                } catch (Exception e1)
                {
                    throw new RuntimeException(e1);
                }
            }
            // Retried on every call while jni is null, so a failed native load leaves jni null and
            // is attempted again next time; none of these failures is rethrown.
            if (instance.jni == null)
            {
                try
                {
                    instance.jni = new FaceCaptureJNI(); //main library wraps native face capture functionality 主库封装本地图像识别功能

                } catch (FaceCaptureException fx) //FaceCaptureException: 面捕获异常
                {
                    fx.getMessage();

                    fx.getErrorCode();

                    Intrinsics.checkNotNullParameter(new FaceCaptureException(fx.getErrorCode()), "");

                } catch (RuntimeException fx) //RuntimeException: 运行时异常, 继承自Exception
                {
                    fx.getMessage();

                    Intrinsics.checkNotNullParameter(new Exception(fx), "");

                } catch (Exception fx)
                {
                    fx.getMessage();

                    Intrinsics.checkNotNullParameter(new Exception(fx), "");

                } catch (UnsatisfiedLinkError fx)
                {
                    fx.getMessage();

                    Intrinsics.checkNotNullParameter(new Exception(fx), "");

                }
            }

            return instance;
        }
    }

    /**
     * Creates the workflow for the given type, "foxtrot" or "charlie" (case-insensitive)
     *
     * 根据给定类型创建工作流
     *
     * @param type the workflow type
     */
    public void createWorkflow(String type)
    {

        try
        {
            // Any other type leaves name null, and that null is passed to workflowCreate. A null
            // type throws on toLowerCase and lands in the generic catch, which leaves workflow
            // unchanged.
            String name = null;

            if (type.toLowerCase().equals("foxtrot"))
                name = "Foxtrot";
            else if (type.toLowerCase().equals("charlie"))
                name = "Charlie";

            workflow = jni.workflowCreate(name);

        } catch (FaceCaptureException fx) //FaceCaptureException: 面捕获异常
        {
            fx.getMessage();

            Intrinsics.checkNotNullParameter(new Exception(fx), "");

        } catch (Exception fx)
        {
            fx.getMessage();

            Intrinsics.checkNotNullParameter(new Exception(fx), "");
        }
    }

    /**
     * Destroys the current workflow, if any
     *
     * 销毁当前工作流
     */
    public final void destroyWorkflow()
    {
        try
        {
            if (workflow != null)
            {
                // The field and flag are cleared only after destroy returns; if destroy throws,
                // both keep their old values.
                workflow.destroy();
                workflow = null;
                workflowRunning.set(false);
            }
        }
        catch (Exception e) {
            Intrinsics.checkNotNullParameter(new Exception(e), "");
        }
    }

    /**
     * Returns the server package of the current workflow
     * 获取服务器数据包
     *
     * @return the server package, or an empty string on failure
     */
    public final String getServerPackage()  // 获得服务器指定包 方法返回Java.lang.String类型
    {
        String serverPackage = "";

        try
        {
            // Uses the current workflow and packageType, which defaults to HIGH_USABILITY, so
            // createWorkflow must have succeeded first.
            serverPackage = jni.getServerPackage(workflow, packageType);
        } catch (FaceCaptureException fx)
        {
            Intrinsics.checkNotNullParameter(new Exception(fx), "");
        } catch (Exception e)
        {
            Intrinsics.checkNotNullParameter(new Exception(e), "");
        }

        return serverPackage;
    }


    /**
     * Splits on "x" and matches the first number against height and the second against width, so
     * "720x1280" looks for width 1280 and height 720. Returns -1 for null or empty input, a part
     * count other than two, non-numeric parts or no match. An entry whose size query throws is
     * skipped, and resolutions must already be loaded.
     */
    public int findResolutionIndex(String resolution)
    {
        if (resolution == null || resolution.isEmpty()) return -1;

        String[] parts = resolution.split("x");

        if (parts.length != 2) return -1;

        try
        {
            int w = Integer.parseInt(parts[1]);
            int h = Integer.parseInt(parts[0]);

            for (int i = 0; i < resolutions.length; i++)
            {
                try
                {
                    int width = resolutions[i].width();
                    int height = resolutions[i].height();

                    if (width == w && height == h)
                        return i;
                }catch(FaceCaptureException e){

                }
            }

        } catch (NumberFormatException e)
        {
        }

        return -1;
    }


    public void loadResolutions()
    {
        try
        {
            // Needs cameras set and cameraIndex valid; if the library throws, resolutions keeps
            // its previous value.
            resolutions = cameras[cameraIndex].getResolutions();
        } catch (FaceCaptureException e)
        {

            Intrinsics.checkNotNullParameter(new RuntimeException(e), "");
        }
    }

    public boolean isValidResolution(int i)
    {
        int w = widthAt(i);
        int h = heightAt(i);

        int size = w*h;

        // Accepts areas from 640*480 = 307200 to 1440*1080 = 1555200 pixels inclusive. A -1 from
        // widthAt or heightAt gives an area of 1 or a negative area, so failed lookups are
        // rejected here.
        if (size > (1440 * 1080) || size < (640 * 480)) return false;

        // The cast applies to w before the division, so the ratio is computed in floating point.
        double r = (float) w / h;

        try
        {
            // Matches 3:4, 4:3, 9:16 and 16:9 within 0.001. For 1280x720 the area 921600 is in
            // range, and 1280/720 ≈ 1.7778 differs from 1.777 by about 0.0008, so it is accepted.
            return Math.abs(r - (0.75)) < 0.001f ||
                    Math.abs(r - (1.333)) < 0.001f ||
                    Math.abs(r - (0.5625)) < 0.001f ||
                    Math.abs(r - (1.777)) < 0.001f;
        } catch (Exception e)
        {
            return false;
        }
    }


    /**
     * Supported workflow property keys
     */
    public enum PropertyKey
    {
        USERNAME,        /*用户名*/
        CAPTURE_TIMEOUT, /*采集超时*/
        CAPTURE_PROFILE, /*采集姿态*/
        RECORDED_VIDEO_LENGTH, /*录制视频长度*/
    }

    /**
     * Sets the passed string property dependant on the enumerated key
     *
     * 设置枚举键所依赖的传递的字符串属性。
     */
    public void setStringProperty(PropertyKey key, String value) //通过key, value设置字符串属性
    {
        // Only USERNAME and CAPTURE_PROFILE are forwarded to the workflow; any other key reaches
        // the default branch and sets nothing. A workflow must exist, since only
        // FaceCaptureException is caught.
        switch (key)
        {
            case USERNAME:
                try
                {
                    workflow.setPropertyString(WorkflowProperty.USERNAME, value);
                } catch (FaceCaptureException e)
                {
                    Intrinsics.checkNotNullParameter(new Exception("-1"), "");
                }
                break;

            case CAPTURE_PROFILE:
                try
                {
                    workflow.setPropertyString(WorkflowProperty.CAPTURE_PROFILE, value);
                } catch (FaceCaptureException e)
                {
                    Intrinsics.checkNotNullParameter(new Exception("-1"), "");
                }
                break;

            default:
                Intrinsics.checkNotNullParameter(new Exception("-1"), "");
        }
    }

    /**
     * Sets the passed double property dependant on the enumerated key
     *
     * 设置枚举键所依赖的传递的double属性。
     */
    public void setDoubleProperty(PropertyKey key, double value)
    {
        // Only CAPTURE_TIMEOUT is handled, and any other key sets nothing; library failures are
        // caught and not rethrown.
        switch (key)
        {

            case CAPTURE_TIMEOUT:
                if (value < 0)
                    Intrinsics.checkNotNullParameter(new Exception("-1"), "");
                try
                {
                    workflow.setPropertyDouble(WorkflowProperty.CAPTURE_TIMEOUT, value);
                } catch (FaceCaptureException e)
                {
                    Intrinsics.checkNotNullParameter(new Exception("-1"), "");
                }
                break;
        }
    }

    public int[] resolutionSizes;

    /**
     * Latest polled state of one native capture session. As an inner class it uses the manager's
     * jni, callback and executor.
     */
    public class CaptureSession
    {
        final String logTag = CaptureSession.class.getSimpleName();
        CaptureSessionStatus status;
        IFaceCapture.ICaptureState captureState;
        byte[] frame;
        AutoCaptureFeedback feedback = null;
        /**
         * stopped ends the polling loop; failed records that some poll threw.
         */
        boolean stopped = false;
        boolean failed = false;

        public final class CaptureSessionPoller implements Runnable
        {
            private CaptureSession session;

            public CaptureSessionPoller(CaptureSession session)
            {
                this.session = session;
            }

            @Override
            public void run()
            {

                // Polls the capture state until the session stops; a polling failure other than a missing frame ends the session as aborted
                while (!session.stopped && jni != null)
                {

                    try
                    {
                        session.captureState = jni.getCaptureSessionState();
                        session.status = session.captureState.getStatus();

                        // COMPLETED, STOPPED, TIMED_OUT and ABORTED all end polling; any other
                        // status except CAPTURING leaves frame and feedback unchanged.
                        if (session.status == CaptureSessionStatus.COMPLETED
                                || session.status == CaptureSessionStatus.STOPPED)
                        {
                            session.stopped = true;
                        } else if (
                                session.status == CaptureSessionStatus.TIMED_OUT
                                        || session.status == CaptureSessionStatus.ABORTED)
                            session.stopped = true;
                        else if (session.status == CaptureSessionStatus.CAPTURING)
                        {
                            // Only a CAPTURING state refreshes the frame and feedback that the
                            // callback receives.
                            session.frame = session.captureState.getFrame();
                            session.feedback = session.captureState.getFeedback();
                        }
                    } catch (Exception ffx)
                    {
                        // Set even for a missing frame, and nothing in this loop clears it, so
                        // after the first error no intermediate updates are sent; only the final
                        // one on stop is delivered.
                        session.failed = true;
                        if (!(ffx instanceof FaceCaptureException)
                                || ((FaceCaptureException) ffx).getErrorCode() != ErrorCode.AW_FACE_CAPTURE_E_NO_FRAME_AVAILABLE)
                        {
                            session.status = CaptureSessionStatus.ABORTED;
                            session.stopped = true;
                        }
                        ffx.getMessage();
                    }

                    if (session.stopped)
                    {
                        // Delivers the final status, frame and feedback once, then shuts down the
                        // manager's executor; the loop condition then exits.
                        callback.onSessionUpdate(session.status, session.frame, session.feedback);

                        getExecutor(FaceCaptureManager.this).shutdownNow();
                    }

                    // Intermediate update, sent only while the session is still running and no
                    // poll has failed.
                    if (!session.stopped && !session.failed)
                        callback.onSessionUpdate(session.status, session.frame, session.feedback);
                }

            }
        }
    }

}
