// Stand-in for the document-reader SDK: told of the video recorded during a scan.
package com.ralnevio.documentreader.api.completions;

import java.io.File;

public interface IVideoEncoderCompletion {
    void onVideoRecorded(String sessionId, File video);
}
