/*
 * Sends a RecyclerView's scroll events to a managed listener. The static block registers the
 * onScrolled handler. The constructor activates the peer with no arguments, and each scroll
 * callback is forwarded unchanged to a native method.
 */
package jalrivik;

public class NojoomHistoryFragment_InfinitySrollListener
	extends androidx.recyclerview.widget.RecyclerView.OnScrollListener
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onScrolled:(Landroidx/recyclerview/widget/RecyclerView;II)V:GetOnScrolled_Landroidx_recyclerview_widget_RecyclerView_IIHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.NojoomHistoryFragment+InfinitySrollListener, SelfcareOoredoo.Droid", NojoomHistoryFragment_InfinitySrollListener.class, __md_methods);
	}


	public NojoomHistoryFragment_InfinitySrollListener ()
	{
		super ();
		// Activation runs after super(), so the Java base object exists before the managed peer
		// binds to it.
		if (getClass () == NojoomHistoryFragment_InfinitySrollListener.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.NojoomHistoryFragment+InfinitySrollListener, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onScrolled (androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy)
	{
		// dx and dy are the pixel distances just scrolled; RecyclerView also calls with both zero
		// after a layout pass with no scroll, so the handler sees those too.
		n_onScrolled (recyclerView, dx, dy);
	}

	private native void n_onScrolled (androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
