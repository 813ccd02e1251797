/*
 * Runs NFCActivity for DocumentType.SAU_ID under Robolectric, with ChipIsoDep shadowing the chip
 * connection. read opens the activity with key data: the number first, then two empty entries. It
 * holds the card's tag and waits for the until predicate. It returns the ActivityController rather
 * than the activity, so a test can hold a card to the same screen a second time. prepare and
 * BackendStub.stop bracket each test, and sessionInfo under the same session name gives the body
 * the assertions search.
 */
package io.talbevo.sdk.reader.sau.id.view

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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.BackendStub

/** The Saudi ID reader opens the stand-in card with its document number and uploads DG11, DG13 and DG18. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ChipIsoDep::class])
class NFCActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Shared by prepare and sessionInfo, so both name one session.
     */
    private val session = "sau-read-test"

    @Before
    fun start() {
        ReaderRun.prepare(app, session)
    }

    @After
    fun stop() = BackendStub.stop()

    private fun read(card: IdCardChip, number: String, until: (NFCActivity) -> Boolean = ReaderRun.finishedOrDialog): ActivityController<NFCActivity> =
        ReaderRun.hold(ReaderRun.open(app, NFCActivity::class.java, DocumentType.SAU_ID, ReaderRun.keyData(arrayOf(number, "", ""))), ChipTags.tag(card), until)

    /** Holds the card to the phone and waits (at most 40 s of the screen's time) until the screen is so. */
    @Test
    fun theDocumentNumberOpensTheCardAndItsPartsAreUploaded() {
        val card = IdCardChip.forType("SAU_ID")
        // The card's first access key is the number given, so the card opens.
        val reader = read(card, card.accessKeys()[0]).get()

        assertTrue(reader.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(reader).resultCode)
        val body = ReaderRun.sessionInfo(app, session)
        assertTrue(body, body.contains("\"reader\":\"sau/id\"") && body.contains("\"init\":true"))
        // The body is also the failure message, so a failed check shows what was recorded.
        assertTrue(body, body.contains("\"dg18\"") && body.contains("\"dg13\""))
    }

    @Test
    fun anotherNumberIsRefusedByTheCardAndShowsTheMismatch() {
        // This number is not the card's key, so the mismatch dialog is expected. Only the dialog's
        // continue button then ends the screen, with RESULT_FIRST_USER.
        val reader = read(IdCardChip.forType("SAU_ID"), "X12345678").get()

        val dialog = ShadowDialog.getLatestDialog()!!
        assertEquals(app.getString(R.string.uq_read_sau_id_error_data_mismatch), dialog.findViewById<TextView>(R.id.description).text.toString())
        dialog.findViewById<Button>(R.id.btnContinue).performClick()
        assertTrue(reader.isFinishing)
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(reader).resultCode)
    }

    @Test
    fun aCardTakenAwayDuringTheReadShowsTheErrorAndCanBeHeldAgain() {
        val card = IdCardChip.forType("SAU_ID").also { it.takeAwayAfter(8) }
        // Waits for the error view rather than for a finish or dialog, since the removal leaves
        // the screen open.
        val errorShown: (NFCActivity) -> Boolean = { it.findViewById<View>(R.id.errorView).visibility == View.VISIBLE }
        val reader = read(card, card.accessKeys()[0], errorShown)
        assertTrue(errorShown(reader.get()))
        assertTrue(!reader.get().isFinishing)

        // -1 is passed before the card is held again to the same controller. hold is called
        // without a predicate, and the screen is then expected to end with RESULT_OK.
        card.takeAwayAfter(-1)
        ReaderRun.hold(reader, ChipTags.tag(card))
        assertEquals(Activity.RESULT_OK, shadowOf(reader.get()).resultCode)
    }

    @Test
    fun aReadingOfASaudiIdStartsThisReader() {
        val intent = TalbevoBuilder.Reading().setToken("demo-token").setDocumentType(DocumentType.SAU_ID).setDocumentNumber("D23145890").build(app)
        val enrollment = Robolectric.buildActivity(EnrollmentActivity::class.java, intent).setup().get()
        val reader = shadowOf(enrollment).nextStartedActivityForResult.intent
        // The action repeats the package prefix and is checked exactly as built. The document
        // number travels in the map held by the data extra.
        assertEquals("io.talbevo.sdk.io.talbevo.sdk.reader.sau.id", reader.action)
        assertEquals("D23145890", (reader.getSerializableExtra("data") as Map<*, *>)["documentNumber"])
    }
}
