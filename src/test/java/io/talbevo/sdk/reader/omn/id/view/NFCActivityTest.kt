/*
 * Checks the Oman ID reader against a PassportChip read from sample-omn-id.properties, opened with
 * key data built from the chip's keys. read stops holding once the reader finishes or shows a
 * dialog. A success is then judged by the result code and the uploaded session JSON, and a refusal
 * by the dialog that remains on screen. Unlike the Bahrain, Iraq and passport Reading cases, a
 * refused key here leaves the reader open.
 */
package io.talbevo.sdk.reader.omn.id.view

import android.app.Activity
import android.widget.TextView
import chip.ChipIsoDep
import chip.ReaderRun
import chip.ChipTags
import chip.PassportChip
import io.talbevo.sdk.R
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
import org.robolectric.shadows.ShadowDialog
import server.BackendStub

/** The Oman ID reader reads the stand-in card (sample-omn-id.properties) through BAC and uploads its data groups. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ChipIsoDep::class])
class NFCActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val session = "omn-read-test"

    @Before
    fun start() {
        ReaderRun.prepare(app, session)
        // This is set after prepare but before any test builds its chip, and cleared first in
        // stop.
        System.setProperty("talbevo.stub.chip", "stubs/server/sample-omn-id.properties")
    }

    @After
    fun stop() {
        System.clearProperty("talbevo.stub.chip")
        BackendStub.stop()
    }

    /** The reader started as the Reading flow starts it, the card held to the phone. */
    private fun read(card: PassportChip, keys: Array<String>): NFCActivity =
        ReaderRun.hold(ReaderRun.open(app, NFCActivity::class.java, DocumentType.OMN_ID, ReaderRun.keyData(keys)), ChipTags.tag(card), ReaderRun.finishedOrDialog).get()

    @Test
    fun theCardsKeysOpenTheChipAndItsDataGroupsAreUploaded() {
        val card = PassportChip.fromSettings()
        val reader = read(card, card.accessKeys())

        assertEquals(Activity.RESULT_OK, shadowOf(reader).resultCode)
        val body = ReaderRun.sessionInfo(app, session)
        assertTrue(body, body.contains("\"reader\":\"omn/id\"") && body.contains("\"init\":true"))
        assertTrue(body, body.contains("\"documentNumber\":\"${card.accessKeys()[0]}\""))
    }

    @Test
    fun keysTheCardRefusesShowTheDataMismatch() {
        val card = PassportChip.fromSettings()
        // A copy of the keys with index 1, the date of birth, changed. The card refuses it, and
        // the reader shows the data-mismatch text in a dialog instead of finishing.
        val reader = read(card, card.accessKeys().clone().also { it[1] = "740813" })

        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.uq_read_omn_id_error_data_mismatch), dialog.findViewById<TextView>(R.id.description).text.toString())
        assertTrue(!reader.isFinishing)
    }
}
