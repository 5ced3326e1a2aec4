/*
 * Checks eight text fields of a content item against NameValidator patterns and passes only if
 * every check holds. All eight checks run before the final conjunction, so every validator is
 * called even after an earlier one has failed.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.regex.Pattern;

public final class DocumentFieldsRule extends Rule {
    public DocumentFieldsRule(DocumentType documentType) {
        super(documentType);
        Intrinsics.checkNotNullParameter(documentType, "");
    }

    @Override // app.ui.Rule
    public final boolean matches(ContentItem contentItem) {
        boolean z;
        boolean z2;
        boolean z5;
        Intrinsics.checkNotNullParameter(contentItem, "");
        NameValidator nameValidator = NameValidator.INSTANCE;
        String name = contentItem.name;
        NameValidator nameValidator2 = NameValidator.INSTANCE;
        // The name is checked with isValidWithPattern and the status with isValidText; the
        // remaining fields go through matchesPattern.
        boolean isValidWithPattern = nameValidator.isValidWithPattern(name, nameValidator2.getNameLettersPattern());
        NameValidator nameValidator3 = NameValidator.INSTANCE;
        String str = contentItem.status;
        NameValidator nameValidator4 = NameValidator.INSTANCE;
        Pattern pattern = nameValidator4.getNameLettersPattern2();
        boolean isValidText = nameValidator3.isValidText(str, pattern, 39, true);
        NameValidator nameValidator5 = NameValidator.INSTANCE;
        String str2 = contentItem.videoUrl;
        NameValidator nameValidator6 = NameValidator.INSTANCE;
        CharSequence charSequence;
        // Matching the videoUrl pattern is not enough on its own: url must also be non-null and
        // non-empty for this check to pass.
        if (nameValidator5.matchesPattern(str2, nameValidator6.getLettersPattern(), 3, true) && (charSequence = contentItem.url) != null && charSequence.length() != 0) {
            z = true;
        } else {
            z = false;
        }
        NameValidator nameValidator7 = NameValidator.INSTANCE;
        String str3 = contentItem.description;
        NameValidator nameValidator8 = NameValidator.INSTANCE;
        CharSequence charSequence2;
        // Same pairing as above: description must match the upper-letters pattern, and extra must
        // be non-null and non-empty.
        if (nameValidator7.matchesPattern(str3, nameValidator8.getUpperLettersPattern(), 3, true) && (charSequence2 = contentItem.extra) != null && charSequence2.length() != 0) {
            z2 = true;
        } else {
            z2 = false;
        }
        // headline must be non-empty, free of disallowed characters and at most 14 long
        if (contentItem.headline.length() > 0) {
            NameValidator nameValidator9 = NameValidator.INSTANCE;
            // Because find() scans the whole headline, a single disallowed character anywhere
            // fails it. For example, a 10-character headline containing one such character fails,
            // and so does any 15-character headline.
            z5 = !nameValidator9.getAlnumPattern().matcher(contentItem.headline).find() && contentItem.headline.length() <= 14;
        } else {
            z5 = false;
        }
        NameValidator nameValidator10 = NameValidator.INSTANCE;
        String str6 = contentItem.error;
        NameValidator nameValidator11 = NameValidator.INSTANCE;
        boolean isValidField = nameValidator10.matchesPattern(str6, nameValidator11.getFreeTextPattern(), 999, true);
        NameValidator nameValidator12 = NameValidator.INSTANCE;
        String str7 = contentItem.author;
        NameValidator nameValidator13 = NameValidator.INSTANCE;
        boolean isValidField2 = nameValidator12.matchesPattern(str7, nameValidator13.getAlnumPattern2(), 20, true);
        NameValidator nameValidator14 = NameValidator.INSTANCE;
        String str8 = contentItem.zone;
        NameValidator nameValidator15 = NameValidator.INSTANCE;
        boolean isValidField3 = nameValidator14.matchesPattern(str8, nameValidator15.getFreeTextPattern2(), 100, true);
        // One false among the eight flags rejects the item; there is no partial result.
        return isValidWithPattern && isValidText && z && z2 && z5 && isValidField && isValidField2 && isValidField3;
    }
}
