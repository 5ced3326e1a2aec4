package app.ui

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream

/** Turns a document image into the Base64 JPEG text that ContentItem keeps (see loadBitmap). */
object ImageEncoder {
    fun encodeBitmap(bitmap: Bitmap): String {
        val output = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output)
        return Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP)
    }
}
