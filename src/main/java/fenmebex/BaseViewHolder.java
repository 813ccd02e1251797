/*
 * A RecyclerView view holder placed between CachingViewHolder and the concrete holders; it binds
 * itself to a managed peer and adds no Java methods.
 */
package fenmebex;

public class BaseViewHolder
	extends fenmebex.CachingViewHolder
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("SelfcareOoredoo.Droid.Services.OoredooViewHolders.BaseViewHolder, SelfcareOoredoo.Droid.Services", BaseViewHolder.class, __md_methods);
	}

	public BaseViewHolder (android.view.View view)
	{
		super (view);
		// For a plain BaseViewHolder, CachingViewHolder's constructor skips its own Activate
		// because getClass() differs, so this is the only activation; for a DailyLoginViewHolder
		// both checks fail and the subclass activates instead.
		if (getClass () == BaseViewHolder.class) {
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooViewHolders.BaseViewHolder, SelfcareOoredoo.Droid.Services", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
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
