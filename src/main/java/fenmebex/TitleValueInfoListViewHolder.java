/*
 * A concrete RecyclerView holder built on BaseViewHolder that forwards nothing itself; it wraps
 * the item view and ties the instance to its managed peer.
 */
package fenmebex;

public class TitleValueInfoListViewHolder
	extends fenmebex.BaseViewHolder
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("SelfcareOoredoo.Droid.Services.OoredooViewHolders.TitleValueInfoListViewHolder, SelfcareOoredoo.Droid.Services", TitleValueInfoListViewHolder.class, __md_methods);
	}

	public TitleValueInfoListViewHolder (android.view.View view)
	{
		super (view);
		// Activation happens only here for this class; the checks in BaseViewHolder and
		// CachingViewHolder fail, so the view goes to a single managed constructor taking a View.
		if (getClass () == TitleValueInfoListViewHolder.class) {
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooViewHolders.TitleValueInfoListViewHolder, SelfcareOoredoo.Droid.Services", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
		}
	}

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
