package app.ui

import com.google.gson.JsonArray
import com.google.gson.JsonParser

/**
 * Keeps only the last frame of a capture package, the captured one the analysis reads. Text that
 * is not a package with frames is returned unchanged.
 */
object FrameAdjuster {
    fun adjustFrames(pkg: String): String = try {
        val json = JsonParser.parseString(pkg).asJsonObject
        val frames = json.getAsJsonArray("frames")
        if (frames != null && frames.size() > 1) {
            json.add("frames", JsonArray().apply { add(frames.last()) })
        }
        json.toString()
    } catch (e: Exception) {
        pkg
    }
}
