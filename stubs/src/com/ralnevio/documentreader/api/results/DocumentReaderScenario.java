// Stand-in for the document-reader SDK: a recognition scenario, by name.
package com.ralnevio.documentreader.api.results;

public class DocumentReaderScenario {
    public String name;
    public boolean faceExt;
    public boolean multiPageOff;
    public boolean uvTorch;
    public boolean seriesProcessMode;
    public int frameOrientation;
}
