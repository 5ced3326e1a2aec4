// Stand-in for the document-reader SDK: the kind of a PKD file, from its extension.
package com.ralnevio.documentreader.api.enums;

public final class PKDResourceType {
    public static final int CERTIFICATE_PA = 0;
    public static final int CERTIFICATE_TA = 1;
    public static final int LDIF = 2;
    public static final int CRL = 3;
    public static final int ML = 4;
    public static final int DEFL = 5;
    public static final int DEVL = 6;
    public static final int BL = 7;

    private PKDResourceType() {
    }

    public static int getType(String extension) {
        switch (extension) {
            case "ldif": return LDIF;
            case "crl": return CRL;
            case "ml": return ML;
            case "defl": return DEFL;
            case "devl": return DEVL;
            case "bl": return BL;
            case "cvcert": return CERTIFICATE_TA;
            default: return CERTIFICATE_PA;
        }
    }
}
