// Stand-in for the document-reader SDK: where a document lies on a frame (corners, share of the frame, tilt).
package com.ralnevio.documentreader.api.results;

public class ElementPosition {
    public Coordinate leftBottom;
    public Coordinate rightTop;
    public int objArea;
    public int objIntAngleDev;
}
