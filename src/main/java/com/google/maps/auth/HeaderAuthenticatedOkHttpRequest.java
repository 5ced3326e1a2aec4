package com.google.maps.auth;

import app.ui.SignedRequest;

/**
 * Headers accumulate on one builder, so each authenticate() call builds with every header added so
 * far.
 */
public class HeaderAuthenticatedOkHttpRequest implements HeaderAuthenticatedRequest{

  private final SignedRequest.Builder authenticatedRequestBuilder;

  public HeaderAuthenticatedOkHttpRequest(SignedRequest request) {
    this.authenticatedRequestBuilder = new SignedRequest.Builder(request);
  }

  @Override
  public void addHeader(String header, String value) {
    authenticatedRequestBuilder.headers.add(header, value);
  }

  public SignedRequest authenticate() {
    return authenticatedRequestBuilder.build();
  }
}
