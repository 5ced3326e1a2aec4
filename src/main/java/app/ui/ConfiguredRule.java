/*
 * A rule driven by a JSON map from localized document category to a flag. When the item's category
 * is flagged true, the item's subtitle must be a future date; otherwise the item passes. The JSON
 * is parsed again on every matches call, and any failure is reported and fails the rule.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;

import java.util.Map;

public final class ConfiguredRule extends Rule {

    private final String configJson;

    public ConfiguredRule(String str) {
        super(null);
        this.configJson = str;
    }

    @Override // app.ui.Rule
    public final boolean matches(ContentItem contentItem) {
        boolean z;
        Intrinsics.checkNotNullParameter(contentItem, "");
        try {
            // A null config makes fromJson return null, and the check on the next line then
            // throws; the catch below handles that exception.
            Object fromJson = new Gson().fromJson(this.configJson, new ConfigMapToken().getType());
            Intrinsics.checkNotNullExpressionValue(fromJson, "");
            Map map = (Map) fromJson;
            DocumentType documentType = contentItem.state;
            String str = null;
            // Example: if the config maps the item's localized category to true, the result is
            // isFutureDate(subtitle). If the category maps to false or is absent, control falls
            // through and the result is true.
            if (map.containsKey(documentType != null ? LocaleSettings.localize(documentType.category) : null)) {
                DocumentType documentType2 = contentItem.state;
                if (documentType2 != null) {
                    str = LocaleSettings.localize(documentType2.category);
                }
                if (Intrinsics.areEqual(map.get(str), Boolean.TRUE)) {
                    z = DateUtils.INSTANCE.isFutureDate(contentItem.subtitle);
                    return z;
                }
            }
            z = true;
            return z;
        } catch (Exception e) {
            // Errors from parsing or from the date check go to the registered reporter, if one is
            // set, and the rule fails instead of throwing.
            ErrorForwarder errorForwarder = ErrorForwarder.INSTANCE;
            Throwable throwable = e;
            Intrinsics.checkNotNullParameter(throwable, "");
            ErrorReporting errorReporting = ErrorReporting.INSTANCE;
            ErrorListener reporter = ErrorReporting.getReporter();
            if (reporter != null) {
                reporter.report(throwable);
            }
            return false;
        }
    }
}
