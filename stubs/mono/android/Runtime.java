// Stand-in for the .NET for Android runtime (not rebuilt here). The real runtime loads the managed
// assemblies and binds each peer's natives to the handlers listed in __md_methods; this one keeps
// what each peer registers and leaves the natives unbound, as their handlers belong to the host.
package mono.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Runtime {

	/** One line of __md_methods: "name:signature:connector[:invoker type]". */
	static final class Handler {
		final String name, signature, connector, invoker;

		Handler (String line)
		{
			String[] parts = line.split (":", 4);
			name = parts [0];
			signature = parts.length > 1 ? parts [1] : "";
			connector = parts.length > 2 ? parts [2] : "";
			invoker = parts.length > 3 ? parts [3] : null;
		}
	}

	static final class Registration {
		final String managedType;
		final Class<?> javaClass;
		final List<Handler> handlers;

		Registration (String managedType, Class<?> javaClass, List<Handler> handlers)
		{
			this.managedType = managedType;
			this.javaClass = javaClass;
			this.handlers = handlers;
		}
	}

	/** Registrations by Java class. */
	static final Map<Class<?>, Registration> registered = new ConcurrentHashMap<> ();

	private Runtime ()
	{
	}

	public static void register (String managedType, Class<?> javaClass, String methods)
	{
		List<Handler> handlers = new ArrayList<> ();
		for (String line : methods.split ("\n")) {
			if (!line.isEmpty ())
				handlers.add (new Handler (line));
		}
		registered.put (javaClass, new Registration (managedType, javaClass, Collections.unmodifiableList (handlers)));
		System.out.println ("mono: registered " + javaClass.getName () + " as " + managedType + " with " + handlers.size () + " handlers");
	}
}
