package app.ui

import androidx.camera.core.DynamicRange

object RangeMatcher {
    // An encoding of 0 or 2 or a bit depth of 0 leaves the range open.
    private fun isFullySpecified(it: DynamicRange) =
        it.encoding != 0 &&
                it.encoding != 2 &&
                it.bitDepth != 0

    private fun isUnset(spec: DynamicRange): Boolean {
        return spec.encoding == 0 ||
                spec.encoding == 2 ||
                spec.bitDepth == 0
    }

    @JvmStatic
    fun containsMatchingRange(
        desired: DynamicRange,
        candidates: Set<DynamicRange>,
    ): Boolean {
        // A fully given range must appear exactly; an open one acts as a wildcard, and then every
        // candidate must be fully specified or this throws.
        if (!isUnset(desired)) return desired in candidates
        return candidates.any { range ->
            if (!isFullySpecified(range)) {
                throw IllegalStateException("Fully specified range is not actually fully specified.")
            }
            if (desired.bitDepth != 0 && desired.bitDepth != range.bitDepth) {
                return@any false
            }
            if (!isFullySpecified(range)) {
                throw IllegalStateException("Fully specified range is not actually fully specified.")
            }
            // Desired encoding 0 matches any encoding, 2 any but 1; desired bit depth 0 matches any
            // bit depth, per the check above.
            desired.encoding == 0 || (desired.encoding == 2 && range.encoding != 1) || desired.encoding == range.encoding
        }
    }


}
