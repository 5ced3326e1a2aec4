// Stand-in for the document-reader SDK: the view that outlines the hologram areas the recognition
// engine finds. There is no engine here, so it holds the areas it is given and draws none.
package com.ralnevio.documentreader.api.internal.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ralnevio.documentreader.api.results.DocLivenessRect;

import java.util.ArrayList;
import java.util.List;

public class HologramRectView extends View {
    private final List<DocLivenessRect> rects = new ArrayList<>();

    public HologramRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDocLivenessRects(List<DocLivenessRect> list) {
        rects.clear();
        rects.addAll(list);
    }

    public void stop() {
        rects.clear();
    }
}
