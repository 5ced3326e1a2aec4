// Stand-in for the document-reader SDK: a point on a recognised frame.
package com.ralnevio.documentreader.api.results;

public class Coordinate {
    public int x;
    public int y;
}
