/*
 * Sends each RecyclerView scroll movement to a managed listener. onScrollStateChanged is not
 * overridden, so only position changes reach the managed side, and only while this listener is
 * attached to a list.
 */
package jalrivik;

public class RecyclerviewReloadData
	extends androidx.recyclerview.widget.RecyclerView.OnScrollListener
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods =
			"n_onScrolled:(Landroidx/recyclerview/widget/RecyclerView;II)V:GetOnScrolled_Landroidx_recyclerview_widget_RecyclerView_IIHandler\n" +
			"";
	static {
		mono.android.Runtime.register ("Selfcare.Droid.RecyclerviewReloadData, SelfcareOoredoo.Droid", RecyclerviewReloadData.class, __md_methods);
	}


	public RecyclerviewReloadData ()
	{
		super ();
		if (getClass () == RecyclerviewReloadData.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.RecyclerviewReloadData, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The layout manager is never stored on the Java side; it is only handed to the managed
	 * constructor through Activate. super() is the base listener's only constructor.
	 */
	public RecyclerviewReloadData (androidx.recyclerview.widget.LinearLayoutManager layoutManager)
	{
		super ();
		if (getClass () == RecyclerviewReloadData.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.RecyclerviewReloadData, SelfcareOoredoo.Droid", "AndroidX.RecyclerView.Widget.LinearLayoutManager, Xamarin.AndroidX.RecyclerView", this, new java.lang.Object[] { layoutManager });
	}


	@Override
	public void onScrolled (androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy)
	{
		// dx and dy are pixel offsets since the last callback, and a positive dy means the list
		// moved down. Both are 0 when the list calls this after a layout pass instead of a scroll.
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
