/*
 * Runs NFCActivity for DocumentType.QAT_ID under Robolectric, with ChipIsoDep shadowing the chip
 * connection. The read helper opens the activity with key data: the document number first, then
 * two empty entries. It holds the card's tag to the activity and returns it once the until
 * predicate holds. Each test is bracketed by ReaderRun.prepare under this class's session name and
 * by BackendStub.stop. sessionInfo under that same name gives the body the assertions search. The
 * last test instead starts EnrollmentActivity and checks the intent it launches.
 */
package io.talbevo.sdk.reader.qat.id.view

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import chip.ChipIsoDep
import chip.ReaderRun
import chip.ChipTags
import chip.IdCardChip
import io.talbevo.sdk.R
import io.talbevo.sdk.core.EnrollmentActivity
import io.talbevo.sdk.core.TalbevoBuilder
import io.talbevo.sdk.core.domain.model.DocumentType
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.BackendStub

/** The Qatar ID reader opens the stand-in card with its document number and uploads its five parts. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ChipIsoDep::class])
class NFCActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same name goes to prepare and to sessionInfo, so both refer to one session.
     */
    private val session = "qat-read-test"

    @Before
    fun start() {
        ReaderRun.prepare(app, session)
    }

    @After
    fun stop() = BackendStub.stop()

    /**
     * The default predicate fits tests that end in a result or a dialog. A test that waits for the
     * error view passes its own.
     */
    private fun read(card: IdCardChip, number: String, until: (NFCActivity) -> Boolean = ReaderRun.finishedOrDialog): NFCActivity =
        ReaderRun.hold(ReaderRun.open(app, NFCActivity::class.java, DocumentType.QAT_ID, ReaderRun.keyData(arrayOf(number, "", ""))), ChipTags.tag(card), until).get()

    @Test
    fun theDocumentNumberOpensTheCardAndItsPartsAreUploaded() {
        val card = IdCardChip.forType("QAT_ID")
        // The card's own first access key is given as the number, so the card accepts it.
        val reader = read(card, card.accessKeys()[0])

        assertTrue(reader.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(reader).resultCode)
        val body = ReaderRun.sessionInfo(app, session)
        // The body is also the failure message, so a failed check prints what was recorded.
        assertTrue(body, body.contains("\"reader\":\"qat/id\"") && body.contains("\"init\":true"))
        assertTrue(body, body.contains("\"signatureDataPart\"") && body.contains("\"portrait\""))
    }

    @Test
    fun anotherNumberIsRefusedByTheCardAndShowsTheMismatch() {
        // This number is not the card's first access key, so the card refuses it and the mismatch
        // dialog is expected.
        val reader = read(IdCardChip.forType("QAT_ID"), "X12345678")

        val dialog = ShadowDialog.getLatestDialog()!!
        assertEquals(app.getString(R.string.uq_read_qat_id_error_data_mismatch), dialog.findViewById<TextView>(R.id.description).text.toString())
        // Only the dialog's continue button ends the screen, and it does so with RESULT_FIRST_USER
        // rather than RESULT_OK.
        dialog.findViewById<Button>(R.id.btnContinue).performClick()
        assertTrue(reader.isFinishing)
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(reader).resultCode)
    }

    @Test
    fun aCardTakenAwayDuringTheReadShowsTheErrorBeforeTheScreenStartsAgain() {
        // takeAwayAfter(8) makes the card go away partway through the read.
        val card = IdCardChip.forType("QAT_ID").also { it.takeAwayAfter(8) }
        val errorShown: (NFCActivity) -> Boolean = { it.findViewById<View>(R.id.errorView).visibility == View.VISIBLE }
        val reader = read(card, card.accessKeys()[0], errorShown)
        assertTrue(errorShown(reader))
        // The read error leaves the screen open instead of ending it.
        assertTrue(!reader.isFinishing)
    }

    @Test
    fun aReadingOfAQatarIdStartsThisReader() {
        val intent = TalbevoBuilder.Reading().setToken("demo-token").setDocumentType(DocumentType.QAT_ID).setDocumentNumber("D23145890").build(app)
        val enrollment = Robolectric.buildActivity(EnrollmentActivity::class.java, intent).setup().get()
        val reader = shadowOf(enrollment).nextStartedActivityForResult.intent
        // The action repeats the package prefix and is checked exactly as built.
        assertEquals("io.talbevo.sdk.io.talbevo.sdk.reader.qat.id", reader.action)
        assertEquals("D23145890", (reader.getSerializableExtra("data") as Map<*, *>)["documentNumber"])
    }
}
