/*
 * Writes JSON text to timestamped files under the app's external files directory, and reads text
 * assets. Failures in either are sent to ApplicationHolder.errorReporter instead of being thrown.
 */
package app.ui

import android.content.Context
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

object FileUtils {

    fun saveJsonToFile(type: String, json: String, suffix: String) {
        try {
            // Each type gets its own subfolder named after it, and mkdirs also creates any missing
            // parent folders.
            val dir = File(
                ApplicationHolder.applicationContext.getExternalFilesDir(null),
                type
            )
            if (!dir.exists()) {
                dir.mkdirs()
            }

            val formattedTime = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ssXXX",
                Locale.ENGLISH
            ).format(ServerClock.now())

            // Joins type, suffix, server time with its zone offset, and the device millisecond
            // count. The millisecond count keeps names distinct when two files fall in the same
            // server second.
            val filename = type + "_" + suffix + "_" + formattedTime + "_" + System.currentTimeMillis() + ".json"

            val file = File(dir, filename)
            file.createNewFile()
            val destFile = file.absoluteFile
            // Any existing content is replaced, and use closes the writer even if write throws.
            BufferedWriter(FileWriter(destFile)).use {
                it.write(json)
            }
        } catch (e: Exception) {
            ApplicationHolder.errorReporter?.report(e)
        }
    }

    fun readAssetText(context: Context, path: String): String? =
        try {
            // Reads the whole asset as text with Charsets.UTF8 and closes the reader. Only
            // IOException is caught, and it gives null.
            context.assets.open(path).bufferedReader(Charsets.UTF8).use { it.readText() }
        } catch (e: IOException) {
            ApplicationHolder.errorReporter?.report(e)
            null
        }
}
