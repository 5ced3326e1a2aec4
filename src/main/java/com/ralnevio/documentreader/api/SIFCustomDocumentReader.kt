package com.ralnevio.documentreader.api

import android.content.Context
import com.ralnevio.documentreader.api.completions.IDocumentReaderPrepareCompletion
import com.ralnevio.documentreader.api.completions.model.PrepareProgress
import com.ralnevio.documentreader.api.errors.DocumentReaderException
import org.json.JSONObject

/**
 * Checks for and installs a newer document database for the reader through DbDownloadManager;
 * [databaseId] names the database. The check completes with true when an update is available,
 * its error carrying the target version; the update completes with true once it is installed.
 */
class SIFCustomDocumentReader {

    fun isRequireUpdate(context: Context, databaseId: String, completion: IDocumentReaderPrepareCompletion) =
        start(context, databaseId, true, completion)

    fun runAutoUpdate(context: Context, databaseId: String, completion: IDocumentReaderPrepareCompletion) =
        start(context, databaseId, false, completion)

    private fun start(context: Context, databaseId: String, checkOnly: Boolean, completion: IDocumentReaderPrepareCompletion) {
        DbDownloadManager.Builder()
            .setApplicationPath(context.filesDir.absolutePath)
            .setStoragePath(context.filesDir.absolutePath)
            .setCheckOnly(checkOnly)
            .build(CoreWrapper())
            .start(context, databaseId, object : DbDownloadManager.DbDownloaderCallback {
                override fun onProgressChanged(progress: PrepareProgress) =
                    completion.onPrepareProgressChanged(progress.progress)

                override fun onCompleted(success: Boolean, str: String?, error: DocumentReaderException?) =
                    if (checkOnly && success && str != null) completion.onPrepareCompleted(true, DocumentReaderException(0, JSONObject(str).optString("version", str)))
                    else completion.onPrepareCompleted(success && !checkOnly, error)
            })
    }
}
