package app.ui

object StringUtils {
    /**
     * The text cut to at most maxLength characters.
     */
    @JvmStatic
    fun truncate(text: String, maxLength: Int): String = text.take(maxLength)
}
