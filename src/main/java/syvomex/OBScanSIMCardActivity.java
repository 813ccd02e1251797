/*
 * An Android activity whose Java side sends permission-request results and activity results
 * straight to native methods that are bound when the class loads. The constructors create the
 * managed peer. The static block has to run before any native call, because Runtime.register is
 * what links each n_ method to its handler. The reference list holds Java objects the runtime adds
 * and keeps them reachable until it clears the list.
 */
package syvomex;

public class OBScanSIMCardActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Each line gives a native method name, its JNI signature and the handler name, separated
		// by colons; the final empty string only closes the concatenation.
		__md_methods = 
			"n_onRequestPermissionsResult:(I[Ljava/lang/String;[I)V:GetOnRequestPermissionsResult_IarrayLjava_lang_String_arrayIHandler\n" +
			"n_onActivityResult:(IILandroid/content/Intent;)V:GetOnActivityResult_IILandroid_content_Intent_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.QuickOnBoarding.OBScanSIMCardActivity, SelfcareOoredoo.Droid", OBScanSIMCardActivity.class, __md_methods);
	}


	public OBScanSIMCardActivity ()
	{
		super ();
		// The class check means only a direct instance activates this managed type. A subclass
		// constructor activates its own type, so the peer is not created twice.
		if (getClass () == OBScanSIMCardActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.QuickOnBoarding.OBScanSIMCardActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public OBScanSIMCardActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// The second argument names the managed parameter type, so the runtime picks the
		// constructor that takes one Int32 and passes it contentLayoutId from the object array.
		if (getClass () == OBScanSIMCardActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.QuickOnBoarding.OBScanSIMCardActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onRequestPermissionsResult (int requestCode, java.lang.String[] permissions, int[] grantResults)
	{
		n_onRequestPermissionsResult (requestCode, permissions, grantResults);
	}

	private native void n_onRequestPermissionsResult (int requestCode, java.lang.String[] permissions, int[] grantResults);


	@Override
	public void onActivityResult (int requestCode, int resultCode, android.content.Intent data)
	{
		n_onActivityResult (requestCode, resultCode, data);
	}

	private native void n_onActivityResult (int requestCode, int resultCode, android.content.Intent data);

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
