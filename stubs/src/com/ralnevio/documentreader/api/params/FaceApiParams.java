// Stand-in for the document-reader SDK: the face service settings (only whether a person is to be created).
package com.ralnevio.documentreader.api.params;

public class FaceApiParams {
    private Object faceCreate;

    public Object getFaceCreate() {
        return faceCreate;
    }
}
