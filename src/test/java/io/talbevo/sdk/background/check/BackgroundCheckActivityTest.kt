/*
 * Tests BackgroundCheckActivity against the backend stub on port 443. Setup writes a stub document
 * to a temporary file and points the stub at it through a system property. It stores the session
 * id in the SDK preferences and opens the session with a register lookup, which must answer 200.
 * Each test starts the screen with a background-check specification, clicks consent or decline,
 * and then reads the session's backgroundChecks list back from the stub's info endpoint through
 * the call helper. Teardown restores the earlier property value and deletes the temporary file.
 */
package io.talbevo.sdk.background.check

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import android.widget.Button
import io.talbevo.sdk.R
import io.talbevo.sdk.core.TalbevoSDK
import io.talbevo.sdk.core.domain.model.BackgroundCheckType
import io.talbevo.sdk.core.specifications.BackgroundCheckSpecification
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.util.Base64
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import server.BackendStub

/** The background check job: consent places the check with the backend stand-in; decline is told apart. */
@RunWith(RobolectricTestRunner::class)
class BackgroundCheckActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so each test gets its own session id.
     */
    private val session = UUID.randomUUID().toString()
    private lateinit var document: Path
    private var previousDocument: String? = null

    @Before
    fun start() {
        TalbevoSDK.init(app)
        // The session is opened by a register lookup, which gives the backend the person to screen.
        document = Files.createTempFile("bg-check-document", ".json")
        Files.writeString(document, """{"documentType":"NGA_NIN","nin":"12345678901","firstName":"ANNA","lastName":"ERIKSSON"}""")
        // setProperty returns the previous value, so stop can put it back or clear it.
        previousDocument = System.setProperty("talbevo.stub.document", document.toString())
        BackendStub.start(443)
        // The session id is stored in the SDK preferences, and the same id goes on every stub call
        // as UQ-Session-ID.
        app.getSharedPreferences("talbevo_preferences", Context.MODE_PRIVATE).edit().putString("key_session_id", session).commit()
        assertEquals(200, call("POST", "api/v2/id/lookup/nga/nin", """{"nin":"12345678901","firstName":"ANNA","lastName":"ERIKSSON"}""").first)
    }

    @After
    fun stop() {
        BackendStub.stop()
        if (previousDocument == null) System.clearProperty("talbevo.stub.document") else System.setProperty("talbevo.stub.document", previousDocument!!)
        Files.deleteIfExists(document)
    }

    /**
     * Sends one request with the fixed token, session and device-info headers, and returns the
     * status code together with the body.
     */
    private fun call(method: String, path: String, body: String?): Pair<Int, String> {
        val c = URL("https://api.vendor.example/$path").openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", "Bearer demo-token")
        c.setRequestProperty("UQ-Session-ID", session)
        c.setRequestProperty("UQ-Device-Info", Base64.getEncoder().encodeToString("""{"sdkType":"KYC_MOBILE"}""".toByteArray()))
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        val code = c.responseCode
        // HttpURLConnection throws when inputStream is read for a 4xx or 5xx response, so those
        // bodies are read from errorStream.
        return code to ((if (code < 400) c.inputStream else c.errorStream).use { String(it.readAllBytes()) })
    }

    private fun screen(spec: BackgroundCheckSpecification): Activity {
        val intent = Intent(app, BackgroundCheckActivity::class.java)
            .putExtra("key_background_check", spec as Parcelable)
            .putExtra("key_token", "Bearer demo-token")
        return Robolectric.buildActivity(BackgroundCheckActivity::class.java, intent).setup().get()
    }

    /**
     * Idles the main looper so posted work runs, for up to 200 × 50 ms, about 10 s; on timeout it
     * returns quietly and the later assertions fail.
     */
    private fun waitForFinish(activity: Activity) {
        for (i in 0 until 200) {
            if (activity.isFinishing) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun consentPutsTheCheckAndEndsWithOk() {
        // Monitoring is switched on here, so the stub record below must show enableMonitoring
        // true.
        val activity = screen(BackgroundCheckSpecification(BackgroundCheckType.DOW_JONES, monitoringEnabled = true))
        activity.findViewById<Button>(R.id.btnConsent).performClick()
        waitForFinish(activity)

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val info = call("GET", "api/v2/info", null).second
        // The stub lists the type in its own spelling, without the underscore used by the enum
        // constant.
        assertTrue(info, info.contains(""""backgroundChecks":[{"type":"DOWJONES","enableMonitoring":true"""))
    }

    @Test
    fun confirmedDeclineEndsWithFirstUserAndPutsNothing() {
        val activity = screen(BackgroundCheckSpecification(BackgroundCheckType.RDC))
        activity.findViewById<Button>(R.id.btnDecline).performClick()
        // Decline does not end the screen by itself; it opens a confirmation dialog, and its
        // positive button confirms.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        // A confirmed decline is reported as RESULT_FIRST_USER, which keeps it apart from both OK
        // and canceled.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).resultCode)
        val info = call("GET", "api/v2/info", null).second
        // The empty list shows that nothing was placed with the stub.
        assertTrue(info, info.contains(""""backgroundChecks":[]"""))
    }
}
