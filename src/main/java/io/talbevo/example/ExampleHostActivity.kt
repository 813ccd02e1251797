/*
 * Drives one SDK flow from the launch extras and prints what happens. onCreate builds a scrolling
 * text screen and initialises the SDK. On a fresh start it turns the extras into an Intent through
 * build and its helpers, then hands that Intent to the result launcher. The flow's answer comes
 * back to showResult. Extras are read from the starting intent through extra and option, and each
 * status line goes through show, which appends it to the screen and logs it.
 */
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
import io.talbevo.sdk.core.builder.FacialRecognitionConfigurationBuilder
import io.talbevo.sdk.core.domain.model.BackgroundCheckType
import io.talbevo.sdk.core.domain.model.Document
import io.talbevo.sdk.core.domain.model.DocumentType
import io.talbevo.sdk.core.domain.model.LivenessGesture
import io.talbevo.sdk.core.domain.model.ObfuscationType
import io.talbevo.sdk.core.specifications.BackgroundCheckSpecification
import io.talbevo.sdk.core.specifications.FacialRecognitionSpecification
import java.util.UUID

/**
 * The example host: the host app's part and no more. It initialises the SDK with a Tracer that
 * logs, builds the flow its launch extras name, starts it and shows the result that comes back.
 *
 * Extras (all strings): flow = enrollment | lookup | reading | face | recovery; documents =
 * document types, comma-separated; token; session; identifier (account recovery); mrz,
 * documentNumber, dateOfBirth, dateOfExpiry (reading); maxAttempts (face session, account
 * recovery); locale; nonce; userIdentifier (a UUID); and the options reading, face, lookup,
 * incomplete, nonPhysical ("true"), lookupDocuments (document types, comma-separated) and
 * backgroundCheck (RDC or DOW_JONES) of an enrollment. Each document: upload, scanReview ("true"),
 * minimumAge, expiryValidation and helpPage ("false"). The face (face session, account recovery,
 * an enrollment's face step): activeLiveness ("true", or the LivenessGesture left out; not offered
 * for account recovery), obfuscation (an ObfuscationType), minimumMatchLevel (an enrollment's
 * scan and read levels) and closedEyes ("true").
 */
class ExampleHostActivity : AppCompatActivity() {

    /**
     * This is set in onCreate before the first show call; calling show any earlier would throw,
     * since the lateinit property is still unset.
     */
    private lateinit var screen: TextView

