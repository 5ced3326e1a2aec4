package app.ui

object VersionComparator {
    /** Compares dotted versions part by part as numbers ("2.10" > "2.9"); a missing part is 0. -1, 0 or 1. */
    fun compare(first: String, second: String): Int {
        val a = first.split('.').map { it.trim().toIntOrNull() ?: 0 }
        val b = second.split('.').map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val c = a.getOrElse(i) { 0 }.compareTo(b.getOrElse(i) { 0 })
            if (c != 0) return c.coerceIn(-1, 1)
        }
        return 0
    }
}
