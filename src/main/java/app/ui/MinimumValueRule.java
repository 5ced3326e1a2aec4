package app.ui;

public final class MinimumValueRule extends Rule {

    private Integer cachedMinimum;

    @Override // app.ui.Rule
    public final boolean matches(ContentItem contentItem) {
        Intrinsics.i(contentItem, "");
        String str = contentItem.body;

        ExtrasStore extrasStore = ExtrasStore.instance;
        ConfigKey configKey = ConfigKey.MINIMUM_AGE;
        Intrinsics.i(configKey, "");
        Object obj = ExtrasStore.getValue(configKey);
        Intrinsics.a(obj, "");
        // The MINIMUM_AGE config must hold an Integer, or this cast throws; nothing here catches
        // it.
        int intValue = ((Integer) obj).intValue();

        AgeCalculator ageCalculator = AgeCalculator.INSTANCE;
        Integer ageFromDob = AgeCalculator.getAgeFromDob(str);

        // An age equal to the minimum passes. An unparseable birth date fails.
        if (ageFromDob == null || ageFromDob.intValue() < intValue) {
            return false;
        }

        return true;
    }
}
