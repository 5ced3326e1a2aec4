package com.ralnevio.documentreader.api

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion
import com.ralnevio.documentreader.api.config.ScannerConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The SDK's scanner screen stays behind the reader's licence check, however it is started. */
@RunWith(RobolectricTestRunner::class)
class ScannerScreenTest {
    @Test
    fun scannerScreenStaysBehindTheLicenceCheck() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val errors = mutableListOf<Int>()
        val completion = IDocumentReaderCompletion { action, _, error -> errors += action * 1000 + error!!.errorCode }

        DocumentReader.Instance().showScanner(app, ScannerConfig.Builder("Mrz").build(), completion)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)

        DocumentReader.Instance().documentReaderCompletion = completion
        val screen = Robolectric.buildActivity(CaptureActivity3::class.java).create().get()
        assertTrue(screen.isFinishing)
        assertEquals(listOf(4500, 4500), errors)
        DocumentReader.Instance().documentReaderCompletion = null
    }
}
