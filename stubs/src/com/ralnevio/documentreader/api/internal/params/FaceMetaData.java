// Stand-in for the document-reader SDK: a face found on a frame (the engine that uses it is not rebuilt).
package com.ralnevio.documentreader.api.internal.params;

public class FaceMetaData {
}
