// Stand-in for the document-reader SDK: builds the scanner screen's custom view layer from the
// vendor's JSON description. That format is the vendor's and isn't rebuilt here, so no views are added.
package com.ralnevio.common.customization;

import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

public final class CustomUiUtil {
    private CustomUiUtil() {
    }

    public static void addViewObjects(ViewGroup front, ViewGroup back, JSONObject layer, View.OnClickListener listener) {
    }
}
