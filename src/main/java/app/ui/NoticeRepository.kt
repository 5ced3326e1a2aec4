package app.ui

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken

/**
 * Repository to read notices from JSON format and provide to internal information use.
 */
object NoticeRepository {
    /**
     * Replaced wholesale on every parse. Nothing here synchronises access.
     */
    private var notices : List<DiagnosticRecord>? = null
    //To store notices with category type
    private val noticesByCategory = linkedMapOf<String, ArrayList<DiagnosticRecord>>()

    @JvmStatic
    fun parseNotices(noticesString : String?) {
        try {
            // Cleared first so old and new notices never mix. A failure part-way through leaves
            // notices null while some categories may already be filled.
            noticesByCategory.clear()
            notices = null
            val tokenType = object : TypeToken<LinkedTreeMap<String, List<NoticeItem>>>() {}.type
            // Only the "en" list is read. Null or empty input makes Gson return null, the lookup
            // then throws, and the error is recorded, leaving no notices. The first record
            // argument is the 1-based position: the third notice gets 3.
            notices = Gson().fromJson<LinkedTreeMap<String, List<NoticeItem>>>(noticesString, tokenType)["en"]?.mapIndexed { i, it ->
                val record = DiagnosticRecord(i + 1, null, it.title, it.content, null, null)
                //Check if key already exist
                if(noticesByCategory.containsKey(it.category)){
                    //If exists, add this agreement to existing category
                    noticesByCategory[it.category]?.add(record)
                }else{
                    //Else create new category with array list as value
                    noticesByCategory[it.category] = arrayListOf(record)
                }
                record
            }
        } catch (ex: Exception) {
            try {
                FirebaseCrashlytics.getInstance().recordException(ex)
            } catch (_: Exception) {}
        }
    }

    /**
     * Get all read notices
     */
    @JvmStatic
    fun getNotices() : List<DiagnosticRecord>{
        return notices?: emptyList()
    }

    /**
     * Get notices by category
     * returns empty list if not found
     */
    @JvmStatic
    fun getNoticesByCategory(cat : String) : List<DiagnosticRecord>{
        return noticesByCategory[cat] ?: emptyList()
    }

    /**
     * Get categories available in notices
     */
    @JvmStatic
    fun getCategories() : List<String>{
        // Categories come back in first-seen order because the map is linked.
        return noticesByCategory.keys.toList()
    }

    data class NoticeItem(
        @SerializedName("title") var title: String,
        @SerializedName("category") var category: String,
        @SerializedName("content") var content: String,
    ){
        override fun toString(): String
                = "d(c=${title}, d=${category}, e=${content})"
        /**
         * Uses the same three fields as equals, combined with the usual multiplier of 31.
         */
        override fun hashCode(): Int
                = (((title.hashCode()*31)+category.hashCode())*31)+content.hashCode()

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NoticeItem) return false
            if(this.title != other.title) return false
            if(this.category != other.category) return false
            if(this.content != other.content) return false
            return true
        }
    }
}
