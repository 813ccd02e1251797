/*
 * Runs the activity's setup in managed code. The static block registers the one overridden method
 * with the runtime, and each constructor builds the matching managed peer. onCreate then passes
 * straight to a native method, while refList keeps the objects the peer asks Java to hold.
 */
package jalrivik;

public class NojoomDetailsActivity
	extends jalrivik.SideMenuNavigationActivity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.NojoomDetailsActivity, SelfcareOoredoo.Droid", NojoomDetailsActivity.class, __md_methods);
	}


	public NojoomDetailsActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// Only a direct instance activates here; a Java subclass skips this so its own constructor
		// can activate a peer of the subclass type.
		if (getClass () == NojoomDetailsActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.NojoomDetailsActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	public NojoomDetailsActivity ()
	{
		super ();
		if (getClass () == NojoomDetailsActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.NojoomDetailsActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		// Java makes no super.onCreate call here, so the base onCreate has to be reached from the
		// managed handler or Android rejects the activity.
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);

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
