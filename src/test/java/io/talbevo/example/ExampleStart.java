package io.talbevo.example;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayDeque;
import java.util.Deque;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import server.BackendStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric (the Android host here); run by the README's start
 * command, not by the test suite. Every system property "start.X" becomes the string extra X of
 * the example host's launch intent. It follows each screen the flow starts, prints what each one
 * shows, hands a finished screen's result back to the screen that started it, and prints the
 * host's screen with the result at the end. The backend stand-in (stubs/server) runs meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        BackendStub.start();
        try {
            run();
        } finally {
            BackendStub.stop();
        }
    }

    private static void run() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), ExampleHostActivity.class);
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("start.")) launch.putExtra(key.substring(6), System.getProperty(key));
        }
        Activity host = Robolectric.buildActivity(ExampleHostActivity.class, launch).setup().get();
        print(host);
        Deque<Activity> screens = new ArrayDeque<>();
        Deque<Intent> intents = new ArrayDeque<>();
        screens.push(host);
        for (int step = 0; step < 20 && !screens.isEmpty(); step++) {
            Activity top = screens.peek();
            if (top.isFinishing() && screens.size() > 1) {
                ShadowActivity finished = shadowOf(screens.pop());
                Intent started = intents.pop();
                System.out.println("== result " + finished.getResultCode() + " from " + started.getComponent());
                shadowOf(screens.peek()).receiveResult(started, finished.getResultCode(), finished.getResultIntent());
                continue;
            }
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next == null) break;
            Intent intent = next.intent;
            if (intent.getComponent() == null) {
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
                if (info == null) {
                    System.out.println("== no screen answers " + intent.getAction());
                    break;
                }
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
            Activity screen = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            intents.push(intent);
            screens.push(screen);
            print(screen);
        }
        print(host);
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
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        System.out.println("== screen " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        System.out.println(text.toString().trim());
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
