/*
 * Parses a dotted numeric version string into an int array and orders versions part by part
 * numerically. The constructor drops everything from the first '-' on, splits the rest on '.', and
 * parses each piece with Integer.valueOf; compareTo delegates to compareVersions.
 */
package app.ui;

import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class Version implements Comparable {
    private final int[] parts;

    public Version(String str) {
        Intrinsics.checkNotNullParameter(str, "");
        CharSequence input = (CharSequence) str;
        // Anything after the first '-' (a pre-release suffix) is ignored.
        Collection pieces = (Collection) new Regex("\\-").split(input, 0);
        int i = 0;
        // split yields at least one piece, so index 0 exists; an empty string, an empty piece as
        // in "1..2", a non-numeric piece or a value beyond int range makes Integer.valueOf throw
        // NumberFormatException.
        CharSequence core = (CharSequence) ((String[]) pieces.toArray(new String[0]))[0];
        String[] strArr = (String[]) ((Collection) new Regex("\\.").split(core, 0)).toArray(new String[0]);
        this.parts = new int[strArr.length];
        int length = strArr.length;
        for (; i < length; i++) {
            Integer value = Integer.valueOf(strArr[i]);
            Intrinsics.checkNotNullExpressionValue(value, "");
            this.parts[i] = ((Number) value).intValue();
        }
    }

    /**
     * A non-Version argument throws ClassCastException.
     */
    public final int compareTo(Object obj) {
        return compareVersions((Version) obj);
    }

    public final int compareVersions(Version version) {
        Intrinsics.checkNotNullParameter(version, "");
        int length = Math.max(this.parts.length, version.parts.length);
        for (int i = 0; i < length; i++) {
            // Missing parts count as 0, so "1.2" equals "1.2.0".
            int[] own = this.parts;
            int left;
            if (i < own.length) {
                left = own[i];
            } else {
                left = 0;
            }
            int[] other = version.parts;
            int right;
            if (i < other.length) {
                right = other[i];
            } else {
                right = 0;
            }
            // Numeric, not text, order: "1.2" against "1.10" compares 2 with 10 and returns -1.
            if (left != right) {
                return left < right ? -1 : 1;
            }
        }
        return 0;
    }
}
