/*
 * Hosts history screens inside the side-menu activity, with creation done in managed code. The
 * static block registers the onCreate handler. Each constructor activates the managed peer only
 * for an exact instance of this class. onCreate itself forwards to a native method and does
 * nothing else.
 */
package jalrivik;

public class NojoomHistoryActivity
	extends jalrivik.SideMenuNavigationActivity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.NojoomHistoryActivity, SelfcareOoredoo.Droid", NojoomHistoryActivity.class, __md_methods);
	}


	public NojoomHistoryActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// An empty-argument activation would use the empty parameter string; this one names Int32
		// to match contentLayoutId.
		if (getClass () == NojoomHistoryActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.NojoomHistoryActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	public NojoomHistoryActivity ()
	{
		super ();
		if (getClass () == NojoomHistoryActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.NojoomHistoryActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		// The base onCreate is not called in Java, so the managed handler has to reach it before
		// the activity finishes creating.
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
