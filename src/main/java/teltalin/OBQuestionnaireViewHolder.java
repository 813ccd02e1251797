/*
 * Wraps a list-item view holder built on a base view holder with a managed .NET peer. Its single
 * constructor passes the item view up to the base class and then activates the peer with that same
 * view. No methods are forwarded to managed code, and the reference list keeps runtime-held
 * objects reachable.
 */
package teltalin;

public class OBQuestionnaireViewHolder
	extends fenmebex.BaseViewHolder
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.OoredooViewHolders.Onboarding.OBQuestionnaireViewHolder, SelfcareOoredoo.Droid", OBQuestionnaireViewHolder.class, __md_methods);
	}


	public OBQuestionnaireViewHolder (android.view.View view)
	{
		super (view);
		// Only an exact instance of this class activates here, and the view is its single managed
		// argument.
		if (getClass () == OBQuestionnaireViewHolder.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.OoredooViewHolders.Onboarding.OBQuestionnaireViewHolder, SelfcareOoredoo.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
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
