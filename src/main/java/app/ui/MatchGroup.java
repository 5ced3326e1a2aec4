/*
 * Value object pairing a matched string with its IntRange, with equals, hashCode and toString all
 * built from both fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

public final class MatchGroup {
    private final String value;
    public final IntRange range;

    /**
     * A null value or range throws here.
     */
    public MatchGroup(String value, IntRange range) {
        Intrinsics.checkNotNullParameter(value, "");
        Intrinsics.checkNotNullParameter(range, "");
        this.value = value;
        this.range = range;
    }

    public final String toString() {
        return "MatchGroup(value=" + this.value + ", range=" + this.range + ')';
    }

    public final int hashCode() {
        // 31 times the value hash plus the range hash, wrapping on int overflow; equals compares
        // the same two fields, so equal groups hash alike.
        return (this.value.hashCode() * 31) + this.range.hashCode();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MatchGroup)) {
            return false;
        }
        MatchGroup matchGroup = (MatchGroup) obj;
        if (!Intrinsics.areEqual(this.value, matchGroup.value)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.range, matchGroup.range)) {
            return false;
        }
        return true;
    }
}
