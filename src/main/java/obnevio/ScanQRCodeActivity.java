/*
 * Hosts the scan screen as an Android activity whose lifecycle work lives in managed code.
 * onCreate, onResume, onDestroy and onBackPressed each hand off to a native method bound through
 * __md_methods when the class is registered. Android drives the order of those calls, and this
 * class keeps no state beyond the reference list. Either constructor activates the managed peer
 * only when this exact class is being instantiated.
 */
package obnevio;

import java.util.ArrayList;

public class ScanQRCodeActivity
	extends crc64d68d4dde2e45e019.AppCompatActivityBase
	implements
		mono.android.IGCUserPeer
{
	/**
	 * Each line pairs an n_ native method with its JNI signature and managed handler getter. The
	 * four entries match the four forwarding overrides below.
	 */
	public static final String __md_methods = 
		"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
		"n_onResume:()V:GetOnResumeHandler\n" +
		"n_onDestroy:()V:GetOnDestroyHandler\n" +
		"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
		"";
	private ArrayList refList;

	static {
		mono.android.Runtime.register ("Selfcare.Droid.Sections.QRCodeScanner.ScanQRCodeActivity, SelfcareOoredoo.Droid", ScanQRCodeActivity.class, __md_methods);
	}

	public ScanQRCodeActivity ()
	{
		super ();
		if (getClass () == ScanQRCodeActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.QRCodeScanner.ScanQRCodeActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public ScanQRCodeActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// Example: new ScanQRCodeActivity(layoutId) first passes layoutId to the superclass. It
		// then activates the managed constructor whose single parameter is an Int32, boxing
		// layoutId into the argument array.
		if (getClass () == ScanQRCodeActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Sections.QRCodeScanner.ScanQRCodeActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		// savedInstanceState is null on a first launch and holds saved state when the activity is
		// re-created; either way it is passed through unchanged.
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
	public void onDestroy ()
	{
		n_onDestroy ();
	}

	private native void n_onDestroy ();


	@Override
	public void onBackPressed ()
	{
		n_onBackPressed ();
	}

	private native void n_onBackPressed ();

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
