// Stand-in for the document-reader SDK: the access key for the next chip read (the MRZ, and the
// PACE password type: 1 = MRZ).
package com.ralnevio.documentreader.api.params.rfid;

public class RfidScenario {
    private String mrz = "";
    private int pacePasswordType = 1;

    public String getMrz() {
        return mrz;
    }

    public void setMrz(String mrz) {
        this.mrz = mrz;
    }

    public int getPacePasswordType() {
        return pacePasswordType;
    }

    public void setPacePasswordType(int type) {
        pacePasswordType = type;
    }
}
