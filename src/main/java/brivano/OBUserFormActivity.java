/*
 * Binds the user-form onboarding screen to its managed type and forwards two result callbacks
 * there. The permission-request result and the activity result go to native methods with their
 * arguments unchanged. Their managed handlers come from the table registered at class load.
 * Neither override calls super. Constructors activate the managed peer only when this exact class
 * is instantiated, and added references are kept until cleared.
 */
package brivano;

public class OBUserFormActivity
	extends priraren.Matrixx20BaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Descriptors spell the parameters: (I[Ljava/lang/String;[I)V is int, String array and int
		// array returning void, and (IILandroid/content/Intent;)V is two ints and an Intent. Each
		// handler name encodes those parameter types.
		__md_methods = 
			"n_onRequestPermissionsResult:(I[Ljava/lang/String;[I)V:GetOnRequestPermissionsResult_IarrayLjava_lang_String_arrayIHandler\n" +
			"n_onActivityResult:(IILandroid/content/Intent;)V:GetOnActivityResult_IILandroid_content_Intent_Handler\n" +
			"";
		// Register this Java peer with its managed type in the Mono runtime
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Onboarding.OBUserFormActivity, SelfcareOoredoo.Droid", OBUserFormActivity.class, __md_methods);
	}


	public OBUserFormActivity ()
	{
		super ();
		// Subclasses activate their own managed peer
		if (getClass () == OBUserFormActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBUserFormActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public OBUserFormActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// Sends contentLayoutId together with its managed type name to reach the one-argument
		// managed constructor.
		if (getClass () == OBUserFormActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBUserFormActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	/**
	 * The permissions and grantResults arrays reach the managed side as given, so it must read
	 * them in matching order.
	 */
	@Override
	public void onRequestPermissionsResult (int requestCode, java.lang.String[] permissions, int[] grantResults)
	{
		n_onRequestPermissionsResult (requestCode, permissions, grantResults);
	}

	private native void n_onRequestPermissionsResult (int requestCode, java.lang.String[] permissions, int[] grantResults);


	/**
	 * data may be null when the finished activity returned no Intent, and it is passed through
	 * unchecked.
	 */
	@Override
	public void onActivityResult (int requestCode, int resultCode, android.content.Intent data)
	{
		n_onActivityResult (requestCode, resultCode, data);
	}

	private native void n_onActivityResult (int requestCode, int resultCode, android.content.Intent data);

	/**
	 * Null until monodroidAddReference first runs, and reused after clearing.
	 */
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
