/*
 * Checks the Moroccan ID reader, first through the Reading flow's intent and its skip button, then
 * by full reads of chips described by settings files. init initialises the SDK and declares NFC
 * present and enabled. readAndUpload drives the whole path: it points talbevo.stub.chip at a
 * settings file and starts BackendStub. It then builds a Reading for the chip's own document
 * number and lets EnrollmentActivity produce the reader intent. Finally it targets that intent at
 * NFCActivity and holds the chip's tag to it. The two chip tests share this path and differ only
 * in the settings file.
 */
package io.talbevo.sdk.reader.mar.id.view

import android.app.Activity
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.widget.TextView
import chip.ChipIsoDep
import chip.ReaderRun
import chip.ChipTags
import chip.PassportChip
import io.talbevo.sdk.R
import io.talbevo.sdk.core.EnrollmentActivity
import io.talbevo.sdk.core.TalbevoBuilder
import io.talbevo.sdk.core.TalbevoSDK
import io.talbevo.sdk.core.domain.model.DocumentType
import java.nio.file.Files
import java.nio.file.Paths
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
import org.robolectric.shadows.ShadowNfcAdapter
import server.BackendStub

/** Morocco: the Reading flow starts the reader with the card's number and dates. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ChipIsoDep::class])
class NFCActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun init() {
        TalbevoSDK.init(app)
        // Declares the NFC feature, adapter hardware and an enabled adapter so the reader finds
        // NFC ready on the shadowed device.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true)
    }

    @Test
    fun theReadingFlowOpensTheMoroccanReaderWhoseSkipReturnsTheSkipResult() {
        val reading = TalbevoBuilder.Reading().setToken("demo-token").setDocumentType(DocumentType.MAR_ID)
            .setDocumentNumber("D23145890").setDateOfBirth("1974-08-12").setDateOfExpiry("2034-12-31").build(app)
        val enrollment = Robolectric.buildActivity(EnrollmentActivity::class.java, reading).setup().get()
        val intent = shadowOf(enrollment).nextStartedActivityForResult.intent
        assertEquals("io.talbevo.sdk.io.talbevo.sdk.reader.mar.id", intent.action)
        // The builder's yyyy-MM-dd dates reach the reader as yyMMdd: "1974-08-12" becomes "740812"
        // and "2034-12-31" becomes "341231".
        assertEquals(mapOf("documentNumber" to "D23145890", "dateOfBirth" to "740812", "dateOfExpiry" to "341231"), intent.getSerializableExtra("data"))

        // setClass targets the flow's intent at NFCActivity, so Robolectric builds the reader with
        // the same extras the flow sent.
        val reader = Robolectric.buildActivity(NFCActivity::class.java, intent.setClass(app, NFCActivity::class.java)).setup().get()
        assertEquals(app.getString(R.string.uq_read_mar_id_help_page_title), reader.findViewById<TextView>(R.id.title).text.toString())
        // The right-hand button skips the read; the reader finishes with RESULT_FIRST_USER.
        reader.findViewById<TextView>(R.id.btnRight).performClick()
        assertTrue(reader.isFinishing)
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(reader).resultCode)
    }
    @Test
    fun aReadingOfMarIdOpensTheChipByPaceAndUploadsItsFiles() = readAndUpload("stubs/server/sample-mar-id.properties")

    @Test
    fun aChipWithoutPaceIsOpenedByBac() {
        val settings = Files.createTempFile("mar-id-bac", ".properties")
        try {
            // The bytes of the sample file are copied and a pace=false line is appended after
            // them. The copy describes the same chip with PACE off, and the sample file stays
            // unchanged.
            Files.write(settings, Files.readAllBytes(Paths.get("stubs/server/sample-mar-id.properties")) + "pace=false\n".toByteArray())
            readAndUpload(settings.toString())
        } finally {
            // Deleted in finally, so a failed read still leaves no temporary file behind.
            Files.delete(settings)
        }
    }

    private fun readAndUpload(chip: String) {
        // This is set before PassportChip.fromSettings runs. In finally it is cleared and
        // BackendStub is stopped, so neither outlives this read.
        System.setProperty("talbevo.stub.chip", chip)
        BackendStub.start()
        try {
            val card = PassportChip.fromSettings()
            val keys = card.accessKeys()
            val reading = TalbevoBuilder.Reading().setToken("demo-token").setDocumentType(DocumentType.MAR_ID)
                .setDocumentNumber(keys[0]).setDateOfBirth("1974-08-12").setDateOfExpiry("2034-12-31").build(app)
            val enrollment = Robolectric.buildActivity(EnrollmentActivity::class.java, reading).setup().get()
            val intent = shadowOf(enrollment).nextStartedActivityForResult.intent
            val reader = ReaderRun.hold(Robolectric.buildActivity(NFCActivity::class.java, intent.setClass(app, NFCActivity::class.java)).setup(), ChipTags.tag(card))

            assertEquals(Activity.RESULT_OK, shadowOf(reader.get()).resultCode)
            val body = ReaderRun.sessionInfo(app, "")
            assertTrue(body, body.contains("\"reader\":\"mar/id\"") && body.contains("\"documentNumber\":\"${keys[0]}\""))
        } finally {
            System.clearProperty("talbevo.stub.chip")
            BackendStub.stop()
        }
    }
}
