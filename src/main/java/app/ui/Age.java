package app.ui;

/**
 * No range checks: negative or oversized parts are stored as given.
 */
public final class Age {
    private final int days;
    private final int months;
    /**
     * Package-visible, unlike days and months.
     */
    final int years;

    /**
     * Creates a new instance of the [Age] class with the provided parameters.
     *
     * @param days The number of days.
     * @param months The number of months.
     * @param years The number of years.
     */
    public Age(int days, int months, int years) {
        this.days = days;
        this.months = months;
        this.years = years;
    }

    public String toString() {
        return "Age(days=" + this.days + ", months=" + this.months + ", years=" + this.years + ')';
    }

    public int hashCode() {
        // Example: Age(1, 2, 3) hashes to ((1 * 31 + 2) * 31) + 3 = 1026.
        return (((Integer.hashCode(this.days) * 31) + Integer.hashCode(this.months)) * 31) + Integer.hashCode(this.years);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Age)) {
            return false;
        }
        Age age = (Age) other;
        if (this.days != age.days) {
            return false;
        }
        if (this.months != age.months) {
            return false;
        }
        if (this.years != age.years) {
            return false;
        }
        return true;
    }
}
