package io.talbevo.sdk.reader.tur.id.view

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.os.Looper
import android.view.View
import chip.ChipIsoDep
import chip.ChipTags
import chip.PassportChip
import io.talbevo.sdk.core.EnrollmentActivity
import io.talbevo.sdk.core.TalbevoBuilder
import io.talbevo.sdk.core.TalbevoSDK
import io.talbevo.sdk.core.domain.model.DocumentType
import java.net.URL
import java.time.Duration
import java.util.Base64
import javax.net.ssl.HttpsURLConnection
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
import org.robolectric.shadows.ShadowNfcAdapter
import server.BackendStub

/** J9 Turkey: the Reading flow starts the reader, which reads the stand-in chip and uploads its files. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ChipIsoDep::class])
class NFCActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val session = "tur-read-test"

    @Before
    fun start() {
        BackendStub.start()
        TalbevoSDK.init(app)
        app.getSharedPreferences("talbevo_preferences", Context.MODE_PRIVATE).edit().putString("key_session_id", session).commit()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true)
    }

    @After
    fun stop() = BackendStub.stop()

    private fun read(keys: Array<String>): NFCActivity {
        val reading = TalbevoBuilder.Reading().setToken("demo-token").setDocumentType(DocumentType.TUR_ID)
            .setDocumentNumber(keys[0]).setDateOfBirth(keys[1]).setDateOfExpiry(keys[2]).build(app)
        val enrollment = Robolectric.buildActivity(EnrollmentActivity::class.java, reading).setup().get()
        val intent = shadowOf(enrollment).nextStartedActivityForResult.intent
        assertEquals("io.talbevo.sdk.io.talbevo.sdk.reader.tur.id", intent.action)
        val reader = Robolectric.buildActivity(NFCActivity::class.java, intent.setClass(app, NFCActivity::class.java)).setup()
        reader.newIntent(ChipTags.discovered(ChipTags.tag(PassportChip.fromSettings())))
        for (i in 0 until 200) {
            if (reader.get().isFinishing || reader.get().findViewById<View>(io.talbevo.sdk.R.id.errorView).visibility == View.VISIBLE) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(25)
        }
        return reader.get()
    }

    private fun iso(yymmdd: String) = (if (yymmdd.take(2).toInt() > 50) "19" else "20") + yymmdd.substring(0, 2) + "-" + yymmdd.substring(2, 4) + "-" + yymmdd.substring(4)

    private fun keys() = PassportChip.fromSettings().accessKeys().let { arrayOf(it[0], iso(it[1]), iso(it[2])) }

    @Test
    fun theCardIsReadAndItsFilesWithDg15AreUploaded() {
        val reader = read(keys())

        assertEquals(Activity.RESULT_OK, shadowOf(reader).resultCode)
        val info = URL("https://api.vendor.example/api/v2/info").openConnection() as HttpsURLConnection
        info.setRequestProperty("Authorization", "Bearer demo-token")
        info.setRequestProperty("UQ-Session-ID", app.getSharedPreferences("talbevo_preferences", Context.MODE_PRIVATE).getString("key_session_id", session))
        info.setRequestProperty("UQ-Device-Info", Base64.getEncoder().encodeToString("{\"sdkType\":\"KYC_MOBILE\"}".toByteArray()))
        val body = info.inputStream.bufferedReader().readText()
        assertTrue(body, body.contains("\"reader\":\"tur/id\"") && body.contains("\"dg15\""))
    }

    @Test
    fun aWrongKeyEndsTheReadingWithTheMismatchResult() {
        val reader = read(keys().also { it[0] = "X12345678" })

        assertTrue(reader.isFinishing)
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(reader).resultCode)
    }
}
