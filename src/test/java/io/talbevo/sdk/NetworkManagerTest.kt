package io.talbevo.sdk

import android.content.Context
import io.talbevo.sdk.core.exceptions.ApiException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendStub

/** The network layer against the backend stand-in over HTTPS: an answer, and a refusal mapped to ApiException. */
@RunWith(RobolectricTestRunner::class)
class NetworkManagerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("talbevo_preferences", Context.MODE_PRIVATE)
    private val network = NetworkManager(app, PreferenceStore(prefs))

    @Before
    fun start() {
        BackendStub.start()
        // commit writes synchronously, so the session id is stored before any request the test
        // makes.
        prefs.edit().putString("key_session_id", "network-test-session").commit()
    }

    @After
    fun stop() {
        BackendStub.stop()
    }

    @Test
    fun theStandInAnswersOverHttpsAndAWrongTokenComesBackAsApiException() = runBlocking {
        val time = network.executeRequest<String>("s/time", HttpMethod.GET, emptyMap(), null, String::class.java)
        assertTrue(time, time.contains("timestamp"))

        val refusal = assertThrows(ApiException::class.java) {
            // assertThrows takes a plain blocking lambda, so the suspending call needs its own
            // runBlocking inside it.
            runBlocking {
                network.executeRequest<String>("api/v2/info", HttpMethod.GET, mapOf("Authorization" to "Bearer wrong"), null, String::class.java)
            }
        }
        assertEquals(401, refusal.errorCode)
        assertEquals("INVALID_TOKEN", refusal.errorMessage)
    }
}
