/*
 * Loads packed native libraries and binds Java native methods to native symbols, with both chosen
 * by integer keys. loadBinary maps a key to a list of encoded library names. For each name,
 * loadSingleLibrary decodes it, opens a file, a jar entry or a class-loader resource, passes the
 * stream through the static method g, reads the result into a byte array and calls the static
 * method a with the name and the bytes. dispatchRegistration maps an id to one fill method, which
 * writes a flat table of bindings, then hands the string key and the table to the static method h.
 * The reflective Method objects for a, g and h are each resolved once and then kept in
 * ClassRegistry.methodCache under fixed integer keys.
 */
package app.ui;

import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.camera.core.ImageProcessingUtil;
import androidx.camera.core.impl.utils.SurfaceUtil;

import com.belvaza.facecapture.FaceCaptureJNI;
import com.google.android.libraries.barhopper.BarhopperV3;
import com.ralnevio.common.ble.Adb;
import com.ralnevio.common.utils.rcheck.YpplNative;
import com.ralnevio.core.NativeWrapper;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;

/**
 * Holds no state of its own. The only shared state is ClassRegistry.methodCache, which the three
 * call helpers fill lazily on their first use.
 */
public final class NativeBinder {

    /**
     * Picks the library list by exact key match. Any other key leaves libs null, and the call
     * returns without loading anything. Libraries load in array order, so for key 84294970
     * "e1e444" is handled before "cc86f" and then "d23f6a". An exception from one library ends the
     * loop, so the rest of the list is not loaded. A name that fails to decode is skipped quietly
     * instead.
     */
    public static void loadBinary(Class cls, int key) {
        try {
            String[] libs = null;
            switch (key) {
                case -1037649786:
                    libs = new String[]{"e1e444", "cc86f"};
                    break;
                case -642830169:
                    libs = new String[]{"e1e444"};
                    break;
                case 84294970:
                    libs = new String[]{"e1e444", "cc86f", "d23f6a"};
                    break;
            }
            if (libs != null) {
                for (String lib : libs) {
                    loadSingleLibrary(lib);
                }
            }
        } catch (Throwable thrown) {
            // The throwable is passed on as it is, not wrapped, so a checked exception from
            // loadSingleLibrary leaves this method even though it declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Each id selects one fill method and a table four times as long as its binding count. For
     * example, the 33 face-capture bindings take 132 slots and the single Adb binding takes 4. An
     * unknown id leaves methods null, and nothing is registered. The key string is not read here
     * and goes to h unchanged.
     */
    public static void dispatchRegistration(int id, String key) {
        try {
            Object[] methods = null;
            switch (id) {
                case -1803145824:
                    // The array size must match the filler exactly. A smaller array makes the
                    // filler throw ArrayIndexOutOfBoundsException, and a larger one leaves null
                    // slots at the end of the table handed to h.
                    methods = new Object[36];
                    fillNativeWrapperNatives(methods);
                    break;
                case -1725808176:
                    methods = new Object[4];
                    fillAdbNatives(methods);
                    break;
                case -1112382603:
                    methods = new Object[8];
                    fillCoreNatives(methods);
                    break;
                // 84294970 is also a key in loadBinary, where it selects three libraries. The two
                // switches are independent and share no state.
                case 84294970:
                    methods = new Object[132];
                    fillFaceCaptureNatives(methods);
                    break;
                case 127360973:
                    methods = new Object[4];
                    fillSurfaceUtilNatives(methods);
                    break;
                case -735906211:
                    methods = new Object[24];
                    fillImageProcessingNatives(methods);
                    break;
                case 814581990:
                    methods = new Object[32];
                    fillBarhopperNatives(methods);
                    break;
                case 955323720:
                    methods = new Object[48];
                    fillYpplNatives(methods);
                    break;
            }

            if (methods != null) {
                callNativeRegistrar(key, methods);
            }
        } catch (Throwable thrown) {
            // Exceptions that callNativeRegistrar has already unwrapped from reflection reach this
            // point and are rethrown without any further wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // Resolves the library path, filters its stream through "g" and hands the bytes to "a".
    private static void loadSingleLibrary(String lib) throws Throwable {

        String name = null;

        try {

            name = StringDecoder.decode(lib);

        } catch (RuntimeException ignored) {
        }

        // name is still null only when StringDecoder.decode threw a RuntimeException. Returning
        // here skips that one entry, and loadBinary moves on to the next name.
        if (name == null) {
            return;
        }

        InputStream stream = null;
        InputStream is = null;
        try {
            // An absolute path is read from the file system. A path that contains "!" is opened as
            // a jar: URL, where the text after "!" names an entry inside the archive. For example,
            // "/data/pkg.zip!/libs/m.so" becomes "jar:file:/data/pkg.zip!/libs/m.so".
            if (name.startsWith("/")) {
                if (name.contains("!")) {
                    is = new URL("jar:file:" + name).openConnection().getInputStream();
                } else {
                    is = new FileInputStream(name);
                }
            } else {
                // A relative name is read as a resource through the class loader of the class that
                // ClassRegistry.lookup returns. The three lookup arguments are computed from
                // platform calls at run time, not written as constants.
                ClassLoader cl = ((Class) ClassRegistry.lookup((char) (36685 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)), 5 - TextUtils.getOffsetBefore("", 0), 5 - View.resolveSizeAndState(0, 0, 0))).getClassLoader();
                is = cl.getResourceAsStream(name);
            }
            is = new BufferedInputStream(is);
            // Only the stream returned by g is read. The buffered stream stays in is, so the
            // finally block can close both the wrapper and the wrapped stream.
            stream = callNativeG(is);
            // A fixed 54,722,000-byte buffer is allocated on every call. Reads repeat until the
            // buffer is full or the stream ends. The whole array, including any unfilled zero tail,
            // is then passed to "a".
            byte[] libraryBytes = new byte[54722000];
            // total counts the bytes filled so far and is the write offset for the next read.
            int total = 0;
            int count;
            // Each read asks for exactly the remaining space. The loop ends when the buffer is
            // full or when read returns -1 at end of stream. If the input is longer than
            // 54,722,000 bytes, the loop stops at a full buffer and the remainder of the stream is
            // never read.
            while (total < libraryBytes.length
                    && (count = stream.read(libraryBytes, total, libraryBytes.length - total)) > 0) {
                total += count;
            }
            callNativeA(name, libraryBytes);
        } catch (Exception e) {
            // Checked and unchecked Exceptions are wrapped in a RuntimeException. Errors are not
            // Exceptions, so they pass through unwrapped.
            throw new RuntimeException(e);
        } finally {
            // The stream returned by g is closed before the buffered stream. If a close throws,
            // its exception replaces any exception already leaving the try block.
            if (stream != null) stream.close();
            if (is != null) is.close();
        }
    }

    // Invokes "h" with the key and the table of native method bindings.
    private static void callNativeRegistrar(Object key, Object[] methods) throws Throwable {
        try {
            // args is the Object[] that Method.invoke spreads over h's two parameters. Because the
            // table sits in args[1], it arrives as one Object[] argument and is not spread itself.
            Object[] args = new Object[2];
            args[0] = key;
            args[1] = methods;
            // A cache miss resolves the Method once and stores it under this fixed key. Later
            // calls skip both the class lookup and the reflective search.
            Method method = (Method) ClassRegistry.methodCache.get(1270957273);
            if (method == null) {
                char classKey = (char) (34021 - (ViewConfiguration.getLongPressTimeout() >> 16));
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                long uptimeMillis = SystemClock.uptimeMillis();
                // getMethod finds only a public method named h with parameters (String, Object[]).
                // That matches the descriptor "(Ljava/lang/String;[Ljava/lang/Object;)V" in
                // fillCoreNatives. Invoking it with a null receiver requires h to be static, or
                // invoke throws NullPointerException.
                method = ((Class) ClassRegistry.lookup(classKey,
                        5 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                        (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1))
                        .getMethod("h", new Class[]{String.class, Object[].class});
                ClassRegistry.methodCache.put(1270957273, method);
            }
            method.invoke(null, args);
        } catch (Throwable e) {
            // Method.invoke wraps an exception thrown inside h in an InvocationTargetException.
            // Rethrowing getCause hands the original exception to the caller. Lookup failures such
            // as NoSuchMethodException usually carry no cause and are rethrown as they are.
            Throwable thrown = e;
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw thrown;
        }
    }

    /**
     * Follows the same cache-then-invoke pattern as callNativeRegistrar, under cache key
     * 1425337276, for a public static method a(String, byte[]). Its parameter types mirror the
     * "(Ljava/lang/String;[B)V" descriptor in fillCoreNatives. The array reference is passed on,
     * so a receives the whole buffer that loadSingleLibrary allocated.
     */
    private static void callNativeA(String name, byte[] bytes) throws Throwable {
        try {
            Object[] args = new Object[2];
            args[0] = name;
            args[1] = bytes;
            Method method = (Method) ClassRegistry.methodCache.get(1425337276);
            if (method == null) {
                char classKey = (char) (AndroidCharacter.getMirror('0') + 33973);
                int length = (ViewConfiguration.getEdgeSlop() >> 16) + 5;
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                method = ((Class) ClassRegistry.lookup(classKey, length,
                        1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)))
                        .getMethod("a", new Class[]{String.class, byte[].class});
                ClassRegistry.methodCache.put(1425337276, method);
            }
            // As with h, an exception thrown inside a reaches the catch block wrapped by
            // reflection and is unwrapped to its cause there.
            method.invoke(null, args);
        } catch (Throwable e) {
            Throwable thrown = e;
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw thrown;
        }
    }

    /**
     * Resolves and caches g(InputStream) under key 930784797, invokes it statically and returns
     * its result as an InputStream. Exceptions from invoke bypass the inner catch and are
     * unwrapped once by the outer one.
     */
    private static InputStream callNativeG(InputStream inputStream) throws Throwable {
        Object ret = null;
        try {
            Object[] args = new Object[1];
            args[0] = inputStream;
            Method method = (Method) ClassRegistry.methodCache.get(930784797);
            if (method == null) {
                char classKey = (char) (36684 - TextUtils.lastIndexOf("", '0', 0));
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                method = ((Class) ClassRegistry.lookup(classKey,
                        6 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                        ImageFormat.getBitsPerPixel(0) + 6))
                        .getMethod("g", new Class[]{InputStream.class});
                ClassRegistry.methodCache.put(930784797, method);
            }
            // ret stays null if invoke throws. Otherwise it holds g's return value, which is cast
            // next.
            ret = method.invoke(null, args);
            try {
                // A result that is not an InputStream raises ClassCastException. That exception
                // has no cause, so both catch blocks rethrow it as itself. A null result passes
                // the cast and is returned as null.
                return (InputStream) ret;
            } catch (Throwable e) {
                Throwable thrown = e;
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }
        } catch (Throwable e2) {
            Throwable outerThrown = e2;
            Throwable cause2 = e2.getCause();
            if (cause2 != null) {
                throw cause2;
            }
            throw outerThrown;
        }
    }

    // Each binding takes four slots: class, method name, JNI signature, native symbol.
    private static void fillYpplNatives(Object[] methods) {
        // Twelve bindings, all on YpplNative. Descriptors use JNI type codes: for example, "()Z"
        // takes nothing and returns boolean, and "([Ljava/lang/Object;)I" takes an Object array
        // and returns int.
        methods[0] = YpplNative.class;
        methods[1] = "checkRtd";
        methods[2] = "([Ljava/lang/Object;)I";
        // Each symbol follows the JNI short-name pattern: "Java_", then the fully qualified class
        // name with dots written as underscores, then "_" and the method name.
        methods[3] = "Java_com_ralnevio_common_utils_rcheck_YpplNative_checkRtd";
        methods[4] = YpplNative.class;
        methods[5] = "m";
        methods[6] = "(Ljava/lang/String;)I";
        methods[7] = "Java_com_ralnevio_common_utils_rcheck_YpplNative_m";
        methods[8] = YpplNative.class;
        methods[9] = "binS";
        methods[10] = "()Ljava/lang/String;";
        methods[11] = "Java_com_ralnevio_common_utils_rcheck_YpplNative_binS";
        methods[12] = YpplNative.class;
        methods[13] = "getMName";
        methods[14] = "()Ljava/lang/String;";
        methods[15] = "Java_com_ralnevio_common_utils_rcheck_YpplNative_getMName";
        methods[16] = YpplNative.class;
        methods[17] = "getPaths";
        methods[18] = "()[Ljava/lang/String;";
        methods[19] = "Java_com_ralnevio_common_utils_rcheck_YpplNative_getPaths";
        methods[20] = YpplNative.class;
        methods[21] = "getTKeysN";
        methods[22] = "()Ljava/lang/String;";
        methods[23] = "Java_com_ralnevio_common_utils_rcheck_YpplNative_getTKeysN";
        methods[24] = YpplNative.class;
        methods[25] = "kDAP";
        methods[26] = "()[Ljava/lang/String;";
        methods[27] = "Java_com_ralnevio_common_utils_rcheck_YpplNative_kDAP";
        methods[28] = YpplNative.class;
        methods[29] = "knownRootAppsPackages";
        methods[30] = "()[Ljava/lang/String;";
        methods[31] = "Java_com_ralnevio_common_utils_rcheck_YpplNative_knownRootAppsPackages";
        methods[32] = YpplNative.class;
        methods[33] = "pathsThatShouldNotBeWritable";
        methods[34] = "()[Ljava/lang/String;";
        methods[35] = "Java_com_ralnevio_common_utils_rcheck_YpplNative_pathsThatShouldNotBeWritable";
        methods[36] = YpplNative.class;
        methods[37] = "wC";
        methods[38] = "()Ljava/lang/String;";
        methods[39] = "Java_com_ralnevio_common_utils_rcheck_YpplNative_wC";
        methods[40] = YpplNative.class;
        methods[41] = "EmDtc";
        methods[42] = "()Z";
        methods[43] = "Java_com_ralnevio_common_utils_rcheck_YpplNative_EmDtc";
        methods[44] = YpplNative.class;
        methods[45] = "EmStr";
        methods[46] = "()Ljava/lang/String;";
        methods[47] = "Java_com_ralnevio_common_utils_rcheck_YpplNative_EmStr";
    }

    /**
     * Eight bindings on BarhopperV3. Both create methods return a long ("J"), and each of the
     * other six descriptors takes a long as its first parameter.
     */
    private static void fillBarhopperNatives(Object[] methods) {
        methods[0] = BarhopperV3.class;
        methods[1] = "createNative";
        methods[2] = "()J";
        methods[3] = "Java_com_google_android_libraries_barhopper_BarhopperV3_createNative";
        methods[4] = BarhopperV3.class;
        methods[5] = "createNativeWithClientOptions";
        methods[6] = "([B)J";
        methods[7] = "Java_com_google_android_libraries_barhopper_BarhopperV3_createNativeWithClientOptions";
        methods[8] = BarhopperV3.class;
        methods[9] = "closeNative";
        methods[10] = "(J)V";
        methods[11] = "Java_com_google_android_libraries_barhopper_BarhopperV3_closeNative";
        methods[12] = BarhopperV3.class;
        methods[13] = "recognizeBitmapNative";
        methods[14] = "(JLandroid/graphics/Bitmap;Lcom/google/android/libraries/barhopper/RecognitionOptions;)[B";
        methods[15] = "Java_com_google_android_libraries_barhopper_BarhopperV3_recognizeBitmapNative";
        methods[16] = BarhopperV3.class;
        methods[17] = "recognizeBufferNative";
        methods[18] = "(JIILjava/nio/ByteBuffer;Lcom/google/android/libraries/barhopper/RecognitionOptions;)[B";
        methods[19] = "Java_com_google_android_libraries_barhopper_BarhopperV3_recognizeBufferNative";
        methods[20] = BarhopperV3.class;
        methods[21] = "recognizeStridedBufferNative";
        // "JIII" stands for one long followed by three ints, ahead of the ByteBuffer and options
        // parameters. The strided variants differ from the plain ones by exactly one extra int.
        methods[22] = "(JIIILjava/nio/ByteBuffer;Lcom/google/android/libraries/barhopper/RecognitionOptions;)[B";
        methods[23] = "Java_com_google_android_libraries_barhopper_BarhopperV3_recognizeStridedBufferNative";
        methods[24] = BarhopperV3.class;
        methods[25] = "recognizeNative";
        methods[26] = "(JII[BLcom/google/android/libraries/barhopper/RecognitionOptions;)[B";
        methods[27] = "Java_com_google_android_libraries_barhopper_BarhopperV3_recognizeNative";
        methods[28] = BarhopperV3.class;
        methods[29] = "recognizeStridedNative";
        methods[30] = "(JIII[BLcom/google/android/libraries/barhopper/RecognitionOptions;)[B";
        methods[31] = "Java_com_google_android_libraries_barhopper_BarhopperV3_recognizeStridedNative";
    }

    /**
     * A single binding, which is why dispatchRegistration gives this id a four-slot table. The
     * descriptor takes a Surface and returns an int array.
     */
    private static void fillSurfaceUtilNatives(Object[] methods) {
        methods[0] = SurfaceUtil.class;
        methods[1] = "nativeGetSurfaceInfo";
        methods[2] = "(Landroid/view/Surface;)[I";
        methods[3] = "Java_androidx_camera_core_impl_utils_SurfaceUtil_nativeGetSurfaceInfo";
    }

    /**
     * Six bindings on ImageProcessingUtil, each returning int, as shown by the "I" after the
     * closing parenthesis. Parameter order in these long descriptors must match the Java
     * declarations exactly.
     */
    private static void fillImageProcessingNatives(Object[] methods) {
        methods[0] = ImageProcessingUtil.class;
        methods[1] = "nativeCopyBetweenByteBufferAndBitmap";
        methods[2] = "(Landroid/graphics/Bitmap;Ljava/nio/ByteBuffer;IIIIZ)I";
        methods[3] = "Java_androidx_camera_core_ImageProcessingUtil_nativeCopyBetweenByteBufferAndBitmap";
        methods[4] = ImageProcessingUtil.class;
        methods[5] = "nativeShiftPixel";
        methods[6] = "(Ljava/nio/ByteBuffer;ILjava/nio/ByteBuffer;ILjava/nio/ByteBuffer;IIIIIIII)I";
        methods[7] = "Java_androidx_camera_core_ImageProcessingUtil_nativeShiftPixel";
        methods[8] = ImageProcessingUtil.class;
        methods[9] = "nativeWriteJpegToSurface";
        methods[10] = "([BLandroid/view/Surface;)I";
        methods[11] = "Java_androidx_camera_core_ImageProcessingUtil_nativeWriteJpegToSurface";
        methods[12] = ImageProcessingUtil.class;
        methods[13] = "nativeConvertAndroid420ToABGR";
        methods[14] = "(Ljava/nio/ByteBuffer;ILjava/nio/ByteBuffer;ILjava/nio/ByteBuffer;IIILandroid/view/Surface;Ljava/nio/ByteBuffer;IIIIII)I";
        methods[15] = "Java_androidx_camera_core_ImageProcessingUtil_nativeConvertAndroid420ToABGR";
        methods[16] = ImageProcessingUtil.class;
        methods[17] = "nativeConvertAndroid420ToBitmap";
        methods[18] = "(Ljava/nio/ByteBuffer;ILjava/nio/ByteBuffer;ILjava/nio/ByteBuffer;IIILandroid/graphics/Bitmap;III)I";
        methods[19] = "Java_androidx_camera_core_ImageProcessingUtil_nativeConvertAndroid420ToBitmap";
        methods[20] = ImageProcessingUtil.class;
        methods[21] = "nativeRotateYUV";
        // This descriptor lists 22 parameters: nine ByteBuffers interleaved with thirteen ints,
        // ending in three ints before the int return.
        methods[22] = "(Ljava/nio/ByteBuffer;ILjava/nio/ByteBuffer;ILjava/nio/ByteBuffer;IILjava/nio/ByteBuffer;IILjava/nio/ByteBuffer;IILjava/nio/ByteBuffer;IILjava/nio/ByteBuffer;Ljava/nio/ByteBuffer;Ljava/nio/ByteBuffer;III)I";
        methods[23] = "Java_androidx_camera_core_ImageProcessingUtil_nativeRotateYUV";
    }

    /**
     * Two bindings whose classes come from ClassRegistry.lookup at run time instead of class
     * literals, with lookup arguments derived from platform calls. The "a" and "h" descriptors
     * match the parameter lists that callNativeA and callNativeRegistrar pass to getMethod.
     */
    private static void fillCoreNatives(Object[] methods) {
        long uptimeMillis = SystemClock.uptimeMillis();
        char classKey = (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 34020);
        int length = 5 - View.combineMeasuredStates(0, 0);
        float complexToFloat = TypedValue.complexToFloat(0);
        methods[0] = (Class) ClassRegistry.lookup(classKey, length, complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
        methods[1] = "a";
        methods[2] = "(Ljava/lang/String;[B)V";
        methods[3] = "Java_o_aVp_a";
        // The second class is looked up separately with its own computed arguments. Nothing shown
        // here requires it to be the same class as the first entry.
        char secondClassKey = (char) (34021 - TextUtils.indexOf("", "", 0, 0));
        float minVolume = AudioTrack.getMinVolume();
        methods[4] = (Class) ClassRegistry.lookup(secondClassKey, 5 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                TextUtils.lastIndexOf("", '0', 0, 0) + 1);
        methods[5] = "h";
        methods[6] = "(Ljava/lang/String;[Ljava/lang/Object;)V";
        methods[7] = "Java_o_aVp_h";
    }

    /**
     * One binding: zzd takes a long and returns a String, as "(J)Ljava/lang/String;" records.
     */
    private static void fillAdbNatives(Object[] methods) {
        methods[0] = Adb.class;
        methods[1] = "zzd";
        methods[2] = "(J)Ljava/lang/String;";
        methods[3] = "Java_com_ralnevio_common_ble_Adb_zzd";
    }

    /**
     * Nine bindings on NativeWrapper. In descriptors "[" marks an array and "L...;" a class, so
     * "[Lcom/ralnevio/core/ImageResult;" is an ImageResult array.
     */
    private static void fillNativeWrapperNatives(Object[] methods) {
        methods[0] = NativeWrapper.class;
        methods[1] = "getDocumentImages";
        methods[2] = "(Landroid/content/Context;)[Landroid/graphics/Bitmap;";
        methods[3] = "Java_com_ralnevio_core_NativeWrapper_getDocumentImages";
        methods[4] = NativeWrapper.class;
        methods[5] = "getImageResults";
        methods[6] = "(Landroid/content/Context;)Landroid/graphics/Bitmap;";
        methods[7] = "Java_com_ralnevio_core_NativeWrapper_getImageResults";
        methods[8] = NativeWrapper.class;
        methods[9] = "getRichDocumentImages";
        methods[10] = "(Landroid/content/Context;)[Lcom/ralnevio/core/ImageResult;";
        methods[11] = "Java_com_ralnevio_core_NativeWrapper_getRichDocumentImages";
        methods[12] = NativeWrapper.class;
        methods[13] = "process";
        methods[14] = "(Landroid/content/Context;I[BLjava/lang/String;)Ljava/lang/String;";
        methods[15] = "Java_com_ralnevio_core_NativeWrapper_process";
        methods[16] = NativeWrapper.class;
        methods[17] = "processImgContainer";
        methods[18] = "(Landroid/content/Context;I[Lcom/ralnevio/core/ImageResult;Ljava/lang/String;[B)Ljava/lang/String;";
        methods[19] = "Java_com_ralnevio_core_NativeWrapper_processImgContainer";
        methods[20] = NativeWrapper.class;
        methods[21] = "addPKDCertificates";
        methods[22] = "([Lcom/ralnevio/core/PKDCertificate;)V";
        methods[23] = "Java_com_ralnevio_core_NativeWrapper_addPKDCertificates";
        methods[24] = NativeWrapper.class;
        methods[25] = "clearPKDCertificates";
        methods[26] = "()V";
        methods[27] = "Java_com_ralnevio_core_NativeWrapper_clearPKDCertificates";
        methods[28] = NativeWrapper.class;
        methods[29] = "readRfid";
        methods[30] = "(Ljava/lang/String;)Ljava/lang/String;";
        methods[31] = "Java_com_ralnevio_core_NativeWrapper_readRfid";
        methods[32] = NativeWrapper.class;
        methods[33] = "setSender";
        // The nested type in this descriptor is written with "$", the binary name the JVM uses,
        // not with the dot used in source.
        methods[34] = "(Lcom/ralnevio/core/NativeWrapper$RequestResponseTransceiver;)V";
        methods[35] = "Java_com_ralnevio_core_NativeWrapper_setSender";
    }

    // 32-bit FNV-1a hash.
    public static int fnvHash(byte[] bytes) {
        // Starts from the FNV offset basis 0x811C9DC5, written as a signed int. For an empty array
        // the loop never runs, and -2128831035 is returned unchanged.
        int hash = -2128831035;
        for (byte b : bytes) {
            // Each step XORs one byte in and then multiplies by the FNV prime 16777619. Int
            // overflow wraps modulo 2^32, which keeps the hash within 32 bits without any masking.
            hash = (b ^ hash) * 16777619;
        }
        return hash;
    }

    /**
     * Thirty-three bindings across FaceCaptureJNI (18) and its nested Camera (5), CaptureState
     * (4), Resolution (3) and Workflow (3) classes. In symbols, the "$" of a nested class name is
     * written "_00024". So Camera's cameraDestroyNative is exported as
     * Java_com_belvaza_facecapture_FaceCaptureJNI_00024Camera_cameraDestroyNative.
     */
    private static void fillFaceCaptureNatives(Object[] methods) {
        methods[0] = FaceCaptureJNI.Camera.class;
        methods[1] = "cameraDestroyNative";
        methods[2] = "(JJ)I";
        methods[3] = "Java_com_belvaza_facecapture_FaceCaptureJNI_00024Camera_cameraDestroyNative";
        methods[4] = FaceCaptureJNI.Camera.class;
        methods[5] = "cameraGetNameNative";
        methods[6] = "(JJ[Ljava/lang/String;)I";
        methods[7] = "Java_com_belvaza_facecapture_FaceCaptureJNI_00024Camera_cameraGetNameNative";
        methods[8] = FaceCaptureJNI.Camera.class;
        methods[9] = "cameraGetResolutionsNative";
        methods[10] = "(JJ[[J)I";
        methods[11] = "Java_com_belvaza_facecapture_FaceCaptureJNI_00024Camera_cameraGetResolutionsNative";
        methods[12] = FaceCaptureJNI.Camera.class;
        methods[13] = "cameraSetOrientationNative";
        methods[14] = "(JJI)I";
        methods[15] = "Java_com_belvaza_facecapture_FaceCaptureJNI_00024Camera_cameraSetOrientationNative";
        methods[16] = FaceCaptureJNI.Camera.class;
        methods[17] = "cameraSetResolutionNative";
        methods[18] = "(JJJ)I";
        methods[19] = "Java_com_belvaza_facecapture_FaceCaptureJNI_00024Camera_cameraSetResolutionNative";
        methods[20] = FaceCaptureJNI.CaptureState.class;
        methods[21] = "captureStateDestroyNative";
        methods[22] = "(JJ)I";
        methods[23] = "Java_com_belvaza_facecapture_FaceCaptureJNI_00024CaptureState_captureStateDestroyNative";
        methods[24] = FaceCaptureJNI.CaptureState.class;
        methods[25] = "captureStateGetFeedbackNative";
        methods[26] = "(JJ[I)I";
        methods[27] = "Java_com_belvaza_facecapture_FaceCaptureJNI_00024CaptureState_captureStateGetFeedbackNative";
        methods[28] = FaceCaptureJNI.CaptureState.class;
        methods[29] = "captureStateGetFrameNative";
        methods[30] = "(JJ[[B)I";
        methods[31] = "Java_com_belvaza_facecapture_FaceCaptureJNI_00024CaptureState_captureStateGetFrameNative";
        methods[32] = FaceCaptureJNI.CaptureState.class;
        methods[33] = "captureStateGetStatusNative";
        methods[34] = "(JJ[I)I";
        methods[35] = "Java_com_belvaza_facecapture_FaceCaptureJNI_00024CaptureState_captureStateGetStatusNative";
        methods[36] = FaceCaptureJNI.Resolution.class;
        methods[37] = "resolutionDestroyNative";
        methods[38] = "(JJ)I";
        methods[39] = "Java_com_belvaza_facecapture_FaceCaptureJNI_00024Resolution_resolutionDestroyNative";
        methods[40] = FaceCaptureJNI.Resolution.class;
        methods[41] = "resolutionHeightNative";
        methods[42] = "(JJ[I)I";
        methods[43] = "Java_com_belvaza_facecapture_FaceCaptureJNI_00024Resolution_resolutionHeightNative";
        methods[44] = FaceCaptureJNI.Resolution.class;
        methods[45] = "resolutionWidthNative";
        methods[46] = "(JJ[I)I";
        methods[47] = "Java_com_belvaza_facecapture_FaceCaptureJNI_00024Resolution_resolutionWidthNative";
        methods[48] = FaceCaptureJNI.Workflow.class;
        methods[49] = "workflowDestroyNative";
        methods[50] = "(JJ)I";
        methods[51] = "Java_com_belvaza_facecapture_FaceCaptureJNI_00024Workflow_workflowDestroyNative";
        methods[52] = FaceCaptureJNI.Workflow.class;
        methods[53] = "workflowSetPropertyDoubleNative";
        methods[54] = "(JJID)I";
        methods[55] = "Java_com_belvaza_facecapture_FaceCaptureJNI_00024Workflow_workflowSetPropertyDoubleNative";
        methods[56] = FaceCaptureJNI.Workflow.class;
        methods[57] = "workflowSetPropertyStringNative";
        methods[58] = "(JJILjava/lang/String;)I";
        methods[59] = "Java_com_belvaza_facecapture_FaceCaptureJNI_00024Workflow_workflowSetPropertyStringNative";
        methods[60] = FaceCaptureJNI.class;
        methods[61] = "captureSessionEnableAutocaptureNative";
        methods[62] = "(JI)I";
        methods[63] = "Java_com_belvaza_facecapture_FaceCaptureJNI_captureSessionEnableAutocaptureNative";
        methods[64] = FaceCaptureJNI.class;
        methods[65] = "captureSessionGetCaptureRegionNative";
        methods[66] = "(J[I[I[I[I)I";
        methods[67] = "Java_com_belvaza_facecapture_FaceCaptureJNI_captureSessionGetCaptureRegionNative";
        methods[68] = FaceCaptureJNI.class;
        methods[69] = "createNative";
        methods[70] = "([JLjava/lang/Object;)I";
        methods[71] = "Java_com_belvaza_facecapture_FaceCaptureJNI_createNative";
        methods[72] = FaceCaptureJNI.class;
        methods[73] = "destroyNative";
        // destroyNative and getVersionStringNative are the two bindings in this table that do not
        // return int; every other descriptor here ends in ")I".
        methods[74] = "(J)V";
        methods[75] = "Java_com_belvaza_facecapture_FaceCaptureJNI_destroyNative";
        methods[76] = FaceCaptureJNI.class;
        methods[77] = "getCameraListNative";
        methods[78] = "(JI[[J)I";
        methods[79] = "Java_com_belvaza_facecapture_FaceCaptureJNI_getCameraListNative";
        methods[80] = FaceCaptureJNI.class;
        methods[81] = "getCaptureSessionStateNative";
        methods[82] = "(J[J)I";
        methods[83] = "Java_com_belvaza_facecapture_FaceCaptureJNI_getCaptureSessionStateNative";
        methods[84] = FaceCaptureJNI.class;
        methods[85] = "getCapturedImageNative";
        methods[86] = "(JJ[[B)I";
        methods[87] = "Java_com_belvaza_facecapture_FaceCaptureJNI_getCapturedImageNative";
        methods[88] = FaceCaptureJNI.class;
        methods[89] = "getCombinedServerPackageNative";
        methods[90] = "(J[JI[Ljava/lang/String;)I";
        methods[91] = "Java_com_belvaza_facecapture_FaceCaptureJNI_getCombinedServerPackageNative";
        methods[92] = FaceCaptureJNI.class;
        methods[93] = "getEncryptedCombinedServerPackageNative";
        methods[94] = "(JILjava/lang/String;[JI[Ljava/lang/String;)I";
        methods[95] = "Java_com_belvaza_facecapture_FaceCaptureJNI_getEncryptedCombinedServerPackageNative";
        methods[96] = FaceCaptureJNI.class;
        methods[97] = "getEncryptedServerPackageNative";
        methods[98] = "(JILjava/lang/String;JI[Ljava/lang/String;)I";
        methods[99] = "Java_com_belvaza_facecapture_FaceCaptureJNI_getEncryptedServerPackageNative";
        methods[100] = FaceCaptureJNI.class;
        methods[101] = "getErrorDetailsNative";
        methods[102] = "(I[Ljava/lang/String;)I";
        methods[103] = "Java_com_belvaza_facecapture_FaceCaptureJNI_getErrorDetailsNative";
        methods[104] = FaceCaptureJNI.class;
        methods[105] = "getRecordedVideoNative";
        methods[106] = "(JJ[[B)I";
        methods[107] = "Java_com_belvaza_facecapture_FaceCaptureJNI_getRecordedVideoNative";
        methods[108] = FaceCaptureJNI.class;
        methods[109] = "getServerPackageNative";
        methods[110] = "(JJI[Ljava/lang/String;)I";
        methods[111] = "Java_com_belvaza_facecapture_FaceCaptureJNI_getServerPackageNative";
        methods[112] = FaceCaptureJNI.class;
        methods[113] = "getVersionNative";
        methods[114] = "()I";
        methods[115] = "Java_com_belvaza_facecapture_FaceCaptureJNI_getVersionNative";
        methods[116] = FaceCaptureJNI.class;
        methods[117] = "getVersionStringNative";
        methods[118] = "()Ljava/lang/String;";
        methods[119] = "Java_com_belvaza_facecapture_FaceCaptureJNI_getVersionStringNative";
        methods[120] = FaceCaptureJNI.class;
        methods[121] = "startCaptureSessionNative";
        methods[122] = "(JJJ)I";
        methods[123] = "Java_com_belvaza_facecapture_FaceCaptureJNI_startCaptureSessionNative";
        methods[124] = FaceCaptureJNI.class;
        methods[125] = "stopCaptureSessionNative";
        methods[126] = "(J)I";
        methods[127] = "Java_com_belvaza_facecapture_FaceCaptureJNI_stopCaptureSessionNative";
        methods[128] = FaceCaptureJNI.class;
        methods[129] = "workflowCreateNative";
        methods[130] = "(JLjava/lang/String;[J)I";
        methods[131] = "Java_com_belvaza_facecapture_FaceCaptureJNI_workflowCreateNative";
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Used as throw sneakyThrow(...), T is inferred as RuntimeException, so callers need no
        // throws clause. At run time the cast to the erased T performs no check, and the original
        // throwable, checked or not, is thrown. The method never returns normally. Its
        // RuntimeException return type only lets callers put it after throw.
        throw (T) thrown;
    }

}
