package io.talbevo.sdk.reader.sen.id.view

import android.app.Activity
import android.view.View
import chip.ChipIsoDep
import chip.ReaderRun
import io.talbevo.sdk.core.domain.model.DocumentType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendStub

/** Senegal: the Reading flow starts the reader, which reads the stand-in chip and uploads its files. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ChipIsoDep::class])
class NFCActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val session = "sen-read-test"

    @Before
    fun start() = ReaderRun.prepare(app, session)

    @After
    fun stop() = BackendStub.stop()

    private fun read(keys: Array<String>) = ReaderRun.readThroughReading(
        app, DocumentType.SEN_ID, "io.talbevo.sdk.io.talbevo.sdk.reader.sen.id", NFCActivity::class.java, keys
    )

    private fun keys() = ReaderRun.keys()

    @Test
    fun theCardIsReadAndItsFilesWithDg15AreUploaded() {
        System.setProperty("talbevo.stub.chip", "stubs/server/sample-sen-id-dg15.properties")
        try {
            val reader = read(keys())

            assertEquals(Activity.RESULT_OK, shadowOf(reader).resultCode)
            val body = ReaderRun.sessionInfo(app, session)
            assertTrue(body, body.contains("\"reader\":\"sen/id\"") && body.contains("\"dg15\":\"VALID\""))
        } finally {
            System.clearProperty("talbevo.stub.chip")
        }
    }

    @Test
    fun aWrongKeyShowsTheErrorAndTheCardCanBeHeldAgain() {
        val reader = read(keys().also { it[0] = "X12345678" })

        assertTrue(!reader.isFinishing)
        assertEquals(View.VISIBLE, reader.findViewById<View>(io.talbevo.sdk.R.id.errorView).visibility)
    }
}
