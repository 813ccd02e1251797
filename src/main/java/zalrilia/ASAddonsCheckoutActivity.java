/*
 * Specialises a checkout activity base so that onResume and onCreate run in managed code. Each
 * override forwards to the native method bound by the registration in the static block.
 * Construction runs the superclass constructor first, then activates the managed peer when the
 * runtime class is exactly this one. The reference list holds Java objects the managed side keeps
 * reachable.
 */
package zalrilia;

import java.util.ArrayList;

public class ASAddonsCheckoutActivity
	extends priraren.BaseCheckoutActivity_1
	implements
		mono.android.IGCUserPeer
{
	/**
	 * Two entries, matching the two forwarding overrides; each names the native method, its JNI
	 * signature and the managed handler getter.
	 */
	public static final String __md_methods = 
		"n_onResume:()V:GetOnResumeHandler\n" +
		"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
		"";
	private ArrayList refList;

	static {
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.ASAddonsCheckoutActivity, SelfcareOoredoo.Droid", ASAddonsCheckoutActivity.class, __md_methods);
	}

	public ASAddonsCheckoutActivity ()
	{
		super ();
		if (getClass () == ASAddonsCheckoutActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.ASAddonsCheckoutActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public ASAddonsCheckoutActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == ASAddonsCheckoutActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.ASAddonsCheckoutActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onResume ()
	{
		// No Java logic runs before the forward, so this class's resume behaviour is whatever the
		// native method does.
		n_onResume ();
	}

	private native void n_onResume ();


	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);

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
