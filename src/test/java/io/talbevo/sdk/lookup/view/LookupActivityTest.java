package io.talbevo.sdk.lookup.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import com.google.android.material.textfield.TextInputLayout;
import io.talbevo.sdk.R;
import io.talbevo.sdk.core.domain.model.Document;
import io.talbevo.sdk.core.domain.model.DocumentType;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.UUID;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.BackendStub;

/** The lookup job: a one-step form filled and submitted to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LookupActivityTest {

    private final String session = UUID.randomUUID().toString();
    private Path document;
    private String previousDocument;

    @Before
    public void start() throws Exception {
        document = Files.createTempFile("lookup-document", ".json");
        Files.write(document, "{\"documentType\":\"NGA_NIN\",\"nin\":\"12345678901\",\"firstName\":\"ANNA\",\"lastName\":\"ERIKSSON\"}"
                .getBytes(StandardCharsets.UTF_8));
        previousDocument = System.setProperty("talbevo.stub.document", document.toString());
        BackendStub.start(443);
        RuntimeEnvironment.getApplication().getSharedPreferences("talbevo_preferences", Context.MODE_PRIVATE)
                .edit().putString("key_session_id", session).commit();
    }

    @After
    public void stop() throws Exception {
        if (previousDocument == null) System.clearProperty("talbevo.stub.document");
        else System.setProperty("talbevo.stub.document", previousDocument);
        Files.deleteIfExists(document);
    }

    @Test
    public void submittedFormIsLookedUpAndEndsWithOk() throws Exception {
        Document nin = new Document();
        nin.setDocumentType(DocumentType.NGA_NIN);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookupActivity.class)
                .putExtra("key_document", (android.os.Parcelable) nin)
                .putExtra("key_token", "Bearer demo-token");
        Activity activity = Robolectric.buildActivity(LookupActivity.class, intent).setup().get();

        Button submit = activity.findViewById(R.id.btnSubmit);
        LinearLayout fields = ((View) submit.getParent()).findViewById(R.id.container);
        assertEquals(3, fields.getChildCount());
        String[] values = {"12345678901", "Anna", "Eriksson"};
        for (int i = 0; i < values.length; i++) {
            ((TextInputLayout) fields.getChildAt(i)).getEditText().setText(values[i]);
        }
        submit.performClick();

        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        HttpURLConnection info = (HttpURLConnection) new URL("https://api.vendor.example/api/v2/info").openConnection();
        info.setRequestProperty("Authorization", "Bearer demo-token");
        info.setRequestProperty("UQ-Session-ID", session);
        info.setRequestProperty("UQ-Device-Info", Base64.getEncoder().encodeToString(
                "{\"devicePlatform\":\"Android\",\"sdkType\":\"KYC_MOBILE\"}".getBytes(StandardCharsets.UTF_8)));
        try (InputStream in = info.getResponseCode() < 400 ? info.getInputStream() : info.getErrorStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(body, body.contains("\"form\":\"nga/nin\""));
            assertTrue(body, body.contains("\"nin\":\"12345678901\""));
        }
    }
}
