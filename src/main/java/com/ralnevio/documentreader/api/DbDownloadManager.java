/*
 * Downloads a database file on a single worker thread and resumes a partial download when it can.
 * start fetches a JSON description for the given database ID and passes it, with path settings, to
 * the core through sendCheckDatabaseToCore. The core's JSON reply either says no download is
 * needed or supplies the file URL and SHA hash. The file is appended to temp/db.dat_unfinished,
 * with its URL and hash kept in shared preferences so a later run can request only the rest, and
 * after a hash match it is copied to update/db.dat. Progress and the final result reach the caller
 * only through DbDownloaderCallback, via publishProgressInByte and the complete overloads.
 */
package com.ralnevio.documentreader.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.ralnevio.common.utils.FileUtil;
import com.ralnevio.documentreader.api.completions.model.PrepareProgress;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.internal.params.InitParam;
import com.ralnevio.documentreader.api.internal.utils.Common;
import com.ralnevio.documentreader.api.internal.utils.JsonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;
import java.io.InterruptedIOException;

import org.json.JSONObject;

class DbDownloadManager {
    /**
     * Shared preference keys for the URL and hash of the download in progress; they tie the
     * partial file on disk to one database version.
     */
    private final String LAST_URL = "lastUrl", LAST_HASH = "lastHash";
    private final String DB_BASE_URL = "https://software.regulaforensics.com/mobile_sdk_db/";
    private final String PREFS_NAME = "downloadUtilSharedPrefs";
    /**
     * Static, so every instance in the process serialises its transfers on it; the worker takes it
     * before any network work and releases it in the finally block.
     */
    private static final ReentrantLock downloadLock = new ReentrantLock();

    private final CoreWrapper coreWrapper;
    private final String applicationPath;
    private final String storagePath;
    /**
     * When true, start stops after the core check and returns the core's reply instead of
     * downloading.
     */
    private final boolean checkOnly;
    /**
     * Single-thread executor for the running job; non-null means a job was started and has not
     * been cancelled.
     */
    private ExecutorService currentThread;
    /**
     * Last progress object sent to the callback, kept so that repeated values can be dropped.
     */
    PrepareProgress currentProgressByte = null;

    public DbDownloadManager(CoreWrapper coreWrapper, String applicationPath, String storagePath, boolean checkOnly) {
        this.coreWrapper = coreWrapper;
        this.applicationPath = applicationPath;
        this.storagePath = storagePath;
        this.checkOnly = checkOnly;
    }

    /**
     * shutdownNow interrupts the worker, and the read loop then throws on the interrupt flag,
     * which ends in complete with an error. The partial file and the stored URL and hash are left
     * in place, so a later start for the same database can resume.
     */
    public void cancel() {
        if (currentThread == null)
            return;

        currentThread.shutdownNow();
        currentThread = null;
    }

