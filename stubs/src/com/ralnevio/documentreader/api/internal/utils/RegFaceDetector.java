// Stand-in for the document-reader SDK's face detector on frames; the engine that reads its faces is not
// rebuilt, so it finds none.
package com.ralnevio.documentreader.api.internal.utils;

import android.content.Context;

import com.ralnevio.documentreader.api.internal.params.FaceMetaData;

import java.nio.ByteBuffer;

public class RegFaceDetector {
    public RegFaceDetector(Context context) {
    }

    public FaceMetaData[] getFaceMetadata(ByteBuffer image, int width, int height, int format, int rotation, int pageIndex) {
        return new FaceMetaData[0];
    }

    public void release() {
    }

    public void onDestroy() {
    }
}
