/*
 * Checks the Netherlands driving licence reader, whose key data is a one-line zone rather than a
 * number and dates. read puts the zone under "mrzText" and its sixth character under "generation".
 * It then opens NFCActivity with that map and holds a PassportChip from sample-nld-dl.properties
 * to it. The tests cover the upload of dg1, dg6 and dg13 for the chip's own zone and the mismatch
 * result for another zone. They also cover the progress bar after one call of the scaled progress
 * callback, and check that the Reading flow passes the zone and generation on.
 */
package io.talbevo.sdk.reader.nld.dl.view

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import android.view.View
import chip.ChipIsoDep
import chip.ReaderRun
import chip.ChipTags
import chip.PassportChip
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

/** Netherlands driving licence: BAP from the one-line zone opens the stand-in eDL chip; its files are uploaded. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ChipIsoDep::class])
class NFCActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val session = "nld-dl-read-test"

    @Before
    fun start() {
        System.setProperty("talbevo.stub.chip", "stubs/server/sample-nld-dl.properties")
        ReaderRun.prepare(app, session)
    }

    @After
    fun stop() {
        BackendStub.stop()
        System.clearProperty("talbevo.stub.chip")
    }

    private fun read(zone: String): NFCActivity {
        // zone[5] is the sixth character. For "D1NLD25123456789PVS6T9X3KL4N<9" that gives "2", the
        // same generation the flow produces in the last test. A zone shorter than six characters
        // would throw here.
        val data = hashMapOf<String, Any>("mrzText" to zone, "generation" to zone[5].toString())
        return ReaderRun.hold(ReaderRun.open(app, NFCActivity::class.java, DocumentType.NLD_DL, data), ChipTags.tag(PassportChip.fromSettings())).get()
    }

    @Test
    fun theZoneOpensTheLicencesChipAndItsFilesAreUploaded() {
        // Index 0 of this chip's access keys serves as its zone.
        val reader = read(PassportChip.fromSettings().accessKeys()[0])

        assertEquals(Activity.RESULT_OK, shadowOf(reader).resultCode)
        val body = ReaderRun.sessionInfo(app, session)
        assertTrue(body, body.contains("\"reader\":\"nld/dl\"") && body.contains("\"init\":true"))
        assertTrue(body, body.contains("\"dg1\":\"VALID\"") && body.contains("\"dg6\":\"VALID\"") && body.contains("\"dg13\":\"VALID\""))
    }

    @Test
    fun anotherZoneFailsBapAndEndsTheReadingWithTheMismatchResult() {
        // This zone differs from the last test's zone in one digit. BAP fails with it, so the
        // result is the mismatch code and the success view stays gone.
        val reader = read("D1NLD25123456780PVS6T9X3KL4N<9")

        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(reader).resultCode)
        assertEquals(View.GONE, reader.binding!!.successView.visibility)
    }

    @Test
    fun theFirstFileMovesTheProgressBar() {
        val intent = Intent(app, NFCActivity::class.java)
            .putExtra("key_document", Document().apply { documentType = DocumentType.NLD_DL } as Parcelable)
            .putExtra("data", hashMapOf<String, Any>())
        val reader = Robolectric.buildActivity(NFCActivity::class.java, intent).setup().get()
        // 130 / 7 is integer division, so the callback receives 18. The test only needs the bar to
        // move above zero.
        io.talbevo.sdk.ScaledProgressLambda(kotlinx.coroutines.MainScope(), reader)(130 / 7)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(reader.binding!!.progressBar.progress > 0)
    }

    @Test
    fun theReadingFlowStartsTheDrivingLicenceReaderWithTheZone() {
        val zone = "D1NLD25123456789PVS6T9X3KL4N<9"
        val intent = TalbevoBuilder.Reading().setToken("demo-token").setDocumentType(DocumentType.NLD_DL).setMRZ(zone).build(app)
        val enrollment = Robolectric.buildActivity(EnrollmentActivity::class.java, intent).setup().get()
        val reading = shadowOf(enrollment).nextStartedActivityForResult.intent
        assertEquals("io.talbevo.sdk.io.talbevo.sdk.reader.nld.dl", reading.action)
        @Suppress("UNCHECKED_CAST")
        val data = reading.getSerializableExtra("data") as Map<String, Any>
        assertEquals(zone, data["mrzText"])
        // The generation arrives as a one-character string, "2" here, taken from the zone just as
        // read takes it.
        assertEquals("2", data["generation"])
    }
}
