/*
 * Attaches onCreate and onResume of a SideMenuNavigationActivity subclass to native methods
 * through the runtime registration in the static block. Android calls onCreate once per activity
 * instance before onResume, which runs again each time the activity returns to the foreground.
 */
package jalrivik;

public class PlanDetailsActivity
	extends jalrivik.SideMenuNavigationActivity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// The names and the "(Landroid/os/Bundle;)V" and "()V" signatures must stay in step with
		// n_onCreate and n_onResume, or those native calls fail to bind.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onResume:()V:GetOnResumeHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.PlanDetailsActivity, SelfcareOoredoo.Droid", PlanDetailsActivity.class, __md_methods);
	}


	public PlanDetailsActivity ()
	{
		super ();
		if (getClass () == PlanDetailsActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.PlanDetailsActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public PlanDetailsActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == PlanDetailsActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.PlanDetailsActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	/**
	 * savedInstanceState is null on first creation and holds the saved state when Android
	 * recreates the activity.
	 */
	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);


	@Override
	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();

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
