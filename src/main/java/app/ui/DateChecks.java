/*
 * Date and limit helpers for validation rules. Each helper catches any exception, hands it to the
 * registered ErrorReporting listener if one is set, and returns a negative default (false or 0)
 * instead of propagating it. Dates are parsed by DateUtils.parseDate, and a date it cannot parse
 * gives false rather than an error.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public final class DateChecks {
    static final boolean isAfter(String str, String str2) {
        try {
            DateUtils dateUtils = DateUtils.INSTANCE;
            Date parseDate = dateUtils.parseDate(str);
            DateUtils dateUtils2 = DateUtils.INSTANCE;
            Date parseDate2 = dateUtils2.parseDate(str2);
            // The comparison is strict: equal instants return false.
            return (parseDate == null || parseDate2 == null) ? false : parseDate.after(parseDate2);
        } catch (Exception e) {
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

    /**
     * Reads the config value for configKey as a map from document type to number. It returns that
     * type's entry truncated to int, and falls back to the OTHERS entry when the type is missing.
     */
    static final int lookupLimit(String docType, ConfigKey configKey) {
        Map map;
        int i = 0;
        try {
            ExtrasStore extrasStore = ExtrasStore.INSTANCE;
            Intrinsics.checkNotNullParameter(configKey, "");
            Object value = extrasStore.getValue(configKey);
            if (value instanceof Map) {
                map = (Map) value;
            } else {
                map = null;
            }
            if (map == null) {
                return 0;
            }
            // Values must be Double. Any other type throws ClassCastException, which is reported
            // below, and the result is 0.
            Double d = (Double) map.get(docType);
            // Example: a map holding only OTHERS at 3.0 gives 3 for any unlisted type. If neither
            // key is present, or the config value is not a map, the result is 0.
            if (d == null && (d = (Double) map.get("OTHERS")) == null) {
                return 0;
            }
            // The cast truncates toward zero, so 2.9 becomes 2.
            return (int) d.doubleValue();
        } catch (Exception e) {
            ErrorForwarder errorForwarder = ErrorForwarder.INSTANCE;
            Throwable throwable = e;
            Intrinsics.checkNotNullParameter(throwable, "");
            ErrorReporting errorReporting = ErrorReporting.INSTANCE;
            ErrorListener reporter = ErrorReporting.getReporter();
            if (reporter != null) {
                reporter.report(throwable);
            }
            return i;
        }
    }

    /**
     * Returns true when the first date is no earlier than the second date moved back i months.
     * There is no upper bound, so a first date after the second also passes.
     */
    public static final boolean isWithinMonths(String str, String str2, int i) {
        try {
            DateUtils dateUtils = DateUtils.INSTANCE;
            Date parseDate = dateUtils.parseDate(str);
            DateUtils dateUtils2 = DateUtils.INSTANCE;
            Date parseDate2 = dateUtils2.parseDate(str2);
            if (parseDate == null || parseDate2 == null) {
                return false;
            }
            Calendar calendar = Calendar.getInstance();
            Intrinsics.checkNotNullExpressionValue(calendar, "");
            Calendar calendar2 = Calendar.getInstance();
            Intrinsics.checkNotNullExpressionValue(calendar2, "");
            calendar.setTime(parseDate);
            calendar2.setTime(parseDate2);
            // Field 2 is Calendar.MONTH, so i counts calendar months. If the day does not exist in
            // the target month, Calendar clamps it to that month's last day.
            calendar2.add(2, -i);
            // Example with i = 6: a first date five months before the second passes, and one seven
            // months before fails. The equality test makes the boundary inclusive.
            return calendar.after(calendar2) || Intrinsics.areEqual(calendar, calendar2);
        } catch (Exception e) {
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
