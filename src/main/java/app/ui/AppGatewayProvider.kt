/*
 * Acts as a factory function that builds a new EncryptedPrefs from the application context on
 * every call.
 */
package app.ui

import android.app.Application

internal class AppGatewayProvider(
    private val application: Application
) : () -> EncryptedPrefs {

    override fun invoke(): EncryptedPrefs = createGateway()

    fun createGateway() = EncryptedPrefs(application.applicationContext)
}
