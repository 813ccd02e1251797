/*
 * Checks the Ghana Card reader against a PassportChip described by sample-gha-id.properties, named
 * through the talbevo.stub.chip property for the length of each test. read builds key data from a
 * key array, opens NFCActivity for GHA_ID, holds the chip's tag to it and returns the finished
 * activity. A matching read must give RESULT_OK and a session body with the "gha/id" reader, the
 * document number and valid dg1 and dg11. A wrong expiry must give the mismatch result. Two more
 * tests cover the first progress bar and the Reading flow's start of this reader.
 */
package io.talbevo.sdk.reader.gha.id.view

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import android.view.View
import chip.ChipIsoDep
import chip.ReaderRun
import chip.ChipTags
import chip.PassportChip
import io.talbevo.sdk.R
import io.talbevo.sdk.core.EnrollmentActivity
import io.talbevo.sdk.core.TalbevoBuilder
import io.talbevo.sdk.core.domain.model.Document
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
import server.BackendStub

/** Ghana: the Ghana Card reader reads the stand-in chip (eMRTD application) and uploads its files. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ChipIsoDep::class])
class NFCActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val session = "gha-read-test"

    @Before
    fun start() {
        // This is set before prepare and before any chip is built, then cleared in stop so the
        // property does not leak to later test classes.
        System.setProperty("talbevo.stub.chip", "stubs/server/sample-gha-id.properties")
        ReaderRun.prepare(app, session)
    }

    @After
    fun stop() {
        BackendStub.stop()
        System.clearProperty("talbevo.stub.chip")
    }

    private fun read(keys: Array<String>): NFCActivity =
        ReaderRun.hold(ReaderRun.open(app, NFCActivity::class.java, DocumentType.GHA_ID, ReaderRun.keyData(keys)), ChipTags.tag(PassportChip.fromSettings())).get()

    @Test
    fun theCardsKeysOpenTheChipAndItsFilesAreUploaded() {
        val reader = read(PassportChip.fromSettings().accessKeys())

        assertEquals(Activity.RESULT_OK, shadowOf(reader).resultCode)
        val body = ReaderRun.sessionInfo(app, session)
        assertTrue(body, body.contains("\"reader\":\"gha/id\"") && body.contains("\"documentNumber\":\"GHA123456\""))
        assertTrue(body, body.contains("\"dg1\":\"VALID\"") && body.contains("\"dg11\":\"VALID\""))
    }

    @Test
    fun aWrongDateOfExpiryFailsBacAndEndsTheReadingWithTheMismatchResult() {
        // Index 2, the date of expiry, is replaced on a cloned array so the chip's own keys stay
        // intact. BAC then fails and the success view must stay gone.
        val keys = PassportChip.fromSettings().accessKeys().clone().also { it[2] = "320102" }
        val reader = read(keys)

        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(reader).resultCode)
        assertEquals(View.GONE, reader.binding!!.successView.visibility)
    }

    @Test
    fun theFirstProgressStepLightsTheFirstBar() {
        // A Document with only its type and an empty data map lets setup build the screen without
        // any chip.
        val card = Document().apply { documentType = DocumentType.GHA_ID }
        val intent = Intent(app, NFCActivity::class.java)
            .putExtra("key_document", card as Parcelable)
            .putExtra("data", hashMapOf<String, Any>())
        val reader = Robolectric.buildActivity(NFCActivity::class.java, intent).setup().get()
        reader.updateProgress(1)
        // Idling the main looper lets any progress update posted there run before the first bar's
        // drawable is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.drawable.uq_core_progress_green, shadowOf(reader.binding!!.bar1.drawable).createdFromResId)
    }

    @Test
    fun theReadingFlowStartsTheGhanaReader() {
        val intent = TalbevoBuilder.Reading().setToken("demo-token").setDocumentType(DocumentType.GHA_ID)
            .setDocumentNumber("GHA123456").setDateOfBirth("1990-01-01").setDateOfExpiry("2032-01-01").build(app)
        val enrollment = Robolectric.buildActivity(EnrollmentActivity::class.java, intent).setup().get()
        val reading = shadowOf(enrollment).nextStartedActivityForResult.intent
        assertEquals("io.talbevo.sdk.io.talbevo.sdk.reader.gha.id", reading.action)
        assertEquals(DocumentType.GHA_ID, reading.getParcelableExtra<Document>("key_document")!!.documentType)
    }
}
