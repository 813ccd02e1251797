/*
 * Checks the passport reader, both as a standalone Reading and as a step of an Enrollment. read
 * opens the reader with key data, passes isReading on to ReaderRun.open, and holds the chip's tag
 * until the activity finishes or shows its own dialog. Successful reads are judged by RESULT_OK
 * and the session JSON from ReaderRun.sessionInfo. Refused keys finish the reader in Reading mode
 * but show a mismatch dialog in Enrollment mode. Two tests need no chip: one opens the help pages,
 * and the other checks that an Enrollment passes the scan's number and dates to the reader.
 */
package io.talbevo.sdk.reader.passport.view

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import android.widget.Button
import android.widget.TextView
import chip.ChipIsoDep
import chip.ReaderRun
import chip.ChipTags
import chip.PassportChip
import io.talbevo.sdk.R
import io.talbevo.sdk.core.DocumentBuilder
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import server.BackendStub

/** The passport reader reads the stand-in chip through BAC and uploads its files. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ChipIsoDep::class])
class NFCActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val session = "passport-read-test"

    @Before
    fun start() {
        ReaderRun.prepare(app, session)
    }

    @After
    fun stop() = BackendStub.stop()

    /** The reader started as the Reading flow starts it, the chip held to the phone. */
    private fun read(chip: PassportChip, keys: Array<String>, isReading: Boolean = true): ActivityController<NFCActivity> =
        ReaderRun.hold(ReaderRun.open(app, NFCActivity::class.java, DocumentType.PASSPORT, ReaderRun.keyData(keys), isReading), ChipTags.tag(chip)) {
            // The check uses the activity's own dialog field, so only a dialog held by this reader
            // ends the wait, and a null dialog counts as not showing.
            it.isFinishing || it.dialog?.isShowing == true
        }

    @Test
    fun theDocumentsKeysOpenTheChipAndItsFilesAreUploaded() {
        val chip = PassportChip.fromSettings()
        val reader = read(chip, chip.accessKeys()).get()

        assertEquals(Activity.RESULT_OK, shadowOf(reader).resultCode)
        val body = ReaderRun.sessionInfo(app, session)
        assertTrue(body, body.contains("\"reader\":\"passport\"") && body.contains("\"init\":true"))
        assertTrue(body, body.contains("\"documentNumber\":\"${chip.accessKeys()[0]}\""))
        assertTrue(body, body.contains("\"dg1\":\"VALID\"") && body.contains("\"dg2\":\"VALID\""))
    }

    @Test
    fun aChipWithChipAuthenticationIsReadUnderItsNewKeysAndItsDg14IsUploaded() {
        // Switches to a settings file for a chip with chip authentication, for this test only. The
        // finally clears it so the property does not reach later tests.
        System.setProperty("talbevo.stub.chip", "stubs/server/sample-ca-passport.properties")
        try {
            val chip = PassportChip.fromSettings()
            val reader = read(chip, chip.accessKeys()).get()

            assertEquals(Activity.RESULT_OK, shadowOf(reader).resultCode)
            val body = ReaderRun.sessionInfo(app, session)
            // Besides dg2, dg14 must be uploaded, and both must be VALID after the read continues
            // under the keys that chip authentication set up.
            assertTrue(body, body.contains("\"dg14\":\"VALID\"") && body.contains("\"dg2\":\"VALID\""))
        } finally {
            System.clearProperty("talbevo.stub.chip")
        }
    }

    @Test
    fun aWrongDateOfBirthFailsBacAndEndsTheReadingWithTheMismatchResult() {
        val chip = PassportChip.fromSettings()
        // Only the date of birth at index 1 changes, on a copy. In Reading mode the refusal
        // finishes the reader with RESULT_FIRST_USER and a result intent, and hides the progress
        // view.
        val keys = chip.accessKeys().clone().also { it[1] = "740813" }
        val reader = read(chip, keys).get()

        assertTrue(reader.isFinishing)
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(reader).resultCode)
        assertTrue(shadowOf(reader).resultIntent != null)
        assertEquals(View.GONE, reader.binding!!.progressView.visibility)
    }

    @Test
    fun inAnEnrollmentKeysTheChipRefusesShowTheMismatchWhichSendsTheUserBackToTheScan() {
        val chip = PassportChip.fromSettings()
        val keys = chip.accessKeys().clone().also { it[0] = "X12345678" }
        // isReading set to false opens the reader as an Enrollment would, so the refusal shows a
        // dialog instead of finishing at once.
        val reader = read(chip, keys, isReading = false).get()

        val dialog = reader.dialog!!
        assertEquals(app.getString(R.string.uq_read_passport_error_data_mismatch), dialog.findViewById<TextView>(R.id.description).text.toString())
        // Continue closes the dialog and finishes the reader. Code 1 is the value of
        // Activity.RESULT_FIRST_USER, so both modes end with the same result, here reached through
        // the dialog.
        dialog.findViewById<Button>(R.id.btnContinue).performClick()
        assertTrue(reader.isFinishing)
        assertEquals(1, shadowOf(reader).resultCode)
        assertTrue(shadowOf(reader).resultIntent != null)
    }

    @Test
    fun theHelpLinkOpensThePassportHelpPagesAndBackClosesThem() {
        val intent = Intent(app, NFCActivity::class.java)
            .putExtra("key_document", Document().apply { documentType = DocumentType.PASSPORT } as Parcelable)
            .putExtra("data", hashMapOf<String, Any>())
        val reader = Robolectric.buildActivity(NFCActivity::class.java, intent).setup().get()
        // The help link adds the help fragment. Idling the main looper lets that transaction and
        // the pager setup run before the checks.
        reader.binding!!.helpLayout.helpLink.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = reader.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(4, pager.adapter!!.count)
        assertEquals(app.getString(R.string.uq_read_passport_help_page2_title), reader.findViewById<ViewGroup>(R.id.viewPager).findViewById<TextView>(R.id.title).text.toString())
        // Back must remove the "help_fragment" but leave the reader itself open.
        reader.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, reader.supportFragmentManager.findFragmentByTag("help_fragment"))
        assertTrue(!reader.isFinishing)
    }

    @Test
    fun anEnrollmentPassesTheScannedNumberAndDatesToTheReader() {
        // A passport Document with reading enabled makes the Enrollment start a scan first, and
        // the scan's result supplies the number and dates.
        val passport = DocumentBuilder(app).setDocumentType(DocumentType.PASSPORT).enableReading().build()
        val enrollment = Robolectric.buildActivity(
            EnrollmentActivity::class.java,
            TalbevoBuilder.Enrollment().setToken("demo-token").add(passport).build(app)
        ).setup().get()
        val scan = shadowOf(enrollment).nextStartedActivityForResult
        val scanned = hashMapOf<String, Any>("documentNumber" to "L898902C3", "dateOfBirth" to "740812", "dateOfExpiry" to "341231")
        // Returning RESULT_OK with the scanned map makes the enrollment start the reader, which
        // must receive that same map as "data".
        shadowOf(enrollment).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("data", scanned))

        val reading = shadowOf(enrollment).nextStartedActivityForResult.intent
        assertEquals("io.talbevo.sdk.io.talbevo.sdk.reader.passport", reading.action)
        assertEquals(scanned, reading.getSerializableExtra("data"))
    }
}
