/*
 * A data class holding one content entry's text, media, flags and nested lists, with a method that
 * turns its Base64 image text into a Bitmap. The image comes from imageData, or from imageFallback
 * when imageData is blank. Any decode failure is reported and gives null instead of propagating.
 */
package app.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

data class ContentItem (   var timestamp: Long = 0L,
val key: String? = "",
val scope: String? = "",
@JvmField val name: String? = "",
val message: String? = "",
val caption: String? = "",
@JvmField val body: String? = "",
@JvmField val description: String? = "",
@JvmField val extra: String? = "",
@JvmField val subtitle: String? = "",
var group: String? = "",

@JvmField val url: String? = "",
@JvmField val videoUrl: String? = "",

@JvmField var zone: String? = "",
var label: String? = "",
@JvmField var error: String? = "",
val note: String? = "",
val imageData: String? = "",
val imageFallback: String? = ""  ,
val category: String? = "",
@JvmField val headline: String = "",
val isPrimary: Boolean = true,
val sponsored: Boolean = false,
var rated: Boolean = false,
var duration: Long = 0L,
@JvmField var items: List<KeyValueScore>? = emptyList(),
var tags: List<KeyValuePair>? = emptyList(),

var summary: String = "",
var owner: ServiceError? = null,
@JvmField var state: DocumentType? = DocumentType.PASSPORT,
var rank: Int? = null,
var installed: Boolean = false,
var hint: String? = null,
@JvmField var status: String? = "",
@JvmField var author: String? = "",
var createdAt: Long = 0L ) {
    /**
     * These three are declared in the class body, so equals, hashCode, copy and toString ignore
     * them, and copy() resets them to their defaults.
     */
    var priority: Int? = null
    var expanded: Boolean = false
    @JvmField var attachments: List<ResultEnvelope> = emptyList()

    fun loadBitmap(): Bitmap? {
        return try {
            // Both null and "" in imageData fall through to imageFallback; the fallback itself is
            // not checked.
            val pureBase64Encoded = if (imageData.isNullOrEmpty()) {
                imageFallback
            } else {
                imageData
            }
            // Invalid Base64 throws IllegalArgumentException here, which the catch below reports.
            val decodedString: ByteArray = Base64.decode(pureBase64Encoded, Base64.DEFAULT)
            // Valid Base64 that is not an image makes decodeByteArray return null without
            // throwing.
            BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
        } catch (e: Exception) {
            // Hand the failure to the crash reporter, if one is set up
            ApplicationHolder.errorReporter?.report(e)
            null
        }
    }

    companion object

}
