// Stand-in for the document-reader SDK: which image-quality checks a scan must pass.
package com.ralnevio.documentreader.api.params;

public class ImageQA {
    public Boolean glaresCheck;
    public int[] expectedPass;
    public Double brightnessThreshold;
}
