package app.ui;

import kotlin.jvm.internal.Intrinsics;

import com.ralnevio.documentreader.api.results.DocumentReaderDocumentType;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;

import java.util.List;

/**
 * Utility functions for working with Regula SDK document reader results
 */
public final class DocumentResultsUtils {
    /**
     * Extract a text field value from results with fallback logic.
     * Tries source 102 first, then falls back to other sources.
     *
     * @param fieldType The Regula field type to extract
     * @return The field value as String
     */
    public static final String getTextFieldValue(DocumentReaderResults $this$getTextFieldValue, int fieldType) {
        Intrinsics.checkNotNullParameter($this$getTextFieldValue, "");
        String value = $this$getTextFieldValue.getTextFieldValueByType(fieldType, 0, 102);
        CharSequence charSequence = (CharSequence) value;
        // An empty string counts as missing, the same as null, and triggers the fallback lookup.
        if (charSequence == null || charSequence.length() == 0) {
            // Fallback: fields 8, 9 and 25 use source 3, all others the default lookup
            if (fieldType != 8 && fieldType != 9 && fieldType != 25) {
                value = $this$getTextFieldValue.getTextFieldValueByType(fieldType);
            } else {
                value = $this$getTextFieldValue.getTextFieldValueByType(fieldType, 0, 3);
            }
        }

        // Apply formatting if needed
        ScreenBase tracker = AppHolder.INSTANCE.getTracker().getScreenBase();
        // Formatting applies only when the current screen is a ScreenOptions with a non-null
        // action; otherwise the raw value, possibly null, is returned.
        if (tracker instanceof ScreenOptions) {
            TextFormatter formatter = ((ScreenOptions) tracker).action;
            return formatter != null ? formatter.format(value, fieldType) : value;
        }

        return value;
    }

    /**
     * Detect the document type from results based on Regula document types
     */
    public static final DocumentType detectDocumentType(DocumentReaderResults $this$detectDocumentType) {
        Intrinsics.checkNotNullParameter($this$detectDocumentType, "");
        List docTypes = $this$detectDocumentType.documentType;
        Intrinsics.checkNotNullExpressionValue(docTypes, "");
        Number dType = null;
        // Only the first detected type is consulted, and an empty list yields null.
        DocumentReaderDocumentType docType = (DocumentReaderDocumentType) (docTypes.isEmpty() ? null : docTypes.get(0));
        if (docType != null) {
            dType = docType.dType;
        }

        // 49, 12 and 178 map to the named types. Null maps to BARCODE unless the MRZ timeout is
        // enabled; everything else maps to PASSPORT.
        if (dType != null && dType.intValue() == 49) {
            return DocumentType.DRIVER_LICENSE;
        } else if (dType != null && dType.intValue() == 12) {
            return DocumentType.NATIONAL_ID;
        } else if (dType != null && dType.intValue() == 178) {
            return DocumentType.VISA;
        } else if (dType == null && !ProcessConfig.INSTANCE.isMrzTimeoutEnabled()) {
            return DocumentType.BARCODE;
        } else {
            return DocumentType.PASSPORT;
        }
    }
}
