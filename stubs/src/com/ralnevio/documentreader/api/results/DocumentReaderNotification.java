// Stand-in for the document-reader SDK: a progress notice of a chip read (code, data group, percent).
package com.ralnevio.documentreader.api.results;

public class DocumentReaderNotification {
    private final int notificationCode;
    private final int dataFileType;
    private final int progress;

    public DocumentReaderNotification(int notificationCode, int dataFileType, int progress) {
        this.notificationCode = notificationCode;
        this.dataFileType = dataFileType;
        this.progress = progress;
    }

    public int getNotificationCode() {
        return notificationCode;
    }

    public int getDataFileType() {
        return dataFileType;
    }

    public int getProgress() {
        return progress;
    }
}
