package io.talbevo.sdk.scanner.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import io.talbevo.sdk.InitStatus;
import io.talbevo.sdk.R;
import io.talbevo.sdk.ScanModelLoader;
import io.talbevo.sdk.core.TalbevoSDK;
import io.talbevo.sdk.core.domain.model.Document;
import io.talbevo.sdk.core.domain.model.DocumentType;
import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The scan job: ScannerActivity started as EnrollmentActivity starts it, the camera showing a picture. */
@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest {

    private File picture;

    @After
    public void stop() {
        System.clearProperty("talbevo.stub.camera.images");
        if (picture != null) picture.delete();
    }

    @Test
    public void darkPictureIsRefusedWithTheDarknessMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TalbevoSDK.init(app);
        for (int i = 0; i < 200 && ScanModelLoader.state != InitStatus.DONE; i++) Thread.sleep(50);
        assertEquals(InitStatus.DONE, ScanModelLoader.state);

        // A dim grey passport page on a black table: the document is found, but it is too dark.
        Mat frame = new Mat(720, 1280, CvType.CV_8UC3, new Scalar(0, 0, 0));
        Imgproc.rectangle(frame, new Point(140, 60), new Point(1140, 660), new Scalar(128, 128, 128), Imgproc.FILLED);
        picture = File.createTempFile("dark-passport", ".png");
        Imgcodecs.imwrite(picture.getPath(), frame);
        frame.release();
        System.setProperty("talbevo.stub.camera.images", picture.getPath());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        Document passport = new Document();
        passport.setDocumentType(DocumentType.PASSPORT);
        passport.setHelpPageVisible(false);
        Intent intent = new Intent(app, ScannerActivity.class)
                .putExtra("key_document", (Parcelable) passport)
                .putExtra("key_token", "Bearer demo-token")
                .putExtra("key_allow_non_physical_documents", false)
                .putExtra("key_disable_tampering_rejection", false)
                .putExtra("key_skip_help", true);
        Robolectric.buildActivity(ScannerActivity.class, intent).setup();

        String expected = app.getString(R.string.uq_scan_dark_image_detected);
        AlertDialog feedback = null;
        for (int i = 0; i < 200 && feedback == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            if (latest != null && expected.contentEquals(shadowOf(latest).getMessage())) feedback = latest;
            Thread.sleep(50);
        }
        assertNotNull("the darkness message was not shown", feedback);
    }
}
