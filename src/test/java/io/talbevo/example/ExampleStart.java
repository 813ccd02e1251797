package io.talbevo.example;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.nfc.NfcAdapter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.PictureCamera;
import io.talbevo.sdk.face.FacePictures;
import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;
import chip.ChipTags;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import server.BackendStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric (the Android host here); run by the README's start
 * command, not by the test suite. Every system property "start.X" becomes the string extra X of
 * the example host's launch intent. It follows each screen the flow starts, prints what each one
 * shows, types and clicks what the input properties name (see act), answers permission prompts
 * (see answer), answers the document picker (see pick), makes the active-liveness gestures asked
 * for (see pose), waits up to two minutes for a screen's work off the main thread (time runs on
 * meanwhile, and each dialog shown is printed), hands a finished screen's result back to the
 * screen that started it, and prints the host's screen with the result at the end. The backend
 * stand-in (stubs/server) runs meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {

    @Test
    public void start() throws InterruptedException {
        ShadowLog.stream = System.out;
        BackendStub.start();
        try {
            run();
            // The SDK hands its traces to the host's Tracer and to the backend off the main thread
            // (the first after a GET s/time, the uploads at most one a second): let them land.
            Thread.sleep(3000);
        } finally {
            BackendStub.stop();
        }
    }

    /** The views act has typed into or clicked, each with what it did. */
    private static final Set<List<Object>> done = new HashSet<>();

    private static void run() throws InterruptedException {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), ExampleHostActivity.class);
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("start.")) launch.putExtra(key.substring(6), System.getProperty(key));
        }
        // The phone has NFC, switched on; a reader screen that asks for tags gets the chip (stubs/chip).
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        Activity host = Robolectric.buildActivity(ExampleHostActivity.class, launch).setup().get();
        print(host);
        Deque<Activity> screens = new ArrayDeque<>();
        Deque<Intent> intents = new ArrayDeque<>();
        screens.push(host);
        for (int step = 0; step < 50 && !screens.isEmpty(); step++) {
            Activity top = screens.peek();
            if (top.isFinishing() && screens.size() > 1) {
                ShadowActivity finished = shadowOf(screens.pop());
                Intent started = intents.pop();
                System.out.println("== result " + finished.getResultCode() + " from " + top.getClass().getName());
                shadowOf(screens.peek()).receiveResult(started, finished.getResultCode(), finished.getResultIntent());
                continue;
            }
            if (pick(top) || act(top, true) || answer(top)) continue;
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next == null) {
                if (screens.size() > 1 && waitFor(top)) continue;
                if (screens.size() > 1) print(top);
                break;
            }
            // A copy is resolved: the result goes back under the intent as it was started.
            Intent intent = new Intent(next.intent);
            if (intent.getComponent() == null) {
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
                if (info == null) {
                    System.out.println("== no screen answers " + intent.getAction());
                    break;
                }
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(intent), intent).setup();
            Activity screen = controller.get();
            intents.push(next.intent);
            screens.push(screen);
            print(screen);
            if (shadowOf(NfcAdapter.getDefaultAdapter(screen)).getEnabledActivity() == screen) {
                System.out.println("== chip held to the phone");
                controller.newIntent(ChipTags.discovered(ChipTags.tag()));
            }
        }
        print(host);
    }

    /**
     * The input step, on the screen shown: each property "start.input.<id name>=<text>" types the
     * text into the text field with that resource id, or, when that view is no text field (a form
     * whose fields are made at run time, without ids), into the text fields without ids inside it,
     * the text split at commas, one part each in order; then "start.click=<id name>[,<id name>...]"
     * clicks those views. Each applies once to each view instance that shows (the innermost with
     * the id), so a screen's next step is filled in turn. Returns whether anything was (or, when
     * not apply, would be) done.
     */
    private static boolean act(Activity activity, boolean apply) {
        List<String[]> steps = new ArrayList<>();
        for (String key : new TreeSet<>(System.getProperties().stringPropertyNames())) {
            if (key.startsWith("start.input.")) steps.add(new String[] {key.substring(12), System.getProperty(key)});
        }
        for (String name : System.getProperty("start.click", "").split(",")) {
            if (!name.trim().isEmpty()) steps.add(new String[] {name.trim(), null});
        }
        boolean acted = false;
        for (String[] s : steps) {
            int id = activity.getResources().getIdentifier(s[0], "id", activity.getPackageName());
            View view = id == 0 ? null : find(activity.getWindow().getDecorView(), id);
            List<EditText> fields = new ArrayList<>();
            if (view instanceof EditText) fields.add((EditText) view);
            else if (view != null && s[1] != null) fields(view, fields);
            List<Object> key = Arrays.asList(s[1] == null ? "click" : "input", view);
            if (view == null || (s[1] != null && fields.isEmpty()) || done.contains(key)) continue;
            if (!apply) return true;
            done.add(key);
            acted = true;
            if (s[1] == null) {
                System.out.println("== click " + s[0]);
                view.performClick();
                // A click that opens a screen (the document picker) waits for its answer.
                if (shadowOf(activity).peekNextStartedActivityForResult() != null) return true;
                continue;
            }
            String[] parts = fields.size() == 1 ? new String[] {s[1]} : s[1].split(",", -1);
            for (int i = 0; i < fields.size() && i < parts.length; i++) fields.get(i).setText(parts[i].trim());
            System.out.println("== type " + s[1] + " into " + s[0]);
        }
        return acted;
    }

    /** The innermost shown view with the id, or null. */
    private static View find(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return view.getId() == id ? view : null;
    }

    private static void fields(View view, List<EditText> fields) {
        if (view instanceof EditText && view.getId() == View.NO_ID) fields.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) fields(((ViewGroup) view).getChildAt(i), fields);
        }
    }

    /**
     * Answers the screen's permission prompt as the user: each permission is allowed, except
     * those that "start.deny" names (comma-separated, e.g. CAMERA). Returns whether there was one.
     */
    private static boolean answer(Activity activity) {
        ShadowActivity.IntentForResult next = shadowOf(activity).peekNextStartedActivityForResult();
        if (next == null || !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.intent.getAction())) return false;
        shadowOf(activity).getNextStartedActivityForResult();
        List<String> denied = Arrays.asList(System.getProperty("start.deny", "").split(","));
        String[] permissions = next.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] answers = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            boolean deny = denied.contains(permissions[i].substring(permissions[i].lastIndexOf('.') + 1));
            if (!deny) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions[i]);
            answers[i] = deny ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
            System.out.println("== " + (deny ? "deny " : "allow ") + permissions[i]);
        }
        activity.onRequestPermissionsResult(next.requestCode, permissions, answers);
        return true;
    }

    /**
     * Answers the document picker (ACTION_OPEN_DOCUMENT) as the user: "start.file" is the file
     * picked, handed back as its file URI; without it the picker is cancelled. Returns whether
     * there was one.
     */
    private static boolean pick(Activity activity) throws InterruptedException {
        ShadowActivity.IntentForResult next = shadowOf(activity).peekNextStartedActivityForResult();
        if (next == null || !Intent.ACTION_OPEN_DOCUMENT.equals(next.intent.getAction())) return false;
        shadowOf(activity).getNextStartedActivityForResult();
        String file = System.getProperty("start.file");
        System.out.println(file == null ? "== picker cancelled" : "== pick " + file);
        if (file == null) {
            shadowOf(activity).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
            return true;
        }
        String screenText = text(activity);
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(file))));
        // The screen takes the file in off the main thread; the user goes on once it shows.
        for (int i = 0; i < 200 && text(activity).equals(screenText); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return true;
    }

    /** The picture held before the front camera for a gesture, or null. */
    private static String held;

    /**
     * Makes the gesture that the face screen's active-liveness prompt asks for: holds the picture
     * "talbevo.stub.camera.images.<gesture>" names before the front camera while the prompt shows,
     * and faces the camera again (its own pictures) once it is gone.
     */
    private static void pose(Activity activity) {
        String gesture = FacePictures.prompted(activity);
        String picture = gesture == null ? null : System.getProperty(PictureCamera.PROPERTY + "." + gesture);
        if (Objects.equals(picture, held)) return;
        held = picture;
        PictureCamera.hold(CameraSelector.LENS_FACING_FRONT, picture);
        System.out.println(picture == null ? "== face the front camera again" : "== " + gesture + ": show " + picture + " to the front camera");
    }

    /** The last dialog printed. */
    private static Dialog dialog;

    /**
     * Lets the screen's work off the main thread land: true once it finishes, starts a screen or
     * shows a view the input step has not filled yet (printed then), false after two minutes.
     * Meanwhile the screen is printed again each time its text changes (a prompt, a guidance).
     */
    private static boolean waitFor(Activity top) throws InterruptedException {
        String screenText = text(top);
        for (int i = 0; i < 2400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (top.isFinishing() || shadowOf(top).peekNextStartedActivityForResult() != null) return true;
            if (!text(top).equals(screenText)) {
                screenText = text(top);
                print(top);
            }
            pose(top);
            Dialog shown = ShadowDialog.getLatestDialog();
            if (shown != null && shown != dialog && shown.isShowing()) {
                dialog = shown;
                StringBuilder text = new StringBuilder();
                collect(shown.getWindow().getDecorView(), text);
                System.out.println("== dialog\n" + text.toString().trim());
            }
            if (act(top, false)) {
                print(top);
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== screen " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        System.out.println(text(activity));
    }

    private static String text(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString().trim();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), text);
        }
    }
}
