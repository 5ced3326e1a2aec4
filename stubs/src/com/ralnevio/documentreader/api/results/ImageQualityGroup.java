// Stand-in for the document-reader SDK: the image-quality checks of one page.
package com.ralnevio.documentreader.api.results;

import java.util.ArrayList;
import java.util.List;

public class ImageQualityGroup {
    public int pageIndex;
    public List<ImageQuality> imageQualityList = new ArrayList<>();
}
