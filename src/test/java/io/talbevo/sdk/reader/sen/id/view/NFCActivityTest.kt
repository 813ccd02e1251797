/*
 * Runs NFCActivity for DocumentType.SEN_ID under Robolectric. Two tests go through
 * ReaderRun.readThroughReading, passing the reader's intent action and a key array from
 * ReaderRun.keys. The third opens the activity directly with a ReadingSpecification and holds a
 * PassportChip tag to it. prepare and BackendStub.stop bracket each test, and sessionInfo under
 * the session name gives the body searched.
 */
package io.talbevo.sdk.reader.sen.id.view

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import chip.ChipIsoDep
import chip.ChipTags
import chip.PassportChip
import chip.ReaderRun
import io.talbevo.sdk.core.domain.model.DocumentType
import io.talbevo.sdk.core.specifications.ReadingSpecification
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
import org.robolectric.shadows.ShadowDialog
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
        // Points talbevo.stub.chip at the sample with dg15 for this test only. The finally block
        // clears it even on failure, so later tests run without it.
        System.setProperty("talbevo.stub.chip", "stubs/server/sample-sen-id-dg15.properties")
        try {
            val reader = read(keys())

            assertEquals(Activity.RESULT_OK, shadowOf(reader).resultCode)
            val body = ReaderRun.sessionInfo(app, session)
            // The body must record dg15 as VALID, not merely mention it.
            assertTrue(body, body.contains("\"reader\":\"sen/id\"") && body.contains("\"dg15\":\"VALID\""))
        } finally {
            System.clearProperty("talbevo.stub.chip")
        }
    }

    @Test
    fun aWrongKeyShowsTheErrorAndTheCardCanBeHeldAgain() {
        // Only the first key is replaced. The screen is expected to stay open with the error view
        // shown instead of finishing.
        val reader = read(keys().also { it[0] = "X12345678" })

        assertTrue(!reader.isFinishing)
        assertEquals(View.VISIBLE, reader.findViewById<View>(io.talbevo.sdk.R.id.errorView).visibility)
    }

    @Test
    fun afterAFailedForcedReadTheTimeoutStillOffersItsChoice() {
        val keys = PassportChip.fromSettings().accessKeys().also { it[0] = "X12345678" }
        // Unlike read, this passes a ReadingSpecification. With it, the refused key is expected to
        // leave both the error view and an AlertDialog carrying the force_reading_timeout message.
        val reader = ReaderRun.open(app, NFCActivity::class.java, DocumentType.SEN_ID, ReaderRun.keyData(keys),
            reading = ReadingSpecification(true, false, 3))
        ReaderRun.hold(reader, ChipTags.tag(PassportChip.fromSettings()), ReaderRun.finishedOrDialog)

        assertEquals(View.VISIBLE, reader.get().findViewById<View>(io.talbevo.sdk.R.id.errorView).visibility)
        // The latest dialog is cast to AlertDialog so its message can be read through its shadow.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(io.talbevo.sdk.R.string.uq_read_sen_id_force_reading_timeout), shadowOf(dialog).message.toString())
    }
}
