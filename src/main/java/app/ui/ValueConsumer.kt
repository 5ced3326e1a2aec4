/*
 * Single-method callback that receives values of type T through accept.
 */
package app.ui

interface ValueConsumer<T> {
    fun accept(value: T)
}
