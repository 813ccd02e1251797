/*
 * Passes an activity's create and resume callbacks to managed code. onCreate runs once per
 * instance before any onResume, and onResume runs each time the activity returns to the
 * foreground, so work that must repeat belongs there. Neither override calls super, so the managed
 * handlers must call the base methods.
 */
package jalrivik;

public class RetrievePuk
	extends SideMenuNavigationActivity
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods =
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onResume:()V:GetOnResumeHandler\n" +
			"";
	static {
		mono.android.Runtime.register ("Selfcare.Droid.RetrievePuk, SelfcareOoredoo.Droid", RetrievePuk.class, __md_methods);
	}


	public RetrievePuk ()
	{
		super ();
		if (getClass () == RetrievePuk.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.RetrievePuk, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public RetrievePuk (int contentLayoutId)
	{
		super (contentLayoutId);
		// The type string must match the managed constructor's parameter exactly, or Activate
		// cannot find the int overload.
		if (getClass () == RetrievePuk.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.RetrievePuk, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);


	@Override
	public void onResume ()
	{
		// This also runs after a dialog or another activity that covered this one is closed, not
		// only after onCreate.
		n_onResume ();
	}

	private native void n_onResume ();

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// The list is not synchronized, so references are expected to be added from one thread at
		// a time.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
