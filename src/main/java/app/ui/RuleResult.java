/*
 * Immutable pairing of a rule with whether an item passed it; equality and hashing use both
 * fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class RuleResult {

    public final boolean isValid;

    public final Rule rule;

    public RuleResult(boolean z, Rule rule) {
        // The rule must be non-null, which hashCode relies on.
        Intrinsics.checkNotNullParameter(rule, "");
        this.isValid = z;
        this.rule = rule;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("RuleResult(isValid=");
        sb.append(this.isValid);
        sb.append(", rule=");
        sb.append(this.rule);
        sb.append(')');
        return sb.toString();
    }

    public final int hashCode() {
        // Example: isValid true gives 31 + rule.hashCode(), and false gives rule.hashCode() alone.
        return ((this.isValid ? 1 : 0) * 31) + this.rule.hashCode();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RuleResult)) {
            return false;
        }
        RuleResult ruleResult = (RuleResult) obj;
        if (this.isValid != ruleResult.isValid) {
            return false;
        }
        return Intrinsics.areEqual(this.rule, ruleResult.rule);
    }
}
