/*
 * Java-side peer of a managed activity that sends resume, permission results and activity results
 * to managed handlers. The static block registers the class with the Mono runtime along with a
 * newline-separated list that pairs each native method with its JNI signature and handler name.
 * Each overridden callback only forwards its arguments to the matching native method, so all the
 * work, including any call to the base version, happens in managed code.
 */
package brivano;

public class OBBlinkIDActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods = "n_onResume:()V:GetOnResumeHandler\nn_onRequestPermissionsResult:(I[Ljava/lang/String;[I)V:GetOnRequestPermissionsResult_IarrayLjava_lang_String_arrayIHandler\nn_onActivityResult:(IILandroid/content/Intent;)V:GetOnActivityResult_IILandroid_content_Intent_Handler\n";

	static {
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Onboarding.OBBlinkIDActivity, SelfcareOoredoo.Droid", OBBlinkIDActivity.class, __md_methods);
	}

	@Override
	public void onResume ()
	{
		// The Java body does not call super.onResume(); whether the base runs is up to the managed
		// handler.
		n_onResume ();
	}

	private native void n_onResume ();


	@Override
	public void onRequestPermissionsResult (int requestCode, java.lang.String[] permissions, int[] grantResults)
	{
		// Under the Android contract, grantResults is parallel to permissions, one entry per
		// requested permission, and both may be empty if the request was interrupted.
		n_onRequestPermissionsResult (requestCode, permissions, grantResults);
	}

	private native void n_onRequestPermissionsResult (int requestCode, java.lang.String[] permissions, int[] grantResults);


	@Override
	public void onActivityResult (int requestCode, int resultCode, android.content.Intent data)
	{
		// data may be null when the launched activity returned no intent; it is passed on
		// unchecked.
		n_onActivityResult (requestCode, resultCode, data);
	}

	private native void n_onActivityResult (int requestCode, int resultCode, android.content.Intent data);

	public OBBlinkIDActivity ()
	{
		super ();
		if (getClass () == OBBlinkIDActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBBlinkIDActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public OBBlinkIDActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == OBBlinkIDActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBBlinkIDActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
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
