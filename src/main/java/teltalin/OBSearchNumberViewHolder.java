/*
 * Wraps a list-item view holder built on a base view holder with a managed .NET peer. The item
 * view goes first to the base constructor and then to the managed constructor. No Java methods are
 * forwarded, and the reference list holds objects the runtime adds until it clears them.
 */
package teltalin;

public class OBSearchNumberViewHolder
	extends fenmebex.BaseViewHolder
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.OoredooViewHolders.Onboarding.OBSearchNumberViewHolder, SelfcareOoredoo.Droid", OBSearchNumberViewHolder.class, __md_methods);
	}


	public OBSearchNumberViewHolder (android.view.View view)
	{
		super (view);
		// Skipped for subclasses, so the managed type named here is activated only for exact
		// instances.
		if (getClass () == OBSearchNumberViewHolder.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.OoredooViewHolders.Onboarding.OBSearchNumberViewHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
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
