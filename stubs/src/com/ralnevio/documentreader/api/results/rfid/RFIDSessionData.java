// Stand-in for the document-reader SDK: what a chip read produced, per chip application.
package com.ralnevio.documentreader.api.results.rfid;

import java.util.ArrayList;
import java.util.List;

public class RFIDSessionData {
    public List<Application> applications = new ArrayList<>();

    public static class Application {
        public List<File> files = new ArrayList<>();
    }

    /** A chip file: type 1..16 = DGn, 21 = EF.SOD, 23 = EF.COM; data in Base64. */
    public static class File {
        public int type;
        public FileData fileData;
    }

    public static class FileData {
        public String data;
    }
}
