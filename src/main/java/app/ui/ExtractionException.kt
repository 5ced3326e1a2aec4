/*
 * An IOException built from a required message and an optional cause.
 */
package app.ui

import java.io.IOException

class ExtractionException: IOException {
    constructor(message: String, cause: Throwable? = null) : super(message, cause)
}
