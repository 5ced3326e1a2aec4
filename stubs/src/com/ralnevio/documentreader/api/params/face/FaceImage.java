// Stand-in for the document-reader SDK: a face image for the face service (a type only here).
package com.ralnevio.documentreader.api.params.face;

public class FaceImage {
}
