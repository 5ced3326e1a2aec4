package app.ui;

/**
 * Equality and hashCode both use value and range, so two groups are equal only when both match,
 * and hash-based collections stay consistent.
 */
public final class MatchGroup {
    private final String value;
    public final biw range;

    public MatchGroup(String value, biw range) {
        bhy.i(value, "");
        bhy.i(range, "");
        this.value = value;
        this.range = range;
    }

    public final String toString() {
        return "MatchGroup(value=" + this.value + ", range=" + this.range + ')';
    }

    public final int hashCode() {
        // Computed as value hash times 31 plus range hash; it must use the same fields as equals.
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
        if (!bhy.v(this.value, matchGroup.value)) {
            return false;
        }
        if (!bhy.v(this.range, matchGroup.range)) {
            return false;
        }
        return true;
    }
}
