/*
 * Links a plan-listing activity, derived from a base class in the same package, to its managed
 * peer. The empty method table means this class routes no callbacks of its own, and the
 * constructors activate the peer only when this exact class is instantiated.
 */
package jallarel;

public class ShowAllPlansActivity
	extends jallarel.BaseShowAllPlansActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.ShowAllPlansActivity, SelfcareOoredoo.Droid", ShowAllPlansActivity.class, __md_methods);
	}


	public ShowAllPlansActivity ()
	{
		super ();
		if (getClass () == ShowAllPlansActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.ShowAllPlansActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public ShowAllPlansActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// This step is skipped for subclasses, which activate with their own type; the layout id
		// is passed on as the Int32 argument.
		if (getClass () == ShowAllPlansActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.ShowAllPlansActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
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
