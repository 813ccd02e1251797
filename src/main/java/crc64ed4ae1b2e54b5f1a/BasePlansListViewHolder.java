/*
 * Ties a Java view holder to a managed type. The static block registers the class under that
 * type's name with an empty method list, and the constructor activates the managed peer for its
 * item view. A list then holds references for that peer until they are cleared.
 */
package crc64ed4ae1b2e54b5f1a;

/**
 * RecyclerView view holder backed by a managed peer. It adds no Java overrides.
 */
public class BasePlansListViewHolder
	extends fenmebex.BaseViewHolder
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("SelfcareOoredoo.Droid.Services.OoredooViewHolders.BasePlansListViewHolder, SelfcareOoredoo.Droid.Services", BasePlansListViewHolder.class, __md_methods);
	}


	public BasePlansListViewHolder (android.view.View itemView)
	{
		super (itemView);
		// The class check skips activation while a subclass is being constructed.
		if (getClass () == BasePlansListViewHolder.class)
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooViewHolders.BasePlansListViewHolder, SelfcareOoredoo.Droid.Services", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { itemView });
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
