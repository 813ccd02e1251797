/*
 * Checks that SDK traces reach both a host Tracer and the backend stub's analytics, and that the
 * server clock can shift trace timestamps. The stub runs around every test, and the teardown
 * clears the clock-skew property and resets SDK state. Each test initializes through newProcess,
 * which clears the private init flag and SyncState so TalbevoSDK.init behaves as on a fresh start.
 * Traces are produced in two ways: by running an enrollment up to its scanner screen, or by
 * handing a built Trace straight to TraceSender. They are then read from the host's queue or log,
 * and from the event count on the stub's info endpoint.
 */
package io.talbevo.sdk

import android.content.Intent
import io.talbevo.example.ExampleHostActivity
import io.talbevo.sdk.core.DocumentBuilder
import io.talbevo.sdk.core.EnrollmentActivity
import io.talbevo.sdk.core.TalbevoBuilder
import io.talbevo.sdk.core.TalbevoSDK
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceCategory
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.analytics.TraceStatusCode
import io.talbevo.sdk.core.analytics.Tracer
import io.talbevo.sdk.core.domain.model.DocumentType
import io.talbevo.sdk.scanner.view.ScannerActivity
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import server.BackendStub

/** Traces reach the host's Tracer and the backend's analytics; the server clock shifts them. */
@RunWith(RobolectricTestRunner::class)
class TracingTest {

    /**
     * A getter rather than a stored value, so the application is read each time it is used.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        BackendStub.start()
    }

    @After
    fun stop() {
        // Stopping the stub, dropping the skew property and resetting SDK state keeps one test's
        // server, clock and tracer out of the next.
        BackendStub.stop()
        System.clearProperty(BackendStub.CLOCK_SKEW_PROPERTY)
        newProcess()
    }

    /** The SDK's state lives as long as the process; a new process starts uninitialized and unsynced. */
    private fun newProcess() {
        // The flag is private, so reflection clears it; the null receiver works because the field
        // is static.
        TalbevoSDK::class.java.getDeclaredField("isSDKInitialized").apply { isAccessible = true }.setBoolean(null, false)
        // Clearing both sync fields makes the next init see no earlier sync, so it syncs again
        // against the stub's current clock.
        SyncState.isSyncing = false
        SyncState.lastSyncTime = 0
    }

    private fun initInANewProcess(tracer: Tracer?) {
        // The reset comes first, so this init is treated as the first in the process and its
        // tracer is the one in use.
        newProcess()
        TalbevoSDK.init(app, tracer)
        // The same bearer token that the info query in backendEvents sends.
        TraceSender.getInstance().token = "Bearer demo-token"
    }

    /**
     * A random session id per call keeps each trace apart; code defaults to null for traces that
     * carry no status code.
     */
    private fun trace(code: TraceStatusCode? = null) =
        Trace("s-" + UUID.randomUUID(), TraceCategory.ENROLLMENT, TraceEvent.IN_PROGRESS, TraceStatus.SUCCESS, TracePage.SCAN, code)

    /** Runs the enrollment up to its scanner screen (which traces its view); returns the session id. */
    private fun runEnrollment(enrollment: Intent): String {
        // EnrollmentActivity starts its scanner for result, and that intent is used to build the
        // ScannerActivity, whose view produces the VIEW trace.
        val screen = Robolectric.buildActivity(EnrollmentActivity::class.java, enrollment).setup().get()
        Robolectric.buildActivity(ScannerActivity::class.java, shadowOf(screen).nextStartedActivityForResult.intent).setup()
        // The session id is read from the enrollment intent's "data" extra, which must be present
        // or the !! throws.
        return enrollment.getParcelableExtra<SessionParams3>("data")!!.sessionId
    }

    /** The analytics events the backend stand-in received for the session, waiting up to 20 s for one. */
    private fun backendEvents(sessionId: String): Int {
        // 100 tries with a 200 ms pause between them bounds the wait at about 20 s, and 0 is
        // returned if no event is ever counted.
        for (i in 0 until 100) {
            val info = URL("https://api.vendor.example/api/v2/info").openConnection() as HttpURLConnection
            info.setRequestProperty("Authorization", "Bearer demo-token")
            info.setRequestProperty("UQ-Session-ID", sessionId)
            info.setRequestProperty("UQ-Device-Info", Base64.getEncoder().encodeToString("{\"sdkType\":\"KYC_MOBILE\"}".toByteArray()))
            if (info.responseCode == 200) {
                // Pulls the digits after "events": from the body; the !! fails the test if the
                // field is absent.
                val events = Regex("\"events\":(\\d+)").find(info.inputStream.reader().readText())!!.groupValues[1].toInt()
                if (events > 0) return events
            }
            Thread.sleep(200)
        }
        return 0
    }

