// Stand-in for the document-reader SDK: download progress in bytes and in percent.
package com.ralnevio.documentreader.api.completions.model;

public class PrepareProgress {
    private final int downloadedBytes;
    private final int totalBytes;

    public PrepareProgress(int downloadedBytes, int totalBytes) {
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
    }

    public int getDownloadedBytes() {
        return downloadedBytes;
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    /** Percent done; 0 while the total is unknown. */
    public int getProgress() {
        return totalBytes > 0 ? (int) (downloadedBytes * 100L / totalBytes) : 0;
    }
}
