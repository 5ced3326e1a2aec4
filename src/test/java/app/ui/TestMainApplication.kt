package app.ui

import stubs.keystore.AndroidKeyStoreProvider

/** The application under Robolectric (found by its name): the app, with the Keystore stand-in installed first. */
class TestMainApplication : MainApplication() {
    override fun onCreate() {
        AndroidKeyStoreProvider.install()
        super.onCreate()
    }
}
