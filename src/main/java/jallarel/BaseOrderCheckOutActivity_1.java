/*
 * Base checkout activity whose four lifecycle callbacks cross into managed code: onBackPressed,
 * onResume, onRestart and onPause each call a private native method bound at registration.
 * Subclasses inherit this routing, so their Android lifecycle events reach the managed handlers
 * without declaring their own natives. The reference list keeps Java objects that managed code
 * holds reachable until they are cleared.
 */
package jallarel;

public class BaseOrderCheckOutActivity_1
	extends priraren.B2BBaseSideMenuActivity_1
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		// Each entry reads native name, JNI signature, managed handler getter; "()V" means no
		// arguments and a void result. A native method missing from this table has no managed body
		// to bind to.
		__md_methods = 
			"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
			"n_onResume:()V:GetOnResumeHandler\n" +
			"n_onRestart:()V:GetOnRestartHandler\n" +
			"n_onPause:()V:GetOnPauseHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.BaseOrderCheckOutActivity`1, SelfcareOoredoo.Droid", BaseOrderCheckOutActivity_1.class, __md_methods);
	}


	public BaseOrderCheckOutActivity_1 ()
	{
		super ();
		if (getClass () == BaseOrderCheckOutActivity_1.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.BaseOrderCheckOutActivity`1, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public BaseOrderCheckOutActivity_1 (int p0)
	{
		super (p0);
		if (getClass () == BaseOrderCheckOutActivity_1.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.BaseOrderCheckOutActivity`1, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { p0 });
	}


	/**
	 * Routes the event straight to managed code, and super is not called here, so any call up the
	 * chain happens on the managed side.
	 */
	@Override
	public void onBackPressed ()
	{
		n_onBackPressed ();
	}

	private native void n_onBackPressed ();


	/**
	 * Forwards to the native binding, so managed code decides what happens on resume.
	 */
	@Override
	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();


	@Override
	public void onRestart ()
	{
		n_onRestart ();
	}

	private native void n_onRestart ();


	/**
	 * This override and onRestart have the same shape: one call to the native method registered
	 * for the lifecycle event.
	 */
	@Override
	public void onPause ()
	{
		n_onPause ();
	}

	private native void n_onPause ();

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
