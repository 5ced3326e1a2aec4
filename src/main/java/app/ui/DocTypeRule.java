/*
 * Fails an item when any attachment whose check type is required reports result 0. The
 * CHECK_REQUIREMENTS config decides which types are required.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.util.AbstractMap;
import kotlin.collections.EmptyList;
import java.util.List;

public final class DocTypeRule extends Rule {
    public DocTypeRule(DocumentType documentType) {
        super(documentType);
        Intrinsics.checkNotNullParameter(documentType, "");
    }

    @Override // app.ui.Rule
    public final boolean matches(ContentItem contentItem) {
        Intrinsics.checkNotNullParameter(contentItem, "");
        ExtrasStore extrasStore = ExtrasStore.INSTANCE;
        ConfigKey configKey = ConfigKey.CHECK_REQUIREMENTS;
        Intrinsics.checkNotNullParameter(configKey, "");
        // The config value is turned into text with toString and parsed again, so that its values
        // come out as Integer.
        AbstractMap abstractMap = (LinkedTreeMap) new Gson().fromJson(extrasStore.getValue(configKey).toString(), new DocTypeMapToken().getType());
        List list = contentItem.attachments;
        if (list == null) {
            // A null attachment list is treated as empty, so the item passes.
            list = EmptyList.INSTANCE;
        }
        int i = 0;
        // count required checks whose result is 0
        for (Object item : list) {
            ResultEnvelope resultEnvelope = (ResultEnvelope) item;
            Integer num = (Integer) abstractMap.get(resultEnvelope.getType());
            // Only types flagged 1 count. Unknown types, other flag values and a null result never
            // fail the item. Example: with {A=1, B=0}, an A attachment returning 0 fails the item,
            // while a B attachment returning 0 does not.
            if (num != null && num.intValue() == 1) {
                Integer result = resultEnvelope.getResult();
                if (result != null && result.intValue() == 0) {
                    i++;
                }
            }
        }
        return i == 0;
    }
}
