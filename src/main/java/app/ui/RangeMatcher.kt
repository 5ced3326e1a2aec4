package app.ui

object RangeMatcher {
    // A type of 0 or 2 or a mode of 0 leaves the range open.
    private fun isFullySpecified(it: RangeSpec) =
        it.type != 0 &&
                it.type != 2 &&
                it.mode != 0

    private fun isUnset(spec: RangeSpec): Boolean {
        return spec.type == 0 ||
                spec.type == 2 ||
                spec.mode == 0
    }

    @JvmStatic
    fun containsMatchingRange(
        desired: RangeSpec,
        candidates: Set<RangeSpec>,
    ): Boolean {
        // A fully given range must appear exactly; an open one acts as a wildcard, and then every
        // candidate must be fully specified or this throws.
        if (!isUnset(desired)) return desired in candidates
        return candidates.any { range ->
            if (!isFullySpecified(range)) {
                throw IllegalStateException("Fully specified range is not actually fully specified.")
            }
            if (desired.mode != 0 && desired.mode != range.mode) {
                return@any false
            }
            if (!isFullySpecified(range)) {
                throw IllegalStateException("Fully specified range is not actually fully specified.")
            }
            // Desired type 0 matches any type, type 2 any type but 1; desired mode 0 matches any
            // mode, per the check above.
            desired.type == 0 || (desired.type == 2 && range.type != 1) || desired.type == range.type
        }
    }


}
