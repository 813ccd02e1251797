/*
 * Checks the Iraq ID reader through ReaderRun.readThroughReading, which receives the document
 * type, the action the Reading flow should use and the NFCActivity class. Both tests therefore go
 * through the flow instead of opening the reader directly. A full read must end with RESULT_OK and
 * a session body naming "irq/id" with dg14 in it. A wrong key must finish the reader with
 * RESULT_FIRST_USER.
 */
package io.talbevo.sdk.reader.irq.id.view

import android.app.Activity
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

/** Iraq: the Reading flow starts the reader, which reads the stand-in chip and uploads its files. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ChipIsoDep::class])
class NFCActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val session = "irq-read-test"

    @Before
    fun start() = ReaderRun.prepare(app, session)

    @After
    fun stop() = BackendStub.stop()

    private fun read(keys: Array<String>) = ReaderRun.readThroughReading(
        app, DocumentType.IRQ_ID, "io.talbevo.sdk.io.talbevo.sdk.reader.irq.id", NFCActivity::class.java, keys
    )

    private fun keys() = ReaderRun.keys()

    @Test
    fun theCardIsReadAndItsFilesAreUploaded() {
        val reader = read(keys())

        assertEquals(Activity.RESULT_OK, shadowOf(reader).resultCode)
        val body = ReaderRun.sessionInfo(app, session)
        assertTrue(body, body.contains("\"reader\":\"irq/id\"") && body.contains("\"dg14\""))
    }

    @Test
    fun aWrongKeyEndsTheReadingWithTheMismatchResult() {
        // Index 0, the document number, is replaced with a number the chip does not take, so
        // access fails.
        val reader = read(keys().also { it[0] = "X12345678" })

        assertTrue(reader.isFinishing)
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(reader).resultCode)
    }
}
