package io.talbevo.sdk.face.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import io.talbevo.sdk.R;
import io.talbevo.sdk.core.domain.model.ObfuscationType;
import io.talbevo.sdk.core.specifications.FacialRecognitionSpecification;
import io.talbevo.sdk.face.FacePictures;
import io.talbevo.sdk.face.FaceScreen;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The face step (J10) as an enrollment starts it, on pictures shown to the front camera. */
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
        VerificationActivity activity = FaceScreen.capture(enrollmentFaceStep(specification), null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void pictureWithoutFaceIsRefusedWithGuidance() throws Exception {
        FaceScreen.show(FacePictures.wall());
        String guidance = RuntimeEnvironment.getApplication().getString(R.string.uq_face_facial_recognition_warning_face_detection);
        VerificationActivity activity = FaceScreen.capture(enrollmentFaceStep(new FacialRecognitionSpecification()),
                screen -> FaceScreen.prompt(screen).equals(guidance));
        assertEquals(guidance, FaceScreen.prompt(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void activeLivenessAsksAStillFaceForAGesture() throws Exception {
        FaceScreen.show(FacePictures.face());
        FacialRecognitionSpecification specification = new FacialRecognitionSpecification();
        specification.setEnableActiveLiveness(true);
        VerificationActivity activity = FaceScreen.capture(enrollmentFaceStep(specification),
                screen -> screen.findViewById(R.id.faceMessageActiveLiveness).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.faceMessageActiveLiveness).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
