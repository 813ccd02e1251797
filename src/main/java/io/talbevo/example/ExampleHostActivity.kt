package io.talbevo.example

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import io.talbevo.sdk.core.DocumentBuilder
import io.talbevo.sdk.core.SessionStatus
import io.talbevo.sdk.core.TalbevoBuilder
import io.talbevo.sdk.core.TalbevoSDK
import io.talbevo.sdk.core.analytics.Tracer
import io.talbevo.sdk.core.domain.model.BackgroundCheckType
import io.talbevo.sdk.core.domain.model.Document
import io.talbevo.sdk.core.domain.model.DocumentType
import io.talbevo.sdk.core.specifications.BackgroundCheckSpecification
import java.util.UUID

/**
 * The example host: the host app's part and no more. It initialises the SDK with a Tracer that
 * logs, builds the flow its launch extras name, starts it and shows the result that comes back.
 *
 * Extras (all strings): flow = enrollment | lookup | reading | face | recovery; documents =
 * document types, comma-separated; token; session; identifier (account recovery); mrz,
 * documentNumber, dateOfBirth, dateOfExpiry (reading); maxAttempts (face session, account
 * recovery); locale; and the options reading, face, lookup, incomplete ("true") and
 * backgroundCheck (RDC or DOW_JONES).
 */
class ExampleHostActivity : AppCompatActivity() {

    private lateinit var screen: TextView

    private val launcher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { showResult(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screen = TextView(this).apply { setPadding(32, 32, 32, 32) }
        setContentView(ScrollView(this).apply { addView(screen) })

        TalbevoSDK.init(applicationContext, Tracer { Log.i("ExampleHost", "trace: $it") })
        extra("locale")?.let { TalbevoSDK.setLocale(this, it) }
        show("Talbevo SDK ${TalbevoSDK.getSDKVersion()}")

        val flow = extra("flow") ?: "enrollment"
        try {
            launcher.launch(build(flow))
            show("Started $flow")
        } catch (e: Exception) {
            show("Could not start $flow: ${e.message}")
        }
    }

    private fun build(flow: String): Intent = when (flow) {
        "enrollment" -> TalbevoBuilder.Enrollment().setToken(extra("token") ?: "").apply {
            documents().forEach { add(it) }
            extra("session")?.let { setSessionId(it) }
            if (option("face")) enableFacialRecognition()
            if (option("lookup")) enableLookup()
            extra("backgroundCheck")?.let {
                enableBackgroundCheck(BackgroundCheckSpecification(BackgroundCheckType.valueOf(it)))
            }
            if (option("incomplete")) returnDataForIncompleteSession()
        }.build(this)

        "lookup" -> TalbevoBuilder.Lookup().setToken(extra("token") ?: "").apply {
            documentTypes().firstOrNull()?.let { setDocumentType(it) }
            extra("session")?.let { setSessionId(it) }
            if (option("face")) enableFacialRecognition()
        }.build(this)

        "reading" -> TalbevoBuilder.Reading().setToken(extra("token") ?: "").apply {
            documentTypes().firstOrNull()?.let { setDocumentType(it) }
            extra("mrz")?.let { setMRZ(it) }
            extra("documentNumber")?.let { setDocumentNumber(it) }
            extra("dateOfBirth")?.let { setDateOfBirth(it) }
            extra("dateOfExpiry")?.let { setDateOfExpiry(it) }
            if (option("face")) enableFacialRecognition()
        }.build(this)

        "face" -> TalbevoBuilder.FaceSession().setToken(extra("token") ?: "")
            .setSessionId(extra("session") ?: UUID.randomUUID().toString())
            .apply { extra("maxAttempts")?.let { setMaxAttempts(it.toInt()) } }.build(this)

        "recovery" -> TalbevoBuilder.AccountRecovery().setToken(extra("token") ?: "")
            .setEnrollmentIdentifier(extra("identifier") ?: "")
            .apply { extra("maxAttempts")?.let { setMaxAttempts(it.toInt()) } }.build(this)

        else -> throw IllegalArgumentException("unknown flow $flow")
    }

    private fun documentTypes(): List<DocumentType> =
        extra("documents")?.split(",")?.filter { it.isNotBlank() }?.map { DocumentType.valueOf(it.trim()) }
            ?: emptyList()

    private fun documents(): List<Document> = documentTypes().map { type ->
        DocumentBuilder(this).setDocumentType(type).apply { if (option("reading")) enableReading() }.build()
    }

    private fun showResult(result: ActivityResult) {
        val data = result.data
        if (result.resultCode == RESULT_OK) {
            show("Result: OK\n${data?.extras?.get("data")}")
        } else {
            val status = data?.getParcelableExtra<SessionStatus>("key_session_status")
            show(
                "Result: CANCELED" + (status?.let {
                    "\n${it.sessionTask}: ${it.sessionStatusCode} ${it.sessionStatusCode.message}"
                } ?: "")
            )
        }
    }

    private fun extra(name: String): String? = intent?.getStringExtra(name)

    private fun option(name: String): Boolean = extra(name) == "true"

    private fun show(line: String) {
        screen.append(if (screen.text.isEmpty()) line else "\n$line")
        Log.i("ExampleHost", line)
    }
}
