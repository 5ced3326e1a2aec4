/*
 * Passes an item only when the age computed from its body reaches the configured MINIMUM_AGE.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class MinimumValueRule extends Rule {

    private Integer cachedMinimum;

    @Override // app.ui.Rule
    public final boolean matches(ContentItem contentItem) {
        Intrinsics.checkNotNullParameter(contentItem, "");
        String str = contentItem.body;

        ExtrasStore extrasStore = ExtrasStore.INSTANCE;
        ConfigKey configKey = ConfigKey.MINIMUM_AGE;
        Intrinsics.checkNotNullParameter(configKey, "");
        Object obj = extrasStore.getValue(configKey);
        Intrinsics.checkNotNull(obj, "");
        // The config value must be a non-null Integer. Otherwise this line throws, and nothing in
        // this method catches the exception.
        int intValue = ((Integer) obj).intValue();

        AgeCalculator ageCalculator = AgeCalculator.INSTANCE;
        Integer ageFromDob = AgeCalculator.getAgeFromDob(str);

        // The bound is inclusive: with a minimum of 18, age 18 passes and 17 fails. A body the
        // calculator cannot parse gives null, which also fails.
        if (ageFromDob == null || ageFromDob.intValue() < intValue) {
            return false;
        }

        return true;
    }
}
