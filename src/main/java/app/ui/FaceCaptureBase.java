/*
 * Marker interface that extends aXg and declares nothing of its own.
 */
package app.ui;

import app.ui.aXg;

interface FaceCaptureBase extends aXg {
}
