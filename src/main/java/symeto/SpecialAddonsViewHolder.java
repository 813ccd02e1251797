/*
 * Java counterpart of a managed view holder. The class is registered with an empty method table.
 * Its constructor calls the base holder with the view and then activates the managed type when the
 * instance is exactly this class.
 */
package symeto;

public class SpecialAddonsViewHolder
	extends fenmebex.BaseViewHolder
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.OoredooViewHolders.SpecialAddonsViewHolder, SelfcareOoredoo.Droid", SpecialAddonsViewHolder.class, __md_methods);
	}


	public SpecialAddonsViewHolder (android.view.View view)
	{
		super (view);
		if (getClass () == SpecialAddonsViewHolder.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.OoredooViewHolders.SpecialAddonsViewHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
		}
	}

	/**
	 * Keeps added objects strongly reachable from Java until the list is cleared.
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
