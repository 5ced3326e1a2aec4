// Stand-in for the document-reader SDK: the scenario a scan runs.
package com.ralnevio.documentreader.api.config;

public class ScannerConfig {
    private final String scenario;

    private ScannerConfig(String scenario) {
        this.scenario = scenario;
    }

    public String getScenario() {
        return scenario;
    }

    public static class Builder {
        private final String scenario;

        public Builder(String scenario) {
            this.scenario = scenario;
        }

        public ScannerConfig build() {
            return new ScannerConfig(scenario);
        }
    }
}
