/*
 * Gives a managed view holder a Java class the runtime can instantiate. The class registers itself
 * at load with no native methods, and its one constructor passes the view to the base holder
 * before activating the managed peer.
 */
package symeto;

public class QuickLinkViewHolder
	extends fenmebex.BaseViewHolder
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.OoredooViewHolders.QuickLinkViewHolder, SelfcareOoredoo.Droid", QuickLinkViewHolder.class, __md_methods);
	}


	public QuickLinkViewHolder (android.view.View view)
	{
		super (view);
		// The exact-class test keeps a subclass from activating this managed type in place of its
		// own.
		if (getClass () == QuickLinkViewHolder.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.OoredooViewHolders.QuickLinkViewHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
		}
	}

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
