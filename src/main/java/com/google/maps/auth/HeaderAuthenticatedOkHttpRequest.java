/*
 * Wraps an OkHttp request so headers can be added through the HeaderAuthenticatedRequest
 * interface. authenticate() then builds a request that carries them.
 */
package com.google.maps.auth;

import okhttp3.Request;

public class HeaderAuthenticatedOkHttpRequest implements HeaderAuthenticatedRequest{

  private final Request.Builder authenticatedRequestBuilder;

  public HeaderAuthenticatedOkHttpRequest(Request request) {
    this.authenticatedRequestBuilder = new Request.Builder(request);
  }

  @Override
  public void addHeader(String header, String value) {
    // OkHttp's addHeader appends, so repeating a header name keeps the earlier values as well.
    authenticatedRequestBuilder.addHeader(header, value);
  }

  /**
   * Each call builds from the builder's current state, so headers added after one call appear in
   * later results.
   */
  public Request authenticate() {
    return authenticatedRequestBuilder.build();
  }
}
