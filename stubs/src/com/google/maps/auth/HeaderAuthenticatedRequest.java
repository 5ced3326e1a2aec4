// Stand-in for the Maps client's HeaderAuthenticatedRequest (absent from google-maps-services 2.2.0):
// a request that authentication headers are added to.
package com.google.maps.auth;

public interface HeaderAuthenticatedRequest {
    void addHeader(String header, String value);
}
