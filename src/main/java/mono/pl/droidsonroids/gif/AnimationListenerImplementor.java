/*
 * Java-side peer that passes each animation-completed callback from the GIF library to a native
 * method backed by a managed implementation, with the method mapping registered when the class
 * loads.
 */
package mono.pl.droidsonroids.gif;

public class AnimationListenerImplementor
	implements
		mono.android.IGCUserPeer,
		pl.droidsonroids.gif.AnimationListener
{
	public static final String __md_methods;
	static {
		// Each entry gives a native method name, its JNI signature, and the managed handler and
		// type that serve it.
		__md_methods = 
			"n_onAnimationCompleted:(I)V:GetOnAnimationCompleted_IHandler:PL.Droidsonroids.Gif.IAnimationListenerInvoker, android_gif_drawable\n" +
			"";
		mono.android.Runtime.register ("PL.Droidsonroids.Gif.IAnimationListenerImplementor, android_gif_drawable", AnimationListenerImplementor.class, __md_methods);
	}


	public AnimationListenerImplementor ()
	{
		super ();
		// A subclass instance skips activation here.
		if (getClass () == AnimationListenerImplementor.class)
			mono.android.TypeManager.Activate ("PL.Droidsonroids.Gif.IAnimationListenerImplementor, android_gif_drawable", "", this, new java.lang.Object[] {  });
	}


	public void onAnimationCompleted (int p0)
	{
		n_onAnimationCompleted (p0);
	}

	private native void n_onAnimationCompleted (int p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created lazily, on the first added reference.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
