/*
 * Tests the Reading builder, which produces an EnrollmentActivity intent flagged isReading that
 * goes straight to the passport chip reader. The builder takes either a document number with
 * yyyy-MM-dd dates, which it turns into yyMMdd, or a full machine-readable zone, from which it
 * fills the same fields. Setup gives the emulated device NFC hardware and switches it on. The last
 * test checks the message of each error the builder throws.
 */
package io.talbevo.sdk.core

import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import io.talbevo.sdk.R
import io.talbevo.sdk.core.domain.model.Document
import io.talbevo.sdk.core.domain.model.DocumentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNfcAdapter

/** The Reading builder's intent opens EnrollmentActivity, which goes straight to the chip reader. */
@RunWith(RobolectricTestRunner::class)
class TalbevoBuilderReadingTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Two machine-readable lines joined by a line break; the tests below expect number L898902C3,
     * birth 740812 and expiry 341231 to be found in it.
     */
    private val zone = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<\nL898902C36UTO7408122F3412318ZE184226B<<<<<18"

    @Before
    fun init() {
        TalbevoSDK.init(app)
        // NFC is marked as present in both the package manager and the adapter shadow, and the
        // adapter is enabled.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true)
    }

    /**
     * A builder that already has the token and passport type, so each test adds only the number,
     * dates or zone.
     */
    private fun reading() = TalbevoBuilder.Reading().setToken("demo-token").setDocumentType(DocumentType.PASSPORT)

    @Test
    fun numberAndDatesGoStraightToThePassportReader() {
        // The dates go in as yyyy-MM-dd and come out as yyMMdd, for example 1974-08-12 becomes
        // 740812.
        val intent = reading().setDocumentNumber("L898902C3").setDateOfBirth("1974-08-12").setDateOfExpiry("2034-12-31").build(app)
        assertEquals(EnrollmentActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("isReading", false))
        assertEquals("L898902C3", intent.getStringExtra("key_reading_document_number"))
        assertEquals("740812", intent.getStringExtra("key_reading_date_of_birth"))
        assertEquals("341231", intent.getStringExtra("key_reading_date_of_expiry"))

        // Building the activity from that intent starts the chip reader at once, with no scan step
        // before it.
        val enrollment = Robolectric.buildActivity(EnrollmentActivity::class.java, intent).setup().get()
        val reader = shadowOf(enrollment).nextStartedActivityForResult.intent
        assertEquals("io.talbevo.sdk.io.talbevo.sdk.reader.passport", reader.action)
        assertTrue(reader.getBooleanExtra("isReading", false))
        assertEquals(DocumentType.PASSPORT, reader.getParcelableExtra<Document>("key_document")!!.documentType)
        @Suppress("UNCHECKED_CAST")
        val data = reader.getSerializableExtra("data") as Map<String, Any>
        // The reader receives exactly these three entries, in the same yyMMdd form as the intent
        // extras.
        assertEquals(mapOf("documentNumber" to "L898902C3", "dateOfBirth" to "740812", "dateOfExpiry" to "341231"), data)
    }

    @Test
    fun theZoneGivesTheNumberAndDates() {
        val intent = reading().setMRZ(zone).build(app)
        assertEquals("L898902C3", intent.getStringExtra("key_reading_document_number"))
        assertEquals("740812", intent.getStringExtra("key_reading_date_of_birth"))
        assertEquals("341231", intent.getStringExtra("key_reading_date_of_expiry"))
        // The zone itself is passed on unchanged, line break included.
        assertEquals(zone, intent.getStringExtra("key_reading_mrz"))

        // The zone given without its line break, as the builder's check lets it.
        val unbroken = reading().setMRZ(zone.replace("\n", "")).build(app)
        assertEquals("L898902C3", unbroken.getStringExtra("key_reading_document_number"))
        assertEquals("740812", unbroken.getStringExtra("key_reading_date_of_birth"))
        assertEquals("341231", unbroken.getStringExtra("key_reading_date_of_expiry"))
    }

    @Test
    fun theBuilderAnswersWithItsMessages() {
        // Runs the block, expects a RuntimeException, and returns its message for comparison.
        fun message(block: () -> Unit) = assertThrows(RuntimeException::class.java) { block() }.message

        // A missing token is reported before the missing-document check, because here the type is
        // set and only the token is absent.
        assertEquals(app.getString(R.string.uq_error_auth_token_missing),
            message { TalbevoBuilder.Reading().setDocumentType(DocumentType.PASSPORT).setMRZ(zone).build(app) })
        assertEquals(app.getString(R.string.uq_error_document_missing),
            message { TalbevoBuilder.Reading().setToken("t").setMRZ(zone).build(app) })
        // A zone that is neither length is refused before any field is read.
        assertEquals("MRZ must be in TD1 (90 characters) or TD3 (88 characters) format",
            message { reading().setMRZ("P<UTO").build(app) })
        // Lower-case letters in the number are refused, even though the value is otherwise well
        // formed.
        assertEquals("Document number can only contain characters A-Z, 0-9, or <",
            message { reading().setDocumentNumber("l898902c3").setDateOfBirth("1974-08-12").setDateOfExpiry("2034-12-31").build(app) })
        // Month 13 fails the date check, although the text matches the yyyy-MM-dd layout.
        assertEquals("Date of birth must be in yyyy-MM-dd format and be a valid date",
            message { reading().setDocumentNumber("L898902C3").setDateOfBirth("1974-13-12").setDateOfExpiry("2034-12-31").build(app) })
        // The MRZ document type itself is refused for reading, even with a valid zone and token.
        assertEquals("MRZ document type is not supported for Reading flow",
            message { TalbevoBuilder.Reading().setToken("t").setDocumentType(DocumentType.MRZ).setMRZ(zone).build(app) })
    }
}
