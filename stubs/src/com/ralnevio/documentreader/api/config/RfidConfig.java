// Stand-in for the document-reader SDK: chip-read settings handed to RfidActivity in its intent.
package com.ralnevio.documentreader.api.config;

import java.io.Serializable;

public class RfidConfig implements Serializable {
    private float tagTimeout;

    public void setTagTimeout(float seconds) {
        tagTimeout = seconds;
    }

    public float getTagTimeout() {
        return tagTimeout;
    }
}
