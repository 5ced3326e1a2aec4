package app.ui

import com.belvaza.facecapture.CameraPosition
import com.belvaza.facecapture.CaptureSessionStatus
import com.belvaza.facecapture.FaceCaptureJNI
import com.belvaza.facecapture.PackageType
import com.belvaza.facecapture.WorkflowProperty
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import java.util.Random
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendServer

/** Face capture from an image file through the SDK stand-in, then analysis and 1:1 match by the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FaceCaptureBackendTest {
    private lateinit var backend: BackendServer
    private lateinit var token: String

    @Before
    fun start() {
        backend = BackendServer.start(0, File("../stubs/data").takeIf { it.isDirectory } ?: File("stubs/data"))
        token = post("/oauth2/access_token", "grant_type=client_credentials&client_id=app", null)
            .second.get("access_token").asString
    }

    @After
    fun stop() = backend.stop()

    /** A face-like picture: a lit oval with eyes and mouth over a grey background, with sensor noise. */
    private fun face(seed: Long, shift: Int = 0): ByteArray {
        val img = BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = Color(90, 90, 100); g.fillRect(0, 0, 480, 640)
        g.color = Color(224, 180, 150); g.fillOval(120 + shift, 150, 240, 320)
        g.color = Color(40, 30, 30); g.fillOval(175 + shift, 260, 40, 24); g.fillOval(265 + shift, 260, 40, 24)
        g.color = Color(150, 60, 60); g.fillRect(200 + shift, 390, 80, 16)
        val r = Random(seed)
        for (y in 0 until 640) for (x in 0 until 480) {
            val p = img.getRGB(x, y); val n = r.nextInt(21) - 10
            fun c(v: Int) = (v + n).coerceIn(0, 255)
            img.setRGB(x, y, (c(p shr 16 and 0xff) shl 16) or (c(p shr 8 and 0xff) shl 8) or c(p and 0xff))
        }
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    private fun blank(): ByteArray {
        val img = BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB)
        img.createGraphics().apply { color = Color(128, 128, 128); fillRect(0, 0, 480, 640) }
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    private fun post(path: String, body: String, bearer: String?): Pair<Int, JsonObject> {
        val c = URL(backend.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        bearer?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        c.outputStream.use { it.write(body.toByteArray()) }
        val stream = if (c.responseCode < 400) c.inputStream else c.errorStream
        return c.responseCode to JsonParser.parseString(stream.bufferedReader().readText()).asJsonObject
    }

    /** Runs one capture session of the SDK stand-in over the image file and returns its server package. */
    private fun capture(image: ByteArray): Pair<CaptureSessionStatus, String?> {
        val file = File.createTempFile("face", ".png").apply { writeBytes(image); deleteOnExit() }
        System.setProperty("facecapture.image", file.path)
        val jni = FaceCaptureJNI()
        val camera = jni.getCameraList(CameraPosition.FRONT)[0]
        camera.setResolution(camera.getResolutions()[0])
        val workflow = jni.workflowCreate("Foxtrot")
        workflow.setPropertyString(WorkflowProperty.USERNAME, "biometrics")
        workflow.setPropertyString(WorkflowProperty.CAPTURE_PROFILE, "<profile version=\"7000000\"/>")
        workflow.setPropertyDouble(WorkflowProperty.CAPTURE_TIMEOUT, 2.0)
        jni.startCaptureSession(workflow, camera)
        var status = jni.getCaptureSessionState().status
        while (status != CaptureSessionStatus.COMPLETED && status != CaptureSessionStatus.TIMED_OUT) {
            status = jni.getCaptureSessionState().status
        }
        return status to if (status == CaptureSessionStatus.COMPLETED) jni.getServerPackage(workflow, PackageType.BALANCED) else null
    }

    @Test
    fun faceImageIsCapturedAnalysedAsLiveAndMatched() {
        val (status, pkg) = capture(face(1))
        assertEquals(CaptureSessionStatus.COMPLETED, status)
        assertEquals(3, JsonParser.parseString(pkg!!).asJsonObject.getAsJsonArray("preface_metrics_result").size())
        val (code, reply) = post("/biometrics/faces/analyze", pkg, token)
        assertEquals(200, code)
        val video = reply.getAsJsonObject("video")
        assertTrue(video.get("is_compliant").asBoolean)
        assertEquals("LIVE", video.getAsJsonObject("liveness_result").get("decision").asString)
        assertEquals("PASSED", reply.get("livenessResult").asString)

        val probe = video.getAsJsonObject("autocapture_result").get("captured_frame").asString
        val gallery = Base64.getEncoder().encodeToString(face(2))
        val same = post("/biometrics/compare", compareBody(gallery, probe), token).second
        assertEquals("PASSED", same.get("result").asString)
        val other = Base64.getEncoder().encodeToString(face(3, shift = 90))
        val moved = post("/biometrics/compare", compareBody(other, probe), token).second
        assertEquals("FAILED", moved.get("result").asString)
        assertTrue(moved.get("score").asDouble < same.get("score").asDouble)
    }

    @Test
    fun blankImageNeverCompletesAndIsNotCompliant() {
        assertEquals(CaptureSessionStatus.TIMED_OUT, capture(blank()).first)
        val frame = JsonObject().apply { addProperty("image", Base64.getEncoder().encodeToString(blank())) }
        val pkg = JsonObject().apply { add("frames", com.google.gson.JsonArray().apply { add(frame) }) }
        val reply = post("/biometrics/faces/analyze", pkg.toString(), token).second
        assertFalse(reply.getAsJsonObject("video").get("is_compliant").asBoolean)
        assertEquals("FAILED", reply.get("qualityResult").asString)
    }

    @Test
    fun requestsWithoutTokenAreRefused() {
        assertEquals(401, post("/biometrics/compare", "{}", null).first)
    }

    private fun compareBody(gallery: String, probe: String) =
        "{\"gallery\":{\"VISIBLE_FRONTAL\":\"$gallery\"},\"probe\":{\"VISIBLE_FRONTAL\":\"$probe\"},\"vln\":\"AUI123\",\"age\":30,\"source\":\"VIZ\"}"
}
