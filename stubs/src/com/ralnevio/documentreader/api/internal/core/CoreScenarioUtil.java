// Stand-in for the document-reader SDK: the recognition engine's scenarios. The engine is not rebuilt
// and never loads (the licence check refuses), so it offers no default scenario.
package com.ralnevio.documentreader.api.internal.core;

import com.ralnevio.documentreader.api.results.DocumentReaderScenario;

public final class CoreScenarioUtil {
    private CoreScenarioUtil() {
    }

    public static DocumentReaderScenario getDefaultScenario() {
        return null;
    }
}
