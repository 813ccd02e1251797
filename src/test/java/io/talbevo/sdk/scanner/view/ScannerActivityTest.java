/*
 * Drives ScannerActivity under Robolectric, with camera frames taken from the file named by the
 * talbevo.stub.camera.images property, drawn by ScanPictures. Each test first calls ready and then
 * builds its intent with scan. The camera, analyzer and upload work off the main thread. So tests
 * alternate idling the main looper with Thread.sleep in bounded loops until a dialog, a view or
 * the finish appears. Tests that upload start BackendStub and stop it in a finally block. stop
 * clears the property and deletes picture.
 */
package io.talbevo.sdk.scanner.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;
import io.talbevo.sdk.InitStatus;
import io.talbevo.sdk.R;
import io.talbevo.sdk.ReadErrorType;
import io.talbevo.sdk.ScanModelLoader;
import io.talbevo.sdk.core.TalbevoSDK;
import io.talbevo.sdk.core.domain.model.Document;
import io.talbevo.sdk.core.domain.model.DocumentType;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import server.BackendStub;

/** The scan job: ScannerActivity started as EnrollmentActivity starts it, the camera showing a picture. */
@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest {

    /**
     * Only the darkness test assigns this. The passport files from ScanPictures are temp files
     * marked deleteOnExit.
     */
    private File picture;

    @After
    public void stop() {
        System.clearProperty("talbevo.stub.camera.images");
        if (picture != null) picture.delete();
    }

    @Test
    public void darkPictureIsRefusedWithTheDarknessMessage() throws Exception {
        Application app = ready();

        // A dim grey passport page on a black table: the document is found, but it is too dark.
        picture = ScanPictures.dark();
        System.setProperty("talbevo.stub.camera.images", picture.getPath());
        // Granted before setup, so the scanner uses the camera instead of asking for permission as
        // in the denial test.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Robolectric.buildActivity(ScannerActivity.class, scan(DocumentType.PASSPORT, false)).setup();

        String expected = app.getString(R.string.uq_scan_dark_image_detected);
        AlertDialog feedback = null;
        // At most 200 rounds of about 50 ms each. The loop stops as soon as the expected dialog is
        // found.
        for (int i = 0; i < 200 && feedback == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            // An alert dialog counts only if its message is the darkness text, since the latest
            // one may be another dialog.
            if (latest != null && expected.contentEquals(shadowOf(latest).getMessage())) feedback = latest;
            Thread.sleep(50);
        }
        assertNotNull("the darkness message was not shown", feedback);
    }

    @Test
    public void passportScanIsUploadedAndReturnedToTheCaller() throws Exception {
        Application app = ready();
        System.setProperty("talbevo.stub.camera.images", ScanPictures.passport().getPath());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        BackendStub.start();
        try {
            Activity scanner = Robolectric.buildActivity(ScannerActivity.class, scan(DocumentType.PASSPORT, false)).setup().get();
            run(scanner);
            assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
            Map<?, ?> data = (Map<?, ?>) shadowOf(scanner).getResultIntent().getSerializableExtra("data");
            // This is the passport number drawn on the picture by ScanPictures.passport, so it had
            // to be read from the frame.
            assertEquals("L898902C3", data.get("documentNumber"));
        } finally {
            BackendStub.stop();
        }
    }

    @Test
    public void reviewedScanIsUploadedOnceConfirmed() throws Exception {
        Application app = ready();
        System.setProperty("talbevo.stub.camera.images", ScanPictures.passport().getPath());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Document document = document(DocumentType.PASSPORT);
        document.setFrontSideReviewEnabled(true);
        BackendStub.start();
        try {
            Activity scanner = Robolectric.buildActivity(ScannerActivity.class, scan(document)).setup().get();
            View review = scanner.findViewById(R.id.camera_review_container);
            // Up to 600 rounds, each running the looper clock 100 ms forward while real time
            // passes for the background work.
            for (int i = 0; i < 600 && !review.isShown(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            assertTrue("the review was not shown", review.isShown());
            // With review enabled, the screen waits for confirmation instead of finishing.
            assertFalse(scanner.isFinishing());
            // Confirming the review is what lets the upload run to the result.
            review.findViewById(R.id.btnContinue).performClick();
            run(scanner);
            assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        } finally {
            BackendStub.stop();
        }
    }

    @Test
    public void holderUnderTheMinimumAgeIsRefusedWithTheAgeMessage() throws Exception {
        Application app = ready();
        System.setProperty("talbevo.stub.camera.images", ScanPictures.passport().getPath());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Document document = document(DocumentType.PASSPORT);
        // 99 is above the age of the holder on the picture, so the age message formatted with 99
        // is expected.
        document.setMinimumAge(99);
        BackendStub.start();
        try {
            Robolectric.buildActivity(ScannerActivity.class, scan(document)).setup();
            String expected = app.getString(R.string.uq_scan_error_age_verification, 99);
            TextView message = null;
            for (int i = 0; i < 600 && message == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Dialog latest = ShadowDialog.getLatestDialog();
                // The message sits in the dialog's description view, so a dialog without one is
                // skipped.
                TextView description = latest == null ? null : latest.findViewById(R.id.description);
                if (description != null && expected.contentEquals(description.getText())) message = description;
                Thread.sleep(50);
            }
            assertNotNull("the age-verification message was not shown", message);
        } finally {
            BackendStub.stop();
        }
    }

    @Test
    public void pickedPdfIsUploadedAndReturnedToTheCaller() throws Exception {
        Application app = ready();
        File pdf = File.createTempFile("passport", ".pdf");
        pdf.deleteOnExit();
        // A minimal PDF header and end marker in ASCII. The picker flow needs only a file to hand
        // over.
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
        BackendStub.start();
        try {
            // Upload enabled, which the test relies on to offer select_file.
            Activity scanner = Robolectric.buildActivity(ScannerActivity.class, scan(DocumentType.PASSPORT, true)).setup().get();
            scanner.findViewById(R.id.select_file).performClick();
            // The file picker is captured as the next activity started for result, and must be an
            // ACTION_OPEN_DOCUMENT request.
            ShadowActivity.IntentForResult picker = shadowOf(scanner).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
            // Feeds back the picked file as the picker's result under its own intent, so the
            // scanner matches it to its request.
            shadowOf(scanner).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
            // Waits for select_file_selected to become visible before pressing scan, up to 100
            // rounds.
            for (int i = 0; i < 100 && scanner.findViewById(R.id.select_file_selected).getVisibility() != View.VISIBLE; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            scanner.findViewById(R.id.btnScan).performClick();
            run(scanner);
            assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
            assertNotNull(shadowOf(scanner).getResultIntent().getSerializableExtra("data"));
        } finally {
            BackendStub.stop();
        }
    }

    @Test
    public void deniedCameraPermissionEndsWithTheSdkError() throws Exception {
        // No camera permission is granted here, so the scanner asks for it.
        ready();
        Activity scanner = Robolectric.buildActivity(ScannerActivity.class, scan(DocumentType.PASSPORT, false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Under Robolectric the permission request shows up as an activity started for result, and
        // its requestCode is reused to answer it.
        ShadowActivity.IntentForResult prompt = shadowOf(scanner).getNextStartedActivityForResult();
        String[] permissions = {Manifest.permission.CAMERA};
        scanner.onRequestPermissionsResult(prompt.requestCode, permissions, new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scanner.isFinishing());
        // A refusal ends the screen with RESULT_CANCELED, and the result intent carries key_error
        // and key_error_message.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals(ReadErrorType.SESSION_INVALIDATED_CAMERA_PERMISSION_NOT_GRANTED, result.getSerializableExtra("key_error"));
        assertEquals(scanner.getString(R.string.uq_error_camera_permission_denied), result.getStringExtra("key_error_message"));
    }

    /** The SDK initialised with its scan models loaded, and an enrollment session under way. */
    private static Application ready() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        TalbevoSDK.init(app);
        // Waits at most 200 × 50 ms = 10 s for the models. The assertion then fails with the state
        // reached.
        for (int i = 0; i < 200 && ScanModelLoader.state != InitStatus.DONE; i++) Thread.sleep(50);
        assertEquals(InitStatus.DONE, ScanModelLoader.state);
        // commit writes the session id at once, before the scanner reads it.
        app.getSharedPreferences("talbevo_preferences", 0).edit().putString("key_session_id", "scan-session").commit();
        return app;
    }

    /** The document, the help page off. */
    private static Document document(DocumentType type) {
        Document document = new Document();
        document.setDocumentType(type);
        document.setHelpPageVisible(false);
        return document;
    }

    private static Intent scan(DocumentType type, boolean upload) {
        Document document = document(type);
        document.setUploadEnabled(upload);
        return scan(document);
    }

    /** The scanner's intent as EnrollmentActivity makes it. */
    private static Intent scan(Document document) {
        // The Document goes in as a Parcelable, the token carries its Bearer prefix, and
        // key_skip_help is set.
        return new Intent(RuntimeEnvironment.getApplication(), ScannerActivity.class)
                .putExtra("key_document", (Parcelable) document)
                .putExtra("key_token", "Bearer demo-token")
                .putExtra("key_skip_help", true);
    }

    /** Lets the camera, the analyzer and the upload work (time runs on) until the screen finishes. */
    private static void run(Activity screen) throws InterruptedException {
        // 600 rounds advance 60 s of looper time. The loop returns silently if the screen never
        // finishes, and callers then check the result code.
        for (int i = 0; i < 600 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
