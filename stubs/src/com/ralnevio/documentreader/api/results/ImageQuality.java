// Stand-in for the document-reader SDK: one image-quality check (result 1 passed, 0 failed, 2 not checked).
package com.ralnevio.documentreader.api.results;

public class ImageQuality {
    public int type;
    public int result = 2;
}
