/*
 * Runs VerificationActivity as an enrollment's face step would start it, showing pictures from
 * FacePictures to the front camera through FaceScreen. Before each test, prepare gives a freshly
 * initialized SDK, camera permission and the session "face-step-session". After each test, finish
 * stops BackendStub and clears the camera picture so it does not carry into the next test. capture
 * starts the screen and presses start. It then pumps the main looper until the screen finishes or
 * the given predicate holds.
 */
package io.talbevo.sdk.face.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.PictureCamera;
import io.talbevo.sdk.R;
import io.talbevo.sdk.core.domain.model.ObfuscationType;
import io.talbevo.sdk.core.specifications.FacialRecognitionSpecification;
import io.talbevo.sdk.face.FacePictures;
import io.talbevo.sdk.face.FaceScreen;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The face step as an enrollment starts it, on pictures shown to the front camera. */
@RunWith(RobolectricTestRunner.class)
public class VerificationActivityTest {

    @Before
    public void start() throws Exception {
        FaceScreen.prepare("face-step-session");
    }

    @After
    public void stop() throws Exception {
        FaceScreen.finish();
    }

    /**
     * The specification goes under key_facial_recognition and the token already carries its
     * prefix; capture re-targets the intent explicitly at VerificationActivity.
     */
    private static Intent enrollmentFaceStep(FacialRecognitionSpecification specification) {
        return new Intent(RuntimeEnvironment.getApplication(), VerificationActivity.class)
                .putExtra("key_facial_recognition", (Parcelable) specification)
                .putExtra("key_token", "Bearer demo-token");
    }

    @Test
    public void faceIsCapturedValidatedAndOkComesBack() throws Exception {
        FaceScreen.show(FacePictures.face());
        FacialRecognitionSpecification specification = new FacialRecognitionSpecification();
        specification.setAuditTrailImageObfuscationType(ObfuscationType.BLUR);
        // With a null predicate, capture runs until the screen finishes or its 400 rounds of 50 ms
        // run out.
        VerificationActivity activity = FaceScreen.capture(enrollmentFaceStep(specification), null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void pictureWithoutFaceIsRefusedWithGuidance() throws Exception {
        FaceScreen.show(FacePictures.wall());
        String guidance = RuntimeEnvironment.getApplication().getString(R.string.uq_face_facial_recognition_warning_face_detection);
        // Stops as soon as the no-face guidance shows, so the assertions below catch it while the
        // screen is still open.
        VerificationActivity activity = FaceScreen.capture(enrollmentFaceStep(new FacialRecognitionSpecification()),
                screen -> FaceScreen.prompt(screen).equals(guidance));
        assertEquals(guidance, FaceScreen.prompt(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void activeLivenessPromptStaysWhileTheGestureIsNotMade() throws Exception {
        FaceScreen.show(FacePictures.face());
        FacialRecognitionSpecification specification = new FacialRecognitionSpecification();
        specification.setEnableActiveLiveness(true);
        VerificationActivity activity = FaceScreen.capture(enrollmentFaceStep(specification),
                screen -> FacePictures.prompted(screen) != null);
        // The same call as the predicate, repeated, so the gesture asked for is known before the
        // face is kept still.
        String gesture = FacePictures.prompted(activity);
        assertNotNull(gesture);
        // The face stays still: the prompt stays, past its own pause.
        for (int i = 0; i < 80; i++) {
            // 80 rounds of 50 ms, about four seconds of looper and wall time, with the frontal
            // picture unchanged throughout.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals(gesture, FacePictures.prompted(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void activeLivenessEndsOnceTheGestureAskedForIsMade() throws Exception {
        FaceScreen.show(FacePictures.face());
        Map<String, String> gestures = new HashMap<>();
        // Every gesture picture is drawn once up front and keyed by name, so the predicate only
        // has to look up a path.
        for (String gesture : FacePictures.GESTURES) gestures.put(gesture, FacePictures.gesture(gesture).getPath());
        FacialRecognitionSpecification specification = new FacialRecognitionSpecification();
        specification.setEnableActiveLiveness(true);
        try {
            // As the user: the gesture asked for while the prompt shows, then the face again.
            VerificationActivity activity = FaceScreen.capture(enrollmentFaceStep(specification), screen -> {
                String gesture = FacePictures.prompted(screen);
                PictureCamera.hold(CameraSelector.LENS_FACING_FRONT, gesture == null ? null : gestures.get(gesture));
                return false;
            });
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        } finally {
            // Releases the held picture even if capture or the assertion throws, the same null the
            // predicate passes when no prompt shows.
            PictureCamera.hold(CameraSelector.LENS_FACING_FRONT, null);
        }
    }
}
