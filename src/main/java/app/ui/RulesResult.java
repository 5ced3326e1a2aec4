package app.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class RulesResult {
    public final boolean overallResult;
    public final List<RuleResult> ruleResults;

    /**
     * Creates a new instance of the [RulesResult] class with the provided parameters.
     *
     * @param overallResult The overall result of the evaluation.
     * @param ruleResults The list of individual rule results.
     */
    public RulesResult(boolean overallResult, List<RuleResult> ruleResults) {
        // A null list is rejected up front, so hashCode and equals can use it unguarded.
        Intrinsics.checkNotNullParameter(ruleResults, "");
        this.overallResult = overallResult;
        // The list is kept as given, not copied. Changes made through the caller's reference alter
        // hashCode and equals.
        this.ruleResults = ruleResults;
    }

    public String toString() {
        return "RulesResult(overallResult=" + this.overallResult + ", ruleResults=" + this.ruleResults + ')';
    }

    public int hashCode() {
        int hashCodeOverallResult = this.overallResult ? 1 : 0;
        int hashCodeRuleResults = this.ruleResults.hashCode();
        // Example: true with a list hashing to 5 gives 1 * 31 + 5 = 36.
        return hashCodeOverallResult * 31 + hashCodeRuleResults;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RulesResult)) {
            return false;
        }
        RulesResult rulesResult = (RulesResult) other;
        if (this.overallResult != rulesResult.overallResult) {
            return false;
        }
        if (Intrinsics.areEqual(this.ruleResults, rulesResult.ruleResults)) {
            return true;
        }
        return false;
    }
}
