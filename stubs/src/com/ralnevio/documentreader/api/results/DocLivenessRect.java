// Stand-in for the document-reader SDK: a hologram area the recognition engine found. There is no
// engine here, so none is ever made.
package com.ralnevio.documentreader.api.results;

public class DocLivenessRect {
}
