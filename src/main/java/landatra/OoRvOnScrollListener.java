/*
 * Bridges RecyclerView scroll callbacks from Java into a managed .NET peer through the Mono
 * Android runtime. The static block registers the class and its native method table when the class
 * loads. Each constructor then activates the matching managed constructor, and the two scroll
 * overrides pass their arguments unchanged to native methods implemented on the managed side. The
 * reference list keeps objects handed over by the runtime reachable from Java.
 */
package landatra;

public class OoRvOnScrollListener
	extends androidx.recyclerview.widget.RecyclerView.OnScrollListener
	implements
		mono.android.IGCUserPeer
{
	/**
	 * Each entry is one line holding a name, a JNI signature and a managed handler, separated by
	 * colons; the trailing empty string ends the table, which lists the two native scroll methods
	 * below.
	 */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onScrolled:(Landroidx/recyclerview/widget/RecyclerView;II)V:GetOnScrolled_Landroidx_recyclerview_widget_RecyclerView_IIHandler\n" +
			"n_onScrollStateChanged:(Landroidx/recyclerview/widget/RecyclerView;I)V:GetOnScrollStateChanged_Landroidx_recyclerview_widget_RecyclerView_IHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.OoredooListeners.OoRvOnScrollListener, SelfcareOoredoo.Droid", OoRvOnScrollListener.class, __md_methods);
	}


	public OoRvOnScrollListener ()
	{
		super ();
		// Activation runs only when this exact class is constructed; a subclass fails the check
		// and is left to activate its own managed peer.
		if (getClass () == OoRvOnScrollListener.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.OoredooListeners.OoRvOnScrollListener, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public OoRvOnScrollListener (androidx.recyclerview.widget.LinearLayoutManager layoutManager)
	{
		super ();
		if (getClass () == OoRvOnScrollListener.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.OoredooListeners.OoRvOnScrollListener, SelfcareOoredoo.Droid", "AndroidX.RecyclerView.Widget.LinearLayoutManager, Xamarin.AndroidX.RecyclerView", this, new java.lang.Object[] { layoutManager });
		}
	}


	public OoRvOnScrollListener (crc64fd8dcc5ed5edde9f.PageIndicatorView indicatorView, androidx.recyclerview.widget.LinearLayoutManager layoutManager)
	{
		super ();
		if (getClass () == OoRvOnScrollListener.class) {
			// The managed parameter types are joined with a colon in the same order as the
			// argument array: the indicator view first, then the layout manager.
			mono.android.TypeManager.Activate ("Selfcare.Droid.OoredooListeners.OoRvOnScrollListener, SelfcareOoredoo.Droid", "Selfcare.Droid.Components.PageIndicatorView, SelfcareOoredoo.Droid:AndroidX.RecyclerView.Widget.LinearLayoutManager, Xamarin.AndroidX.RecyclerView", this, new java.lang.Object[] { indicatorView, layoutManager });
		}
	}


	public void onScrolled (androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy)
	{
		n_onScrolled (recyclerView, dx, dy);
	}

	private native void n_onScrolled (androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy);


	public void onScrollStateChanged (androidx.recyclerview.widget.RecyclerView recyclerView, int newState)
	{
		n_onScrollStateChanged (recyclerView, newState);
	}

	private native void n_onScrollStateChanged (androidx.recyclerview.widget.RecyclerView recyclerView, int newState);

	/**
	 * Created on the first added reference; clearing empties the list but keeps it allocated.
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
		if (refList != null)
			refList.clear ();
	}
}
