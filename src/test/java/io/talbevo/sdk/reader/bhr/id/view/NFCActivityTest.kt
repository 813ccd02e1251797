/*
 * Drives the Bahrain ID reader under Robolectric against an IdCardChip built for "BHR_ID", with
 * ChipIsoDep shadowing the platform's IsoDep. Each read opens NFCActivity with key data from a key
 * array and passes the card's tag and a stop condition to ReaderRun.hold. Tests then check the
 * result code and the session JSON that ReaderRun.sessionInfo returns for the session named in
 * start. One test takes the card away mid-read and holds it again to the same reader. The last
 * test checks that EnrollmentActivity starts this reader with the document number in its "data"
 * map.
 */
package io.talbevo.sdk.reader.bhr.id.view

import android.app.Activity
import android.view.View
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
import server.BackendStub

/** The Bahrain ID reader opens both applications of the stand-in card and uploads their data groups. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ChipIsoDep::class])
class NFCActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val session = "bhr-read-test"

    @Before
    fun start() {
        // Runs before every test with the session name that sessionInfo reads back after a read.
        ReaderRun.prepare(app, session)
    }

    @After
    fun stop() = BackendStub.stop()

    /**
     * The default stop condition is ReaderRun.finishedOrDialog. The controller is returned rather
     * than the activity, so a test can hold a card to the same reader a second time.
     */
    private fun read(card: IdCardChip, keys: Array<String>, until: (NFCActivity) -> Boolean = ReaderRun.finishedOrDialog): ActivityController<NFCActivity> =
        ReaderRun.hold(ReaderRun.open(app, NFCActivity::class.java, DocumentType.BHR_ID, ReaderRun.keyData(keys)), ChipTags.tag(card), until)

    /** Holds the card to the phone and waits (at most 40 s of the screen's time) until the screen is so. */
    @Test
    fun theDocumentsKeysOpenBothApplicationsAndTheirFilesAreUploaded() {
        val card = IdCardChip.forType("BHR_ID")
        val reader = read(card, card.accessKeys()).get()

        assertTrue(reader.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(reader).resultCode)
        val body = ReaderRun.sessionInfo(app, session)
        assertTrue(body, body.contains("\"reader\":\"bhr/id\"") && body.contains("\"init\":true"))
        assertTrue(body, body.contains("\"app2DG2\"") && body.contains("\"portrait\""))
    }

    @Test
    fun aWrongDateOfBirthIsRefusedByTheCardAndEndsTheReadingWithTheMismatchResult() {
        val card = IdCardChip.forType("BHR_ID")
        // Only index 1 of a copy of the keys changes, so the card keeps expecting its own date of
        // birth and refuses this one. RESULT_FIRST_USER is the mismatch result.
        val reader = read(card, card.accessKeys().clone().also { it[1] = "740813" }).get()

        assertTrue(reader.isFinishing)
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(reader).resultCode)
    }

    @Test
    fun aCardTakenAwayDuringTheReadShowsTheErrorAndCanBeHeldAgain() {
        val card = IdCardChip.forType("BHR_ID").also { it.takeAwayAfter(8) }
        // This waits only until the error view is visible, not until the activity finishes, so the
        // reader is still open for the second hold.
        val errorShown: (NFCActivity) -> Boolean = { it.findViewById<View>(R.id.errorView).visibility == View.VISIBLE }
        val reader = read(card, card.accessKeys(), errorShown)
        assertTrue(errorShown(reader.get()))
        assertTrue(!reader.get().isFinishing)

        // The same card object and the same controller are used again, so the activity that showed
        // the error must be the one that ends with RESULT_OK.
        card.takeAwayAfter(-1)
        ReaderRun.hold(reader, ChipTags.tag(card))
        assertEquals(Activity.RESULT_OK, shadowOf(reader.get()).resultCode)
    }

    @Test
    fun aReadingOfABahrainIdStartsThisReader() {
        val intent = TalbevoBuilder.Reading().setToken("demo-token").setDocumentType(DocumentType.BHR_ID).setDocumentNumber("D23145890")
            .setDateOfBirth("1974-08-12").setDateOfExpiry("2034-12-31").build(app)
        val enrollment = Robolectric.buildActivity(EnrollmentActivity::class.java, intent).setup().get()
        val reader = shadowOf(enrollment).nextStartedActivityForResult.intent
        assertEquals("io.talbevo.sdk.io.talbevo.sdk.reader.bhr.id", reader.action)
        assertEquals("D23145890", (reader.getSerializableExtra("data") as Map<*, *>)["documentNumber"])
    }
}
