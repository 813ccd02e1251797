/*
 * Checks by reflection, under Robolectric, that peer classes are wired to a registry and an
 * activation log. The first test finds peer classes in the source tree, loads each one, and
 * requires a Runtime.registered entry whose handler name:signature pairs exactly match the class's
 * native methods, with a connector on every handler. The second test builds one instance of
 * several peers and requires each construction to appear once in TypeManager.activations, with the
 * registered managed type, a signature string and its arguments.
 */
package mono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each peer registers its managed type and handlers, and activates its managed twin. */
@RunWith(RobolectricTestRunner.class)
public class PeersJoinHostTest {

    @Test
    public void everyPeerRegistersTheHandlersOfItsNatives() throws Exception {
        List<String> peers = peerClassNames();
        // The source walk is relative to the working directory, so a minimum count makes an empty
        // or short walk fail instead of passing with nothing checked.
        assertTrue("peers found: " + peers.size(), peers.size() >= 272);
        List<String> wrong = new ArrayList<>();
        for (String name : peers) {
            // initialize=true runs the class's static initializers before the registry lookup
            // below.
            Class<?> cls = Class.forName(name, true, getClass().getClassLoader());
            Runtime.Registration registration = Runtime.registered.get(cls);
            // A missing entry and an empty managed type both count as unregistered; continue skips
            // the handler checks, which would otherwise dereference null.
            if (registration == null || registration.managedType.isEmpty()) {
                wrong.add(name + ": not registered");
                continue;
            }
            Set<String> natives = new TreeSet<>();
            for (Method m : cls.getDeclaredMethods()) {
                if (Modifier.isNative(m.getModifiers())) natives.add(m.getName() + ":" + descriptor(m));
            }
            Set<String> handlers = registration.handlers.stream()
                    .map(h -> h.name + ":" + h.signature).collect(Collectors.toCollection(TreeSet::new));
            // Both sides use name:descriptor, so overloads stay distinct; a native without a
            // handler, a handler without a native, or a differing signature (say foo:(I)V against
            // foo:(J)V) all fail.
            if (!natives.equals(handlers)) wrong.add(name + ": natives " + natives + " but handlers " + handlers);
            if (registration.handlers.stream().anyMatch(h -> h.connector.isEmpty()))
                wrong.add(name + ": a handler without its connector");
        }
        // Failures are collected first and joined into the message, so one run reports every wrong
        // peer.
        assertEquals(String.join("\n", wrong), 0, wrong.size());
    }

    @Test
    public void eachKindOfPeerActivatesItsTwinWithItsConstructor() {
        Context context = RuntimeEnvironment.getApplication();
        View view = new View(context);
        // Activation signatures list managed type names joined by ':' in parameter order; a
        // no-argument constructor records "".
        String context_ = "Android.Content.Context, Mono.Android";
        String int32 = "System.Int32, System.Private.CoreLib";

        assertActivated(new zalvodor.LoginActivity(7), int32, 7);
        assertActivated(new zalvodor.LoginActivity(), "");
        assertActivated(new selrelio.TicketFragment(5), int32, 5);
        assertActivated(new minebex.OoInfoDialog(context, 3), context_ + ":" + int32, context, 3);
        assertActivated(new rentenex.QuickActionAdapter(), "");
        assertActivated(new symeto.QuickActionViewHolder(view), "Android.Views.View, Mono.Android", view);
        assertActivated(new mivovio._GlobalUtils_DecimalDigitsInputFilter(3, 2), int32 + ":" + int32, 3, 2);
        assertActivated(new alrevan.B2BPlanOfferView(context), context_, context);
    }

    private static void assertActivated(Object peer, String signature, Object... args) {
        // Matched by reference, so an activation of a different but equal object does not count;
        // exactly one match is required.
        List<TypeManager.Activation> mine = TypeManager.activations.stream()
                .filter(a -> a.instance == peer).collect(Collectors.toList());
        assertEquals(peer.getClass() + " activated once", 1, mine.size());
        TypeManager.Activation activation = mine.get(0);
        Runtime.Registration registration = Runtime.registered.get(peer.getClass());
        assertNotNull(registration);
        assertEquals(registration.managedType, activation.managedType);
        assertEquals(signature, activation.signature);
        // The varargs become a list compared element by element with equals, so count, order and
        // values must all match.
        assertEquals(Arrays.asList(args), activation.args);
    }

    /** The peers: every Java file of src/main/java outside the SDK (io/). */
    private static List<String> peerClassNames() throws Exception {
        Path sources = new File("src/main/java").toPath();
        try (Stream<Path> files = Files.walk(sources)) {
            // E.g. "zalvodor/LoginActivity.java" becomes "zalvodor.LoginActivity"; the io/ tree is
            // left out, and sorting gives a stable order.
            return files.map(p -> sources.relativize(p).toString())
                    .filter(p -> p.endsWith(".java") && !p.startsWith("io/"))
                    .map(p -> p.substring(0, p.length() - 5).replace('/', '.'))
                    .sorted().collect(Collectors.toList());
        }
    }

    /**
     * Builds a JVM method descriptor, parameters then return type: int f(String[] a, long b) gives
     * "([Ljava/lang/String;J)I".
     */
    private static String descriptor(Method m) {
        StringBuilder s = new StringBuilder("(");
        for (Class<?> p : m.getParameterTypes()) s.append(descriptor(p));
        return s.append(')').append(descriptor(m.getReturnType())).toString();
    }

    private static String descriptor(Class<?> c) {
        // Arrays recurse on the component type, one '[' per dimension: int[][] gives "[[I".
        if (c.isArray()) return "[" + descriptor(c.getComponentType());
        if (c == void.class) return "V";
        if (c == int.class) return "I";
        if (c == boolean.class) return "Z";
        if (c == long.class) return "J";
        if (c == float.class) return "F";
        if (c == double.class) return "D";
        if (c == byte.class) return "B";
        if (c == char.class) return "C";
        if (c == short.class) return "S";
        // Any other type is a reference: 'L', the binary name with '/' for '.', then ';'; nested
        // classes keep the '$' that getName gives them.
        return "L" + c.getName().replace('.', '/') + ";";
    }
}
