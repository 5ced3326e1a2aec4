package stubs.backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The enrolment submission (POST /aia/submit-biometrics) and the public-IP lookup of the backend stand-in. */
class SubmitBiometricsBackendTest {
    private lateinit var dataDir: File
    private lateinit var backend: BackendServer
    private lateinit var token: String

    @Before
    fun start() {
        dataDir = Files.createTempDirectory("backend").toFile()
        backend = BackendServer.start(0, dataDir)
        token = request("POST", "/oauth2/access_token", "grant_type=client_credentials&client_id=app", null, null)
            .second.get("access_token").asString
    }

    @After
    fun stop() {
        backend.stop()
        dataDir.deleteRecursively()
    }

    private fun request(method: String, path: String, body: String?, bearer: String?, uid: String?): Pair<Int, JsonObject> {
        val c = URL(backend.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        bearer?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        uid?.let { c.setRequestProperty("X-uid", it) }
        if (body != null) {
            c.doOutput = true
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        val stream = if (c.responseCode < 400) c.inputStream else c.errorStream
        return c.responseCode to JsonParser.parseString(stream.bufferedReader().readText()).asJsonObject
    }

    private fun submission(uid: String, documents: Int) =
        """{"cid":"AIA","uid":"$uid","name":"AIA Submit Biometrics","ver":"1.0","locale":"en",
           "submission":{"profile":[{"type":"PROFILE9","identity":{"travelDocument":[""" +
            List(documents) { """{"primary":true,"no":"PA1234567","type":"P"}""" }.joinToString(",") +
            """],"biometrics":[],"verification":[]}}],"question":[]}}"""

    @Test
    fun acceptsOnceAndStoresTheSubmission() {
        val uid = "3f0c2a1e-7b7d-4a49-9a55-1c1f1d2b9e10"
        val (status, reply) = request("POST", "/aia/submit-biometrics", submission(uid, 1), token, uid)
        assertEquals(200, status)
        assertEquals(uid, reply.get("uid").asString)
        assertTrue(File(dataDir, "submissions/$uid.json").isFile)
        assertEquals(409, request("POST", "/aia/submit-biometrics", submission(uid, 1), token, uid).first)
    }

    @Test
    fun rejectsBadSubmissions() {
        assertEquals(401, request("POST", "/aia/submit-biometrics", submission("a", 1), null, "a").first)
        assertEquals(400, request("POST", "/aia/submit-biometrics", submission("a", 1), token, "b").first)
        assertEquals(400, request("POST", "/aia/submit-biometrics", submission("c", 0), token, "c").first)
        assertEquals(400, request("POST", "/aia/submit-biometrics", "not json", token, "d").first)
    }

    @Test
    fun answersThePublicAddress() {
        val (status, reply) = request("GET", "/?format=json", null, null, null)
        assertEquals(200, status)
        assertEquals("127.0.0.1", reply.get("ip").asString)
    }
}
