// Stand-in for the face-capture SDK's server package types.
package com.belvaza.facecapture;

public enum PackageType {
    HIGH_USABILITY,
    BALANCED
}
