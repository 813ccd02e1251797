/*
 * Drives EnrollmentActivity step by step against the backend stub on port 443, opened with a
 * register lookup for a random session. Each test builds an enrollment for a passport and adds
 * features through the configure block. It reads the child intent the activity starts and hands
 * back a result with answer, which idles the main looper and returns the next child, or null.
 * Tests cover the order of steps, a real consent screen resolved from the manifest, a child's
 * error, a token the stub refuses, and the data returned for an incomplete session.
 */
package io.talbevo.sdk.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.Button
import io.talbevo.sdk.R
import io.talbevo.sdk.ReadErrorType
import io.talbevo.sdk.core.domain.model.BackgroundCheckType
import io.talbevo.sdk.core.domain.model.DocumentType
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

/** The enrollment: EnrollmentActivity's steps, with the children's results handed back as the start driver does. */
@RunWith(RobolectricTestRunner::class)
class EnrollmentActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A new random session per test instance keeps each test's stub records apart.
     */
    private val session = UUID.randomUUID().toString()
    private lateinit var document: Path
    private var previousDocument: String? = null

    @Before
    fun start() {
        TalbevoSDK.init(app)
        // The backend knows the session from a register lookup made in it.
        document = Files.createTempFile("enrollment-document", ".json")
        Files.writeString(document, """{"documentType":"NGA_NIN","nin":"12345678901","firstName":"ANNA","lastName":"ERIKSSON"}""")
        // The previous property value is kept so stop can restore it or clear it.
        previousDocument = System.setProperty("talbevo.stub.document", document.toString())
        server.BackendStub.start(443)
        // The lookup is made in the session so the stub knows the session and has found the
        // document before the enrollment runs.
        val c = URL("https://api.vendor.example/api/v2/id/lookup/nga/nin").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Authorization", "Bearer demo-token")
        c.setRequestProperty("UQ-Session-ID", session)
        c.setRequestProperty("UQ-Device-Info", Base64.getEncoder().encodeToString("""{"sdkType":"KYC_MOBILE"}""".toByteArray()))
        c.outputStream.use { it.write("""{"nin":"12345678901","firstName":"ANNA","lastName":"ERIKSSON"}""".toByteArray()) }
        assertEquals(200, c.responseCode)
    }

    @After
    fun stop() {
        server.BackendStub.stop()
        if (previousDocument == null) System.clearProperty("talbevo.stub.document") else System.setProperty("talbevo.stub.document", previousDocument!!)
        Files.deleteIfExists(document)
    }

    /**
     * Every enrollment carries the test's token, session and one passport; configure is applied to
     * the builder before build.
     */
    private fun enrollment(configure: TalbevoBuilder.Enrollment.() -> Unit): Activity {
        val passport = DocumentBuilder(app).setDocumentType(DocumentType.PASSPORT).build()
        val builder = TalbevoBuilder.Enrollment().setToken("demo-token").setSessionId(session).add(passport)
        val intent = builder.apply(configure).build(app)
        return Robolectric.buildActivity(EnrollmentActivity::class.java, intent).setup().get()
    }

    /** Hands the child's result back to the enrollment and returns the next child it starts. */
    private fun answer(activity: Activity, child: Intent, resultCode: Int, data: Intent?): Intent? {
        // Robolectric does not hand results back between activities, so the child's result goes to
        // the enrollment here, and the looper is idled so any next step gets started.
        shadowOf(activity).receiveResult(child, resultCode, data)
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(activity).nextStartedActivityForResult?.intent
    }

    /**
     * A scanner result carrying only a document number, in a HashMap so it travels as a
     * serializable extra.
     */
    private fun scanned() = Intent().putExtra("data", hashMapOf<String, Any>("documentNumber" to "L898902C3"))

    /**
     * Gives the enrollment's background work up to 200 × 50 ms, about 10 s, to finish, and returns
     * quietly on timeout.
     */
    private fun waitForFinish(activity: Activity) {
        for (i in 0 until 200) {
            if (activity.isFinishing) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun afterTheScanTheFaceStepFollows() {
        val activity = enrollment { enableFacialRecognition() }
        val scanner = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals("io.talbevo.sdk.io.talbevo.sdk.scanner", scanner.action)
        // A successful scan moves on to the face step when facial recognition is enabled.
        assertEquals("io.talbevo.sdk.io.talbevo.sdk.face", answer(activity, scanner, Activity.RESULT_OK, scanned())!!.action)
    }

    @Test
    fun theBackgroundCheckScreenAndTheLookupComeBeforeTheSessionInfo() {
        val activity = enrollment {
            enableBackgroundCheck(BackgroundCheckSpecification(BackgroundCheckType.RDC))
            enableLookup(DocumentType.NGA_NIN)
        }
        val scanner = shadowOf(activity).nextStartedActivityForResult.intent
        val check = answer(activity, scanner, Activity.RESULT_OK, scanned())!!
        assertEquals("io.talbevo.sdk.io.talbevo.sdk.background.check", check.action)

        // The real consent screen, resolved from the manifest as the start driver does.
        val screen = app.packageManager.resolveActivity(check, 0)!!.activityInfo
        val launch = Intent(check).setClassName(screen.packageName, screen.name)
        // The class comes from the resolved name, so the unchecked cast to an Activity class is
        // needed.
        val child = Robolectric.buildActivity(Class.forName(screen.name) as Class<Activity>, launch).setup().get()
        child.findViewById<Button>(R.id.btnConsent).performClick()
        waitForFinish(child)
        // Null means that after the consent result no further child is started, and the enrollment
        // goes on to gather the session info.
        assertEquals(null, answer(activity, check, shadowOf(child).resultCode, shadowOf(child).resultIntent))
        waitForFinish(activity)

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val info = shadowOf(activity).resultIntent.getStringExtra("data")!!
        assertTrue(info, info.contains(""""sessionId":"$session"""") && info.contains(""""status":"COMPLETED""""))
        assertTrue(info, info.contains(""""backgroundChecks":[{"type":"RDC","enableMonitoring":false"""))
        // The lookup made in setup appears in the session info as a found NGA_NIN submission.
        assertTrue(info, info.contains(""""lookupSubmissions":[{"submitted":[{"documentType":"NGA_NIN","found":true}]}]"""))
    }

    @Test
    fun aChildsErrorEndsWithItsSessionStatus() {
        val activity = enrollment { }
        val scanner = shadowOf(activity).nextStartedActivityForResult.intent
        // The scanner cancels with SESSION_EXPIRED as its error, and the enrollment should end at
        // once with that code.
        answer(activity, scanner, Activity.RESULT_CANCELED, Intent().putExtra("key_error", ReadErrorType.SESSION_EXPIRED))

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        val status = shadowOf(activity).resultIntent.getParcelableExtra<SessionStatus>("key_session_status")!!
        assertEquals(SessionStatusCode.SESSION_EXPIRED, status.sessionStatusCode)
        // The status also names the step that failed, here the scan.
        assertEquals(SessionTask.SCAN, status.sessionTask)
    }

    @Test
    fun aTokenTheBackendRefusesEndsWithTheSdksStatus() {
        // The stub refuses this token, so the session-info call fails after the scan and the SDK
        // reports UNEXPECTED_ERROR.
        val activity = enrollment { setToken("refused-token") }
        answer(activity, shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, scanned())
        waitForFinish(activity)

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        val status = shadowOf(activity).resultIntent.getParcelableExtra<SessionStatus>("key_session_status")!!
        assertEquals(SessionStatusCode.UNEXPECTED_ERROR, status.sessionStatusCode)
    }

    @Test
    fun anIncompleteSessionCarriesWhatWasGathered() {
        // returnDataForIncompleteSession makes a failing enrollment still return the session data
        // gathered so far.
        val activity = enrollment { enableFacialRecognition(); returnDataForIncompleteSession() }
        val scanner = shadowOf(activity).nextStartedActivityForResult.intent
        val face = answer(activity, scanner, Activity.RESULT_OK, scanned())!!
        answer(activity, face, Activity.RESULT_CANCELED, Intent().putExtra("key_error", ReadErrorType.FACE_RECOGNITION_TOO_MANY_ATTEMPTS))
        waitForFinish(activity)

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        val status = shadowOf(activity).resultIntent.getParcelableExtra<SessionStatus>("key_session_status")!!
        assertEquals(SessionStatusCode.SESSION_INVALIDATED_FACE_RECOGNITION_TOO_MANY_ATTEMPTS, status.sessionStatusCode)
        assertEquals(SessionTask.FACE, status.sessionTask)
        // The data carries this session with status INCOMPLETE, because the face step failed after
        // a successful scan.
        assertTrue(status.data, status.data!!.contains(""""sessionId":"$session"""") && status.data!!.contains(""""status":"INCOMPLETE""""))
    }
}
