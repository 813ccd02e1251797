/*
 * Pairs a plans-list view holder subclass with a managed .NET peer. Its one constructor gives the
 * item view to the base holder and then activates the peer with that view. Because the method list
 * is empty, all behaviour beyond construction comes from the base class and managed code.
 */
package teltalin;

public class OBRecommendPlansViewHolder
	extends crc64ed4ae1b2e54b5f1a.BasePlansListViewHolder
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.OoredooViewHolders.Onboarding.OBRecommendPlansViewHolder, SelfcareOoredoo.Droid", OBRecommendPlansViewHolder.class, __md_methods);
	}


	public OBRecommendPlansViewHolder (android.view.View view)
	{
		super (view);
		// Subclass instances skip this activation, since getClass then differs.
		if (getClass () == OBRecommendPlansViewHolder.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.OoredooViewHolders.Onboarding.OBRecommendPlansViewHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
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
