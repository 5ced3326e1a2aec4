// Stand-in for the document-reader SDK: a request the recognition engine asks the app to send (the
// engine is not rebuilt, so none is made).
package com.ralnevio.common.http;

public class RequestResponseData {
}
