/*
 * Passes an item when the age computed from its body lies between 0 and maxAge, both bounds
 * inclusive.
 */
package app.ui;

import kotlin.ranges.IntRange;

import kotlin.jvm.internal.Intrinsics;

public final class ValidAgeRule extends Rule {

    private final int maxAge;

    public ValidAgeRule(DocumentType documentType) {
        super(documentType);
        Intrinsics.checkNotNullParameter(documentType, "");
        // Fixed at 120 for every instance; the constructor takes no limit.
        this.maxAge = 120;
    }

    @Override // app.ui.Rule
    public final boolean matches(ContentItem contentItem) {
        Intrinsics.checkNotNullParameter(contentItem, "");
        String str = contentItem.body;
        int i = this.maxAge;
        IntRange intRange = new IntRange(0, i);
        AgeCalculator ageCalculator = AgeCalculator.INSTANCE;
        Integer ageFromDob = AgeCalculator.getAgeFromDob(str);
        // Example: age 120 passes, while 121 or a negative age fails. A body the calculator cannot
        // parse gives null, which also fails.
        return ageFromDob != null && intRange.getFirst() <= ageFromDob.intValue() && ageFromDob.intValue() <= intRange.getLast();
    }
}
