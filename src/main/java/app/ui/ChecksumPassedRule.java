/*
 * Passes a content item only when its CHECKSUM entry reports the value Passed.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public final class ChecksumPassedRule extends Rule {
    public ChecksumPassedRule(DocumentType documentType) {
        super(documentType);
        Intrinsics.checkNotNullParameter(documentType, "");
    }

    @Override // app.ui.Rule
    public final boolean matches(ContentItem contentItem) {
        Intrinsics.checkNotNullParameter(contentItem, "");
        List<KeyValueScore> list = contentItem.items;
        String str = null;
        KeyValueScore keyValueScore = null;
        if (list != null) {
            Iterator<KeyValueScore> it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                KeyValueScore next = it.next();
                // The search stops at the first entry keyed CHECKSUM, so if the key appears more
                // than once only the earliest entry counts.
                if (Intrinsics.areEqual(((KeyValueScore) next).getKey(), "CHECKSUM")) {
                    keyValueScore = next;
                    break;
                }
            }
            KeyValueScore keyValueScore2 = keyValueScore;
            if (keyValueScore2 != null) {
                str = keyValueScore2.getValue();
            }
        }
        // This is a case-sensitive exact match. A null item list, a missing CHECKSUM entry or a
        // null value all leave str null, and the rule fails.
        return Intrinsics.areEqual((Object) str, (Object) "Passed");
    }
}
