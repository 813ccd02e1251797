/*
 * Runs one enrollment session as a chain of child activities: document capture or lookup, then an
 * optional NFC chip read, then face matching, then a background check, and finally a result fetch.
 * onCreate takes the session parameters from the launching intent or from saved state, registers
 * one result launcher per step and starts the flow through resolveNextStep. Every child result
 * comes back through handleActivityResult, which sends a trace and calls resolveNextStep,
 * advanceFlow or fetchResult to choose the next step. documentList is consumed from the front,
 * lastDocument holds the document whose capture or chip read is pending, and extraData carries
 * scanner output to the chip reader. Cancelled steps and most error results end in finishSession,
 * which either fetches session info in the background or returns the status to the caller.
 */
package io.talbevo.sdk.core

import android.content.Intent
import android.os.Bundle

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope

import io.talbevo.sdk.BaseActivity2
import io.talbevo.sdk.BackgroundCheckApi
import io.talbevo.sdk.BackgroundCheckIntentFactory
import io.talbevo.sdk.DocumentTypeResolver
import io.talbevo.sdk.FaceIntentFactory
import io.talbevo.sdk.IOUtils
import io.talbevo.sdk.InfoRepository
import io.talbevo.sdk.LookupRepository
import io.talbevo.sdk.NetworkErrorCallback
import io.talbevo.sdk.NfcSupport
import io.talbevo.sdk.PreferenceStore
import io.talbevo.sdk.ProgressDialogHelper
import io.talbevo.sdk.R
import io.talbevo.sdk.ReadErrorType
import io.talbevo.sdk.DocumentReaderIntentFactory
import io.talbevo.sdk.RootDetector2
import io.talbevo.sdk.SessionInfoFetchTask
import io.talbevo.sdk.SessionParams3
import io.talbevo.sdk.TraceSender
import io.talbevo.sdk.TracingExecutorProvider
import io.talbevo.sdk.runEnrollmentCompletion
import io.talbevo.sdk.core.analytics.Trace
import io.talbevo.sdk.core.analytics.TraceEvent
import io.talbevo.sdk.core.analytics.TracePage
import io.talbevo.sdk.core.analytics.TraceStatus
import io.talbevo.sdk.core.analytics.TraceStatusCode
import io.talbevo.sdk.core.domain.model.Document
import io.talbevo.sdk.core.domain.model.DocumentType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EnrollmentActivity : BaseActivity2() {

    /**
     * Preference store from the shared app container; onCreate writes the session's nonce, session
     * id, user id and NFC availability into it.
     */
    lateinit var sharedPreference: PreferenceStore
    lateinit var sessionController: InfoRepository
    lateinit var documentController: BackgroundCheckApi
    lateinit var uploadController: LookupRepository
    /**
     * Created and registered for internet callbacks in onCreate; onDestroy unregisters it only
     * when it is non-null.
     */
    var lifecycleObserver: NetworkErrorCallback? = null

    /**
     * Session parameters, read from the intent extra "data" on a fresh start and from saved state
     * after recreation; the tokens, flags and the face and background-check specs all come from
     * here.
     */
    lateinit var enrollment: SessionParams3

    /**
     * Mutable copy of enrollment.documentList used as a queue: advanceFlow removes from index 0,
     * so this list shrinks to empty while the enrollment's own list keeps every document. It is
     * saved and restored, so a recreated activity resumes with the documents that remain.
     */
    lateinit var documentList : ArrayList<Document>

    /**
     * One launcher per child step; each forwards its result to handleActivityResult with a fixed
     * request code, so a single handler routes every result.
     */
    lateinit var scannerLauncher: ActivityResultLauncher<Intent>
    lateinit var lookupLauncher: ActivityResultLauncher<Intent>
    lateinit var readingLauncher: ActivityResultLauncher<Intent>
    lateinit var faceLauncher: ActivityResultLauncher<Intent>
    lateinit var backgroundCheckLauncher: ActivityResultLauncher<Intent>

    /**
     * Step whose child activity is pending. handleActivityResult maps it to the trace page and
     * every SessionStatus records it, so it is set before each launch.
     */
    var currentTask: SessionTask = SessionTask.SCAN
    /**
     * Switches advanceFlow from the face step to the background-check step once the documents are
     * done; nothing in this class sets it back to false.
     */
    var backgroundCheckPhase: Boolean = false

    /**
     * True while the last document sent to capture has type MRZ; launchDocumentCapture sets it,
     * and the scanner and chip-reader results read it.
     */
    var isMrzDocument: Boolean = false
    /**
     * Type resolved from the scanner output of an MRZ document. A non-null value other than
     * KWT_ID, together with a completed chip read, lets the face step run even when no document is
     * eligible.
     */
    var convertedDocumentTypeFromMrz: DocumentType? = null
    var isNfcReadingPerformed: Boolean = false
    /**
     * Computed once from the full document list on a fresh start, before any document is removed,
     * and carried across recreation.
     */
    var hasFacialRecognitionEligibleDocuments: Boolean = false
    /**
     * Stays true once any MRZ document has been sent to capture.
     */
    var hasProcessedMrzDocument: Boolean = false

    /**
     * Order matters here: the launchers are registered on every creation, before the activity
     * starts, and the state is loaded after them. Only a fresh start begins the flow, through
     * resolveNextStep.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPreference = TalbevoSDK.appContainer.preferenceStore

        sessionController = InfoRepository(TalbevoSDK.appContainer.networkManager)
        documentController = BackgroundCheckApi(TalbevoSDK.appContainer.networkManager)
        documentController = BackgroundCheckApi(TalbevoSDK.appContainer.networkManager)
        uploadController = LookupRepository(TalbevoSDK.appContainer.networkManager)

        // Request codes: 101 scan, 105 lookup, 102 reading, 103 face, 104 background check
        scannerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleActivityResult(101, it.resultCode, it.data)
        }
        lookupLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleActivityResult(105, it.resultCode, it.data)
        }
        readingLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleActivityResult(102, it.resultCode, it.data)
        }
        faceLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleActivityResult(103, it.resultCode, it.data)
        }
        backgroundCheckLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleActivityResult(104, it.resultCode, it.data)
        }

        setContentView(R.layout.uq_core_activity_talbevo)
        if (savedInstanceState == null) {
            // A fresh start needs the "data" extra; without it the !! throws and the activity
            // cannot start.
            enrollment = intent?.getParcelableExtra("data")!!
            // Copied so that removing documents during the flow leaves enrollment.documentList
            // whole for the face eligibility check below.
            documentList = ArrayList(enrollment.documentList)
            // In reading mode the caller already supplies the MRZ details. Only the non-empty
            // values go into extraData, so the chip reader can receive them without a prior scan.
            if (isReading) {
                val documentNumber = intent?.getStringExtra("key_reading_document_number") ?: ""
                val dateOfBirth = intent?.getStringExtra("key_reading_date_of_birth") ?: ""
                val dateOfExpiry = intent?.getStringExtra("key_reading_date_of_expiry") ?: ""
                val mrz = intent?.getStringExtra("key_reading_mrz") ?: ""
                val generation = intent?.getStringExtra("key_reading_generation") ?: ""
                if (documentNumber.isNotEmpty()) extraData["documentNumber"] = documentNumber
                if (dateOfBirth.isNotEmpty()) extraData["dateOfBirth"] = dateOfBirth
                if (dateOfExpiry.isNotEmpty()) extraData["dateOfExpiry"] = dateOfExpiry
                if (mrz.isNotEmpty()) extraData["mrzText"] = mrz
                if (generation.isNotEmpty()) extraData["generation"] = generation
            }
            // A document counts only when its type supports face matching, directly or through
            // lookup, and is not MRZ. For example, a list holding one MRZ document with
            // facialRecognitionSupported true gives false, which leaves face matching to
            // hasConvertedMrzDocument in advanceFlow.
            hasFacialRecognitionEligibleDocuments = enrollment.documentList.any { document ->
                (document.documentType?.facialRecognitionSupported == true ||
                    document.documentType?.lookupFacialRecognitionSupported == true) &&
                    document.documentType != DocumentType.MRZ
            }
            // lastDocument is still null on a fresh start, so this goes straight to advanceFlow
            // and launches the first step.
            resolveNextStep()
        } else {
            // Recreation path: each key mirrors one written in onSaveInstanceState. No step is
            // launched here, because the result of the child started before recreation is
            // delivered to the launchers registered above.
            enrollment = savedInstanceState.getParcelable("enrollment")!!
            isLookup = savedInstanceState.getBoolean("isLookup")
            isReading = savedInstanceState.getBoolean("isReading")
            documentList = savedInstanceState.getParcelableArrayList("documentList")!!
            lastDocument = savedInstanceState.getParcelable("lastDocument")
            isMrzDocument = savedInstanceState.getBoolean("isMrzDocument")
            isNfcReadingPerformed = savedInstanceState.getBoolean("isNfcReadingPerformed")
            hasFacialRecognitionEligibleDocuments = savedInstanceState.getBoolean("hasFacialRecognitionEligibleDocuments")
            hasProcessedMrzDocument = savedInstanceState.getBoolean("hasProcessedMrzDocument")
            backgroundCheckPhase = savedInstanceState.getBoolean("backgroundCheckPhase")
            (savedInstanceState.getSerializable("currentTask") as? SessionTask)?.let { currentTask = it }
            (savedInstanceState.getSerializable("extraData") as? HashMap<String, Any>)?.let { extraData = it }
            // Read as nullable because onSaveInstanceState writes this key only when the value is
            // non-null.
            convertedDocumentTypeFromMrz = savedInstanceState.getSerializable("convertedDocumentTypeFromMrz") as DocumentType?
        }
        
        // Gives the trace sender the session's authorization token when a sender instance exists.
        TraceSender.getInstance()?.let { 
            it.token = enrollment.authorizationToken
        }
        
        // Runs on both a fresh start and recreation, storing the session identifiers under fixed
        // keys and recording whether the device has NFC.
        sharedPreference.setString("key_nonce", enrollment.nonce)
        sharedPreference.setString("key_session_id", enrollment.sessionId)
        sharedPreference.setString("KEY_USER_ID", enrollment.userIdentifier)
        sharedPreference.setNfcAvailable(NfcSupport.isNfcAvailable(applicationContext))

        // Register internet error callback
        lifecycleObserver = NetworkErrorCallback(this)

        // The callback is kept in lifecycleObserver so that onDestroy unregisters the same
        // instance.
        IOUtils.registerInternetCallback(this, lifecycleObserver!!)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unregister Internet error callback
        lifecycleObserver?.let { IOUtils.unregisterInternetCallback(this, it) }
    }

    /**
     * Writes every field the flow depends on, so the restore branch of onCreate can resume the
     * same step; any key added here needs a matching read there.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("enrollment", enrollment)
        outState.putBoolean("isLookup", isLookup)
        outState.putBoolean("isReading", isReading)
        outState.putParcelableArrayList("documentList", documentList)
        outState.putParcelable("lastDocument", lastDocument)
        outState.putBoolean("isMrzDocument", isMrzDocument)
        outState.putBoolean("isNfcReadingPerformed", isNfcReadingPerformed)
        outState.putBoolean("hasFacialRecognitionEligibleDocuments", hasFacialRecognitionEligibleDocuments)
        outState.putBoolean("hasProcessedMrzDocument", hasProcessedMrzDocument)
        convertedDocumentTypeFromMrz?.let { outState.putSerializable("convertedDocumentTypeFromMrz", it) }
        outState.putBoolean("backgroundCheckPhase", backgroundCheckPhase)
        outState.putSerializable("currentTask", currentTask)
        // extraData is stored as a Serializable HashMap and restored with a safe cast, so a
        // missing entry or one of another type leaves the empty default.
        outState.putSerializable("extraData", extraData)
    }

    /**
     * Sends one document to the scanner, or to lookup when isLookup is set, and records it as
     * lastDocument so the returning result and any chip read act on it. Within this class skipHelp
     * is true only when a document is captured again after a failed chip match.
     */
    public fun launchDocumentCapture(document: Document, skipHelp: Boolean) {
        lastDocument = document
        isMrzDocument = document.documentType == DocumentType.MRZ
        if (isMrzDocument) {
            hasProcessedMrzDocument = true
        }

        val extras = Bundle().apply {
            putParcelable("key_document", document)
            putString("key_token", enrollment.authorizationToken)
            // The secure-window flag is the inverse of enableLiveness, so enabling liveness turns
            // the secure window off for the child.
            putBoolean("key_secure_window_enabled", !enrollment.enableLiveness)
            putBoolean("key_allow_non_physical_documents", enrollment.allowNonPhysicalDocuments)
            putBoolean("key_disable_tampering_rejection", enrollment.disableTamperingRejection)
            putBoolean("key_skip_help", skipHelp)
        }

        // On a rooted device no capture is started, and the session ends through finishWithError
        // with UNEXPECTED_ERROR.
        if (RootDetector2.isDeviceRooted(applicationContext)) {
            finishWithError(ReadErrorType.UNEXPECTED_ERROR, null)
        } else {
            val i = Intent().apply {
                // Setting the package keeps the implicit intent inside this app. The action is the
                // package name plus a fixed suffix, such as "<packageName>.io.talbevo.sdk.scanner".
                `package` = applicationContext.packageName
            }

            // currentTask is set together with the action, so the result is traced as a lookup
            // page or a scan page.
            if (isLookup) {
                currentTask = SessionTask.LOOKUP
                i.action = "${applicationContext.packageName}.io.talbevo.sdk.lookup"
            } else {
                currentTask = SessionTask.SCAN
                i.action = "${applicationContext.packageName}.io.talbevo.sdk.scanner"
            }
            // SINGLE_TOP lets an instance of the target already at the top receive the intent
            // instead of a new instance being stacked.
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            i.putExtras(extras)

            // The launcher fixes the request code, 105 for lookup and 101 for scan, and that code
            // picks the branch in handleActivityResult.
            if (isLookup) lookupLauncher.launch(i)
            else scannerLauncher.launch(i)
        }
    }

    /**
     * Picks the next step in a fixed order: every remaining document first, then face matching,
     * then the background check, and last the result fetch. A step that cannot run because it has
     * no spec, no handling activity or no eligible document sets backgroundCheckPhase or calls
     * fetchResult and recurses, so a single call moves past every skipped step.
     */
    public fun advanceFlow() {
        if (documentList.size > 0) {
            // Taking from the front keeps the document order. With two documents the list goes
            // from size 2 to 1 here, and the next call takes the second document.
            val document = documentList.removeAt(0)
            // In reading mode, a document with a reading configuration goes straight to the chip
            // reader when the device has NFC and skips capture; without NFC it is captured
            // instead.
            if (isReading && document.readingConfiguration != null) {
                if (NfcSupport.isNfcAvailable(applicationContext)) {
                    lastDocument = document
                    startNfcReading(document)
                    return
                }
            }
            launchDocumentCapture(document, false)
            return
        }
        // All documents are done, and face matching is the only step left before the
        // background-check phase.
        if (backgroundCheckPhase == false) {
            enrollment.facialRecognitionSpec?.let { facialRecognitionSpec ->
                // A chip-read MRZ document that was converted to a supported type also enables face matching
                val hasConvertedMrzDocument = hasProcessedMrzDocument && isNfcReadingPerformed &&
                    convertedDocumentTypeFromMrz != null && convertedDocumentTypeFromMrz != DocumentType.KWT_ID
                // Example: no document is eligible, but an MRZ document was captured, its chip was
                // read and its type resolved to something other than KWT_ID, so the face step
                // still runs. If any one of those conditions fails, the flow moves on to the
                // background check.
                if (!hasFacialRecognitionEligibleDocuments && !hasConvertedMrzDocument) {
                    backgroundCheckPhase = true
                    advanceFlow()
                } else {
                    currentTask = SessionTask.FACE
                    val extras = Bundle()
                    extras.putString("key_token", enrollment.authorizationToken)
                    extras.putBoolean("key_secure_window_enabled", !enrollment.enableLiveness)
                    extras.putParcelable("key_facial_recognition", facialRecognitionSpec)
                    val intent = FaceIntentFactory.createIntent(applicationContext.packageName)
                    intent.putExtras(extras)

                    // resolveActivity returns null when no installed activity handles the intent,
                    // so the face step is skipped instead of the launch failing.
                    if (intent.resolveActivity(packageManager) != null) {
                        faceLauncher.launch(intent)
                    } else {
                        backgroundCheckPhase = true
                        advanceFlow()
                    }
                }
            } ?: run {
                // Without a facial recognition spec the face step is skipped.
                backgroundCheckPhase = true
                advanceFlow()
            }
        } else {
            // Background-check phase. With a spec and a handling activity the check runs, either
            // shown to the user or, when skipView is set, going straight to fetchResult(true). A
            // missing spec or activity fetches the result with skipped set to false.
            enrollment.backgroundCheckSpec?.let { backgroundCheckSpec ->
                val intent = BackgroundCheckIntentFactory.createIntent(applicationContext.packageName)
                if (intent.resolveActivity(packageManager) != null) {
                    currentTask = SessionTask.BACKGROUND_CHECK
                    if (backgroundCheckSpec.skipView) {
                        fetchResult(true)
                    }
                    else {
                        val extras = Bundle()
                        extras.putString("key_token", enrollment.authorizationToken)
                        extras.putBoolean("key_secure_window_enabled", !enrollment.enableLiveness)
                        extras.putBoolean("isReading", isReading)
                        extras.putBoolean("isLookup", isLookup)
                        extras.putParcelable("key_background_check", backgroundCheckSpec)
                        intent.putExtras(extras)
                        backgroundCheckLauncher.launch(intent)
                    }
                } else {
                    fetchResult(false)
                }
            } ?: run {
                fetchResult(false)
            }
        }
    }

    /**
     * Document whose capture or chip read is pending. resolveNextStep uses it to decide whether a
     * chip read follows capture, and it is cleared to null once that document is finished.
     */
    var lastDocument: Document? = null
    /**
     * Key-value data for the chip reader. It is seeded from the reading-mode intent extras in
     * onCreate, then replaced whole by the scanner's output on a scan result; that output also
     * supplies the chipAvailable flag read in startNfcReading.
     */
    var extraData: HashMap<String, Any> = hashMapOf()

    /**
     * Decides what follows a finished capture. If lastDocument has a reading configuration and the
     * device has NFC, its chip is read next; otherwise lastDocument is cleared and advanceFlow
     * takes the next document or phase. When lastDocument is null it only advances.
     */
    fun resolveNextStep() {
        lastDocument?.let { document ->
            if (document.readingConfiguration != null && NfcSupport.isNfcAvailable(applicationContext)) {
                startNfcReading(document)
            } else {
                if (document.readingConfiguration != null && !NfcSupport.isNfcAvailable(applicationContext)) {
                    // A chip read was configured but the device has no NFC, so the read is traced
                    // as skipped with READ_NFC_UNAVAILABLE before the flow moves on.
                    val trace = Trace(
                        enrollment.sessionId,
                        traceCategory,
                        TraceEvent.SKIP,
                        TraceStatus.SUCCESS,
                        TracePage.READ,
                        TraceStatusCode.READ_NFC_UNAVAILABLE
                    )
                    TracingExecutorProvider.getTracingExecutor().sendTrace(trace)
                }
                // Cleared so that later steps, such as the face and background-check traces, carry
                // no document type from this document.
                lastDocument = null
                advanceFlow()
            }
        } ?: run {
            advanceFlow()
        }
    }

    // Triggered lastDocument AND readingConfiguration
    fun startNfcReading(document: Document) {
        // Set before any branch, so a finishSession status or a returning result is labelled
        // READING. The scanner's chipAvailable entry in extraData picks the outcome: false with
        // forceReading ends the session, false without it skips the chip, and any other value,
        // including a missing key, launches the reader.
        currentTask = SessionTask.READING
        if (extraData.containsKey("chipAvailable") && extraData["chipAvailable"] == false && document.readingConfiguration?.forceReading == true) {
            val trace = Trace(
                enrollment.sessionId,
                traceCategory,
                TraceEvent.FINISH,
                TraceStatus.FAILURE,
                TracePage.READ,
                TraceStatusCode.READ_NFC_DOCUMENT_NOT_SUPPORTED,
                getString(ReadErrorType.READING_NOT_SUPPORTED.description),
                document.documentType
            )
            TracingExecutorProvider.getTracingExecutor().sendTrace(trace)
            
            // forceReading makes an unreadable chip end the session. Because currentTask is
            // READING, finishSession takes its session-info fetch path when enableNfc is set.
            finishSession(
                SessionStatus(
                    SessionStatusCode.SESSION_INVALIDATED_READING_NOT_SUPPORTED,
                    currentTask
                ).also {
                    it.sessionStatusCode.message = getString(ReadErrorType.READING_NOT_SUPPORTED.description)
                }
            )
        } else if (extraData.containsKey("chipAvailable") && extraData["chipAvailable"] == false) {
            // Without forceReading, the missing chip is only traced as a successful skip, and the
            // flow continues as if the read had finished.
            val trace = Trace(
                enrollment.sessionId,
                traceCategory,
                TraceEvent.SKIP,
                TraceStatus.SUCCESS,
                TracePage.READ,
                TraceStatusCode.READ_NFC_DOCUMENT_NOT_SUPPORTED,
                null,
                document.documentType
            )
            TracingExecutorProvider.getTracingExecutor().sendTrace(trace)
            lastDocument = null
            // lastDocument is null at this point, so resolveNextStep goes straight to advanceFlow.
            resolveNextStep()
        } else {
            // The factory builds the reader intent from the document type and extraData;
            // documentType must be non-null here, or the !! throws.
            val factory = DocumentReaderIntentFactory(applicationContext)
            val intent = factory.createIntent(applicationContext.packageName, document.documentType!!, extraData).apply {
                val extras = Bundle()
                extras.putParcelable("key_document", document)
                // extraData goes both to the factory and into the "data" extra.
                extras.putSerializable("data", extraData)
                extras.putString("key_token", enrollment.authorizationToken)
                extras.putBoolean("key_secure_window_enabled", !enrollment.enableLiveness)
                extras.putBoolean("isReading", isReading)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                putExtras(extras)
            }
            
            // When no activity handles reading, the document is treated as done and the flow moves
            // on.
            if (intent.resolveActivity(packageManager) != null) {
                readingLauncher.launch(intent)
            } else {
                lastDocument = null
                resolveNextStep()
            }
        }
    }

    /**
     * Shows a progress dialog and runs runEnrollmentCompletion on the IO dispatcher; the this
     * passed inside launch is the coroutine's scope, not the activity. Within this class skipped
     * is true only when the background check is configured with skipView.
     */
    fun fetchResult(skipped: Boolean) {
        ProgressDialogHelper.showProgressDialog(supportFragmentManager, getString(R.string.uq_fetching_result))
        lifecycleScope.launch(Dispatchers.IO) { runEnrollmentCompletion(this, skipped) }
    }

    /**
     * Ends the session with a failure status. When NFC is enabled for the enrollment and the
     * failing step came after capture (reading, face or background check), SessionInfoFetchTask
     * fetches session info in the background; otherwise the status goes back to the caller at
     * once. For example, a cancelled scan always returns directly, while a cancelled chip read
     * with enableNfc true goes through the fetch.
     */
    fun finishSession(sessionStatus: SessionStatus) {
        if (enrollment.enableNfc && sessionStatus.sessionTask != SessionTask.SCAN && sessionStatus.sessionTask != SessionTask.LOOKUP) {
            ProgressDialogHelper.showProgressDialog(supportFragmentManager, getString(R.string.uq_fetching_result))
            lifecycleScope.launch(Dispatchers.IO) { SessionInfoFetchTask(sessionStatus, this@EnrollmentActivity).run { execute() } }
        } else {
            val intent = Intent()
            intent.putExtra("key_session_status", sessionStatus)
            // On this path the caller always receives RESULT_CANCELED, with the SessionStatus
            // under key_session_status.
            setResult(RESULT_CANCELED, intent)
            finish()
        }
    }

    /**
     * Routes every child result to the next step, then sends one closing trace built from the
     * fields each branch sets. Branches are checked in order: any cancel first, then successes by
     * request code, then the remaining result codes by request code.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The page comes from currentTask before any branch runs, because the branches that start
        // the next step change currentTask.
        val tracePage = when (currentTask) {
            SessionTask.SCAN -> TracePage.SCAN
            SessionTask.LOOKUP -> TracePage.LOOKUP
            SessionTask.READING -> TracePage.READ
            SessionTask.FACE -> TracePage.FACE
            SessionTask.BACKGROUND_CHECK -> TracePage.BACKGROUND_CHECK
        }
        var traceResult: TraceStatus
        var traceEvent: TraceEvent
        var traceStatusCode: TraceStatusCode?
        var documentType: DocumentType? = null
        var message: String? = null
        when {
            resultCode == RESULT_CANCELED -> {
                // A cancel without data is the user backing out, and the session ends as
                // USER_CANCEL.
                if (data == null) {
                    val readErrorType = ReadErrorType.USER_CANCELLED
                    val sessionStatus = SessionStatus(SessionStatusCode.USER_CANCEL, currentTask).also {
                        it.sessionStatusCode.message = getString(readErrorType.description)
                    }
                    traceResult = TraceStatus.FAILURE
                    traceEvent = TraceEvent.FINISH
                    traceStatusCode = TraceStatusCode.USER_CANCEL
                    message = getString(readErrorType.description)
                    finishSession(sessionStatus)
                    documentType = lastDocument?.documentType
                } else {
                    // A cancel with data must carry a ReadErrorType under key_error, or the cast
                    // throws. Each listed type maps to its own trace code and session code, and
                    // the child's key_error_message, when present, replaces the type's default
                    // text.
                    val errorType = data.getSerializableExtra("key_error") as ReadErrorType
                    val errorMessage = data.getStringExtra("key_error_message")
                    when (errorType) {
                        ReadErrorType.USER_CANCELLED -> {
                            traceResult = TraceStatus.FAILURE
                            traceEvent = TraceEvent.FINISH
                            traceStatusCode = TraceStatusCode.USER_CANCEL
                            finishSession(
                                SessionStatus(SessionStatusCode.USER_CANCEL, currentTask).also {
                                    it.sessionStatusCode.message = errorMessage ?: getString(errorType.description)
                                }
                            )
                        }
                        ReadErrorType.SESSION_EXPIRED -> {
                            traceResult = TraceStatus.FAILURE
                            traceEvent = TraceEvent.FINISH
                            traceStatusCode = TraceStatusCode.SESSION_EXPIRED
                            finishSession(
                                SessionStatus(SessionStatusCode.SESSION_EXPIRED, currentTask).also {
                                    it.sessionStatusCode.message = errorMessage ?: getString(errorType.description)
                                }
                            )
                        }
                        ReadErrorType.INVALID_DOCUMENT -> {
                            traceResult = TraceStatus.FAILURE
                            traceEvent = TraceEvent.FINISH
                            traceStatusCode = TraceStatusCode.READ_DOCUMENT_VALIDATION_FAILED
                            finishSession(
                                SessionStatus(SessionStatusCode.SESSION_INVALIDATED_READING_INVALID_DOCUMENT, currentTask).also {
                                    it.sessionStatusCode.message = errorMessage ?: getString(errorType.description)
                                }
                            )
                        }
                        ReadErrorType.CHIP_VALIDATION_FAILED -> {
                            traceResult = TraceStatus.FAILURE
                            traceEvent = TraceEvent.FINISH
                            traceStatusCode = TraceStatusCode.READ_CHIP_VALIDATION_FAILED
                            finishSession(
                                SessionStatus(SessionStatusCode.SESSION_INVALIDATED_CHIP_VALIDATION_FAILED, currentTask).also {
                                    it.sessionStatusCode.message = errorMessage ?: getString(errorType.description)
                                }
                            )
                        }
                        ReadErrorType.CAMERA_NOT_AVAILABLE -> {
                            traceResult = TraceStatus.FAILURE
                            traceEvent = TraceEvent.FINISH
                            traceStatusCode = TraceStatusCode.CAMERA_NOT_AVAILABLE
                            finishSession(
                                SessionStatus(SessionStatusCode.SESSION_INVALIDATED_CAMERA_NOT_AVAILABLE, currentTask).also {
                                    it.sessionStatusCode.message = errorMessage ?: getString(errorType.description)
                                }
                            )
                        }
                        ReadErrorType.CAMERA_PERMISSION_DENIED -> {
                            traceResult = TraceStatus.FAILURE
                            traceEvent = TraceEvent.FINISH
                            traceStatusCode = TraceStatusCode.CAMERA_PERMISSION_NOT_GRANTED
                            finishSession(
                                SessionStatus(SessionStatusCode.SESSION_INVALIDATED_CAMERA_PERMISSION_NOT_GRANTED, currentTask).also {
                                    it.sessionStatusCode.message = errorMessage ?: getString(errorType.description)
                                }
                            )
                        }
                        ReadErrorType.OTP_TOO_MANY_ATTEMPTS -> {
                            traceResult = TraceStatus.FAILURE
                            traceEvent = TraceEvent.FINISH
                            traceStatusCode = TraceStatusCode.LOOKUP_OTP_TOO_MANY_ATTEMPTS
                            finishSession(
                                SessionStatus(SessionStatusCode.SESSION_INVALIDATED_OTP_TOO_MANY_ATTEMPTS, currentTask).also {
                                    it.sessionStatusCode.message = errorMessage ?: getString(errorType.description)
                                }
                            )
                        }
                        ReadErrorType.FACE_RECOGNITION_TOO_MANY_ATTEMPTS -> {
                            traceResult = TraceStatus.FAILURE
                            traceEvent = TraceEvent.FINISH
                            traceStatusCode = TraceStatusCode.FACE_RECOGNITION_TOO_MANY_ATTEMPTS
                            finishSession(
                                SessionStatus(SessionStatusCode.SESSION_INVALIDATED_FACE_RECOGNITION_TOO_MANY_ATTEMPTS, currentTask).also {
                                    it.sessionStatusCode.message = errorMessage ?: getString(errorType.description)
                                }
                            )
                        }
                        else -> {
                            // Any error type not listed above ends the session as
                            // UNEXPECTED_ERROR, with that type's own description as the fallback
                            // text.
                            traceResult = TraceStatus.FAILURE
                            traceEvent = TraceEvent.FINISH
                            traceStatusCode = TraceStatusCode.UNEXPECTED_ERROR
                            finishSession(
                                SessionStatus(SessionStatusCode.UNEXPECTED_ERROR, currentTask).also {
                                    it.sessionStatusCode.message = errorMessage ?: getString(errorType.description)
                                }
                            )
                        }
                    }
                    // The trace message uses the same text as the session status.
                    message = errorMessage ?: getString(errorType.description)
                    documentType = lastDocument?.documentType
                }
            }
            // Successful scan: the scanner's data map replaces extraData, so values seeded from
            // the reading-mode extras no longer apply. A result that has data but no "data" extra
            // fails the cast.
            resultCode == RESULT_OK && requestCode == 101 -> {
                if (data != null) {
                    extraData = data.getSerializableExtra("data") as HashMap<String, Any>
                    if (isMrzDocument) {
                        // For an MRZ document the type is resolved from the scanned data, and that
                        // type feeds the face eligibility check in advanceFlow.
                        convertedDocumentTypeFromMrz = DocumentTypeResolver.resolveDocumentType(extraData, true)
                    }
                }

                traceResult = TraceStatus.SUCCESS
                traceEvent = TraceEvent.COMPLETE
                traceStatusCode = null
                documentType = lastDocument?.documentType
                
                // lastDocument is still the scanned document, so a configured chip read starts
                // next.
                resolveNextStep()
            }
            // A lookup success passes no data back; the flow continues exactly as after a scan,
            // including a chip read if one is configured.
            resultCode == RESULT_OK && requestCode == 105 -> {
                traceResult = TraceStatus.SUCCESS
                traceEvent = TraceEvent.COMPLETE
                traceStatusCode = null
                documentType = lastDocument?.documentType
                
                resolveNextStep()
            }
            // The background check is done, so the session result is fetched with skipped set to
            // false.
            resultCode == RESULT_OK && requestCode == 104 -> {
                traceResult = TraceStatus.SUCCESS
                traceEvent = TraceEvent.COMPLETE
                traceStatusCode = null
                documentType = lastDocument?.documentType
                
                fetchResult(false)
            }
            // Face matching is done, so the flow enters the background-check phase.
            resultCode == RESULT_OK && requestCode == 103 -> {
                traceResult = TraceStatus.SUCCESS
                traceEvent = TraceEvent.COMPLETE
                traceStatusCode = null
                documentType = lastDocument?.documentType
                
                backgroundCheckPhase = true
                advanceFlow()
            }
            // Any other non-cancel result from the background check, such as code 1, is traced and
            // still ends in fetchResult(false).
            requestCode == 104 -> {
                traceResult = TraceStatus.SUCCESS
                // Result code 1 means the step was skipped by the user
                traceEvent = if (resultCode == 1) {
                    TraceEvent.SKIP
                } else {
                    TraceEvent.COMPLETE
                }
                traceStatusCode = if (resultCode == 1) {
                    TraceStatusCode.USER_CANCEL
                } else {
                    null
                }
                documentType = lastDocument?.documentType

                fetchResult(false)
            }
            // Code 1 with data from the chip reader means the chip did not authenticate. In
            // reading mode the session ends; otherwise the same document is captured again with
            // help skipped.
            resultCode == 1 && requestCode == 102 && data != null -> {
                if (isReading) {
                    val sessionStatus = SessionStatus(SessionStatusCode.SESSION_INVALIDATED_READING_AUTHENTICATION_FAILED, currentTask).also {
                        it.sessionStatusCode.message = "Session invalidated reading authentication failed"
                    }
                    finishSession(sessionStatus)
                    val readingTrace = Trace(
                        enrollment.sessionId,
                        traceCategory,
                        TraceEvent.FINISH,
                        TraceStatus.FAILURE,
                        TracePage.READ,
                        TraceStatusCode.READ_AUTHENTICATION_FAILED,
                        "Session invalidated reading authentication failed",
                        lastDocument?.documentType
                    )
                    TracingExecutorProvider.getTracingExecutor().sendTrace(readingTrace)
                    traceResult = TraceStatus.FAILURE
                    traceEvent = TraceEvent.COMPLETE
                    traceStatusCode = TraceStatusCode.READ_AUTHENTICATION_FAILED
                    documentType = lastDocument?.documentType
                    message = "Session invalidated reading authentication failed"
                } else {
                    traceResult = TraceStatus.FAILURE
                    traceEvent = TraceEvent.COMPLETE
                    traceStatusCode = TraceStatusCode.READ_AUTHENTICATION_FAILED
                    documentType = lastDocument?.documentType
                    message = "Scanned data not match with the NFC chip"
                    // launchDocumentCapture sets currentTask to SCAN or LOOKUP before the closing
                    // trace is sent, but tracePage was already taken as READ.
                    lastDocument?.let { launchDocumentCapture(it, true) }
                }
            }
            // Every other chip-reader result lands here, including RESULT_OK, which has no branch
            // of its own above; code 1 without data counts as a skip.
            requestCode == 102 -> {
                traceResult = TraceStatus.SUCCESS
                traceEvent = if (resultCode == 1) {
                    TraceEvent.SKIP
                } else {
                    TraceEvent.COMPLETE
                }
                traceStatusCode = if (resultCode == 1) {
                    TraceStatusCode.USER_CANCEL
                } else {
                    null
                }
                documentType = lastDocument?.documentType

                // Only a read of an MRZ document that was not skipped sets isNfcReadingPerformed,
                // one of the conditions for face matching on a converted MRZ document.
                if ((resultCode != 1) && isMrzDocument) {
                    isNfcReadingPerformed = true
                }

                // Clearing lastDocument makes resolveNextStep move to the next document instead of
                // reading this chip again.
                lastDocument = null
                resolveNextStep()
            }
            // Face results other than OK and cancel are also treated as complete.
            requestCode == 103 -> {
                traceResult = TraceStatus.SUCCESS
                traceEvent = TraceEvent.COMPLETE
                traceStatusCode = null
                documentType = lastDocument?.documentType

                backgroundCheckPhase = true
                advanceFlow()
            }
            else -> {
                // Scan or lookup results with a code other than OK or cancel are only traced, and
                // no next step is started.
                traceResult = TraceStatus.SUCCESS
                traceEvent = TraceEvent.COMPLETE
                traceStatusCode = null
                documentType = lastDocument?.documentType
            }
        }
        val trace = Trace(
            enrollment.sessionId,
            traceCategory,
            traceEvent,
            traceResult,
            tracePage,
            traceStatusCode,
            message,
            documentType
        )
        TracingExecutorProvider.getTracingExecutor().sendTrace(trace)
    }
}
