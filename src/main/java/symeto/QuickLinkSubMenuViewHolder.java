/*
 * Registers a view holder with the Mono runtime and, when this exact class is constructed,
 * activates its managed counterpart with the item view. No methods are bound natively because the
 * method table holds only an empty string.
 */
package symeto;

public class QuickLinkSubMenuViewHolder
	extends fenmebex.BaseViewHolder
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.OoredooViewHolders.QuickLinkSubMenuViewHolder, SelfcareOoredoo.Droid", QuickLinkSubMenuViewHolder.class, __md_methods);
	}


	public QuickLinkSubMenuViewHolder (android.view.View view)
	{
		super (view);
		if (getClass () == QuickLinkSubMenuViewHolder.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.OoredooViewHolders.QuickLinkSubMenuViewHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
		}
	}

	/**
	 * Holds runtime-supplied objects so Java keeps them reachable until they are cleared.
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
