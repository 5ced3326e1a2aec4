// Stand-in for the document-reader SDK: the recognition engine's scenarios. The engine is not rebuilt;
// once the reader is ready (never, while the licence check refuses) it offers the scenarios that the
// stand-in reads from the input (FullProcess, Mrz): the one set in processParams().
package com.ralnevio.documentreader.api.internal.core;

import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.params.OnlineProcessingConfig;
import com.ralnevio.documentreader.api.results.DocumentReaderScenario;

public final class CoreScenarioUtil {
    private CoreScenarioUtil() {
    }

    public static DocumentReaderScenario getDefaultScenario() {
        String name = DocumentReader.Instance().processParams().getScenario();
        if (!DocumentReader.Instance().isReady() || !"FullProcess".equals(name) && !"Mrz".equals(name)) return null;
        DocumentReaderScenario scenario = new DocumentReaderScenario();
        scenario.name = name;
        return scenario;
    }

    /** Online processing isn't set up here: the local default. */
    public static DocumentReaderScenario getDefaultScenario(OnlineProcessingConfig config) {
        return getDefaultScenario();
    }
}
