// Stand-in for the document-reader SDK: one recognition request (how the image was taken, what to do).
package com.ralnevio.documentreader.api.internal.params;

import com.ralnevio.documentreader.api.params.ProcessParam;

public class RecognizeParams {
    public final ImageInputParam imageInputParam;
    public final ProcessParam processParam;

    public RecognizeParams(ImageInputParam imageInputParam, ProcessParam processParam) {
        this.imageInputParam = imageInputParam;
        this.processParam = processParam;
    }
}
