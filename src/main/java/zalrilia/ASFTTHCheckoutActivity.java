/*
 * Builds on the checkout activity base and hands onCreate to managed code through a native method
 * registered in the static block; other callbacks stay with the base. Constructors run the base
 * constructor first. They activate the managed peer only for this exact class, passing
 * contentLayoutId when given.
 */
package zalrilia;

import java.util.ArrayList;

public class ASFTTHCheckoutActivity
	extends priraren.BaseCheckoutActivity_1
	implements
		mono.android.IGCUserPeer
{
	/**
	 * One entry for onCreate: the native name, a JNI signature taking a Bundle and returning void,
	 * and the managed handler getter.
	 */
	public static final String __md_methods = 
		"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
		"";
	private ArrayList refList;

	static {
		mono.android.Runtime.register ("Selfcare.Droid.Activities.AfterSales.ASFTTHCheckoutActivity, SelfcareOoredoo.Droid", ASFTTHCheckoutActivity.class, __md_methods);
	}

	public ASFTTHCheckoutActivity ()
	{
		super ();
		if (getClass () == ASFTTHCheckoutActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.ASFTTHCheckoutActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public ASFTTHCheckoutActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == ASFTTHCheckoutActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.AfterSales.ASFTTHCheckoutActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		// The Bundle is null on a fresh start and is forwarded as is.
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
