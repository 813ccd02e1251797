/*
 * Tests account recovery. A face is enrolled first under a fixed session name, and recovery then
 * verifies that face again. FaceScreen prepares the session before each test and finishes it
 * afterwards. The test runs the enrollment face step directly through VerificationActivity, builds
 * the recovery intent with that session name as the enrollment identifier, and hands the started
 * face step's result back to AccountRecoveryActivity by hand.
 */
package io.talbevo.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import io.talbevo.sdk.core.specifications.FacialRecognitionSpecification;
import io.talbevo.sdk.face.FacePictures;
import io.talbevo.sdk.face.FaceScreen;
import io.talbevo.sdk.face.ui.VerificationActivity;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Account recovery: a face enrolled in an earlier session is verified again. */
@RunWith(RobolectricTestRunner.class)
public class AccountRecoveryActivityTest {

    /**
     * Serves both as the enrollment session name and as the identifier recovery looks up.
     */
    private static final String ENROLLMENT = "enrollment-session";

    @Before
    public void start() throws Exception {
        FaceScreen.prepare(ENROLLMENT);
    }

    @After
    public void stop() throws Exception {
        FaceScreen.finish();
    }

    @Test
    public void enrolledFaceIsVerifiedAndTheAnswerReturned() throws Exception {
        File face = FacePictures.face();
        // The same picture is shown to both face steps, so verification compares the face with
        // itself.
        FaceScreen.show(face);
        // The enrollment's face step enrolls the face under the session (no user identifier).
        Intent enrollment = new Intent(RuntimeEnvironment.getApplication(), VerificationActivity.class)
                .putExtra("key_facial_recognition", (Parcelable) new FacialRecognitionSpecification(true))
                .putExtra("key_token", "Bearer demo-token");
        // The enrollment step has to succeed, or there would be no face for recovery to verify.
        assertEquals(Activity.RESULT_OK, shadowOf(FaceScreen.capture(enrollment, null)).getResultCode());

        // The builder is given only the enrollment identifier, with no user identifier.
        Intent start = new TalbevoBuilder.AccountRecovery().setToken("demo-token").setEnrollmentIdentifier(ENROLLMENT)
                .build(RuntimeEnvironment.getApplication());
        AccountRecoveryActivity recovery = Robolectric.buildActivity(AccountRecoveryActivity.class, start).setup().get();
        ShadowActivity.IntentForResult face2 = shadowOf(recovery).getNextStartedActivityForResult();
        VerificationActivity step = FaceScreen.capture(face2.intent, null);
        // Robolectric does not hand results back between activities by itself, so the step's code
        // and data are given to the recovery activity here.
        shadowOf(recovery).receiveResult(face2.intent, shadowOf(step).getResultCode(), shadowOf(step).getResultIntent());
        assertTrue(recovery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recovery).getResultCode());
        // The returned data must mention the enrollment session the face was verified against.
        assertTrue(shadowOf(recovery).getResultIntent().getStringExtra("data").contains(ENROLLMENT));
    }
}
