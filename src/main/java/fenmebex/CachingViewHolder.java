/*
 * The root of this holder chain: it passes the item view to RecyclerView.ViewHolder and links each
 * directly created instance to its managed peer, routing no methods to managed code.
 */
package fenmebex;

public class CachingViewHolder
	extends androidx.recyclerview.widget.RecyclerView.ViewHolder
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("SelfcareOoredoo.Droid.Services.OoredooViewHolders.CachingViewHolder, SelfcareOoredoo.Droid.Services", CachingViewHolder.class, __md_methods);
	}

	public CachingViewHolder (android.view.View view)
	{
		super (view);
		// False for BaseViewHolder and every deeper holder, so only an object created as exactly
		// CachingViewHolder activates here.
		if (getClass () == CachingViewHolder.class) {
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooViewHolders.CachingViewHolder, SelfcareOoredoo.Droid.Services", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
		}
	}

	/**
	 * Subclasses override both reference methods with their own private lists, so for their
	 * instances this list is never touched.
	 */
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
