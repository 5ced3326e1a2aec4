// Stand-in for the document-reader SDK: status of the chip checks (1 passed, 0 failed, 2 not done) and
// the pages read.
package com.ralnevio.documentreader.api.results;

public class DocumentReaderResultsStatus {
    private final RfidStatus detailsRFID = new RfidStatus();

    private final OpticalStatus detailsOptical = new OpticalStatus();

    public RfidStatus getDetailsRFID() {
        return detailsRFID;
    }

    public OpticalStatus getDetailsOptical() {
        return detailsOptical;
    }

    /** A scan reads one page here. */
    public static class OpticalStatus {
        public int getPagesCount() {
            return 1;
        }
    }

    public static class RfidStatus {
        int aa = 2;
        int pa = 2;
        int bac = 2;
        int pace = 2;

        public int getAA() {
            return aa;
        }

        public int getPA() {
            return pa;
        }

        public int getBAC() {
            return bac;
        }

        public int getPACE() {
            return pace;
        }
    }
}
