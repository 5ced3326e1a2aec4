// Stand-in for the document-reader SDK: the app's hook for the SDK's texts (a type only here).
package com.ralnevio.common;

public interface LocalizationCallbacks {
}
