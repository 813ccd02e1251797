package chip

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Looper
import android.os.Parcelable
import android.view.View
import io.talbevo.sdk.core.EnrollmentActivity
import io.talbevo.sdk.core.TalbevoBuilder
import io.talbevo.sdk.core.TalbevoSDK
import io.talbevo.sdk.core.domain.model.Document
import io.talbevo.sdk.core.domain.model.DocumentType
import io.talbevo.sdk.core.specifications.ReadingSpecification
import java.net.URL
import java.time.Duration
import java.util.Base64
import javax.net.ssl.HttpsURLConnection
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNfcAdapter
import server.BackendStub

/** What the chip readers' tests share: a phone with NFC on, a Reading run to its reader, the session's info. */
object ReaderRun {

    /** Starts the backend stand-in and the SDK, names the session and switches NFC on. */
    fun prepare(app: Application, session: String) {
        BackendStub.start()
        TalbevoSDK.init(app)
        app.getSharedPreferences("talbevo_preferences", Context.MODE_PRIVATE).edit().putString("key_session_id", session).commit()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true)
    }

    /**
     * A Reading of [type] with the number and dates in [keys] through EnrollmentActivity to the reader
     * that [action] names, the stand-in chip held to it; returns the reader once it finished or shows
     * its error.
     */
    fun <T : Activity> readThroughReading(app: Application, type: DocumentType, action: String, reader: Class<T>, keys: Array<String>): T {
        val reading = TalbevoBuilder.Reading().setToken("demo-token").setDocumentType(type)
            .setDocumentNumber(keys[0]).setDateOfBirth(keys[1]).setDateOfExpiry(keys[2]).build(app)
        val enrollment = Robolectric.buildActivity(EnrollmentActivity::class.java, reading).setup().get()
        val intent = shadowOf(enrollment).nextStartedActivityForResult.intent
        assertEquals(action, intent.action)
        val controller = Robolectric.buildActivity(reader, intent.setClass(app, reader)).setup()
        controller.newIntent(ChipTags.discovered(ChipTags.tag(PassportChip.fromSettings())))
        for (i in 0 until 200) {
            if (controller.get().isFinishing || controller.get().findViewById<View>(io.talbevo.sdk.R.id.errorView).visibility == View.VISIBLE) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(25)
        }
        return controller.get()
    }

    /**
     * Opens [reader] as a Reading opens it for a document of [type] that must be read, with [data]
     * (the keys) and the token, read as [reading] sets; the chip is not yet held to it.
     */
    fun <T : Activity> open(app: Application, reader: Class<T>, type: DocumentType, data: HashMap<String, Any>, isReading: Boolean = true,
                            reading: ReadingSpecification = ReadingSpecification(true)): ActivityController<T> {
        val document = Document().apply {
            documentType = type
            readingConfiguration = reading
        }
        val intent = Intent(app, reader)
            .putExtra("key_document", document as Parcelable)
            .putExtra("data", data)
            .putExtra("key_token", "Bearer demo-token")
            .putExtra("isReading", isReading)
        return Robolectric.buildActivity(reader, intent).setup()
    }

    /** Holds the stand-in chip's [tag] to [reader] and lets it work until [until] holds (at most about 50 s); returns it. */
    fun <T : Activity> hold(reader: ActivityController<T>, tag: Tag, until: (T) -> Boolean = { it.isFinishing }): ActivityController<T> {
        reader.newIntent(ChipTags.discovered(tag))
        for (i in 0 until 400) {
            if (until(reader.get())) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(25)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return reader
    }

    /** The reader finished or shows a dialog. */
    val finishedOrDialog: (Activity) -> Boolean = { it.isFinishing || ShadowDialog.getLatestDialog()?.isShowing == true }

    /** A number and dates as a reader takes them in its "data". */
    fun keyData(keys: Array<String>) = hashMapOf<String, Any>("documentNumber" to keys[0], "dateOfBirth" to keys[1], "dateOfExpiry" to keys[2])

    /** A chip's YYMMDD date as the builder takes it (yyyy-MM-dd). */
    fun iso(yymmdd: String) = (if (yymmdd.take(2).toInt() > 50) "19" else "20") + yymmdd.substring(0, 2) + "-" + yymmdd.substring(2, 4) + "-" + yymmdd.substring(4)

    /** The stand-in chip's number and dates, as the builder takes them. */
    fun keys() = PassportChip.fromSettings().accessKeys().let { arrayOf(it[0], iso(it[1]), iso(it[2])) }

    /** The backend stand-in's api/v2/info for the session the SDK keeps. */
    fun sessionInfo(app: Application, session: String): String {
        val info = URL("https://api.vendor.example/api/v2/info").openConnection() as HttpsURLConnection
        info.setRequestProperty("Authorization", "Bearer demo-token")
        info.setRequestProperty("UQ-Session-ID", app.getSharedPreferences("talbevo_preferences", Context.MODE_PRIVATE).getString("key_session_id", session))
        info.setRequestProperty("UQ-Device-Info", Base64.getEncoder().encodeToString("{\"sdkType\":\"KYC_MOBILE\"}".toByteArray()))
        return info.inputStream.bufferedReader().readText()
    }
}
