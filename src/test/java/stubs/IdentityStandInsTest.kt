package stubs

import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.Code39Writer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** The barcode reader stand-in decodes a printed Code 39 VLN; the backend stand-in answers the VLN checks. */
@RunWith(RobolectricTestRunner::class)
class IdentityStandInsTest {

    @Test
    fun code39BarcodeIsDecoded() {
        val matrix = Code39Writer().encode("ABCDE12345678K", BarcodeFormat.CODE_39, 400, 60)
        val pixels = ByteArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) 0 else 255.toByte()
        }
        val scanner = BarcodeScanning.getClient(
            BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_CODE_39).build()
        )
        val found = scanner.decode(pixels, matrix.width, matrix.height, matrix.width, matrix.height)
        assertEquals("ABCDE12345678K", found.single().rawValue)
        assertTrue(found.single().boundingBox!!.width() > 0)
    }

    @Test
    fun vlnLookupAndDelete() {
        val backend = BackendServer.start(0, File("../stubs/data"))
        try {
            val token = Regex("\"access_token\":\"([^\"]+)\"")
                .find(post(backend, "/oauth2/access_token", "grant_type=client_credentials&client_id=app", null).second)!!
                .groupValues[1]
            assertEquals(200, post(backend, "/aia/vln", """{"VLN":"ABC-DE-12-345678-K"}""", token).first)
            assertEquals(404, post(backend, "/aia/vln", """{"VLN":"XYZ-AB-34-987654-N"}""", token).first)
            assertEquals(401, post(backend, "/aia/vln", """{"VLN":"ABC-DE-12-345678-K"}""", null).first)
            assertEquals(200, post(backend, "/aia/delete-vln", """{"VLN":"ABCDE12345678K"}""", token).first)
            assertEquals(404, post(backend, "/aia/vln", """{"VLN":"ABC-DE-12-345678-K"}""", token).first)
        } finally {
            backend.stop()
        }
    }

    @Test
    fun reverseGeocodeFindsTheNearestPlace() {
        val backend = BackendServer.start(0, File("../stubs/data"))
        try {
            val reply = URL(backend.baseUrl() + "/maps/api/geocode/json?latlng=-35.30,149.12&key=AIzaTest").readText()
            assertTrue(reply, reply.contains("\"status\":\"OK\"") && reply.contains("\"short_name\":\"AU\""))
            val none = URL(backend.baseUrl() + "/maps/api/geocode/json?latlng=0,0&key=AIzaTest").readText()
            assertTrue(none, none.contains("ZERO_RESULTS"))
        } finally {
            backend.stop()
        }
    }

    private fun post(backend: BackendServer, path: String, body: String, token: String?): Pair<Int, String> {
        val connection = URL(backend.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        connection.outputStream.use { it.write(body.toByteArray()) }
        val code = connection.responseCode
        val text = (if (code < 400) connection.inputStream else connection.errorStream).bufferedReader().readText()
        return code to text
    }
}
