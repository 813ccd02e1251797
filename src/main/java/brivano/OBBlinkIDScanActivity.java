/*
 * Java-side peer of a managed scanning activity whose resume, permission-result and
 * activity-result callbacks are each forwarded unchanged to managed code. Registration with the
 * Mono runtime binds the three native methods named in __md_methods, and that must happen before
 * any of them is called, which the static block ensures by running at class load. The constructors
 * build the Java activity and then activate the managed peer.
 */
package brivano;

public class OBBlinkIDScanActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	/**
	 * Entries follow the pattern native name, JNI signature, handler getter, separated by
	 * newlines; adding an override means adding a matching entry here.
	 */
	public static final String __md_methods = "n_onResume:()V:GetOnResumeHandler\nn_onRequestPermissionsResult:(I[Ljava/lang/String;[I)V:GetOnRequestPermissionsResult_IarrayLjava_lang_String_arrayIHandler\nn_onActivityResult:(IILandroid/content/Intent;)V:GetOnActivityResult_IILandroid_content_Intent_Handler\n";

	static {
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Onboarding.OBBlinkIDScanActivity, SelfcareOoredoo.Droid", OBBlinkIDScanActivity.class, __md_methods);
	}

	@Override
	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();


	@Override
	public void onRequestPermissionsResult (int requestCode, java.lang.String[] permissions, int[] grantResults)
	{
		// Request code, permissions and results pass through unchanged and unchecked; matching the
		// request code is left to the managed handler.
		n_onRequestPermissionsResult (requestCode, permissions, grantResults);
	}

	private native void n_onRequestPermissionsResult (int requestCode, java.lang.String[] permissions, int[] grantResults);


	@Override
	public void onActivityResult (int requestCode, int resultCode, android.content.Intent data)
	{
		n_onActivityResult (requestCode, resultCode, data);
	}

	private native void n_onActivityResult (int requestCode, int resultCode, android.content.Intent data);

	public OBBlinkIDScanActivity ()
	{
		super ();
		// A subclass instance skips this step, so the managed constructor is not run here for it.
		if (getClass () == OBBlinkIDScanActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBBlinkIDScanActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public OBBlinkIDScanActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == OBBlinkIDScanActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBBlinkIDScanActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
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
