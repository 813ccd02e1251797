// Stand-in for the .NET for Android runtime (not rebuilt here). The real TypeManager creates the
// managed twin of a peer with the constructor whose signature it is given; this one records each
// activation, as the managed assemblies are the host's.
package mono.android;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TypeManager {

	static final class Activation {
		final String managedType, signature;
		final Object instance;
		final List<Object> args;

		Activation (String managedType, String signature, Object instance, Object[] args)
		{
			this.managedType = managedType;
			this.signature = signature;
			this.instance = instance;
			this.args = Collections.unmodifiableList (Arrays.asList (args.clone ()));
		}
	}

	static final List<Activation> activations = new CopyOnWriteArrayList<> ();

	private TypeManager ()
	{
	}

	public static void Activate (String managedType, String signature, Object instance, Object[] args)
	{
		activations.add (new Activation (managedType, signature, instance, args));
		System.out.println ("mono: activated " + managedType + " (" + signature + ") with " + Arrays.toString (args));
	}
}