    /**
     * Registration happens at construction because the result API requires it before the activity
     * starts. Every result of the launched flow is passed to showResult.
     */
    private val launcher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { showResult(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screen = TextView(this).apply { setPadding(32, 32, 32, 32) }
        setContentView(ScrollView(this).apply { addView(screen) })

        // This runs on every creation, recreation included, before any other SDK call here.
        TalbevoSDK.init(applicationContext, Tracer { Log.i("ExampleHost", "trace: $it") })
        extra("locale")?.let { TalbevoSDK.setLocale(this, it) }
        show("Talbevo SDK ${TalbevoSDK.getSDKVersion()}")

        // With no flow extra, the enrollment flow is built.
        val flow = extra("flow") ?: "enrollment"
        // Launching only when there is no saved state keeps a recreated activity from starting the
        // flow a second time.
        if (savedInstanceState == null) try {
            launcher.launch(build(flow))
            show("Started $flow")
        } catch (e: Exception) {
            show("Could not start $flow: ${e.message}")
        }
    }

    /**
     * Each branch sets the token, or an empty string when it is missing, and then applies only the
     * extras that are present.
     */
    private fun build(flow: String): Intent = when (flow) {
        "enrollment" -> TalbevoBuilder.Enrollment().setToken(extra("token") ?: "").apply {
            // One Document is added per listed type, and every one gets the same document options.
            documents().forEach { add(it) }
            extra("session")?.let { setSessionId(it) }
            extra("nonce")?.let { setNonce(it) }
            extra("userIdentifier")?.let { setUserIdentifier(UUID.fromString(it)) }
            if (option("nonPhysical")) allowNonPhysicalDocuments()
            if (option("face")) enableFacialRecognition(faceSpecification())
            if (option("lookup")) enableLookup()
            // If lookup is also "true", enableLookup is called twice, first with no types and then
            // with the listed ones.
            extra("lookupDocuments")?.let { enableLookup(*documentTypes(it).toTypedArray()) }
            extra("backgroundCheck")?.let {
                enableBackgroundCheck(BackgroundCheckSpecification(BackgroundCheckType.valueOf(it)))
            }
            if (option("incomplete")) returnDataForIncompleteSession()
        }.build(this)

        "lookup" -> TalbevoBuilder.Lookup().setToken(extra("token") ?: "").apply {
            // Only the first listed document type is used. An empty or missing list sets none.
            documentTypes().firstOrNull()?.let { setDocumentType(it) }
            extra("session")?.let { setSessionId(it) }
            extra("nonce")?.let { setNonce(it) }
            extra("userIdentifier")?.let { setUserIdentifier(UUID.fromString(it)) }
            if (option("face")) enableFacialRecognition()
        }.build(this)

        "reading" -> TalbevoBuilder.Reading().setToken(extra("token") ?: "").apply {
            documentTypes().firstOrNull()?.let { setDocumentType(it) }
            extra("mrz")?.let { setMRZ(it) }
            extra("documentNumber")?.let { setDocumentNumber(it) }
            extra("dateOfBirth")?.let { setDateOfBirth(it) }
            extra("dateOfExpiry")?.let { setDateOfExpiry(it) }
            extra("nonce")?.let { setNonce(it) }
            extra("userIdentifier")?.let { setUserIdentifier(UUID.fromString(it)) }
            if (option("face")) enableFacialRecognition()
        }.build(this)

        "face" -> TalbevoBuilder.FaceSession().setToken(extra("token") ?: "")
            .setSessionId(extra("session") ?: UUID.randomUUID().toString())
            .apply {
                // The session ID set above is a random UUID when no session extra is given.
                // maxAttempts must be an integer string, or toInt throws.
                extra("maxAttempts")?.let { setMaxAttempts(it.toInt()) }
                extra("nonce")?.let { setNonce(it) }
                extra("userIdentifier")?.let { setUserIdentifier(UUID.fromString(it)) }
                // A value of "true" passes null, so no gesture is left out; any other value must
                // name a LivenessGesture.
                extra("activeLiveness")?.let { enableActiveLiveness(gestureLeftOut(it)) }
                extra("obfuscation")?.let { enableAuditTrailImageObfuscation(ObfuscationType.valueOf(it)) }
                extra("minimumMatchLevel")?.let { setMinimumMatchLevel(it.toInt()) }
                if (option("closedEyes")) allowClosedEyes()
            }.build(this)

        "recovery" -> TalbevoBuilder.AccountRecovery().setToken(extra("token") ?: "")
            .setEnrollmentIdentifier(extra("identifier") ?: "")
            .apply {
                // Account recovery reads no userIdentifier or activeLiveness. A missing identifier
                // extra becomes an empty string.
                extra("maxAttempts")?.let { setMaxAttempts(it.toInt()) }
                extra("nonce")?.let { setNonce(it) }
                extra("obfuscation")?.let { enableAuditTrailImageObfuscation(ObfuscationType.valueOf(it)) }
                extra("minimumMatchLevel")?.let { setMinimumMatchLevel(it.toInt()) }
                if (option("closedEyes")) allowClosedEyes()
            }.build(this)

        else -> throw IllegalArgumentException("unknown flow $flow")
    }

    /**
     * The list is split on commas, blank entries are dropped and the rest are trimmed. For "A,,B "
     * that gives A and B. Each name must be a DocumentType constant, or valueOf throws. A missing
     * extra gives an empty list.
     */
    private fun documentTypes(list: String? = extra("documents")): List<DocumentType> =
        list?.split(",")?.filter { it.isNotBlank() }?.map { DocumentType.valueOf(it.trim()) } ?: emptyList()

    private fun documents(): List<Document> = documentTypes().map { type ->
        DocumentBuilder(this).setDocumentType(type).apply {
            if (option("reading")) enableReading()
            if (option("upload")) enableUpload()
            if (option("scanReview")) enableScanReview()
            extra("minimumAge")?.let { enableAgeVerification(it.toInt()) }
            // Expiry validation and the help page stay on unless their extra is exactly "false".
            // The other document options stay off unless their extra is exactly "true".
            if (extra("expiryValidation") == "false") disableExpiryValidation()
            if (extra("helpPage") == "false") disableHelpPage()
        }.build()
    }

    /** An enrollment's face step, with the face options. */
    private fun faceSpecification(): FacialRecognitionSpecification = FacialRecognitionConfigurationBuilder().apply {
        extra("activeLiveness")?.let { enableActiveLiveness(gestureLeftOut(it)) }
        extra("obfuscation")?.let { enableAuditTrailImageObfuscation(ObfuscationType.valueOf(it)) }
        extra("minimumMatchLevel")?.let { setScanMinimumMatchLevel(it.toInt()).setReadMinimumMatchLevel(it.toInt()) }
        if (option("closedEyes")) allowClosedEyes()
    }.build()

    /** activeLiveness: "true", or the gesture left out. */
    private fun gestureLeftOut(value: String): LivenessGesture? =
        if (value == "true") null else LivenessGesture.valueOf(value)

    private fun showResult(result: ActivityResult) {
        val data = result.data
        // RESULT_OK shows the extras' "data" entry as text, which reads "null" when it is absent.
        // Every other result code is reported as CANCELED.
        if (result.resultCode == RESULT_OK) {
            show("Result: OK\n${data?.extras?.get("data")}")
        } else {
            // The status is read only when the intent carries one under key_session_status;
            // without it, just the CANCELED line is shown.
            val status = data?.getParcelableExtra<SessionStatus>("key_session_status")
            show(
                "Result: CANCELED" + (status?.let {
                    "\n${it.sessionTask}: ${it.sessionStatusCode} ${it.sessionStatusCode.message}"
                } ?: "")
            )
        }
    }

    /**
     * A missing extra, or a missing intent, reads as null.
     */
    private fun extra(name: String): String? = intent?.getStringExtra(name)

    /**
     * Only the exact string "true" turns an option on, so "TRUE" or "1" leave it off.
     */
    private fun option(name: String): Boolean = extra(name) == "true"

    private fun show(line: String) {
        // The first line goes in without a leading newline so the screen does not start blank.
        screen.append(if (screen.text.isEmpty()) line else "\n$line")
        Log.i("ExampleHost", line)
    }
}
