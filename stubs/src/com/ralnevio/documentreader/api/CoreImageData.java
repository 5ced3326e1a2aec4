// Stand-in for the document-reader SDK: one frame of a series as the recognition engine takes it.
package com.ralnevio.documentreader.api;

public class CoreImageData {
    public byte[] imgBytes;
    public int width;
    public int height;
    public int pageIndex;
    public int light;
    public int exposure;
    public int type;
    public int iso;
    public long exposureTime;
}
