// Stand-in for the document-reader SDK: the end of creating a person in the face service (its error, if any).
package com.ralnevio.documentreader.api.completions;

public interface ICreatePersonCompletion {
    void onCompleted(String error);
}
