package app.ui

/** Cursor of ProfileLauncher's hidden-string decoder; decode is its entry point and is not provided. */
class CharCipher {
    var position = 0
    var index = 0

    companion object {
        @JvmStatic
        fun decode(key: Long, encoded: CharArray, offset: Int): CharArray =
            throw UnsupportedOperationException("hidden string")
    }
}
