// Stand-in for the document-reader SDK: sends a recognition request to the server that its online
// processing names and hands the results on as the reader does (action 0, or 4 with the error).
package com.ralnevio.documentreader.api.internal.service;

import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.params.OnlineProcessingConfig;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts the request as UTF-8 JSON to the config's URL on the calling thread; the body is parsed
 * with code 0, and any exception reports code 4 with its message.
 */
public class NetworkService {
    private final String url;

    private NetworkService(String url) {
        this.url = url;
    }

    public void performRequest(String request, IDocumentReaderCompletion completion) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                completion.onCompleted(0, DocumentReaderResults.fromRawResults(new String(in.readAllBytes(), StandardCharsets.UTF_8)), null);
            }
        } catch (Exception e) {
            completion.onCompleted(4, null, new DocumentReaderException(4, e.getMessage()));
        }
    }

    public static class Builder {
        private final OnlineProcessingConfig config;

        public Builder(OnlineProcessingConfig config) {
            this.config = config;
        }

        public NetworkService build() {
            return new NetworkService(config.getUrl());
        }
    }
}
