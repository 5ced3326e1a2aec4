// Stand-in for the document-reader SDK: the licence the reader was initialised with.
package com.ralnevio.documentreader.api;

import java.util.Date;

public class License {
    private final Date expiryDate;

    License(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }
}