    @Test
    fun fromTheStartAnEnrollmentsStepsReachTheHostTracerAndTheBackend() {
        // Clearing the log first means lines from earlier tests cannot satisfy the search below.
        ShadowLog.clear()
        // The example host reads these extras and starts the enrollment for result, which
        // runEnrollment then drives.
        val launch = Intent(app, ExampleHostActivity::class.java)
            .putExtra("flow", "enrollment").putExtra("documents", "PASSPORT").putExtra("token", "demo-token")
        val host = Robolectric.buildActivity(ExampleHostActivity::class.java, launch).setup().get()
        val sessionId = runEnrollment(shadowOf(host).nextStartedActivityForResult.intent)

        // The prefix stops after page, so fields such as the timestamp do not need to match, and
        // documentType is checked separately.
        val expected = "trace: Trace(sessionId=$sessionId, category=ENROLLMENT, event=VIEW, status=SUCCESS, page=SCAN"
        var traced = emptyList<String>()
        // Polls the log for up to 50 × 100 ms, about 5 s, because the host logs the trace
        // asynchronously.
        for (i in 0 until 50) {
            traced = ShadowLog.getLogsForTag("ExampleHost").map { it.msg }.filter { it.startsWith(expected) }
            if (traced.isNotEmpty()) break
            Thread.sleep(100)
        }
        // Exactly one matching line, so the scanner's view is traced once and not repeated.
        assertEquals(1, traced.size)
        assertTrue(traced[0], traced[0].contains("documentType=PASSPORT"))
        assertTrue(backendEvents(sessionId) > 0)
    }

    @Test
    fun aLaterInitsTracerReplacesTheFirstAndARepeatedStatusCodeWithinFiveSecondsIsDropped() {
        val first = LinkedBlockingQueue<Trace>()
        val later = LinkedBlockingQueue<Trace>()
        // A second init without a reset in between installs the later tracer in place of the
        // first.
        initInANewProcess { first.add(it) }
        TalbevoSDK.init(app) { later.add(it) }

        TraceSender.getInstance().sendTrace(trace(TraceStatusCode.FACE_SHADOW_DETECTED))
        assertNotNull(later.poll(10, TimeUnit.SECONDS))
        // The same status code sent again straight after falls inside the five-second window, so
        // nothing should arrive within the 1.5 s poll.
        TraceSender.getInstance().sendTrace(trace(TraceStatusCode.FACE_SHADOW_DETECTED))
        assertNull(later.poll(1500, TimeUnit.MILLISECONDS))
        // The first tracer gets nothing, not even the trace that reached the later one.
        assertTrue(first.isEmpty())
    }

    @Test
    fun withNoTracerNothingReachesTheHostAndTheSessionStillRuns() {
        val earlier = LinkedBlockingQueue<Trace>()
        // A tracer is installed first so the test can show that an init with null removes it
        // rather than leaving it in place.
        initInANewProcess { earlier.add(it) }
        initInANewProcess(null)

        val enrollment = TalbevoBuilder.Enrollment().setToken("demo-token")
            .add(DocumentBuilder(app).setDocumentType(DocumentType.PASSPORT).build()).build(app)
        val sessionId = runEnrollment(enrollment)

        assertTrue(backendEvents(sessionId) > 0)
        assertTrue(earlier.isEmpty())
    }

    @Test
    fun aServerClockOffByMoreThanTenSecondsShiftsTheTimestamps() {
        // Each pair is a server skew and the expected shift: 60 000 ms is more than ten seconds
        // and shifts traces by about 60 000 ms, while 5 000 ms is below the limit and shifts them
        // by 0.
        for ((skew, shift) in listOf(60_000L to 60_000L, 5_000L to 0L)) {
            System.setProperty(BackendStub.CLOCK_SKEW_PROPERTY, skew.toString())
            val received = LinkedBlockingQueue<Trace>()
            // A new process for each pair makes the SDK sync again and pick up that pair's skew.
            initInANewProcess { received.add(it) }
            val sent = System.currentTimeMillis()
            TraceSender.getInstance().sendTrace(trace())
            val shifted = received.poll(10, TimeUnit.SECONDS)!!.timestamp.time - sent
            // Allows ±3 s for delivery and clock reading; for example, a 60 000 skew passes if the
            // gap is between 57 000 and 63 000.
            assertTrue("skew $skew shifted $shifted", shifted in shift - 3_000..shift + 3_000)
        }
    }
}
