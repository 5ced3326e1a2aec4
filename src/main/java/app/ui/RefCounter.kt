/*
 * Keeps a reference count in an AtomicInteger that starts at zero.
 */
package app.ui

import java.util.concurrent.atomic.AtomicInteger

class RefCounter {
    private val refCount = AtomicInteger(0)
}
