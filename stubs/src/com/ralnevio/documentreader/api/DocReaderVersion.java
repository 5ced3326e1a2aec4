// Stand-in for the document-reader SDK: versions of the API, the core and the document database.
package com.ralnevio.documentreader.api;

public class DocReaderVersion {
    public String api;
    public String core;
    public String coreMode;
    public Database database;

    public static class Database {
        public String databaseID;
        public String version;
    }
}
