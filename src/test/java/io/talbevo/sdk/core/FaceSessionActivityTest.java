/*
 * Tests the face session from end to end: TalbevoBuilder.FaceSession builds the start intent,
 * FaceSessionActivity starts the face step, and the run helper captures that step with FaceScreen
 * and hands its result back. FaceScreen prepares the session before each test and finishes it
 * afterwards. Each test gives the stub a document and scanned portrait and shows a picture to the
 * camera, then checks the result code and the data or session status returned to the host. The
 * last test checks that recreating the activity does not start the face step again.
 */
package io.talbevo.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.talbevo.sdk.core.domain.model.ObfuscationType;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The face session: TalbevoBuilder.FaceSession, FaceSessionActivity, the face step, the result to the host. */
@RunWith(RobolectricTestRunner.class)
public class FaceSessionActivityTest {

    private static final String SESSION = "face-session-test";

    @Before
    public void start() throws Exception {
        FaceScreen.prepare(SESSION);
    }

    @After
    public void stop() throws Exception {
        FaceScreen.finish();
    }

    /** Runs the face session on the picture and hands the face step's result back to it. */
    private static FaceSessionActivity run(TalbevoBuilder.FaceSession builder) throws Exception {
        // Every run uses the same token and the session name prepared in start.
        Intent start = builder.setToken("demo-token").setSessionId(SESSION).build(RuntimeEnvironment.getApplication());
        FaceSessionActivity session = Robolectric.buildActivity(FaceSessionActivity.class, start).setup().get();
        ShadowActivity.IntentForResult face = shadowOf(session).getNextStartedActivityForResult();
        VerificationActivity step = FaceScreen.capture(face.intent, null);
        // The step's result is handed back by hand, since Robolectric does not deliver it.
        shadowOf(session).receiveResult(face.intent, shadowOf(step).getResultCode(), shadowOf(step).getResultIntent());
        // Every run must end the session activity, so each test only has to read its result.
        assertTrue(session.isFinishing());
        return session;
    }

    @Test
    public void matchingFaceReturnsTheBackendsAnswer() throws Exception {
        File face = FacePictures.face();
        // The document portrait and the live picture are the same file, so the stub should answer
        // MATCH.
        FaceScreen.documentWithPortrait(face);
        FaceScreen.scanDocument(SESSION, face);
        FaceScreen.show(face);
        FaceSessionActivity session = run(new TalbevoBuilder.FaceSession());
        assertEquals(Activity.RESULT_OK, shadowOf(session).getResultCode());
        assertTrue(shadowOf(session).getResultIntent().getStringExtra("data").contains("\"MATCH\""));
    }

    @Test
    public void auditTrailImageSentIsObfuscated() throws Exception {
        File face = FacePictures.face();
        FaceScreen.documentWithPortrait(face);
        FaceScreen.scanDocument(SESSION, face);
        FaceScreen.show(face);
        // The audit-trail image is asked to be pixelated, and the stub reports how it differs from
        // the live picture.
        FaceSessionActivity session = run(new TalbevoBuilder.FaceSession().enableAuditTrailImageObfuscation(ObfuscationType.PIXELATE));
        assertEquals(Activity.RESULT_OK, shadowOf(session).getResultCode());
        // The backend stand-in's record of the attempt: where the audit-trail image differs from the live one.
        JsonObject difference = JsonParser.parseString(shadowOf(session).getResultIntent().getStringExtra("data"))
                .getAsJsonObject().getAsJsonObject("auditTrailImage").getAsJsonObject("differenceFromLiveImage");
        // A changed share above zero shows the image sent was altered.
        assertTrue(difference.get("changedPercent").getAsDouble() > 0);
        JsonObject region = difference.getAsJsonObject("changedRegion");
        // Inside the face, which fills the middle of the 640x480 picture.
        assertTrue(region.get("x").getAsInt() > 100 && region.get("x").getAsInt() + region.get("width").getAsInt() < 540);
    }

    @Test
    public void faceOfSomeoneElseEndsWithTheSessionStatus() throws Exception {
        FaceScreen.document("faceMatchLevel=1");
        FaceScreen.scanDocument(SESSION, FacePictures.face());
        FaceScreen.show(FacePictures.face());
        // With one attempt allowed, a single failed match ends the session with the
        // too-many-attempts status.
        FaceSessionActivity session = run(new TalbevoBuilder.FaceSession().setMaxAttempts(1));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(session).getResultCode());
        SessionStatus status = shadowOf(session).getResultIntent().getParcelableExtra("key_session_status");
        assertEquals(SessionStatusCode.SESSION_INVALIDATED_FACE_RECOGNITION_TOO_MANY_ATTEMPTS, status.getSessionStatusCode());
    }

    @Test
    public void recreatedSessionStartsNoSecondFaceStep() throws Exception {
        Intent start = new TalbevoBuilder.FaceSession().setToken("demo-token").setSessionId(SESSION).build(RuntimeEnvironment.getApplication());
        ActivityController<FaceSessionActivity> controller = Robolectric.buildActivity(FaceSessionActivity.class, start).setup();
        assertNotNull(shadowOf(controller.get()).getNextStartedActivityForResult());
        // Recreating rebuilds the activity with the same intent; the new instance must not start
        // another face step.
        controller.recreate();
        assertNull("the face step is started again", shadowOf(controller.get()).getNextStartedActivityForResult());
    }
}
