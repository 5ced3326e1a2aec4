/*
 * Reads files packaged in the app's assets into byte arrays. getAssets opens the asset as a region
 * of a file descriptor and splits it into slices. Each slice goes to a fixed thread pool as a
 * FileRead task on one shared FileChannel. Once the pool finishes, combineData joins the results
 * in submission order. getCompressedFileDataFromAsset reads the whole asset through a plain
 * InputStream instead. Both log the error and return null on I/O failure.
 */
package com.ralnevio.common.utils.asset;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.ralnevio.common.utils.RegCommonLog;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AssetsUtil {

    /**
     * convert asset file to byte[] using multiple threads
     *
     * @param context    for access to assets
     * @param assets_png - path to asset file
     * @return byte[] which represent assets_png file
     */
    public static byte[] getAssets(Context context, String assets_png) {
        long timeStart = System.currentTimeMillis();
        try {
            // get AssetFileDescriptor
            AssetFileDescriptor afd = context.getAssets().openFd(assets_png);
            FileInputStream fis = new FileInputStream(afd.getFileDescriptor());
            List<Future<byte[]>> taskList = new ArrayList<>();
            // The descriptor refers to a region inside a larger file, so reads start at
            // getStartOffset rather than at zero.
            long offset = afd.getStartOffset();
            long length = afd.getDeclaredLength();

            int partitionsNum = 4;
            FileChannel channel = fis.getChannel();

            // Worked case: length 10 gives partitionLength 2, so the loop submits five 2-byte
            // slices at offsets +0..+8, leaving length 0 for the final task; with length below 4,
            // partitionLength is 0 and one task reads everything.
            long partitionLength = length / partitionsNum;
            ExecutorService executorService = Executors.newFixedThreadPool(partitionsNum);

            int part = 0;
            while (partitionLength > 0 && length >= partitionLength) {
                // Math.toIntExact throws ArithmeticException for a slice beyond int range, and
                // this is not caught here.
                Future<byte[]> dataFuture = executorService.submit(new FileRead((long) offset, Math.toIntExact(partitionLength), channel, part++));
                offset += partitionLength;
                length -= partitionLength;
                taskList.add(dataFuture);
            }
            // Covers whatever the loop left, which may be zero bytes.
            Future<byte[]> dataFuture = executorService.submit(new FileRead(offset, Math.toIntExact(length), channel, part));
            taskList.add(dataFuture);
            // Queued slices still run after shutdown; the following loop waits until every task is
            // done, which must happen before the shared channel is closed.
            executorService.shutdown();
            while (!executorService.isTerminated()) {
            }
            channel.close();
            fis.close();
            byte[] data = combineData(taskList);
            long timeEnd = System.currentTimeMillis();
            RegCommonLog.D("FileDescriptor valid: " + afd.getFileDescriptor().valid());
            RegCommonLog.D("read file: " + assets_png + " from assets in " + (timeEnd - timeStart) + " ms");
            return data;
        } catch (IOException e) {
            RegCommonLog.E(e);
            return null;
        }
    }

    private static byte[] combineData(List<Future<byte[]>> taskList) {
        ByteArrayOutputStream daos = new ByteArrayOutputStream();
        // Futures are joined in submission order, so parts are concatenated in file order. A
        // failed part is logged and null is returned.
        for (Future<byte[]> byteArray : taskList) {
            byte[] byteta = new byte[0];
            try {
                byteta = byteArray.get();
            } catch (ExecutionException | InterruptedException e) {
                RegCommonLog.E(e);
                // Restores the interrupt flag so callers can still see the interruption.
                if (e instanceof InterruptedException) Thread.currentThread().interrupt();
                return null;
            }
            // Empty results are skipped, so a zero-length final slice adds nothing; an empty task
            // list yields an empty array.
            if (byteta.length > 0) {
                try {
                    daos.write(byteta);
                } catch (IOException e) {
                    return null;
                }
            }
        }

        return daos.toByteArray();
    }

    /**
     * Does not need a file descriptor, so it can also read compressed assets; the buffer is sized
     * from available() and filled with a single read call.
     */
    public static byte[] getCompressedFileDataFromAsset(Context context, String filePath) {
        try {
            // A null context returns null without logging.
            if (context == null) return null;

            InputStream stream = context.getAssets().open(filePath);
            byte[] data = new byte[stream.available()];
            stream.read(data);
            stream.close();
            return data;
        } catch (IOException e) {
            RegCommonLog.E(e);
            return null;
        }
    }
}
