/*
 * Java-side peer for a managed view holder built on the shared base holder. The static block
 * registers the class with an empty native method table, so no Java method forwards into managed
 * code. The constructor activates the managed peer with the item view.
 */
package symeto;

public class QuickActionViewHolder
	extends fenmebex.BaseViewHolder
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.OoredooViewHolders.QuickActionViewHolder, SelfcareOoredoo.Droid", QuickActionViewHolder.class, __md_methods);
	}


	public QuickActionViewHolder (android.view.View view)
	{
		super (view);
		// The class check skips activation for subclasses, which activate their own managed type.
		if (getClass () == QuickActionViewHolder.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.OoredooViewHolders.QuickActionViewHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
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
