/*
 * Holds a label with optional Integer min and max bounds. equals compares all three fields with
 * null-safe equality, and toString prints each of them.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class AgeGroup {
    Integer max;
    Integer min;
    String label;

    @Override
    public final String toString() {
        return "AgeGroup(label=" + this.label + ", min=" + this.min + ", max=" + this.max + ')';
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AgeGroup)) return false;
        AgeGroup other = (AgeGroup) o;
        if (!Intrinsics.areEqual(this.label, other.label)) return false;
        if (!Intrinsics.areEqual(this.min, other.min)) return false;
        if (!Intrinsics.areEqual(this.max, other.max)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // A constant 0 stays consistent with equals, because any two equal AgeGroups always get
        // the same hash.
        return 0;
    }
}
