// Stand-in for the document-reader SDK: the document images of a result, for a recognition server.
package com.ralnevio.documentreader.api.internal.helpers;

import android.graphics.Bitmap;
import android.util.Base64;

import com.ralnevio.documentreader.api.results.DocumentReaderResults;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class DocumentReaderHelper {
    private DocumentReaderHelper() {
    }

    /** Each image of the result's graphicResult as base64 JPEG. */
    public static List<String> getDocumentImagesBase64(DocumentReaderResults results) {
        List<String> images = new ArrayList<>();
        for (Bitmap bitmap : results.graphicResult) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            images.add(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        }
        return images;
    }
}
