/*
 * Immutable value pairing a non-null country code with a maximum range; equality and hashing use
 * both fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class IssueDateRange {

    final int maxRange;

    final String countryCode;

    public IssueDateRange(String str, int i) {
        // A null country code is rejected here, so equals and hashCode can rely on the field being
        // non-null.
        Intrinsics.checkNotNullParameter(str, "");
        this.countryCode = str;
        this.maxRange = i;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("IssueDateRange(countryCode=");
        sb.append(this.countryCode);
        sb.append(", maxRange=");
        sb.append(this.maxRange);
        sb.append(')');
        return sb.toString();
    }

    public final int hashCode() {
        // Integer.hashCode returns the value itself, so a code hash h with range 5 gives 31*h + 5.
        return (this.countryCode.hashCode() * 31) + Integer.hashCode(this.maxRange);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IssueDateRange)) {
            return false;
        }
        IssueDateRange issueDateRange = (IssueDateRange) obj;
        if (!Intrinsics.areEqual((Object) this.countryCode, (Object) issueDateRange.countryCode)) {
            return false;
        }
        return this.maxRange == issueDateRange.maxRange;
    }
}
