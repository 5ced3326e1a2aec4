// Stand-in for the document-reader SDK: what the licence's initialisation grants the screens. The
// licence check always refuses here, so nothing is granted (no logo shown).
package com.ralnevio.documentreader.api.internal.core;

public class InitializationResponse {
    public boolean isShowLogo() {
        return false;
    }
}
