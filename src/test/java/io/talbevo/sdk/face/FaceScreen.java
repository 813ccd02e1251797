package io.talbevo.sdk.face;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import io.talbevo.sdk.FaceModelStore;
import io.talbevo.sdk.R;
import io.talbevo.sdk.core.TalbevoSDK;
import io.talbevo.sdk.face.ui.VerificationActivity;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.function.Predicate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import server.BackendStub;

/** Drives the face screen in the tests: the SDK ready, the camera allowed, a session, the backend stand-in. */
public final class FaceScreen {

    private FaceScreen() {
    }

    /** Starts the backend stand-in and the SDK (waiting for the face models), allows the camera, opens a session. */
    private static String sampleDocument;

    public static void prepare(String sessionId) throws Exception {
        sampleDocument = System.getProperty("talbevo.stub.document", "stubs/server/sample-document.properties");
        BackendStub.start();
        Application app = RuntimeEnvironment.getApplication();
        asInANewProcess();
        TalbevoSDK.init(app);
        for (int i = 0; i < 200; i++) {
            try {
                FaceModelStore.Companion.getEyesMouthDetectionModelExecutor();
                break;
            } catch (RuntimeException notLoadedYet) {
                Thread.sleep(50);
            }
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        app.getSharedPreferences("talbevo_preferences", Context.MODE_PRIVATE).edit()
                .putString("key_session_id", sessionId).commit();
    }

    public static void finish() throws Exception {
        BackendStub.stop();
        System.clearProperty("talbevo.stub.camera.images.front");
        System.setProperty("talbevo.stub.document", sampleDocument);
        asInANewProcess();
    }

    /** The SDK's state lives as long as the process: this leaves it uninitialized, as a new process starts. */
    private static void asInANewProcess() throws Exception {
        Field initialized = TalbevoSDK.class.getDeclaredField("isSDKInitialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
    }

    /** Puts the picture in front of the front camera. */
    public static void show(File picture) {
        System.setProperty("talbevo.stub.camera.images.front", picture.getPath());
    }

    /**
     * Starts the face screen, allows the camera as the user would, presses start, and runs until the
     * screen finishes or the screen shows what is waited for (null: until it finishes).
     */
    public static VerificationActivity capture(Intent intent, Predicate<Activity> until) throws InterruptedException {
        Intent explicit = new Intent(intent).setClass(RuntimeEnvironment.getApplication(), VerificationActivity.class);
        VerificationActivity activity = Robolectric.buildActivity(VerificationActivity.class, explicit).setup().get();
        activity.onRequestPermissionsResult(10, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnStart).performClick();
        for (int i = 0; i < 400 && !activity.isFinishing() && (until == null || !until.test(activity)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return activity;
    }

    /** The analyzer's prompt in view. */
    public static String prompt(Activity activity) {
        StringBuilder text = new StringBuilder();
        for (int id : new int[] {R.id.faceMessageIdle, R.id.faceMessageProcessing, R.id.faceMessageFailure, R.id.faceMessageActiveLiveness}) {
            TextView view = activity.findViewById(id);
            if (view != null && view.getVisibility() == View.VISIBLE) text.append(view.getText());
        }
        return text.toString();
    }

    /** Scans a document into the session at the backend stand-in, as the scan step does before a face session. */
    public static void scanDocument(String sessionId, File picture) throws IOException {
        String boundary = "face-test-boundary";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"documentType\"\r\n\r\nPASSPORT\r\n"
                + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"frontImage\"; filename=\"front.png\"\r\n"
                + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(Files.readAllBytes(picture.toPath()));
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.uq_api_base_url)
                + "api/v3/scan?disableExpiryValidation=false").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        c.setRequestProperty("Authorization", "Bearer demo-token");
        c.setRequestProperty("UQ-Session-ID", sessionId);
        c.setRequestProperty("UQ-Device-Info", Base64.getEncoder().encodeToString(
                "{\"sdkType\":\"KYC_MOBILE\"}".getBytes(StandardCharsets.UTF_8)));
        try (OutputStream out = c.getOutputStream()) {
            body.writeTo(out);
        }
        if (c.getResponseCode() != 200) throw new IOException("scan refused: " + c.getResponseCode());
    }

    /** Document data for the backend stand-in: the sample passport, with this holder's portrait. */
    public static void documentWithPortrait(File portrait) throws IOException {
        document("portrait=" + portrait.getPath().replace("\\", "/"));
    }

    /**
     * Document data for the backend stand-in: the sample passport with more keys (see stubs/server/DocumentData),
     * beside the sample, so that the sample's paths (its portrait) still hold.
     */
    public static void document(String keys) throws IOException {
        File data = File.createTempFile("document", ".properties", new File(sampleDocument).getAbsoluteFile().getParentFile());
        data.deleteOnExit();
        String sample = new String(Files.readAllBytes(new File(sampleDocument).toPath()), StandardCharsets.UTF_8);
        Files.write(data.toPath(), (sample + "\n" + keys + "\n").getBytes(StandardCharsets.UTF_8));
        System.setProperty("talbevo.stub.document", data.getPath());
    }
}
