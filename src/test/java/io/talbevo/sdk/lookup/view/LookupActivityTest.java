/*
 * Drives LookupActivity against BackendStub, whose answers come from a JSON document file named by
 * the talbevo.stub.document property. start writes that file and puts a random session id into the
 * SDK's preferences. A test may rewrite the file before opening the screen to change what the
 * register answers. lookup opens the screen for a document type; the test fills the generated
 * fields and presses submit. waitUntil then pumps the main looper while the request runs, and
 * info() asks the backend what the session sent. stop restores the property and deletes the file.
 */
package io.talbevo.sdk.lookup.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import com.google.android.material.textfield.TextInputLayout;
import io.talbevo.sdk.LookupHiddenFieldsFiller;
import io.talbevo.sdk.R;
import io.talbevo.sdk.core.TalbevoSDK;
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
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.BackendStub;

/** The lookup job: forms filled and submitted to the backend stand-in, the OTP step, the forms' own checks. */
@RunWith(RobolectricTestRunner.class)
public class LookupActivityTest {

    /**
     * A fresh random id per test instance, so info() at the end reports only this test's
     * submissions.
     */
    private final String session = UUID.randomUUID().toString();
    private Path document;
    private String previousDocument;

    @Before
    public void start() throws Exception {
        document = Files.createTempFile("lookup-document", ".json");
        Files.write(document, "{\"documentType\":\"NGA_NIN\",\"nin\":\"12345678901\",\"firstName\":\"ANNA\",\"lastName\":\"ERIKSSON\"}"
                .getBytes(StandardCharsets.UTF_8));
        // setProperty returns the old value, kept so stop can put it back, or clear the property
        // when there was none.
        previousDocument = System.setProperty("talbevo.stub.document", document.toString());
        // Started on 443, the default port of the https URLs that info() opens.
        BackendStub.start(443);
        // Each test's application gets the SDK's preferences, where the session is put.
        TalbevoSDK.init(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().getSharedPreferences("talbevo_preferences", Context.MODE_PRIVATE)
                .edit().putString("key_session_id", session).commit();
    }

    @After
    public void stop() throws Exception {
        BackendStub.stop();
        if (previousDocument == null) System.clearProperty("talbevo.stub.document");
        else System.setProperty("talbevo.stub.document", previousDocument);
        Files.deleteIfExists(document);
    }

    private static Activity lookup(DocumentType type) {
        Document document = new Document();
        document.setDocumentType(type);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookupActivity.class)
                .putExtra("key_document", (android.os.Parcelable) document)
                .putExtra("key_token", "Bearer demo-token");
        // setup() runs through resume, so the form's fields exist when this returns.
        return Robolectric.buildActivity(LookupActivity.class, intent).setup().get();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds. A timeout does not fail here, so each
        // caller asserts its condition afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The form's only field (the step's fields have no ids; they sit in the form's "container"). */
    private static TextInputLayout onlyField(Activity activity) {
        // The container is reached through the submit button's parent, because the step's fields
        // carry no ids.
        LinearLayout fields = ((View) activity.findViewById(R.id.btnSubmit).getParent()).findViewById(R.id.container);
        // Fails the test whenever the form has anything but a single field.
        assertEquals(1, fields.getChildCount());
        return (TextInputLayout) fields.getChildAt(0);
    }

    private String info() throws Exception {
        HttpURLConnection info = (HttpURLConnection) new URL("https://api.vendor.example/api/v2/info").openConnection();
        info.setRequestProperty("Authorization", "Bearer demo-token");
        info.setRequestProperty("UQ-Session-ID", session);
        info.setRequestProperty("UQ-Device-Info", Base64.getEncoder().encodeToString(
                "{\"devicePlatform\":\"Android\",\"sdkType\":\"KYC_MOBILE\"}".getBytes(StandardCharsets.UTF_8)));
        // Reads the error stream for status 400 and above, so a body is still returned for the
        // assertion messages.
        try (InputStream in = info.getResponseCode() < 400 ? info.getInputStream() : info.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void submittedFormIsLookedUpAndEndsWithOk() throws Exception {
        Activity activity = lookup(DocumentType.NGA_NIN);

        Button submit = activity.findViewById(R.id.btnSubmit);
        LinearLayout fields = ((View) submit.getParent()).findViewById(R.id.container);
        // NGA_NIN's form shows three fields, filled in order with the number, first name and last
        // name.
        assertEquals(3, fields.getChildCount());
        String[] values = {"12345678901", "Anna", "Eriksson"};
        for (int i = 0; i < values.length; i++) {
            ((TextInputLayout) fields.getChildAt(i)).getEditText().setText(values[i]);
        }
        submit.performClick();

        waitUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String body = info();
        // The body is the assertion message, so a failure prints what the backend recorded for the
        // session.
        assertTrue(body, body.contains("\"form\":\"nga/nin\""));
        assertTrue(body, body.contains("\"nin\":\"12345678901\""));
    }

    @Test
    public void otpStepSendsThePasswordTheRegisterSentAndEndsWithOk() throws Exception {
        // Rewritten before the screen opens so the backend answers for IND_ID with an OTP; the
        // same OTP value is typed in the second step.
        Files.write(document, "{\"documentType\":\"IND_ID\",\"documentNumber\":\"234567890123\",\"otp\":\"482916\"}"
                .getBytes(StandardCharsets.UTF_8));
        Activity activity = lookup(DocumentType.IND_ID);
        onlyField(activity).getEditText().setText("234567890123");
        activity.findViewById(R.id.btnSubmit).performClick();

        // The OTP field appears only after the number has been submitted and answered.
        waitUntil(() -> activity.findViewById(R.id.otp) != null);
        TextView otp = activity.findViewById(R.id.otp);
        assertNotNull("the OTP step follows the number", otp);
        otp.setText("482916");
        activity.findViewById(R.id.btnSubmit).performClick();

        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String body = info();
        // The session must record the submitted document number followed by a requestId, whose
        // value is not checked.
        assertTrue(body, body.contains("\"form\":\"ind/id\",\"sent\":{\"documentNumber\":\"234567890123\",\"requestId\":"));
    }

    @Test
    public void anEmptyAnswerFillsNoFieldAndLeavesTheFormOpen() {
        Activity activity = lookup(DocumentType.NGA_NIN);
        LookupFormFragment form = FragmentManager.findFragment(activity.findViewById(R.id.btnSubmit));

        // An empty answer fills nothing, and the form must stay open instead of finishing the
        // activity.
        new LookupHiddenFieldsFiller(form).invoke("");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyOrMalformedFieldIsRefusedByTheForm() throws Exception {
        // A register that would answer the short number, had the form sent it.
        Files.write(document, "{\"documentType\":\"IND_ID\",\"documentNumber\":\"12345\"}".getBytes(StandardCharsets.UTF_8));
        Activity activity = lookup(DocumentType.IND_ID);
        TextInputLayout number = onlyField(activity);
        Button submit = activity.findViewById(R.id.btnSubmit);

        // Submitting the empty field must show the error at once, before any request.
        submit.performClick();
        assertEquals("Enter a valid Aadhaar number", String.valueOf(number.getError()));

        number.getEditText().setText("12345");
        // The field regroups digits as they are typed: "12345" is shown as "1234 5".
        assertEquals("1234 5", number.getEditText().getText().toString());
        assertNull("an edit clears the error", number.getError());
        // Still too short after formatting, so the same error comes back.
        submit.performClick();
        assertEquals("Enter a valid Aadhaar number", String.valueOf(number.getError()));

        // About a second of looper pumping gives any request that had been sent time to finish the
        // screen or open the OTP step.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse(activity.isFinishing());
        // No OTP field confirms the short number never reached the backend, which would have
        // answered it.
        assertNull("nothing was sent: no OTP step", activity.findViewById(R.id.otp));
    }
}
