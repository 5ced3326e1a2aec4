/*
 * Declares no members of its own and only extends MarkerBase.
 */
package app.ui;

interface Marker extends MarkerBase {
}
