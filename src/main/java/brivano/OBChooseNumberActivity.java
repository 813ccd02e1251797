/*
 * Java-side peer of a managed number-selection activity: creation, resume and back press are each
 * overridden and passed to native methods that registration ties to managed handlers. Android
 * calls onCreate before onResume, so by resume the managed creation handler has already run for
 * this instance. Constructors build the Java base and then bind the managed peer, and refList
 * holds references for the managed side.
 */
package brivano;

public class OBChooseNumberActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = "n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\nn_onResume:()V:GetOnResumeHandler\nn_onBackPressed:()V:GetOnBackPressedHandler\n";

	static {
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Onboarding.OBChooseNumberActivity, SelfcareOoredoo.Droid", OBChooseNumberActivity.class, __md_methods);
	}

	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		// savedInstanceState is null on a first launch and holds saved state on re-creation; it is
		// passed unchanged.
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);


	@Override
	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();


	@Override
	public void onBackPressed ()
	{
		// Because this override does not call super, the default back behaviour runs only if the
		// managed handler asks for it.
		n_onBackPressed ();
	}

	private native void n_onBackPressed ();

	public OBChooseNumberActivity ()
	{
		super ();
		if (getClass () == OBChooseNumberActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBChooseNumberActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public OBChooseNumberActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == OBChooseNumberActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBChooseNumberActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Does nothing if no reference was ever added, since the list is then still null.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
