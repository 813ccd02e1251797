/*
 * Java-side peer for the texture view's placeholder-draw listener: each onDrawPlaceholder call
 * hands its Canvas straight to a native method backed by a managed implementation, and the static
 * block registers that mapping when the class loads.
 */
package mono.pl.droidsonroids.gif;

public class GifTextureView_PlaceholderDrawListenerImplementor
	implements
		mono.android.IGCUserPeer,
		pl.droidsonroids.gif.GifTextureView.PlaceholderDrawListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onDrawPlaceholder:(Landroid/graphics/Canvas;)V:GetOnDrawPlaceholder_Landroid_graphics_Canvas_Handler:PL.Droidsonroids.Gif.GifTextureView/IPlaceholderDrawListenerInvoker, android_gif_drawable\n" +
			"";
		mono.android.Runtime.register ("PL.Droidsonroids.Gif.GifTextureView+IPlaceholderDrawListenerImplementor, android_gif_drawable", GifTextureView_PlaceholderDrawListenerImplementor.class, __md_methods);
	}


	public GifTextureView_PlaceholderDrawListenerImplementor ()
	{
		super ();
		// Activation with an empty signature and no arguments runs only when the object is exactly
		// this class, so a subclass instance skips it.
		if (getClass () == GifTextureView_PlaceholderDrawListenerImplementor.class)
			mono.android.TypeManager.Activate ("PL.Droidsonroids.Gif.GifTextureView+IPlaceholderDrawListenerImplementor, android_gif_drawable", "", this, new java.lang.Object[] {  });
	}


	public void onDrawPlaceholder (android.graphics.Canvas p0)
	{
		n_onDrawPlaceholder (p0);
	}

	private native void n_onDrawPlaceholder (android.graphics.Canvas p0);

	/**
	 * Holds strong references to the added objects until they are cleared, keeping them reachable
	 * through this peer.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// If nothing was ever added, the list was never created and clearing does nothing.
		if (refList != null)
			refList.clear ();
	}
}
