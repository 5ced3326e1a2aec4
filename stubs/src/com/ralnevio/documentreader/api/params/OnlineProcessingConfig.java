// Stand-in for the document-reader SDK: processing on a recognition server (mode, URL, parameters).
package com.ralnevio.documentreader.api.params;

public class OnlineProcessingConfig {
    private final int mode;
    private final String url;
    private final ProcessParam processParam;

    public OnlineProcessingConfig(int mode, String url, ProcessParam processParam) {
        this.mode = mode;
        this.url = url;
        this.processParam = processParam;
    }

    public int getMode() {
        return mode;
    }

    public String getUrl() {
        return url;
    }

    public ProcessParam getProcessParam() {
        return processParam;
    }
}