    /**
     * Returns at once if a job exists; currentThread is cleared only by cancel, so each instance
     * runs one job unless it is cancelled first. All network and file work and every callback run
     * on the executor thread.
     */
    public void start(Context context, String databaseId, DbDownloaderCallback callback) {
        if (currentThread != null)
            return;

        currentThread = Executors.newSingleThreadExecutor();
        currentThread.execute(() -> {
            String appId = "?appId=" + context.getPackageName();
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, 0);

            HttpURLConnection connDb = null;
            HttpURLConnection connDbInfo = null;

            BufferedReader reader = null;
            InputStream input = null;
            FileOutputStream fileOutput = null;

            // Example: databaseId Full with package com.example.app gives DB_BASE_URL followed by
            // Full/db.json?appId=com.example.app.
            String urlActivationData = DB_BASE_URL + databaseId + "/db.json" + appId;

            // Read before the lock is taken; they describe the partial file left by an earlier
            // interrupted run, if any.
            String prevUrl = sharedPreferences.getString(LAST_URL, null);
            String prevHash = sharedPreferences.getString(LAST_HASH, null);

            downloadLock.lock();
            try {
                URL urlActivation = new URL(urlActivationData);
                connDbInfo = (HttpURLConnection) FirebasePerfUrlConnection.instrument(urlActivation.openConnection());

                if (connDbInfo.getResponseCode() == 200) {
                    input = connDbInfo.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder buffer = new StringBuilder();

                    String line;
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line);
                    }

                    // Throws IllegalArgumentException on unparseable JSON, which the outer catch
                    // reports as an error.
                    String checkJsonStr = sendCheckDatabaseToCore(buffer.toString());
                    // In check-only mode, a core reply with downloadDbJson false becomes a success
                    // with null. Any other reply, including null or empty, is passed on unchanged
                    // as a success.
                    if (checkOnly) {
                        if (checkJsonStr != null && !checkJsonStr.isEmpty()) {
                            JSONObject checkJson = new JSONObject(checkJsonStr);
                            if (checkJson.has("downloadDbJson") && !checkJson.optBoolean("downloadDbJson")) {
                                complete((String) null, callback);
                                return;
                            }
                        }
                        complete(checkJsonStr, callback);
                        return;
                    }

                    String unfinishedLocation = applicationPath + "/temp/";
                    File unfinishedFile = new File(unfinishedLocation, "db.dat_unfinished");
                    // Bytes already on disk from a previous run; they are kept only if the URL and
                    // hash below match the stored ones.
                    long downloaded = unfinishedFile.exists() ? unfinishedFile.length() : 0;

                    File tempDir = new File(applicationPath + "/temp/");
                    tempDir.mkdirs();

                    if (checkJsonStr != null && !checkJsonStr.isEmpty()) {
                        JSONObject checkJson = new JSONObject(checkJsonStr);
                        // A core reply with downloadDbJson false means the database is current, so
                        // no file is fetched.
                        if (checkJson.has("downloadDbJson") && !checkJson.optBoolean("downloadDbJson")) {
                            complete("Database is ready", callback);
                            return;
                        }

                        String urlDb = checkJson.optString("url");
                        String urlHash = checkJson.optString("hash_sha");

                        URL url = new URL(urlDb + appId);

                        connDb = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

                        // Resumes only when both URL and hash equal the stored values, asking the
                        // server for bytes from the current length onward. Otherwise the new pair
                        // is stored and the stale partial file is discarded. Example: 4096 bytes
                        // on disk gives Range bytes=4096-.
                        if ((urlDb).equals(prevUrl) && (urlHash).equals(prevHash)) {
                            DocumentReader.Instance().LOG.d("Continuing unfinished download from " + downloaded + " bytes");
                            connDb.setRequestProperty("Range", "bytes=" + downloaded + "-");
                        } else {
                            sharedPreferences.edit().putString(LAST_URL, urlDb).putString(LAST_HASH, urlHash).apply();
                            unfinishedFile.delete();
                            downloaded = 0;
                        }
                        connDb.connect();
                        // A server that ignores Range answers with the whole file instead of 206,
                        // so the partial data is dropped and the file restarts rather than getting
                        // a duplicate prefix appended.
                        if (downloaded > 0 && connDb.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                            unfinishedFile.delete();
                            downloaded = 0;
                        }
                        // The value is -1 when the server sends no length, and progress is then
                        // not published. For a 206 reply it counts only the remaining bytes.
                        long fileSize = connDb.getContentLength();

                        // Append mode keeps resumed bytes; after a delete it creates a fresh file.
                        fileOutput = new FileOutputStream(unfinishedFile, true);
                        input = connDb.getInputStream();
                        byte[] buffer1 = new byte[1024];
                        int bufferLength;
                        // bytes already present before this (possibly resumed) download
                        long startOffset = downloaded;

                        // downloaded counts the whole file including resumed bytes, matching the
                        // total of fileSize plus startOffset. Example: resuming at 4096 with
                        // Content-Length 10000, the first 1024-byte read publishes 5120 of 14096.
                        while ((bufferLength = input.read(buffer1)) > 0) {
                            // Checked once per read, so a cancel takes effect only after the
                            // current read returns.
                            if (Thread.currentThread().isInterrupted())
                                throw new InterruptedIOException("Download cancelled");
                            downloaded += bufferLength;
                            if (fileSize >= 0)
                                publishProgressInByte((int) downloaded, (int) (fileSize + startOffset), callback);
                            fileOutput.write(buffer1, 0, bufferLength);
                        }

                        DocumentReader.Instance().LOG.d("Download completed, checking hash");
                        // The hash covers the full partial file, resumed part included; only a
                        // match is copied to update/db.dat.
                        if (Common.isFileHashEquals(unfinishedFile, urlHash)) {
                            DocumentReader.Instance().LOG.d("Hash check completed, writing to final file");
                            File dbDir = new File(applicationPath + "/update/");
                            dbDir.mkdirs();
                            File dbFile = new File(applicationPath + "/update/db.dat");
                            FileUtil.copyFile(unfinishedFile, dbFile);

                            complete((String) null, callback);
                        } else {
                            complete(new DocumentReaderException(9, "Error during downloading database, incorrect checksum value"), callback);
                        }
                        // Runs after both a match and a mismatch, and the stored keys are cleared
                        // too, so a bad file is never resumed and the next start fetches from
                        // zero.
                        unfinishedFile.delete();
                        sharedPreferences.edit().remove(LAST_URL).remove(LAST_HASH).apply();
                    } else {
                        complete(new DocumentReaderException(5, "Couldn't check the database description"), callback);
                    }
                } else {
                    complete(new DocumentReaderException(7, "Couldn't find any database description for this ID"), callback);
                }
            } catch (Exception e) {
                DocumentReader.Instance().LOG.d(e);
                complete(new DocumentReaderException(5, e.getMessage()), callback);
            } finally {
                // Cleanup runs on every path, including the early returns. Each stream is closed
                // in its own try so one failure does not skip the rest, and the lock is released
                // last.
                if (connDbInfo != null)
                    connDbInfo.disconnect();
                if (connDb != null)
                    connDb.disconnect();
                try {
                    // close file output.
                    if (fileOutput != null) {
                        fileOutput.close();
                    }
                } catch (IOException e) {
                    DocumentReader.Instance().LOG.d(e);
                }
                try {
                    // Close the reader.
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    DocumentReader.Instance().LOG.d(e);
                }
                // By this point input may hold the database stream, since the description stream
                // was already closed through reader.
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    DocumentReader.Instance().LOG.d(e);
                }
                downloadLock.unlock();
            }
        });
    }

    /**
     * Passes the database description to the core to check whether an update is needed
     *
     * @param jsonStr database description in JSON format
     * @return core response in JSON format; throws IllegalArgumentException if the description can't be parsed
     */
    private String sendCheckDatabaseToCore(String jsonStr) {
        JSONObject params;
        try {
            params = new JSONObject(jsonStr);
        } catch (Exception ex) {
            DocumentReader.Instance().LOG.e(ex);
            throw new IllegalArgumentException("Couldn't parse database description", ex);
        }
        // Adds the storage and application paths under initParam before the description goes to
        // the core.
        JsonUtil.safePutKeyValue(params, "initParam", new InitParam(storagePath, applicationPath).toJson());

        // The numeric command is passed to the core as it stands, and the reply string is returned
        // unparsed.
        return coreWrapper.Process(12109, null,
                params.toString());
    }

    /**
     * Skips the callback when the new value's getProgress equals the last one sent, so a repeated
     * value reaches the caller only once.
     */
    void publishProgressInByte(int progress, int total, DbDownloaderCallback callback) {
        if (callback == null)
            return;

        PrepareProgress progressInByte = new PrepareProgress(progress, total);
        if (currentProgressByte == null || currentProgressByte.getProgress() != progressInByte.getProgress()) {
            currentProgressByte = progressInByte;
            callback.onProgressChanged(progressInByte);
        }
    }

    void complete(DocumentReaderException e, DbDownloaderCallback callback) {
        complete(false, null, e, callback);
    }

    void complete(String str, DbDownloaderCallback callback) {
        complete(true, str, null, callback);
    }

    /**
     * Logs every result even without a callback; a null callback makes the whole job silent.
     */
    void complete(boolean isSuccessful, String str, DocumentReaderException e, DbDownloaderCallback callback) {
        DocumentReader.Instance().LOG.d("DbDownloadComplete: " + isSuccessful + " " + str);
        if (callback == null)
            return;

        callback.onCompleted(isSuccessful, str, e);
    }

    /**
     * Implemented by the caller; both methods are invoked on the worker thread.
     */
    public interface DbDownloaderCallback {
        void onProgressChanged(PrepareProgress progress);

        void onCompleted(boolean success, String str, DocumentReaderException error);
    }

    public static class Builder {
        private CoreWrapper coreWrapper;
        private String applicationPath;
        private String storagePath;
        private boolean checkOnly;

        public Builder() {
        }

        public Builder setApplicationPath(String applicationPath) {
            this.applicationPath = applicationPath;
            return this;
        }

        public Builder setStoragePath(String storagePath) {
            this.storagePath = storagePath;
            return this;
        }

        public Builder setCheckOnly(boolean checkOnly) {
            this.checkOnly = checkOnly;
            return this;
        }

        /**
         * The core wrapper is given here rather than through a setter, and any path left unset
         * reaches the manager as null.
         */
        public DbDownloadManager build(CoreWrapper coreWrapper) {
            return new DbDownloadManager(coreWrapper, this.applicationPath, this.storagePath, this.checkOnly);
        }
    }

}
