/*
 * Checks, under Robolectric, how TalbevoBuilder turns a token and documents into an intent, and
 * which message each failed build gives. TalbevoSDK.init runs before every test because the
 * builders also check the SDK's init flag. The second test clears that flag by reflection and sets
 * it back in a finally block, so no later test sees an uninitialized SDK. The enrollment intent
 * carries a SessionParams3 under "data". Starting EnrollmentActivity with that intent is expected
 * to launch the scanner step for a result.
 */
package io.talbevo.sdk.core

import io.talbevo.sdk.R
import io.talbevo.sdk.SessionParams3
import io.talbevo.sdk.core.domain.model.DocumentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The start of an enrollment: the enrollment builder's intent opens EnrollmentActivity, which opens its first step. */
@RunWith(RobolectricTestRunner::class)
class TalbevoBuilderTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun init() {
        // Without this, every build fails with the SDK-init message, which is exactly what the
        // last check of the second test provokes on purpose.
        TalbevoSDK.init(app)
    }

    /**
     * Passport is the type Enrollment accepts here, so both tests build on it as the valid
     * document.
     */
    private fun passport() = DocumentBuilder(app).setDocumentType(DocumentType.PASSPORT).build()

    @Test
    fun enrollmentOfAPassportStartsEnrollmentActivityWhichOpensTheScanner() {
        val intent = TalbevoBuilder.Enrollment().setToken("demo-token").add(passport()).build(app)
        assertEquals(EnrollmentActivity::class.java.name, intent.component!!.className)
        val params = intent.getParcelableExtra<SessionParams3>("data")!!
        // The builder adds the "Bearer " prefix: the raw "demo-token" passed in comes back as
        // "Bearer demo-token".
        assertEquals("Bearer demo-token", params.authorizationToken)
        assertEquals(DocumentType.PASSPORT, params.documentList.single().documentType)

        // setup() drives create through resume, so the first step has already been started when
        // get() returns.
        val enrollment = Robolectric.buildActivity(EnrollmentActivity::class.java, intent).setup().get()
        val firstStep = shadowOf(enrollment).nextStartedActivityForResult
        assertEquals("io.talbevo.sdk.io.talbevo.sdk.scanner", firstStep.intent.action)
    }

    @Test
    fun theBuildersAnswerWithTheSdksMessages() {
        // Catches any RuntimeException subclass and returns only its message, so each case is
        // compared with a string resource.
        fun message(block: () -> Unit) = assertThrows(RuntimeException::class.java) { block() }.message

        assertEquals(app.getString(R.string.uq_error_auth_token_missing),
            message { TalbevoBuilder.Enrollment().add(passport()).build(app) })
        assertEquals(app.getString(R.string.uq_error_document_missing),
            message { TalbevoBuilder.Enrollment().setToken("t").build(app) })
        // NGA_NIN builds as a document but Enrollment refuses it, while Lookup refuses PASSPORT:
        // in these cases the two builders accept different types.
        val lookupOnly = DocumentBuilder(app).setDocumentType(DocumentType.NGA_NIN).build()
        assertEquals(app.getString(R.string.uq_error_enrollment_document_not_supported),
            message { TalbevoBuilder.Enrollment().setToken("t").add(lookupOnly).build(app) })
        assertEquals(app.getString(R.string.uq_error_enrollment_document_not_supported),
            message { TalbevoBuilder.Lookup().setToken("t").setDocumentType(DocumentType.PASSPORT).build(app) })

        val initialized = TalbevoSDK::class.java.getDeclaredField("isSDKInitialized").apply { isAccessible = true }
        initialized.setBoolean(null, false)
        try {
            assertEquals(app.getString(R.string.uq_error_sdk_init),
                message { TalbevoBuilder.Enrollment().setToken("t").add(passport()).build(app) })
        } finally {
            // Restored even when an assertion fails, since the flag is shared by the whole
            // process.
            initialized.setBoolean(null, true)
        }
    }
}
