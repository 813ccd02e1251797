/*
 * Forwards a RecyclerView's scroll events to a managed listener that can be built with a
 * LinearLayoutManager. The static block registers onScrolled. Both constructors call the
 * argument-free superclass constructor, and onScrolled passes its arguments straight to a native
 * method.
 */
package jalrivik;

public class NojoomHistoryListFragment_InfinitySrollListener
	extends androidx.recyclerview.widget.RecyclerView.OnScrollListener
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onScrolled:(Landroidx/recyclerview/widget/RecyclerView;II)V:GetOnScrolled_Landroidx_recyclerview_widget_RecyclerView_IIHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.NojoomHistoryListFragment+InfinitySrollListener, SelfcareOoredoo.Droid", NojoomHistoryListFragment_InfinitySrollListener.class, __md_methods);
	}


	public NojoomHistoryListFragment_InfinitySrollListener ()
	{
		super ();
		if (getClass () == NojoomHistoryListFragment_InfinitySrollListener.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.NojoomHistoryListFragment+InfinitySrollListener, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The Java superclass takes no arguments, so layoutManager is handed only to the managed
	 * constructor through activation.
	 */
	public NojoomHistoryListFragment_InfinitySrollListener (androidx.recyclerview.widget.LinearLayoutManager layoutManager)
	{
		super ();
		// The type string names the managed layout manager type, so the managed peer is built by
		// its one-argument constructor, not the empty one.
		if (getClass () == NojoomHistoryListFragment_InfinitySrollListener.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.NojoomHistoryListFragment+InfinitySrollListener, SelfcareOoredoo.Droid", "AndroidX.RecyclerView.Widget.LinearLayoutManager, Xamarin.AndroidX.RecyclerView", this, new java.lang.Object[] { layoutManager });
	}


	@Override
	public void onScrolled (androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy)
	{
		// dx and dy are pixels scrolled since the last call, and both are zero after a layout pass
		// that scrolled nothing.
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
		// Clearing keeps the list for reuse; the objects it held stay reachable only if something
		// else still refers to them.
		if (refList != null)
			refList.clear ();
	}
}
