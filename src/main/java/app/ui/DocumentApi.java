/*
 * Package-private interface that extends BaseApi without adding any members.
 */
package app.ui;

interface DocumentApi extends BaseApi {
}
